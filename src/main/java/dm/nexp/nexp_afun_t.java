package dm.nexp;

import dm.OMG;
import dm.dm_lst_t;
import dm.npar.npar_afun_windowing_t;
import dm.npar.npar_order_by_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_afun_t extends OMG {
	public nexp_t fun_exp;
	public boolean in_sel_item_flag;
	public boolean in_rollup_flag;
	public dm_lst_t part_by_lst;
	public npar_order_by_t order_by;
	public int first_last_flag;
	public npar_afun_windowing_t afun_win;
	public int ignore_nulls_flag;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
