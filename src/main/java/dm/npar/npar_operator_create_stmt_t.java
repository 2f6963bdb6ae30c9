/*
 * Holds an operator creation statement: ddl info, the operator name, the function name and an
 * operand type list.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;

public class npar_operator_create_stmt_t extends OMG 
{
	public npar_ddl_info_t ddl_info;
	public dm_lst_t full_oprt_name;
	public dm_lst_t full_func_name;
	public dm_lst_t oprt_dtype_list;
	
	public npar_operator_create_stmt_t()
	{
		// ddl_info is created up front, so it is not null right after construction.
		ddl_info = new npar_ddl_info_t();
	}
}
