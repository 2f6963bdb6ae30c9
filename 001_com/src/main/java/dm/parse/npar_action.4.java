package dm.parse;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.dmcode_t;
import dm.lpca.lpca_t;
import dm.nblk.nblk_t;
import dm.nexp.nbexp_t;
import dm.nexp.nexp_argument_lst_t;
import dm.nexp.nexp_grouping_t;
import dm.nexp.nexp_invocation_t;
import dm.nexp.nexp_t;
import dm.npar.npar_alter_table_action_t;
import dm.npar.npar_break_stmt_t;
import dm.npar.npar_column_def_t;
import dm.npar.npar_continue_stmt_t;
import dm.npar.npar_decl_stmt_t;
import dm.npar.npar_exe_using_lst_t;
import dm.npar.npar_exec_stmt_t;
import dm.npar.npar_for_initializer_t;
import dm.npar.npar_keep_clause_t;
import dm.npar.npar_local_vtype_t;
import dm.npar.npar_print_stmt_t;
import dm.npar.npar_refs_spec_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_variable_declarator_t;

public class npar_action extends npar_base
{

    public npar_for_initializer_t npar_plsql_for_initializer_create(
        lpca_t lpca,
        String variable_name, 
        String chk_tmp_var_name,
        boolean reverse_flag,
        nexp_t exp1,
        nexp_t exp2) {
        nexp_t init_exp;
        nexp_t chk_exp;
        
        // In reverse the loop starts at exp2 and is checked against exp1.
        if (!reverse_flag)
        {
            init_exp = exp1;
            chk_exp = exp2;
        }
        else
        {
            init_exp = exp2;
            chk_exp = exp1;
        }

        npar_stmt_t lvd = npar_plsql_for_init_stmt_create(lpca.v_heap_par, variable_name, init_exp);

        npar_for_initializer_t for_init = new npar_for_initializer_t();
        // An immediate bound can be compared directly (tag 1, a single declaration). Otherwise tag
        // 3 holds two declarations in order: the loop variable first, then the temporary holding
        // the bound.
        if (nexp_is_imd(chk_exp))
        {
            for_init.tag = 1;
            for_init.p = lvd;
        }
        else
        {
            /* a non-immediate bound is evaluated once into a temporary variable */
        	dm_lst_t stmt_exp_list = new dm_lst_t();
        	dm_lst_node_t lst_node;

            DM_LIST_INIT(stmt_exp_list);
	
	
            lst_node = new dm_lst_node_t();
            lst_node.data = lvd;
            DM_LIST_ADD_LAST(stmt_exp_list, lst_node);
            lvd = npar_plsql_for_init_stmt_create(lpca.v_heap_par, chk_tmp_var_name, chk_exp);
    
            lst_node = new dm_lst_node_t();
            lst_node.data = lvd;
            DM_LIST_ADD_LAST(stmt_exp_list, lst_node);
            for_init.tag = 3;
            for_init.p = stmt_exp_list;
        }

        return for_init;
    }

    /**
     * Pairs with a tag 3 initializer: compares the loop variable with the temporary rather than
     * the bound expression.
     */
    public nbexp_t npar_plsql_for_condition_create_2(
        lpca_t lpca,
        Object varialbe_name, 
        String chk_tmp_var_name,
        boolean reverse_flag) {
        nexp_t id_exp = nexp_member_create(lpca.v_heap_par, (String)varialbe_name);

        int op = reverse_flag?1014:1013;

        nexp_t exp = nexp_member_create(lpca.v_heap_par, chk_tmp_var_name);

        nbexp_t for_con = nbexp_ops_exp_create(lpca.v_heap_par, id_exp, exp, op);

        return for_con;

    }

