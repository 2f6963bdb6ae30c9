/*
 * Data holder for a parsed loop: a cursor flag and cursor part, initializer, condition and
 * iterator parts, variable name, first and last expressions, body, and break and continue lists.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.nexp.nexp_t;

public class npar_for_stmt_t extends OMG {
	public boolean 	is_for_cursor;

	public Object for_initializer;

	public Object for_condition;

	public Object for_iterator;

	public npar_for_cursor_t for_cursor;

	public npar_stmt_t stmt;

	public boolean forall_stmt;

	public boolean save_exception;

	public String variable_name;

	public nexp_t first_exp;

	public nexp_t last_exp;

	public dm_lst_t breaks;

	public dm_lst_t continues;

	public int npar_mode;
}// end class
