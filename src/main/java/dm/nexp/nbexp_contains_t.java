package dm.nexp;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nbexp_contains_t extends OMG {
	public int cti_id;
	public nexp_t e;
	public nexp_t contains_exp;
	public Object rowid_e;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
