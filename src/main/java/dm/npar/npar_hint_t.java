package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_hint_t extends OMG {
	public int type;

	public static class npar_hint_info {
		public npar_hint_parallel_t hint_parallel;
		public npar_hint_first_unit_t hint_first;
		public npar_hint_ini_t hint_ini;
		public npar_hint_join_t hint_join;
		public npar_hint_index_unit_t hint_index;
		public Object hint_join_method;
		public npar_hint_join_order_t hint_join_order;
		public Object hint_stat;
	}
	public npar_hint_info info = new npar_hint_info();

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
