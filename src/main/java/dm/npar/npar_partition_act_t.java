/*
 * Parse node for a partitioning action. It holds a type, a column name, a constraint name,
 * expression, column, partition, subtemplate and storage lists, a partition count, an interval
 * expression and a lock setting.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.nexp.nexp_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_partition_act_t extends OMG 
{
	public int 					type;
	public String 				col_name;
	public String 				constraint_name;
	public dm_lst_t 			exp_list;
	public boolean 				left_flag;
	public int 					partition_num;
	public dm_lst_t 			col_list;
	public dm_lst_t 			partition_list;
	public dm_lst_t 			sub_template_list;
	public dm_lst_t 			storage_list;
	public nexp_t				interval_exp;
	public boolean				is_template;
	public int 					lock_partitions;
	
	public String toString()
	{
		return doToString();
	}
	
	@Override
	protected int decode(pts_para_t pts_para) 
	{
		// The flag picks the renderer. When is_template is true the node is written as a
		// subpartition template, and otherwise as a horizontal partition action.
		if (is_template)
			return (pts_util.pts_subpartion_template(pts_para, this));
		else
			return (pts_util.pts_horizon_partition_act(pts_para, this));
	}
	
}
