/*
 * Finds the ten tables and indexes that occupy the most segment pages, with their tablespace
 * names, and stores them in the shared report content. innerRun enables segLargeMeta and calls
 * getLargeObjects, which runs one SQL query on its own connection and maps each row to a
 * SegmentObject. onFail records the unsupport flag and the message.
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
 * 段使用 TOP10 对象
 */
public class SegmentLargeTask extends BaseGroupTask {

    public SegmentLargeTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_SEG_LARGE_OBJ.getTaskName());
    }

    @Override
    protected boolean skip() {
        // Skipped when isShadow() or isBp() is true. Unlike SegmentFragTask, isMp() alone does not
        // skip it.
        return isShadow() || isBp();
    }

    @Override
    protected void innerRun() throws Exception {
        content.segLargeMeta.enable = true;
        InspectDatabase db = getMetaData().getDb();
        content.largeObjectList = getLargeObjects(db);
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        content.segLargeMeta.unsupport = unsupport;
        content.segLargeMeta.error = true;
        content.segLargeMeta.errorMsg = e.getMessage();
    }

    /**
     * Returns up to ten objects ordered by occupied pages, largest first. The result set and
     * connection are closed in finally whether or not the query throws.
     */
    protected List<SegmentObject> getLargeObjects(GatherDatabase db) throws SQLException {
        Connection conn = null;
        ResultSet rs = null;
        try {
            conn = getConnection(db);
            // Both branches start from the 100 largest objects in v$segment_infos that are index
            // entries in sysobjects. Rows whose sysindexes xtype is 0 are reported under the
            // parent table via idx.pid, and other xtypes under the index itself. The tablespace
            // comes from sysindexes.groupid joined to the distinct NAME and ID pairs of
            // V$TABLESPACE. The union is sorted by total_page descending, and the outer top 10
            // takes the largest. The size column is total_page times page() divided by 1024.
            String sql = "select top 10 schename, objname, objtype, tbsname, total_page*page()/1024 from\r\n" +
                    "(select sche.name schename, obj.name objname, obj.subtype$ objtype, ts.name tbsname, total_page from \r\n" +
                    "    (select top 100 obj_id, sum(N_FULL_EXTENT)*sf_get_extent_size()+SUM(N_FRAG_PAGE) total_page from v$segment_infos group by obj_id order by total_page desc) seg\r\n" +
                    "    join sysobjects idx on seg.obj_id=idx.id and idx.type$='TABOBJ' and idx.subtype$='INDEX'\r\n" +
                    "    join sysobjects obj on idx.pid = obj.id\r\n" +
                    "    join sysobjects sche on obj.schid = sche.id\r\n" +
                    "    join sysindexes sysidx on sysidx.xtype=0 and idx.id=sysidx.id\r\n" +
                    "    join (SELECT DISTINCT NAME, ID FROM SYS.V$TABLESPACE) ts on sysidx.groupid=ts.id\r\n" +
                    "union all\r\n" +
                    "select sche.name schename, idx.name objname, idx.subtype$ objtype, ts.name tbsname,total_page from \r\n" +
                    "    (select top 100 obj_id, sum(N_FULL_EXTENT)*sf_get_extent_size()+SUM(N_FRAG_PAGE) total_page from v$segment_infos group by obj_id order by total_page desc) seg\r\n" +
                    "    join sysobjects idx on seg.obj_id=idx.id and idx.type$='TABOBJ' and idx.subtype$='INDEX'\r\n" +
                    "    join sysobjects sche on idx.schid = sche.id\r\n" +
                    "    join sysindexes sysidx on sysidx.xtype!=0 and idx.id=sysidx.id\r\n" +
                    "    join (SELECT DISTINCT NAME, ID FROM SYS.V$TABLESPACE) ts on sysidx.groupid=ts.id\r\n" +
                    "order by total_page desc);";
            rs = executeQuery(conn, sql);

            List<SegmentObject> largeObjects = new ArrayList<>(10);
            while (rs.next()) {
                SegmentObject obj = new SegmentObject();
                obj.schema = rs.getString(1);
                obj.name = rs.getString(2);
                obj.type = rs.getString(3);
                obj.tablespace = rs.getString(4);
                // Only the scaled size is read here. occupySize is left unset, unlike in
                // SegmentFragTask.
                obj.size = rs.getLong(5);
                largeObjects.add(obj);
            }
            return largeObjects;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(conn);
        }
    }
}
