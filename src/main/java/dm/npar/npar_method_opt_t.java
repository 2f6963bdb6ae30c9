package dm.npar;

import dm.DM_LIST_BASE_NODE_T;
import dm.OMG;

/**
 * Groups an option type, a cascade flag, one opt1 entry and a list of opt2 entries.
 */
public class npar_method_opt_t extends OMG {
	public int opt_type;
	public boolean is_cascade;
	public npar_method_opt1_t opt1;
	public DM_LIST_BASE_NODE_T<npar_method_opt2_t> opt2;
}
