/*
 * Renders a list of USING expressions once and caches the text in its own pts_para_t, so later
 * toString calls reuse it.
 */
package dm.npar;

import dm.DM_LIST_BASE_NODE_T;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_exe_using_lst_t extends DM_LIST_BASE_NODE_T<npar_exe_using_exp_t> {

	public pts_para_t pts_para = new pts_para_t();

	public String toString() {
		if (pts_para.parsed)
			return pts_para.dmstr.toString();

		// Code -3528 is treated as a valid outcome here rather than as an error.
		int code = decode(pts_para);
		/* -3528: no using expression */
		if (code < 0 && code != -3528) {
			// Any other negative code goes to pts_exception and returns null with parsed still
			// false, so a later call renders again.
			pts_exception(code);
			return null;
		}
		pts_para.parsed = true;

		if (code == -3528) {
			// The buffer's node list is emptied so that the cached result holds no partial output
			// for later calls.
			pts_para.dmstr.lst.count = 0;
			pts_para.dmstr.lst.start = null;
			pts_para.dmstr.lst.end = null;
			return "";
		} else {
			return pts_para.dmstr.toString();
		}
	}// end toString

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_using_exp_list(pts_para, this);
	}
}// end class
