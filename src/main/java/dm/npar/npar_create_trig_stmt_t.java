package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_trig_stmt_t extends OMG {
	public Object when_option;
	public dm_lst_t event_lst;
	public boolean replace_option;
	public char exe_type;
	public Object blk;
	public String raft_name;
	public dm_lst_t ref_def;
	public boolean encrypt_flag;
	public boolean local_option;
	public npar_create_trig_ordering_t ordering_clause;
	public boolean is_tv_trig;
	public dm_lst_t full_obj_name;
	public Object rs_flag;
	public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
	public boolean enable_flag;
	public dm_lst_t full_trig_name;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
