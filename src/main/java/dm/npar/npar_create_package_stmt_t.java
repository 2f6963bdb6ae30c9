/*
 * Holds the parsed parts of a CREATE PACKAGE statement; decode hands the whole object to
 * pts_util.pts_cpkg_stmt to rebuild the text. getFunList walks def_list to pull out the procedure
 * and function definitions declared in the package.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

import java.util.ArrayList;
import java.util.List;

public class npar_create_package_stmt_t extends OMG {
    public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
    public boolean replace_option;
    public boolean for_compile;
    public dm_lst_t full_name;
    public dm_lst_t super_name;
    public dm_lst_t final_ins_lst;
    public dm_lst_t def_list;
    public char pkg_type;
    public String end_option;
    public boolean inv_right_flag;
    public boolean with_encryption; //包定义加密
    public String cipher_txt;  //包定义密文

    public String toString() {
        return doToString();
    }

    protected int decode(pts_para_t pts_para) {
        return pts_util.pts_cpkg_stmt(pts_para, this);
    }

    /**
     * Returns null when def_list is null, an empty list when no node matches, and otherwise the
     * matching definitions in list order; each node's flag is parsed through toString, so a
     * non-numeric flag throws NumberFormatException.
     */
    public List<npar_cpkg_def_proc_t> getFunList() {
        if (this.def_list == null)
            return null;

        List<npar_cpkg_def_proc_t> funList = new ArrayList<npar_cpkg_def_proc_t>();
        dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(this.def_list);
        while (node != null) {
            // 6: procedure/function definition inside the package
            if (6 == Integer.parseInt(node.flag.toString())) {
                funList.add(((npar_stmt_t) node.data).info.cpkg_def_pro_stmt);
            }
            node = (dm_lst_node_t) DM_LIST_GET_NEXT(node);
        }

        return funList;
    }
}
