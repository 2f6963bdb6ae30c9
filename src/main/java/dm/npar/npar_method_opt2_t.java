package dm.npar;

import dm.DM_LIST_NODE_T;
import dm.OMG;

/**
 * List-linked entry holding a column name, a column id and a size clause.
 */
public class npar_method_opt2_t extends OMG {
	public DM_LIST_NODE_T<npar_method_opt2_t> link;
	public String column_name;
	public int colid;
	public int size_clause;
}
