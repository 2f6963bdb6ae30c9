/*
 * Deployment metadata for an MCOPY cluster, built on the raft metadata. createNewEp builds
 * endpoints with generated names and ports and registers each one in the add list at once, so
 * later calls treat its name and ports as taken. The isRedeploy flag given at construction decides
 * two things: whether the added-server lists come straight from addEpList or from the groups being
 * created, adjusted or upgraded, and which raft node-list setup configDmArchIni runs.
 */
package com.norrolix.agent.plugin.deploy.model.mcopy;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.ClusterType;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.DeployRaftMetaData;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class DeployMcopyMetaData extends DeployRaftMetaData {

    private static final long serialVersionUID = 7100369651507580647L;

    // 最少副本数
    public static final int MIN_COPY_NUMBER = 3;

    // 最大副本数
    public static final int MAX_COPY_NUMBER = 9;

    private DeployDbUrl primaryUrl;

    private List<DeployDbUrl> standbyUrlList;

    public DeployMcopyMetaData() {
        super();
    }

    public DeployMcopyMetaData(long deployId, ClusterType type, boolean redeploy) {
        super(deployId, type, redeploy);
    }

    @Override
    protected DeployMcopyEpInitParam createDeployEpInitParam() {
        return new DeployMcopyEpInitParam();
    }

    public DeployDbUrl getPrimaryUrl() {
        return primaryUrl;
    }

    public void setPrimaryUrl(DeployDbUrl primaryUrl) {
        this.primaryUrl = primaryUrl;
    }

    public List<DeployDbUrl> getStandbyUrlList() {
        return standbyUrlList;
    }

    public void setStandbyUrlList(List<DeployDbUrl> standbyUrlList) {
        this.standbyUrlList = standbyUrlList;
    }

    @Override
    public List<DeployDbUrl> getLeaderUrlList() {
        // Builds one URL per endpoint from getExistEps(false); each endpoint must be a
        // DeployMcopyEp or the cast fails.
        return this.getExistEps(false).stream()
                .map(ep -> ((DeployMcopyEp) ep).buildDbUrl())
                .collect(Collectors.toList());
    }

    @Override
    public List<DeployMcopyEp> getAddDmServers() {
        // 全新部署，直接返回addEpList
        if (!this.isRedeploy()) {
            // A new list is returned, so changing it leaves addEpList untouched.
            return this.addEpList.stream()
                    .map(ep -> (DeployMcopyEp) ep)
                    .collect(Collectors.toList());
        }
        // 重部署场景，取新建、调整、升级的组中的新增节点
        return this.getDeployGroupList().stream()
                .filter(raft -> raft.isAnyOperation(IRedeployGroup.GroupOperation.RAFT_NEW, IRedeployGroup.GroupOperation.RAFT_ADJUST, IRedeployGroup.GroupOperation.RAFT_UPGRADE))
                .flatMap(raft -> raft.getAddEpList().stream())
                .map(raftEp -> (DeployMcopyEp) raftEp)
                .collect(Collectors.toList());
    }

    /**
     * Makes the same selection as the no-argument overload, kept to endpoints whose outer IP
     * matches ip; if none match, the result is an empty list.
     */
    @Override
    public List<DeployMcopyEp> getAddDmServers(String ip) {
        // 全新部署，直接返回addEpList
        if (!this.isRedeploy()) {
            return this.addEpList.stream()
                    .filter(e -> CStringUtil.equals(e.getOuterIp(), ip))
                    .map(ep -> (DeployMcopyEp) ep)
                    .collect(Collectors.toList());
        }
        // 重部署场景，取新建、调整、升级的组中的新增节点
        return this.getDeployGroupList().stream()
                .filter(raft -> raft.isAnyOperation(IRedeployGroup.GroupOperation.RAFT_NEW, IRedeployGroup.GroupOperation.RAFT_ADJUST, IRedeployGroup.GroupOperation.RAFT_UPGRADE))
                .flatMap(raft -> raft.getAddEpList().stream())
                .filter(e -> CStringUtil.equals(e.getOuterIp(), ip))
                .map(raftEp -> (DeployMcopyEp) raftEp)
                .collect(Collectors.toList());
    }

    @Override
    public DeployMcopyEp createNewEp(DeployMainframe mainframe, BaseDeployEp.EpType epType) {
        // Passes no name, so one is generated, and leaves shadow off.
        return createNewEp(mainframe, epType, null, false);
    }

    /**
     * Names must differ from those of all added endpoints, but ports only from those on the same
     * outer IP, so two hosts can use the same port number. Each port is picked by generatePort
     * from its init-param start value, the taken set and 65534; the start values are 9236 and
     * 10006 by default.
     */
    public DeployMcopyEp createNewEp(DeployMainframe mainframe, BaseDeployEp.EpType epType, String instName, boolean shadow) {
        // Collected before addAddEp so that the new, still unnamed endpoint is not counted.
        Set<String> instNameSet = this.getAddEps().stream().map(ep -> ep.getInstName()).collect(Collectors.toSet());
        Set<Integer> portSet = this.getAddEps(mainframe.getOuterIp()).stream().flatMap(ep -> ep.getPorts().values().stream()).collect(Collectors.toSet());
        DeployMcopyEp ep = new DeployMcopyEp();
        ep.setMetaData(this);
        ep.setDeployMainframe(mainframe);
        // The add list holds this same object, so the name and ports set below show up there.
        this.addAddEp(ep);
        // An empty name is replaced by one built from the init-param prefix that avoids every name
        // in instNameSet.
        if (CStringUtil.isEmpty(instName)) {
            instName = CMiscUtil.generateName(null, this.getDeployEpInitParam().getInstNamePrefix(), 99, instNameSet, true);
        }
        ep.setInstName(instName);
        ep.setXmalIp(mainframe.getOuterIp());
        ep.setInstPort(CMiscUtil.generatePort(this.getDeployEpInitParam().getDbInitPort(), portSet, 65534));
        // The cast holds because createDeployEpInitParam returns a DeployMcopyEpInitParam.
        ep.setXmalPort(CMiscUtil.generatePort(((DeployMcopyEpInitParam) this.getDeployEpInitParam()).getXmalInitPort(), portSet, 65534));
        ep.setShadow(shadow);
        return ep;
    }

    /**
     * 创建重部署Ep，只设置XmalIp
     */
    @Override
    public DeployMcopyEp createRedeployEp(DeployMainframe mainframe, BaseDeployEp.EpType epType) {
        // Unlike createNewEp, this sets no name or ports, does not add the endpoint to the add
        // list, and takes the host's inner IP.
        DeployMcopyEp ep = new DeployMcopyEp();
        ep.setMetaData(this);
        ep.setDeployMainframe(mainframe);
        ep.setXmalIp(mainframe.getInnerIp());
        return ep;
    }

    @Override
    protected void configDmArchIni(DeployDmServer deployEp) {
        // Local node settings are applied first. The node list then comes from all added endpoints
        // on a fresh deploy, or from the redeploy variant otherwise; deployEp must be a
        // DeployRaftEp.
        this.configLocalArchNode(deployEp);
        if (!this.isRedeploy()) {
            this.configRaftArchNodeList((DeployRaftEp) deployEp, this.getAddEps());
        } else {
            this.configRaftArchNodeListRedeploy((DeployRaftEp) deployEp);
        }
    }

    @Override
    public void group() throws Exception {
    }


}
