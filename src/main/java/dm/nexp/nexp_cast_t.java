package dm.nexp;

import dm.OMG;
import dm.ntype.ntype_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_cast_t extends OMG {
	public nexp_datatype_t datatype;
	public boolean isConvert;
	public boolean is_explicit;
	public ntype_t ntype;
	public nexp_t e;
	public int ops_flag;
	public boolean not_pts_flag;
	public boolean is_treat;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
