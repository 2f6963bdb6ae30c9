package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_user_stmt_t extends OMG {
	public int pwd_policy_null;
	public int read_only_flag_null;
	public int account_lock_null;
	public npar_dt_list_null_t allow_dt_list_null;
	public npar_ip_list_null_t allow_ip_list_null;
	public npar_ip_list_null_t not_allow_ip_list_null;
	public npar_encrypt_wrapped_t encrypt;
	public dm_lst_t def_ts_name_info;
	public npar_dt_list_null_t not_allow_dt_list_null;
	public npar_resource_t resource_null;
	public npar_authent_type_t authent_type;
	public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
	public npar_quota_info_t quota_info;
	public Boolean pwd_expire_null;
	public String user_name;

	public String toString() {
		return doToString();
	}

	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_node(pts_para, this);
	}
}
