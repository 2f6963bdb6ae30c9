package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.common.task.BaseShowableTask;

import java.io.Serializable;

/**
 * 发往管理端展示的部署任务
 */
public class DeployShowableTask extends BaseShowableTask {

    private static final long serialVersionUID = -6342563497961580541L;

    /**
     * 任务作用的实例，启停和修改ini任务才有
     */
    public static class Extra implements Serializable {
        private static final long serialVersionUID = 8790614218530467325L;
        // 实例在管理端的ID
        public long dbId;
        // 实例名
        public String instName;
        // 修改的ini类型
        public String iniType;
        // 是否联机修改
        public boolean online;
    }

    private Extra extra;

    public void setExtra(Extra extra) {
        this.extra = extra;
    }
}
