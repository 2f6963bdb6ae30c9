package dm.nexp;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_new_t extends OMG {
	public nexp_argument_lst_t arg_lst;
	public int constructor;
	public Object cls;
	public dm_lst_t type_name;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
