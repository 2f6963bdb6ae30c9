package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_subquery_t extends OMG {
	public npar_top_option_t top_option;
	public boolean with_paran;
	public npar_subquery_t subquery1;
	public npar_subquery_t subquery2;
	public npar_corresponding_t corresponding;
	public int type;
	public npar_query_exp_t query_exp;
	public dm_lst_t with_clause_null;
	public Object all_distinct;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
