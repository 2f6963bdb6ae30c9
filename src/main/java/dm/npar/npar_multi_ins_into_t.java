/*
 * One entry of npar_insert_stmt_t.multi_ins_into_lst: a condition and its list of into targets.
 * pts_util.pts_multi_ins_into renders it.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_multi_ins_into_t extends OMG 
{
	public  Object       condition;
	public  dm_lst_t     into_lst;
	
	public String toString()
	{
		return doToString();
	}

	@Override
	protected int decode(pts_para_t pts_para) 
	{
		return pts_util.pts_multi_ins_into(pts_para, this);
	}
	
}
