/*
 * Parse node for a GOTO statement. It holds the label, the source and target blocks, the target
 * statement, a list named lst_trys and a for_lpa flag. decode renders it through
 * pts_util.pts_goto_stmt.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.nblk.nblk_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_goto_stmt_t extends OMG
{
	public String id_goto;
	public nblk_t from_blk;
	public nblk_t to_blk;
	public npar_stmt_t to_stmt;
	public dm_lst_t lst_trys;
	public boolean for_lpa;

	public npar_goto_stmt_t()
	{
		// lst_trys starts as an empty list, so code can add to it without first checking for null.
		this.lst_trys = new dm_lst_t();
	}
	
	public String toString()
	{
		return doToString();
	}

	
	@Override
	protected int decode(pts_para_t pts_para) 
	{
		return pts_util.pts_goto_stmt(pts_para, this);
	}
}
