/*
 * Groups monitors that share one raft name into four lists (existing, added, deleted and
 * operated), together with a group operation. Each add method inserts a monitor only if it is
 * absent and points the monitor back at this group. Each remove method sets that back-reference to
 * null. The list getters return copies, so the lists can only be changed through the add and
 * remove methods.
 */
package com.norrolix.agent.plugin.deploy.model.mon;

import com.norrolix.agent.plugin.deploy.model.BaseModel;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.common.cutil.CMiscUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>DmMonitor重部操作扫描封装实体</p>
 */

public class DeployMonRaft extends BaseModel implements IRedeployGroup<DeployDmMonitor> {

    private static final long serialVersionUID = -6029941142523937334L;

    private String raftName;
    private List<DeployDmMonitor> existMonitorList = new ArrayList<>();   // 旧DmMonitor集合
    private List<DeployDmMonitor> addMonitorList = new ArrayList<>();     // 新增DmMonitor集合
    private List<DeployDmMonitor> delMonitorList = new ArrayList<>();     // 删除DmMonitor集合
    private List<DeployDmMonitor> operateMonitorList = new ArrayList<>(); // 操作DmMonitor集合
    private GroupOperation operation = GroupOperation.NULL;               // 分组操作类型

    @Override
    public String getGroupName() {
        return this.raftName;
    }

    public void setGroupName(String raftName) {
        this.raftName = raftName;
    }

    public boolean isMulti() {
        // Counts monitors left after the changes, e.g. 2 existing + 1 added − 1 deleted = 2 gives
        // true; the deleted count is subtracted as-is without checking it against the other lists.
        if ((getExistEpList().size() + getAddEpList().size() - getDelEpList().size()) > 1) {
            return true;
        }
        return false;
    }

    @Override
    public GroupOperation getOperation() {
        return this.operation;
    }

    @Override
    public void setOperation(GroupOperation operation) {
        this.operation = operation;
    }

    @Override
    public RedeployBackup getBackup() {
        return null;
    }

    @Override
    public void setBackup(RedeployBackup backup) {
    }

    @Override
    public List<DeployDmMonitor> getExistEpList() {
        // Returns a new list each call; modifying it leaves the group unchanged.
        return new ArrayList<>(this.existMonitorList);
    }

    @Override
    public void addExistEp(DeployDmMonitor deployMonitor) {
        CMiscUtil.addIfAbsent(this.existMonitorList, deployMonitor);
        // The back-reference is per monitor, not per list, so removing a monitor from any one list
        // sets it to null even if that monitor is still held in another list.
        deployMonitor.setDeployMonRaft(this);
    }

    @Override
    public void removeExistEp(DeployDmMonitor deployMonitor) {
        this.existMonitorList.remove(deployMonitor);
        deployMonitor.setDeployMonRaft(null);
    }

    @Override
    public List<DeployDmMonitor> getAddEpList() {
        return new ArrayList<>(this.addMonitorList);
    }

    @Override
    public void addAddEp(DeployDmMonitor deployMonitor) {
        CMiscUtil.addIfAbsent(this.addMonitorList, deployMonitor);
        deployMonitor.setDeployMonRaft(this);
    }

    @Override
    public void removeAddEp(DeployDmMonitor deployMonitor) {
        this.addMonitorList.remove(deployMonitor);
        deployMonitor.setDeployMonRaft(null);
    }

    @Override
    public List<DeployDmMonitor> getDelEpList() {
        return new ArrayList<>(this.delMonitorList);
    }

    @Override
    public void addDelEp(DeployDmMonitor deployMonitor) {
        CMiscUtil.addIfAbsent(this.delMonitorList, deployMonitor);
        deployMonitor.setDeployMonRaft(this);
    }

    @Override
    public void removeDelEp(DeployDmMonitor deployMonitor) {
        this.delMonitorList.remove(deployMonitor);
        deployMonitor.setDeployMonRaft(null);
    }

    @Override
    public List<DeployDmMonitor> getOperateEpList() {
        return new ArrayList<>(this.operateMonitorList);
    }

    @Override
    public void addOperateEp(DeployDmMonitor deployMonitor) {
        CMiscUtil.addIfAbsent(this.operateMonitorList, deployMonitor);
        deployMonitor.setDeployMonRaft(this);
    }

    @Override
    public void removeOperateEp(DeployDmMonitor deployMonitor) {
        this.operateMonitorList.remove(deployMonitor);
        deployMonitor.setDeployMonRaft(null);
    }

    @Override
    public void clear() {
        this.setOperation(GroupOperation.NULL);
        // Clearing empties the lists but does not reset the back-references held by the monitors
        // that were in them.
        this.existMonitorList.clear();
        this.addMonitorList.clear();
        this.delMonitorList.clear();
        this.operateMonitorList.clear();
    }
}
