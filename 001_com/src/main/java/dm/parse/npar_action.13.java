package dm.parse;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.dmcode_t;
import dm.lexer.BaseNlex;
import dm.lpca.lpca_t;
import dm.nexp.nbexp_t;
import dm.nexp.nexp_argument_lst_t;
import dm.nexp.nexp_cast_t;
import dm.nexp.nexp_datatype_t;
import dm.nexp.nexp_invocation_t;
import dm.nexp.nexp_t;
import dm.npar.npar_alias_t;
import dm.npar.npar_error_empty_t;
import dm.npar.npar_full_tv_name_t;
import dm.npar.npar_jcol_t;
import dm.npar.npar_jsontab_tv_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_order_by_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_storage_t;
import dm.npar.npar_subquery_t;
import dm.pts.dmstr_t;
import dm.pts.pts_para_t;
import dm.pts_util;

// Parser action helpers that build and adjust expressions for score/contains handling,
// invocations, XML serialization, JSON table columns, and storage checks.
public class npar_action extends npar_base
{
	String pts_sel_item_alias(nexp_t exp)
	{
		pts_para_t pts_para =  new pts_para_t();
		dmstr_t dmstr = null;
		int code;

		dmstr = new dmstr_t();
		 dmstr = pts_util.dmstr_create(null, 1024);
		
		pts_util.pts_init(pts_para, null, dmstr);
		pts_para.lit_para_flag = 1;
		pts_para.sel_item_flag = 135;
		code = pts_util.pts_nexp(pts_para, exp);
		if (!DM_SUCCESS(code))
			return pts_para.toString();

		// Spaces are dropped before the cap, so "a b" becomes "ab", and the name is cut at 128
		// characters before quotes are doubled.
		String item_name = pha_copy_str_skip_space(pts_util.dmstr_getstr(null, dmstr), 128);
		String item_name_fmt = dup_chr(item_name,'"');
		String tmp_buf = String.format("\"%s\"", item_name_fmt );

		return tmp_buf;
	}

	/**
	 * Only the space character is skipped; the result holds at most max_len characters.
	 */
	String pha_copy_str_skip_space(String src_str, int max_len)
	{
		if (src_str == null)
			return null;

		StringBuffer dest_str = new StringBuffer();
		for (int i = 0; i < src_str.length(); i++) {
			if (src_str.charAt(i) != ' ') {
				dest_str.append(src_str.charAt(i));
				if (dest_str.length() >= max_len)
					break;
			}
		}
		return dest_str.toString();
	}

	
	npar_order_by_t npar_alloc_order_by(lpca_t lpca)
	{
		npar_order_by_t order_by = new npar_order_by_t();

		order_by.sql_has_score = false;
		return order_by;
	}
	
	/**
	 * Always returns 0. It acts only on a one-argument SCORE call and only inside an insert,
	 * delete, update, merge or query expression.
	 */
	int nexp_npar_reg_score_if_necessary(lpca_t lpca, nexp_t inv_exp)
	{
		if (!nexp_npar_can_be_score(inv_exp))
			return 0;

		if (lpca.insert_stmt == null && lpca.delete_stmt == null
				&& lpca.update_stmt == null && lpca.merge_into_stmt == null
				&& lpca.curr_query_exp == null)
			return 0;

		dm_assert(inv_exp.type == 11);
		inv_exp.info.invocation.can_be_contains = true;

		// Flags every enclosing query expression up the parent chain, not just the innermost one.
		for (npar_query_exp_t select_query_exp = lpca.curr_query_exp;
				select_query_exp != null; select_query_exp = select_query_exp.parent) 
			select_query_exp.sql_has_score = true;

		nexp_t label_exp = ( nexp_t ) (( dm_lst_node_t ) DM_LIST_GET_FIRST(inv_exp.info.invocation.args.lst)).data;

		npar_remove_lit_if_necessary(lpca, label_exp);
		return 0;
	}
	
	/**
	 * Accepts only a type 11 invocation of a type 19 callee named exactly "SCORE" with one
	 * argument that passes the label check.
	 */
	boolean nexp_npar_can_be_score(nexp_t exp)
	{
		Integer score_label = null;
		nexp_invocation_t ee;

		if (exp.type != 11)
			return false;

		ee = exp.info.invocation;
		if (ee.e.type != 19
				|| !("SCORE".equals(ee.e.info.v_str))) {
			return false;
		}

		if (DM_LIST_GET_LEN(ee.args.lst) != 1)
			return false;

		nexp_t label_exp = ( nexp_t ) (( dm_lst_node_t ) DM_LIST_GET_FIRST(ee.args.lst)).data;

		if (!nexp_check_contains_label_valid(label_exp, score_label))
			return false;

		return true;
	}

