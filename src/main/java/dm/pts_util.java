package dm;

import dm.nblk.nblk_t;
import dm.nexp.nexp_t;
import dm.npar.npar_assignment_stmt_t;
import dm.npar.npar_break_stmt_t;
import dm.npar.npar_column_def_t;
import dm.npar.npar_cons_act_t;
import dm.npar.npar_create_table_stmt_t;
import dm.npar.npar_create_package_body_stmt_t;
import dm.npar.npar_create_package_stmt_t;
import dm.npar.npar_create_proc_stmt_t;
import dm.npar.npar_delete_stmt_t;
import dm.npar.npar_drop_stmt_t;
import dm.npar.npar_encrypt_t;
import dm.npar.npar_except_handle_t;
import dm.npar.npar_exe_using_exp_t;
import dm.npar.npar_exe_using_lst_t;
import dm.npar.npar_exec_stmt_t;
import dm.npar.npar_fetch_stmt_t;
import dm.npar.npar_flashback_query_t;
import dm.npar.npar_for_initializer_t;
import dm.npar.npar_for_update_of_option_t;
import dm.npar.npar_for_update_t;
import dm.npar.npar_full_tv_name_t;
import dm.npar.npar_func_action_t;
import dm.npar.npar_goto_stmt_t;
import dm.npar.npar_insert_stmt_t;
import dm.npar.npar_mg_insert_t;
import dm.npar.npar_mg_into_stmt_t;
import dm.npar.npar_mg_sub_t;
import dm.npar.npar_mg_update_t;
import dm.npar.npar_multi_ins_into_t;
import dm.npar.npar_mv_refresh_act_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_open_stmt_t;
import dm.npar.npar_order_by_t;
import dm.npar.npar_param_def_t;
import dm.npar.npar_partition_act_t;
import dm.npar.npar_partition_unit_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_subquery_t;
import dm.npar.npar_tab_cons_def_t;
import dm.npar.npar_top_option_t;
import dm.lexer.Position;
import dm.pts.dmstr_t;
import dm.pts.pts_para_t;

/**
 * Prints parse nodes back to SQL. A node built from SQL text prints the text it spans; lists
 * print their items; names and options print as the grammar writes them.
 */
public class pts_util {

	public static void pts_init(pts_para_t pts_para) {
		pts_init(pts_para, null, new dmstr_t());
	}

	public static void pts_init(pts_para_t pts_para, Object mem_obj, dmstr_t dmstr) {
		pts_para.mem_obj = mem_obj;
		pts_para.dmstr = dmstr;
		pts_para.expr_n_level = 0;
	}

	public static dmstr_t dmstr_create(Object mem_obj, int size) {
		return new dmstr_t();
	}

	public static int dmstr_append(Object mem_obj, dmstr_t dmstr, String str) {
		if (str == null || str.isEmpty()) {
			return 0;
		}
		dmstr.lst.addLast(str, null);
		dmstr.alen += str.length();
		return 0;
	}

	public static String dmstr_getstr(Object mem_obj, dmstr_t dmstr) {
		return dmstr.toString();
	}

	public static String dmstr_getstr(dmstr_t dmstr) {
		return dmstr.toString();
	}

	/**
	 * A name as the parser holds it, a dotted name part by part, any other node the text it spans in
	 * its SQL; for a node that holds no span, a list's items joined with ", " and any other value as
	 * its string.
	 */
	public static int pts_node(pts_para_t pts_para, Object node) {
		if (node == null) {
			return 0;
		}
		if (node instanceof nexp_t && ((nexp_t) node).type == 19) {
			return dmstr_append(pts_para.mem_obj, pts_para.dmstr, ((nexp_t) node).info.v_str);
		}
		if (node instanceof nexp_t && ((nexp_t) node).type == 20) {
			int code = pts_child(pts_para, ((nexp_t) node).info.member_access.e);
			dmstr_append(pts_para.mem_obj, pts_para.dmstr, ".");
			return code < 0 ? code : dmstr_append(pts_para.mem_obj, pts_para.dmstr, ((nexp_t) node).info.member_access.member_name);
		}
		if (node instanceof OMG) {
			Position start = ((OMG) node).startPosition, end = ((OMG) node).endPosition;
			if (start != null && end != null && start.source != null) {
				return dmstr_append(pts_para.mem_obj, pts_para.dmstr, start.source.substring(start.offset, end.offset));
			}
			return 0;
		}
		if (node instanceof dm_lst_t) {
			return pts_dm_lst_t(pts_para, (dm_lst_t) node, ", ");
		}
		return dmstr_append(pts_para.mem_obj, pts_para.dmstr, node.toString());
	}

