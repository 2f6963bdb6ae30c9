package dm.parse;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.lexer.NLex;
import dm.lexer.Position;
import dm.lpca.lpca_t;
import dm.nexp.nexp_datatype_t;
import dm.nexp.nexp_invocation_t;
import dm.nexp.nexp_json_fun_tail_t;
import dm.nexp.nexp_t;
import dm.npar.npar_alias_t;
import dm.npar.npar_block_t;
import dm.npar.npar_cpkg_def_proc_t;
import dm.npar.npar_full_tv_name_t;
import dm.npar.npar_hint_index_unit_t;
import dm.npar.npar_hint_join_method_unit_t;
import dm.npar.npar_hint_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_order_by_t;
import dm.npar.npar_plsql_datatype_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_sel_clause_app_t;
import dm.npar.npar_select_item_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;
import dm.npar.npar_top_option_t;
import dm.npar.npar_xmlcoldef_t;

import java.io.IOException;

@SuppressWarnings({"unchecked", "rawtypes"})
public class npar_action extends npar_base {


    private static int npar_add_hint_no_index(NLex yyscanner, lpca_t lpca) throws IOException {
        int token = 0;
        npar_hint_index_unit_t hint_index;
        token = yyscanner.yylex();
        if (token != '(') {
            return -1;
        }
        token = yyscanner.yylex();
        // 262: identifier token
        if (token != 262) {
            return -1;
        }
        String bt_name = lpca.v_token.ids;
        token = yyscanner.yylex();
        if (token == ',') {
            token = yyscanner.yylex();
        }
        while (token != ')') {
            if (token != 262) {
                return -1;
            }
            hint_index = new npar_hint_index_unit_t();
            hint_index.bt_name = bt_name;
            hint_index.idx_name = lpca.v_token.ids;
            //encapsulate hint_index

            npar_hint_t hint = new npar_hint_t();
            hint.type = 6;
            hint.info.hint_index = hint_index;
            hint.info.hint_index.no_index = true;

            if (lpca.hint_list == null) {
                lpca.hint_list = new dm_lst_t();
                DM_LIST_INIT(lpca.hint_list);
            }
            DM_LST_APPEND(lpca.hint_list, hint, null);

            token = yyscanner.yylex();
            if (token == ',') {
                token = yyscanner.yylex();
            }

        }
        return yyscanner.yylex();
    }

    private static int npar_add_hint_nojoin_method(NLex yyscanner, lpca_t lpca) throws IOException {
        npar_hint_join_method_unit_t hint_join_method = new npar_hint_join_method_unit_t();
        hint_join_method.no_join = true;
        if (dm_stricmp(lpca.v_token.ids, "NO_USE_HASH")) {
            hint_join_method.join_method = 4;
        } else if (dm_stricmp(lpca.v_token.ids, "NO_USE_MERGE")) {
            hint_join_method.join_method = 8;
        } else if (dm_stricmp(lpca.v_token.ids, "NO_USE_NL")) {
            hint_join_method.join_method = 1;
        } else if (dm_stricmp(lpca.v_token.ids, "NO_USE_NL_WITH_INDEX")) {
            hint_join_method.join_method = 2;
        } else {
            return -1;
        }
        return npar_add_hint_join_method_low(yyscanner, lpca, hint_join_method, 7);
    }

    public void npar_set_bulk_rowcount_flag(npar_block_t blk) {

        while (blk != null) {
            blk.bulk_rowcount_flag = true;
            blk = (npar_block_t) blk.parent;
        }

    }

