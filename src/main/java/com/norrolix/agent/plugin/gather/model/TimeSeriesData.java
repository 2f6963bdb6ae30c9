/*
 * Base for time-series samples: a resource id and a timestamp, plus optional compression state
 * used when samples are merged. compressInfo stays null for a raw sample; each setter creates it
 * on first use, and isCompressed is simply a null check. The calc, avg, max and sum helpers merge
 * one value from the next sample into the current one. MAX and MIN record which sample's ts
 * produced the kept value. AVG uses realPointCount as the number of points already merged.
 */
package com.norrolix.agent.plugin.gather.model;

import com.norrolix.common.annotation.orm.Column;

import java.io.Serializable;
import java.util.HashMap;

public abstract class TimeSeriesData implements Serializable {
    private static final long serialVersionUID = 5119864313007362434L;

    /**
     * The fallback key in realTimes, used by getCompressRealTime when a field has no entry of its
     * own.
     */
    public static final String FIELD_TIME = "time";

    public enum Aggregation {
        SUM, MIN, MAX, AVG, COUNT, RANDOM;
    }

    /**
     * 资源ID
     */
    @Column(aggregateKey = 1)
    public long resId;

    /**
     * 时间
     */
    @Column
    public long ts;

    public void setResID(long resID) {
        this.resId = resID;
    }

    public long getResID() {
        return resId;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getTs() {
        return ts;
    }

    @Column
    private CompressInfo compressInfo;

    /**
     * Merge state: aggregateRange is the tier being built, beginTime and endTime span the merged
     * points, and realTimes maps a field name to the ts of the point that supplied its value.
     */
    public static class CompressInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public TimeSeriesRange aggregateRange;
        public long beginTime;
        public long endTime;
        /**
         * Starts at -1, so the first incrementPoint call brings it to 0.
         */
        public long realPointCount = -1;
        public HashMap<String, Long> realTimes = new HashMap<String, Long>();
    }

    public boolean isCompressed() {
        if (compressInfo != null) {
            return true;
        }
        return false;
    }

    public void setCompressInfo(CompressInfo compress) {
        this.compressInfo = compress;
    }

    public CompressInfo getCompressInfo() {
        return compressInfo;
    }

    public TimeSeriesRange getCompressAggregateRange() {
        // An uncompressed sample reports TimeSeriesRange.NULL, never a null reference.
        return isCompressed() ? compressInfo.aggregateRange : TimeSeriesRange.NULL;
    }

    public void setCompressAggregateRange(TimeSeriesRange aggregateRange) {
        if (compressInfo == null) {
            compressInfo = new CompressInfo();
        }
        compressInfo.aggregateRange = aggregateRange;
    }

    public long getCompressBeginTime() {
        // Without compress info, or with a begin time of 0 or less, this falls back to this
        // sample's ts. getCompressEndTime follows the same rule.
        return isCompressed() && compressInfo.beginTime > 0 ? compressInfo.beginTime : ts;
    }

    public void setCompressBeginTime(long beginTime) {
        if (compressInfo == null) {
            compressInfo = new CompressInfo();
        }
        compressInfo.beginTime = beginTime;
    }

    public long getCompressEndTime() {
        return isCompressed() && compressInfo.endTime > 0 ? compressInfo.endTime : ts;
    }

    public void setCompressEndTime(long endTime) {
        if (compressInfo == null) {
            compressInfo = new CompressInfo();
        }
        compressInfo.endTime = endTime;
    }

    /**
     * The lookup order is: the field's own entry, then the FIELD_TIME entry, then this sample's
     * ts. An empty or null realTimes map goes straight to ts.
     */
    public Long getCompressRealTime(String fieldName) {
        if (compressInfo.realTimes == null || compressInfo.realTimes.size() == 0) {
            return getTs();
        }
        if (compressInfo.realTimes.containsKey(fieldName)) {
            return compressInfo.realTimes.get(fieldName);
        }
        if (compressInfo.realTimes.containsKey(FIELD_TIME)) {
            return compressInfo.realTimes.get(FIELD_TIME);
        }
        return getTs();
    }