	/** The items of lst joined with sep. */
	public static int pts_dm_lst_t(pts_para_t pts_para, dm_lst_t lst, String sep) {
		int code = 0;
		for (dm_lst_node_t node = lst.start; node != null && code >= 0; node = node.next) {
			if (node != lst.start) {
				dmstr_append(pts_para.mem_obj, pts_para.dmstr, sep);
			}
			code = pts_child(pts_para, node.data);
		}
		return code;
	}

	/** A node inside the one being printed, as its own decode prints it. */
	private static int pts_child(pts_para_t pts_para, Object child) {
		return child instanceof OMG ? dmstr_append(pts_para.mem_obj, pts_para.dmstr, child.toString()) : pts_node(pts_para, child);
	}

	/** A dotted name such as SCH.T. */
	public static int pts_qualified_name(pts_para_t pts_para, dm_lst_t name) {
		return name == null ? 0 : dmstr_append(pts_para.mem_obj, pts_para.dmstr, name.toString());
	}

	public static int pts_id(pts_para_t pts_para, String id) {
		return dmstr_append(pts_para.mem_obj, pts_para.dmstr, id);
	}

	public static int pts_replace_option(pts_para_t pts_para, boolean replace) {
		return replace ? dmstr_append(pts_para.mem_obj, pts_para.dmstr, "OR REPLACE ") : 0;
	}

	public static int pts_space_limit(pts_para_t pts_para, int limit) {
		return limit > 0 ? dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DISK SPACE LIMIT " + limit) : 0;
	}

	public static int pts_ctab_log_option_null(pts_para_t pts_para, int option) {
		return option == 1 ? dmstr_append(pts_para.mem_obj, pts_para.dmstr, " LOGGING") : option == 2 ? dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NOLOGGING") : 0;
	}

	public static int pts_opt_modifiers(pts_para_t pts_para, int modifiers) {
		return 0;
	}

	/** A parenthesised list such as (C1, C2); nothing for an absent list. */
	public static int pts_full_column_list_null(pts_para_t pts_para, dm_lst_t lst) {
		if (lst == null) {
			return 0;
		}
		dmstr_append(pts_para.mem_obj, pts_para.dmstr, "(");
		int code = pts_dm_lst_t(pts_para, lst, ", ");
		dmstr_append(pts_para.mem_obj, pts_para.dmstr, ")");
		return code;
	}

	public static int pts_param_def_list_option(pts_para_t pts_para, dm_lst_t lst) {
		return pts_full_column_list_null(pts_para, lst);
	}

	public static int pts_view_element_list(pts_para_t pts_para, dm_lst_t lst) {
		return pts_full_column_list_null(pts_para, lst);
	}

	public static int pts_file_list(pts_para_t pts_para, dm_lst_t lst) {
		return lst == null ? 0 : pts_dm_lst_t(pts_para, lst, ", ");
	}

	public static int pts_storage_list(pts_para_t pts_para, dm_lst_t lst) {
		return pts_file_list(pts_para, lst);
	}

	public static int pts_pkg_inherit_lst(pts_para_t pts_para, dm_lst_t lst) {
		return pts_file_list(pts_para, lst);
	}

	public static int pts_insert_multi_sub_into(pts_para_t pts_para, npar_full_tv_name_t tv_name, Object alias, dm_lst_t col_lst, dm_lst_t value_lst) {
		dmstr_append(pts_para.mem_obj, pts_para.dmstr, " INTO ");
		pts_node(pts_para, tv_name);
		if (alias != null) {
			dmstr_append(pts_para.mem_obj, pts_para.dmstr, " " + alias);
		}
		pts_full_column_list_null(pts_para, col_lst);
		if (value_lst != null) {
			dmstr_append(pts_para.mem_obj, pts_para.dmstr, " VALUES");
			pts_full_column_list_null(pts_para, value_lst);
		}
		return 0;
	}

