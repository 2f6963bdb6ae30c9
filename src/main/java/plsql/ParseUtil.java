/*
 * Turns SQL and PL/SQL text into a simpler object model. parseSql runs the parser and wraps either
 * its result or the error it raised in an SQLInfo, and each public entry point starts from the
 * npar_root_t that SQLInfo exposes. getCreateObject maps CREATE statements, including those nested
 * in a schema statement, to OMGObject subclasses that carry a schema, a name and source positions.
 * getPlsqlObject converts a statement or an anonymous block through extractPlsqlStmt, which
 * dispatches on stmt_type and recurses back through extractBlock. getStmt gathers nested
 * statements by reading parser node fields reflectively, and checkExpResult evaluates comparisons
 * between two literals; the class has no fields, so calls share no state.
 */
package plsql;

import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.Pair;
import com.norrolix.common.util.StringUtil;

import dm.OMG;
import dm.Parser;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.lpca.lpca_t;
import dm.nblk.nblk_t;
import dm.nexp.nbexp_ops_exp_t;
import dm.nexp.nbexp_t;
import dm.nexp.nexp_t;
import dm.npar.npar_block_t;
import dm.npar.npar_catch_clause_t;
import dm.npar.npar_column_def_t;
import dm.npar.npar_cpkg_def_proc_t;
import dm.npar.npar_create_context_stmt_t;
import dm.npar.npar_create_contextindex_stmt_t;
import dm.npar.npar_create_dblink_stmt_t;
import dm.npar.npar_create_dir_stmt_t;
import dm.npar.npar_create_domain_stmt_t;
import dm.npar.npar_create_index_stmt_t;
import dm.npar.npar_create_package_body_stmt_t;
import dm.npar.npar_create_package_stmt_t;
import dm.npar.npar_create_proc_stmt_t;
import dm.npar.npar_create_role_stmt_t;
import dm.npar.npar_create_schema_stmt_t;
import dm.npar.npar_create_sequence_stmt_t;
import dm.npar.npar_create_synonym_stmt_t;
import dm.npar.npar_create_table_stmt_t;
import dm.npar.npar_create_tablespace_stmt_t;
import dm.npar.npar_create_trig_stmt_t;
import dm.npar.npar_create_type_stmt_t;
import dm.npar.npar_create_user_stmt_t;
import dm.npar.npar_create_view_stmt_t;
import dm.npar.npar_cursor_decl_t;
import dm.npar.npar_decl_stmt_t;
import dm.npar.npar_decl_var_t;
import dm.npar.npar_except_handle_t;
import dm.npar.npar_for_stmt_t;
import dm.npar.npar_if_stmt_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_param_def_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_item_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;
import dm.npar.npar_try_stmt_t;
import dm.npar.npar_variable_declarator_t;
import dm.npar.npar_while_stmt_t;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import plsql.model.Condition;
import plsql.model.ExceptionHandler;
import plsql.model.OMGBlock;
import plsql.model.OMGClass;
import plsql.model.OMGColumn;
import plsql.model.OMGFunction;
import plsql.model.OMGMaterializedView;
import plsql.model.OMGObject;
import plsql.model.OMGPackage;
import plsql.model.OMGProcedure;
import plsql.model.OMGQuery;
import plsql.model.OMGSynonym;
import plsql.model.OMGTable;
import plsql.model.OMGTrigger;
import plsql.model.OMGType;
import plsql.model.OMGView;
import plsql.model.SubDeclaration;
import plsql.model.SubException;
import plsql.model.SubParameter;
import plsql.model.SubReturn;
import plsql.model.SubStatement;
import plsql.model.SubStmtFor;
import plsql.model.SubStmtIF;
import plsql.model.SubStmtLoop;
import plsql.model.SubTryCatchBlock;

/**
 * Parse utility.
 */
public class ParseUtil {

    /**
     * Parses a fixed query and evaluates each WHERE expression with checkExpResult. It returns
     * normally as soon as one expression gives anything other than 1, or when the list is null or
     * empty. The RuntimeException is reached only when every expression evaluated to 1.
     */
    public static void main(String[] args) throws IOException {
        SQLInfo sqlInfo = ParseUtil.parseSql("select * from test where 1=1;");
        List<nbexp_t> list = sqlInfo.getWhereExps();
        if (list != null && list.size() > 0) {
            for (nbexp_t exp : list) {
                int check = checkExpResult(exp);
                if (check != 1) {
                    return;
                }
            }
            throw new RuntimeException("error");
        }
    }
    
    /** 
     * Parser to sql.
     */
    public static SQLInfo parseSql(String sql, String... excludeReservedWords) {
        // Delegates with case sensitivity on, so the parser receives flag value 1.
        return parseSql(true, sql, excludeReservedWords);
    }
    
    /** 
     * Parser to sql.
     */
    public static SQLInfo parseSql(boolean isCaseSensitive, String sql, String... excludeReservedWords) {
        Parser parser = new Parser(sql);
        // The parser takes an int flag, so true becomes 1 and false becomes 0.
        parser.setIni_global_str_case_sensitive(isCaseSensitive ? 1 : 0);
        // A null varargs array leaves the parser's reserved-word handling untouched.
        if(excludeReservedWords != null) {
            parser.setExcludeReservedWords(excludeReservedWords);
        }
        try {
            // Text that starts with a backtick is never parsed; it yields an SQLInfo over an empty
            // lpca_t and an empty set. An empty string makes charAt(0) throw
            // StringIndexOutOfBoundsException, which the catch below turns into an error result.
            if(sql.charAt(0) == "`".charAt(0)) {
                return new SQLInfo(new lpca_t(), new HashSet<>());
            }
            parser.parse();
            // Only a successful parse reaches this line, so the SQLInfo wraps the parser's lpca
            // and its tv set.
            return new SQLInfo(parser.getLpca(), parser.getTvSet());
        } catch (Throwable e) {
            // Catching Throwable means Errors as well as exceptions come back as data: the SQLInfo
            // carries the parser's error position and the cause, and this method never throws from
            // inside the try.
            return new SQLInfo(parser.getErrPos(), e);
        }
    }
    
    /** 
     * Get create object after parser sql.
     */
    public static List<OMGObject> getCreateObject(String sql, String... excludeReservedWords) {
        // The parse error is not inspected here; the result depends only on what getNparRoot
        // returns for the SQLInfo.
        SQLInfo sqlInfo = parseSql(sql, excludeReservedWords);
        return getCreateObject(sqlInfo.getNparRoot());
    }
    
