package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_alter_mv_partition_action_t extends OMG {
	public int tag;
	public String column_name;
	public String new_column_name;
	public npar_column_def_t column_def;
	public dm_lst_t column_def_list;
	public dm_lst_t drop_column_list;
	public boolean not_null_spec;
	public npar_tab_cons_def_t table_constraint_clause;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
