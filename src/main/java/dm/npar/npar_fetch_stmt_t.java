/*
 * Holds a parsed FETCH statement: cursor name, direction, position, INTO targets and row limit. It
 * renders by passing itself to pts_util.pts_fetch_stmt.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.nexp.nexp_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_fetch_stmt_t extends OMG {
	public nexp_t full_cursor_name;

	public int fetch_dir; /** CURS_FETCH_NEXT/PRIOR/ABSOLUTE/RELATIVE */

	public int bulk_real_dir; /** CURS_FETCH_NEXT/PRIOR, for bulk collect. */

	public nexp_t fetch_pos; /** fetch position */

	public dm_lst_t into_list;

	public nexp_t limit_rows;

	public Object cursor_exp;
	public boolean into_splited;

	public String toString() {
		return doToString();
	}// end toString
	
	/**
	 * Returns the helper's status code unchanged.
	 */
	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_fetch_stmt(pts_para, this);
	}	
}// end class
