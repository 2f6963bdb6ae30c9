package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_revoke_stmt_t extends OMG {
	public int type;
	public dm_lst_t grantees;
	public String grantor;
	public boolean grant_option_for_tag;
	public static class revoke_stmt_1_t {
		public int revoke_action;
		public npar_priv_t privs;
		public dm_lst_t full_obj_name;
		public int db_obj;
	}
	public revoke_stmt_1_t revoke_stmt_1 = new revoke_stmt_1_t();
	public static class revoke_stmt_2_t {
		public dm_lst_t priv_lst;
	}
	public revoke_stmt_2_t revoke_stmt_2 = new revoke_stmt_2_t();
	public static class revoke_stmt_3_t {
		public dm_lst_t role_name_lst;
	}
	public revoke_stmt_3_t revoke_stmt_3 = new revoke_stmt_3_t();

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
