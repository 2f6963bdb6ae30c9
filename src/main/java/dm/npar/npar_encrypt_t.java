/*
 * Holds the options of an encryption clause: cipher names, types, password info, user list and
 * wrapped flag. It renders by passing itself to pts_util.pts_encrypt_clause_null.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_encrypt_t extends OMG {
	public String cipher_name; 			/* 加密包名 */
	public int encryt_type; 			/*0:default*/
	public npar_pwd_info_t pwd_info; 
	public String hash_cipher_name;		/* 密钥HASH算法包名 */
	public int hash_type; 				/* 0:default*/
	public dm_lst_t		user_lst;
	public boolean is_wrapped;
	
	public String toString() {
		return doToString();
	}

	/**
	 * Returns that helper's status code as it is.
	 */
	protected int decode(pts_para_t pts_para) {
		return pts_util.pts_encrypt_clause_null(pts_para, this);
	} 	 	
}