    /**
     * Returns null for a null root, for a root that is neither a statement nor a schema statement,
     * and for a single statement that maps to no object. The single-statement list and the
     * schema-only list come from Arrays.asList and are fixed-size, while a schema with nested
     * statements yields a growable ArrayList.
     */
    public static List<OMGObject> getCreateObject(npar_root_t root) {
        if (root == null) {
            return null;
        }
        OMGObject obj;
        if (root.single instanceof npar_stmt_t) {
            obj = extractCreateStmt((npar_stmt_t) root.single);
            return obj != null ? Arrays.asList(obj) : null;
        } else if (root.single instanceof npar_create_schema_stmt_t) {
            npar_create_schema_stmt_t schemaStmt = (npar_create_schema_stmt_t) root.single;
            OMGObject schema = new OMGObject(DBObjectType.SCHEMA);
            // A schema statement without a name gets an empty string, which is then also copied
            // onto every nested object as its schema.
            schema.setName(schemaStmt.full_schema_name != null ? schemaStmt.full_schema_name.toString() : "");            
            setPosition(schema, schemaStmt);
            // The schema object always comes first, and nested objects follow in source order.
            if (schemaStmt.sql_lst == null) {
                return Arrays.asList(schema);
            } else {
                List<OMGObject> list = new ArrayList<>();
                list.add(schema);
                dm_lst_node_t node = schemaStmt.sql_lst.start;
                // The walk stops at the first node whose data is null, so nodes after it are never
                // visited. Nodes that are not statements, and statements that map to no object,
                // are skipped.
                while (node != null && node.data != null) {
                    if (node.data instanceof npar_stmt_t) {
                        obj = extractCreateStmt((npar_stmt_t) node.data);
                        if(obj != null) {
                            // The enclosing schema's name overwrites whatever schema the nested
                            // statement itself qualified its name with.
                            obj.setSchema(schema.getName());
                            list.add(obj);
                        }
                    }
                    node = node.next;
                }
                return list;
            }
        }
        return null;
    }

    /**
     * Maps one statement to a model object by stmt_type. Each case first checks info and its own
     * sub-statement for null and breaks out when either is missing, so a partial tree yields null
     * rather than an exception. Any stmt_type without a case also ends at the final return null.
     */
    private static OMGObject extractCreateStmt(npar_stmt_t rootStmt) {
        switch (rootStmt.stmt_type) {
        // Table
        case 115: {
            if(rootStmt.info == null 
                    || rootStmt.info.create_table_stmt == null) {
                break;
            }
            npar_create_table_stmt_t tableStmt = rootStmt.info.create_table_stmt;
            OMGTable table = new OMGTable();
            // fullName holds schema then name; the schema slot is null when the table name has a
            // single part.
            String[] fullName = extractFullName(tableStmt.full_table_name);
            table.setSchema(fullName[0]);
            table.setName(fullName[1]);
            // Each column is stamped with the table's schema and name so it can stand on its own.
            table.setColumnList(extractColumns(fullName[0], fullName[1], tableStmt.table_element_list));
            setPosition(table, tableStmt);
            return table;
        }
        // Procedure, function, package, class, type
        case 113:
        case 114:
        case 135:
        case 136:
        case 137:
        case 138: {
            // Delegates to extractPlsqlStmt. That method builds procedures or functions for 113
            // and 114, packages for 135 and 136 and a type for 137; it has no case for 138, so 138
            // becomes a plain SubStatement.
            return extractPlsqlStmt(rootStmt);
        }
        // View
        case 117: {
            if(rootStmt.info == null
                    || rootStmt.info.create_view_stmt == null) {
                break;
            }
            npar_create_view_stmt_t viewStmt = rootStmt.info.create_view_stmt;
            // materialized_flag only picks the subclass; both kinds are filled in the same way
            // below.
            OMGView ret = viewStmt.materialized_flag ? new OMGMaterializedView() : new OMGView();
            setPosition(ret, viewStmt);
            String[] fullName = extractFullName(viewStmt.full_view_name);
            ret.setSchema(fullName[0]);
            ret.setName(fullName[1]);
            // The defining query's FROM tables and select columns are extracted by
            // getQueryObject(npar_subquery_t).
            ret.setQueryObject(getQueryObject((viewStmt.subqry)));
            return ret;
        }
        // Trigger
        case 116: {
            if(rootStmt.info == null 
                    || rootStmt.info.create_trig_stmt == null) {
                break;
            }
            // Here a trigger is a bare OMGObject with a name and position only. extractPlsqlStmt
            // handles the same code 116 through extractTrigger, which also reads the body.
            OMGObject ret = new OMGObject(DBObjectType.TRIGGER);
            npar_create_trig_stmt_t triggerStmt = rootStmt.info.create_trig_stmt;
            String[] fullName = extractFullName(triggerStmt.full_trig_name);
            ret.setSchema(fullName[0]);
            ret.setName(fullName[1]);
            setPosition(ret, triggerStmt);
            return ret;
        }
        // User
        case 119: {
            if(rootStmt.info == null 
                    || rootStmt.info.create_user_stmt == null) {
                break;
            }
            OMGObject ret = new OMGObject(DBObjectType.USER);
            npar_create_user_stmt_t userStmt = rootStmt.info.create_user_stmt;
            // User, role, context index, index, tablespace, context and directory names are taken
            // as one string and get no schema.
            ret.setName(userStmt.user_name);
            setPosition(ret, userStmt);
            return ret;
        }
        // Role
        case 121: {
            if(rootStmt.info == null 
                    || rootStmt.info.create_role_stmt == null) {
                break;
            }
            OMGObject ret = new OMGObject(DBObjectType.ROLE);
            npar_create_role_stmt_t roleStmt = rootStmt.info.create_role_stmt;
            ret.setName(roleStmt.role_name);
            setPosition(ret, roleStmt);
            return ret;
        }
        // Sequence
        case 122: {
            if(rootStmt.info == null 
                    || rootStmt.info.create_sequence_stmt == null) {
                break;
            }
            OMGObject ret = new OMGObject(DBObjectType.SEQUENCE);
            npar_create_sequence_stmt_t seqStmt = rootStmt.info.create_sequence_stmt;
            String[] fullName = extractFullName(seqStmt.full_sequence_name);
            ret.setSchema(fullName[0]);
            ret.setName(fullName[1]);
            setPosition(ret, seqStmt);
            return ret;
        }
        // ContextIndex
        case 125: {
            if(rootStmt.info == null 
                    || rootStmt.info.create_contextindex_stmt == null) {
                break;
            }
            OMGObject ret = new OMGObject(DBObjectType.CONTEXT_INDEX);
            npar_create_contextindex_stmt_t conIdxStmt = rootStmt.info.create_contextindex_stmt;
            ret.setName(conIdxStmt.index_name);
            setPosition(ret, conIdxStmt);
            return ret;
        }
        // DBLink
        case 134: {
            if(rootStmt.info == null 
                    || rootStmt.info.create_dblink_stmt == null) {
                break;
            }
            npar_create_dblink_stmt_t dblinkStmt = rootStmt.info.create_dblink_stmt;
            // is_public selects between the public and the schema-level database link types.
            OMGObject ret = new OMGObject(dblinkStmt.is_public ? DBObjectType.PUBLIC_DBLINK : DBObjectType.SCH_DBLINK);
            String[] fullName = extractFullName(dblinkStmt.full_name);
            ret.setSchema(fullName[0]);
            ret.setName(fullName[1]);
            setPosition(ret, dblinkStmt);
            return ret;
        }
        // Synonym
        case 139: {
            if(rootStmt.info == null
                    || rootStmt.info.create_synonym_stmt == null) {
                break;
            }
            npar_create_synonym_stmt_t synonymStmt = rootStmt.info.create_synonym_stmt;
            // type value 1 gives a public synonym; any other value gives a schema synonym.
            OMGSynonym ret = new OMGSynonym(synonymStmt.type == 1 ? DBObjectType.PUBLIC_SYNONYM : DBObjectType.SCH_SYNONYM);
            String[] fullName = extractFullName(synonymStmt.full_synonym_name);
            ret.setSchema(fullName[0]);
            ret.setName(fullName[1]);
            setPosition(ret, synonymStmt);
            // The synonym's target is split the same way as other names, so the related schema is
            // null when the target is unqualified.
            String[] relatedObjFullName = extractFullName(synonymStmt.full_object_name.qualified_name);
            ret.setRelatedSchemaName(relatedObjFullName[0]);
            ret.setRelatedObjectName(relatedObjFullName[1]);
            return ret;
        }
        // Index
        case 142: {
            if(rootStmt.info == null 
                    || rootStmt.info.create_index_stmt == null) {
                break;
            }
            npar_create_index_stmt_t indexStmt = rootStmt.info.create_index_stmt;
            OMGObject ret = new OMGObject(DBObjectType.INDEX);
            ret.setName(indexStmt.index_name);
            setPosition(ret, indexStmt);
            return ret;
        }
        // Tablespace
        case 152: {
            if(rootStmt.info == null 
                    || rootStmt.info.create_ts_stmt == null) {
                break;
            }
            npar_create_tablespace_stmt_t tablespaceStmt = rootStmt.info.create_ts_stmt;
            // tag value 2 selects HUGE_TABLESPACE; every other tag gives TABLESPACE.
            OMGObject ret = new OMGObject(tablespaceStmt.tag == 2 ? DBObjectType.HUGE_TABLESPACE : DBObjectType.TABLESPACE);
            ret.setName(tablespaceStmt.ts_name);
            setPosition(ret, tablespaceStmt);
            return ret;
        }
        // Domain
        case 157: {
            if(rootStmt.info == null 
                    || rootStmt.info.create_domain_stmt == null) {
                break;
            }
            npar_create_domain_stmt_t domainStmt = rootStmt.info.create_domain_stmt;
            OMGObject ret = new OMGObject(DBObjectType.DOMAIN);
            String[] fullName = extractFullName(domainStmt.full_domain_name);
            ret.setSchema(fullName[0]);
            ret.setName(fullName[1]);
            setPosition(ret, domainStmt);
            return ret;
        }
        // Context
        case 161: {
            if(rootStmt.info == null 
                    || rootStmt.info.create_context_stmt == null) {
                break;
            }
            npar_create_context_stmt_t contextStmt = rootStmt.info.create_context_stmt;
            OMGObject ret = new OMGObject(DBObjectType.CONTEXT);
            ret.setName(contextStmt.namespace);
            setPosition(ret, contextStmt);
            return ret;
        }
        // Directory
        case 167: {
            if(rootStmt.info == null 
                    || rootStmt.info.create_dir_stmt == null) {
                break;
            }
            npar_create_dir_stmt_t dirStmt= rootStmt.info.create_dir_stmt;
            OMGObject ret = new OMGObject(DBObjectType.DIRECTORY);
            ret.setName(dirStmt.dir_name);
            setPosition(ret, dirStmt);
            return ret;
        }
        }
        // Reached through any break from a null check or through an unlisted stmt_type.
        return null;
    }
    
    
    /** 
     * Get plsql after parser sql.
     */
    public static OMGObject getPlsqlObject(boolean isCaseSensistive, String sql, String... excludeReservedWords) {
        // Discards the throwable, so a failed parse and a root of an unhandled type both surface
        // only as a null object.
        return getPlsqlObjectWithThrowable(isCaseSensistive, sql, excludeReservedWords).getKey();
    }
    
