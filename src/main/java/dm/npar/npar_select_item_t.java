package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_select_item_t extends OMG {
	public npar_alias_t alias;
	public dm_lst_t qualified_name;
	public Object exp;
	public Object l_exp;
	public int type;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
