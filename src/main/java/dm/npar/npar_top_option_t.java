package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_top_option_t extends OMG {
	public int start_with;
	public int limit_flag;
	public String row_num_desc;
	public Object exp1;
	public Object exp2;
	public boolean hasOffsetKey;
	public int type;
	public String fetch_row_num_desc;
	public boolean isTop;
	public String fetch_first_next_desc;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
