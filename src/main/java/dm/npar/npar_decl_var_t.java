package dm.npar;

import dm.DM_LIST_NODE_T;

/**
 * One declared variable name and its default value; it is its own link in the declaration's
 * npar_decl_var_lst_t.
 */
public class npar_decl_var_t extends DM_LIST_NODE_T<npar_decl_var_t> {
	public int modifiers;
	public String name;
	public Object def_val;

	public String toString() {
		return name;
	}
}
