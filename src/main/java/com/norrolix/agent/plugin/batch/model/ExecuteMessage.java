package com.norrolix.agent.plugin.batch.model;

import java.io.Serializable;

/**
 * 批量执行状态：开始时start为true，结束时finished为true并带上是否全部成功。
 */
public class ExecuteMessage implements Serializable {

    private static final long serialVersionUID = 4404866563546325227L;

    /** 执行id */
    private Long id;

    /** 是否开始 */
    private boolean start;

    /** 是否结束 */
    private boolean finished;

    /** 是否全部成功 */
    private boolean successful;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
