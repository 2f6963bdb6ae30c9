/*
 * Data-only audit node holding a statement list, a target name, a user list and a whenever code.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;

public class npar_audit_stmt_t extends OMG
{
	public dm_lst_t stmt_list;
	public npar_full_tv_name_t full_tv_name;
	public dm_lst_t user_list;
	public int whenever;
}
