/*
 * Finds the ten tables and indexes with the largest share of unused allocated pages and stores
 * them in the shared report content. innerRun enables segFragMeta and calls getFragObjects, which
 * runs one SQL query on its own connection and maps each row to a SegmentObject. onFail records
 * the unsupport flag and the message.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.agent.plugin.inspect.model.SegmentObject;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 段碎片 TOP10 对象
 */
public class SegmentFragTask extends BaseGroupTask {

    public SegmentFragTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_SEG_FRAG_OBJ.getTaskName());
    }

    @Override
    protected boolean skip() {
        // Skipped when isShadow(), isBp() or isMp() is true. SegmentLargeTask checks only the
        // first two.
        return isShadow() || isBp() || isMp();
    }

    @Override
    protected void innerRun() throws Exception {
        content.segFragMeta.enable = true;
        InspectDatabase db = getMetaData().getDb();
        content.fragObjectList = getFragObjects(db);
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.segFragMeta.unsupport = unsupport;
        content.segFragMeta.error = true;
        content.segFragMeta.errorMsg = e.getMessage();
    }

    /**
     * Returns at most ten objects in the query's order, most fragmented first, and an empty list
     * when no rows come back. The result set and connection are closed in finally whether the
     * query succeeds or throws SQLException.
     */
    protected List<SegmentObject> getFragObjects(GatherDatabase db) throws SQLException {
        Connection conn = null;
        ResultSet rs = null;
        try {
            conn = getConnection(db);
            // Each subquery takes the 100 objects in v$segment_infos with the most pages (full
            // extents times the extent size, plus fragment pages) and keeps those that are index
            // entries in sysobjects. The first branch reports the parent table through idx.pid,
            // the second reports the index itself, each with used and total pages. Dropping rows
            // with zero total pages keeps fragpct from dividing by zero. fragpct is
            // 100*(1-used/total), so 300 used of 400 gives 25.00, and the /1.0 forces non-integer
            // division.
            String sql = "select top 10 schename, objname, objtype, use_pages*page()/1024, total_pages*page()/1024, round(100.0*(1-use_pages/1.0/total_pages),2) fragpct from \r\n" +
                    "(select sche.name schename, obj.name objname, obj.subtype$ objtype, table_used_pages(sche.name,obj.name) use_pages, table_used_space(sche.name,obj.name) total_pages from \r\n" +
                    "    (select top 100 obj_id, sum(N_FULL_EXTENT)*sf_get_extent_size()+SUM(N_FRAG_PAGE) total_page from v$segment_infos group by obj_id order by total_page desc) seg\r\n" +
                    "    join sysobjects idx on seg.obj_id=idx.id and idx.type$='TABOBJ' and idx.subtype$='INDEX'\r\n" +
                    "    join sysobjects obj on idx.pid = obj.id\r\n" +
                    "    join sysobjects sche on obj.schid = sche.id\r\n" +
                    "union all\r\n" +
                    "select sche.name schename, idx.name objname, idx.subtype$ objtype, index_used_pages(sche.name,idx.name) use_pages, index_used_space(sche.name,idx.name) total_pages from \r\n" +
                    "    (select top 100 obj_id, sum(N_FULL_EXTENT)*sf_get_extent_size()+SUM(N_FRAG_PAGE) total_page from v$segment_infos group by obj_id order by total_page desc) seg\r\n" +
                    "    join sysobjects idx on seg.obj_id=idx.id and idx.type$='TABOBJ' and idx.subtype$='INDEX'\r\n" +
                    "    join sysobjects sche on idx.schid = sche.id\r\n" +
                    ") where total_pages != 0 order by fragpct desc ";
            rs = executeQuery(conn, sql);

            List<SegmentObject> fragObjects = new ArrayList<>(10);
            while (rs.next()) {
                SegmentObject obj = new SegmentObject();
                obj.schema = rs.getString(1);
                obj.name = rs.getString(2);
                obj.type = rs.getString(3);
                // Column 4 (used pages times page() divided by 1024) becomes size, and column 5
                // (total pages scaled the same way) becomes occupySize. fragpct is used only for
                // ordering.
                obj.size = rs.getLong(4);
                obj.occupySize = rs.getLong(5);
                fragObjects.add(obj);
            }
            return fragObjects;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(conn);
        }
    }
}
