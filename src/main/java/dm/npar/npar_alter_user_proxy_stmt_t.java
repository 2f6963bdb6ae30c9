/*
 * Holds a proxy user name and an integer grant flag for a user ALTER statement, and declares no
 * rendering method.
 */
package dm.npar;

import dm.OMG;

public class npar_alter_user_proxy_stmt_t extends OMG {
	public String proxy_username;
       public int	grant_flag;
}
