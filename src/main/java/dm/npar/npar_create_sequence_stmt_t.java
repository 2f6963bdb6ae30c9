/*
 * Rebuilds a CREATE or ALTER SEQUENCE statement as text, appending to the output buffer in
 * pts_para. The verb comes from create_flag, followed by the qualified name, then INCREMENT BY,
 * START WITH, MAXVALUE, MINVALUE, CYCLE, CACHE, ORDER and LOCAL in that order. Optional
 * expressions are cast to nexp_t and written through pts_nexp, and the first failing helper
 * returns its status at once.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.nexp.nexp_t;
import dm.pts.pts_para_t;
import dm.pts_util;

/** create sequence X */
public class npar_create_sequence_stmt_t extends OMG {
    public npar_ddl_info_t ddl_info = new npar_ddl_info_t();
    public boolean create_flag; //(G_TRUE表示CREATE, G_FALSE表示ALTER)
    public dm_lst_t full_sequence_name;
    public Object increment_exp;//nexp_t
    public Object start_exp;//nexp_t
    public Object curr_exp;
    public Object max_exp;//nexp_t
    public Object min_exp;//nexp_t
    public int cycle_val;		//G_TRUE代表 CYCLE； G_FALSE 代表 NOCYCLE
    public Object cache_exp;
    public boolean has_cache_flag;
    public int order_val;		//G_TRUE代表 ORDER；G_FALSE 代表 NOORDER
    public boolean local_flag;
    public npar_create_sequence_using_clause_t using_clause;

    public String toString() {
        return doToString();
    }

    protected int decode(pts_para_t pts_para) {
        int code;
       /* CREATE SEQUENCE x
        [ CACHE cnt | NOCACHE] [ MAXVALUE max | NOMAXVALUE]
        [ MINVALUE min | NOMINVALUE] [START WITH num1 ]
        [ INCREMENT BY num2 ]
        [ CYCLE | NOCYCLE ] [ORDER | NOORDER] [ LOCAL ] */
        code = 0;
        if (this.create_flag) {
            //"CREATE "
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "CREATE ");
        } else {
            // When create_flag is false the text starts with ALTER; both branches are followed by
            // " SEQUENCE ", so each form gets a doubled space before SEQUENCE.
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "ALTER ");
        }

        //" SEQUENCE "
        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " SEQUENCE ");

        code = pts_util.pts_qualified_name(pts_para, this.full_sequence_name);
        if (!DM_SUCCESS(code)) {
            return code;
        }

        //" INCREMENT BY " num | null
        if (this.increment_exp != null) {
            // increment_exp and start_exp are left out entirely when null, unlike the bounds
            // below, which fall back to NO keywords.
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " INCREMENT BY ");
            code = pts_util.pts_nexp(pts_para, (nexp_t) this.increment_exp);
            if (!DM_SUCCESS(code)) {
                return code;
            }
        }

        //[" START WITH "] num
        if (this.start_exp != null) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " START WITH ");
            code = pts_util.pts_nexp(pts_para, (nexp_t) this.start_exp);
            if (!DM_SUCCESS(code)) {
                return code;
            }
        }

        //[" MAXVALUE "] num| [" NOMAXVALUE "]
        if (this.max_exp != null) {
            // A null max_exp or min_exp writes NOMAXVALUE or NOMINVALUE rather than omitting the
            // clause, so both bound clauses always appear.
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " MAXVALUE ");
            code = pts_util.pts_nexp(pts_para, (nexp_t) this.max_exp);
            if (!DM_SUCCESS(code)) {
                return code;
            }
        } else {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NOMAXVALUE ");
        }

        //[" MINVALUE "] num| [" NOMINVALUE "]
        if (this.min_exp != null) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " MINVALUE ");
            code = pts_util.pts_nexp(pts_para, (nexp_t) this.min_exp);
            if (!DM_SUCCESS(code)) {
                return code;
            }
        } else {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NOMINVALUE ");
        }

        //[" CYCLE "] | [" NOCYCLE "]
        if (this.cycle_val == 1) {
            // Only a cycle_val of exactly 1 writes CYCLE; 0 or any other value writes NOCYCLE, and
            // order_val below follows the same rule.
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " CYCLE ");
        } else {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NOCYCLE ");
        }

        //[" CACHE "] cnt | [" NOCACHE "]
        if (this.cache_exp instanceof nexp_t) {
            // cache_exp may be an expression or a boxed Integer: an nexp_t is written through
            // pts_nexp, a non-zero Integer is written directly, so 20 gives " CACHE 20 ", and
            // null, zero or any other type gives NOCACHE.
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " CACHE ");
            code = pts_util.pts_nexp(pts_para, (nexp_t) this.cache_exp);
            if (!DM_SUCCESS(code)) {
                return code;
            }
        } else if (this.cache_exp instanceof Integer && (Integer) this.cache_exp != 0) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " CACHE " + this.cache_exp + " ");
        } else {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NOCACHE ");
        }

        //[" ORDER "] | [" NOORDER "]
        if (this.order_val == 1) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ORDER ");
        } else {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NOORDER ");
        }

        // LOCAL is the only option here that writes nothing when false.
        if (this.local_flag) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " LOCAL ");
        }

        return (code);

    }
}
