/*
 * Holds the parsed parts of a CREATE PROCEDURE or FUNCTION statement; decode delegates text
 * rebuilding to pts_util.pts_cproc_stmt. The constructor always creates the nested info object, so
 * isDeterministic can read info.func_call_option without first checking info for null.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.dmcode_t;
import dm.parse.npar_action;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_proc_stmt_t extends OMG{
	public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
	public boolean is_proc;
	public boolean replace_option;
	public dm_lst_t full_proc_name;
	public dm_lst_t param_def_list;
	public npar_plsql_datatype_t plsql_datatype;
	public npar_func_action_t func_action;
	public boolean with_encryption; //存储过程加密
	public boolean for_calc;
	public boolean pipelined_flag;
	public boolean pipelined_using_flag;
	public boolean for_compile;
	public String  org_sql;
	public String cipher_txt;  //存储过程密文
	public boolean is_with_func;
	public npar_create_proc_stmt_struct$info info;	

	public npar_create_proc_stmt_t(){
		this.info = new npar_create_proc_stmt_struct$info();
	}
	public static class npar_create_proc_stmt_struct$info {
		public dm_lst_t func_call_option;
		public boolean proc_inv_right_flag;
	}
	
	public String toString() {
		return doToString();
	}
    
    protected int decode(pts_para_t pts_parameter) {
        return pts_util.pts_cproc_stmt(pts_parameter, this);
    }

    /**
     * Returns false for a null or empty call-option list; otherwise npar_get_func_call_option2 is
     * given a fresh dmcode_t, and only a resulting code of 1 returns true.
     */
    public boolean isDeterministic(){
    	if (info.func_call_option == null || info.func_call_option.count == 0)
			return false;

		dmcode_t flag = new dmcode_t();
		npar_action.npar_get_func_call_option2(info.func_call_option, flag);

		if (flag.code == 1)
			return true;
		
		return false;
    }
}
