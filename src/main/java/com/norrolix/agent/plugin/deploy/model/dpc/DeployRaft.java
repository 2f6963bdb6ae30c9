/*
 * Models one raft group in a deployment plan. It tracks endpoints in four lists: those already
 * present, those being added, those being deleted, and those needed by the current operation. It
 * also holds the group's operation type, backup descriptor, owning tenant and bp groups. Every
 * add*Ep method points the endpoint back at this group before storing it. Derived views such as
 * getUsedEp, isMultiRaft, getDbUrlList and getSingleRaftEp combine these lists with the operation,
 * so callers fill the lists and set the operation before reading them, and clear resets both for
 * reuse.
 */
package com.norrolix.agent.plugin.deploy.model.dpc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployApplicable;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * raft组描述对象
 */
public class DeployRaft implements IRedeployGroup<DeployRaftEp>, DeployApplicable, Serializable {

    private static final long serialVersionUID = -3464735380247651012L;

    /**
     * Orders groups by endpoint type, then by the number at the end of the name. For the same
     * type, "raft2" sorts before "raft10" (2 - 10 is negative), where plain string order would put
     * it after.
     */
    public static final Comparator<DeployRaft> DEFAULT_COMPARATOR = new Comparator<DeployRaft>() {
        @Override
        public int compare(DeployRaft r1, DeployRaft r2) {
            int ret = r1.getEpType().compareTo(r2.getEpType());
            if (ret != 0) {
                return ret;
            }

            return r1.getSeqNum() - r2.getSeqNum();
        }
    };

    public static final int MAX_SP_NUMBER = 1;

    public static final int MAX_EP_NUMBER = 9;

    private String name;

    private DeployTenant tenant;

    private List<DeployBpGroup> bpGroupList = new ArrayList<>(0);

    /**
     * 操作新增的实例列表
     */
    private List<DeployRaftEp> addEpList = new ArrayList<>();

    /**
     * 操作删除的实例列表
     */
    private List<DeployRaftEp> delEpList;

    /**
     * 本次操作本身需要的实例
     */
    private List<DeployRaftEp> operateEpList;

    /**
     * 原始存在的实例列表
     */
    private List<DeployRaftEp> existEpList;

    /**
     * 该组的操作类型
     */
    private GroupOperation operation = GroupOperation.NULL;

    /**
     * 本组的备份描述对象
     */
    private RedeployBackup backup;

    public DeployRaft() {
        super();
    }

    public DeployRaft(String name) {
        this.name = name;
    }