    /** 
     * Get plsql after parser sql.
     */
    public static OMGObject getPlsqlObject(String sql, String... excludeReservedWords) {
        // Delegates with case sensitivity on.
        return getPlsqlObject(true, sql, excludeReservedWords);
    }
    
    /** 
     * Get plsql after parser sql.
     */
    public static Pair<OMGObject, Throwable> getPlsqlObjectWithThrowable(String sql, String... excludeReservedWords) {
        // Delegates with case sensitivity on.
        return getPlsqlObjectWithThrowable(true, sql, excludeReservedWords);
    }

    /** 
     * Get plsql and the parse error, if any, after parser sql.
     */
    public static Pair<OMGObject, Throwable> getPlsqlObjectWithThrowable(boolean isCaseSensistive, String sql, String... excludeReservedWords) {
        // Stays null unless the root holds a single statement or a block.
        OMGObject object = null;
        SQLInfo sqlInfo = parseSql(isCaseSensistive, sql, excludeReservedWords);
        npar_root_t root = sqlInfo.getNparRoot();
        if (root != null) {
            if (root.single instanceof npar_stmt_t) {
                // A statement type that extractPlsqlStmt does not recognise still comes back as a
                // SubStatement, not null.
                object = extractPlsqlStmt((npar_stmt_t) root.single);
            } else if (root.single instanceof npar_block_t) {
                // An anonymous block becomes an OMGBlock positioned over the whole block and
                // filled through the nblk_t overload of extractBlock.
                OMGBlock block = new OMGBlock();
                npar_block_t block_t = (npar_block_t) root.single;
                setPosition(block, block_t);
                extractBlock(block_t, block);
                object = block;
            }
        }
        // The throwable is taken from SQLInfo whether or not an object was built, so callers can
        // get both a partial object and an error.
        return new Pair<OMGObject, Throwable>(object, sqlInfo.getThrowable());
    }
    
    /** 
     * Get query object after parser sub query.
     */
    public static OMGQuery getQueryObject(npar_subquery_t subQuery) {
        // subQuery and its query_exp are dereferenced without checks, so both must be non-null.
        // The table list is set only when a FROM clause exists, and the column list only when a
        // select list exists.
        OMGQuery queryObject = new OMGQuery();
        npar_query_exp_t queryStmt = subQuery.query_exp;
        if(queryStmt.from_clause_null != null) {
            List<OMGTable> tableList = new ArrayList<>();
            dm_lst_t fromClause = queryStmt.from_clause_null;
            dm_lst_node_t tableNode = fromClause.start;
            while(tableNode != null) {
                // Only npar_normal_tv_t entries become OMGTable objects; every other kind of FROM
                // entry is skipped without a placeholder.
                if(tableNode.data instanceof npar_normal_tv_t) {
                    npar_normal_tv_t normalTv = (npar_normal_tv_t) tableNode.data;
                    OMGTable table = new OMGTable();
                    String[] fullName = extractFullName(normalTv.full_tv_name.qualified_name);
                    table.setSchema(fullName[0]);
                    table.setName(fullName[1]);
                    // The alias stays null when the table reference has none.
                    table.setAlias(normalTv.alias_name != null ? normalTv.alias_name.toString() : null);
                    setPosition(table, normalTv);
                    tableList.add(table);
                }
                tableNode = tableNode.next;
            }
            queryObject.setTableList(tableList);
        }
        if(queryStmt.select_item_list != null) {
            List<OMGColumn> columnList = new ArrayList<>();
            dm_lst_node_t colNode = queryStmt.select_item_list.start;
            while(colNode != null) {
                if(colNode.data instanceof npar_select_item_t) {
                    OMGColumn col = new OMGColumn();
                    npar_select_item_t selectItem = (npar_select_item_t) colNode.data;
                    col.setAlias(selectItem.alias != null ? selectItem.alias.toString() : null);
                    // The column text is the expression's toString, or the select item's own text
                    // when exp is null. It is then split on dots: "c" sets only the name, "t.c"
                    // sets table t and name c, and "s.t.c" sets schema s, table t and name c. Four
                    // or more parts, such as "a.b.c.d", leave all three unset, yet the column is
                    // still added.
                    String fullName = selectItem.exp != null ? selectItem.exp.toString() : selectItem.toString();
                    // split takes a regular expression, so the dot must be escaped; an unescaped
                    // "." would match every character.
                    String[] fullNameSplit = fullName.split("\\.");
                    if(fullNameSplit.length == 1) {
                        col.setName(fullNameSplit[0]);
                    } else if(fullNameSplit.length == 2) {
                        col.setTable(fullNameSplit[0]);
                        col.setName(fullNameSplit[1]);
                    } else if(fullNameSplit.length == 3) {
                        col.setSchema(fullNameSplit[0]);
                        col.setTable(fullNameSplit[1]);
                        col.setName(fullNameSplit[2]);
                    }
                    columnList.add(col);
                }
                colNode = colNode.next;
            }
            queryObject.setColumnList(columnList);
            
            // Both branches return the same object; they differ only in whether a column list was
            // set.
            return queryObject;
        } else {
            return queryObject;
        }
    }
    
