/*
 * Renders an autoextend clause: when autoextend_null is set it writes a single space, otherwise
 * AUTOEXTEND OFF or AUTOEXTEND ON.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_autoextend_null_t extends OMG {
	public boolean	autoextend_null;
	public boolean	autoextend;
	public int		next_size;
	public int		max_size;	
	public int		file_size;
	
	public String toString()
	{
		return doToString();
	}
	
	protected int decode(pts_para_t pts_para)
	{
		int code = 0;
		
		if (autoextend_null)
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");
		else if (!autoextend)
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "AUTOEXTEND OFF");
		else {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "AUTOEXTEND ON ");
			// Zero counts as unset, so NEXT and MAXSIZE are left out; for example, next_size 8
			// with max_size 0 gives "AUTOEXTEND ON  NEXT 8". file_size is never written.
			if (next_size != 0) 
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NEXT " + next_size);
			if (max_size != 0) 
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " MAXSIZE " + max_size);
		}
		
		return code;
	}
}
