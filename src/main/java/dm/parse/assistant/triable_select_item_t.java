/*
 * Carries one npar_select_item_t in a public field of an OMG subclass.
 */
package dm.parse.assistant;

import dm.OMG;
import dm.npar.npar_select_item_t;

public class triable_select_item_t extends OMG {
    public npar_select_item_t select_item;
}
