package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_grant_stmt_t extends OMG {
	public dm_lst_t grantees;
	public String grantor;
	public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
	public Boolean with_grant_option;
	public int type;
	public static class grant_stmt_1_t {
		public dm_lst_t full_obj_name;
		public npar_priv_t privs;
		public int db_obj;
	}
	public grant_stmt_1_t grant_stmt_1 = new grant_stmt_1_t();
	public static class grant_stmt_2_t {
		public dm_lst_t priv_lst;
	}
	public grant_stmt_2_t grant_stmt_2 = new grant_stmt_2_t();
	public static class grant_stmt_3_t {
		public dm_lst_t role_name_lst;
	}
	public grant_stmt_3_t grant_stmt_3 = new grant_stmt_3_t();

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
