package com.norrolix.agent.plugin.deploy.model;

import java.util.List;

/**
 * 升级和降级时，对新旧元数据进行分组（包含元实体和普通实体）。
 */
public interface IDeployGroupMetaData<G extends IRedeployGroup<?>> {
    
    /**
     * 返回分组
     */
    List<G> getDeployGroupList ();
    
    /**
     * 设置分组
     */
    void setDeployGroupList (List<G> deployGroupList);
    
    /**
     * 返回需要备份的分组
     */
    List<G> getGroupListForBackup ();
    
    /**
     * 对实体进行分组
     */
    void group () throws Exception;
}
