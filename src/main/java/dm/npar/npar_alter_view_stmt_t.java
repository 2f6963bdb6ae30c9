/*
 * Turns an alter-view parse node back into SQL text in pts_para.dmstr. For materialized views,
 * rebuild_option picks the form: 'C', 'F', 'O' and '?' give REFRESH MATERIALIZED VIEW with an
 * optional mode word, while 'X' gives ALTER MATERIALIZED VIEW with partition, refresh and
 * query-rewrite parts. Plain views give ALTER VIEW followed by the action's text. A failing code
 * from name or refresh rendering is returned at once, and text already appended stays in the
 * buffer.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_alter_view_stmt_t extends OMG {
	
	public boolean					materialized_flag;
	public dm_lst_t 				full_view_name;
	public npar_alter_mv_partition_action_t	alter_mv_partition_act;
	public dm_lst_t					alter_mv_refresh_list;
	public int						enable_query_rewrite;	//bool
	public char						rebuild_option;
	public int						trunc_or_delete;
	public npar_alter_view_action_t			alter_view_action;
	
	public String toString()
	{
		return doToString();
	}
	
	protected int decode(pts_para_t pts_para)
	{
		int code = 0;
		// A materialized view with any other rebuild_option appends nothing and returns 0.
		if (materialized_flag) {
			if (rebuild_option == 'C') {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "REFRESH MATERIALIZED VIEW ");
				code = pts_util.pts_qualified_name(pts_para, full_view_name);
				if (!DM_SUCCESS(code)) return code;
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " COMPLETE");
			} else if (rebuild_option == 'F') {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "REFRESH MATERIALIZED VIEW ");
				code = pts_util.pts_qualified_name(pts_para, full_view_name);
				if (!DM_SUCCESS(code)) return code;
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " FAST");
			} else if (rebuild_option == 'O' || rebuild_option == '?') {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "REFRESH MATERIALIZED VIEW ");
				code = pts_util.pts_qualified_name(pts_para, full_view_name);
				if (!DM_SUCCESS(code)) return code;
				if (rebuild_option == '?') 
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " FORCE ");
			} else if (rebuild_option == 'X') {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "ALTER MATERIALIZED VIEW ");
				code = pts_util.pts_qualified_name(pts_para, full_view_name);
				if (!DM_SUCCESS(code)) return code;   
				if (alter_mv_partition_act != null) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, alter_mv_partition_act.toString());
				}
				if (alter_mv_refresh_list != null) {
					code = pts_util.pts_mv_refresh(pts_para, alter_mv_refresh_list);
					if (!DM_SUCCESS(code)) return code;
				}
				// Only the value 1 enables rewrite; 0 or any other value writes DISABLE, so every
				// 'X' statement ends with one of the two clauses.
				if (enable_query_rewrite == 1) 
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "  ENABLE QUERY REWRITE ");
				else 
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "  DISABLE QUERY REWRITE ");
			}
		} else {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "ALTER  VIEW ");
			code = pts_util.pts_qualified_name(pts_para, full_view_name);
			if (!DM_SUCCESS(code)) return code;
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");
	        // For plain views, alter_view_action has to be set, because its text is appended
	        // without a null check.
	        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, alter_view_action.toString());
		}
	    return code;
	}
}
