package dm.nexp;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nbexp_t extends OMG {
	public int n_parenthesis;
	public int type;

	public static class nbexp_struct$info {
		public nbexp_mbof_t mbof;
		public nbexp_row_like_t row_like;
		public nbexp_like_t like;
		public nbexp_between_t between;
		public nbexp_lst_lsts_t lst_lsts;
		public nbexp_lst_subquery_t lst_subquery;
		public nbexp_subquery_t subquery;
		public nbexp_contains_t contains;
		public nbexp_exp_lst_t exp_lst;
		public nbexp_t b;
		public nexp_t e;
		public boolean lit;
		public dm_lst_t lst_subs;
		public nbexp_ops_exp_t ops_exp;
	}
	public nbexp_struct$info info = new nbexp_struct$info();

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
