/*
 * Assignment-statement node whose rendering is handed entirely to pts_util.pts_assign_stmt, which
 * receives the whole node, including e1, e2, bexp, op and inner_flag.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_assignment_stmt_t extends OMG {
	public Object	e1;//ASI_ASSIGN:(name,bool,expression)  ASI_TRIG_SET:(bool,name,hascolist)
	public Object	e2;//assigned_val   assigned_result
	public Object	bexp; //bool_expression, for ASI_TRIG_SET
	public int		op;	
	public boolean	inner_flag;
	
	public String toString()
	{
		return doToString();
	}
	
	protected int decode(pts_para_t pts_para)
	{
		return pts_util.pts_assign_stmt(pts_para, this);
	}
}
