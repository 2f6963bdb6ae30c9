/*
 * Holds a parsed EXEC statement: the executed expression, INTO targets, the USING list,
 * bulk-collect and dynamic-return flags and the current schema. It renders through
 * pts_util.pts_exec_stmt.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.ndct.ndct_schema_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_exec_stmt_t extends OMG {
	public Object exp;
	public dm_lst_t into_lst; /* into list */
	public npar_exe_using_lst_t using_lst; /* using exp list */
	public boolean bulk_collect_flag;
	public boolean dyn_return_flag;
	public ndct_schema_t cur_sch;
	public boolean ddl_pre_commit;

	public String toString() {
		return doToString();
	}// end toString
	
	/**
	 * Returns the helper's status code unchanged.
	 */
	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_exec_stmt(pts_para, this);
	} 	 	
}// end class
