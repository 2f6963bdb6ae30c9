package dm.nexp;

import dm.OMG;
import dm.dm_lst_t;
import dm.npar.npar_keep_clause_t;
import dm.npar.npar_within_clause_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_invocation_t extends OMG {
	public int av_flag;
	public boolean overlap_placing;
	public npar_within_clause_t within_clause;
	public boolean can_be_contains;
	public boolean in_cnntb_flag;
	public boolean gen_by_multiset;
	public boolean is_pullup;
	public nexp_argument_lst_t args;
	public nexp_t e;
	public String dblink_name;
	public dm_lst_t lst_tmp_vars;
	public npar_keep_clause_t keep_clause;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
