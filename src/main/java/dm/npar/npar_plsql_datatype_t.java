package dm.npar;

import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_plsql_datatype_t extends npar_local_vtype_t {
	public int type;
	public String dblink_name;
	public int n_rank;

	public static class npar_plsql_datatype_info {
		public Object datatype;
		public dm_lst_t qname;
	}
	public npar_plsql_datatype_info info = new npar_plsql_datatype_info();

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