    /** 
     * Get query object after parser sql.
     */
    public static OMGQuery getQueryObject(String sql, String... excludeReservedWords) {
        // Only a root statement with stmt_type 2 is read, through info.select_stmt.subquery. A
        // null root or any other root gives null.
        SQLInfo sqlInfo = parseSql(sql, excludeReservedWords);
        npar_root_t root = sqlInfo.getNparRoot();
        if(root == null) {
            return null;
        }
        if(root.single instanceof npar_stmt_t) {
            npar_stmt_t rootStmt = (npar_stmt_t) root.single;
            switch (rootStmt.stmt_type) {
            case 2: {
                return getQueryObject(rootStmt.info.select_stmt.subquery);
            }
            }
        }
        return null;
    }
    
    /**
     * A null list gives an empty list, never null. The walk stops at the first node with null
     * data. Elements that are not column definitions still produce an OMGColumn, named by their
     * toString and without a data type or position.
     */
    private static List<OMGColumn> extractColumns(String schema, String table, dm_lst_t list) {
        dm_lst_node_t node = list != null ? list.start : null;
        List<OMGColumn> colList = new ArrayList<>();
        while (node != null && node.data != null) {
            OMGColumn col = new OMGColumn();
            col.setSchema(schema);
            col.setTable(table);
            if (node.data instanceof npar_column_def_t) {
                npar_column_def_t data = (npar_column_def_t) node.data;
                col.setName(data.col_name);
                // The parsed datatype's text is preferred, and type_str is the fallback when no
                // datatype node exists.
                col.setDataType(data.datatype != null ? data.datatype.toString() : data.type_str);
                setPosition(col, data);
            } else {
                col.setName(node.data.toString());
            }
            colList.add(col);
            node = node.next;
        }
        return colList;
    }
    
    /** 
     * Extract PLSQL statement.
     */
    private static OMGObject extractPlsqlStmt(npar_stmt_t stmt) {
        // Dispatches on stmt_type and recurses through the extract helpers, so nested IFs, loops
        // and blocks become a tree of model objects. Any type without a case becomes a
        // SubStatement that records only its position and stmt_type. The listed cases dereference
        // stmt.info without a check.
        switch (stmt.stmt_type) {
        case 61:
            npar_decl_stmt_t declareStmt = stmt.info.decl_stmt;
            SubDeclaration declare = new SubDeclaration();
            setPosition(declare, stmt);
            // The data type is taken from decl_plsql_type's text first, then from lvtype's text,
            // and is empty when neither exists.
            declare.setDataType(declareStmt.decl_plsql_type != null ? declareStmt.decl_plsql_type.toString() : declareStmt.lvtype != null ? declareStmt.lvtype.toString() : "");
            if (declareStmt.var_name_lst != null) {
                // With exactly one declared name, the name field of the list's start entry is
                // used; with several, the whole list's text is used.
                if (declareStmt.var_name_lst.count == 1) {
                    declare.setName(((npar_decl_var_t) declareStmt.var_name_lst.start).name);
                } else {
                    declare.setName(declareStmt.var_name_lst.toString());
                }
            } else {
                // Without a name list, the name comes from the type declaration, else the cursor,
                // else the variable declarators. Declarators a and b give "a, b" from their
                // toString values, and when none of the three exists the name stays unset.
                if (declareStmt.decl_plsql_type != null) {
                    declare.setName(stmt.info.decl_stmt.decl_plsql_type.name);
                } else if (declareStmt.cursor != null) {
                    declare.setName(((npar_cursor_decl_t) declareStmt.cursor).cursor_name);
                } else if (declareStmt.var_lst != null) {
                    dm_lst_node_t var_node = declareStmt.var_lst.start;
                    String name = "";
                    while (var_node != null) {
                        name += ((npar_variable_declarator_t) var_node.data).toString();
                        var_node = var_node.next;
                        if (var_node != null) {
                            name += ", ";
                        }
                    }
                    declare.setName(name);
                }
            }
            declare.setStmtType(stmt.stmt_type);
            return declare;
        case 46:
            // 46 becomes a SubStmtIF through extractIf(npar_stmt_t).
            return extractIf(stmt);
        case 113:
        case 114:
            // 113 and 114 share one path, and is_proc inside extractCreateProc decides between
            // procedure and function.
            return extractCreateProc(stmt.info.create_proc_stmt);
        case 76: {
            // The subprogram declaration is either held directly or wrapped in one more statement
            // whose own subpg_decl_stmt holds it; both forms end in extractSubProc.
            if(stmt.info.subpg_decl_stmt.data instanceof npar_cpkg_def_proc_t) {
                return extractSubProc((npar_cpkg_def_proc_t) stmt.info.subpg_decl_stmt.data);
            } else if(stmt.info.subpg_decl_stmt.data instanceof npar_stmt_t) {
                npar_stmt_t npar_stmt = (npar_stmt_t) stmt.info.subpg_decl_stmt.data;
                if(npar_stmt.info != null && 
                    npar_stmt.info.subpg_decl_stmt != null &&
                    npar_stmt.info.subpg_decl_stmt.data != null &&
                    npar_stmt.info.subpg_decl_stmt.data instanceof npar_cpkg_def_proc_t) {
                    return extractSubProc((npar_cpkg_def_proc_t) npar_stmt.info.subpg_decl_stmt.data);
                }
            }
        }
        // falls through to the subprogram body handling
        case 77: {
            // Reached for 77 and by fall-through from 76. The body is either held directly or
            // inside a wrapping statement's cpkg_def_pro_stmt. When neither applies, the result
            // comes from create_type_stmt, which is null when that field is null.
            if(stmt.info.subpg_body_stmt.data instanceof npar_cpkg_def_proc_t) {
                return extractSubProc((npar_cpkg_def_proc_t) stmt.info.subpg_body_stmt.data);
            } else if(stmt.info.subpg_body_stmt.data instanceof npar_stmt_t) {
                npar_stmt_t npar_stmt = (npar_stmt_t) stmt.info.subpg_body_stmt.data;
                if(npar_stmt.info != null 
                        && npar_stmt.info.cpkg_def_pro_stmt != null) {
                    return extractSubProc(npar_stmt.info.cpkg_def_pro_stmt);
                }
            }
            return extractCreateTypeDef(stmt.info.create_type_stmt);
        }
        case 1111:
            // 1111 keeps the subprogram directly in cpkg_def_pro_stmt, with no wrapper to unpack.
            return extractSubProc(stmt.info.cpkg_def_pro_stmt);
        case 45:
            // 45 becomes an OMGBlock whose content comes from info.nblk_stmt.
            return extractBlock(stmt);
        case 48:
            // 48 and 50 give null when their while_stmt or for_stmt is missing.
            return extractLoop(stmt);
        case 50:
            return extractFor(stmt);
        case 116:
            // Unlike extractCreateStmt, this path keeps the trigger's body statements.
            return extractTrigger(stmt.info.create_trig_stmt);
        case 135:
            // 135 builds the specification side with def set to true; 136 builds the body side
            // with def set to false.
            return extractCreatePkgDef(stmt.info.create_package_stmt);
        case 136:
            return extractCreatePkgBody(stmt.info.create_package_body_stmt);
        case 137:
            return extractCreateTypeDef(stmt.info.create_type_stmt);
        case 59:
            // 59 becomes an ExceptionHandler, which is null when the try statement has no
            // handlers.
            return extractExceptionHandler(stmt.info.try_stmt);
        default:
            SubStatement stmtObj = new SubStatement();
            setPosition(stmtObj, stmt);
            stmtObj.setStmtType(stmt.stmt_type);
            return stmtObj;
        }
    }
    
