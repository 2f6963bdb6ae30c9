/*
 * Builds a table ALTER statement: the fixed prefix, the qualified name from full_table_name, then
 * the action's own text after a space. ddl_info and space_limit are not read while building the
 * text.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_alter_table_stmt_t extends OMG {
	public npar_ddl_info_t ddl_info = new npar_ddl_info_t();

	public dm_lst_t full_table_name;
	public npar_alter_table_action_t alter_table_action;
	public int space_limit;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		int code = 0;

		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "ALTER TABLE ");

		code = pts_util.pts_qualified_name(pts_para, full_table_name);
		if (!DM_SUCCESS(code)) {
			return code;
		}
		// alter_table_action must be non-null, since its toString is called unchecked.
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " "
				+ alter_table_action.toString());
		return code;
	}
}
