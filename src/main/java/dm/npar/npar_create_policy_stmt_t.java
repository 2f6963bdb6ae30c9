/*
 * Data holder carrying only a policy name; it defines no methods.
 */
package dm.npar;

import dm.OMG;

public class npar_create_policy_stmt_t extends OMG {
    public String policy_name;
}
