package dm.parse;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.lpca.lpca_t;
import dm.nexp.nbexp_between_t;
import dm.nexp.nbexp_contains_t;
import dm.nexp.nbexp_exp_lst_t;
import dm.nexp.nbexp_like_t;
import dm.nexp.nbexp_lst_lsts_t;
import dm.nexp.nbexp_lst_subquery_t;
import dm.nexp.nbexp_subquery_t;
import dm.nexp.nbexp_t;
import dm.nexp.nexp_contain_t;
import dm.nexp.nexp_sql_param_t;
import dm.nexp.nexp_t;
import dm.npar.npar_create_trig_ordering_t;
import dm.npar.npar_create_trig_stmt_t;
import dm.npar.npar_create_type_stmt_t;
import dm.npar.npar_decl_plsql_type_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_select_item_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;

public class npar_action extends npar_base
{

    public npar_stmt_t
    npar_stmt_ctrig_create(
            lpca_t		lpca,
	Object		heap,

	boolean	is_tv,	/* if TRUE, then tv trig*/
	int 	token_offset,
	boolean	replace_option,
	dm_lst_t		full_trig_name,
	char	exe_type,
	dm_lst_t		event_lst,
	boolean	local_option,
	dm_lst_t		full_obj_name,
	boolean	encrypt_flag,
	Object		raft_name,
	dm_lst_t ref_def,
	Object		rs_flag,
	Object		when_option,
	boolean	flag,
	Object		blk,
	Object		follows_info
            )
    {
        npar_create_trig_stmt_t	ctrig;

        ctrig = new npar_create_trig_stmt_t();
        ctrig.is_tv_trig = is_tv;
        ctrig.replace_option = replace_option;
        ctrig.full_trig_name = full_trig_name;

        ctrig.exe_type = exe_type;
        ctrig.event_lst = event_lst;
        ctrig.full_obj_name = full_obj_name;
        ctrig.encrypt_flag = encrypt_flag;
        ctrig.raft_name = (String) toT(raft_name);
        ctrig.ref_def = ref_def;
        ctrig.rs_flag = rs_flag;
        ctrig.when_option = when_option;

        ctrig.blk = blk;
        ctrig.ddl_info.ddl_offset = token_offset;
        ctrig.enable_flag = flag;
        ctrig.local_option = local_option;

        ctrig.ordering_clause =  (npar_create_trig_ordering_t)toT(follows_info);


        npar_stmt_t stmt = npar_stmt_create(lpca, heap, 116);
        stmt.info.create_trig_stmt = ctrig;

        return stmt;
    }

    public npar_stmt_t
    npar_create_type_stmt_create_2(
            lpca_t		lpca,
	Object		heap,
	dm_lst_t		type_name,
	boolean	with_encryption,
	boolean	replace_option,
	npar_decl_plsql_type_t  plsql_type_def,
	int	ddl_offset
            )
    {
        npar_create_type_stmt_t	create_type;

        create_type = new npar_create_type_stmt_t();
        create_type.tag = 2;
        create_type.full_name	 = type_name;
        create_type.replace_option	= replace_option;
        create_type.plsql_type_def	= plsql_type_def;
        create_type.with_encryption	= with_encryption;
        create_type.ddl_info.ddl_offset	= ddl_offset;
        npar_stmt_t stmt = npar_stmt_create(lpca, heap, 137);
        stmt.info.create_type_stmt = create_type;

        return stmt;
    }

