/*
 * Renders a CREATE DIRECTORY statement with the replace option from pts_util. The name is passed
 * through processDoubleQuoteOfName and wrapped in double quotes. The path is passed through
 * processSingleQuoteOfName and wrapped in single quotes. A failing replace status is returned
 * before any name is written.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_dir_stmt_t extends OMG {
	public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
	public boolean replace_option;
	public String dir_name;
	public String dir_path;

	@Override
	public String toString() {
		return doToString();
	}

	@Override
	protected int decode(pts_para_t pts_para) {
		int ret = 0;

		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "CREATE ");
		ret = pts_util.pts_replace_option(pts_para, replace_option);
		if (!DM_SUCCESS(ret)) {
			return ret;
		}
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DIRECTORY ");
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "\"" + processDoubleQuoteOfName(dir_name) + "\"");
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " AS '");
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, processSingleQuoteOfName(dir_path));
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "'");

		return ret;
	}
}
