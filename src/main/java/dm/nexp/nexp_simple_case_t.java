package dm.nexp;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_simple_case_t extends OMG {
	public nexp_t else_e;
	public nexp_t case_e;
	public boolean decode_flag;
	public dm_lst_t when_lst;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