    public npar_select_stmt_t npar_encapsulate_select_if_necessary(lpca_t lpca, npar_select_stmt_t select_stmt) {

        if (select_stmt.order_by_null == null) {
            return select_stmt;
        }

        if (select_stmt.top_option == null) {
            if ((select_stmt.subquery.type == 0) && select_stmt.subquery.query_exp.top_option == null) {
                return select_stmt;
            }
            if (select_stmt.subquery.top_option == null) {
                return select_stmt;
            }
        }


        //move subquery's top-option to select's top-option
        npar_push_down_top_option(select_stmt);

        //build new select statement for view
        //parent node
        Object parent = lpca.curr_query_exp;
        //query_exp node
        dm_assert(DM_LIST_GET_LEN(lpca.query_exp_stack) < 60);
        dm_lst_node_t lst_node;

        npar_query_exp_t new_query_exp = new npar_query_exp_t();
        npar_subquery_t sub_query = select_stmt.subquery;

        //modify sub query's parent
        if (parent != null) {
            lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(((npar_query_exp_t) parent).lst_child);
            while (lst_node != null) {
                npar_modified_parent_info((npar_query_exp_t) parent, lst_node, sub_query, new_query_exp);
                lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
            }
        }

        new_query_exp.parent = (npar_query_exp_t) parent;


        //add star
        npar_select_item_t item = new npar_select_item_t();
        item.type = 1;
        DM_LST_APPEND(new_query_exp.select_item_list, item, null);

        //the original select becomes a derived table
        npar_normal_tv_t normal_tv = new npar_normal_tv_t();
        normal_tv.tvnode = null;
        normal_tv.tag = 1;
        normal_tv.derived_table = select_stmt;
        normal_tv.alias_name = null;
        normal_tv.flashback_query = null;

        //add normal_tv
        lst_node = new dm_lst_node_t();
        lst_node.data = normal_tv;
        lst_node.flag = 'N';

        //add from list
        dm_lst_t lst = new dm_lst_t();
        DM_LIST_ADD_LAST(lst, lst_node);

        new_query_exp.from_clause_null = lst;

        //build sub_query
        sub_query = new npar_subquery_t();
        sub_query.type = 0;
        sub_query.query_exp = new_query_exp;
        sub_query.with_paran = false;


        //build select statement
        select_stmt = new npar_select_stmt_t();
        select_stmt.subquery = sub_query;
        select_stmt.order_by_null = null;
        select_stmt.for_update_null = null;
        select_stmt.top_option = null;

        select_stmt.sqlstr = null;
        select_stmt.org_sql = null;

        return select_stmt;
    }

    public boolean npar_modified_parent_info(npar_query_exp_t parent, dm_lst_node_t child_node, npar_subquery_t curr_subquery, npar_query_exp_t new_query_exp) {
        boolean ret = false;
        if (curr_subquery.type == 0) {
            if (child_node.data == curr_subquery.query_exp) {
                child_node.data = new_query_exp;
                curr_subquery.query_exp.parent = new_query_exp;
                ret = true;
            }
        } else {
            ret = npar_modified_parent_info(parent, child_node, curr_subquery.subquery1, new_query_exp);
            if (ret == true) {
                return ret;
            }
            ret = npar_modified_parent_info(parent, child_node, curr_subquery.subquery2, new_query_exp);
        }

        return ret;
    }

    /**
     * @return true if p is the type "EXCEPTION"
     */
    public boolean npar_plsql_datatype_is_exception(npar_plsql_datatype_t p) {
        if (p.type != 1) {
            return false;
        }
        nexp_datatype_t e = (nexp_datatype_t) p.info.datatype;
        if (e.tag != 1) {
            return false;
        }
        dm_lst_t lst = e.dtype;
        if (DM_LIST_GET_LEN(lst) != 1) {
            return false;
        }
        if (e.double_length_option != null) {
            return false;
        }
        dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(lst);
        if (lst_node.flag != null) {
            return false;
        }
        String s = (String) lst_node.data;
        if (dm_stricmp(s, "EXCEPTION")) {
            return true;
        }
        return false;
    }


    /**
     * @param lpca
     * @return the identifier text of the current token
     */
    public String npar_create_key_id(lpca_t lpca) {

        return lpca.v_token.ids;
    }

    public dm_lst_node_t npar_build_role_priv_node(lpca_t lpca, Object data) {
        dm_lst_node_t lst_node = new dm_lst_node_t();
        if (data != null && !data.toString().startsWith("\"") && dm_stricmp(data.toString(), "USAGE")) {
            lst_node.data = null;
            lst_node.flag = 8198;
        } else if (data != null && !data.toString().startsWith("\"") && dm_stricmp(data.toString(), "READ")) {
            lst_node.data = null;
            lst_node.flag = 8200;
        } else if (data != null && !data.toString().startsWith("\"") && dm_stricmp(data.toString(), "WRITE")) {
            lst_node.data = null;
            lst_node.flag = 8201;
        } else {

            lst_node.data = data;
            lst_node.flag = null;
        }

        return lst_node;
    }

