package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_tab_cons_def_t extends OMG {
	public npar_cons_act_t cons_act;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_tab_cons_def(pts_para, this);
	}
}