	/**
	 * The label must be type 27 with a value from 0 to 100000 inclusive; 100001 or -1 is rejected.
	 */
	boolean nexp_check_contains_label_valid(nexp_t label_exp, Integer label_out)
	{
		if (label_exp.type != 27)
			return false;

		Integer score_label = label_exp.info.v_int;
		if (score_label.intValue() < 0 || score_label.intValue() > 100000)
			return false;

		label_out = score_label;

		return true;
	}

	

	/**
	 * A label of -2 means no label expression is built; any other value becomes a literal, while
	 * the raw number is still stored in the node.
	 */
	nexp_t nexp_contains_score_create_with_pse(lpca_t lpca, nexp_t e1,
			nexp_t e2, int label, int pse_label)
	{
		nexp_t label_exp;

		if (label == -2) {
			label_exp  = null ;
		} else {
			label_exp = nexp_lt_integer_create(lpca.v_heap_par, label);
		}

		nexp_t exp = nexp_contains_score_create(lpca, e1, e2, label_exp,
				label);

		exp.info.ctns_score.nth_pse_col = pse_label;

		return exp;
	}

	nexp_t nexp_contains_score_create(lpca_t lpca, nexp_t e1, nexp_t e2,
			nexp_t e3, int label)
	{
		nexp_t e = nexp_create(lpca.v_heap_par, 70);

		e.info.ctns_score.col_exp = e1;
		e.info.ctns_score.query_exp = e2;
		e.info.ctns_score.label_exp = e3;
		e.info.ctns_score.exp_lst = new dm_lst_t() ;
		DM_LIST_INIT(  e.info.ctns_score.exp_lst );
		e.info.ctns_score.rowid_e = null;
		e.info.ctns_score.label = label;
		e.info.ctns_score.cti_id = 0;
		e.info.ctns_score.nth_pse_col = -1;

		npar_remove_lit_if_necessary(lpca, e3);

		return e;
	}

	/**
	 * The label is fixed at -1 because the label comes only from e3.
	 */
	nexp_t nexp_contains_score_create_with_list(lpca_t lpca, nexp_t e1,
			nexp_t e2, nexp_t e3, dm_lst_t lst)
	{
		nexp_t e = nexp_create(lpca.v_heap_par, 70);

		e.info.ctns_score.col_exp = e1;
		e.info.ctns_score.query_exp = e2;
		e.info.ctns_score.label_exp = e3;
		e.info.ctns_score.exp_lst = lst;
		e.info.ctns_score.rowid_e = null;
		e.info.ctns_score.label = -1;
		e.info.ctns_score.cti_id = 0;
		e.info.ctns_score.nth_pse_col = -1;

		npar_remove_lit_if_necessary(lpca, e3);

		return e;
	}

	/**
	 * Only the operand opposite a type 70 node is processed; if both sides are type 70, only e2
	 * is.
	 */
	int nbexp_ops_remove_contains_lit(lpca_t lpca, nbexp_t b)
	{
		if (b.info.ops_exp.e1.type == 70) {
			npar_remove_lit_if_necessary(lpca, b.info.ops_exp.e2);
		} else if (b.info.ops_exp.e2.type == 70) {
			npar_remove_lit_if_necessary(lpca, b.info.ops_exp.e1);
		}

		return 0;
	}

	int npar_clear_lpca_stmt(lpca_t lpca)
	{
		lpca.insert_stmt = null;
		lpca.delete_stmt = null;
		lpca.update_stmt = null;
		lpca.merge_into_stmt = null;
		return 0;
	}

