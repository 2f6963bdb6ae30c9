/*
 * Renders a CREATE DATABASE statement. It starts with an optional keyword chosen by db_type, then
 * the name, the space limit and an optional REFERENCES clause. attach_flag then splits the output.
 * Attached databases list their paths and optional DBFILE entries. Others list a data file, file
 * groups and optional roll and log files. The archive file's text and BACKUPDIR follow on both
 * paths. decode always returns 0.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_db_stmt_t extends OMG {
	public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
	public int db_type;				//CREATE类型
	public String db_name;			//库名
	public String ref_db_name;		//父库名
	public boolean attach_flag;		//是否为登录库			
	public dm_lst_t data_fg_lst;
	public dm_lst_t roll_file_lst;
	public dm_lst_t log_file_lst;
	public npar_archfile_t archfile;
	public String back_path_name;
	public dm_lst_t attach_path_lst;
	public dm_lst_t res_file_lst;
	public int space_limit;
	
	@Override
	public String toString() {
		return doToString();
	}

	@Override
	protected int decode(pts_para_t pts_para) {		
		int ret=0;
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "CREATE ");
		// 334 adds no keyword, 560 adds TEMPORARY and 552 adds SNAPSHOT; any other value also adds
		// none.
		if(this.db_type == 334) {
			;
		}
		else if (this.db_type == 560){
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " TEMPORARY ");
		}
		else if (this.db_type == 552){
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " SNAPSHOT ");
		}

		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DATABASE ");
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, this.db_name);
		// The space limit is rendered right after the name, before REFERENCES.
		pts_util.pts_space_limit(pts_para, this.space_limit);
		if (this.ref_db_name != null) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "  REFERENCES " + this.ref_db_name);
		}
		
		if(this.attach_flag){
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ATTACH FROM ");
			// attach_path_lst is walked without a null check here, and its entries print
			// comma-separated in list order.
			dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(this.attach_path_lst);
			while (node != null) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, node.data.toString());			
				node = (dm_lst_node_t) DM_LIST_GET_NEXT(node);
				if (node != null) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, ", ");
				}
			}
			
			if(this.res_file_lst != null){				
				node = (dm_lst_node_t) DM_LIST_GET_FIRST(this.res_file_lst);
				while (node != null) {
					// Each entry prints its flag, then TO, then its data; for example, flag 3 with
					// data f gives " DBFILE 3 TO f".
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DBFILE " + node.flag + " TO " + node.data);
					node = (dm_lst_node_t) DM_LIST_GET_NEXT(node);
					if (node != null) {
						pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, ", ");
					}
				}
			}
		}
		else {
			// The first node is taken as the DATAFILE and every later node as a FILEGROUP, so
			// data_fg_lst must hold at least one node. For example, nodes A, B, C give "DATAFILE A
			// FILEGROUP B FILEGROUP C".
			dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(this.data_fg_lst);
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DATAFILE " + node.data.toString());
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");
			node = (dm_lst_node_t) DM_LIST_GET_NEXT(node);	
			while (node != null) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " FILEGROUP " + node.data.toString());
				node = (dm_lst_node_t) DM_LIST_GET_NEXT(node);
				if (node != null) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");
				}
			}

			// Roll files print as a comma-separated list after ROLLFILE only when the list is set.
			if(this.roll_file_lst!=null) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ROLLFILE ");
				node = (dm_lst_node_t) DM_LIST_GET_FIRST(this.roll_file_lst);
				while (node != null) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, node.data.toString());
					node = (dm_lst_node_t) DM_LIST_GET_NEXT(node);
					if (node != null) {
						pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, ", ");
					}
				}
			}

			// Log files follow the same comma-separated pattern after LOGFILE.
			if(this.log_file_lst!=null) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " LOGFILE ");
				node = (dm_lst_node_t) DM_LIST_GET_FIRST(this.log_file_lst);
				while (node != null) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, node.data.toString());
					node = (dm_lst_node_t) DM_LIST_GET_NEXT(node);
					if (node != null) {
						pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, ", ");
					}
				}
			}
		}
		// The archive clause text comes wholly from archfile's own toString.
		if (this.archfile != null) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " " + (this.archfile.toString()));
		}
		if(this.back_path_name!=null) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " BACKUPDIR " + (back_path_name));
		}
		return ret;		
	}

}
