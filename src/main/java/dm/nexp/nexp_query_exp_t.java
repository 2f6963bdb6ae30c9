package dm.nexp;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_query_exp_t extends OMG {
	public Object nsel;
	public Object query_exp;
	public boolean rowid_refed_flag;
	public int n_upd_set;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
