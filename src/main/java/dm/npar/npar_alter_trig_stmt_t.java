/*
 * Renders a trigger ALTER statement: the qualified trigger name, an optional RENAME TO part, then
 * a keyword chosen by the action token.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_alter_trig_stmt_t extends OMG {
	public dm_lst_t		full_trigger_name;
	public int		    alter_trigger_action;
	public String   new_trigger_name;

	public String toString(){
        return doToString();
    }	
	protected int decode(pts_para_t pts_para){
    	int code = 0;
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
		"ALTER TRIGGER ");
		
		code = pts_util.pts_qualified_name(pts_para, full_trigger_name);
		if(!DM_SUCCESS(code)){
			return code;
		}
		// The new name is appended as given, without quoting, and comes before any action keyword.
		// For example, a rename to t2 with action 382 gives "... RENAME TO t2 ENABLE".
		if (this.new_trigger_name != null) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
			" RENAME TO ");
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
			new_trigger_name);	
		}
		
		// action values are parser tokens: 382 ENABLE, 371 DISABLE, -1 plain COMPILE, 341 DEBUG
		if(alter_trigger_action == 382){
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
			" ENABLE");	
		}
		else if(alter_trigger_action == 371){
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
			" DISABLE");	
		}
		else if(alter_trigger_action == -1){
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
			" COMPILE");	
		}
		else if(alter_trigger_action == 341){
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
			" COMPILE DEBUG");	
		}
		// An action value outside the four listed adds nothing, and the code stays 0 unless name
		// rendering failed.
		return code;
	}
}
