/*
 * Renders a user ALTER statement by appending each clause whose field is set, in a fixed order.
 * Nested objects supply their own text through toString, and pts_util renders the space and
 * resource limits. A null object, -1 or 0 means the clause is left out. The method returns 0
 * because it checks no result codes.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_alter_user_stmt_t extends OMG {
    public String user_name;
       public npar_authent_type_t authent_type_null;
       public int	pwd_policy_null;
    public int account_lock_null;
    public npar_encrypt_wrapped_t encrypt;
    public boolean	space_limit_flag;
    public int space_limit;
    public int read_only_flag_null;// 0 unchanged, 1 read only, 2 not read only
    public npar_resource_t resource_null;
    public dm_lst_t	resource_limit_null;
    public npar_ip_list_null_t allow_ip_list_null;
    public npar_ip_list_null_t not_allow_ip_list_null;
    public npar_dt_list_null_t allow_dt_list_null;
    public npar_dt_list_null_t not_allow_dt_list_null;
    public dm_lst_t def_ts_name_info;
    public String def_schema;
    public npar_alter_user_proxy_stmt_t proxy_info;
    public boolean pwd_expire_null;
    public npar_quota_info_t quota_info; 
	public npar_pwd_info_t org_pwd_info;
	
	public String toString(){
        return doToString();
    }
    
	protected int decode(pts_para_t pts_para){
    	int code = 0;
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "ALTER USER ");
		
		// The user name is always escaped through processDoubleQuoteOfName and double-quoted.
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "\""+processDoubleQuoteOfName(this.user_name)+"\"");
		
		//update password
		if(authent_type_null != null){
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " IDENTIFIED " + authent_type_null.toString());
		}
		// -1 means no change; any other number is written as the policy value.
		if (pwd_policy_null != -1) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
					" PASSWORD_POLICY " + pwd_policy_null);
		}
		// Other values, apart from -1, emit nothing.
		if (account_lock_null != -1) {
			// 599 is the LOCK token, 604 the UNLOCK token
			if(account_lock_null == 599){
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
						" ACCOUNT LOCK ");
			}else if(account_lock_null == 604){
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
						" ACCOUNT UNLOCK ");
			}
		}
		// The encryption text is appended with no leading space, so its toString must supply one.
		if((encrypt!=null)){
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, encrypt.toString());
		}
		
		// pts_util.pts_space_limit returns a value that is not checked here.
		if(this.space_limit_flag){
			pts_util.pts_space_limit(pts_para,space_limit);
		}
		// Values other than 0, 1 and 2 emit nothing.
		if(this.read_only_flag_null != 0){
			if(read_only_flag_null == 1){
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " READ ONLY ");
			}else if(read_only_flag_null == 2){
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NOT READ ONLY ");
			}
		}
		// The return value of pts_util.pts_resource_limit_null is ignored here.
		if(null != this.resource_limit_null){
			pts_util.pts_resource_limit_null(pts_para, this.resource_limit_null);
		}
		if(allow_ip_list_null != null){
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " "+allow_ip_list_null.toString());
		}
		if(not_allow_ip_list_null != null){
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " "+not_allow_ip_list_null.toString());
		}
		if(allow_dt_list_null != null){
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " "+allow_dt_list_null.toString());
		}
		if(not_allow_dt_list_null != null){
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " "+not_allow_dt_list_null.toString());
		}	
		//update user default tablespace names; flag "I" marks the index tablespace
		if (def_ts_name_info != null) {
            for (dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(def_ts_name_info); null != node; node = (dm_lst_node_t) DM_LIST_GET_NEXT(node)) {
             	// A node with a null flag, or any flag other than "I" in either case, becomes
             	// DEFAULT TABLESPACE. Each node emits its own clause, so several nodes give
             	// several clauses.
             	if (node.flag != null && node.flag.toString().equalsIgnoreCase("I")) {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DEFAULT INDEX TABLESPACE "
							+ "\"" + processDoubleQuoteOfName(node.data.toString()) + "\"");
				} else {
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DEFAULT TABLESPACE "
							+ "\"" + processDoubleQuoteOfName(node.data.toString()) + "\"");
				}
            }
        }
	
		// The schema name is appended as given, with no quoting or escaping.
		if (def_schema != null) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ON SCHEMA  "
					+ def_schema.toString());
		}
		return code;
	}
}
