package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_joined_table_t extends OMG {
	public int tag;
	public dm_lst_node_t from_tv2;
	public npar_joined_table_t joined_table;
	public npar_qualified_joinspec_t qualified_joinspec;
	public int join_hint;
	public int join_type;
	public dm_lst_t partition_keys;
	public npar_normal_tv_t normal_tv;
	public dm_lst_node_t from_tv;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
