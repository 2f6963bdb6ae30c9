/*
 * Renders a refresh action. It writes the leading keyword itself, then lets
 * pts_util.pts_mv_refresh_act add the remaining options, and returns that call's code.
 */
package dm.npar;

import dm.OMG;
import dm.nexp.nexp_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_mv_refresh_act_t extends OMG
{
	public int 			type;
	public char			fast_or_commit;
	public char			with_pk_or_rowid;
	public char			demand_or_commit;
	public nexp_t		start_date;
	public int 			trunc_or_delete;

	public String toString()
	{
		return doToString();
	}

	@Override
	protected int decode(pts_para_t pts_para) 
	{
		int code = 0;
		
		// NEVER REFRESH needs both type 0 and fast_or_commit 'N'. Type 0 with any other char, or
		// any nonzero type, writes plain REFRESH.
		if(this.type == 0 && this.fast_or_commit == 'N')
		{
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NEVER REFRESH ");
		}
		else
		{
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " REFRESH ");
		}
		
		code = pts_util.pts_mv_refresh_act(pts_para, this);
	
		return code;
	}	
}
