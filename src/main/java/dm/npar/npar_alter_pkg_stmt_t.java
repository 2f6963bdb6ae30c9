/*
 * Renders a compile statement for a package, type or class into the output buffer in pts_para. The
 * kind keyword is chosen from pkg_type, the qualified name comes from full_name, and COMPILE is
 * always appended, followed by DEBUG when debug_tag matches.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_alter_pkg_stmt_t extends OMG {
    public dm_lst_t full_name;
    public char pkg_type;
    public int debug_tag;
    public boolean declare_flag;
    public boolean cascade_flag;

    public String toString() {
        return doToString();
    }

    protected int decode(pts_para_t pts_para) {
        int code = 0;
        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "ALTER ");
        // A pkg_type other than 'P', 'T' or 'C' writes no kind keyword, so the name follows "ALTER
        // " directly.
        if (pkg_type == 'P')
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "PACKAGE ");
        else if (pkg_type == 'T')
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "TYPE ");
        else if (pkg_type == 'C')
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "CLASS ");

        code = pts_util.pts_qualified_name(pts_para, full_name);
        // A failure from the name renderer stops output before COMPILE is written.
        if (!DM_SUCCESS(code))
            return code;

        // declare_flag and cascade_flag are not read when the text is built.
        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " COMPILE ");

        // 341 is the DEBUG token
        if (debug_tag == 341)
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DEBUG");

        return code;
    }
}
