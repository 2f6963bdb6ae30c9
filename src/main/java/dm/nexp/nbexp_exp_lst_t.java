package dm.nexp;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nbexp_exp_lst_t extends OMG {
	public int any_options;
	public int ops;
	public int type;
	public boolean not_constv;
	public dm_lst_t lst;
	public nexp_t exp;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
