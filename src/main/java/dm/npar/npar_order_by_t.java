/*
 * Parse node for an ORDER BY clause, with a siblings flag, the item list and a score flag.
 * pts_util.pts_order_by_null renders it.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_order_by_t extends OMG 
{
	public boolean siblings_flag;
	public dm_lst_t order_by_list;
	public boolean sql_has_score;
	
	public String toString()
	{
		return doToString();
	}
	
	@Override
	protected int decode(pts_para_t pts_para) 
	{	
		return pts_util.pts_order_by_null(pts_para, this);
	}
}