	int npar_reset_order_by_has_score(lpca_t lpca,
			npar_order_by_t order_by)
	{

		// Marks each qualifying ORDER BY item and sets sql_has_score once any item qualifies;
		// other items are left unchanged.
		dm_lst_node_t node = ( dm_lst_node_t ) toT(DM_LIST_GET_FIRST(order_by.order_by_list)) ;
		for (; node != null;  node = ( dm_lst_node_t ) DM_LIST_GET_NEXT(node) ) {
			nexp_t node_exp = ( nexp_t ) node.data ;
			if (nexp_npar_can_be_score(node_exp)) {
				dm_assert(node_exp.type == 11);
				node_exp.info.invocation.can_be_contains = true;
				order_by.sql_has_score = true;

				nexp_t label_exp = ( nexp_t ) (( dm_lst_node_t ) DM_LIST_GET_FIRST(node_exp.info.invocation.args.lst)).data;

				npar_remove_lit_if_necessary(lpca, label_exp);
			}
		}

		return 0;
	}
	

	/**
	 * Only an intersect node (type 4) is touched, and only when setting 497 is 4 or 7.
	 */
	int npar_adjust_intersect_if_necessary(lpca_t lpca, npar_subquery_t subquery)
	{
		int compatible_mode;
		npar_subquery_t subq1;
		npar_subquery_t subq2;
		npar_subquery_t new_subq;

		if (subquery.type != 4)
			return 0;

		compatible_mode = ini_get_value(null, 497);
		if (compatible_mode != 4 && compatible_mode != 7)
			return 0;

		subq1 = subquery.subquery1;
		subq2 = subquery.subquery2;

		// A parenthesised, type 0 or intersect left operand is left as it is.
		if (subq1.with_paran /* parenth_subquery */
				|| subq1.type == 0 /* qs */
				|| subq1.type == 4 /* intersect */) {
			return 0;
		}

		// The new intersect node pairs the left operand's right child with the right operand and
		// keeps the original all_distinct; it then becomes the left operand's right child.
		new_subq = new npar_subquery_t();
		new_subq.type = 4;
		new_subq.all_distinct = subquery.all_distinct;
		new_subq.subquery1 = subq1.subquery2;
		new_subq.subquery2 = subq2;

		subq1.subquery2 = new_subq;
		subquery = subq1;

		return 0;
	}

	

	/**
	 * Returns null if the node cannot be created; when a list is given, the new parameter is
	 * appended to its end.
	 */
	nexp_t nexp_sqlparam_create_4(Object heap, dm_lst_t lst,
			int lex_seq_no)
	{
		dm_lst_node_t lst_node;
		nexp_t e = nexp_create(heap, 7);
		if (e == null)
			return null;

		e.info.sql_param.fmt = 5;
		e.info.sql_param.seq_no = lex_seq_no;
		e.info.sql_param.param = null;
		e.info.sql_param.lit_bind = null;
		e.info.sql_param.peer_param_exp = null;

		if (lst != null) {
			lst_node = new dm_lst_node_t();
			lst_node.data = e;
			lst_node.flag = null;
			DM_LIST_ADD_LAST(lst, lst_node);
		}

		return e;
	}
	

	/**
	 * With no target type the result is handled as type 19. Otherwise exactly one plain type name
	 * is required; unknown names end in -6119.
	 */
	nexp_t nexp_invocation_xmlserialize_create(Object lpca,
			nexp_datatype_t datatype, nexp_t data, nexp_t doc_exp,
			nexp_t encode_exp, nexp_t ver_exp, nexp_t indent_exp,
			nexp_t def_exp, dmcode_t code)
	{
		nexp_t exp_out;
		dm_lst_node_t lst_node;
		int pl_sql_type = -1;
		nexp_t len_exp = null;

		if (datatype == null) {
			pl_sql_type = 19;
		} else {
			if (datatype.tag != 1
					|| DM_LIST_GET_LEN(datatype.dtype) != 1) {
				code.code  =  -6119 ;
				return null;
			}

			lst_node = ( dm_lst_node_t ) DM_LIST_GET_FIRST(datatype.dtype);

			if (lst_node.flag != null && strcmp((String)toT(lst_node.flag), "B")) {
				code.code  =  -6119 ;
				return null;
			}

			String type_name = (String)toT(lst_node.data);

			if (dm_stricmp(type_name, "CLOB")) {
				pl_sql_type = 19;
			} else if (dm_stricmp(type_name, "BLOB")) {
				pl_sql_type = 12;
			} else if (dm_stricmp(type_name, "VARCHAR")) {
				pl_sql_type = 2;

				int length;
				// VARCHAR without a length defaults to 32767; a length option with a tag other
				// than 1 is rejected.
				if (datatype.double_length_option == null) {
					length = 32767;
				} else {
					if (datatype.double_length_option.tag != 1) {
						code.code  =  -6119 ;
						return null;
					}
					length = datatype.double_length_option.v_int1;
				}
				len_exp = nexp_lt_integer_create(lpca, length);
			}
		}

		switch (pl_sql_type) {
		// The CLOB and VARCHAR forms require encode_exp to be type 6 (else -2004) and drop it from
		// the call, so encode_exp must not be null here.
		case 19:
			if (encode_exp.type != 6) {
				code.code  =  -2004 ;
				return null;
			}
			exp_out = nexp_invocation_create_5(lpca, null,
					"XMLSERIALIZE1", data, doc_exp, ver_exp,
					indent_exp, def_exp);

			break;
		case 2:
			if (encode_exp.type != 6) {
				code.code  =  -2004 ;
				return null;
			}
			exp_out = nexp_invocation_create_6(lpca, null,
					"XMLSERIALIZE2", data, doc_exp, len_exp, ver_exp,
					indent_exp, def_exp);

			break;
		// Only the BLOB form passes the encoding through as an argument.
		case 12:
			exp_out = nexp_invocation_create_6(lpca, null,
					"XMLSERIALIZE3", data, doc_exp, encode_exp,
					ver_exp, indent_exp, def_exp);
			break;
		default:
			code.code  =  -6119 ;
			return null;
		}

		return exp_out;
	}
	