    public void setCompressRealTime(String fieldName, long compressRealTime) {
        if (compressInfo == null) {
            compressInfo = new CompressInfo();
        }
        if (compressInfo.realTimes == null) {
            compressInfo.realTimes = new HashMap<String, Long>();
        }
        compressInfo.realTimes.put(fieldName, compressRealTime);
    }

    /**
     * Returns 0 when uncompressed. Once compressed it returns the stored count, which may still be
     * -1 if incrementPoint was never called.
     */
    public long getCompressRealPointCount() {
        return isCompressed() ? compressInfo.realPointCount : 0l;
    }

    public abstract TimeSeriesData compress(TimeSeriesData origin);

    public void incrementPoint() {
        if (compressInfo == null) {
            compressInfo = new CompressInfo();
        }
        // This changes only the count. Callers that merge with AVG depend on it to keep the
        // running mean's weights correct.
        this.compressInfo.realPointCount += 1;
    }

    /**
     * On a tie, MAX and MIN keep the current value and record this sample's ts. AVG and SUM record
     * no real time. COUNT and RANDOM throw. For AVG with count 3, current 10 and next 20: 10 × 3/4
     * + 20/4 = 12.5.
     */
    public double calc(Aggregation agr, double currentValue, double nextValue, String fieldName,
                       TimeSeriesData nextData) {
        if (agr == Aggregation.MAX) {
            if (currentValue >= nextValue) {
                setCompressRealTime(fieldName, getTs());
                return currentValue;
            } else {
                setCompressRealTime(fieldName, nextData.getTs());
                return nextValue;
            }
        } else if (agr == Aggregation.MIN) {
            if (currentValue <= nextValue) {
                setCompressRealTime(fieldName, getTs());
                return currentValue;
            } else {
                setCompressRealTime(fieldName, nextData.getTs());
                return nextValue;
            }
        } else if (agr == Aggregation.AVG) {
            long count = getCompressRealPointCount();
            double avg = currentValue * ((double) count / (count + 1)) + nextValue / (count + 1);
            return avg;
        } else if (agr == Aggregation.SUM) {
            double sum = currentValue + nextValue;
            return sum;
        } else {
            throw new RuntimeException(agr + " unsupport!");
        }
    }

    public long calc(Aggregation agr, long currentValue, long nextValue, String fieldName, TimeSeriesData nextData) {
        // Goes through the double version and truncates. For example, an AVG of 10 and 15 at count
        // 1 gives 12.5, which becomes 12.
        return (long) calc(agr, (double) currentValue, (double) nextValue, fieldName, nextData);
    }

    public int calc(Aggregation agr, int currentValue, int nextValue, String fieldName, TimeSeriesData nextData) {
        return (int) calc(agr, (double) currentValue, (double) nextValue, fieldName, nextData);
    }

    public long max(long v1, long v2) {
        return v1 >= v2 ? v1 : v2;
    }

    public int max(int v1, int v2) {
        return v1 >= v2 ? v1 : v2;
    }

    public double max(double v1, double v2) {
        return v1 >= v2 ? v1 : v2;
    }

    /**
     * Uses the same running-mean formula as AVG in calc, weighted by getCompressRealPointCount.
     */
    public double avg(double avg, double x) {
        long count = getCompressRealPointCount();
        double d = avg * ((double) count / (count + 1)) + x / (count + 1);
        return d;
    }

    public long avg(long avg, long x) {
        long count = getCompressRealPointCount();
        // Truncates toward zero: avg 10, x 15 and count 1 give 5 + 7.5 = 12.5, returned as 12.
        double d = avg * ((double) count / (count + 1)) + (double) x / (count + 1);
        return (long) d;
    }

    public long sum(long v1, long v2) {
        return v1 + v2;
    }

    public double sum(double v1, double v2) {
        return v1 + v2;
    }
}
