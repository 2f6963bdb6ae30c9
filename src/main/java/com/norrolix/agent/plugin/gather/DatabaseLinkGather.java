/*
 * Reads the database links defined in a monitored database with one query on SYS.SYSOBJECTS and
 * returns one DatabaseLink per link row. The overridden gather hook returns null, so link rows
 * come only from direct calls to getDatabaseLinks, which opens its own connection and closes it
 * afterwards.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseLink;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseLinkGather extends BaseDatabaseGather<List<List<DatabaseLink>>> {

    @Override
    protected List<List<DatabaseLink>> doGatherData() throws Exception {
        return null;
    }

    public List<DatabaseLink> getDatabaseLinks(GatherDatabase db) throws SQLException {
        Connection conn = null;
        ResultSet rs = null;
        try {
            conn = getConnection(db);
            // The self-join pairs each link object O2 with its owner O1, a 'UR' object whose ID is
            // the link's PID. INFO1 codes 0 to 4 map to type names, and any other code maps to
            // 'UNKNOWN'.
            String sql = "SELECT O2.NAME, DECODE(O2.INFO1, 0, 'NORROLIX', 1, 'ORACLE', 2, 'ODBC', 3, 'GATEWAY', 4, 'DPI', 'UNKNOWN'), O1.NAME, LNNVL(O2.TYPE$='GDBLINK'), SF_LNK_INFO6_GET_LGN_NAME(O2.INFO6), SF_LNK_INFO8_GET_HOST(O2.INFO8) " +
                    "FROM SYS.SYSOBJECTS O1, SYS.SYSOBJECTS O2 " +
                    "WHERE O1.TYPE$ = 'UR' AND ((O2.TYPE$='SCHOBJ' AND O2.SUBTYPE$ = 'DBLINK') OR O2.TYPE$ = 'GDBLINK') AND O1.ID = O2.PID;";
            rs = executeQuery(conn, sql);
            List<DatabaseLink> dblinks = new ArrayList<>();
            while (rs.next()) {
                DatabaseLink dblink = new DatabaseLink();

                dblink.name = rs.getString(1);
                dblink.type = rs.getString(2);
                dblink.owner = rs.getString(3);
                // Column 4 is LNNVL(TYPE$='GDBLINK'), which is false for GDBLINK rows, so those
                // rows read as 0 and are marked public.
                dblink.pub = rs.getInt(4) == 0;
                dblink.loginUser = rs.getString(5);
                dblink.host = rs.getString(6);
                dblinks.add(dblink);
            }
            return dblinks;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(conn);
        }
    }

}
