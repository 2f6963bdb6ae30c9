package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_select_stmt_t extends OMG {
	public npar_order_by_t order_by_null;
	public String org_sql;
	public Object sqlstr;
	public npar_subquery_t subquery;
	public npar_top_option_t top_option;
	public Object for_update_null;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
