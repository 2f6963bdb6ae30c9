/*
 * Renders a cursor loop header as " FOR var IN " followed by the rendered cursor expression.
 */
package dm.npar;

import dm.OMG;
import dm.nexp.nexp_t;
import dm.pts.dmstr_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_for_cursor_t extends OMG {
	public Object var_name;
	
	public Object cursor_exp;

	public npar_stmt_t parent_stmt;

	public String toString() {
		return doToString();
	}// end toString
	
	protected int decode(pts_para_t pts_para) {
		int code = 0;
		Object mem_obj = pts_para.mem_obj;
		dmstr_t dmstr = pts_para.dmstr;
		pts_util.dmstr_append(mem_obj, dmstr, " FOR ");
		// var_name and cursor_exp are declared as Object but are cast to String and nexp_t, so any
		// other type throws ClassCastException.
		pts_util.dmstr_append(mem_obj, dmstr, (String)this.var_name);
		pts_util.dmstr_append(mem_obj, dmstr, " IN ");
		code = pts_util.pts_nexp(pts_para,(nexp_t)this.cursor_exp);
		if(!DM_SUCCESS(code)){
			return code;
		}  		
		// Returns the status from pts_nexp, which is success whenever this line is reached.
		return code;
	}	
}
