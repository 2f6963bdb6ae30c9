/*
 * Holds a name, a one-byte tag and a tablespace list for a tablespace SET statement, and declares
 * no rendering method.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;

public class npar_alter_ts_set_stmt_t extends OMG {
	
    public String name;
    public byte   tag;
    public dm_lst_t     ts_lst;
}
