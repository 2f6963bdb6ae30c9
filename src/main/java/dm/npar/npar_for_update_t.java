/*
 * Parse node for a FOR UPDATE clause, with an optional OF option and a read-only flag. decode
 * leaves the rendering to pts_util.pts_for_update_null.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_for_update_t extends OMG 
{
	public npar_for_update_of_option_t option;
	public boolean			read_only;

	public String toString()
	{
		return doToString();
	}

	@Override
	protected int decode(pts_para_t pts_para) 
	{	
		return pts_util.pts_for_update_null(pts_para, this);
	}
	
}
