/*
 * Renders one purge action of an mv log as a keyword phrase chosen by action_type, appending it to
 * pts_para.dmstr. Values 0 to 3 each write a keyword. Values 1 to 3 also render a date expression
 * with pts_util.pts_nexp and return its failure code at once. Any other action_type writes nothing
 * and returns 0.
 */
package dm.npar;

import dm.OMG;
import dm.nexp.nexp_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_mv_log_purge_act_t extends OMG 
{
	public int 			action_type;
	public boolean		purge_synchronously;
	public nexp_t		start_date;
	public nexp_t		next_date;
	
	public String toString()
	{
		return doToString();
	}
	
	@Override
	protected int decode(pts_para_t pts_para) 
	{	
		int code = 0;
		switch(this.action_type)
		{
			case 0 :
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " IMMEDIATE ");
				// Example: action_type 0 with purge_synchronously true gives IMMEDIATE
				// SYNCHRONOUS, and false gives IMMEDIATE ASYNCHRONOUS. This case returns 0.
				if(this.purge_synchronously)
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " SYNCHRONOUS ");
				else
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ASYNCHRONOUS ");
				break;
			case 1:
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " START WITH ");
				code = pts_util.pts_nexp(pts_para, this.start_date);
				if(!DM_SUCCESS(code))
					return code;
				break; 
			case 2:
				// NEXT renders next_date, while START WITH renders start_date.
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NEXT ");
				code = pts_util.pts_nexp(pts_para, this.next_date);
				if(!DM_SUCCESS(code))
					return code;
				break;
			case 3:
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " REPEAT ");
				code = pts_util.pts_nexp(pts_para, this.start_date);
				if(!DM_SUCCESS(code))
					return code;
				break;
		}
			
		return code;
	}

}
