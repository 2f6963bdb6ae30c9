/*
 * Renders a CREATE CONTEXT INDEX statement in this order: the index name, the qualified table from
 * full_table_name, and a parenthesised column list in which each expression gets ASC or DESC.
 * Optional storage, LEXER and SYNC clauses follow. The first failing status from the table name, a
 * column expression or the storage clause is returned at once; otherwise the last status is
 * returned.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.nexp.nexp_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_contextindex_stmt_t extends OMG{
	public npar_ddl_info_t ddl_info=new npar_ddl_info_t();
	public String index_name;
	public dm_lst_t full_table_name;
	public dm_lst_t index_column_list;
	public dm_lst_t storage_list;
	public String lexer_name;
	public int sync_type;

	@Override
	public String toString() {
		return doToString();
	}

	@Override
	protected int decode(pts_para_t pts_para) {
		int ret=0;
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "CREATE  ");
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " CONTEXT INDEX ");
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, this.index_name);
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ON ");
		ret=pts_util.pts_qualified_name(pts_para, this.full_table_name);
		if (!DM_SUCCESS(ret))
			return ret;
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " (");
		dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(this.index_column_list);
		while (node != null) {
			ret = pts_util.pts_nexp(pts_para, (nexp_t) node.data);
			if (!DM_SUCCESS(ret))
				return ret;
			// node.flag must be non-null with integer text, or parsing throws. A value of 370
			// gives DESC and every other value gives ASC.
			if (Integer.parseInt(node.flag.toString()) == 370){
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DESC");
			}
			else {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ASC");
			}
			node = (dm_lst_node_t) DM_LIST_GET_NEXT(node);
			// A comma goes only between entries, so two columns give "(a ASC, b DESC)".
			if (node != null) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, ", ");
			}
		}
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, ")");
		if(this.storage_list!=null) {
			ret=pts_util.pts_storage_tag(pts_para, this.storage_list);
			if(!DM_SUCCESS(ret)) {
				return ret;
			}
		}
		if(this.lexer_name!=null) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " LEXER "+this.lexer_name);
		}
		// sync_type 1 gives SYNC and 2 gives SYNC TRANSACTION; 0 or any other value adds nothing.
		if(this.sync_type!=0) {
			if(this.sync_type==1)
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " SYNC ");
			else if(this.sync_type==2)
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " SYNC TRANSACTION ");
		}
		
		return ret;
	}
}