    public npar_stmt_t npar_plsql_for_init_stmt_create(Object heap, String varialbe_name, nexp_t exp)
    {
    	dm_lst_t stype;
    	dm_lst_node_t lst_node;
        dm_lst_node_t var_node;
        dm_lst_t var_lst;
        npar_local_vtype_t lv_type;
        npar_variable_declarator_t v;
        
        stype = new dm_lst_t();
        DM_LIST_INIT(stype);

        lst_node = new dm_lst_node_t();
        lst_node.data = 765;
        lst_node.flag = "B";
        DM_LIST_ADD_LAST(stype, lst_node);

        lv_type = new npar_local_vtype_t();
        lv_type.tag = 2;
        lv_type.type = stype;

        v = new npar_variable_declarator_t();
        v.name = varialbe_name;
        v.n_rank = 0;
        v.tag = 2;

        var_lst = new dm_lst_t();
        DM_LIST_INIT(var_lst);
        // The declarator's initializer list holds exp as its only element.
        NLST_NODE_ADD(heap, var_lst, exp);
        v.e_lst = var_lst;

        var_node = new dm_lst_node_t();
        var_node.data = v;
        var_lst = new dm_lst_t();
        DM_LIST_ADD_LAST(var_lst, var_node);

        // Declared with tag 1 and no parse context.
        return npar_stmt_decl_create((lpca_t)null, heap, 1, lv_type, var_lst);
    }

    public nbexp_t npar_plsql_for_condition_create(lpca_t lpca, Object varialbe_name, boolean reverse_flag, nexp_t exp1, nexp_t exp2)
    {
        nexp_t id_exp = nexp_member_create(lpca.v_heap_par, (String)varialbe_name);

        int op = reverse_flag?1014:1013;

        // Picks the bound opposite to the one the initializer starts from, so reverse checks
        // against exp1.
        nexp_t exp = reverse_flag?exp1:exp2;

        nbexp_t for_con = nbexp_ops_exp_create(lpca.v_heap_par, id_exp, exp, op);

        return for_con;

    }

    public boolean nexp_is_imd(nexp_t exp)
    {
        dm_assert(exp != null);

        /* the immediate kind is cached in const_imd_flag once known */
        if(exp.const_imd_flag == 3 ||
        	exp.const_imd_flag == 4
        )
        	return true;

        // These types are cached as kind 3, and 35 and 33 below as kind 4; any other type returns
        // false and leaves the flag untouched.
        if(
            (exp.type == 27) ||
            (exp.type == 28) ||(exp.type == 29) ||
            (exp.type == 30) ||(exp.type == 31)  ||
            (exp.type == 32) || (exp.type == 36) ||
            (exp.type == 34) || (exp.type == 12) ||
            (exp.type == 50)||
			(exp.type == 51)||
			(exp.type == 52 || exp.type == 64))
        {
            exp.const_imd_flag = 3;
            return true;
        }

        if((exp.type == 35) || (exp.type == 33))
        {
            exp.const_imd_flag = 4;
            return true;
        }

        return false;
    }

    public dm_lst_t npar_plsql_for_iterator_create(
        lpca_t lpca,
        Object varialbe_name, boolean reverse_flag,
        nexp_t exp1,
        nexp_t exp2) {
        // Steps the loop variable by the literal 1, with the operator chosen by direction.
        int op = reverse_flag?1005:1004;
        nexp_t id_exp = nexp_member_create(lpca.v_heap_par, (String)varialbe_name);
        nexp_t e = nexp_lt_integer_create(lpca.v_heap_par, 1);
        npar_stmt_t s = npar_stmt_assignment_create((lpca_t)null, lpca.v_heap_par, id_exp, e, op);

        dm_lst_t iter_lst = new dm_lst_t();
        DM_LST_APPEND(iter_lst, s, null);

        dm_lst_t for_iter = iter_lst;
        return for_iter;
    }