    /**
     * A null statement gives null. The type is marked as a definition, and an attached PL/SQL type
     * definition adds one unnamed SubDeclaration carrying its datatype text, or an empty string
     * when there is none.
     */
    private static OMGObject extractCreateTypeDef(npar_create_type_stmt_t defStmt) {
        OMGType type = null;
        if (defStmt != null) {
            type = new OMGType();
            type.setDef(true);
            setPosition(type, defStmt);
            String[] fullName = extractFullName(defStmt.full_name);
            type.setSchema(fullName[0]);
            type.setName(fullName[1]);
            if(defStmt.plsql_type_def != null) {
                SubDeclaration declare = new SubDeclaration();
                setPosition(declare, defStmt.plsql_type_def);
                declare.setDataType(defStmt.plsql_type_def.plsql_datatype != null ? defStmt.plsql_type_def.plsql_datatype.toString() : "");
                type.addStmtObject(declare);
            }
        }
        return type;
    }

    
    /**
     * Appends child objects in a fixed order: declarations, then body statements, then the try
     * statement, so handlers always follow the code they guard. Only npar_stmt_t nodes are
     * converted; other node data in either list is skipped.
     */
    private static void extractBlock(nblk_t npar, OMGBlock block) {
        if (npar.decl_stmt_lst != null) {
            dm_lst_node_t stmt_node = npar.decl_stmt_lst.start;
            while (stmt_node != null) {
                if (stmt_node.data instanceof npar_stmt_t) {
                    Object stmtObj = extractPlsqlStmt((npar_stmt_t) stmt_node.data);
                    // extractPlsqlStmt already returns OMGObject, so this cast cannot fail.
                    block.addStmtObject((OMGObject) stmtObj);
                }
                stmt_node = stmt_node.next;
            }
        }
        if (npar.stmt_list != null) {
            dm_lst_node_t stmt_node = npar.stmt_list.start;
            while (stmt_node != null) {
                if (stmt_node.data instanceof npar_stmt_t) {
                    Object stmtObj = extractPlsqlStmt((npar_stmt_t) stmt_node.data);
                    block.addStmtObject((OMGObject) stmtObj);
                }
                stmt_node = stmt_node.next;
            }
        }

        // The try statement is dispatched by its own stmt_type like any other statement.
        if (npar.try_stmt != null) {
            Object stmtObj;
            stmtObj = extractPlsqlStmt(npar.try_stmt);
            block.addStmtObject((OMGObject) stmtObj);
        }
    }

    /**
     * The trigger object receives the block's contents directly; blk is cast to npar_block_t, so
     * it must hold that type.
     */
    private static OMGObject extractTrigger(npar_create_trig_stmt_t createTrigStmt) {
        OMGTrigger trigger = new OMGTrigger();

        setPosition(trigger, createTrigStmt);
        String[] fullName = extractFullName(createTrigStmt.full_trig_name);
        trigger.setSchema(fullName[0]);
        trigger.setName(fullName[1]);

        extractBlock((npar_block_t) createTrigStmt.blk, trigger);

        return trigger;
    }

    /**
     * A null statement gives null. is_proc picks OMGProcedure or OMGFunction. The header, meaning
     * name, schema, parameters and return type, is always filled before any body is read.
     */
    private static OMGProcedure extractCreateProc(npar_create_proc_stmt_t createProcStmt) {

        OMGProcedure proc = null;
        if (createProcStmt != null) {
            proc = createProcStmt.is_proc ? new OMGProcedure() : new OMGFunction();
            setPosition(proc, createProcStmt);
            String[] fullName = extractFullName(createProcStmt.full_proc_name);
            proc.setSchema(fullName[0]);
            proc.setName(fullName[1]);

            proc.addParamList(extractParameters(createProcStmt.param_def_list));

            // Only functions with a declared return type get a SubReturn; it is named "RETURN" and
            // carries the type's text and position.
            if (!createProcStmt.is_proc && createProcStmt.plsql_datatype != null) {
                SubReturn subReturn = new SubReturn();
                setPosition(subReturn, createProcStmt.plsql_datatype);
                subReturn.setName("RETURN");
                subReturn.setDataType(createProcStmt.plsql_datatype.toString());
                proc.setSubReturn(subReturn);
            }
            // Without func_action the procedure is returned with its header only.
            if(createProcStmt.func_action == null) {
                return proc;
            }
            // The body statements are appended to the procedure object itself and are not wrapped
            // in a separate block.
            if (createProcStmt.func_action.dmsubprogram != null) {
                extractBlock(createProcStmt.func_action.dmsubprogram, proc);
            }
        }

        return proc;
    }

    /**
     * pkg_type 'P' gives OMGPackage and 'C' gives OMGClass; any other value gives OMGType. Members
     * are added afterwards by extractPackageDefList.
     */
    private static OMGPackage extractCreatePkgDef(npar_create_package_stmt_t defStmt) {
        OMGPackage pkg = null;
        if (defStmt != null) {
            pkg = defStmt.pkg_type == 'P' ? new OMGPackage() : (defStmt.pkg_type == 'C' ? new OMGClass() : new OMGType());
            pkg.setDef(true);
            setPosition(pkg, defStmt);
            String[] fullName = extractFullName(defStmt.full_name);
            pkg.setSchema(fullName[0]);
            pkg.setName(fullName[1]);

            extractPackageDefList(defStmt.def_list, pkg);
        }

        return pkg;
    }

