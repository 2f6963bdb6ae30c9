/*
 * Parse node for one parameter definition: a name, an in/out option, a type, a default clause and
 * a line number. pts_util.pts_param_def renders it.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_param_def_t extends OMG
{
	public String 					param_name;
	/**
	 * in_out_option starts at -1 rather than 0, so an unset option can be told apart from the
	 * value 0.
	 */
	public int 						in_out_option = -1;  
	public npar_plsql_datatype_t			plsql_datatype;
	public Object 				default_clause;
	public int 					line_no;
	
	public String toString()
	{
		return doToString();
	}
	
	@Override
	protected int decode(pts_para_t pts_para) 
	{
		return pts_util.pts_param_def(pts_para, this);
	}
}
