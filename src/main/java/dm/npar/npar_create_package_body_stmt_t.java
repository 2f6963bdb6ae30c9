/*
 * Holds the parsed parts of a CREATE PACKAGE BODY statement and delegates all text rebuilding to
 * pts_util.pts_cpkg_body_stmt, which receives this object and reads its fields.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_package_body_stmt_t extends OMG {
    public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
    public int tag;

    public boolean replace_option;
    public boolean for_compile;
    public dm_lst_t full_name;
    public dm_lst_t def_list;
    public npar_block_t body_init;
    public char pkg_type;
    public String end_option;
    public boolean with_encryption; //包体加密
    public String cipher_txt;  //包体密文

    public int flag;
    public dm_lst_t super_name;
    public dm_lst_t final_inst_list_null;

    public String toString() {
        return doToString();
    }

    protected int decode(pts_para_t pts_para) {
        // Returns the helper's status code unchanged.
        return pts_util.pts_cpkg_body_stmt(pts_para, this);
    }
}
