/*
 * Renders an array element type by appending the toString of one of two type fields, chosen by
 * tag.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_new_array_type_t extends OMG
{
    public int 					tag;
    public npar_plsql_datatype_t 	pl_type;
    public npar_local_vtype_t 	local_type;

	public String toString()
	{
		return doToString();
	}

	@Override
	protected int decode(pts_para_t pts_para) 
	{
		int code = 0;
		
		// tag 1 uses pl_type and tag 2 uses local_type. Any other tag writes nothing. The return
		// code is always 0.
		switch(this.tag)
		{
			case 1:
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, pl_type.toString());
				
				break;
			case 2: 
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, local_type.toString());
				break;
		}
			
		return code;
	}

}
