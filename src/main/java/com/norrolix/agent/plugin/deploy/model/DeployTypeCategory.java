package com.norrolix.agent.plugin.deploy.model;

/**
 * 集群类型的类别，普通类型不带类别
 */
public enum DeployTypeCategory {
    /** 数据守护4.0 */
    DW_4_0("DW4.0");

    private String name;

    DeployTypeCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
