package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_collation_stmt_t extends OMG {
	public dm_lst_t from_collation_name;
	public dm_lst_t full_collation_name;
	public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
	public Object pad_option;
	public dm_lst_t for_charset_name;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
