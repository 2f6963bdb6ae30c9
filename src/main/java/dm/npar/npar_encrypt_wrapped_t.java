/*
 * Renders ENCRYPT BY, then WRAPPED when wrapped is 1, then the password text.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_encrypt_wrapped_t extends OMG {
	public int wrapped; 
	public npar_pwd_info_t pwd_info; 
	
	protected int decode(pts_para_t pts_para) {
		int code = 0;
		pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr,"ENCRYPT BY ");
		// Any value other than 1, including the default 0, omits WRAPPED.
		if(wrapped==1)
			pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," WRAPPED ");
		// pwd_info must be set before decode runs; its pwd text is appended verbatim.
		pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr,pwd_info.pwd);
		return code;
	} 
   
	public String toString() {
		return doToString();
	}
}
