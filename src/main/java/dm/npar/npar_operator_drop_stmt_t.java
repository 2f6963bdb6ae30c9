/*
 * Holds an operator drop statement: the operator name, a type list and an if-exists flag.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;

public class npar_operator_drop_stmt_t extends OMG 
{
	public dm_lst_t full_oprt_name;
	public dm_lst_t oprt_dtype_list;
	public boolean if_exists_flag;
}
