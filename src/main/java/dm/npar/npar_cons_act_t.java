/*
 * Holds the fields of a column constraint action and renders it as SQL by passing the whole object
 * to pts_util.pts_column_constraint_action; decode returns that call's status.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_cons_act_t extends OMG {
	public int type;
	public boolean notnull;
	public int unique_type;
	public dm_lst_t col_lst;
	public npar_refs_spec_t refs_spec;
	public Object check;
	public String using_index_ts;
	public dm_lst_t using_index_name;

	@Override
	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_column_constraint_action(pts_para, this);
	}

	@Override
	public String toString() {
		return doToString();
	}

}
