package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_update_stmt_t extends OMG {
	public Object assign_obj;
	public npar_full_tv_name_t full_tv_name;
	public dm_lst_t update_tv_list;
	public npar_normal_tv_t normal_tv;
	public dm_lst_t hint_list;
	public long n_check_limit;
	public npar_top_option_t top_option;
	public npar_where_current_option_t where_current_option;
	public dm_lst_t with_clause_null;
	public npar_log_errors_t log_errors;
	public npar_alias_t alias;
	public dm_lst_t from_clause_null;
	public npar_return_into_obj_t return_into_obj;
	public dm_lst_t set_value_list;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
