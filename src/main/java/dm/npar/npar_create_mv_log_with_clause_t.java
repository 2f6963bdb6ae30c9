/*
 * Appends only the WITH PRIMARY KEY, WITH ROWID or combined clause of a materialized view log to
 * the output buffer in pts_para, choosing it by fresh_type with the same selection that
 * npar_create_mv_log_t.decode performs inline.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_mv_log_with_clause_t extends OMG {
    public char fresh_type;
    public dm_lst_t col_list;

    public String toString() {
        return doToString();
    }

    protected int decode(pts_para_t pts_para) {
        int code;

        code = 0;
        // 'P' with a null col_list, and any character other than 'P', 'R' or 'A', append nothing
        // and return 0.
        if (this.fresh_type == 'P') {
            if (this.col_list != null) {
                pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " WITH PRIMARY KEY  ");
                code = pts_util.pts_full_column_list_null(pts_para, this.col_list);
                if (!DM_SUCCESS(code)) {
                    return code;
                }
            }
        } else if (this.fresh_type == 'R') {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " WITH ROWID  ");
            code = pts_util.pts_full_column_list_null(pts_para, this.col_list);
            if (!DM_SUCCESS(code)) {
                return code;
            }
        } else if (this.fresh_type == 'A') {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " WITH PRIMARY KEY , ROWID ");
            code = pts_util.pts_full_column_list_null(pts_para, this.col_list);
            if (!DM_SUCCESS(code)) {
                return code;
            }
        }
        // Returns the column-list helper status, or 0 when no helper ran.
        return (code);

    }
}
