package dm.nexp;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nbexp_lst_lsts_t extends OMG {
	public boolean not_constv;
	public boolean multi_in_sss;
	public dm_lst_t e_lst;
	public dm_lst_t lsts;
	public int any_options;
	public int ops;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
