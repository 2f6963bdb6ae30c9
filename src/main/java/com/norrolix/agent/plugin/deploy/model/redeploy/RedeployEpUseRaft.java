/*
 * Describes an endpoint that joins a Raft group during redeploy. It exposes the endpoint's deploy
 * raft, its shadow flag and source endpoint, its destination address and an ini path. The Raft
 * vote interval, self id and center id are read and written through the object returned by
 * getDmArchIni, so that object must be non-null. DEFAULT_COMPARATOR orders endpoints by shadow
 * flag, then Raft self id, then instance name.
 */
package com.norrolix.agent.plugin.deploy.model.redeploy;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIni;
import com.norrolix.common.cutil.CStringUtil;

import java.util.Comparator;

public interface RedeployEpUseRaft {
    Comparator<RedeployEpUseRaft> DEFAULT_COMPARATOR = new Comparator<RedeployEpUseRaft>() {
        @Override
        public int compare(RedeployEpUseRaft ep1, RedeployEpUseRaft ep2) {
            // 影子节点放在后面
            boolean shadow1 = ep1.isShadow();
            boolean shadow2 = ep2.isShadow();
            if (shadow1 != shadow2)
                return shadow1 ? 1 : -1;

            int raftSelfId1 = ep1.getRaftSelfId();
            int raftSelfId2 = ep2.getRaftSelfId();
            // Ids 1 and 3 give 1 - 3 = -2, so the endpoint with id 1 sorts first.
            if (raftSelfId1 != raftSelfId2)
                return raftSelfId1 - raftSelfId2;
            String epNameReverse1 = CStringUtil.reverse(ep1.getInstName());
            String epNameReverse2 = CStringUtil.reverse(ep2.getInstName());
            // compareTo is called on the first reversed name, so it must be non-null.
            return epNameReverse1.compareTo(epNameReverse2);
        }
    };

    DeployRaft getDeployRaft();

    void setDeployRaft(DeployRaft deployRaft);

    String getInstName();

    boolean isShadow();

    void setShadow(boolean shadow);

    DeployEp getShadowSourceEp();

    void setShadowSourceEp(DeployEp shadowSourceEp);

    DmArchIni getDmArchIni();

    String getDestIp();

    int getDestPort();

    String getMpIniPath();

    /**
     * Each default accessor reads or writes getDmArchIni directly and stores no copy.
     */
    default int getRaftVoteInterval() {
        return getDmArchIni().getRaftVoteInterval();
    }

    default void setRaftVoteInterval(int raftVoteInterval) {
        getDmArchIni().setRaftVoteInterval(raftVoteInterval);
    }

    default int getRaftSelfId() {
        return getDmArchIni().getRaftSelfId();
    }

    default void setRaftSelfId(int raftSelfId) {
        getDmArchIni().setRaftSelfId(raftSelfId);
    }

    default int getSelfCenterId() {
        return getDmArchIni().getSelfCenterId();
    }

    default void setSelfCenterId(int selfCenterId) {
        getDmArchIni().setSelfCenterId(selfCenterId);
    }
}
