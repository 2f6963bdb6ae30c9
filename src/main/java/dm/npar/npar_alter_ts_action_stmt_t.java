/*
 * Renders the action part of a tablespace ALTER statement, chosen by tag. Each case reads only its
 * own fields: a new name, source and target path lists, a file list, a cache name, a resize path
 * and size, or an autoextend object. The text is joined after the tablespace name by the enclosing
 * statement.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_alter_ts_action_stmt_t extends OMG {
	public int tag;
	public String new_tsname;
	public String cache;
	public dm_lst_t src_path_lst;
	public dm_lst_t dst_path_lst;
	public dm_lst_t file_list;
	public boolean online_flag;
	public String path;
	public int new_size;
	public npar_autoextend_null_t autoextend;
	public int opt_hpc_node;
	public boolean readonly_flag;
	public boolean keep_flag;
	public int size_flag;
	public String raft_name;
	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		int code = 0;

		// Tag 4 and any value outside 1 to 11 fall to the default case and emit nothing.
		switch (tag) {
		case 1: {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
					"RENAME TO " + this.new_tsname);
			break;
		}
		case 2: {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
					"RENAME DATAFILE ");
			// Walks the list node by node and writes each path in single quotes. A comma is added
			// only when another node follows, so 'a' and 'b' become " 'a',  'b'".
			dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(src_path_lst);
			while (null != node) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " '"
						+ node.data.toString() + "'");
				node = (dm_lst_node_t) DM_LIST_GET_NEXT(node);
				if (null != node) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
							", ");
				}
			}
			// The source and target lists are written in order and not matched up, so differing
			// lengths pass through unchanged.
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " TO ");
			node = (dm_lst_node_t) DM_LIST_GET_FIRST(dst_path_lst);
			while (null != node) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " '"
						+ node.data.toString() + "'");
				node = (dm_lst_node_t) DM_LIST_GET_NEXT(node);
				if (null != node) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
							", ");
				}
			}
			break;
		}
		case 3: {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
					"ADD DATAFILE ");
			// Only this case can return an error, from the file list renderer.
			code = pts_util.pts_file_list(pts_para, file_list);
			if (!DM_SUCCESS(code)) {
				return code;
			}
			break;
		}
		case 5: {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "ONLINE ");
			break;
		}
		case 6: {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "OFFLINE ");
			break;
		}
		case 7: {
			// The cache name is double-quoted but not escaped.
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "CACHE = \""
					+ this.cache + "\"");
			break;
		}
		case 8: {
			// For example, path /d/f1 and size 128 give "RESIZE DATAFILE '/d/f1' TO 128".
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
					"RESIZE DATAFILE '" + path + "' TO " + new_size);
			break;
		}
		case 9: {
			// datafile list followed by its autoextend clause
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
					"DATAFILE ");
			// Uses the same comma joining as the rename lists, but over file_list.
			dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(file_list);
			while (null != node) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " '"
						+ node.data.toString() + "'");
				node = (dm_lst_node_t) DM_LIST_GET_NEXT(node);
				if (null != node) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
							", ");
				}
			}
			// autoextend must be non-null here, because its toString is called unchecked.
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
					" " +	autoextend.toString());
			break;
		}
		case 10: {
			// The path is wrapped in single quotes as given, with no escaping.
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
					" ADD PATH '"+this.path+"'");
			break;
		}
		case 11: {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
					"CORRUPT");
			break;
		}
		default:
			break;
		}
		return code;
	}
}
