/*
 * Serializable record for one log entry of an SQL review. It links its own id to a review id and
 * an execution id, and carries status text, a system LogInfo and a SqlVerifyRecommend. Only plain
 * getters and setters are present, with no validation; the object fields may stay null, and
 * finished and successful start false until they are set.
 */
package com.norrolix.agent.plugin.sqlverify.model;

import com.norrolix.agent.plugin.service.model.LogInfo;

import java.io.Serializable;

/**
 * SQL审核日志
 *
 */
public class SqlVerifyLog implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes; changing it makes
     * previously written objects fail to deserialize.
     */
    private static final long serialVersionUID = 6290203473344734985L;
    // 日志编号
    private long id;
    // SQL审核编号
    private long sqlVerifyId;
    // SQL审核执行编号
    private long sqlVerifyExecuteId;
    // 执行信息
    private String statusInfo;
    // 系统日志信息
    private LogInfo logInfo;
    // 审核建议
    private SqlVerifyRecommend recommend;
    // 自动审核是否完成
    private boolean finished = false;
    // 自动审核是否成功
    private boolean successful = false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSqlVerifyId() {
        return sqlVerifyId;
    }

    public void setSqlVerifyId(long sqlVerifyId) {
        this.sqlVerifyId = sqlVerifyId;
    }

    public long getSqlVerifyExecuteId() {
        return sqlVerifyExecuteId;
    }

    public void setSqlVerifyExecuteId(long sqlVerifyExecuteId) {
        this.sqlVerifyExecuteId = sqlVerifyExecuteId;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public LogInfo getLogInfo() {
        return logInfo;
    }

    public void setLogInfo(LogInfo logInfo) {
        this.logInfo = logInfo;
    }

    public SqlVerifyRecommend getRecommend() {
        return recommend;
    }

    public void setRecommend(SqlVerifyRecommend recommend) {
        this.recommend = recommend;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Independent of finished: any combination of the two flags can be set, so readers should
     * check finished before trusting this value.
     */
    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
