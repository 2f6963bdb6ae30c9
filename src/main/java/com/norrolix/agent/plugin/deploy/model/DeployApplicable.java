package com.norrolix.agent.plugin.deploy.model;

/**
 * 可按名称应用配置的部署对象
 */
public interface DeployApplicable {

    /**
     * 应用配置时显示的名称
     */
    String getApplyName();

    /**
     * 按名称筛选时使用的名称
     */
    String getFilterName();
}
