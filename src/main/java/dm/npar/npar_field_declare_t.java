/*
 * Data holder pairing an int of modifiers and a type with a list of field declarations; it has no
 * rendering logic.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;

public class npar_field_declare_t extends OMG {
	public int modifiers;
	public npar_type_t type;
	public dm_lst_t lst_field_decls;
}
