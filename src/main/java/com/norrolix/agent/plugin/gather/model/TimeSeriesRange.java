/*
 * Time-series resolution tiers, listed from finest to coarsest. Each carries a span in ms, a point
 * spacing in ms, and a table name suffix; for example, MINUTE_5 covers 3 days at 5-minute steps.
 * previous and next walk the chain ORIGINAL, MINUTE_5, HOUR_1, HOUR_12, and cache the neighbour in
 * a field on first call. getTableName appends the suffix to a base table name, except for tiers
 * whose suffix is empty.
 */
package com.norrolix.agent.plugin.gather.model;

import com.norrolix.common.cutil.CStringUtil;

public enum TimeSeriesRange {
    NULL(0, 0, ""),
    /**
     * 原始数据
     */
    ORIGINAL(3600000L, 5000L, ""),
    /**
     * 5分钟
     */
    MINUTE_5(259200000L, 300000L, "MINUTE_5"),
    /**
     * 1小时
     */
    HOUR_1(2592000000L, 3600000L, "HOUR_1"),
    /**
     * 12小时
     */
    HOUR_12(31536000000L, 43200000L, "HOUR_12");

    public long timeRange;
    public long timeStep;
    public String tableSuffix;

    /**
     * @param timeRange 时间段（如一小时内）
     * @param timeStep  时间精度（两个时间点响应的時間間隔）
     * @param tableSuffix 表名后缀
     */
    private TimeSeriesRange(long timeRange, long timeStep, String tableSuffix) {
        this.timeRange = timeRange;
        this.timeStep = timeStep;
        this.tableSuffix = tableSuffix;
    }

    /**
     * Computed lazily and stored on the constant itself, so later calls skip the switch.
     */
    private TimeSeriesRange previous;

    /**
     * ORIGINAL is its own predecessor, so walking down stops there. NULL maps to NULL.
     */
    public TimeSeriesRange previous() {
        if (previous == null) {
            switch (this) {
                case ORIGINAL:
                    previous = ORIGINAL;
                    break;
                case MINUTE_5:
                    previous = ORIGINAL;
                    break;
                case HOUR_1:
                    previous = MINUTE_5;
                    break;
                case HOUR_12:
                    previous = HOUR_1;
                    break;
                default:
                    previous = NULL;
                    break;
            }
        }
        return previous;
    }

    private TimeSeriesRange next;

    /**
     * HOUR_12 and NULL both map to NULL, which ends the upward walk.
     */
    public TimeSeriesRange next() {
        if (next == null) {
            switch (this) {
                case ORIGINAL:
                    next = MINUTE_5;
                    break;
                case MINUTE_5:
                    next = HOUR_1;
                    break;
                case HOUR_1:
                    next = HOUR_12;
                    break;
                default:
                    next = NULL;
                    break;
            }
        }
        return next;
    }

    /**
     * Scans in declaration order, so NULL (span 0) comes first: 0 or any negative value returns
     * NULL. For 7200000 ms, ORIGINAL (3600000) is too small and MINUTE_5 is returned. Anything
     * beyond HOUR_12's span falls back to ORIGINAL.
     */
    public static TimeSeriesRange valueOf(long timeRangeInMillis) {
        for (TimeSeriesRange t : values()) {
            if (timeRangeInMillis <= t.timeRange) {
                return t;
            }
        }
        return ORIGINAL;
    }

    public boolean isTableNotEmpty() {
        return CStringUtil.isNotEmpty(tableSuffix);
    }

    public boolean isTableEmpty() {
        return CStringUtil.isEmpty(tableSuffix);
    }

    public boolean isNotEmpty() {
        return this == NULL ? false : true;
    }

    public boolean isEmpty() {
        return this == NULL ? true : false;
    }

    public static String getTableName(TimeSeriesRange range, String table) {
        // For example, HOUR_1 with "perf" gives "perf_HOUR_1". A null range, NULL or ORIGINAL
        // leaves "perf" unchanged, since their suffix is empty.
        return range == null || range.isTableEmpty() ? table : table + "_" + range.tableSuffix;
    }
}
