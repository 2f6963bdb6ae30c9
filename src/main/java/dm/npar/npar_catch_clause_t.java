package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_catch_clause_t extends OMG {
	public boolean is_for_any;
	public npar_stmt_t try_stmt;
	public npar_block_t block;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
