package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_while_stmt_t extends OMG {
	public int forall_type;
	public dm_lst_node_t between_node;
	public boolean save_exception;
	public String variable_name;
	public int npar_mode;
	public Object while_test;
	public npar_stmt_t stmt;
	public boolean trueWhile;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
