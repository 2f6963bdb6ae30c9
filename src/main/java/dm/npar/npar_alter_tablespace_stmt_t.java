/*
 * Builds a tablespace ALTER statement from a double-quoted name and the action object's text. The
 * action's tag also controls the prefix, so the action must be set before decode runs.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_alter_tablespace_stmt_t extends OMG {
	public String ts_name;

	public npar_alter_ts_action_stmt_t action;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		int code = 0;

		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "ALTER ");
		// Tag 10 is the action that renders ADD PATH, so the combined output is "ALTER HUGE
		// TABLESPACE "name" ADD PATH '...'".
		if (action.tag == 10)
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "HUGE ");

		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "TABLESPACE ");
		// The name passes through processDoubleQuoteOfName and is always quoted.
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "\""
				+ processDoubleQuoteOfName(ts_name) + "\"");

		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " "
				+ action.toString());

		return code;
	}

}
