/*
 * Plain holder for the parts of a function definition: an encryption flag, a calc flag,
 * parameters, return type, call options, the action and a pipelined flag. It has no decode, unlike
 * most of the nodes here.
 */
package dm.npar;

import dm.dm_lst_t;

public class npar_func_def_inner_t 
{
	public boolean				with_encryption;
	public boolean				for_calc;
	public dm_lst_t			param_def_list;
	public npar_plsql_datatype_t	plsql_datatype;
	public dm_lst_t			func_call_option;
	public npar_func_action_t		func_action; 
	public boolean				pipelined_flag;
}