    //map single-part type names LONG, STRING and RAW to their built-in types
    public dm_lst_t npar_dtype_qname(Boolean is_for_c, dm_lst_t qname) {
        if (DM_LIST_GET_LEN(qname) > 1) {
            return qname;
        }
        dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(qname);
        String type_name = (String) lst_node.data;
        if (0 == NDCT_NAME_CMP(type_name, "LONG")) {
            if (is_for_c) {
                lst_node.data = 1083;
                lst_node.flag = "B";
            } else {
                lst_node.data = "CLOB";
            }
        } else if (0 == NDCT_NAME_CMP(type_name, "STRING")) {
            lst_node.data = 1078;
            lst_node.flag = "B";
        } else if (0 == NDCT_NAME_CMP(type_name, "RAW")) {
            lst_node.data = "VARBINARY";
        }
        return qname;
    }

    /**
     * @param lpca
     * @return xml column definitions
     * @brief generate the default column definition (COLUMN_VALUE) for xmltable
     */
    public dm_lst_t npar_xmltable_gen_def_column(lpca_t lpca) {
        dm_lst_t lst_1 = new dm_lst_t();
        DM_LST_APPEND(lst_1, "CLOB", null);

        nexp_datatype_t dtype = npar_nexp_datatype_create(lpca.v_heap_par, 1,
                npar_dtype_qname(lpca.plsql_mode == 67, lst_1), null, null);

        npar_xmlcoldef_t p = new npar_xmlcoldef_t();
        p.colname = "COLUMN_VALUE";
        p.dtype = dtype;
        p.xmlcolumn = nexp_lt_string_create(lpca.v_heap_par, "#column_value");

        dm_lst_t lst_2 = new dm_lst_t();
        DM_LST_APPEND(lst_2, p, null);
        return lst_2;
    }

    public int npar_tv_try_set_xmltable(lpca_t lpca, npar_normal_tv_t normal_tv, nexp_t exp) {
        // 11: invocation expression
        if (exp.type != 11) {
            return 0;
        }

        nexp_invocation_t seq_inv = exp.info.invocation;
        if (!"XMLSEQUENCE".equals(seq_inv.e.info.v_str)) {
            return 0;
        }

        // XMLSEQUENCE(expr) has one expression
        if (DM_LIST_GET_LEN(seq_inv.args.lst) != 1) {
            return 0;
        }


        // expr should be EXTRACT_XMLQUERY function
        dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(seq_inv.args.lst);
        nexp_t ext_exp = (nexp_t) node.data;
        if (ext_exp.type != 11) {
            return 0;
        }


        nexp_invocation_t extract_inv = ext_exp.info.invocation;
        if (extract_inv.e.info.v_str == null || (0 != NDCT_NAME_CMP("EXTRACT_XMLQUERY", extract_inv.e.info.v_str))) {
            return 0;
        }

        dm_assert(DM_LIST_GET_LEN(extract_inv.args.lst) == 2);

        // EXTRACT_XMLQUERY(expr, expr) function has two expressions
        if (DM_LIST_GET_LEN(extract_inv.args.lst) != 2) {
            return 0;
        }

        node = (dm_lst_node_t) DM_LIST_GET_FIRST(extract_inv.args.lst);
        nexp_t xquery_exp = (nexp_t) node.data;

        node = (dm_lst_node_t) DM_LIST_GET_LAST(extract_inv.args.lst);
        nexp_t xpath_exp = (nexp_t) node.data;

        normal_tv.xml_path = xpath_exp;
        normal_tv.xml_query = xquery_exp;
        normal_tv.xml_newcols = npar_xmltable_gen_def_column(lpca);
        normal_tv.tag = 4;
        normal_tv.tvnode = null;
        normal_tv.sample = null;
        normal_tv.alias_name = null;

        return 0;
    }

    int npar_normal_tv_for_json_table(npar_normal_tv_t normal_tv, npar_full_tv_name_t full_tv_name, dm_lst_t list1, dm_lst_t list2) {
        if ((DM_LIST_GET_LEN(full_tv_name.qualified_name) > 1) || (DM_LIST_GET_LEN(list1) != 1)) {
            return -2007;
        }
        if ((list2 != null && DM_LIST_GET_LEN(list2) > 1)) {
            return -2007;
        }
        int jfun_type = npar_get_json_table_type(full_tv_name);
        if (jfun_type == -1) {
            return -2007;
        }
        dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(list1);
        nexp_t exp = (nexp_t) node.data;
        if (list2 != null && DM_LIST_GET_LEN(list2) == 1) {
            node = (dm_lst_node_t) DM_LIST_GET_FIRST(list2);
            if ((int) node.flag != 5) {
                return -2007;
            }
            npar_alias_t alias = (npar_alias_t) node.data;
            normal_tv.alias_name = alias.par_LT_IDENTIFIER;
        }
        normal_tv.full_tv_name = full_tv_name;
        normal_tv.jtype = jfun_type;
        normal_tv.jexp = exp;
        normal_tv.tag = 5;
        return 0;
    }

