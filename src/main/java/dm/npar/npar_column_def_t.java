/*
 * Column definition node covering name, datatype, default, identity, constraints, encryption,
 * storage, charset, collation, comment, compression and the ON UPDATE expression. decode passes
 * the whole node to pts_util.pts_column_def to render it, and returns that call's code unchanged.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_column_def_t extends OMG {
	public int				tag;
	public String				col_name;
	public Object				datatype;
	public Object 				default_exp;
	public boolean				on_null_opt;
	public npar_identity_t 				identity_clause;
	public dm_lst_t				col_cons_list;
	public npar_cons_attr_t 			cons_attr;
	public npar_encrypt_t	 			encrypt_clause;
	public dm_lst_t				storage_list;
	public dm_lst_t				charset_name_lst;
	public dm_lst_t				cllt_name_lst;
	public String				type_str;
	public String				comment;	// for comment on name is 'xxx'
	public npar_compress_tag_t		compress_clause;
	public Object				update_exp;		//ON UPDATE EXPRESSION

    public String toString()
	{
    	return doToString();
	}

	protected int decode(pts_para_t pts_para)
	{
		return pts_util.pts_column_def(pts_para, this);
	}
}
