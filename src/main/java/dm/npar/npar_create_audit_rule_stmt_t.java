package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_audit_rule_stmt_t extends OMG {
	public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
	public java.lang.Integer whenever_stmt_null;
	public String name;
	public npar_dt_list_null_t allow_dt_list_null;
	public npar_ip_list_null_t allow_ip_list_null;
	public String audit_rule_action;
	public String by_login_or_all;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