    int npar_get_json_table_type(npar_full_tv_name_t full_tv_name) {
        if (DM_LIST_GET_LEN(full_tv_name.qualified_name) > 1) {
            return -1;
        }
        dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(full_tv_name.qualified_name);
        String jfun_name = (String) toT(node.data);
        if (0 == NDCT_NAME_CMP(jfun_name, "JSONB_EACH")) {
            return 1;
        } else if (0 == NDCT_NAME_CMP(jfun_name, "JSONB_EACH_TEXT")) {
            return 2;
        } else if (0 == NDCT_NAME_CMP(jfun_name, "JSONB_ARRAY_ELEMENTS")) {
            return 3;
        } else if (0 == NDCT_NAME_CMP(jfun_name, "JSONB_ARRAY_ELEMENTS_TEXT")) {
            return 4;
        } else if (0 == NDCT_NAME_CMP(jfun_name, "JSON_OBJECT_KEYS")) {
            return 6;
        } else if (0 == NDCT_NAME_CMP(jfun_name, "JSONB_OBJECT_KEYS")) {
            return 7;
        }
        return -1;

    }

    void npar_pullup_derived_table_for_select_stmt_if_possible(lpca_t lpca, npar_select_stmt_t select_stmt) {
        if ((!(lpca.dtab_force_pullup_flag)) && (ini_get_value(null, 126) == 0)) {
            return;
        }
        //1. NOT ALLOW ORDER BY
        if (select_stmt.order_by_null != null) {
            return;
        }
        //2. NOT ALLOW TOP at this level
        if (select_stmt.top_option != null) {
            return;
        }

        //3. NOT ALLOW nest select statement
        if (select_stmt.subquery.type != 0) {
            return;
        }
        //4. current level query_exp
        npar_query_exp_t cur_query_exp = select_stmt.subquery.query_exp;
        if ((cur_query_exp.group_null != null) || (cur_query_exp.having_null != null)
                || (cur_query_exp.where_clause_null != null)
                || (cur_query_exp.hierarchical_query_clause_null != null) || (cur_query_exp.select_into_type != 0)) {
            return;
        }
        if (DM_LIST_GET_LEN(cur_query_exp.select_item_list) > 1) {
            return;
        }

        dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(cur_query_exp.select_item_list);
        npar_select_item_t sel_item = (npar_select_item_t) lst_node.data;
        if (!(sel_item.type == 1)) {
            return;
        }


        dm_lst_t lst = cur_query_exp.from_clause_null;
        if (DM_LIST_GET_LEN(lst) > 1) {
            return;
        }

        lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(lst);
        if (((int) lst_node.flag) != 78) {
            return;
        }
        npar_normal_tv_t normal_tv = (npar_normal_tv_t) lst_node.data;
        dm_assert(normal_tv != null);
        if ((normal_tv.tag != 1) || (normal_tv.alias_name != null)
                || (normal_tv.col_lst != null) || (normal_tv.flashback_query != null)
                || (normal_tv.pivot != null) || (normal_tv.unpivot != null)) {
            return;
        }
        npar_select_stmt_t derive_select_stmt = normal_tv.derived_table;
        //child level query_exp
        if (derive_select_stmt.subquery.type != 0) {
            return;
        }
        npar_query_exp_t child_query_exp = derive_select_stmt.subquery.query_exp;
        //begin to pullup derived table
        if (cur_query_exp.top_option != null) {
            if (child_query_exp.top_option != null)
                return;
            child_query_exp.top_option = cur_query_exp.top_option;
        }
        if (cur_query_exp.with_clause_null != null) {
            if (child_query_exp.with_clause_null != null)
                return;
            child_query_exp.with_clause_null = cur_query_exp.with_clause_null;
        }
        if (cur_query_exp.all_distinct_flag == 374) {
            child_query_exp.all_distinct_flag = 374;
        }

        //reset select stmt
        select_stmt.order_by_null = derive_select_stmt.order_by_null;
        select_stmt.top_option = derive_select_stmt.top_option;
        select_stmt.for_update_null = derive_select_stmt.for_update_null;
        npar_query_exp_t new_parent = cur_query_exp.parent;
        if (new_parent != null) {
            lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(new_parent.lst_child);
            while (lst_node != null) {
                if (lst_node.data == cur_query_exp) {
                    lst_node.data = child_query_exp;
                }
                lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
            }
        }
        if (cur_query_exp.hint_list != null) {
            if (child_query_exp.hint_list == null) {
                child_query_exp.hint_list = new dm_lst_t();
                DM_LIST_INIT(child_query_exp.hint_list);
            }
            lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(cur_query_exp.hint_list);
            while (lst_node != null) {
                dm_lst_node_t tmp_node = new dm_lst_node_t();
                tmp_node.data = lst_node.data;
                tmp_node.flag = lst_node.flag;
                DM_LIST_ADD_LAST(child_query_exp.hint_list, tmp_node);
                lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
            }
        }
        select_stmt.subquery = derive_select_stmt.subquery;
        select_stmt.subquery.query_exp.parent = new_parent;
    }

