/*
 * Renders one parameter declaration as modifier, type, name, optional assignment operator and
 * optional default expression, separated by spaces.
 */
package dm.npar;

import dm.OMG;
import dm.nexp.nexp_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_fixed_parameter_t extends OMG {
	public 		int in_out_flag; /* npar_para_in / npar_para_out / npar_para_inout */
	
	public		npar_type_t type;
	
	public		String  name; /* parameter name */
	
	public		Object const_exp;    /* default constant expression */

	public		String  assign_op; /* DEFAULT or := */

	public		String opt_parameter_modifier; /* parameter modifier */
	
	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		int code = 0;
		if(this.opt_parameter_modifier==null)
			pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," ");
		else
			pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr,this.opt_parameter_modifier);
		pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," ");
		// type must be non-null, since toString is called on it directly.
		pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr,this.type.toString());
		pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," ");
		pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr,this.name);
		// assign_op and const_exp are checked independently, so a default expression can be
		// written with no operator before it.
		if(this.assign_op!=null){
			pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr," ");
			pts_util.dmstr_append(pts_para.mem_obj,pts_para.dmstr,this.assign_op);
		}
		if( this.const_exp != null ){
			// const_exp is declared as Object but must be an nexp_t here, or the cast throws
			// ClassCastException.
			code=pts_util.pts_nexp(pts_para, (nexp_t)this.const_exp);
			if(!DM_SUCCESS(code)){
				return code;
			} 
		}
		return code;
	} 	 	
}