    /**
     * Takes the run of digits at the end of the name: for "raft12" the backward scan stops at 't'
     * (index 3) and parses "12". With no trailing digits, or digits too large for an int, parsing
     * throws, the exception is swallowed and 0 is returned, as for a null name.
     */
    private int getSeqNum() {
        int ret = 0;
        String name = this.name;
        if (name == null) {
            return ret;
        }

        int i;
        for (i = name.length() - 1; i >= 0; i--) {
            char c = name.charAt(i);
            if (c < '0' || c > '9') {
                break;
            }
        }

        try {
            ret = Integer.parseInt(name.substring(i + 1));
        } catch (Exception e) {
        }

        return ret;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getGroupName() {
        return name;
    }

    @XmlSet("name")
    public void setName(String name) {
        this.name = name;
    }

    public DeployTenant getTenant() {
        return tenant;
    }

    public void setTenant(DeployTenant tenant) {
        this.tenant = tenant;
    }

    public List<DeployBpGroup> getBpGroupList() {
        return bpGroupList;
    }

    public void setBpGroupList(List<DeployBpGroup> bpGroupList) {
        this.bpGroupList = bpGroupList;
    }

    /**
     * Only the first existing endpoint is consulted, falling back to the first added one, so the
     * result stands for the whole group only while its endpoints share one type; null when both
     * lists are empty.
     */
    public BaseDeployEp.EpType getEpType() {
        if (CMiscUtil.isNotEmpty(existEpList)) {
            return existEpList.get(0).getEpType();
        } else if (CMiscUtil.isNotEmpty(addEpList)) {
            return addEpList.get(0).getEpType();
        }
        return null;
    }

    @Override
    public GroupOperation getOperation() {
        return operation;
    }

    @Override
    public void setOperation(GroupOperation operation) {
        this.operation = operation;
    }

    /**
     * Builds URLs for existing endpoints minus those queued for deletion; the comparator ranks ep1
     * first whenever it reports isPrimaryInDem.
     */
    public List<DeployDbUrl> getDbUrlList() {
        return getExistEpList()
                .stream()
                .filter(ep -> !CMiscUtil.contains(delEpList, ep))
                .sorted((ep1, ep2) -> ep1.isPrimaryInDem() ? -1 : 1)
                .map(ep -> ep.buildDbUrl()).collect(Collectors.toList());
    }

    @Override
    public RedeployBackup getBackup() {
        return backup;
    }

    @Override
    public void setBackup(RedeployBackup backup) {
        this.backup = backup;
    }

    @Override
    public String getApplyName() {
        return name;
    }

    @Override
    public String getFilterName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DeployRaft)) {
            return false;
        }

        DeployRaft deployRaft = (DeployRaft) obj;
        // Equality rests on the name plus bpGroupList compared ignoring element order. hashCode
        // uses only the name, which equal groups always share, so the two stay consistent.
        if (!name.equals(deployRaft.getName())) {
            return false;
        }
        if (!CMiscUtil.equalsIgnoreOrder(bpGroupList, deployRaft.getBpGroupList(), false)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    /**
     * Counts the endpoints left after the operation: 3 existing, 0 added and 2 deleted gives 1, so
     * the group is not multi-raft. Added endpoints count before they exist.
     */
    public boolean isMultiRaft() {
        if (getExistEpList().size() + getAddEpList().size()
                - getDelEpList().size() > 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<DeployRaftEp> getExistEpList() {
        // When the field is null this returns a new empty list that is not stored, so anything
        // added to the result is lost; populate through addExistEp.
        return this.existEpList != null ? this.existEpList : new ArrayList<>();
    }

    @Override
    public void addExistEp(DeployRaftEp deployEp) {
        deployEp.setDeployRaft(this);
        if (this.existEpList == null) {
            this.existEpList = new ArrayList<>();
        }
        this.existEpList.add(deployEp);
    }

    @Override
    public void removeExistEp(DeployRaftEp ep) {
        CMiscUtil.remove(this.existEpList, ep);
    }

    @Override
    public List<DeployRaftEp> getAddEpList() {
        return this.addEpList;
    }

    @Override
    public void addAddEp(DeployRaftEp deployEp) {
        deployEp.setDeployRaft(this);
        this.addEpList.add(deployEp);
    }

    @Override
    public void removeAddEp(DeployRaftEp ep) {
        CMiscUtil.remove(this.addEpList, ep);
    }

    @Override
    public List<DeployRaftEp> getDelEpList() {
        // Same null handling as getExistEpList; write through addDelEp.
        return this.delEpList != null ? this.delEpList : new ArrayList<>();
    }

    @Override
    public void addDelEp(DeployRaftEp deployEp) {
        deployEp.setDeployRaft(this);
        if (this.delEpList == null) {
            this.delEpList = new ArrayList<>();
        }
        this.delEpList.add(deployEp);
    }

    @Override
    public void removeDelEp(DeployRaftEp ep) {
        CMiscUtil.remove(this.delEpList, ep);
    }

    @Override
    public List<DeployRaftEp> getOperateEpList() {
        // Same null handling as getExistEpList; write through addOperateEp.
        return this.operateEpList != null ? this.operateEpList : new ArrayList<>();
    }

    @Override
    public void addOperateEp(DeployRaftEp deployEp) {
        deployEp.setDeployRaft(this);
        if (this.operateEpList == null) {
            this.operateEpList = new ArrayList<>();
        }
        this.operateEpList.add(deployEp);
    }

    @Override
    public void removeOperateEp(DeployRaftEp ep) {
        CMiscUtil.remove(this.operateEpList, ep);
    }

    /**
     * 获取只包含一个ep的raft的该ep
     */
    public DeployRaftEp getSingleRaftEp() {
        // For an upgrade, the first existing endpoint is returned.
        if (isOperation(GroupOperation.RAFT_UPGRADE)) {
            return getExistEpList().get(0);
        } else if (isOperation(GroupOperation.RAFT_DEGRADE)) {
            // For a degrade, returns the first existing endpoint whose instance name matches no
            // deleted endpoint's instance name, matching by name rather than equals; other
            // operations yield null.
            List<DeployRaftEp> delEpList = getDelEpList();
            return CMiscUtil.findFirstObj(getExistEpList(), existEp -> CMiscUtil.noneMatch(delEpList,
                    delEp -> CStringUtil.equals(delEp.getInstName(), existEp.getInstName())));
        }
        return null;
    }

    /**
     * 获取实际占用的raft实例列表（排除删除的实例及重建、影子操作的源实例）
     */
    public List<DeployRaftEp> getUsedEp() {
        List<DeployRaftEp> usedEpList = new ArrayList<>();
        usedEpList.addAll(getExistEpList());
        usedEpList.removeAll(getDelEpList());
        // Under a rebuild or shadow operation, the source endpoint of each operate endpoint is
        // removed from the result; under other operations operate endpoints change nothing.
        // removeAll and remove match by DeployRaftEp.equals.
        for (DeployRaftEp operateEp : getOperateEpList()) {
            if (isAnyOperation(GroupOperation.RAFT_REBUILD, GroupOperation.RAFT_SHADOW)) {
                usedEpList.remove(operateEp.getOperateSourceEp());
            }
        }
        return usedEpList;
    }

    @Override
    public void clear() {
        this.setOperation(GroupOperation.NULL);
        if (this.existEpList != null) {
            this.existEpList.clear();
        }
        this.addEpList.clear();
        if (this.delEpList != null) {
            this.delEpList.clear();
        }
        if (this.operateEpList != null) {
            this.operateEpList.clear();
        }
    }
}