    public npar_stmt_t npar_stmt_decl_create(
        lpca_t lpca,
        Object heap,
        int tag,
        npar_local_vtype_t lv_type,
        dm_lst_t var_lst) {
        npar_stmt_t stmt;
        npar_decl_stmt_t decl_stmt;

        // Tags 4 and 5 are not built here.
        dm_assert(
            (tag != 4) &&
            (tag != 5));

        stmt = npar_stmt_create(lpca, heap, 61);
        decl_stmt = new npar_decl_stmt_t();
        decl_stmt.tag = tag;

        // Tag 3 keeps lv_type as the cursor and ignores var_lst.
        if(tag == 3)
        {
            decl_stmt.cursor = lv_type;
        }
        else
        {
            decl_stmt.lvtype = lv_type;
            decl_stmt.var_lst = var_lst;
        }

        stmt.info.decl_stmt = decl_stmt;
        return stmt;
    }

    public npar_stmt_t npar_stmt_pipe_row_create(lpca_t lpca, Object heap, Object pipe_exp)
    {
        npar_stmt_t stmt;

        stmt = npar_stmt_create(lpca, heap, 78);
        stmt.info.nexp = pipe_exp;

        return stmt;
    }

    public npar_stmt_t npar_stmt_break_create(
        lpca_t lpca,
        nblk_t blk,
        Object heap,
        dm_lst_t jmpstmt_stack,
        boolean isExit,
        Object when) {
        npar_stmt_t stmt;
        dm_lst_node_t lst_node;
        npar_stmt_t try_stmt;
        
        stmt = npar_stmt_create(lpca, heap, 54);
        stmt.info.break_stmt = new npar_break_stmt_t();
        lst_node = (dm_lst_node_t)DM_LIST_GET_LAST(jmpstmt_stack);
        dm_assert(lst_node != null);            
        /* skip enclosing try statements; the first other statement is the break target */
        while(lst_node != null) 
        {            
             try_stmt = (npar_stmt_t)lst_node.data;
             if(try_stmt.stmt_type == 59)
            {
                 // Inside a finally block, jumping across a try statement is refused with null.
                 if(blk.finally_flag)
                {
                     return null;
                }
                NLST_NODE_ADD(heap, stmt.info.break_stmt.lst_trys, try_stmt);                                 
            }
             else
            {
                break;
            }            
            lst_node = (dm_lst_node_t)DM_LIST_GET_PREV(lst_node);                   
         }            
        // null here means the stack held only try statements.
        if(lst_node == null)
        {            
            return null;         
        }         

        stmt.info.break_stmt.break_to = (npar_stmt_t)lst_node.data;
        stmt.info.break_stmt.isExit = isExit;
        stmt.info.break_stmt.when = when;
        return stmt;
    }

    public npar_stmt_t npar_stmt_continue_create(
        lpca_t lpca, 
        nblk_t blk,
        Object heap, 
        dm_lst_t jmpstmt_stack
        ) {
        npar_stmt_t stmt;
        dm_lst_node_t lst_node;
        npar_stmt_t stmt_tmp;
        npar_stmt_t try_stmt;

        stmt = npar_stmt_create(lpca, heap, 55);
        stmt.info.continue_stmt = new npar_continue_stmt_t();
        lst_node = (dm_lst_node_t)DM_LIST_GET_LAST(jmpstmt_stack);
        dm_assert(lst_node != null);
        /* skip enclosing try statements and statements of type 47 */
        while(lst_node != null)
        {
            try_stmt = (npar_stmt_t)lst_node.data;
             if(try_stmt.stmt_type == 59)
            {
                 if(blk.finally_flag)
                {
                    return null;
                 }

                NLST_NODE_ADD(heap, stmt.info.continue_stmt.lst_trys, try_stmt);                                 
            }
             else
            {
                stmt_tmp = (npar_stmt_t)lst_node.data;
                 if(stmt_tmp.stmt_type != 47)
                {
                    break;
                 }               
            }

            lst_node = (dm_lst_node_t)DM_LIST_GET_PREV(lst_node);
        }
        if(lst_node == null)
        {
            return null;
         }
        stmt.info.continue_stmt.continue_to = (npar_stmt_t)lst_node.data;
        return stmt;
    }

