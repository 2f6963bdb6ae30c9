/*
 * Rebuilds a CREATE MATERIALIZED VIEW LOG statement by appending clauses to the output buffer in
 * pts_para, starting from the base table name. Partition, space limit, storage, compression and
 * log options follow, then a WITH clause chosen by fresh_type and an optional purge clause.
 * Helpers that return a status stop the method on their first failure, while pts_space_limit and
 * pts_ctab_log_option_null run on every call with the raw space_limit and log_type values.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_mv_log_t extends OMG {
    public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
    public int table_type;
    public int log_type;
    public int space_limit;
    public char fresh_type;
    public dm_lst_t base_table_name;
    public dm_lst_t full_table_name;
    public dm_lst_t col_list;
    public dm_lst_t storage_list;
    public npar_partition_act_t partition_act;
    public npar_distribute_t distribute;
    public npar_compress_tag_t compress_tag;
    public dm_lst_t mv_purge_act;

    public String toString() {
        return doToString();
    }

    protected int decode(pts_para_t pts_para) {
        int code;
       /* CREATE MATERIALIZED VIEW LOG ON [schema.]table
        [tab_partition_def]
        [cip_space_limit_option]
        [storage_list]
        [compress_tag]
        [ASYNC ON/OFF PAGES ]
        [SYNC ON/OFF PAGES ]
        [WITH PRIMARY KEY/ ROWID]
        [PURGE ASYNCHRONOUSLY/ON-COMMIT]*/
        code = 0;
        //"CREATE MATERIALIZED VIEW LOG ON  "
        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "CREATE MATERIALIZED VIEW LOG ON ");
        code = pts_util.pts_qualified_name(pts_para, this.base_table_name);
        if (!DM_SUCCESS(code)) {
            return code;
        }
        if (this.partition_act != null)
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " " + this.partition_act.toString());
        //pts_space_limit
        pts_util.pts_space_limit(pts_para, this.space_limit);
        // Storage options are delegated to pts_storage_tag, which appends them itself.
        if (this.storage_list != null) {
            code = pts_util.pts_storage_tag(pts_para, this.storage_list);
            if (!DM_SUCCESS(code)) {
                return code;
            }
        }
        if (this.compress_tag != null) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " " + this.compress_tag.toString());
        }
        pts_util.pts_ctab_log_option_null(pts_para, this.log_type);
        // fresh_type picks the WITH clause: 'P' writes PRIMARY KEY only when col_list is set, 'R'
        // and 'A' write ROWID or both and pass col_list on even when it is null, and any other
        // character writes no WITH clause.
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
        // The purge clause is written only when mv_purge_act is set; its helper status becomes the
        // return value.
        if (this.mv_purge_act != null) {
            code = pts_util.pts_mv_log_purge_clause_null(pts_para, this.mv_purge_act);
            if (!DM_SUCCESS(code)) {
                return code;
            }
        }

        return (code);
    }
}
