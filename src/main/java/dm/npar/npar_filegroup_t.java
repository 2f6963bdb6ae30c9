/*
 * Renders a FILEGROUP header with its space limit, then the group's file list.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_filegroup_t extends OMG {
	public String  name; /* filegroup name */
	public int space_limit; /* space limit */
	public dm_lst_t			file_lst; /* file list */
	public boolean filegroup_primary; /* primary filegroup */
	
	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		int code = 0;
		// A null name writes FILEGROUP PRIMARY and the limit only when filegroup_primary is set;
		// without that flag no header is written, only files.
		if (name == null) {
			if (filegroup_primary) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "FILEGROUP PRIMARY ");
				pts_util.pts_space_limit(pts_para, this.space_limit);
			}
		} else {
			// A named group ignores filegroup_primary and writes its name directly.
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "FILEGROUP ");
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, this.name);
			pts_util.pts_space_limit(pts_para, this.space_limit);
		}
		// The file list is written in every branch, and its status becomes the method's result.
		code = pts_util.pts_file_list(pts_para, this.file_lst);
		if (!DM_SUCCESS(code)) {
			return code;
		} 		 	 	
		return code;
	} 	
}
