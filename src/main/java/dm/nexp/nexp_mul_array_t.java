package dm.nexp;

import dm.OMG;
import dm.dm_lst_t;
import dm.npar.npar_local_vtype_t;
import dm.npar.npar_plsql_datatype_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_mul_array_t extends OMG {
	public dm_lst_t e_lst;
	public npar_plsql_datatype_t plsql_datatype;
	public dm_lst_t opt_array_initializer;
	public int opt_rank_specifier;
	public npar_local_vtype_t local_type;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
