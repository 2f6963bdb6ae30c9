/*
 * Renders the range part of an archive-log spec. Type 1 selects by LSN, where -1 marks an open
 * bound; type 2 selects by time strings, where null marks an open bound; other types write
 * nothing. The not-backed-up, since-time and delete fields are read by the backup statement, not
 * here.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_arch_spec_t extends OMG {
	public int		type;
	public long		from_lsn;
	public long		until_lsn;
	public String	from_time; 
	public String	until_time;
	
	public int		not_baked_type; 
	public int		n_times;
	public String	since_time;
	public boolean	del_flag;
	
	
	public String toString()
	{
		return doToString();
	}
	
	protected int decode(pts_para_t pts_para)
	{
		int code = 0; 
		if (type == 1) {/* lsn spec */
			// Example: from_lsn 100 with until_lsn -1 gives "FROM LSN 100", and 100 with 200 gives
			// "LSN BETWEEN 100 AND 200".
			if (from_lsn == -1 && until_lsn == -1)
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "ALL");
	        else if (from_lsn != -1 && until_lsn == -1)
	            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "FROM LSN " + from_lsn);
	        else if (from_lsn == -1 && until_lsn != -1)
	            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "UNTIL LSN " + until_lsn);
	        else if (from_lsn != -1 && until_lsn != -1) 
	            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "LSN BETWEEN " + from_lsn + " AND " + until_lsn);
		}else if (type == 2) {/* time spec*/
			// Unlike the LSN branch, two null bounds write nothing instead of ALL.
			if (from_time != null && until_time == null)
	            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "FROM TIME " + from_time);
	        else if (from_time == null && until_time != null)
	            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "UNTIL TIME " + until_time);
	        else if (from_time != null && until_time != null) 
	            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "TIME BETWEEN " + from_time + " AND " + until_time);
		}

		return code;
	}

}
