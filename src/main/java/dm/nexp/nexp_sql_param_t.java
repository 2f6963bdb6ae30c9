package dm.nexp;

import dm.OMG;
import dm.npar.npar_stmt_para_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_sql_param_t extends OMG {
	public npar_stmt_para_t param;
	public Object peer_param_exp;
	public int fmt;
	public String name;
	public int seq_no;
	public Object lit_bind;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
