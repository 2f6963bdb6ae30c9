/*
 * Summarises one parse result, either from an lpca's root tree, hint flag and tvSet, or from an
 * error position and Throwable. The lpca constructor runs init, which maps the root type and
 * statement codes onto the SQL_TYPE constants. A block root gets one entry per statement in
 * blockSqlTypes. For a single SELECT with subquery type 0, and for DELETE and UPDATE, init also
 * collects where entries and from items, plus select columns for SELECT, and raises hasSubQuery
 * along the way. isFromSingleNormalTV and findParamExpOnWhere then answer questions from those
 * collected lists.
 */
package plsql;

import com.norrolix.common.util.StringUtil;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.lexer.Position;
import dm.lpca.lpca_t;
import dm.nexp.nbexp_ops_exp_t;
import dm.nexp.nbexp_t;
import dm.nexp.nexp_t;
import dm.npar.npar_block_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_item_t;
import dm.npar.npar_stmt_t;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SQLInfo {
    
    /**
     * sql类型
     */
    //INSERT语句
    public static final int SQL_TYPE_INSERT     = 1;
    //DELETE语句
    public static final int SQL_TYPE_DELETE     = 2;
    //UPDATE语句
    public static final int SQL_TYPE_UPDATE     = 3;
    //SELECT语句
    public static final int SQL_TYPE_SELECT     = 4;
    //CALL语句
    public static final int SQL_TYPE_CALL       = 6;
    //MERGE語句
    public static final int SQL_TYPE_MERGE_INTO = 7;
    
    //COMMIT语句
    public static final int SQL_TYPE_COMMIT     = 8;
    //ROLLBACK语句
    public static final int SQL_TYPE_ROLLBACK   = 9;
    //EXPLAIN语句
    public static final int SQL_TYPE_EXPLAIN    = 10;
    //COMMENT语句
    public static final int SQL_TYPE_COMMENT    = 11;
    // SAVEPOINT语句
    public static final int SQL_TYPE_SAVEPNT    = 12;
    //块 BEGIN
    public static final int SQL_TYPE_BLOCK      = 13;
    
    
    //DDL类语句的基类
    public static final int SQL_TYPE_DDL_BASE   = 1000;
    //TRUNCATE语句
    public static final int SQL_TYPE_TRUNCATE   = 1001;
    //CREATE语句
    public static final int SQL_TYPE_CREATE     = SQL_TYPE_DDL_BASE+2;
    //ALTER语句
    public static final int SQL_TYPE_ALTER      = SQL_TYPE_DDL_BASE+3;
    //DROP语句
    public static final int SQL_TYPE_DROP       = SQL_TYPE_DDL_BASE+4;
    //GRANT语句
    public static final int SQL_TYPE_GRANT      = SQL_TYPE_DDL_BASE+5;
    // REVOKE 语句
    public static final int SQL_TYPE_REVOKE     = SQL_TYPE_DDL_BASE+6;
    
    //数据库系统相关语句
    public static final int SQL_TYPE_SYS_BASE    = 2000;
    // LOCK TABLE 语句
    public static final int SQL_TYPE_LOCK_TAB    = 2001;
    // 审计
    public static final int SQL_TYPE_AUDIT       = 2002;
    // 备份
    public static final int SQL_TYPE_BACKUP      = 2003;
    // 恢复
    public static final int SQL_TYPE_RESTORE     = 2004;
    
    
    // 非法类型
    public static final int SQL_TYPE_OTHER       = -1;
        
    /**
     * Null in the error form and when the lpca held no root; init then leaves sqlType at
     * SQL_TYPE_OTHER.
     */
    private npar_root_t nparRoot;
    
    private Position errorPosition;
    
    private Throwable throwable;
    
    /**
     * Stays SQL_TYPE_OTHER in the error form, because only the init path assigns it.
     */
    private int sqlType = SQL_TYPE_OTHER;
    
    private boolean hasHint = false;
    
    /**
     * Stored exactly as passed to the lpca constructor, and null in the error form.
     */
    private Set<String> tvSet ;
    
    /**
     * Empty unless the root is a block; then index i holds the SQL_TYPE of the i-th list node.
     */
    private int[] blockSqlTypes = new int[0];
    
    /**
     * Text of the where clause: empty when the clause is null, and null itself for statement kinds
     * that never reach initWhere, such as INSERT.
     */
    private String where;
    
    private List<nbexp_t> whereExps;
    
    /**
     * Null unless initFrom ran; after that it may be empty but is never null.
     */
    private List<npar_normal_tv_t> from;
    
    /**
     * Only ever set to true, by initWhere, initFrom and initSelectColumns, and nothing resets it.
     */
    private boolean hasSubQuery = false;
    
    private List<npar_select_item_t> selectColumns;
    
    /**
     * lpca must be non-null, and all fields are assigned before init, which reads nparRoot.
     */
    public SQLInfo(lpca_t lpca, Set<String> tvSet){
      this.hasHint = lpca.hasHint;
      this.tvSet = tvSet;
      nparRoot = lpca.v_root;
      init();
    }
    
    /**
     * Error form: init does not run, so sqlType stays SQL_TYPE_OTHER and the where, from and
     * column lists stay null.
     */
    public SQLInfo(Position errorPosition, Throwable throwable){
        this.errorPosition = errorPosition;
        this.throwable = throwable;
    }
    
    public Position getErrorPosition(){
        return errorPosition;
    }
    
    public npar_root_t getNparRoot(){
        return nparRoot;
    }
    
    public boolean isError(){
        // Depends only on errorPosition, so a throwable with a null position still reports false.
        if(this.errorPosition != null){
            return true;
        }else{
            return false;
        }
    }
    
    public int getSqlType(){
        return sqlType;
    }
    
    private void init(){
        sqlType = SQL_TYPE_OTHER;
        // Without a root the statement stays unclassified and nothing is collected.
        if(nparRoot == null){
            return;
        }
        switch(nparRoot.type){
        // Root types 1 and 7 are classed as EXPLAIN without looking at any statement.
        case 1: //解释
        case 7:
          sqlType = SQL_TYPE_EXPLAIN;
          break;
        case 2: //单个sql语句
          initSingleSql((npar_stmt_t)nparRoot.single);
          break;
        // Block root: single is cast to npar_block_t, and no where, from or column data is
        // collected for its statements.
        case 4: //块
            sqlType = SQL_TYPE_BLOCK;
            @SuppressWarnings("rawtypes")
            dm_lst_t stmt_list = ((npar_block_t)nparRoot.single).stmt_list;
            // The array is sized from stmt_list.count, so count must match the number of linked
            // nodes walked below.
            blockSqlTypes = new int[stmt_list.count];
            int i = 0;
            for(dm_lst_node_t node = stmt_list.start; node != null; node = node.next){
                // A node that is not an npar_stmt_t gets stmt type -1, which getSqlType maps to
                // SQL_TYPE_OTHER.
                blockSqlTypes[i++] = getSqlType(getStmtType(node.data));
            }
            break;
        default:
            sqlType = SQL_TYPE_OTHER;
            break;
        }
    }
    
    public boolean hasHint(){
      return hasHint;
    }
    
    public Set<String> getTvSet(){
      return tvSet;
    }
    
    public String getWhere(){
      return where;
    }
    
    public List<nbexp_t> getWhereExps(){
      return whereExps;
    }
    
    public int[] getBLockSqlTypes(){
        return blockSqlTypes;
    }
    
    public List<npar_select_item_t> getSelectColumns(){
      return selectColumns;
    }
    
    private int getStmtType(Object stmt){
        if(stmt instanceof npar_stmt_t){
            return ((npar_stmt_t)stmt).stmt_type;
        }  else {
            return -1;
        }
    }
    
    /**
     * 单个sql语句类型
     * @param stmt
     */
    private void initSingleSql(npar_stmt_t stmt){
      // These codes must stay in step with getSqlType(int), which repeats this mapping for block
      // members. A code added to only one switch would classify a statement differently on its own
      // than inside a block.
      switch (stmt.stmt_type) {
      case 2: //SELECT
          sqlType = SQL_TYPE_SELECT;
          // Only subquery type 0 has its query_exp read; other subquery types leave columns, where
          // and from null while sqlType is still SELECT.
          switch(stmt.info.select_stmt.subquery.type){
          case 0:
              // The three collectors only ever raise hasSubQuery, so their order does not change
              // the result.
              initSelectColumns(stmt.info.select_stmt.subquery.query_exp.select_item_list);
              initWhere(stmt.info.select_stmt.subquery.query_exp.where_clause_null);
              initFrom(stmt.info.select_stmt.subquery.query_exp.from_clause_null);
              break;
          default:
              break;
          }
        break;
      case 3: //DELETE
        sqlType = SQL_TYPE_DELETE;
        initWhere(stmt.info.delete_stmt.where_current_option);
        // DELETE takes its condition from where_current_option and its tables from from_tv; select
        // columns stay null.
        initFrom(stmt.info.delete_stmt.from_tv);
        break;
      case 4: //UPDATE
        sqlType = SQL_TYPE_UPDATE;
        initWhere(stmt.info.update_stmt.where_current_option);
        initFrom(stmt.info.update_stmt.from_clause_null);
        break;
      case 5: //INSERT
        // INSERT, MERGE INTO and every kind below set only sqlType.
        sqlType = SQL_TYPE_INSERT;
        break;
      case 6: //MERGE INTO
        sqlType = SQL_TYPE_MERGE_INTO;
        break;
      case 42: //SAVEPOINT
        sqlType = SQL_TYPE_SAVEPNT;
        break;
      case 43: //ROLLBACK
        sqlType = SQL_TYPE_ROLLBACK;
        break;
      // 45 and 202 both map to SQL_TYPE_BLOCK here, but unlike a block root, the inner statements
      // are not classified.
      case 45: //BLOCK
      case 202:
        sqlType = SQL_TYPE_BLOCK;
        break;
      case 51: //CALL
        sqlType = SQL_TYPE_CALL;
        break;
      case 64: //COMMIT
        sqlType = SQL_TYPE_COMMIT;
        break;
      case 74: //LOCK TABLE
        sqlType = SQL_TYPE_LOCK_TAB;
        break;
      case 106: //CREATE
      case 112:
      case 113:
      case 114:
      case 115:
      case 116:
      case 117:
      case 119:
      case 121:
      case 122:
      case 125:
      case 128:
      case 133:
      case 134:
      case 135:
      case 136:
      case 137:
      case 138:
      case 139:
      case 140:
      case 142:
      case 152:
      case 156:
      case 157:
      case 158:
      case 159:
      case 161:
      case 167:
      case 203:
        sqlType = SQL_TYPE_CREATE;
        break;
      case 108: //ALTER
      case 109:
      case 110:
      case 111:
      case 118:
      case 120:
      case 127:
      case 129:
      case 130:
      case 131:
      case 141:
      case 153:
      case 154:
      case 155:
      case 160:
      case 166:
        sqlType = SQL_TYPE_ALTER;
        break;
      case 123: //COMMENT ON
        sqlType = SQL_TYPE_COMMENT;
        break;
      case 126: //DROP
      case 143:
        sqlType = SQL_TYPE_DROP;
        break;
      case 144: //GRANT
        sqlType = SQL_TYPE_GRANT;
        break;
      case 145: //REVOKE
        sqlType = SQL_TYPE_REVOKE;
        break;
      case 146: //BACKUP
      case 164:
        sqlType = SQL_TYPE_BACKUP;
        break;
      case 147: //RESTORE
      case 165:
        sqlType = SQL_TYPE_RESTORE;
        break;
      case 148: //TRUNCATE
        sqlType = SQL_TYPE_TRUNCATE;
        break;
      case 150: //AUDIT
      case 151:
        sqlType = SQL_TYPE_AUDIT;
        break;
      case 200: //EXPLAIN
      case 204:
        sqlType = SQL_TYPE_EXPLAIN;
        break;
      default:
        sqlType = SQL_TYPE_OTHER;
        break;
      }
    }
    
    /**
     * Maps an npar stmt_type to a SQL_TYPE constant for block members; unknown codes, including
     * -1, give SQL_TYPE_OTHER.
     */
    private int getSqlType(int stmtType){
        int sqlType = SQL_TYPE_OTHER;
        switch (stmtType) {
        case 2: //SELECT
          sqlType = SQL_TYPE_SELECT;
          break;
        case 3: //DELETE
          sqlType = SQL_TYPE_DELETE;
          break;
        case 4: //UPDATE
          sqlType = SQL_TYPE_UPDATE;
          break;
        case 5: //INSERT
          sqlType = SQL_TYPE_INSERT;
          break;
        case 6: //MERGE INTO
          sqlType = SQL_TYPE_MERGE_INTO;
          break;
        case 42: //SAVEPOINT
          sqlType = SQL_TYPE_SAVEPNT;
          break;
        case 43: //ROLLBACK
          sqlType = SQL_TYPE_ROLLBACK;
          break;
        case 45: //BLOCK
        case 202:
          sqlType = SQL_TYPE_BLOCK;
          break;
        case 51: //CALL
          sqlType = SQL_TYPE_CALL;
          break;
        case 64: //COMMIT
          sqlType = SQL_TYPE_COMMIT;
          break;
        case 74: //LOCK TABLE
          sqlType = SQL_TYPE_LOCK_TAB;
          break;
        case 106: //CREATE
        case 112:
        case 113:
        case 114:
        case 115:
        case 116:
        case 117:
        case 119:
        case 121:
        case 122:
        case 125:
        case 128:
        case 133:
        case 134:
        case 135:
        case 136:
        case 137:
        case 138:
        case 139:
        case 140:
        case 142:
        case 152:
        case 156:
        case 157:
        case 158:
        case 159:
        case 161:
        case 167:
        case 203:
          sqlType = SQL_TYPE_CREATE;
          break;
        case 108: //ALTER
        case 109:
        case 110:
        case 111:
        case 118:
        case 120:
        case 127:
        case 129:
        case 130:
        case 131:
        case 141:
        case 153:
        case 154:
        case 155:
        case 160:
        case 166:
          sqlType = SQL_TYPE_ALTER;
          break;
        case 123: //COMMENT ON
          sqlType = SQL_TYPE_COMMENT;
          break;
        case 126: //DROP
        case 143:
          sqlType = SQL_TYPE_DROP;
          break;
        case 144: //GRANT
          sqlType = SQL_TYPE_GRANT;
          break;
        case 145: //REVOKE
          sqlType = SQL_TYPE_REVOKE;
          break;
        case 146: //BACKUP
        case 164:
          sqlType = SQL_TYPE_BACKUP;
          break;
        case 147: //RESTORE
        case 165:
          sqlType = SQL_TYPE_RESTORE;
          break;
        case 148: //TRUNCATE
          sqlType = SQL_TYPE_TRUNCATE;
          break;
        case 150: //AUDIT
        case 151:
          sqlType = SQL_TYPE_AUDIT;
          break;
        case 200: //EXPLAIN
        case 204:
          sqlType = SQL_TYPE_EXPLAIN;
          break;
        default:
          sqlType = SQL_TYPE_OTHER;
          break;
        }
        return sqlType;
    }
    
    private void initWhere(Object lst){
        // A null clause gives empty text and an empty list, so findParamExpOnWhere then returns
        // -1.
        if(lst == null){
          where = "";
          whereExps = new LinkedList<nbexp_t>();
        } else {
            where = lst.toString();
            // If lst is not an nbexp_t, the text above is kept but whereExps stays empty.
            whereExps = new LinkedList<nbexp_t>();
            if(lst instanceof nbexp_t){
                // A non-null lst_subs splits the clause into sub-expressions, each added as its
                // own entry; otherwise the clause itself is the only entry.
                dm_lst_t expList = ((nbexp_t)lst).info.lst_subs;
                if(expList != null){
                    for(dm_lst_node_t node = expList.start; node != null; node = node.next){
                        // Sub-list items that are not nbexp_t are skipped.
                        if(node.data instanceof nbexp_t){
                            // 运算表达式中任一操作数为子查询
                            if(((nbexp_t)node.data).type == 13){
                                // Only direct children of type 13 are checked: an operand of type
                                // 10 on either side raises hasSubQuery, and deeper nesting is not
                                // examined.
                                if(((nbexp_t)node.data).info.ops_exp.e1.type == 10 
                                        || ((nbexp_t)node.data).info.ops_exp.e2.type == 10){
                                    hasSubQuery = true;
                                }
                            }
                            whereExps.add((nbexp_t)node.data);
                        }
                    }
                } else {
                    // The lone expression is added without the operand check above.
                    whereExps.add((nbexp_t)lst);    
                }
            }
        }
    }
    
    private void initFrom(Object lst){
        // from is replaced on every call, so after initFrom it is never null, even when lst is
        // null or of another type.
        from = new LinkedList<npar_normal_tv_t>();
        if(lst instanceof dm_lst_t){
            for(dm_lst_node_t node = ((dm_lst_t)lst).start; node != null; node = node.next){
                if(node.data instanceof npar_normal_tv_t){
                    // A tag of 1 raises hasSubQuery, and the item is kept in from either way.
                    if(((npar_normal_tv_t)node.data).tag == 1){
                        hasSubQuery = true;
                    }
                    from.add((npar_normal_tv_t)node.data);
                }
            }
        } else if(lst instanceof npar_normal_tv_t){
            // A single table item is added without the tag check.
            from.add((npar_normal_tv_t)lst);
        } 
    }
    
    private void initSelectColumns(Object lst){
        // Same shape as initFrom: a list is filtered to npar_select_item_t, a single item is
        // wrapped, and anything else gives an empty list.
        selectColumns = new LinkedList<npar_select_item_t>();
        if(lst instanceof dm_lst_t){
            for(dm_lst_node_t node = ((dm_lst_t)lst).start; node != null; node = node.next){
                if(node.data instanceof npar_select_item_t){
                    // An item whose exp is an nexp_t of type 10 raises hasSubQuery, and the item
                    // is kept either way.
                    if(((npar_select_item_t)node.data).exp instanceof nexp_t 
                            && ((nexp_t)((npar_select_item_t)node.data).exp).type == 10){
                        hasSubQuery = true;
                    }
                    selectColumns.add((npar_select_item_t)node.data);
                }
            }
        } else if(lst instanceof npar_select_item_t){
            selectColumns.add((npar_select_item_t)lst);
        }
    }
    
    public boolean isFromSingleNormalTV(){
        // A null from, as for INSERT or a block, or more than one item gives false; a single item
        // is true only with tag 0.
        if(from != null && from.size() == 1){
            if(((npar_normal_tv_t)from.get(0)).tag == 0){
                return true;
            }
            return false;
        } else {
            return false;
        }
    }
    
    public boolean hasSubQuery(){
        return hasSubQuery;
    }
    
    /**
     * find ops expression with paramater e.g. name = ? 
     * @param columnName
     * @param nop
     * @return 参数序号,如果没找到,返回-1
     */
    public int findParamExpOnWhere(String columnName, int nop){
        // whereExps is set only for SELECT with subquery type 0, DELETE and UPDATE; for other
        // statements it is null.
        for(nbexp_t bexp : whereExps){
            if(bexp.type != 13){
                continue;
            }
            nbexp_ops_exp_t exp = bexp.info.ops_exp;
            // Only operator expressions whose ops equals nop are considered, and the first match
            // in list order wins.
            if(exp.ops == nop){
                // e1 is tried first: when it is type 19 and prints columnName, and e2 is type 7,
                // e2's seq_no is returned. For example, e1 printing NAME with a type-7 e2 whose
                // seq_no is 1 returns 1 for columnName "NAME".
                if(exp.e1.type == 19 && StringUtil.equals(exp.e1.toString(), columnName)){
                    if(exp.e2.type == 7){
                        return exp.e2.info.sql_param.seq_no;
                    }
                } else if(exp.e2.type == 19 && StringUtil.equals(exp.e2.toString(), columnName)){
                    // The e2 side is tried only when e1 does not match the column, so a matching
                    // e1 with a non-type-7 e2 skips this entry.
                    if(exp.e1.type == 7){
                        return exp.e1.info.sql_param.seq_no;
                    }
                }
            }
        }
        // -1 means no entry matched, which includes the case where whereExps is empty.
        return -1;
    }


    public Throwable getThrowable(){
        return throwable;
    }

    public void setThrowable(Throwable throwable){
        this.throwable = throwable;
    }

    public static void main(String[] args) throws IOException {
        // Sample run that prints the single-table check, the parameter number for NAME with
        // operator code 61, and the subquery flag.
        SQLInfo info = ParseUtil.parseSql("select id, (select 1 from dual) from sysobjects where id = 1 and name = ?;");
        System.out.println(info.isFromSingleNormalTV());
        System.out.println(info.findParamExpOnWhere("NAME", 61));
        System.out.println(info.hasSubQuery());
    }
}
