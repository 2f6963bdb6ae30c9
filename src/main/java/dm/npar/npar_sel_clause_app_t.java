package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_sel_clause_app_t extends OMG {
	public npar_order_by_t order_by;
	public npar_top_option_t top_option;
	public Object for_update;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