    public npar_stmt_t npar_stmt_print_create(lpca_t lpca, Object heap, Object e)
    {
        npar_stmt_t stmt;

        stmt = npar_stmt_create(lpca, heap, 63);
        stmt.info.print_stmt = new npar_print_stmt_t();
        stmt.info.print_stmt.exp = e;
        return stmt;
    }

    public void npar_stmt_exec_create_low(
        Object heap,
        npar_stmt_t stmt, 
        Object e,
        dm_lst_t into_lst,
        npar_exe_using_lst_t using_lst,
        boolean bulk_collect_flag,
        boolean dyn_return_flag) {
        // Replaces any exec info already on stmt.
        stmt.info.exec_stmt = new npar_exec_stmt_t();
        stmt.info.exec_stmt.exp = e;
        stmt.info.exec_stmt.into_lst = into_lst;
        stmt.info.exec_stmt.using_lst = using_lst;
        stmt.info.exec_stmt.bulk_collect_flag = bulk_collect_flag;
        stmt.info.exec_stmt.dyn_return_flag = dyn_return_flag;
    }

    public npar_stmt_t npar_stmt_exec_create(lpca_t lpca, Object heap, Object e,
        dm_lst_t into_lst,
        npar_exe_using_lst_t using_lst, boolean bulk_collect_flag, boolean dyn_return_flag) {
        npar_stmt_t stmt;

        stmt = npar_stmt_create(lpca, heap, 72);
        npar_stmt_exec_create_low(heap, stmt, e, into_lst, using_lst, bulk_collect_flag, dyn_return_flag);
        return stmt;
    }

    public npar_alter_table_action_t npar_alttab_modify_columns(Object lpca_x, dm_lst_t mdf_coldef_lst)
    {
    	npar_alter_table_action_t alttab_act;    
    	dm_lst_node_t lst_node;

        dm_assert (DM_LIST_GET_LEN(mdf_coldef_lst) > 0);

        alttab_act = new npar_alter_table_action_t();

        // One column gives tag 8 with that column alone; more give tag 34 with the whole list. An
        // empty list fails the assert above.
        if (DM_LIST_GET_LEN(mdf_coldef_lst) == 1)
        {
            lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(mdf_coldef_lst);
                     
            alttab_act.tag = 8;
            alttab_act.column_def = (npar_column_def_t)lst_node.data;
        }
        else
        {
            alttab_act.tag = 34;
            alttab_act.column_def_list = mdf_coldef_lst;
        }

        return alttab_act;
    }

    public void npar_set_column_def(lpca_t lpca, Object col_def)
    {
        lpca.column_def = (npar_column_def_t)col_def;
    }

    public void npar_reset_column_def(lpca_t lpca)
    {
        lpca.column_def = null;
    }

    public void npar_reset_refs_spec(lpca_t lpca)
    {
        lpca.refs_spec = null;
    }

    public void npar_set_refs_spec(lpca_t lpca, Object refs_spec)
    {
        lpca.refs_spec = (npar_refs_spec_t)refs_spec;
    }

    public npar_stmt_t npar_call_stmt_create_null_2(
        lpca_t lpca,
        Object heap,
        nexp_t pname_exp,
        String dblink_name,
        dmcode_t code) {
        nexp_t e;
        npar_stmt_t stmt;
        nexp_argument_lst_t arg_lst;

        // code is reset on entry, so a caller sees 0 on success and -2007 only from this call.
        code.code = 0;

        arg_lst = new nexp_argument_lst_t();
        // Type 0 with no list set: a call written without arguments.
        arg_lst.type = 0;
        e = nexp_invocation_create_arglst(heap, pname_exp, arg_lst, dblink_name);

        // A grouping node returned by nexp_invocation_create_arglst is not type 11, so such a name
        // is rejected with -2007.
        if(e == null ||(e.type != 11))
        {
            code.code = -2007;
            return null;
        }

        stmt = npar_stmt_invocation_create(lpca, heap, e);
        return stmt;
    }

