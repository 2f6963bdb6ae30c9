package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_hint_join_method_unit_t extends OMG {
	public String l_bt_name;
	public int join_method;
	public boolean no_join;
	public String r_bt_or_idx_name;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