	/**
	 * Arguments are appended in the order given, so the callee sees arg1 first.
	 */
	nexp_t nexp_invocation_create_6(Object heap, Object pexp, String method_name,
			nexp_t arg1, nexp_t arg2, nexp_t arg3, nexp_t arg4,
			nexp_t arg5, nexp_t arg6)
	{
		nexp_invocation_t ee;
		nexp_t e = nexp_invocation_create_arglst_unkonwn(heap, pexp,
				method_name, 1);

		ee = e.info.invocation;
		NEXP_ADD_ARG(heap, ee.args.lst, arg1);
		NEXP_ADD_ARG(heap, ee.args.lst, arg2);
		NEXP_ADD_ARG(heap, ee.args.lst, arg3);
		NEXP_ADD_ARG(heap, ee.args.lst, arg4);
		NEXP_ADD_ARG(heap, ee.args.lst, arg5);
		NEXP_ADD_ARG(heap, ee.args.lst, arg6);

		return e;
	}

	/**
	 * The argument and temporary-variable lists are initialised only when type is 1. Returns null
	 * if the callee member cannot be built.
	 */
	nexp_t nexp_invocation_create_arglst_unkonwn(Object heap, Object pexp,
			String method_name, int type)
	{
		nexp_t e = nexp_create(heap, 11);
		e.info.invocation = new nexp_invocation_t();
		nexp_invocation_t ee = e.info.invocation;

		if (type == 1) {
			DM_LIST_INIT(ee.args.lst);
			DM_LIST_INIT(ee.lst_tmp_vars);
		}

		ee.in_cnntb_flag = false;
		ee.is_pullup = false;
		ee.gen_by_multiset = false;
		ee.can_be_contains = false;
		if (pexp == null) {
			ee.e = nexp_member_create(heap, method_name);
		} else {
			ee.e = nexp_member_access_create(heap, pexp, method_name);
		}
		if (ee.e == null)
			return null;

		ee.args.type = type;
		

		return e;
	}
	
	String npar_id_create(lpca_t lpca)
	{
		int len = strlen(lpca.v_token.ids);

		String p;

		// Identifiers longer than 128 characters are truncated to their first 128.
		if (len > 128)
			p = lpca.v_token.ids.substring(0, 128);
		else
			p =lpca.v_token.ids;
		return p;
	}
	

	
	String nlex_set_lid_for_reserved(lpca_t v_lpca, int token)
	{
		String str = BaseNlex.nlex_lookup_keyword_2(token);
		String p = new StringBuilder("\0").append(str).toString();
		
		return p;
	}
	
	nexp_t nexp_treat_create(Object heap, nexp_t e1, nexp_datatype_t datatype)
	{
		nexp_t e = nexp_cast_create(heap, e1, datatype, false);
		nexp_cast_t cast;

		cast = e.info.cast;
		cast.is_treat = true;
		return e;
	}
	

