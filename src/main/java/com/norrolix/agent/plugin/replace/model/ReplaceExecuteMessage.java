package com.norrolix.agent.plugin.replace.model;

import java.io.Serializable;

/**
 * 替换执行状态：开始时start为true，结束时finished为true并带上是否全部成功。
 */
public class ReplaceExecuteMessage implements Serializable {

    private static final long serialVersionUID = -5046913367265398151L;

    /** 替换id */
    private Long replaceId;

    /** 执行id */
    private Long executeId;

    /** 是否开始 */
    private boolean start;

    /** 是否结束 */
    private boolean finished;

    /** 是否全部成功 */
    private boolean successful;

    public Long getReplaceId() {
        return replaceId;
    }

    public void setReplaceId(Long replaceId) {
        this.replaceId = replaceId;
    }

    public Long getExecuteId() {
        return executeId;
    }

    public void setExecuteId(Long executeId) {
        this.executeId = executeId;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
