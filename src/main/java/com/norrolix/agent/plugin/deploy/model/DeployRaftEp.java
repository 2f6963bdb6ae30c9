/*
 * Models a database node that belongs to a RAFT group, built on the DmServer deployment model. The
 * raft self id and vote interval are not held here; they are read and written through the arch ini
 * from getDmArchIni. The shadow flag and shadow ini path are plain fields filled through XmlSet
 * setters. Group-operation queries go to the owning DeployRaft, and COMPARATOR_RAFTEP fixes the
 * order in which nodes are listed.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.common.cutil.CStringUtil;

import java.util.Comparator;

public abstract class DeployRaftEp extends DeployDmServer {
	
    private static final long serialVersionUID = 4410373774801933236L;
    
    //影实体
    private boolean shadow;
    private String shadowIniPath;
    
    /**
     * Puts non-shadow nodes before shadow nodes, then orders by ascending raft self id, then by
     * the instance name read backwards. For dm_a2 and dm_b1 the reversed strings are 2a_md and
     * 1b_md, so dm_b1 sorts first: the last character decides before any earlier one.
     */
    public static final Comparator<DeployRaftEp> COMPARATOR_RAFTEP = new Comparator<DeployRaftEp>() {
        @Override
        public int compare (DeployRaftEp ep1, DeployRaftEp ep2) {
            //影实体优先，raft_self_id优先，节点名称逆序优先
            //影实体排在后面
            boolean shadow1 = ep1.isShadow();
            boolean shadow2 = ep2.isShadow();
            if (shadow1 != shadow2) {
                return shadow1 ? 1 : -1;
            }
            //raft_self_id
            int raftSelfId1 = ep1.getRaftSelfId();
            int raftSelfId2 = ep2.getRaftSelfId();
            if (raftSelfId1 != raftSelfId2) {
                return raftSelfId1 - raftSelfId2;
            }
            //节点名称逆序
            String epNameReverse1 = CStringUtil.reverse(ep1.getInstName());
            String epNameReverse2 = CStringUtil.reverse(ep2.getInstName());
            return epNameReverse1.compareTo(epNameReverse2);
        }
    };
    
    //所属的RAFT组
    private DeployRaft deployRaft;

    public DeployRaft getDeployRaft() {
        return deployRaft;
    }

    public void setDeployRaft(DeployRaft deployRaft) {
        this.deployRaft = deployRaft;
    }
    
    @Override
    public boolean isGroupOperation(IRedeployGroup.GroupOperation operation) {
        // Without a raft group the node takes part in no group operation, so both queries return
        // false instead of failing.
        if (deployRaft == null) {
            return false;
        }
        return deployRaft.isOperation(operation);
    }
    
    @Override
    public boolean isAnyGroupOperation(IRedeployGroup.GroupOperation... operations) {
        if (deployRaft == null) {
            return false;
        }
        return deployRaft.isAnyOperation(operations);
    }

    public boolean isShadow() {
        return shadow;
    }

    @XmlSet("shadow")
    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }
    
    public String getShadowIniPath() {
        return shadowIniPath;
    }
    
    @XmlSet("shadowIniPath")
    public void setShadowIniPath(String shadowIniPath) {
        this.shadowIniPath = shadowIniPath;
    }
    
    public int getRaftVoteInterval() {
        // Reads through the arch ini, so getDmArchIni must return a non-null object before this
        // getter or the setters are used.
        return getDmArchIni().getRaftVoteInterval();
    }
    
    public void setRaftVoteInterval(int raftVoteInterval) {
        getDmArchIni().setRaftVoteInterval(raftVoteInterval);
    }
    
    public int getRaftSelfId() {
        return getDmArchIni().getRaftSelfId();
    }
    
    public void setRaftSelfId(int raftSelfId) {
        getDmArchIni().setRaftSelfId(raftSelfId);
    }
    
    @Override
    protected String getServiceInfix (EpType epType) {
        // MCOPY reuses the dmserver infix, and any type not listed yields an empty infix.
        switch (epType) {
            case SP:
                return metaData.getSpServiceInfixName();
            case MP:
                return metaData.getMpServiceInfixName();
            case BP:
                return metaData.getBpServiceInfixName();
            case MCOPY:
                return metaData.getDmserverServiceInfixName();
            default:
                return "";
        }
    }
    
    @Override
	public DeployRaftEp getOperateSourceEp() {
		// Casts the inherited field, so a source of another type throws ClassCastException, while
		// null is returned as is.
		return (DeployRaftEp) operateSourceEp;
	}

    public abstract String getDestIp();
    public abstract int getDestPort();
}
