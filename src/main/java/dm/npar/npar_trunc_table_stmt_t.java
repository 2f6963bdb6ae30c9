package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_trunc_table_stmt_t extends OMG {
	public String part_name;
	public Boolean reuse_storage;
	public Boolean cascade_flag;
	public dm_lst_t full_table_name;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
