/*
 * Holds the parsed fields of a DELETE statement, including target, hints, limit, error logging and
 * tid lists, and renders SQL by passing the whole object to pts_util.pts_delete_stmt.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_delete_stmt_t extends OMG {
	public Object from_tv; /* from_tv */
	public npar_where_current_option_t where_current_option; 

	public npar_return_into_obj_t    return_into_obj; 
	public boolean      cvt_flag;

	public int          n_check_limit;

	public npar_top_option_t top_option;

	public dm_lst_t        hint_list; 

	public boolean can_cvt_dml;
	
	public int base_tid; /* base tid */
	public dm_lst_t  trun_hp_tid_lst;
	public dm_lst_t  del_hp_tid_lst;
	
	public npar_log_errors_t log_errors; /* for log errors */
	public dm_lst_t    delete_tv_list;
	public dm_lst_t            with_clause_null;
	
	public String toString() {
		return doToString();
	}

	/**
	 * Returns that helper's status unchanged; toString reaches it through the inherited
	 * doToString.
	 */
	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_delete_stmt(pts_para, this);
	}  
}
