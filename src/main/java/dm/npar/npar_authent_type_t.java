/*
 * Renders the authentication clause by tag. Tag 1 writes BY with the password text in double
 * quotes, tag 2 writes EXTERNALLY with an optional dn, and tag 3 writes BY WRAPPED with the
 * password in single quotes. Other tags write nothing.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_authent_type_t extends OMG {
	/*
	 * tag定义:
	 *    1: BY
	 *    2: EXTERNALLY
	 *    3: BY WRAPPED
	 *    -: NA
	 * */
	public int				tag;
	public String				dn;
	public npar_pwd_info_t			pwd_info;
	public String				hash_cipher_name;
	public npar_encrypt_t			encrypt;
	public boolean				format_flag;
	public String toString()
	{
		return doToString();
	}
	
	protected int decode(pts_para_t pts_para)
	{
		int code = 0;
		// Tags 1 and 3 need pwd_info to be set, because its text is read without a null check.
		if (tag == 1) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "BY \"" + processDoubleQuoteOfName(pwd_info.toString()) + "\"");
		} else if (tag == 2) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "EXTERNALLY ");
			if (dn != null) 
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, dn);
		} else if (tag == 3) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "BY WRAPPED ");
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "'" + processSingleQuoteOfName(pwd_info.toString()) + "'");
		}
		
		return code;
	}

}
