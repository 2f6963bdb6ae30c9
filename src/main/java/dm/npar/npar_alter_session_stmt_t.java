/*
 * Renders a session ALTER statement whose SET clause depends on type. The outer class holds the
 * kind and optional session id, while the nested info object groups the values each kind needs.
 * decode reads only the part of info that matches type: an expression for 1, the event string for
 * 2, and the parallel settings for 5.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.nexp.nexp_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_alter_session_stmt_t extends OMG {
    public int type;
    public long sess_id;
    /**
     * Created eagerly, together with its nested trace and parallel objects, so decode can read
     * info.trace and info.parallel without null checks.
     */
    public alter_session_info info = new alter_session_info();

    /**
     * A plain container for all kinds at once; only the fields matching the outer type are
     * expected to be filled.
     */
    public static class alter_session_info {
        public nexp_t integrity_exp;
        public nexp_t cs_exp;
        public alter_session_trace trace = new alter_session_trace();
        public alter_session_parallel parallel = new alter_session_parallel();

        public static class alter_session_trace {
            public long sess_id;
            public dm_lst_t evt_lst;
            public String set_str;
        }

        public static class alter_session_parallel {
            public int parallel_mode;
            public boolean enable_parallel;
            public int parallel_degree;
        }
    }

    public String toString() {
        return doToString();
    }

    protected int decode(pts_para_t pts_para) {
        int code = 0;
        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "ALTER SESSION");
        // -1 marks an absent session id, e.g. 12 gives "ALTER SESSION 12 SET ".
        if (sess_id != -1)
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " " + sess_id);
        pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " SET ");
        // Any type other than 1, 2 or 5 leaves the statement ending at " SET ", and the result is
        // still 0.
        if (type == 1) {
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr,
                    " QUERY_REWRITE_INTEGRITY =");
            code = pts_util.pts_nexp(pts_para, info.integrity_exp);
            // Only this branch can return a non-zero code, from rendering the integrity
            // expression.
            if (!DM_SUCCESS(code))
                return code;
        } else if (type == 2) {
            // set_str goes through processSingleQuoteOfName before it is wrapped in single quotes.
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " EVENTS '" + processSingleQuoteOfName(info.trace.set_str)
                    + "'");
        } else if (type == 5) {
            if (info.parallel.enable_parallel)
                pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ENABLE ");
            else
                pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DISABLE ");
            pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " PARALLEL ");
            // For example, enabled with mode 1 gives " ENABLE  PARALLEL  QUERY "; a mode outside 0
            // to 2 adds no target keyword.
            if (info.parallel.parallel_mode == 0)
                pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DML ");
            if (info.parallel.parallel_mode == 1)
                pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " QUERY ");
            if (info.parallel.parallel_mode == 2)
                pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DDL ");
        }
        return code;
    }

}
