/*
 * Rebuilds a CREATE [OR REPLACE] JAVA FUNCTION statement by appending the prefix, the replace
 * option and the method declaration's text to the output buffer in pts_para.
 */
package dm.npar;

import dm.OMG;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_java_method_t extends OMG {
    public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
    public boolean replace_option;
    public Object method_declare;

    public String toString() {
        return doToString();
    }

    protected int decode(pts_para_t pts_para) {
        int code;
        //CREATE [OR REPLACE] JAVA FUNCTION java_method_declare

        code = 0;
        //"CREATE [OR REPLACE] "
        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "CREATE ");
        code = pts_util.pts_replace_option(pts_para, this.replace_option);
        if (!DM_SUCCESS(code))
            return code;
        //" JAVA FUNCTION "
        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " JAVA FUNCTION ");
        // method_declare is not null-checked, so it must be set before decode; a failing replace
        // option returns before this point.
        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, method_declare.toString());
        return (code);
    }
}
