/*
 * Parse node for the action part of a function definition. It holds a tag and flag, a subprogram
 * block or a path name, an inner function name in two forms, a platform type, and aggregate and
 * pipelined datatype details. decode renders it through pts_util.pts_func_action.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_func_action_t extends OMG
{
	public int			tag; 
	public boolean 		is_flag;
	
	public npar_block_t			dmsubprogram;
	public String				pathname;
	
	public dm_lst_t				inner_fun_name;
	public String				inner_fun_name2;
	
	public String  				platform_type;
	public boolean				aggr_parallel_enable;
	public npar_plsql_datatype_t			aggr_plsql_datatype;
	public npar_plsql_datatype_t			pipelined_using_type;
	
	public String toString()
	{
		return doToString();
	}
	
	@Override
	protected int decode(pts_para_t pts_para) 
	{
		return pts_util.pts_func_action(pts_para, this);
	}

	
}
