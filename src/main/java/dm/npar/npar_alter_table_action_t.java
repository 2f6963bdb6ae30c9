/*
 * Reuses the materialized-view partition action type unchanged as the table ALTER action, adding
 * no members.
 */
package dm.npar;

public class npar_alter_table_action_t extends npar_alter_mv_partition_action_t {

}
