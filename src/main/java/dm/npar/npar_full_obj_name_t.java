/*
 * Renders an object name, which may be qualified and may carry a database link, into the shared
 * pts_para output buffer.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_full_obj_name_t extends OMG 
{
	public dm_lst_t			qualified_name;
	public String  dblink_name;

	public String toString()
	{
		return doToString();
	}
	
	@Override
	protected int decode(pts_para_t pts_para) 
	{
		int code = 0;
		
		// The qualified name is written first. A failure code stops decoding before anything about
		// the link is appended.
		code = pts_util.pts_qualified_name(pts_para, qualified_name);
		if(!DM_SUCCESS(code))
			return code;
		
		// The " LINK " keyword is written only when a link name is set.
		if(dblink_name!=null)
		{
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " LINK ");
		}
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, dblink_name);
		
		return code;
	}
	
}
