/*
 * Pairs the update and insert branches of an mg into statement. pts_util.pts_mg_sub renders them
 * together.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_mg_sub_t extends OMG
{
	public npar_mg_update_t mg_update;
	public npar_mg_insert_t mg_insert;

	public String toString()
	{
		return doToString();
	}
	
	@Override
	protected int decode(pts_para_t pts_para) 
	{
		return pts_util.pts_mg_sub(pts_para, this);
	}
}
