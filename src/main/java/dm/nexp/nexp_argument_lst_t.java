package dm.nexp;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_argument_lst_t extends OMG {
	public int type;
	public int ignore_nulls;
	public dm_lst_t lst;
	public int distinct_flag;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