    public nexp_t nexp_invocation_create_arglst(
        Object heap,
        nexp_t pexp,
        nexp_argument_lst_t args,
        String dblink_name) {
        dmcode_t  group_flag = new dmcode_t();
        nexp_t e = nexp_create(heap, 11);
        e.info.invocation = new nexp_invocation_t();
        
        nexp_invocation_t ee = e.info.invocation;

        DM_LIST_INIT(ee.lst_tmp_vars);
        ee.in_cnntb_flag = false;

        ee.dblink_name = dblink_name;

        // For GROUPING_ID and GROUP_ID the invocation node built above is dropped and a grouping
        // node (type 60) is returned instead.
        if(nexp_is_need_create_grouping(pexp, group_flag))
        {
        	return nexp_grouping_create(heap, args.lst, group_flag);        	
        }

        ee.e = pexp;
        ee.args = args;

        return e;
    }

    public boolean nexp_invocation_concat_is_need_convert(nexp_t nexp, nexp_argument_lst_t args)
    {
        // Only a type 19 name CONCAT or SF_CONCAT with more than two arguments of list type 1, 2
        // or 9 is nested by nexp_invocation_concat_mulit_params.
        if((nexp.type == 19) &&
        	((NDCT_NAME_CMP(nexp.info.v_str, "CONCAT") == 0) ||(NDCT_NAME_CMP(nexp.info.v_str, "SF_CONCAT") == 0)) &&
        	(DM_LIST_GET_LEN(args.lst) > 2) &&
        	((args.type == 1) ||(args.type == 2) ||(args.type == 9)))
	    return true;
        else
        	return false;

    }

    public void nexp_invocation_concat_mulit_params(Object heap,  nexp_invocation_t ee, nexp_t pexp, nexp_argument_lst_t args)
    {
        int len = DM_LIST_GET_LEN(args.lst);
        dm_assert(len>2);
        int type = args.type;
        int distinct_flag = args.distinct_flag;


        dm_lst_node_t arg_node, arg_node2, lst_node;
        dm_lst_t lst = new dm_lst_t();

        DM_LIST_INIT(lst);


        /* nest the arguments pairwise into two-argument calls until only two remain */
        while (true)
        {
        	arg_node = (dm_lst_node_t)DM_LIST_GET_FIRST(args.lst);

            while (arg_node != null)
            {
            	arg_node2 = (dm_lst_node_t)DM_LIST_GET_NEXT(arg_node);
            	lst_node = nexp_invocation_concat_mulit_params_low(heap,
            		arg_node, arg_node2, type, distinct_flag, pexp.info.v_str);

                DM_LIST_ADD_LAST(lst, lst_node);

                // len counts the arguments of this pass not yet consumed; at 0 the pass ends
                // without a carried argument, at 1 the last one is carried over.
                len -= 2;
                if (len > 1)
                {
                    arg_node = (dm_lst_node_t)DM_LIST_GET_NEXT(arg_node2);

                    continue;
                }
                else
                {
                    if (len == 1)
                    {
                        arg_node2 = (dm_lst_node_t)DM_LIST_GET_NEXT(arg_node2);
                        DM_LIST_ADD_LAST(lst, arg_node2);
                    }
                    break;
                }
            }

            // The next pass reads from args.lst, so it must take over this pass's result before
            // lst is reinitialised below.
            args.lst.count = lst.count;
            args.lst.end = (dm_lst_node_t)lst.end;
            args.lst.start = (dm_lst_node_t)lst.start;

            if (DM_LIST_GET_LEN(lst) == 2)
            {
                // ee is filled only here; three or four arguments finish after one pass.
                ee.e = pexp;
                ee.args = args;
                return;
            }

            len = DM_LIST_GET_LEN(lst);
            DM_LIST_INIT(lst);
            
        }
        
    }

