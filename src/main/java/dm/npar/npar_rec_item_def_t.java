package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_rec_item_def_t extends OMG {
	public int n_rank;
	public String id;
	public dm_lst_t lt_int_lst;
	public npar_plsql_datatype_t plsql_datatype;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
