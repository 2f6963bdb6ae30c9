package dm.npar;

import dm.nblk.nblk_t;

/**
 * The parse node of a block: the same record as nblk_t, under the name the grammar uses.
 */
public class npar_block_t extends nblk_t {
}
