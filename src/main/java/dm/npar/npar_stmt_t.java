package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.nblk.nblk_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_stmt_t extends OMG {
	public int invocation_stmt_npar_mode;
	public int stmt_type;
	public int token_offset;

	public static class npar_stmt_info {
		public npar_for_stmt_t for_stmt;
		public npar_create_user_stmt_t create_user_stmt;
		public Object nexp;
		public npar_try_stmt_t try_stmt;
		public npar_print_stmt_t print_stmt;
		public nblk_t nblk_stmt;
		public npar_alter_session_stmt_t alter_sess_stmt;
		public npar_create_audit_rule_stmt_t create_audit_rule_stmt;
		public npar_do_stmt_t do_stmt;
		public npar_revoke_stmt_t revoke_stmt;
		public npar_create_contextindex_stmt_t create_contextindex_stmt;
		public npar_create_collation_stmt_t create_collation_stmt;
		public npar_break_stmt_t break_stmt;
		public npar_create_trig_stmt_t create_trig_stmt;
		public npar_create_proc_stmt_t create_proc_stmt;
		public npar_alter_table_stmt_t alter_table_stmt;
		public npar_continue_stmt_t continue_stmt;
		public npar_set_ident_stmt_t set_ident_stmt;
		public npar_alter_user_stmt_t alter_user_stmt;
		public npar_create_context_stmt_t create_context_stmt;
		public npar_create_package_stmt_t create_package_stmt;
		public npar_fetch_stmt_t fetch_stmt;
		public npar_if_stmt_t if_stmt;
		public npar_profile_stmt_t profile_stmt;
		public npar_create_index_stmt_t create_index_stmt;
		public npar_insert_stmt_t insert_stmt;
		public npar_goto_stmt_t goto_stmt;
		public npar_exec_stmt_t exec_stmt;
		public npar_select_stmt_t select_stmt;
		public npar_open_stmt_t open_stmt;
		public npar_label_stmt_t label_stmt;
		public npar_decl_stmt_t decl_stmt;
		public npar_throw_stmt_t throw_stmt;
		public dm_lst_node_t subpg_body_stmt;
		public npar_rollback_stmt_t rollback_stmt;
		public npar_create_table_stmt_t create_table_stmt;
		public npar_close_stmt_t close_stmt;
		public npar_create_type_stmt_t create_type_stmt;
		public npar_delete_stmt_t delete_stmt;
		public npar_create_sequence_stmt_t create_sequence_stmt;
		public npar_create_role_stmt_t create_role_stmt;
		public dm_lst_node_t subpg_decl_stmt;
		public npar_switch_stmt_t switch_stmt;
		public npar_cpkg_def_proc_t cpkg_def_pro_stmt;
		public npar_create_synonym_stmt_t create_synonym_stmt;
		public npar_create_domain_stmt_t create_domain_stmt;
		public npar_create_package_body_stmt_t create_package_body_stmt;
		public npar_while_stmt_t while_stmt;
		public npar_set_trans_stmt_t set_trans_stmt;
		public npar_lock_table_stmt_t lockt_stmt;
		public npar_create_tablespace_stmt_t create_ts_stmt;
		public npar_drop_stmt_t drop_stmt;
		public npar_update_stmt_t update_stmt;
		public npar_savepoint_stmt_t savepoint_stmt;
		public npar_create_dir_stmt_t create_dir_stmt;
		public npar_return_stmt_t return_stmt;
		public npar_trunc_table_stmt_t trunc_tab_stmt;
		public npar_create_charset_stmt_t create_charset_stmt;
		public npar_grant_stmt_t grant_stmt;
		public npar_create_dblink_stmt_t create_dblink_stmt;
		public npar_create_view_stmt_t create_view_stmt;
		public npar_assignment_stmt_t assign;
		public npar_mg_into_stmt_t mg_into_stmt;
	}
	public npar_stmt_info info = new npar_stmt_info();

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
