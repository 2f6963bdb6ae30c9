/*
 * Describes a redeploy group used during upgrade or downgrade. It holds the operation chosen for
 * the group, its backup options, and four lists of nodes that are existing, added, deleted or
 * operated on. GroupOperation names each possible operation with a display text. The default
 * methods build checks and the combined node list from the abstract getters.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.common.cutil.CMiscUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级或降级时，分组后需要进行的操作
 */
public interface IRedeployGroup<E extends BaseDeployEp> {
    
    public enum GroupOperation {
        
        /** 空 */
        NULL(""),
        
        /** 新增RAFT组 */
        RAFT_NEW("新增RAFT组"),
        
        /** 删除RAFT组 */
        RAFT_DEL("删除RAFT组"),
        
        /** 重建RAFT组 */
        RAFT_REBUILD("重建RAFT组"),
        
        /** 影实体转换RAFT组 */
        RAFT_SHADOW("影实转换RAFT组"),
        
        /** 调整RAFT组 */
        RAFT_ADJUST("调整RAFT组"),
        
        /** 升级RAFT组 */
        RAFT_UPGRADE("升级RAFT组"),
        
        /** 降级RAFT组 */
        RAFT_DEGRADE("降级RAFT组"),
        
        /** 主备切换RAFT组 */
        RAFT_SWITCH("主备切换RAFT组"),
        
        /** 调整守护组 */
        DW_ADJUST("调整守护组"),
        
        /** 重建守护组 */
        DW_REBUILD("重建守护组"),
        
        /** 主备切换守护组 */
        DW_SWITCH("主备切换守护组"),
        
        /** 动态切换守护组 */
        DW_STANDBY_SWITCH("动态切换守护组"),
        
        /** 新增DMDSC备库 */
        DSC_NEW("新增DMDSC备库"),
        
        /** 删除DMDSC备库 */
        DSC_DEL("删除DMDSC备库"),
        
        /** DMDSC调整dsc子节点数量 */
        DSC_ADJUST("DMDSC调整DSC子节点数量"),
        
        /** 重建数据共享 */
        DSC_REBUILD("重建数据共享"),
        
        /** 新增DMCSSM实例 */
        DSC_CSSM_NEW("新增DMCSSM实例"),
        
        /** 删除DMCSSM实例 */
        DSC_CSSM_DEL("删除DMCSSM实例"),
        
        /** 租户-新增租户 */
        TENANT_NEW("新增租户"),
        
        /** 租户-删除租户 */
        TENANT_DEL("删除租户"),
        
        /** 租户-调整租户 */
        TENANT_ADJUST("调整租户");
        
        private String desc;
        
        /**
         * Each constant keeps its display text, and NULL uses an empty one.
         */
        GroupOperation(String desc){
            this.desc = desc;
        }
        
        public String getDesc() {
            return desc;
        }
    }
    
    /**
     * 获取分组提示信息
     */
    String getGroupName ();
    
    /**
     * 获取操作
     */
    GroupOperation getOperation ();
    
    /**
     * 是否操作为某类型
     */
    default boolean isOperation(GroupOperation operation) {
        // Enum constants are compared by identity, so a null argument matches only when
        // getOperation also returns null.
        if (getOperation() == operation) {
            return true;
        }
        return false;
    }
    
    /**
     * 是否操作为任一类型
     */
    default boolean isAnyOperation(GroupOperation... operation) {
        // Hands the membership check to CMiscUtil.contains with the given array and the current
        // operation.
        return CMiscUtil.contains(operation, getOperation());
    }
    
    /**
     * 获取操作提示信息
     */
    default String getOperationDesc() {
        // Throws NullPointerException when no operation has been set.
        return getOperation().desc;
    }
    
    /**
     * 设置操作
     */
    void setOperation (GroupOperation operation);
    
    /**
     * 获取备份选项
     */
    RedeployBackup getBackup ();
    
    /**
     * 设置备份选项
     */
    void setBackup (RedeployBackup backup);
    
    /**
     * 获取已存在实体
     */
    List<E> getExistEpList ();

    /**
     * 添加已存在实体
     */
    void addExistEp (E ep);
    
    /**
     * 移除已存在实体
     */
    void removeExistEp (E ep);
    
    /**
     * 获取新增实体
     */
    List<E> getAddEpList ();

    /**
     * 添加新增实体
     */
    void addAddEp (E ep);
    
    /**
     * 移除新增实体
     */
    void removeAddEp (E ep);
    
    /**
     * 获取删除实体
     */
    List<E> getDelEpList ();

    /**
     * 添加删除实体
     */
    void addDelEp (E ep);
    
    /**
     * 移除删除实体
     */
    void removeDelEp (E ep);
    
    /**
     * 获取操作实体
     */
    List<E> getOperateEpList ();

    /**
     * 添加操作实体
     */
    void addOperateEp (E ep);
    
    /**
     * 移除操作实体
     */
    void removeOperateEp (E ep);
    
    /**
     * 获取所有实体
     */
	default List<E> getAllEpList() {
		// A new list is built on each call, so adding to or removing from it leaves the group's
		// own lists unchanged.
		List<E> epList = new ArrayList<>();
		epList.addAll(getExistEpList());
		// removeAll and remove match by equals, so deleted nodes drop out before added ones are
		// appended.
		epList.removeAll(getDelEpList());
		epList.addAll(getAddEpList());
		// Each operated node that has a source replaces that source and moves to the end, while
		// operated nodes without a source are not added. With existing A and B, deleted B, added C
		// and operated A2 whose source is A, the steps give [A], then [A, C], then [C, A2].
		getOperateEpList().stream().filter(e -> e.getOperateSourceEp() != null).forEach(e -> {
			epList.remove(e.getOperateSourceEp());
			epList.add(e);
		});
		return epList;
	}
    
    /**
     * 清除数据
     */
    void clear();
    
}
