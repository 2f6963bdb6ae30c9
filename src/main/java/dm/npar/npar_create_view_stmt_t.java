/*
 * Holds the parsed parts of a CREATE VIEW or CREATE MATERIALIZED VIEW statement and writes them
 * back out as SQL text. decode appends clauses in a fixed order to the dmstr buffer shared through
 * pts_para. The order is: CREATE and its modifiers, the view name, the optional column and element
 * lists, the clauses used only for materialized views, then AS with the subquery and its trailing
 * options. Every helper status that is checked stops decode at the first failure, leaving the
 * buffer partly written. getStartAndNext is separate and renders refresh time expressions into
 * fresh buffers of their own.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.pts.dmstr_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_view_stmt_t extends OMG {
	public npar_ddl_info_t ddl_info = new npar_ddl_info_t(); /* ddl info */
	
	public boolean materialized_flag; /* create materialized view */

	public dm_lst_t full_view_name; /* view name */

	public dm_lst_t view_element_lst; /* view element list */

	public dm_lst_t column_list; /* column list */
	
	public boolean replace_option; /* replace */
	
	public boolean force_flag; /* force */

	public boolean for_compile; /* for compilation */

	public npar_subquery_t subqry; /* subquery */

	public npar_order_by_t order_by; /* order by */

	public npar_top_option_t top_option; /* top/limit */

	public npar_for_update_t for_update; /* for update */

	public int  check_option;    /* default 0: NONE / CHECK_OPTION(1) / LOCAL CHECK OPTION(2) */

	public boolean read_only; /* read only */
	public npar_joined_table_t joined_table; /*joined table */
	public String org_sql; /*original sql*/
	public int mv_table_type; /* 3 vertical */
	public npar_partition_act_t partition_act; /* partition action */
	public dm_lst_t mv_refresh_list; /* mv refresh */
	public dm_lst_t storage_list; /* storage tag */
	public npar_compress_tag_t compress_tag; /* compress tag */
	public int log_type; /* logging type */
	public int enable_query_rewrite;/*enable or disable query rewrite */
	public boolean build_immediately; /* immediate or deferred */
	public dm_lst_t    full_mtab_name; /* mtab name */
	public boolean precision_match;
	public boolean for_prebuilt;

	public String toString() {
		return doToString();
	}

	/**
	 * Returns 0 or the first failing checked helper status; toString reaches this through
	 * doToString inherited from OMG.
	 */
	protected int decode(pts_para_t pts_para) {
		int code = 0;
		dmstr_t dmstr = pts_para.dmstr;
		Object mem_obj = pts_para.mem_obj;
		pts_util.dmstr_append(mem_obj, dmstr, " CREATE "); 
		if(materialized_flag){
			pts_util.dmstr_append(mem_obj, dmstr, " MATERIALIZED ");   		 
			// Only mv_table_type 3 adds VERTICAL; any other value adds nothing.
			if(mv_table_type==3)
				pts_util.dmstr_append(mem_obj, dmstr, " VERTICAL ");
		}else{
			// OR REPLACE and FORCE are handled only in this non-materialized branch, so
			// replace_option and force_flag have no effect when materialized_flag is set.
			code = pts_util.pts_replace_option(pts_para, replace_option);
			if (!DM_SUCCESS(code)) {
				return code;
			}
			if(force_flag){
				pts_util.dmstr_append(mem_obj, dmstr, " FORCE ");
			}
		}
		pts_util.dmstr_append(mem_obj, dmstr, " VIEW "); 

		code = pts_util.pts_qualified_name(pts_para, full_view_name);
		if (!DM_SUCCESS(code)) {
			return code;
		} 		 
		code = pts_util.pts_full_column_list_null(pts_para, column_list);
		if (!DM_SUCCESS(code)) {
			return code;
		} 	 
		// Parentheses are written only when the element list exists; a null list adds nothing at
		// all.
		if (view_element_lst != null) {
			pts_util.dmstr_append(mem_obj, dmstr, "(");
			code = pts_util.pts_view_element_list(pts_para, view_element_lst);
			if (!DM_SUCCESS(code)) {
				return code;
			}
			pts_util.dmstr_append(mem_obj, dmstr, ")");
		} 
		if(materialized_flag){
			// False, the default, yields BUILD DEFERRED, so every materialized view names a build
			// mode.
			if(build_immediately){
				pts_util.dmstr_append(mem_obj, dmstr, " BUILD IMMEDIATE ");
			}else{
				pts_util.dmstr_append(mem_obj, dmstr, " BUILD DEFERRED ");
			}
			if(partition_act!=null) {
				pts_util.dmstr_append(mem_obj, dmstr, " PARTITION BY ");  
				pts_util.dmstr_append(mem_obj, dmstr, partition_act.toString()); 
			}
			code = pts_util.pts_storage_tag(pts_para, storage_list);
			if (!DM_SUCCESS(code)) {
				return code;
			} 
			if(compress_tag!=null) {
				pts_util.dmstr_append(mem_obj, dmstr," ");  
				pts_util.dmstr_append(mem_obj, dmstr, compress_tag.toString()); 
			}
			pts_util.pts_ctab_log_option_null(pts_para, log_type);
			if (mv_refresh_list != null) {
				code = pts_util.pts_mv_refresh(pts_para,mv_refresh_list);
				if (!DM_SUCCESS(code)) {
					return code;
				} 
			}
			// Only 0 and 1 produce text, so for example 2 leaves the rewrite clause out; an
			// untouched int field is 0, giving DISABLE QUERY REWRITE.
			if(enable_query_rewrite==0) {
				pts_util.dmstr_append(mem_obj, dmstr, " DISABLE QUERY REWRITE ");   	
			}else if(enable_query_rewrite==1) {
				pts_util.dmstr_append(mem_obj, dmstr, " ENABLE QUERY REWRITE ");   				 
			}	
		}

		// AS and the subquery are written for both view kinds, followed in turn by ORDER BY, FOR
		// UPDATE and the limit clause.
		pts_util.dmstr_append(mem_obj, dmstr, " AS ");    
		code = pts_util.pts_subquery(pts_para, subqry);
		if (!DM_SUCCESS(code)) {
			return code;
		} 
		code = pts_util.pts_order_by_null(pts_para, order_by);
		if (!DM_SUCCESS(code)) {
			return code;
		}
		code = pts_util.pts_for_update_null(pts_para, for_update);
		if (!DM_SUCCESS(code)) {
			return code;
		} 	
		if(top_option!=null) {
			code =pts_util.pts_limit_option(pts_para, top_option); 	
			if (!DM_SUCCESS(code)) {
				return code;
			}  
		} 	 	 
		// Values 0 and anything other than 1 or 2 write no check clause.
		if(check_option==1) 
			pts_util.dmstr_append(mem_obj, dmstr, " WITH CHECK OPTION "); 
		else if(check_option==2)
			pts_util.dmstr_append(mem_obj, dmstr, " WITH LOCAL CHECK OPTION "); 
		 
		if(read_only) {
			pts_util.dmstr_append(mem_obj, dmstr, " WITH READ ONLY");   	
		}
		// Reaching here means every checked helper passed DM_SUCCESS, so code holds the last such
		// passing status.
		return code;
	} 
	
	/**
	 * 获取use start with/use next的时间表达式
	 * @return 0:use start with, 1:use next
	 */
	public String[] getStartAndNext() {
		// Returns null rather than an array when there is no refresh list.
		if (mv_refresh_list == null)
			return null;
		
		String[] strTime = new String[2];
		dm_lst_node_t dm_lst_node = (dm_lst_node_t)DM_LIST_GET_FIRST(mv_refresh_list);
		npar_mv_refresh_act_t mv_refresh = null;
		String start = null;
		String next = null;
		// Every node is visited, so if several entries share a type the last one wins; two type-3
		// entries leave start with the second one's text.
		for (; dm_lst_node != null; dm_lst_node = (dm_lst_node_t)DM_LIST_GET_NEXT(dm_lst_node)) {
			mv_refresh = (npar_mv_refresh_act_t)dm_lst_node.data;
			if (mv_refresh.type == 3) {
				// Each expression is rendered into a new pts_para_t, so the text holds only that
				// expression and the statement's own buffer is untouched.
				pts_para_t pts_para = new pts_para_t();
				pts_util.pts_nexp(pts_para, mv_refresh.start_date);
				start = pts_para.dmstr.toString();
			}
			if (mv_refresh.type == 4) {
				pts_para_t pts_para = new pts_para_t();
				pts_util.pts_nexp(pts_para, mv_refresh.start_date);
				next = pts_para.dmstr.toString();
			}
		}
		// A slot stays null when no entry of its type exists, e.g. a list with only a type-4 entry
		// yields {null, next}.
		strTime[0] = start;
		strTime[1] = next;
		return strTime;
	}

}
