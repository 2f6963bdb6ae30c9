/*
 * Update branch of an mg into statement. It holds an update condition, a set-value list, and a
 * delete flag with its own condition, and pts_util.pts_mg_update renders it.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_mg_update_t extends OMG
{
	public Object upd_condition;
	public dm_lst_t set_value_list;
	public boolean del_flag;
	public Object  del_condition;
	
	public String toString()
	{
		return doToString();
	}
	
	@Override
	protected int decode(pts_para_t pts_para) 
	{
		return pts_util.pts_mg_update(pts_para, this);
	}	
}