    public static void
    npar_disable_reg_lit(lpca_t lpca)
    {
        if (ini_get_value(null, 85) != 3)
            lpca.need_reg_lit = 0;
    }
    public nexp_t
    nexp_sqlparam_create_1(
	Object		heap,

	dm_lst_t			    lst,		/* dm_lst_nexp_t */
	int lex_seq_no
            )
    {
        nexp_t		e;
        dm_lst_node_t 	lst_node;

        e = nexp_create(heap, 7);
        e.info.sql_param = new nexp_sql_param_t();
        e.info.sql_param.fmt = 1;
        e.info.sql_param.seq_no = lex_seq_no;
        e.info.sql_param.param = null;
        e.info.sql_param.lit_bind = null;

        if (lst != null) {
            lst_node = new dm_lst_node_t();
            lst_node.data = (Object)e;
            DM_LIST_ADD_LAST(lst, lst_node);
        }

        return e;
    }
    public int
    npar_reg_stmt_param_name(
            Object lpca_in,String name
            )
    {

        lpca_t lpca = (lpca_t)lpca_in;

        dm_lst_node_t 	lst_node;
	int seqno = lpca.lex_sqlpara_seqno++;
        lst_node = new dm_lst_node_t();
        lst_node.data = (Object)name;
        lst_node.flag=(int)seqno;
        DM_LIST_ADD_LAST(lpca.param_name_list, lst_node);
        return seqno;
    }

    public nexp_t
    nexp_sqlparam_create_2(
	Object		heap,

	dm_lst_t			    lst,		/* dm_lst_nexp_t */
	String id,
        int    lex_seq_no
            )
    {
        nexp_t			e;

        dm_assert(lst != null);
        e = nexp_create(heap, 7);
        e.info.sql_param=new nexp_sql_param_t();
        e.info.sql_param.fmt = 2;
        e.info.sql_param.name = (String) id;
        e.info.sql_param.seq_no = lex_seq_no;
        e.info.sql_param.param = null;
        e.info.sql_param.lit_bind = null;
        dm_lst_node_t lst_node = new dm_lst_node_t();
        lst_node.data = (Object)e;
        DM_LIST_ADD_LAST(lst, lst_node);

        return e;
    }

    public nexp_t
    nexp_sqlparam_create_3(
	Object		heap,

	dm_lst_t 			    lst,		/* dm_lst_nexp_t */
	int		    	lt_int,		/* LITERAL order no */
	String id,
        int lex_seq_no
            )
    {
        nexp_t		e;

        dm_assert(lst != null);
        e = nexp_create(heap, 7);
        e.info.sql_param=new nexp_sql_param_t();
        e.info.sql_param.fmt = 4;
        e.info.sql_param.name = id;
        e.info.sql_param.seq_no = lt_int;
        e.info.sql_param.param = null;
        e.info.sql_param.lit_bind = null;
        dm_lst_node_t lst_node = new dm_lst_node_t();
        lst_node.data = (Object)e;
        DM_LIST_ADD_LAST(lst, lst_node);

        return e;
    }
    public nexp_t
    nexp_contain_and_create(
	Object	heap,
	nexp_t e1,
	nexp_t e2
            )
    {
        nexp_t		nexp;
        nexp_contain_t  ee;
        nexp = nexp_create(heap, 42);
        nexp.info.contain = new nexp_contain_t();
        ee = nexp.info.contain;
        ee.e1 = e1;
        ee.e2 = e2;
        ee.type = 42;
        return nexp;
    }

    public nexp_t
    nexp_contain_or_create(
	Object	heap,
	nexp_t e1,
	nexp_t e2
            )
    {
        nexp_t		nexp;
        nexp_contain_t  ee;
        nexp = nexp_create(heap, 41);
        nexp.info.contain = new nexp_contain_t();
        ee = nexp.info.contain;
        ee.e1 = e1;
        ee.e2 = e2;
        ee.type = 41;
        return nexp;
    }

    public nexp_t
    nexp_contain_andnot_create(
	Object	heap,
	nexp_t e1,
	nexp_t e2
            )
    {
        nexp_t		nexp;
        nexp_contain_t  ee;
        nexp = nexp_create(heap, 40);
        nexp.info.contain = new nexp_contain_t();
        ee = nexp.info.contain;
        ee.e1 = e1;
        ee.e2 = e2;
        ee.type = 40;
        return nexp;
    }

