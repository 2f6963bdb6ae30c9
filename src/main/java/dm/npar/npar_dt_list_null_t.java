/*
 * Renders an ALLOW_DATETIME or NOT_ALLOW_DATETIME clause followed by either a comma-separated
 * identifier list or the word NULL.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_dt_list_null_t extends OMG {
	public int tag;
	public dm_lst_t        dt_lst; /* name list */
	public boolean isNot;
	
	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		int code = 0;
		// The keyword is written first in every case, even when the list turns out to be null.
		if (this.isNot) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "NOT_ALLOW_DATETIME ");
		} else {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "ALLOW_DATETIME ");
		}
		if (this.dt_lst != null) {
			// A separator follows only a node that has a successor, so names a, b, c yield "a, b,
			// c" with no trailing comma.
			dm_lst_node_t dm_lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(dt_lst);
			while(dm_lst_node != null) {
				// Each node's data is turned into text with toString before pts_id renders it, so
				// data must be non-null.
				pts_util.pts_id(pts_para, dm_lst_node.data.toString());
				dm_lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(dm_lst_node);
				if (dm_lst_node != null) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, ", ");
				}
			}
		}else {
			// A null list renders NULL after the keyword.
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NULL ");
			return code;
		}
		return code;
	}  	 	
}
