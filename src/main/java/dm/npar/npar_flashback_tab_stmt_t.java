/*
 * Data holder for a flashback table statement: action code, table list, new name, expression, LSN
 * and a trigger flag, with no rendering of its own.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.nexp.nexp_t;

public class npar_flashback_tab_stmt_t extends OMG {
	public int action;
	public dm_lst_t table_lst; /* table list */  
	public String new_name;
	public nexp_t exp;
	public long lsn;
	public boolean enable_trig;
}// end class