    /**
     * @param nexp
     * @return 0 - success
     * @brief if rollup or cube exp list contains a null exp, return -2007
     */
    int npar_check_rollup_cube_exp_valid(nexp_t nexp) {
        dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(nexp.info.e_lst);
        while (lst_node != null) {
            dm_lst_t lst = (dm_lst_t) lst_node.data;
            dm_lst_node_t exp_node = (dm_lst_node_t) DM_LIST_GET_FIRST(lst);
            while (exp_node != null) {
                if (exp_node.data == null) {
                    return -2007;
                }
                exp_node = (dm_lst_node_t) DM_LIST_GET_NEXT(exp_node);
            }
            lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
        }
        return 0;
    }

    /**
     * @brief create a sel clause app
     */
    npar_sel_clause_app_t npar_build_sel_clause_app(lpca_t lpca, Object order_by, Object for_udpate, Object limit_option) {

        npar_sel_clause_app_t sel_app = new npar_sel_clause_app_t();
        sel_app.order_by = order_by == null ? null : (npar_order_by_t) order_by;
        sel_app.for_update = for_udpate;
        sel_app.top_option = limit_option == null ? null : (npar_top_option_t) limit_option;

        return sel_app;
    }

    Object npar_json_fun_tail_create(lpca_t lpca, Object returning_null, Object pretty_null, Object array_wrapper_null, Object error_handle_null, Object error_def_null) {
        if (returning_null == null && (pretty_null == null || (int) pretty_null == 0) && (array_wrapper_null == null || (int) array_wrapper_null == 0)
                && (error_handle_null == null || ((int) ((dm_lst_node_t) error_handle_null).flag == 0)) && error_def_null == null) {
            return null;
        }
        nexp_json_fun_tail_t fun_tail = new nexp_json_fun_tail_t();
        fun_tail.returning_null = returning_null != null ? returning_null : null;
        fun_tail.pretty_null = pretty_null != null ? pretty_null : null;
        fun_tail.array_wrapper_null = array_wrapper_null != null ? array_wrapper_null : null;
        fun_tail.error_handle_null = error_handle_null != null ? error_handle_null : null;
        fun_tail.error_def_null = error_def_null != null ? error_def_null : null;
        return fun_tail;
    }

    dm_lst_node_t npar_cpkg_def_proc_create_lst_node(npar_cpkg_def_proc_t defProc, int type) {
        npar_stmt_t cpkgDefProcStmt = npar_stmt_create(lpca, lpca.v_heap_par, 1111);
        cpkgDefProcStmt.info.cpkg_def_pro_stmt = defProc;
        dm_lst_node_t lst_node = new dm_lst_node_t();
        lst_node.data = cpkgDefProcStmt;
        lst_node.flag = type;
        return lst_node;
    }

    npar_cpkg_def_proc_t npar_cpkg_def_proc_create(lpca_t lpca, Object heap, Object is_proc, Object name, Object fun_type, Object static_flag,
                                                   Object inherit_option, Object param_def_list, Object plsql_datatype) {
        npar_cpkg_def_proc_t proc;
        proc = new npar_cpkg_def_proc_t();
        if (lpca != null) {
            Position p = nlex_get_pos(lpca);
            proc.lineno = p.getLine_no();
        } else {
            proc.lineno = -1;
        }
        proc.is_proc = (Boolean) toT(is_proc);
        proc.name = (String) toT(name);

        proc.fun_type = (Integer) (toT(fun_type));
        proc.static_flag = (Boolean) toT(static_flag);
        proc.inherit_option = (dm_lst_t) toT(inherit_option);
        proc.param_def_list = (dm_lst_t) toT(param_def_list);

        if (!proc.is_proc)
            proc.plsql_datatype = (npar_plsql_datatype_t) toT(plsql_datatype);

        return proc;
    }
}
