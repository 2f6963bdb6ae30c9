/*
 * Holds the two operand expressions of an nbexp_mbof condition, plus its negation flag.
 */
package dm.nexp;

import dm.OMG;

public class nbexp_mbof_t extends OMG{

	public nexp_t e1;
	public nexp_t e2;
	public boolean not_flag;
}