	public static int pts_using_exp_list(pts_para_t pts_para, npar_exe_using_lst_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_exe_using_exp(pts_para_t pts_para, npar_exe_using_exp_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_order_by_null(pts_para_t pts_para, npar_order_by_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_for_update_null(pts_para_t pts_para, npar_for_update_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_update_of_option(pts_para_t pts_para, npar_for_update_of_option_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_nexp(pts_para_t pts_para, nexp_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_query_exp(pts_para_t pts_para, npar_query_exp_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_select_stmt(pts_para_t pts_para, npar_select_stmt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_insert_stmt(pts_para_t pts_para, npar_insert_stmt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_delete_stmt(pts_para_t pts_para, npar_delete_stmt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_mg_into_stmt(pts_para_t pts_para, npar_mg_into_stmt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_storage_tag(pts_para_t pts_para, dm_lst_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_mv_refresh(pts_para_t pts_para, dm_lst_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_subquery(pts_para_t pts_para, npar_subquery_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_limit_option(pts_para_t pts_para, npar_top_option_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_drop_stmt(pts_para_t pts_para, npar_drop_stmt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_column_def(pts_para_t pts_para, npar_column_def_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_nblk(pts_para_t pts_para, nblk_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_cpkg_body_stmt(pts_para_t pts_para, npar_create_package_body_stmt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_cpkg_stmt(pts_para_t pts_para, npar_create_package_stmt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_cproc_stmt(pts_para_t pts_para, npar_create_proc_stmt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_resource_limit_null(pts_para_t pts_para, dm_lst_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_fetch_stmt(pts_para_t pts_para, npar_fetch_stmt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_open_stmt(pts_para_t pts_para, npar_open_stmt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_exec_stmt(pts_para_t pts_para, npar_exec_stmt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_break_stmt(pts_para_t pts_para, npar_break_stmt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_goto_stmt(pts_para_t pts_para, npar_goto_stmt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_assign_stmt(pts_para_t pts_para, npar_assignment_stmt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_encrypt_clause_null(pts_para_t pts_para, npar_encrypt_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_subpartion_template(pts_para_t pts_para, npar_partition_act_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_horizon_partition_act(pts_para_t pts_para, npar_partition_act_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_func_action(pts_para_t pts_para, npar_func_action_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_normal_tv(pts_para_t pts_para, npar_normal_tv_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_full_tv_name(pts_para_t pts_para, npar_full_tv_name_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_flashback_query(pts_para_t pts_para, npar_flashback_query_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_mg_sub(pts_para_t pts_para, npar_mg_sub_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_mg_update(pts_para_t pts_para, npar_mg_update_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_mg_insert(pts_para_t pts_para, npar_mg_insert_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_for_initializer(pts_para_t pts_para, npar_for_initializer_t node) {
		return pts_node(pts_para, node);
	}

	/** NULL or NOT NULL, PRIMARY KEY or UNIQUE with their columns; other constraints as written. */
	public static int pts_column_constraint_action(pts_para_t pts_para, npar_cons_act_t node) {
		if (node.type == 0) {
			return dmstr_append(pts_para.mem_obj, pts_para.dmstr, node.notnull ? "NOT NULL" : "NULL");
		}
		if (node.type != 1 && node.type != 2) {
			return pts_node(pts_para, node);
		}
		dmstr_append(pts_para.mem_obj, pts_para.dmstr, node.type == 1 ? "PRIMARY KEY" : "UNIQUE");
		if (node.col_lst != null) {
			dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");
			pts_full_column_list_null(pts_para, node.col_lst);
		}
		return 0;
	}

	public static int pts_tab_cons_def(pts_para_t pts_para, npar_tab_cons_def_t node) {
		return pts_column_constraint_action(pts_para, node.cons_act);
	}

	/** CREATE TABLE name (columns and constraints) with its partition clause or its query. */
	public static int pts_create_table_stmt(pts_para_t pts_para, npar_create_table_stmt_t node) {
		dmstr_append(pts_para.mem_obj, pts_para.dmstr, "CREATE TABLE ");
		int code = pts_qualified_name(pts_para, node.full_table_name);
		if (node.table_element_list != null) {
			dmstr_append(pts_para.mem_obj, pts_para.dmstr, "(");
			for (dm_lst_node_t e = node.table_element_list.start; e != null && code >= 0; e = e.next) {
				if (e != node.table_element_list.start) {
					dmstr_append(pts_para.mem_obj, pts_para.dmstr, ", ");
				}
				code = pts_child(pts_para, e.data != null ? e.data : e.flag);
			}
			dmstr_append(pts_para.mem_obj, pts_para.dmstr, ")");
		}
		if (node.partition_act != null) {
			dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");
			code = pts_child(pts_para, node.partition_act);
		}
		if (node.without_into_select != null) {
			dmstr_append(pts_para.mem_obj, pts_para.dmstr, " AS ");
			code = pts_child(pts_para, node.without_into_select);
		}
		return code;
	}

	public static int pts_multi_ins_into(pts_para_t pts_para, npar_multi_ins_into_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_mv_log_purge_clause_null(pts_para_t pts_para, dm_lst_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_mv_refresh_act(pts_para_t pts_para, npar_mv_refresh_act_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_param_def(pts_para_t pts_para, npar_param_def_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_except_handle(pts_para_t pts_para, npar_except_handle_t node) {
		return pts_node(pts_para, node);
	}

	public static int pts_partition_unit(pts_para_t pts_para, npar_partition_unit_t node) {
		return pts_node(pts_para, node);
	}
}
