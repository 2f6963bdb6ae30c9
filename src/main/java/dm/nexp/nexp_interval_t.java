package dm.nexp;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_interval_t extends OMG {
	public String v_str;
	public nexp_interval_qualifier_t interval_qualifier;
	public int op;
	public Object parent;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
