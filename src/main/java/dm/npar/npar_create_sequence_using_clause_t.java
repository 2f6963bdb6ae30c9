/*
 * Data holder with two integer identifiers and no methods.
 */
package dm.npar;

import dm.OMG;

public class npar_create_sequence_using_clause_t extends OMG {
    public int seqid;
    public int tabid;
}
