/*
 * Appends a lock-wait clause (NOWAIT, SKIP LOCKED or WAIT) to the output string carried in
 * pts_para, choosing the text from no_wait_flag and wait_time.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_for_update_nowait_t extends OMG
{
	public int				no_wait_flag;
	public int				wait_time;

	public String toString()
	{
		return doToString();
	}

	@Override
	protected int decode(pts_para_t pts_para) 
	{
		int code = 0;
		
		// Flag 1 writes NOWAIT, flag 2 writes SKIP LOCKED, and any other value writes WAIT
		// followed by wait_time.
		if(no_wait_flag == 1)
		{
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "NOWAIT");
		}
		else if(no_wait_flag == 2)
		{
			// A nonzero wait_time is written first, so 5 gives "5 " then " SKIP LOCKED"; zero
			// writes only the SKIP LOCKED part.
			if(wait_time != 0)
			{
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, this.wait_time + " ");
			}
				
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " SKIP LOCKED");
		}
		else 
		{
			// A zero wait_time here still writes "WAIT 0".
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "WAIT " + wait_time);
		}
		
		// Always returns 0, because no branch reports a failure.
		return code;
	}
	

}