    private static OMGPackage extractCreatePkgBody(npar_create_package_body_stmt_t bodyStmt) {
        OMGPackage pkg = null;
        if (bodyStmt != null) {
            // In a body, 'J' also gives OMGClass, whereas a specification maps only 'C' to
            // OMGClass.
            pkg = bodyStmt.pkg_type == 'P' ? new OMGPackage() : (bodyStmt.pkg_type == 'C' || bodyStmt.pkg_type == 'J' ? new OMGClass() : new OMGType());
            pkg.setDef(false);
            setPosition(pkg, bodyStmt);
            String[] fullName = extractFullName(bodyStmt.full_name);
            pkg.setSchema(fullName[0]);
            pkg.setName(fullName[1]);

            extractPackageDefList(bodyStmt.def_list, pkg);
            // Initialisation statements are appended after the declared members, so they come last
            // in the object's statement list.
            if(bodyStmt.body_init != null) {
                extractBlock(bodyStmt.body_init, pkg);
            }
        }

        return pkg;
    }

    /**
     * Same construction as extractCreateProc, but the name is a single unqualified string, no
     * schema is set, and the argument must be non-null.
     */
    private static OMGProcedure extractSubProc(npar_cpkg_def_proc_t def_proc_t) {
        OMGProcedure proc = def_proc_t.is_proc ? new OMGProcedure() : new OMGFunction();
        setPosition(proc, def_proc_t);
        proc.setName(def_proc_t.name);
        proc.addParamList(extractParameters(def_proc_t.param_def_list));

        if (!def_proc_t.is_proc && def_proc_t.plsql_datatype != null) {
            SubReturn subReturn = new SubReturn();
            setPosition(subReturn, def_proc_t.plsql_datatype);
            subReturn.setName("RETURN");
            subReturn.setDataType(def_proc_t.plsql_datatype.toString());
            proc.setSubReturn(subReturn);
        }
        if (def_proc_t.dmsubprogram != null) {
            extractBlock(def_proc_t.dmsubprogram, proc);
        }
        return proc;
    }

    /**
     * Members that are statements go through extractPlsqlStmt into the statement objects, and
     * subprogram definitions go into the procedure list; any other node data is skipped. A null
     * list adds nothing.
     */
    private static void extractPackageDefList(dm_lst_t def_list, OMGPackage pkg) {
        if (def_list != null) {
            dm_lst_node_t def_node = def_list.start;
            while (def_node != null) {
                if (def_node.data instanceof npar_stmt_t) {
                    pkg.addStmtObject(extractPlsqlStmt((npar_stmt_t) def_node.data));
                } else if (def_node.data instanceof npar_cpkg_def_proc_t) {
                    OMGProcedure proc = extractSubProc((npar_cpkg_def_proc_t) def_node.data);
                    pkg.addOMGProcedure(proc);
                }
                def_node = def_node.next;
            }
        }
    }

    /**
     * A null list gives null rather than an empty list. Otherwise every node's data is cast to
     * npar_param_def_t and kept in source order; a parameter without a parsed datatype has no data
     * type set.
     */
    private static List<SubParameter> extractParameters(dm_lst_t param_def_list) {
        List<SubParameter> paramList = null;
        if (param_def_list != null) {
            paramList = new LinkedList<>();
            dm_lst_node_t param_node = param_def_list.start;
            while (param_node != null) {
                SubParameter param = new SubParameter();
                npar_param_def_t param_def = ((npar_param_def_t) param_node.data);
                setPosition(param, param_def);
                param.setName(param_def.param_name);
                if (param_def.plsql_datatype != null) {
                    param.setDataType(param_def.plsql_datatype.toString());
                }
                paramList.add(param);
                param_node = param_node.next;
            }
        }
        return paramList;
    }
    
    /**
     * Returns schema and name from the last two nodes of a qualified name: a.b.c gives [b, c], and
     * a single node t gives [null, t] because start equals end. lst must be non-null with a
     * non-null end node.
     */
    public static String[] extractFullName(dm_lst_t lst) {
        String[] fullName = new String[2];
        fullName[0] = lst.start != lst.end ? ((dm_lst_node_t) ((dm_lst_node_t) lst.end).prev).data.toString() : null;
        fullName[1] = ((dm_lst_node_t) lst.end).data.toString();
        return fullName;
    }
    
    /**
     * Joins every node's text with dots, so nodes s and t give "s.t". A null list gives null, and
     * a list with no start node gives an empty string.
     */
    public static String extractString(dm_lst_t lst) {
        String str = null;
        if (lst != null) {
            dm_lst_node_t name_node = lst.start;
            str = "";
            while (name_node != null) {
                str += name_node.data.toString();
                name_node = name_node.next;
                if (name_node != null) {
                    str += ".";
                }
            }
        }
        return str;
    }

    /**
     * A null statement gives null. Each handler in the list adds one SubException that carries
     * only its source position.
     */
    private static SubTryCatchBlock extractTryCatch(npar_try_stmt_t try_stmt) {
        if (try_stmt == null) {
            return null;
        }
        SubTryCatchBlock tryBlock = new SubTryCatchBlock();
        setPosition(tryBlock, try_stmt);

        if (try_stmt.except_handle_lst != null) {
            dm_lst_node_t stmt_node = try_stmt.except_handle_lst.start;
            while (stmt_node != null) {
                SubException e = new SubException();
                npar_except_handle_t except_handle = (npar_except_handle_t) stmt_node.data;
                setPosition(e, except_handle);
                tryBlock.addOMGException(e);

                stmt_node = stmt_node.next;
            }
        }
        return tryBlock;
    }
    
    /**
     * Returns null for a null statement, a missing handler list or an empty one. The handler
     * object is created only when a first node exists and is positioned over the whole handler
     * list.
     */
    private static ExceptionHandler extractExceptionHandler(npar_try_stmt_t try_stmt) {
        if (try_stmt == null) {
            return null;
        }
        ExceptionHandler exceptionHandler = null;

        if (try_stmt.except_handle_lst != null) {
            dm_lst_node_t stmt_node = try_stmt.except_handle_lst.start;
            if(stmt_node != null) {
                exceptionHandler = new ExceptionHandler();
                setPosition(exceptionHandler, try_stmt.except_handle_lst);
            }
            while (stmt_node != null) {
                npar_except_handle_t except_handle = (npar_except_handle_t) stmt_node.data;
                if(except_handle != null) {
                    // Each handler contributes a Condition positioned over its exception names
                    // and, separately, an OMGBlock of its body. These go to two collections
                    // through addCondition and addStmt.
                    if(except_handle.except_lst != null) {
                        Condition condition = new Condition();
                        setPosition(condition, except_handle.except_lst);
                        exceptionHandler.addCondition(condition);
                    }
                    if(except_handle.plbody != null) {
                        // The handler's body block gets no position, and each node's data is cast
                        // to npar_stmt_t.
                        OMGBlock omgBlock = new OMGBlock();
                        dm_lst_node_t tmp_node = except_handle.plbody.start;
                        while (tmp_node != null) {
                            omgBlock.addStmtObject(extractPlsqlStmt((npar_stmt_t) tmp_node.data));
                            tmp_node = tmp_node.next;
                        }
                        exceptionHandler.addStmt(omgBlock);
                    }
                }
                stmt_node = stmt_node.next;
            }
        }
        return exceptionHandler;
    }
    
