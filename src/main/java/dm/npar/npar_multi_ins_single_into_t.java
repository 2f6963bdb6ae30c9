/*
 * A single into target inside a multi insert: a table name, alias, column list and value list.
 * Unlike the other nodes here, decode does not pass this object. It passes these four fields one
 * by one to pts_util.pts_insert_multi_sub_into.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_multi_ins_single_into_t extends OMG 
{
	public npar_full_tv_name_t   	full_tv_name;
	public Object                 alias;
	public dm_lst_t               column_list_null;	
	public dm_lst_t               ins_value_list;

	
	public String toString()
	{
		return doToString();
	}
	
	@Override
	protected int decode(pts_para_t pts_para) 
	{
		return pts_util.pts_insert_multi_sub_into(pts_para, full_tv_name, alias,
                column_list_null, ins_value_list);
	}

	
}
