package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_throw_stmt_t extends OMG {
	public boolean inner_flag;
	public boolean assign_def;
	public Object exp;
	public boolean isRaise;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