    public dm_lst_node_t nexp_invocation_concat_mulit_params_low(Object heap,
    	dm_lst_node_t node1, dm_lst_node_t node2, int type, int distinct_flag, String memname)
    {   
    	dm_lst_node_t lst_node, new_node1, new_node2;
    	nexp_argument_lst_t args;
    	// Every nested call reuses the outer function name, argument list type and distinct flag.
    	nexp_t exp = nexp_member_create(heap, memname);
    	nexp_t pexp = nexp_create(heap, 11);
        pexp.info.invocation = new nexp_invocation_t();
        nexp_invocation_t ee = pexp.info.invocation;
        
        DM_LIST_INIT(ee.lst_tmp_vars);
        ee.in_cnntb_flag = false;


        args = new nexp_argument_lst_t();

        // Fresh nodes are linked into the new two-argument list, so the original nodes, still
        // walked through next by the caller, keep their links.
        lst_node = new dm_lst_node_t();
        new_node1 = new dm_lst_node_t();
        new_node2 = new dm_lst_node_t();

        new_node1.data = node1.data;
		new_node1.flag = node1.flag;
		new_node1.next = (dm_lst_node_t) node1.next;
        new_node1.prev = (dm_lst_node_t) node1.prev;
                

        new_node2.data = node2.data;
		new_node2.flag = node2.flag;
		new_node2.next = (dm_lst_node_t) node2.next;
        new_node2.prev = (dm_lst_node_t) node2.prev;
        
        DM_LIST_INIT(args.lst);

        DM_LIST_ADD_LAST(args.lst, new_node1);
        DM_LIST_ADD_LAST(args.lst, new_node2);

        args.type = type;
        args.distinct_flag = distinct_flag;
        ee.e = exp;
        ee.args = args;

        lst_node.data = pexp;	
        return lst_node;
    }

    /**
     * Unlike nexp_invocation_create_arglst, no grouping check and no dblink name.
     */
    public nexp_t nexp_invocation_create_arglst_for_keep(
        Object heap,
        nexp_t pexp,
        nexp_argument_lst_t args,
        npar_keep_clause_t keep_clause) {
        nexp_t e = nexp_create(heap, 11);
        e.info.invocation = new nexp_invocation_t();
        nexp_invocation_t ee = e.info.invocation;
        DM_LIST_INIT(ee.lst_tmp_vars);
        ee.in_cnntb_flag = false;

        ee.e = pexp;
        ee.args = args;
        ee.keep_clause = keep_clause;

        return e;
    }

    public boolean nexp_is_need_create_grouping(nexp_t pexp, dmcode_t flag)
    {
        // flag is set only when true is returned; a false result leaves it unchanged.
        if(pexp.type != 19)
        {
            return false;
        }

        else if(NDCT_NAME_CMP(pexp.info.v_str, "GROUPING_ID") == 0)
        {
            setCode(flag, 50);
            return true;
        }
        else if(NDCT_NAME_CMP(pexp.info.v_str, "GROUP_ID") == 0)
        {
            setCode(flag, 51);
            return true;
        }
        else
        {
            return false;
        }

    }

    public nexp_t nexp_grouping_create(Object heap, Object e, dmcode_t flag)
    {
    	nexp_t nexp = nexp_create(heap, 60);
        nexp.info.grouping = new nexp_grouping_t();

        nexp_grouping_t ee = nexp.info.grouping;
        ee.parent = nexp;
        // The code is also kept on the node, narrowed to a char.
        ee.flag = (char)flag.code;

        // Code 49 takes a single expression; 50 and 51 take the argument list. Any other code
        // leaves both and the result type as nexp_create set them.
        if(flag.code == 49)
        {
            ee.grouping_exp = (nexp_t)e;
            nexp.ntype.sql_pl_type = 7;
            nexp.ntype.len = 4;
        }
        else if(flag.code == 50)
        {
            ee.grouping_id_lst = e;
            nexp.ntype.sql_pl_type = 8;
            nexp.ntype.len = 8;
        }
        else if(flag.code == 51)
        {
            ee.grouping_id_lst = e;
            nexp.ntype.sql_pl_type = 7;
            nexp.ntype.len = 4;
        }

        return nexp;
    }

