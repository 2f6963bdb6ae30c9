package dm.nexp;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class nexp_json_fun_tail_t extends OMG {
	public Object error_def_null;
	public Object pretty_null;
	public Object returning_null;
	public Object error_handle_null;
	public Object array_wrapper_null;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
