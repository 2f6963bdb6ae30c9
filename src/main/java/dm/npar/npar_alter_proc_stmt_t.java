/*
 * Renders a compile statement for a procedure or function: the kind keyword, the qualified name,
 * COMPILE, and DEBUG when debug_tag matches.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_alter_proc_stmt_t extends OMG {
	public dm_lst_t full_name;
	public boolean is_procedure;
	public int debug_tag;
	public boolean cascade_flag;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		int code = 0;
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "ALTER ");
		// A false flag always produces FUNCTION, so there is no third kind.
		if(is_procedure)
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "PROCEDURE ");
		else
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "FUNCTION ");

		code = pts_util.pts_qualified_name(pts_para, full_name);
		// A failure from the name renderer returns before COMPILE is added.
		if (!DM_SUCCESS(code))
			return code;

		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " COMPILE ");

		// 341 is the DEBUG token
		if (debug_tag == 341)
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DEBUG");

		return code;
	}
}
