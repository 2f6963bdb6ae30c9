/*
 * Rebuilds the text of a CREATE DOMAIN statement from its parsed parts by appending pieces to the
 * output buffer carried in pts_para. The name, datatype, optional character set, optional default,
 * constraints and constraint attribute are written in that fixed order. The first helper call that
 * fails ends the method with its status code, and text already appended is not removed here.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.nexp.nexp_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_domain_stmt_t extends OMG {
    public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
    public dm_lst_t full_domain_name;
    public nexp_t default_exp;
    public Object datatype;
    public dm_lst_t constraints_lst;
    public npar_cons_attr_t cons_attr;
    public dm_lst_t charset_name_lst;

    public String toString() {
        return doToString();
    }

    protected int decode(pts_para_t pts_para) {
        int code;
        //"CREATE DOMAIN "
        code = 0;

        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "CREATE DOMAIN ");
        code = pts_util.pts_qualified_name(pts_para, this.full_domain_name);
        if (!DM_SUCCESS(code)) {
            return code;
        }

        // datatype has no null check, so it must be set before decode; its own toString supplies
        // the type text.
        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " " + datatype.toString());

        if (this.charset_name_lst != null) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " CHARACTER SET ");
            code = pts_util.pts_qualified_name(pts_para, this.charset_name_lst);
            if (!DM_SUCCESS(code)) {
                return code;
            }
        }

        if (this.default_exp != null) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DEFAULT ");
            code = pts_util.pts_nexp(pts_para, default_exp);
            if (!DM_SUCCESS(code)) {
                return code;
            }
        }

        // This separating space is written even when no constraints follow.
        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ");

        if (this.constraints_lst != null) {
            dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(constraints_lst);

            // Constraint texts are joined with two spaces and none trails the last; a list whose
            // first node is null adds nothing.
            while (node != null) {
                pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, node.data.toString());

                node = (dm_lst_node_t) DM_LIST_GET_NEXT(node);
                if (node != null) {
                    pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "  ");
                }
            }
        }

        if (cons_attr != null)
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " " + cons_attr.toString());

        return (code);
    }
}
