/*
 * Rebuilds a CREATE INDEX statement as text, appending each clause to the output buffer in
 * pts_para. Fields are read in a fixed order: prefix keywords, the quoted index name, the
 * qualified table name, the parenthesised column list with a direction per column, then the
 * optional join, GLOBAL, partition, storage and trailing option keywords. The replace option,
 * table name, column expressions and storage go through helpers that return a status, and the
 * first failure returns at once, leaving earlier text in place.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.nexp.nexp_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_create_index_stmt_t extends OMG {
    public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
    public boolean replace_option;
    public boolean partition_flag;
    public int unique_flag;            //(1 Unique, 2 Bitmap 3 Spatial 4 Array Index)
    public boolean global_flag;
    public boolean with_inner;
    public String index_name;
    public dm_lst_t full_table_name;
    public dm_lst_t index_column_list;
    public npar_partition_act_t partition_act;
    public dm_lst_t storage_list;
    public npar_create_bm_join_index_stmt_t bm_join_index_option;
    public boolean no_sort_flag;
    public boolean online_flag;
    public boolean reverse_flag;
    public boolean unusable_flag;
    public int parallel_flag = -1;        //(0 非0表示并行线程个数)

    public String toString() {
        return doToString();
    }

    protected int decode(pts_para_t pts_para) {
        //"CREATE [OR REPLACE] [CLUSTER] [UNIQUE|BITMAP|SPATIAL] INDEX "
        int code = 0;
        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "CREATE ");
        code = pts_util.pts_replace_option(pts_para, this.replace_option);
        if (!DM_SUCCESS(code))
            return code;
        if (this.partition_flag) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " CLUSTER ");
        }
        // Only values 1 to 4 add a keyword; 0 and any other value add none before INDEX.
        if (this.unique_flag != 0) {
            if (this.unique_flag == 1)
                pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " UNIQUE ");
            else if (this.unique_flag == 2)
                pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " BITMAP ");
            else if (this.unique_flag == 3)
                pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " SPATIAL ");
            else if (this.unique_flag == 4) {
                pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ARRAY ");
            }
        }

        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " INDEX ");
        // The index name is always emitted quoted, after passing through processDoubleQuoteOfName,
        // so it is never written bare.
        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "\"" + processDoubleQuoteOfName(this.index_name) + "\"");

        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ON ");
        code = pts_util.pts_qualified_name(pts_para, this.full_table_name);
        if (!DM_SUCCESS(code)) {
            return code;
        }

        //(" column_name [DESC] {,column_name [DESC]} ) "

        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " (");

        dm_lst_node_t node = (dm_lst_node_t) DM_LIST_GET_FIRST(this.index_column_list);

        // Each column node holds an expression in data and a direction marker in flag; flag is
        // parsed as an integer through toString, so a non-numeric flag throws
        // NumberFormatException.
        while (node != null) {
            code = pts_util.pts_nexp(pts_para, (nexp_t) node.data);
            if (!DM_SUCCESS(code)) {
                return code;
            }
            // Only a flag of 370 yields DESC; every other value yields ASC, so each column carries
            // an explicit direction. For columns a and b with flags 370 and 0 the text is " (a
            // DESC, b ASC )".
            if (Integer.parseInt(node.flag.toString())
                    == 370)
                pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DESC");
            else
                pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ASC");

            node = (dm_lst_node_t) DM_LIST_GET_NEXT(node);
            if (node != null)
                pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, ", ");
        }

        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " )");

        if (this.bm_join_index_option != null) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, this.bm_join_index_option.toString());
        }

        if (this.global_flag) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " GLOBAL ");
        }
        if (this.partition_act != null) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " PARTITION BY ");
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " " + this.partition_act.toString());

        }
        if (this.storage_list != null) {
            code = pts_util.pts_storage_tag(pts_para, this.storage_list);
            if (!DM_SUCCESS(code))
                return code;
        }
        if (this.no_sort_flag) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NOSORT ");
        }
        if (this.online_flag) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ONLINE ");
        }
        if (this.reverse_flag) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " REVERSE ");
        }
        if (this.unusable_flag) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " UNUSABLE ");
        }
        // parallel_flag starts at -1; 0 writes PARALLEL with no count, values above 1 write the
        // count, so 4 gives " PARALLEL 4 ", and -1 or 1 write nothing.
        if (this.parallel_flag == 0) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " PARALLEL  ");
        }
        if (this.parallel_flag > 1) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " PARALLEL " + this.parallel_flag + " " );
        }

        return (code);
    }
}