    public nexp_t
    nexp_contain_or_create_with_list(
	Object	heap,
	dm_lst_t lst                    /*	list of nexp_t, at least two */
            )
    {
        nexp_t	     nexp1;
        nexp_t	     nexp2;
        dm_lst_node_t lst_node;
        dm_assert(lst != null && DM_LIST_GET_LEN(lst) >= 2);
        lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(lst);
        nexp1 = (nexp_t)lst_node.data;
        for (
                ;
                (lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node)) != null;
                )
            {
                nexp2 = (nexp_t)lst_node.data;
                nexp1=nexp_contain_or_create(heap, nexp1, nexp2);
            }
        return nexp1;
    }

    public nbexp_t nbexp_isof_type_element(Object heap, nexp_t e1, dm_lst_t name_list)
    {
        dm_lst_node_t node = null;
        String tmp_name;
        nexp_t schname_nexp = null, typename_nexp = null;
        dm_assert(name_list != null);

        int name_lvl = DM_LIST_GET_LEN(name_list);
        if (name_lvl == 1)
        {
            node = (dm_lst_node_t)DM_LIST_GET_FIRST(name_list);
            tmp_name = (String)node.data;
            if (dm_strlen(tmp_name) == 0)
            {
                return null;
            }

            schname_nexp = nexp_null_create(heap);
            typename_nexp = nexp_lt_string_create(heap, tmp_name);
        }
        else if (name_lvl == 2)
        {
            node = (dm_lst_node_t)DM_LIST_GET_FIRST(name_list);
            tmp_name = (String)node.data;
            if (dm_strlen(tmp_name) == 0)
            {
                return null;
            }

            schname_nexp = nexp_lt_string_create(heap, tmp_name);
            node = (dm_lst_node_t)DM_LIST_GET_NEXT(node);
            tmp_name = (String)node.data;
            if (dm_strlen(tmp_name) == 0)
            {
                return null;
            }

            typename_nexp = nexp_lt_string_create(heap, tmp_name);
        }
        else
        {
            return null;
        }

        /* build function call */
        tmp_name += "ISOF_TYPE";

        nexp_t ret_nexp = nexp_invocation_create_3(heap,
                null,
                tmp_name,
                e1,
                schname_nexp,
                typename_nexp,
                false);

        return nbexp_exp_create(heap, ret_nexp);
    }
    public nbexp_t
    nbexp_is_json_create(Object heap,
            nexp_t e1,
            boolean strict_flag, boolean unique_flag)
    {
        String method_name="ISJSON";
	nbexp_t  	nbexp;
        nexp_t strict_nexp = nexp_lt_integer_create(heap,(strict_flag)?1:0);
        nexp_t unique_nexp = nexp_lt_integer_create(heap,(unique_flag)?1:0);

	nexp_t	ret_nexp = nexp_invocation_create_3(
			heap, null, method_name, e1, strict_nexp,unique_nexp, false);

         nbexp = nbexp_exp_create(heap, ret_nexp);
        return nbexp;
    }
    public nbexp_t
    nbexp_isof_type_create(lpca_t lpca, nexp_t e1, dm_lst_t type_element_list)
    {
        nbexp_t ret_bexp = null, one_bexp = null;
        dm_lst_node_t type_element = null;
        OMG.mem_heap_t heap = (OMG.mem_heap_t) lpca.v_heap_par;
        dm_assert(type_element_list != null);

        for (type_element = (dm_lst_node_t)DM_LIST_GET_FIRST(type_element_list);
                type_element != null ;
                type_element = (dm_lst_node_t)DM_LIST_GET_NEXT(type_element))
        {
            one_bexp = nbexp_isof_type_element(heap, e1, (dm_lst_t)type_element.data);
            if (null == one_bexp)
            {
                return null;
            }

            /* if ret_bexp is not empty, create or bexp. if create error, return null for error */
            if (null == ret_bexp)
            {
                ret_bexp = one_bexp;
            }
            else
            {
                ret_bexp = nbexp_or_create(lpca, null, heap, ret_bexp, one_bexp);
                if (null == ret_bexp)
                {
                    return null;
                }
            }
        }
        return ret_bexp;
    }

    public nbexp_t
    nbexp_in_lst_create(
	Object	heap,
	nexp_t e1,               /*	left expression */
	dm_lst_t lst
            )
    {
        nbexp_t	b;
        b = nbexp_create(heap, 11);
        b.info.exp_lst = new nbexp_exp_lst_t();
        b.info.exp_lst.exp = e1;
        b.info.exp_lst.lst = lst;
        b.info.exp_lst.not_constv = false;
        b.info.exp_lst.type = 11;
        return b;
    }

    public nbexp_t nbexp_contains_create(Object heap, nexp_t e, nexp_t exp)
    {
        nbexp_t b = nbexp_create(heap, 0);
        b.info.contains = new nbexp_contains_t();

        b.info.contains.contains_exp = exp;
        b.info.contains.e = e;
        b.info.contains.rowid_e = null;
        b.info.contains.cti_id = 0;
        return b;
    }
    public void
    npar_push_down_top_option(npar_select_stmt_t stmt)
    {
        if(stmt.top_option != null)
        {
            if (stmt.subquery.type == 0)
            {
                stmt.subquery.query_exp.top_option = stmt.top_option;
                stmt.subquery.query_exp.top_option.limit_flag = 16;
            }
            else
            {
                stmt.subquery.top_option = stmt.top_option;
                stmt.subquery.top_option.limit_flag = 16;
            }
            stmt.top_option = null;
        }
    }
    public npar_subquery_t
    npar_encapsulate_select_stmt_with_paran(lpca_t lpca,npar_select_stmt_t select_stmt)
    {
        npar_subquery_t sub_query;
        if( select_stmt.order_by_null != null &&
                select_stmt.subquery.type == 0 &&
                select_stmt.subquery.query_exp.top_option != null)
        {
            npar_query_exp_t new_query_exp;
            Object parent = lpca.curr_query_exp;

            // The query expression nesting depth must stay below 60 before a new level is added.
            dm_assert(DM_LIST_GET_LEN(lpca.query_exp_stack) < 60);

            new_query_exp =  new npar_query_exp_t();

            // The new level takes the old expression's place in the parent's child list, and then
            // becomes the old expression's parent. The result is parent -> new_query_exp -> old
            // query_exp.
            npar_find_need_modified_subquery(lpca, (npar_query_exp_t)parent, select_stmt.subquery.query_exp, new_query_exp);
            new_query_exp.parent = (npar_query_exp_t)parent;

            select_stmt.subquery.query_exp.parent = new_query_exp;

            /* add select item into new_query_exp */
            npar_select_item_t item  =  new npar_select_item_t();
            item.type = 1;
            DM_LST_APPEND(new_query_exp.select_item_list, item, null);

            npar_normal_tv_t normal_tv = new npar_normal_tv_t();
            normal_tv.tvnode = null;
            normal_tv.tag = 1;
            normal_tv.derived_table = select_stmt;
            normal_tv.alias_name = null;
            normal_tv.flashback_query=null;
            dm_lst_node_t lst_node = new dm_lst_node_t();
            lst_node.data = normal_tv;
            // The single FROM entry is the original select statement, tagged 'N' as a normal table
            // view.
            lst_node.flag = (int)'N';

            dm_lst_t lst = new dm_lst_t();
            DM_LIST_ADD_LAST(lst, lst_node);
            new_query_exp.from_clause_null = (dm_lst_t)lst;

            sub_query = new npar_subquery_t();
            sub_query.type = 0;
            sub_query.query_exp = (npar_query_exp_t)new_query_exp;
            sub_query.with_paran = false;
            return sub_query;
        }

        return select_stmt.subquery;
    }

    public  boolean
    npar_find_need_modified_subquery(lpca_t lpca, npar_query_exp_t parent,
            npar_query_exp_t curr_query_exp, npar_query_exp_t new_query_exp)
    {
        if(parent == null)
        {
            return true;
        }

        dm_lst_node_t lst_node;

        for(lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(parent.lst_child);lst_node != null;lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node) )
        {
            if( lst_node.data == curr_query_exp )
            {
                dm_lst_node_t new_lst_node = new dm_lst_node_t();
                new_lst_node.data = (Object)new_query_exp;

                // Insert before remove, so that lst_node is still linked when it serves as the
                // anchor for the new node.
                DM_LIST_INSERT_AFTER(parent.lst_child, lst_node, new_lst_node);
                DM_LIST_REMOVE(parent.lst_child, lst_node);
                return true;
            }
        }

        // Reaching here means curr_query_exp was not a child of parent, which breaks the tree kept
        // in lst_child.
        dm_assert(false);

        return false;

    }

    public nbexp_t
    nbexp_in_subquery_create(
	Object	heap,
	nexp_t exp,              /*	left expression */
	npar_subquery_t subquery,
	boolean	not_flag,
        npar_select_stmt_t select_stmt
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 4);

        b.info.subquery = new nbexp_subquery_t();
        b.info.subquery.e = exp;
        b.info.subquery.subquery = subquery;
        b.info.subquery.not_flag = not_flag;
        b.info.subquery.order_by_null = select_stmt.order_by_null;
        b.info.subquery.for_update_null = select_stmt.for_update_null;
        b.info.subquery.top_option = select_stmt.top_option;
        b.info.subquery.type = 4;
        return b;
    }


    public  nbexp_t
    nbexp_lst_in_subquery_create(
	Object	heap,
	dm_lst_t lst,
	npar_subquery_t subquery,
	boolean	not_flag,
	npar_select_stmt_t select_stmt
            )
    {
        nbexp_t b;
        b = nbexp_create(heap, 5);

        b.info.lst_subquery = new nbexp_lst_subquery_t();
        b.info.lst_subquery.e_lst = lst;
        b.info.lst_subquery.subquery = subquery;
        b.info.lst_subquery.not_flag = not_flag;
        b.info.lst_subquery.order_by_null = select_stmt.order_by_null;
        b.info.lst_subquery.for_update_null = select_stmt.for_update_null;
        b.info.lst_subquery.top_option = select_stmt.top_option;
        b.info.lst_subquery.type = 5;

        return b;
    }


    public  nbexp_t
    nbexp_lst_ops_subquery_create(
		Object	heap,
		dm_lst_t lst,
		int ops,
		npar_subquery_t subquery,
		int query_any_options
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 6);

        b.info.lst_subquery = new nbexp_lst_subquery_t();
        b.info.lst_subquery.e_lst = lst;
        b.info.lst_subquery.subquery = subquery;
        b.info.lst_subquery.ops = ops;
        b.info.lst_subquery.any_options = query_any_options;
        b.info.lst_subquery.type = 6;

        return b;
    }

    public  nbexp_t
    nbexp_lst_ops_lst_create(
	Object	heap,
	dm_lst_t lst,
	int ops,
	dm_lst_t value_lst_set,
	int query_any_options
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 7);

        b.info.lst_lsts = new nbexp_lst_lsts_t();
        b.info.lst_lsts.e_lst = lst;
        b.info.lst_lsts.lsts = value_lst_set;
        b.info.lst_lsts.ops = ops;
        b.info.lst_lsts.any_options = query_any_options;
        b.info.lst_lsts.not_constv = false;
        b.info.lst_lsts.multi_in_sss = false;
        return b;
    }


    public  nbexp_t
    nbexp_ops_subquery_create(
	Object	heap,
	nexp_t e1,
	int ops,
	int query_any_options,
	npar_subquery_t subquery
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 8);
        b.info.subquery = new nbexp_subquery_t();
        b.info.subquery.any_options = query_any_options;

        b.info.subquery.e = e1;
        b.info.subquery.ops =  ops;
        b.info.subquery.subquery = subquery;

        b.info.subquery.type = 8;

        return b;
    }
    public  nbexp_t
    nbexp_exists_create(
	Object	heap,
	npar_subquery_t subquery,
	npar_select_stmt_t stmt
            )
    {
        nbexp_t		   b;
        b = nbexp_create(heap, 9);
        b.info.subquery = new nbexp_subquery_t();
        b.info.subquery.subquery = subquery;
        b.info.subquery.not_flag = false;
        b.info.subquery.order_by_null = stmt.order_by_null;
        b.info.subquery.type = 9;

        // The subquery has already been stored in b, so this in-place rewrite is seen through b.
        nbexp_exists_cut_sel_item(heap, subquery);
        return b;
    }
    public  void
    nbexp_exists_cut_sel_item(
	Object			heap,
	npar_subquery_t subquery
            )
    {
        do
        {
            if (subquery.type != 0)
            {
                break;
            }
            npar_query_exp_t query_exp = subquery.query_exp;

            if (DM_LIST_GET_LEN(query_exp.select_item_list) != 1)
            {
                break;
            }

            dm_lst_node_t	lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(query_exp.select_item_list);

            npar_select_item_t sel_item = (npar_select_item_t)lst_node.data;
            if ((sel_item.type != 1) && (sel_item.type != 3))
            {
                break;
            }

            if (nexp_has_nexp_type((nexp_t)sel_item.exp, 8192, 0))
            {
                break;
            }

            /* set the sel item, and then subquery will be build from this set item */
            sel_item.type = 2;
            sel_item.exp = nexp_lt_integer_create(heap, 1);

        } while(false);
    }

    public  nbexp_t
    nbexp_ops_lst_create(
		Object heap,
		nexp_t e1,
		int ops,
		int query_any_options,
		dm_lst_t lst
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 10);

        b.info.exp_lst = new nbexp_exp_lst_t();
        b.info.exp_lst.any_options = query_any_options;
        b.info.exp_lst.exp = e1;
        b.info.exp_lst.ops = ops;

        b.info.exp_lst.lst = lst;
        b.info.exp_lst.type = 10;

        return b;
    }

    public nbexp_t
    nbexp_between_create(
	Object	heap,
	nexp_t e1,               /*	left exp */
	nexp_t e2,               /*	left bound exp */
	nexp_t e3                /* 	right bound exp */
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 12);

        b.info.between = new nbexp_between_t();
        b.info.between.e1 = e1;
        b.info.between.e2 = e2;
        b.info.between.e3 = e3;

        return b;
    }



    public  nbexp_t
    nbexp_like_create_without_opt(
		Object heap,
		nexp_t e1,               /* 	left exp */
		nexp_t e2,               /* 	pattern exp */
		nexp_t e3                /*	escape expression */
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 15);

        b.info.like = new nbexp_like_t();
        b.info.like.e1 = e1;
        b.info.like.e2 = e2;
        b.info.like.e3 = e3;

        return b;
    }

    public  nbexp_t
    nbexp_like_create(
		Object heap,
		nexp_t e1,               /* 	left exp */
		nexp_t e2,               /* 	pattern exp */
		nexp_t e3                /*	escape expression */
            )
    {
        nbexp_t		b;
        b = nbexp_create(heap, 15);

        b.info.like = new nbexp_like_t();
        b.info.like.e1 = e1;
        b.info.like.e2 = e2;
        b.info.like.e3 = e3;
        b = nbexp_like_opt_to_is_null(heap, b);
        return b;
    }

    public nbexp_t nbexp_like_opt_to_is_null(Object heap, nbexp_t b)
    {
        return b;
    }

    public boolean
    nexp_is_percent(
	nexp_t		nexp
            )
    {
        if (nexp.type == 31
                && nexp.pha_flag == 0
                && nexp.info.v_str != null
                && !strcmp(nexp.info.v_str, "%"))
            {
                return true;
            }
        return false;
    }

}
