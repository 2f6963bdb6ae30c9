package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_query_exp_t extends OMG {
	public Object having_null;
	public dm_lst_t hint_list;
	public int n_lits_except_group;
	public int from_flag;
	public dm_lst_t lst_child;
	public boolean having_in_front;
	public dm_lst_t group_null;
	public npar_hierarchical_query_clause_t hierarchical_query_clause_null;
	public dm_lst_t select_item_list;
	public dm_lst_t assign_obj_list;
	public npar_top_option_t top_option;
	public npar_query_exp_t parent;
	public int all_distinct_flag;
	public dm_lst_t with_clause_null;
	public Object where_clause_null;
	public String xml_path_name;
	public boolean sql_has_score;
	public dm_lst_t from_clause_null;
	public int select_into_type;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