    /**
     * Returns 1 for true, 0 for false and -1 when the comparison cannot be decided. The -1 cases
     * are an operand that is not a literal, operands of different classes, an unlisted operator,
     * and ordering operators applied to strings. exp.info.ops_exp must be non-null.
     */
    public static int checkExpResult(nbexp_t exp) {
        nbexp_ops_exp_t opsExp = exp.info.ops_exp;
        Object e1 = getExpValue(opsExp.e1), e2 = getExpValue(opsExp.e2);
        if(e1 == null || e2 == null || e1.getClass() != e2.getClass()) {
            return -1;
        }
        switch (opsExp.ops) {
        // 60 is strict less-than through compareTo: 1 against 2 gives 1, and 2 against 2 gives 0.
        case 60: {
            return e1 instanceof BigDecimal ? 
                    ((BigDecimal) e1).compareTo((BigDecimal) e2) < 0 ? 1 : 0 : -1;
        }
        // Numbers are compared with compareTo, so 1.0 and 1 count as equal even though
        // BigDecimal.equals would differ on scale. Strings give 1 when CStringUtil.equals holds
        // and -1 otherwise, never 0.
        case 61: {
            if(e1 instanceof BigDecimal) {
                return ((BigDecimal) e1).compareTo((BigDecimal) e2) == 0 ? 1 : 0;
            } else if(e1 instanceof String) {
                return CStringUtil.equals((String) e1, (String) e2) ? 1 : -1;
            }
            return -1;
        }
        // 62 is strict greater-than; the 1013 and 1014 cases below are less-or-equal and
        // greater-or-equal, so 3 against 3 gives 1 under either of those.
        case 62: {
            return e1 instanceof BigDecimal ? 
                    ((BigDecimal) e1).compareTo((BigDecimal) e2) > 0 ? 1 : 0 : -1;
        }
        case 1013: {
            return e1 instanceof BigDecimal ? 
                    ((BigDecimal) e1).compareTo((BigDecimal) e2) <= 0 ? 1 : 0 : -1;
        }
        case 1014: {
            return e1 instanceof BigDecimal ? 
                    ((BigDecimal) e1).compareTo((BigDecimal) e2) >= 0 ? 1 : 0 : -1;
        }
        }
        return -1;
    }
    
    /**
     * exp.type 27 to 30 are read as BigDecimal from the expression's text, and 31 returns the text
     * itself; every other type, or a null expression, gives null. Text that is not a valid decimal
     * makes the BigDecimal constructor throw NumberFormatException.
     */
    public static Object getExpValue(nexp_t exp) {
        if (exp == null) {
            return null;
        }
        Object e1 = null;
        switch (exp.type) {
        case 27:
        case 28:
        case 29:
        case 30: {
            e1 = new BigDecimal(exp.toString());
            break;
        }
        case 31: {
            e1 = exp.toString();
            break;
        }
        }
        return e1;
    }
    
    /**
     * Gives null when the root is missing or is neither a statement nor a block.
     */
    public static List<npar_stmt_t> getStmt(String sql, String... excludeReservedWords) {
        SQLInfo sqlInfo = parseSql(sql, excludeReservedWords);
        npar_root_t root = sqlInfo.getNparRoot();
        if(root == null) {
            return null;
        }
        if ((root.single instanceof npar_stmt_t) || (root.single instanceof npar_block_t)) {
            // Each call starts a fresh counter, so separate calls never share a budget.
            List<npar_stmt_t> stmt = getChildStmt(root.single, new AtomicInteger(0));
            return stmt;
        }
        return null;
    }
    
    /**
     * Starts the walk with the counter at zero.
     */
    public static List<npar_stmt_t> getChildStmt(Object stmt) {
        return getChildStmt(stmt, new AtomicInteger(0));
    }
    
