/*
 * Holds a value p whose kind is given by tag and renders it through pts_util.pts_for_initializer,
 * returning that status.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_for_initializer_t extends OMG {
	public int tag; /* kind of p */

	public Object p;
	
	public String toString() {
		return doToString();
	}// end toString

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_for_initializer(pts_para, this);
	} 			 	 	 	 
}