    public npar_stmt_t npar_call_stmt_create_null(
        lpca_t lpca,
        Object heap,
        dm_lst_t full_proc_name,
        String dblink_name,
        dmcode_t code) {
        nexp_t pexp, e;
        npar_stmt_t stmt;
        nexp_argument_lst_t arg_lst;

        code.code = 0;

        arg_lst = new nexp_argument_lst_t();
        arg_lst.type = 0;

        //complex name，like  pkg，nsp descript procedure
        pexp = nexp_plsql_qualified_name_create(heap, full_proc_name);
        e = nexp_invocation_create_arglst(heap, pexp, arg_lst, dblink_name);

        if(e == null ||(e.type != 11))
        {
            code.code = -2007;
            return null;
        }

        stmt = npar_stmt_invocation_create(lpca, heap, e);
        return stmt;
    }

    public npar_stmt_t npar_call_stmt_create_explst(
        lpca_t lpca,
        Object heap,
        dm_lst_t full_proc_name,
        dm_lst_t exp_lst,
        String dblink_name,
        dmcode_t code) {
        nexp_t pexp, e;
        npar_stmt_t stmt;
        nexp_argument_lst_t arg_lst;

        code.code = 0;

        pexp = nexp_plsql_qualified_name_create(heap, full_proc_name);

        arg_lst = new nexp_argument_lst_t();
        // Type 1 carries exp_lst, and npar_call_stmt_create_paramlst uses type 2 with param_lst;
        // the list is stored by reference.
        arg_lst.type = 1;
        arg_lst.lst = exp_lst;
        e = nexp_invocation_create_arglst(heap, pexp, arg_lst, dblink_name);

        if(e == null ||(e.type != 11))
        {
            code.code = -2007;
            return null;
        }

        stmt = npar_stmt_invocation_create(lpca, heap, e);
        return stmt;
    }

    public npar_stmt_t npar_call_stmt_create_paramlst(
        lpca_t lpca,
        Object heap,
        dm_lst_t full_proc_name,
        dm_lst_t param_lst,
        String dblink_name,
        dmcode_t code) {
        nexp_t pexp, e;
        npar_stmt_t stmt;
        nexp_argument_lst_t arg_lst;

        code.code = 0;

        arg_lst = new nexp_argument_lst_t();
        arg_lst.type = 2;
        arg_lst.lst = param_lst;

        pexp = nexp_plsql_qualified_name_create(heap, full_proc_name);
        e = nexp_invocation_create_arglst(heap, pexp, arg_lst, dblink_name);

        if(e == null ||(e.type != 11))
        {
            code.code = -2007;
            return null;
        }

        stmt = npar_stmt_invocation_create(lpca, heap, e);

        return stmt;
    }

    public nexp_t nexp_lneg_create(Object heap, nexp_t e1)
    {
        nexp_t e;

        // Type 1 node with e1 as its only operand.
        e = nexp_create(heap, 1);
        e.info.e = e1;
        return e;
    }

    public void npar_add_lit(lpca_t lpca, Object lit_exp)
    {
    	dm_lst_node_t lst_node;

        // A literal is recorded only while need_reg_lit is 1; any other value is reset to 0 and
        // the literal is dropped.
        if(lpca.need_reg_lit != 1)
        {
            lpca.need_reg_lit = 0;
            return;
        }

        lst_node = new dm_lst_node_t();
        lst_node.data = lit_exp;
        lst_node.flag = null;
        DM_LIST_ADD_LAST(lpca.lit_list, lst_node);
    }
}
