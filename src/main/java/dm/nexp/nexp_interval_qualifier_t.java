package dm.nexp;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_interval_qualifier_t extends OMG {
	public int tag;
	public nexp_double_length_option_t double_length2;
	public Object resvd2;
	public Object resvd1;
	public nexp_double_length_option_t double_length1;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
