/*
 * Holds an exception list and a body list and renders both by passing itself to
 * pts_util.pts_except_handle, returning that status.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_except_handle_t extends OMG {
	public dm_lst_t except_lst;
	public dm_lst_t plbody;
	
	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_except_handle(pts_para, this);
	} 
}
