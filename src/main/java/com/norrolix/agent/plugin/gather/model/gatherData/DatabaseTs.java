/*
 * Models one tablespace sample of a monitored database as an aggregated time-series row. It holds
 * raw sizes, file count, status and type codes, and its data files. Used size is derived as total
 * minus free, and both percentage getters and compress build on it. compress folds a following
 * sample into this one, keeps the sample whose used size equals the MAX value from calc, and
 * counts a point. The database id is stored in the inherited resId field.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.AlertData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.io.Serializable;
import java.util.List;

/**
 * Rows are aggregated per database resource, with the id column declared as aggregate key 2.
 */
@Table(name = "dem_tsd.database_tablespace",aggregate = true,resType = TableMetaData.ResType.DB)
public class DatabaseTs extends TimeSeriesData implements Serializable {
    private static final long serialVersionUID = 3616027910775802725L;

    /**
     * Help texts for the usage TOP10, usage and used-size history views; each notes that the
     * values are computed from a v$tablespace query.
     */
    public static final String HELP_CONTENT_USAGE_TOP = "显示数据库表空间使用率TOP10的历史数据，数据由查询v$tablespace计算获取";
    public static final String HELP_CONTENT_USAGE = "显示数据库表空间使用率的历史数据，数据由查询v$tablespace计算获取";
    public static final String HELP_CONTENT_USE = "显示数据库表空间使用大小的历史数据，数据由查询v$tablespace计算获取";

    /**
     * Passed to calc in compress together with the two used sizes being compared.
     */
    public static final String FIELD_USED_SIZE = "usedSize";
    /**
     * 联机
     */
    public static final int STATUS_ON_LINE = 0;
    /**
     * 脱机
     */
    public static final int STATUS_OFF_LINE = 1;
    /**
     * 销毁
     */
    public static final int STATUS_OFF_DESTROY = 2;
    /**
     * 损坏
     */
    public static final int STATUS_CORRUPT = 3;

    /**
     * 永久
     */
    public static final int TYPE_DB = 1;
    /**
     * 临时
     */
    public static final int TYPE_TMP = 2;

    /**
     * 表空间信息
     */
    @Column(aggregateKey = 2)
    public int id;
    @AlertData
    @Column
    public String name;
    @Column
    public int type;
    /**
     * Holds one of the STATUS_ codes, which getStatusStr turns into text.
     */
    @AlertData
    @Column
    public int status;
    /**
     * getUsedPercent multiplies this by 1024 before using it as the base, and falls back to
     * totalSize when it is 0.
     */
    @AlertData
    @Column
    public long maxSize;
    @AlertData
    @Column
    public long totalSize;
    private long totalSizeIncre;
    @AlertData
    @Column
    public long freeSize;
    @Column
    public int fileNum;

    /**
     * 表空间对应的数据文件
     */
    public List<DatabaseDf> dfList;

    /**
     * Any code outside the four STATUS_ constants yields an empty string.
     */
    public String getStatusStr() {
        if(status == STATUS_ON_LINE) {
            return "联机";
        }else if(status == STATUS_OFF_LINE) {
            return "脱机";
        }else if(status == STATUS_OFF_DESTROY) {
            return "销毁";
        }else if(status == STATUS_CORRUPT) {
            return "损坏";
        }

        return "";
    }

    /**
     * Any code other than TYPE_DB or TYPE_TMP yields an empty string.
     */
    public String getTypeStr() {
        if(type == TYPE_DB) {
            return "永久";
        }else if(type == TYPE_TMP) {
            return "临时";
        }

        return "";
    }

    /**
     * The database id has no field of its own; both accessors read and write the inherited resId.
     */
    public long getDbId(){
        return  this.resId;
    }

    public void setDbId(long dbId) {
        this.resId = dbId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getTotalSizeIncre() {
        return totalSizeIncre;
    }

    public void setTotalSizeIncre(long totalSizeIncre) {
        this.totalSizeIncre = totalSizeIncre;
    }

    public long getFreeSize() {
        return freeSize;
    }

    public void setFreeSize(long freeSize) {
        this.freeSize = freeSize;
    }

    /**
     * Derived on each call rather than stored, e.g. total 800 and free 200 give 600.
     */
    public long getUsedSize(){
        return totalSize - freeSize;
    }

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public List<DatabaseDf> getDfList() {
        return dfList;
    }

    public void setDfList(List<DatabaseDf> dfList) {
        this.dfList = dfList;
    }

    /**
     * Example: total 800, free 200 and maxSize 0 give 60000/800 = 75.0, while maxSize 2 gives
     * 60000/2048, about 29.3. If every size is 0, the double division yields NaN instead of
     * throwing.
     */
    public double getUsedPercent(){
        return 100*getUsedSize()/Double.valueOf(maxSize!=0?maxSize*1024:totalSize);
    }

    /**
     * Same ratio against totalSize only, ignoring maxSize, so total 800 and free 200 give 75.0.
     */
    public double getUsedPercentAlloced(){
        return 100*getUsedSize()/Double.valueOf(totalSize);
    }

    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        // With no following sample, this one is returned unchanged and no point is counted.
        if (data == null){
            return this;
        }
        // Throws ClassCastException if the other sample is not a DatabaseTs.
        DatabaseTs nextData = (DatabaseTs)data;
        long max = calc(Aggregation.MAX,getUsedSize(),nextData.getUsedSize(),FIELD_USED_SIZE,nextData);
        // The point is counted whichever of the two samples is kept.
        incrementPoint();
        // On a tie the current sample wins, so equal used sizes keep the earlier object.
        return max == getUsedSize()?this:nextData;
    }
}
