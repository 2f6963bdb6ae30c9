/*
 * Break/exit statement node; decode hands the whole node to pts_util.pts_break_stmt for rendering.
 * lst_trys starts as an empty list, not null, so it can be used before anything is added.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_break_stmt_t extends OMG {
	//TRY元素列表,元素class为npar_try_stmt_t
	public dm_lst_t		lst_trys = new dm_lst_t();
	public npar_stmt_t	break_to;
	public Object	label_name;
	public boolean  isExit;
	public Object	when;			//bool expression
	
	public String toString()
	{
		return doToString();
	}
	
	protected int decode(pts_para_t pts_para)
	{
		return  pts_util.pts_break_stmt(pts_para, this);
	}
}
