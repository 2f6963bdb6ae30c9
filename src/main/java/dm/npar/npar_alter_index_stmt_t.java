/*
 * Builds an index ALTER statement as text: the fixed prefix, the qualified index name from
 * full_index_name, then the action object's own text, joined by a space.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_alter_index_stmt_t extends OMG {
	public dm_lst_t full_index_name;
	public npar_alter_index_action_t alter_index_action;
	
    public String toString(){
        return doToString();
    }
    protected int decode(pts_para_t pts_para){
    	int code = 0;
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "ALTER INDEX  ");
		
		code = pts_util.pts_qualified_name(pts_para, full_index_name);
		if(!DM_SUCCESS(code)){
			return code;
		}
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");
		// alter_index_action must be non-null here, because its toString is called without a
		// check.
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, alter_index_action.toString());
        return code;
	}
}
