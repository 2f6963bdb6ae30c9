package dm.nexp;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_cursor_t extends OMG {
	public Object select_stmt;
	public boolean fast_flag;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
