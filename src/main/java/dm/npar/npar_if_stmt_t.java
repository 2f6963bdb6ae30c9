package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_if_stmt_t extends OMG {
	public int npar_mode;
	public boolean case_flag;
	public npar_stmt_t else_stmt;
	public npar_stmt_t then_stmt;
	public Object if_test;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
