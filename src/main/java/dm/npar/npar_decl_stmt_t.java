package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_decl_stmt_t extends OMG {
	public int n_rank;
	public int tag;
	public npar_decl_var_lst_t var_name_lst;
	public npar_decl_plsql_type_t decl_plsql_type;
	public Object cursor;
	public dm_lst_t var_lst;
	public boolean not_null_flag;
	public boolean start_with_struct;
	public npar_local_vtype_t lvtype;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
