package dm.nexp;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nbexp_row_like_t extends OMG {
	public dm_lst_t e1;
	public nexp_t e3;
	public dm_lst_t col_exp_lst;
	public nexp_t e2;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
