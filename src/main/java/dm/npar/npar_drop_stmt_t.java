/*
 * Holds a parsed DROP statement: object type, qualified name and flags such as cascade, purge and
 * if-exists. It renders by passing itself to pts_util.pts_drop_stmt.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_drop_stmt_t extends OMG {
	public int          obj_type; /* type of object */
	public dm_lst_t     full_obj_name;

	public boolean	    is_cascade;
	public boolean		is_detach;
	public int			syn_type;	/* synonym type */
	public boolean      huge_flag;
	
	public String restrict_cascade;
	
	public boolean      purge_option;
	
	public boolean if_exists_flag; /* if exists */
	
	public boolean huge_path_flag;

	public boolean      purge_flag;
	
	public String toString() {
		return doToString();
	}

	/**
	 * Returns the helper's status code unchanged.
	 */
	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_drop_stmt(pts_para, this);
	} 
}
