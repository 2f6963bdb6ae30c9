/*
 * Holds the qualified table name, as a list, for a table policy ALTER statement, and declares no
 * rendering method.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;

public class npar_alter_table_policy_stmt_t extends OMG{
	public dm_lst_t		full_name;
}
