/*
 * Parse node for a full table or view name. It holds a qualifier list, link schema and link name,
 * an index name, partition and subpartition names, a partition type and a partition value list.
 * decode passes the whole node to pts_util.pts_full_tv_name, which writes it out.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_full_tv_name_t extends OMG 
{
	public  int					type;
	public  dm_lst_t			qualified_name;
	public  String				dblink_schname;
	public  String				dblink_name; 
	public  String				index_name; 
	public  String				part_name;
	public  String				sub_part_name;
	public  char				partition_type;
	public  dm_lst_t			part_value_list;
	
	public String toString()
	{
		return doToString();
	}
	
	@Override
	protected int decode(pts_para_t pts_para) 
	{	
		return pts_util.pts_full_tv_name(pts_para, this);
	}

}
