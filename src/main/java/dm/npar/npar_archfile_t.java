/*
 * Writes the archive-log mode, ARCHIVELOG or NOARCHIVELOG depending on arch_flag. It then adds
 * ARCHIVESTYLE and ARCHIVEDIR when those strings are set, appending them unquoted exactly as
 * stored.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_archfile_t extends OMG {
	
	public boolean	arch_flag;
	public String		archstyle;
	public String		archdir;
	
	public String toString()
	{
		return doToString();
	}
	
	protected int decode(pts_para_t pts_para)
	{
		int code = 0;
		if (arch_flag)
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "ARCHIVELOG ");
		else
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "NOARCHIVELOG ");

		if (archstyle != null) 
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ARCHIVESTYLE " + archstyle);
		if (archdir != null) 
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ARCHIVEDIR " + archdir);
		
		return code;
	}
}
