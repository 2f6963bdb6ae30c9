/*
 * Holds an error-logging clause: a target table name, an expression and a limit count.
 */
package dm.npar;

import dm.OMG;

public class npar_log_errors_t extends OMG 
{
	public npar_full_tv_name_t err_table_name;
	
	public Object 			expression;
	public long 			limit_nums;
}
