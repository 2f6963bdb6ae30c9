package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_decl_plsql_type_t extends OMG {
	public boolean not_null_flag;
	public dm_lst_t rec_item_def_list;
	public int tag;
	public npar_plsql_datatype_t plsql_datatype_index_by;
	public String name;
	public int n_rank;
	public npar_plsql_datatype_t plsql_datatype;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
