package dm.nexp;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_datatype_t extends OMG {
	public int tag;
	public nexp_double_length_option_t double_length_option;
	public nexp_interval_qualifier_t interval_qualifier;
	public dm_lst_t dtype;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
