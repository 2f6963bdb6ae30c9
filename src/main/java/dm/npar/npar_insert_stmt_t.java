/*
 * Parse node for an INSERT statement. Its fields hold the target table or table source, alias,
 * column and value lists, multi-insert branches, a subquery, a return-into object, a top option,
 * order by, a default-values flag, a procedure call, record values, hints, error logging and a
 * with clause. decode hands the whole node to pts_util.pts_insert_stmt, which writes the statement
 * text.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_insert_stmt_t extends OMG 
{
	public npar_full_tv_name_t		full_tv_name;
	public npar_normal_tv_t			normal_tv;
	public Object				alias;
	public dm_lst_t				column_list_null;
	public dm_lst_t				ins_value_list;
	public byte 				insert_tag;
	public dm_lst_t				multi_ins_into_lst;
	public npar_return_into_obj_t	return_into_obj;
	public npar_subquery_t			subquery;
	public npar_top_option_t		top_option;
	public npar_order_by_t			order_by_null;
	public boolean				use_default_values;
	public Object				call_proc_stmt;
	public dm_lst_t				record_value_list;
	public boolean				cvt_flag;
	public dm_lst_t				hint_list;
	public npar_log_errors_t 		log_errors;
	public dm_lst_t 		with_clause_null;

	public String toString()
	{
		return doToString();
	}

	@Override
	protected int decode(pts_para_t pts_para) 
	{	
		return pts_util.pts_insert_stmt(pts_para, this);
	}
	
}
