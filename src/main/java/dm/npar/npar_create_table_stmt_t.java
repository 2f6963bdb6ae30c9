package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_table_stmt_t extends OMG {
	public Object without_into_select;
	public dm_lst_t table_element_list;
	public dm_lst_t full_table_name;
	public npar_partition_act_t partition_act;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_create_table_stmt(pts_para, this);
	}
}
