package dm.nexp;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_grouping_t extends OMG {
	public nexp_t grouping_exp;
	public Object parent;
	public int flag;
	public Object grouping_id_lst;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
