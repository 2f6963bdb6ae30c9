package dm.npar;

import dm.OMG;

/**
 * Holds a column type and a size clause as ints. It has no decode.
 */
public class npar_method_opt1_t extends OMG {
	public int column_type;
	public int size_clause;
}