    /**
     * Walks public, non-static, non-final fields reflectively and collects the statements reached.
     * The counter is shared across the whole walk and only ever grows, being bumped before each
     * recursive descent. Once 100 descents have happened, every later call returns an empty list,
     * which caps total work rather than nesting depth.
     */
    private static List<npar_stmt_t> getChildStmt(Object stmt, AtomicInteger level) {
        List<npar_stmt_t> stmts = new ArrayList<>();
        if (level.get() >= 100) {
            return stmts;
        }
        for (Field field : stmt.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isPrivate(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            Class<?> type = field.getType();
            if (type.isPrimitive()) {
                continue;
            }
            // Only fields whose declared type is in package dm, dm.nblk or dm.npar, or is Object,
            // are followed. Names containing "parent" in any case, and names equal to "prev" or
            // "break_to", are skipped.
            if ((!StringUtil.equals(type.getPackage().getName(), "dm.nblk") && !StringUtil.equals(type.getPackage().getName(), "dm.npar") 
                    && !StringUtil.equals(type.getPackage().getName(), "dm") &&  !StringUtil.equals(type.getSimpleName(), "Object")) 
                    || field.getName().toLowerCase().indexOf("parent") != -1 || field.getName().toLowerCase().equals("prev") || field.getName().toLowerCase().equals("break_to")) {
                continue;
            }
            // These exclusions keep some children out of the walk: a FOR's initializer, condition
            // and iterator, a block's lst_sub_blks, a try's block_try and handler list, and a
            // catch clause's try_stmt.
            if (stmt instanceof npar_for_stmt_t && (field.getName().toLowerCase().equals("for_initializer") || field.getName().toLowerCase().equals("for_condition") || field.getName().toLowerCase().equals("for_iterator"))) {
                continue;
            }
            if (stmt instanceof nblk_t && field.getName().toLowerCase().equals("lst_sub_blks")) {
                continue;
            }
            if(stmt instanceof npar_try_stmt_t && (field.getName().toLowerCase().equals("block_try") || field.getName().toLowerCase().equals("except_handle_lst"))) {
                continue;
            }
            if(stmt instanceof npar_catch_clause_t && field.getName().toLowerCase().equals("try_stmt")) {
                continue;
            }
            Object value = null;
            try {
                // A field that cannot be read leaves value null and is skipped below.
                value = field.get(stmt);
            } catch (Exception e1) {
            }
            if (value == null) {
                continue;
            }
            // Statements are classified by addStmt. Lists are walked node by node, skipping null
            // data, with statements sent to addStmt and other data recursed into. Any other
            // non-null value is recursed into.
            if (value instanceof npar_stmt_t) {
                addStmt(stmt, field, stmts, (npar_stmt_t) value, level);
            } else if (value instanceof dm_lst_t) {
                dm_lst_t lst = (dm_lst_t) value;
                dm_lst_node_t stmt_node = lst.start;
                while (stmt_node != null) {
                    if (stmt_node.data == null) {
                        stmt_node = stmt_node.next;
                        continue;
                    }
                    if (stmt_node.data instanceof npar_stmt_t) {
                        addStmt(stmt, field, stmts, (npar_stmt_t) stmt_node.data, level);
                    } else {
                        // The shared counter is bumped before each descent, so list elements count
                        // towards the limit of 100 as well.
                        level.addAndGet(1);
                        stmts.addAll(getChildStmt(stmt_node.data, level));
                    }
                    stmt_node = stmt_node.next;
                }
            } else {
                level.addAndGet(1);
                stmts.addAll(getChildStmt(value, level));
            }
        }

        return stmts;
    }

    /**
     * An else branch of an IF that itself holds an if_stmt is opened up instead of added. A 59
     * statement with no try block adds nothing, while other 59 statements and 45 statements are
     * opened up as well. Every other statement is added whole, so a 45 block holding two
     * statements contributes those two. For 59, value.info.try_stmt must be non-null.
     */
    private static void addStmt(Object stmt, Field field, List<npar_stmt_t> stmts, npar_stmt_t value, AtomicInteger level) {
        if (stmt instanceof npar_if_stmt_t && "else_stmt".equals(field.getName()) && value.info.if_stmt != null) {
            level.addAndGet(1);
            stmts.addAll(getChildStmt(value, level));
        } else if (value.stmt_type == 59 && value.info.try_stmt.block_try == null) {
            // a try statement without a try block contributes nothing
        } else if (value.stmt_type == 59) {
            level.addAndGet(1);
            stmts.addAll(getChildStmt(value, level));
        } else if (value.stmt_type == 45) {
            level.addAndGet(1);
            stmts.addAll(getChildStmt(value, level));
        } else {
            stmts.add(value);
        }
    }
    
    /**
     * Copies both source offsets from the parser node onto the model object.
     */
    private static void setPosition(OMGObject omgObject, OMG omg) {
        omgObject.setStartPosition(omg.startPosition);
        omgObject.setEndPosition(omg.endPosition);
    }
    
    /**
     * Same copy as the node overload, but with the offsets taken from a parser list.
     */
    private static void setPosition(OMGObject omgObject, dm_lst_t dm_lst) {
        omgObject.setStartPosition(dm_lst.startPosition);
        omgObject.setEndPosition(dm_lst.endPosition);
    }

    /**
     * The outer object takes the statement's type and position. Conditions and branches come from
     * the npar_if_stmt_t overload, whose own object has neither set.
     */
    private static SubStmtIF extractIf(npar_stmt_t stmt_t) {
        SubStmtIF subStmtIF = new SubStmtIF();
        subStmtIF.setStmtType(stmt_t.stmt_type);
        setPosition(subStmtIF, stmt_t);
        SubStmtIF tmpSubStmtIF = extractIf(stmt_t.info.if_stmt);
        subStmtIF.setConditions(tmpSubStmtIF.getConditions());
        subStmtIF.setThenStmts(tmpSubStmtIF.getThenStmts());
        return subStmtIF;
    }
    
    /**
     * A condition and its then branch are recorded only when if_test is an OMG node. An else that
     * converts to a SubStmtIF has its lists appended, which flattens the chain. Any other else
     * adds one extra branch with no condition, so conditions [a] with an else IF on b holding s2
     * and else s3 give conditions [a, b] and branches [s1, s2, s3].
     */
    private static SubStmtIF extractIf(npar_if_stmt_t if_stmt_t) {
        SubStmtIF subStmtIF = new SubStmtIF();
        Object conditionObj = if_stmt_t.if_test;
        if(conditionObj instanceof OMG) {
            Condition condition = new Condition();
            setPosition(condition, (OMG) conditionObj);
            subStmtIF.addCondition(condition);
            
            OMGObject thenStmt = extractPlsqlStmt(if_stmt_t.then_stmt);
            subStmtIF.addThenStmt(thenStmt);
        }
        
        if (if_stmt_t.else_stmt != null) {
            OMGObject elseStmt = extractPlsqlStmt(if_stmt_t.else_stmt);
            if (elseStmt instanceof SubStmtIF) {
                subStmtIF.getConditions().addAll(((SubStmtIF) elseStmt).getConditions());
                subStmtIF.getThenStmts().addAll(((SubStmtIF) elseStmt).getThenStmts());
            } else {   
                subStmtIF.getThenStmts().add(elseStmt);
            }
        }
        
        return subStmtIF;
    }
    
    /**
     * The block is positioned over the whole statement, and its content comes from info.nblk_stmt.
     */
    private static OMGBlock extractBlock(npar_stmt_t stmt_t) {
        OMGBlock omgBlock = new OMGBlock();
        setPosition(omgBlock, stmt_t);
        extractBlock(stmt_t.info.nblk_stmt, omgBlock);
        return omgBlock;
    }
    
    /**
     * Gives null without a while_stmt. The loop type is 1 when trueWhile is set and 0 otherwise. A
     * Condition is set only when while_test is an OMG node, and the body is always converted
     * recursively.
     */
    private static SubStmtLoop extractLoop(npar_stmt_t stmt_t) {
        if(stmt_t.info.while_stmt == null) {
            return null;
        }
        SubStmtLoop subStmtLoop = new SubStmtLoop();
        setPosition(subStmtLoop, stmt_t);
        subStmtLoop.setStmtType(stmt_t.stmt_type);
        npar_while_stmt_t while_stmt = stmt_t.info.while_stmt;
        subStmtLoop.setLoopType(while_stmt.trueWhile ? 1 : 0);
        Object conditionObj = while_stmt.while_test;
        npar_stmt_t loop_stmt_t = while_stmt.stmt;
        if(conditionObj instanceof OMG) {
            Condition condition = new Condition();
            setPosition(condition, (OMG) conditionObj);
            subStmtLoop.setCondition(condition);
        }
        OMGObject loopStmt = extractPlsqlStmt(loop_stmt_t);
        subStmtLoop.setLoopStmt(loopStmt);
        return subStmtLoop;
    }
    
    /**
     * Gives null without a for_stmt. Each condition spans from the FOR statement's start to the
     * end of for_condition or for_cursor; with the statement at 10 and the condition ending at 25,
     * the range is 10 to 25. When both are present, setCondition is called twice, with the cursor
     * range last.
     */
    private static SubStmtFor extractFor(npar_stmt_t stmt_t) {
        if(stmt_t.info.for_stmt == null) {
            return null;
        }
        SubStmtFor subStmtFor = new SubStmtFor();
        setPosition(subStmtFor, stmt_t);
        subStmtFor.setStmtType(stmt_t.stmt_type);
        npar_for_stmt_t for_stmt = stmt_t.info.for_stmt;
        npar_stmt_t forStmt = for_stmt.stmt;
        if(for_stmt.for_condition != null) {
            Condition condition = new Condition();
            condition.setStartPosition(for_stmt.startPosition);
            condition.setEndPosition(((OMG) for_stmt.for_condition).endPosition);
            subStmtFor.setCondition(condition);
        }
        if(for_stmt.for_cursor != null) {
            Condition condition = new Condition();
            condition.setStartPosition(for_stmt.startPosition);
            condition.setEndPosition(((OMG) for_stmt.for_cursor).endPosition);
            subStmtFor.setCondition(condition);
        }
        OMGObject omgObject = extractPlsqlStmt(forStmt);
        subStmtFor.setForStmt(omgObject);
        return subStmtFor;
    }
}
