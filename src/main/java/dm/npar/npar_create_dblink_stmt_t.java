/*
 * Renders a CREATE LINK statement. It may include a replace option and PUBLIC, then the qualified
 * link name and an optional quoted db_type after CONNECT. The login name and password follow, then
 * the quoted connection string and an optional OPTION list. A failing status from the replace
 * option or the qualified name is returned at once; otherwise the name's status is returned.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_dblink_stmt_t extends OMG {
	public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
	public boolean is_replace;
	public boolean is_public;
	public dm_lst_t full_name;
	public String log_name;
	public int pwd_type;
	public npar_pwd_info_t pwd_info;
	public String conn_str;
	public String db_type;
	public dm_lst_t option_lst;

	@Override
	public String toString() {
		return doToString();
	}

	@Override
	protected int decode(pts_para_t pts_para) {
		int ret = 0;

		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "CREATE ");
		ret = pts_util.pts_replace_option(pts_para, is_replace);
		if (!DM_SUCCESS(ret)) {
			return ret;
		}
		if (is_public) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " PUBLIC ");
		}
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " LINK ");
		ret = pts_util.pts_qualified_name(pts_para, full_name);
		if (!DM_SUCCESS(ret))
			return ret;
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " CONNECT ");
		// db_type is optional, so CONNECT can be followed directly by WITH.
		if (db_type != null) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "'" + db_type + "'");
		}
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " WITH ");
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, log_name);
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " IDENTIFIED BY ");
		// pwd_type 2 inserts WRAPPED before the password. The password text comes from pwd_info's
		// toString, so pwd_info must be set.
		if (pwd_type == 2)
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " WRAPPED ");
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, pwd_info.toString());
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " USING '");
		// conn_str is wrapped in single quotes exactly as given.
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, conn_str);
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "'");
		if (option_lst != null) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " OPTION(");
			// Each node prints as data=flag, and isFirst places commas only between nodes; for
			// example, two nodes give "OPTION(a=1,b=2)".
			dm_lst_node_t lst_node = (dm_lst_node_t) DM_LIST_GET_FIRST(option_lst);
			boolean isFirst = true;
			while (lst_node != null) {
				if (!isFirst) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, ",");
				}
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, lst_node.data.toString());
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "=");
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, lst_node.flag.toString());

				lst_node = (dm_lst_node_t) DM_LIST_GET_NEXT(lst_node);
				isFirst = false;
			}
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, ")");
		}
		
		return ret;
	}
}
