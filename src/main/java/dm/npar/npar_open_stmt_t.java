/*
 * Parse node for an OPEN statement. It holds a cursor name, a select, a parameter list, an
 * expression, a using list, a cursor expression, a cur_sch object and an is_fast flag.
 * pts_util.pts_open_stmt renders it.
 */
package dm.npar;

import dm.OMG;
import dm.nexp.nexp_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_open_stmt_t extends OMG
{
	public nexp_t		full_cursor_name;
	public Object		without_into_select;
	public Object 	    param_list;
	public Object 		exp;
	public npar_exe_using_lst_t using_list;
	public Object 	    cursor_exp;
	public Object 		cur_sch;
	public boolean is_fast;

	public String toString()
	{
		return doToString();
	}
	
	@Override
	protected int decode(pts_para_t pts_para) 
	{	
		return pts_util.pts_open_stmt(pts_para, this);
	}
	
}