	/**
	 * Returns -2007 unless the name has at most one part, there is exactly one data expression and
	 * at most one alias entry whose flag is 5.
	 */
	int npar_normal_tv_for_json_table(lpca_t lpca, npar_normal_tv_t normal_tv,
			npar_full_tv_name_t full_tv_name, dm_lst_t list1, dm_lst_t list2)
	{
		int jfun_type;

		if (DM_LIST_GET_LEN(full_tv_name.qualified_name) > 1
				|| DM_LIST_GET_LEN(list1) != 1)
			return -2007;
		if (list2 != null && DM_LIST_GET_LEN(list2) > 1)
			return -2007;

		jfun_type = npar_get_json_table_type(full_tv_name);
		if (jfun_type == -1)
			return -2007;

		dm_lst_node_t node = ( dm_lst_node_t ) DM_LIST_GET_FIRST(list1);
		nexp_t exp = (nexp_t) node.data;

		if (list2 != null && DM_LIST_GET_LEN(list2) == 1) {
			node = ( dm_lst_node_t ) DM_LIST_GET_FIRST(list2);
			if (Integer.parseInt( node.flag.toString()) != 5)
				return -2007;
			normal_tv.alias_name = ((npar_alias_t) node.data).par_LT_IDENTIFIER;
		}

		npar_jsontab_tv_t jtab = new npar_jsontab_tv_t();

		jtab.tab_type = jfun_type;
		jtab.json_data = exp;
		normal_tv.jsontab = jtab;
		normal_tv.full_tv_name = full_tv_name;
		normal_tv.tag = 5;

		return 0;
	}

	npar_error_empty_t npar_jsontab_new_err_empty(lpca_t lpca, int type,
			nexp_t def_exp)
	{
		npar_error_empty_t err = new npar_error_empty_t(); 

		err.type = type;
		err.def_exp = def_exp;

		return err;
	}
	

	npar_jcol_t npar_jsontab_new_col(lpca_t lpca, Object colname,
			Object datatype, int coltype, Object jpath, Object col_lst, Object err_empty,
			dmcode_t code)
	{
		code.code = 0;
		npar_jcol_t jcol = new npar_jcol_t(); 

		jcol.name = (String)toT(colname );
		jcol.datatype = datatype;
		jcol.coltype = coltype;
		jcol.path = (String) toT(jpath);
		jcol.col_lst = (dm_lst_t) toT( col_lst);
		// The on-error value is carried in the node's data and the on-empty value in its flag.
		if (err_empty != null) {
			jcol.on_error = (npar_error_empty_t) (( dm_lst_node_t ) err_empty).data;
			jcol.on_empty = (npar_error_empty_t) (( dm_lst_node_t ) err_empty).flag;
		}

		return jcol;
	}
	

	nexp_t nexp_invocation_with_args_lst_create(Object heap, String fun_name,
			Object lst)
	{
		nexp_t e = nexp_member_create(heap, fun_name);
		nexp_argument_lst_t arg_lst = new nexp_argument_lst_t();
		arg_lst.type = 1;
		arg_lst.lst = (dm_lst_t) toT( lst);

		return nexp_invocation_create_arglst(heap, e, arg_lst, null);
	}
	

	/**
	 * Compares every pair, so it costs O(n squared). Any two entries of the same type count as a
	 * duplicate; a null list has none.
	 */
	boolean npar_storage_has_duplicate_item( dm_lst_t storage_lst)
	{
		dm_lst_node_t lst_node;
		dm_lst_node_t lst_node_next;
		npar_storage_t storage;
		npar_storage_t storage_next;

		if (storage_lst == null)
			return false;

		for ( lst_node = ( dm_lst_node_t ) DM_LIST_GET_FIRST(storage_lst); lst_node != null;  lst_node = ( dm_lst_node_t ) DM_LIST_GET_NEXT(lst_node) ) {
			storage = (npar_storage_t) lst_node.data;
			for (lst_node_next = ( dm_lst_node_t ) DM_LIST_GET_NEXT(lst_node); lst_node_next != null;  lst_node_next = ( dm_lst_node_t ) DM_LIST_GET_NEXT(lst_node_next)) {
				storage_next = (npar_storage_t) lst_node_next.data;
				if (storage.type == storage_next.type)
					return true;
			}
		}
		return false;
	}
	
}
