package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_try_stmt_t extends OMG {
	public int npar_mode;
	public boolean stub_flag;
	public dm_lst_t except_handle_lst;
	public dm_lst_t catch_clauses;
	public Object block_try;
	public Object block_finally;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
