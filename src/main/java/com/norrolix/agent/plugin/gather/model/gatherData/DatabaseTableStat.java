/*
 * Time-series sample holding one table's row count, along with the table id, the quoted full table
 * name and an instance name. compress merges the next sample and returns whichever sample holds
 * the value that calc returns for MAX aggregation.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

public class DatabaseTableStat extends DatabaseGatherData {

    private static final long serialVersionUID = -8066977862857706245L;

    /**
     * Help text shown for the row-count history series.
     */
    public static final String HELP_CONTENT_ROW_COUNT = "显示数据库表数据行数的历史数据，数据由查询对应表计算获取";
    /**
     * Name of the row-count metric, passed to calc with both values.
     */
    public static final String FIELD_ROW_COUNT = "rowCount";

    public static int FILL_DB_INFO = 1;

    public static int FILL_NULL = 0;

    private long tabId;

    private long rowCount;

    private String tabFullName;

    private String instName;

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

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        // Without a next sample, this one is returned unchanged.
        if (null == data) {
            return this;
        }
        // Passing any other TimeSeriesData type throws ClassCastException.
        DatabaseTableStat nextData = (DatabaseTableStat) data;
        long max = calc(TimeSeriesData.Aggregation.MAX, this.getRowCount(), nextData.getRowCount(), FIELD_ROW_COUNT,
                nextData);
        this.incrementPoint();
        // On a tie this sample is kept: counts 10 and 15 return nextData, and counts 15 and 15
        // return this.
        return max == this.getRowCount() ? this : nextData;
    }
}
