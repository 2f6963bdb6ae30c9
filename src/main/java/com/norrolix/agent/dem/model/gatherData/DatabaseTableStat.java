/*
 * Describes one collected table: its id and row count, plus the host, port and instance name of
 * its database. It is sent as a DB sample with data type 31. getResName builds a host:port label
 * from the stored host and port strings, and the other members are plain accessors.
 */
package com.norrolix.agent.dem.model.gatherData;

// 数据库表信息采集
public class DatabaseTableStat extends BaseGatherData {
    public static int FILL_DB_INFO = 1;
    public static int FILL_NULL = 0;

    // 表Id
    private long tabId;

    // 表的行数
    private long rowCount;

    @Override
    public String getResType() {
        return RES_TYPE_DB;
    }

    @Override
    public int getDataType() {
        return 31;
    }

    // 数据库表信息中的数据库IP
    private String dbHost;

    // 数据库表信息中的数据库端口
    private String dbPort;

    // 数据库表信息中的数据库实例名
    private String instName;

    // 表的全名，user_name + "." + table_name
    private String tabFullName;

    public long getTabId() {
        return tabId;
    }

    public long getRowCount() {
        return rowCount;
    }

    public void setTabId(long tabId) {
        this.tabId = tabId;
    }

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }

    public void setDbHost(String dbHost) {
        this.dbHost = dbHost;
    }

    public String getDbHost() {
        return dbHost;
    }

    public void setDbPort(String dbPort) {
        this.dbPort = dbPort;
    }

    public String getDbPort() {
        return dbPort;
    }

    public void setInstName(String instName) {
        this.instName = instName;
    }

    public String getInstName() {
        return instName;
    }

    public void setTabFullName(String tabFullName) {
        this.tabFullName = tabFullName;
    }

    public String getTabFullName() {
        return tabFullName;
    }

    /**
     * Joins host and port with a colon; for example, host db1 and port 5236 give "db1:5236".
     * Through string concatenation, an unset field appears as the text "null", so both unset give
     * "null:null".
     */
    public String getResName() {
        return dbHost + ":" + dbPort;
    }
}
