package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_role_stmt_t extends OMG {
	public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
	public String role_name;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
