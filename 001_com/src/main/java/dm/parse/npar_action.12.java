package dm.parse;
import dm.Parser;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.lpca.lpca_t;
import dm.ndct.jsoncol_t;
import dm.nexp.nbexp_mbof_t;
import dm.nexp.nbexp_t;
import dm.nexp.nexp_argument_lst_t;
import dm.nexp.nexp_datatype_t;
import dm.nexp.nexp_op_udef_t;
import dm.nexp.nexp_t;
import dm.npar.npar_autoextend_null_t;
import dm.npar.npar_create_part_group_stmt_t;
import dm.npar.npar_file_t;
import dm.npar.npar_full_tv_name_t;
import dm.npar.npar_pwd_info_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_item_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_storage_t;
import dm.npar.npar_subquery_t;
import dm.pts.dmstr_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_action extends npar_base {

	int npar_pg_set_value(npar_create_part_group_stmt_t cpg, dm_lst_t lst) {
		// Defaults to 1 before the null check, so a null list still leaves 1. A later type-18
		// entry overrides earlier ones.
		cpg.hashpartmapvalue = 1;
		if (lst == null)
			return 0;

		dm_lst_node_t lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(lst);
		while (lst_node != null) {
			npar_storage_t storage = (npar_storage_t)lst_node.data;
			if (storage.type == 5)
				cpg.bp_lst = storage.on_list;
			else if (storage.type == 18)
				cpg.hashpartmapvalue = storage.value;
			else
				dm_assert(0);

			lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node);
		}
		return 0;
	}

	/**
	 * Builds a one-entry file list, e.g. "HTS1" gives "HTS1.dbf", autoextend on, size 64, next and
	 * max 0.
	 */
	dm_lst_t npar_get_hts_def_datafile_lst(lpca_t lpca, Object heap, String hts_name) {
		dm_lst_node_t lst_node = new dm_lst_node_t();

		npar_file_t file = new npar_file_t();
		file.path = hts_name + ".dbf";
		file.mirror_path = null;

		npar_autoextend_null_t autoextend = new npar_autoextend_null_t();
		autoextend.autoextend = true;
		autoextend.next_size = 0;
		autoextend.max_size = 0;
		autoextend.autoextend_null = true;
		autoextend.file_size = 64;

		lst_node.data = file;
		lst_node.flag = autoextend;
		dm_lst_t lst = new dm_lst_t();
		DM_LIST_INIT(lst);
		DM_LIST_ADD_LAST(lst, lst_node);
		return lst;
	}

	int npar_jsontab_col_add_path(lpca_t lpca, jsoncol_t jcol, String path) {
		dm_lst_node_t node;
		switch (jcol.type) {
		// Types 1 to 3 take the path themselves. Type 4 pushes it to each child column instead,
		// and type 5 ignores it. Each call prepends, so the latest path ends up first.
		case 1:
		case 2:
		case 3:
			DM_LST_APPEND_FIRST(jcol.path_lst, path, null);
			break;
		case 4:
			node = (dm_lst_node_t)DM_LIST_GET_FIRST(jcol.col_lst);
			while (node != null) {
				jsoncol_t p = (jsoncol_t)node.data;				 
				DM_LST_APPEND_FIRST(p.path_lst, path, null);
				node = (dm_lst_node_t)DM_LIST_GET_NEXT(node);
			}
			break;
		case 5:
			break;
		default:
			dm_assert(0);
			break;
		}
		return 0;
	}

	nexp_t npar_bexp_to_exp(lpca_t lpca, Object bexpObj) {
		nbexp_t bexp = (nbexp_t)toT(bexpObj);
		if (bexp == null)
			return null;
		nexp_t exp_out = null;
		nexp_t exp;
		// Type 16 already wraps an expression, so it is unwrapped instead of wrapped again. Null
		// input or a failed create gives null.
		if (bexp.type == 16)
			exp = bexp.info.e;
		else {
			exp = nexp_create(lpca, 57);
			if (exp == null)
				return null;
			exp.info.b = bexp;
		}
		exp_out = exp;
		return exp_out;
	}

	/**
	 * A null list clears the dblink (type 0). One name sets only dblink_name. Two names are read
	 * as schema then name. Any other length returns -2007 with p unchanged.
	 */
	int npar_full_tv_set_dblink(npar_full_tv_name_t p, Object lstObj) {
		if (lstObj == null) {
			p.type = 0;
			return 0;
		}

		dm_lst_t lst = (dm_lst_t)lstObj;
		int alen = DM_LIST_GET_LEN(lst);
		if (alen != 1 && alen != 2)
			return -2007;

		p.type = 1;
		dm_lst_node_t node = (dm_lst_node_t)toT(DM_LIST_GET_FIRST(lst));
		if (alen == 1) {
			p.dblink_schname = null;
			p.dblink_name = (String)toT(node.data);
		} else {
			p.dblink_schname = (String)toT(node.data);
			node = (dm_lst_node_t)toT(DM_LIST_GET_NEXT(node));
			p.dblink_name = (String)toT(node.data);
		}

		return 0;
	}

	void npar_set_lpca_unit_name(lpca_t lpca, dm_lst_t name_lst) {
		// The last element of the dotted name is the unit name, so the list must not be empty.
		dm_lst_node_t node = (dm_lst_node_t)DM_LIST_GET_LAST(name_lst);
		String name = (String)node.data;
		lpca.unit_name = name;
	}

	nexp_t nexp_invocation_create_to_jsonb_pg(Object heap, nexp_t arg1, int is_jsonb, String method_name) {
		nexp_t arg2 = nexp_lt_integer_create(heap, is_jsonb);
		nexp_t inv = nexp_invocation_create_2(heap, null, method_name, arg1, arg2);
		inv.info.invocation.av_flag = 0x4343;
		return inv;
	}

	/**
	 * Only a bare single-word type name matches: tag 1, no length option or interval, flag null or
	 * "B". "jsonb" in any case gives "TO_JSONB_PG".
	 */
	String nexp_datatype_is_jsonb(nexp_datatype_t datatype) {
		if (datatype.tag != 1
		|| datatype.double_length_option != null
		|| datatype.interval_qualifier != null) return null;

		if (datatype.dtype == null) return null;
        int alen = DM_LIST_GET_LEN(datatype.dtype);
        if (alen > 1) return null;

        dm_lst_node_t lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(datatype.dtype);
        if (lst_node.flag != null && !"B".equals(lst_node.flag)) return null;

        if (lst_node.data == null)  return null; 

        String type_name = lst_node.data.toString();
        if ("JSONB".equalsIgnoreCase(type_name))
			return "TO_JSONB_PG";
        else if ("JSON".equalsIgnoreCase(type_name))
			return "TO_JSON_PG";
        return null; 
	}

	nexp_t nexp_invocation_create_json_value_pg(Object heap, String method_name, nexp_t nexp_json_str, nexp_t nexp_path_str, int text_flag, int json_prec) {
		nexp_t nexp_text_flag = nexp_lt_integer_create(heap, text_flag);
		nexp_t nexp_json_prec = nexp_lt_integer_create(heap, json_prec);
		nexp_t inv = nexp_invocation_create_4(heap, null, method_name, nexp_json_str, nexp_path_str, nexp_text_flag, nexp_json_prec, false);
		inv.info.invocation.av_flag = 0x4343;
		return inv;
	}

	nexp_t nexp_from_bool_to_int(Object heap, nbexp_t bexp) {
		nexp_t lit1 = nexp_lt_integer_create(heap, 1);
		nexp_t lit0 = nexp_lt_integer_create(heap, 0);

		dm_lst_node_t lst_node;
		dm_lst_t lst = new dm_lst_t();
		DM_LIST_INIT(lst);

		// The first branch maps the condition to 1 and the second, built from the same condition
		// as node type 3, maps to 0. A null condition returns null.
		lst_node = new dm_lst_node_t();
		lst_node.data = bexp;
		lst_node.flag = lit1;
		DM_LIST_ADD_LAST(lst, lst_node);

		nbexp_t bexp2 = bexp;
		if (bexp2 == null)
			return null;

		nbexp_t nb = nbexp_create(heap, 3);
		nb.info.b = bexp2;
		lst_node = new dm_lst_node_t();
		lst_node.data = nb;
		lst_node.flag = lit0;
		DM_LIST_ADD_LAST(lst, lst_node);

		return nexp_bool_case_create(heap, lst, null);
	}

	npar_pwd_info_t npar_pwd_info_create(lpca_t lpca) {
		npar_pwd_info_t tmp_pwd = new npar_pwd_info_t();
		// Uses -1 rather than 0 so that "no password seen" cannot be read as an offset or length
		// of 0.
		tmp_pwd.offset = -1;
		tmp_pwd.length = -1;
		tmp_pwd.pwd = null;
		return tmp_pwd;
	}

	void npar_push_down_hint_for_select_stmt_if_possible(lpca_t lpca, npar_select_stmt_t select_stmt) {
		dm_lst_t hint_list = lpca.hint_list;
		if (hint_list == null) 
			return;

		// Skipped while inside a nested query expression, so only the main block is changed.
		if (DM_LIST_GET_LEN(lpca.query_exp_stack) > 0) //Only for main block
			return;

		npar_subquery_t subquery = select_stmt.subquery;
		while (subquery.type != 0) subquery = subquery.subquery1; 

		// The old nodes are moved into the query's hint list below, so lpca gets a new list of new
		// nodes that share the same data and flags.
		lpca.hint_list = new dm_lst_t();
		DM_LIST_INIT(lpca.hint_list);

		dm_lst_node_t lst_node = (dm_lst_node_t)toT(DM_LIST_GET_FIRST(hint_list));
		while (lst_node != null) {
			dm_lst_node_t lst_node2 = new dm_lst_node_t();
			lst_node2.data = lst_node.data;
			lst_node2.flag = lst_node.flag;
			DM_LIST_ADD_LAST(lpca.hint_list, lst_node2);
			lst_node = (dm_lst_node_t)toT(DM_LIST_GET_NEXT(lst_node));
		}
		npar_query_exp_t cur_query_exp = subquery.query_exp;
		// Statement-level hints go before any hints the query already has.
		if (cur_query_exp.hint_list == null)
			cur_query_exp.hint_list = hint_list;
		else
			DM_LIST_CON_FIRST(cur_query_exp.hint_list, hint_list);
	}

	nexp_t nexp_op_udef_create(Object heap, nexp_t e1, nexp_t e2, dm_lst_t op_udef) {
		nexp_t e = nexp_create(heap, 69);
		e.info.op_udef = new nexp_op_udef_t();
		nexp_op_udef_t ee = e.info.op_udef;
		ee.e1 = e1;
		ee.e2 = e2;
		ee.op_lst = op_udef;
		return e;
	}

	nbexp_t nbexp_mbof_create(lpca_t env, nexp_t e1, nexp_t e2, boolean not_flag) {
		nbexp_t b = nbexp_create(null, 22);
		b.info.mbof = new nbexp_mbof_t();
		b.info.mbof.e1 = e1;
		b.info.mbof.e2 = e2;
		b.info.mbof.not_flag = not_flag;
		return b;
	}

	String fback_earliest_time_get(Object heap, int is_min) {
		// Only 1 selects the minimum. Any other value selects the maximum.
		if (is_min == 1)
			return "min";

		return "max";		 
	}

	long fback_earliest_lsn_get(int is_min) {
		if (is_min == 1)
			return Long.MIN_VALUE;

		return Long.MAX_VALUE; 		 
	}

	void npar_with_lst_push(lpca_t lpca, Object with_lst) {
		// A null list pushes nothing, so a matching pop would remove an outer WITH list instead.
		// Pop returns null on an empty stack.
		if (with_lst == null)
			return;
		DM_LST_APPEND(lpca.withlst_stack, with_lst, null);
	}

	dm_lst_t npar_with_lst_pop(lpca_t lpca) {
		dm_lst_node_t lst_node = (dm_lst_node_t)toT(DM_LIST_GET_LAST(lpca.withlst_stack));
		if (lst_node != null) {
			DM_LIST_REMOVE(lpca.withlst_stack, lst_node);
			return (dm_lst_t)toT(lst_node.data);
		} else
			return null;
	}

	nexp_t nexp_create_xmlelement(Object heap, nexp_t ele_name, dm_lst_node_t sub_lst) {
		nexp_t ele = nexp_invocation_create_1(heap, null, "XMLELEMENT", ele_name);	
		if (sub_lst == null) 
			return ele;

		dm_lst_t val_lst = (dm_lst_t)sub_lst.data;
		dm_lst_t arrt_lst = (dm_lst_t)sub_lst.flag;
		dm_lst_node_t lst_node = null;
		// Attributes are applied before children, each call nesting the previous element as its
		// first argument. The attribute call passes flag before data.
		if (arrt_lst != null)
			lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(arrt_lst);
		while (lst_node != null) {
			nexp_t exp1 = (nexp_t)lst_node.data;
			nexp_t exp2 = (nexp_t)lst_node.flag;
			ele = nexp_invocation_create_3(heap, null, "XMLATTRIBUTE", ele, exp2, exp1, false);							 
			lst_node = (dm_lst_node_t)toT(DM_LIST_GET_NEXT(lst_node));
		}

		if (val_lst != null)
			lst_node = (dm_lst_node_t)toT(DM_LIST_GET_FIRST(val_lst));
		while (lst_node != null) {
			nexp_t exp1 = (nexp_t)lst_node.data;
			ele = nexp_invocation_create_3(heap, null, "XMLCHILD", ele, exp1, nexp_lt_integer_create(heap, 0), false);							 
			lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(lst_node);
		}
		return ele;
	}

	nbexp_t nbexp_ops_exp_create_for_ms_outer_join(Object heap, nexp_t e1, nexp_t e2, int ops) {
		nexp_t new_e1 = null;
		nexp_t new_e2 = null;
		nexp_argument_lst_t lst = new nexp_argument_lst_t();
		lst.type = 8;

		// Op 1026 wraps the right side, any other op the left, in an invocation with argument-list
		// type 8. The comparison is always built with op 61.
		if (ops == 1026) {
			new_e1 = e1;
			new_e2 = nexp_invocation_create_arglst(heap, e2, lst, null); 
		} else {
			new_e1 = nexp_invocation_create_arglst(heap, e1, lst, null); 
			new_e2 = e2;
		}
		return nbexp_ops_exp_create(heap, new_e1, new_e2, 61);
	}

	int npar_query_adjust_select_item_for_xml(lpca_t lpca, npar_query_exp_t query, String elem_name) {
		int code = 0;
		int i = 0;
		boolean ele_flag = false;
		String item_name = null;
		String item_name_fmt = null;
		npar_select_item_t item = null;
		nexp_t item_exp = null;
		dmstr_t dmstr = null;
		if (elem_name == null) 
			return 0;

		ele_flag = elem_name.length() != 0;
		dmstr_t sql = new dmstr_t();
		pts_util.dmstr_append(null, sql, "SELECT LISTAGG2( "); 
		int item_num = DM_LIST_GET_LEN(query.select_item_list);
		if (item_num == 0)
			return 0;

		String tmp_buf = null;
		if (ele_flag)
			tmp_buf = String.format("XMLELEMENT(%s, ", elem_name);
		else if (item_num > 1) 
			tmp_buf = "CONCAT( ";
		if (tmp_buf != null)
			pts_util.dmstr_append(null, sql, tmp_buf);

		dmstr = new dmstr_t();
		pts_para_t pts_para = new pts_para_t();
		pts_para.sel_item_flag = 135;
		dm_lst_node_t node = (dm_lst_node_t)DM_LIST_GET_FIRST(query.select_item_list); 
		while (node != null) {
			item = (npar_select_item_t)node.data;
			// Item types other than 2 and 3 give -7045 with nothing rewritten.
			if (item.type != 2
			&&  item.type != 3)
				return -7045;
			if (item.type == 2) {
				item_exp = (nexp_t)item.exp; 
				if (item_exp.type == 19) {
					String p_name = item_exp.info.v_str;
					tmp_buf = String.format("XMLELEMENT(%s, %s)", p_name, p_name);
				} else {
					code = pts_util.pts_nexp(pts_para, item_exp);
					String p_str = pts_util.dmstr_getstr(null, dmstr);
					// Resets the buffer length so the next item's text does not pile onto this
					// one.
					dmstr.curr_node_len = 0;
					dmstr.alen = 0;
					item_name = pha_copy_str_skip_space(p_str, 128);
					item_name_fmt = dup_chr(item_name, '"');
					tmp_buf = String.format("\"%s\"", item_name_fmt);
				}
			} else {
				String p_name = item.alias.par_LT_IDENTIFIER;
				tmp_buf = String.format("XMLELEMENT(%s, %s)", p_name, p_name);
			}
			pts_util.dmstr_append(null, sql, tmp_buf);
			if (++i != item_num)
				pts_util.dmstr_append(null, sql, ", ");
			node = (dm_lst_node_t)toT(DM_LIST_GET_NEXT(node));
		}

		if (ele_flag || item_num > 1)  
			pts_util.dmstr_append(null, sql, ")"); 
		pts_util.dmstr_append(null, sql, ") ##TMP_COL_FOR_XML_PATH FROM (");

		pts_para.sel_item_flag = 0;
		code = pts_util.pts_query_exp(pts_para, query);
		String p_str = pts_util.dmstr_getstr(null, dmstr);
		pts_util.dmstr_append(null, sql, p_str);
		pts_util.dmstr_append(null, sql, ") ");
		p_str = pts_util.dmstr_getstr(null, sql);
		npar_root_t root = null;
		try {
		root = new Parser(p_str).parse();
		} catch (Exception e) {
		return -1;
		}
		// The parsed text must come back as a single SELECT statement, otherwise -2004.
		if (root.type != 2)
			return -2004;
		npar_stmt_t par_stmt = (npar_stmt_t)root.single;
		if (par_stmt.stmt_type != 2)
			return -2004;
		npar_select_stmt_t select_stmt = par_stmt.info.select_stmt;
		query = select_stmt.subquery.query_exp;
		return code;
	}

	// Wraps the query as SELECT LISTAGG2(...) over the original for FOR XML PATH
	int npar_overwrite_for_xml_path(lpca_t lpca, Object p, String elem_name, boolean is_sel_stmt) {
		npar_select_stmt_t select_stmt = null;
		npar_query_exp_t query_exp;
		int code = 0;
		int i = 0;
		boolean ele_flag = false;
		npar_select_item_t item = null;
		nexp_t item_exp = null;
		dmstr_t dmstr = null;
		pts_para_t pts_para = new pts_para_t();
		if (elem_name == null) 
			return 0;

		if (!is_sel_stmt) 
			query_exp = (npar_query_exp_t)p;
		else {
			select_stmt = (npar_select_stmt_t)p;
			query_exp = select_stmt.subquery.query_exp;
		}
		
		// A null elem_name means no rewrite. An empty one means no XMLELEMENT wrapper, and CONCAT
		// is used only when there is more than one item.
		ele_flag = elem_name.length() != 0;
		dmstr_t sql = pts_util.dmstr_create(null, 1024);
		pts_util.dmstr_append(null, sql, "SELECT LISTAGG2( "); 
		int item_num = DM_LIST_GET_LEN(query_exp.select_item_list);
		if (item_num == 0)
			return 0;

		String tmp_buf = null;
		if (ele_flag)
			pts_util.dmstr_append(null, sql, String.format("XMLELEMENT(%s, ", elem_name));
		else if (item_num > 1) 
			pts_util.dmstr_append(null, sql, "CONCAT( ");

		dmstr = pts_util.dmstr_create(null, 1024);
		pts_util.pts_init(pts_para, null, dmstr);
		pts_para.sel_item_flag = 135;
		tmp_buf = "";
		dm_lst_node_t node = (dm_lst_node_t)DM_LIST_GET_FIRST(query_exp.select_item_list); 
		while (node != null) {
			item = (npar_select_item_t)node.data;
			if (item.type != 2
			&&  item.type != 3) {
				if (p instanceof npar_query_exp_t) 
					((npar_query_exp_t)p).xml_path_name = elem_name;
				else
					((npar_select_stmt_t)p).subquery.query_exp.xml_path_name = elem_name; 
				return 0;
			}
			if (item.type == 2) {
				item_exp = (nexp_t)item.exp; 
				if (item_exp.type == 19) {
					String p_name = item_exp.info.v_str;
					tmp_buf = String.format("XMLELEMENT(%s, %s)", p_name, p_name);
				} else if (item_exp.type == 20){
					String p_name = item_exp.info.member_access.member_name;
					tmp_buf = String.format("XMLELEMENT(%s, %s)", p_name, p_name);
				} else {
					// Other expressions use their alias text and get info bit 65536 before the
					// inner query is printed below.
					tmp_buf = pts_sel_item_alias(item_exp);
					nexp_set_info_bits(item_exp, 65536);
				}
			} else {
				String p_name = item.alias.par_LT_IDENTIFIER;
				tmp_buf = String.format("XMLELEMENT(%s, %s)", p_name, p_name);
			}
			pts_util.dmstr_append(null, sql, tmp_buf);
			if (++i != item_num)
				pts_util.dmstr_append(null, sql, ", ");
			node = (dm_lst_node_t)DM_LIST_GET_NEXT(node);
		}

		// LISTAGG2 always needs one closing parenthesis. A second one is needed only when an
		// XMLELEMENT or CONCAT wrapper was opened, e.g. elem "row" with items A, B gives SELECT
		// LISTAGG2( XMLELEMENT(row, XMLELEMENT(A, A), XMLELEMENT(B, B))) ##TMP_COL_FOR_XML_PATH
		// FROM (...).
		if (ele_flag || item_num > 1)  
			pts_util.dmstr_append(null, sql, ")"); 
		pts_util.dmstr_append(null, sql, ") ##TMP_COL_FOR_XML_PATH FROM (");

		// Starts a fresh buffer so the inner query text holds nothing written while the items were
		// handled.
		dmstr = pts_util.dmstr_create(null, 1024);
		pts_util.pts_init(pts_para, null, dmstr);
		if (!is_sel_stmt) {
			code = pts_util.pts_query_exp(pts_para, query_exp);
		} else {
			code = pts_util.pts_select_stmt(pts_para, select_stmt);
		}
		if (!DM_SUCCESS(code)) 
			return code;

		String p_str = pts_util.dmstr_getstr(null, dmstr);
		pts_util.dmstr_append(null, sql, p_str);
		pts_util.dmstr_append(null, sql, ") ");
		p_str = pts_util.dmstr_getstr(null, sql);
		npar_root_t root = null;
		try {
		root = new Parser(p_str).parse();
		} catch (Exception e) {
		return -1;
		}
		npar_stmt_t par_stmt = (npar_stmt_t)root.single;
		if (par_stmt.stmt_type != 2)
			return -2004;
		select_stmt = par_stmt.info.select_stmt;
		if (!is_sel_stmt) 
			p = select_stmt.subquery.query_exp;
		else
			p = select_stmt; 
		return code;
	}

	void nexp_set_info_bits(nexp_t nexp, int flag) { 
	// ORs in the flag, so bits already set are kept.
	nexp.info_bits |= flag;
	}
}
