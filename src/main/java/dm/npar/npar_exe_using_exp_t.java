/*
 * One USING entry holding an expression, its in/out option and a literal expression, rendered
 * through pts_util.pts_exe_using_exp.
 */
package dm.npar;

import dm.DM_LIST_NODE_T;
import dm.OMG;
import dm.nexp.nexp_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_exe_using_exp_t extends OMG {
	/**
	 * Typed list node that chains this entry into a DM list of entries of the same type.
	 */
	public DM_LIST_NODE_T<npar_exe_using_exp_t> link;  
	public nexp_t exp; 
	public int io_option; 	/* in/out option */
	public nexp_t lit_exp; 

	public String toString() {
		return doToString();
	}// end toString
	
	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_exe_using_exp(pts_para, this);
	} 	 
}// end class
