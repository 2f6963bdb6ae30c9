/*
 * Turns an ALTER VIEW action back into SQL text in the shared pts_para.dmstr buffer. Tag 1 writes
 * COMPILE and stops; tags 2 and 3 write ADD or DROP, followed by an optional CONSTRAINT name and
 * the constraint clause's text. The result code is always 0.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_alter_view_action_t extends OMG {
	public int			tag;
	public String			constraint_name;
	public boolean			enable_flag;
	public npar_view_cons_def_t	view_constraint_clause;
	
	public String toString()
	{
		return doToString();
	}
	
	protected int decode(pts_para_t pts_para)
	{
		int code = 0;
		
		// COMPILE takes no constraint, so the method returns before the name and clause are
		// written.
		if (tag == 1)// ALT_VIEW_ACTION_COMPILE
		{
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " COMPILE ");
			return code;
		}
			
		if (tag == 2)// ALT_VIEW_ACTION_ADD_CONS
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ADD ");
		if (tag == 3)// ALT_VIEW_ACTION_DROP_CONS
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DROP ");
		
		// Any tag other than 1, including values besides 2 and 3, still reaches here, so the name
		// and clause are appended even with no ADD or DROP keyword before them.
		if (constraint_name != null)
		{
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "CONSTRAINT ");
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, constraint_name);
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");
		}
		if (view_constraint_clause != null) 
		{
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, view_constraint_clause.toString());
		}
		
		return code;
	}

}
