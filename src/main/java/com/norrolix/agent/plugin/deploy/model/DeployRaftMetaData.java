/*
 * Records a deployment's RAFT groups (DeployRaft) and turns each group's requested endpoint
 * changes into a validated group with a GroupOperation: no change, new group, delete all, adjust,
 * upgrade from one member, degrade to one member, rebuild, shadow conversion or primary switch.
 * createRedeployRaft checks the requests and appends each group to the shared raftList. Most
 * getters then pick endpoints from that list by each group's operation (added, deleted, rebuilt,
 * shadowed, switched, to initialise or to configure). buildRedeployEpDmArchIniParam and the
 * configRaftArchNode methods fill per-endpoint DmArchIni values and archive node lists from the
 * same groups. reversalRafts rewrites every group in place into the change that undoes it, then
 * recomputes which mainframes need binaries.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp.EpType;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup.GroupOperation;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup.BackupType;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIniNode;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIniNode.ArchType;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Abstract base for deployment metadata whose endpoints are organised in RAFT groups; each
 * DeployRaft it holds carries existing, added, deleted and operated endpoint lists plus the
 * GroupOperation chosen for it.
 */
public abstract class DeployRaftMetaData extends AbstractDeployMetaData implements IDeployGroupMetaData<DeployRaft>
{

   private static final long serialVersionUID = -8461667278294841705L;
   /**
    * Groups in insertion order. createRedeployRaft appends to it, and the getters read it through
    * getDeployGroupList or directly, so replacing it through setDeployGroupList changes what all
    * of them see.
    */
   private List<DeployRaft>  raftList         = new ArrayList<>();

    protected DeployRaftMetaData()
    {
        super();
        // Both constructors turn configArch on, so every subclass starts with arch configuration
        // enabled.
        setConfigArch(true);
    }

    protected DeployRaftMetaData(long id, ClusterType type, boolean redeploy)
    {
        super(id, type, redeploy);
        setConfigArch(true);
    }

    @Override
    public List<DeployRaft> getDeployGroupList()
    {
        return raftList;
    }

    @Override
    public void setDeployGroupList(List<DeployRaft> deployGroupList)
    {
        // Keeps the caller's list object itself, so groups later appended by createRedeployRaft
        // land in that same list.
        this.raftList = deployGroupList;
    }

    @Override
    public List<DeployRaft> getGroupListForBackup()
    {
        // Selects the groups returned for backup: an adjust only when it adds endpoints, so a
        // delete-only adjust is skipped, plus every rebuild, shadow or upgrade group. The local
        // list shadows the raftList field.
        List<DeployRaft> raftList = new ArrayList<>();
        for (DeployRaft raft : getDeployGroupList())
        {
            if ((raft.isOperation(GroupOperation.RAFT_ADJUST) && CMiscUtil.isNotEmpty(raft.getAddEpList())) || raft.isAnyOperation(GroupOperation.RAFT_REBUILD, GroupOperation.RAFT_SHADOW, GroupOperation.RAFT_UPGRADE))
            {
                raftList.add(raft);
            }
        }
        return raftList;
    }

    /**
     * Validates one group's requested change and registers a DeployRaft for it. epList holds the
     * current members; the other lists are requested changes. With no change the group gets
     * operation NULL. Otherwise only one kind of change is allowed, every named instance is
     * checked against the current members, ports of new instances are checked per host, and the
     * operation is chosen from the member counts before and after. Every check throws before the
     * group is appended to getDeployGroupList(), so a failed call leaves the list unchanged.
     */
    public DeployRaft createRedeployRaft(
        String raftName,
        List<DeployRaftEp> epList,
        List<DeployRaftEp> addEpList,
        List<DeployRaftEp> delEpList,
        List<DeployRaftEp> rebuildEpList,
        List<DeployRaftEp> shadowEpList,
        List<DeployRaftEp> switchEpList
    )
    throws Exception
    {
        if (CMiscUtil.isEmpty(addEpList) && CMiscUtil.isEmpty(delEpList) && CMiscUtil.isEmpty(rebuildEpList) && CMiscUtil.isEmpty(shadowEpList) && CMiscUtil.isEmpty(switchEpList))
        {
            // No change requested: the group keeps its current members with operation NULL, so
            // getters that filter by operation skip it, while getExistEps and getRedeployEps still
            // include its members.
            DeployRaft raft = new DeployRaft(raftName);
            raft.setOperation(GroupOperation.NULL);
            epList.forEach(ep -> raft.addExistEp(ep));
            getDeployGroupList().add(raft);
            return raft;
        }
        // Add and delete count as one kind here, so adding and deleting together is allowed, but
        // two kinds, for example rebuild plus switch, give two true entries and throw.
        if (CMiscUtil.atLeastNTrue(2, new boolean[]{CMiscUtil.isNotEmpty(addEpList) || CMiscUtil.isNotEmpty(delEpList), CMiscUtil.isNotEmpty(rebuildEpList), CMiscUtil.isNotEmpty(shadowEpList), CMiscUtil.isNotEmpty(switchEpList)}))
        {
            throw new Exception(raftName + "不能同时增删实例、重建实例、影实转换实例、主备切换实例!");
        }
        Set<String> instNameSet = new HashSet<>();
        // Maps each host's outer IP to a map from port number to port name for the current
        // members, so added instances can be checked against ports already taken on the same host.
        Map<String, Map<Integer, String>> mfPortMap = new HashMap<>(16);
        if (CMiscUtil.isNotEmpty(epList))
        {
            for (DeployRaftEp ep : epList)
            {
                String instName = ep.getInstName();
                instNameSet.add(instName);
                String ip = ep.getOuterIp();
                mfPortMap.putIfAbsent(ip, new HashMap<>());
                for (Entry<String, Integer> e : ep.getPorts().entrySet())
                {
                    // A later entry with the same number on the same host overwrites the earlier
                    // name; current members are not checked against each other.
                    mfPortMap.get(ip).put(e.getValue(), e.getKey());
                }
            }
        }
        if (CMiscUtil.isNotEmpty(delEpList))
        {
            for (DeployRaftEp delEp : delEpList)
            {
                // Every instance to delete must be a current member, matched by instance name.
                if (!CMiscUtil.contains(instNameSet, delEp.getInstName()))
                {
                    throw new Exception(raftName + "待删除实例" + delEp.getInstName() + "不在集群中!");
                }
            }
        }
        // 增加的实例使用的端口需要合理
        if (CMiscUtil.isNotEmpty(addEpList))
        {
            for (DeployRaftEp addEp : addEpList)
            {
                if (CMiscUtil.contains(instNameSet, addEp.getInstName()))
                {
                    throw new Exception(raftName + "待新增实例" + addEp.getInstName() + "存在实例名冲突!");
                }
                // Adding the name before the next iteration also rejects two added instances that
                // share a name.
                instNameSet.add(addEp.getInstName());
                // 端口冲突判断
                String mfIp = addEp.getOuterIp();
                // The added instance's ports are recorded as well, so two added instances on one
                // host that use the same port also conflict.
                Map<Integer, String> portsMap = mfPortMap.computeIfAbsent(mfIp, key -> new HashMap<>(2));
                for (Entry<String, Integer> e : addEp.getPorts().entrySet())
                {
                    // A port value of -1 is neither checked nor recorded.
                    if (e.getValue() == -1)
                    {
                        continue;
                    }
                    if (portsMap.containsKey(e.getValue()))
                    {
                        throw new Exception(mfIp + "上的" + e.getKey() + "与" + portsMap.get(e.getValue()) + "冲突!");
                    }
                    portsMap.put(e.getValue(), e.getKey());
                }
            }
        }
        if (CMiscUtil.isNotEmpty(rebuildEpList))
        {
            for (DeployRaftEp rebuildEp : rebuildEpList)
            {
                if (!CMiscUtil.contains(instNameSet, rebuildEp.getInstName()))
                {
                    throw new Exception(raftName + "待重建实例" + rebuildEp.getInstName() + "不在集群中!");
                }
            }
        }
        if (CMiscUtil.isNotEmpty(shadowEpList))
        {
            // Starts from every current member's shadow flag, then overwrites the converted
            // instances with their requested flag, which gives the membership after conversion.
            Map<String, Boolean> shadowMap = new HashMap<>(shadowEpList.size());
            for (DeployRaftEp ep : epList)
            {
                shadowMap.put(ep.getInstName(), ep.isShadow());
            }
            for (DeployRaftEp shadowEp : shadowEpList)
            {
                if (!CMiscUtil.contains(instNameSet, shadowEp.getInstName()))
                {
                    throw new Exception(raftName + "待影实转换实例" + shadowEp.getInstName() + "不在集群中!");
                }
                // getOperateSourceEp is the current instance the conversion applies to; a source
                // marked primary cannot be converted.
                if (shadowEp.getOperateSourceEp().isPrimaryInDem())
                {
                    throw new Exception(raftName + "主库不能被影实转换!");
                }
                shadowMap.put(shadowEp.getInstName(), shadowEp.isShadow());
            }
            int totalCount = shadowMap.values().size();
            long shadowCount = shadowMap.values().stream().filter(b -> b).count();
            // Throws when 2 * shadow exceeds the total, e.g. 3 members with 2 shadow after
            // conversion gives 4 > 3 and throws, while 1 shadow gives 2 > 3, which is false, and
            // passes.
            if (((long) 2) * shadowCount > totalCount)
            {
                throw new Exception(raftName + "影实转换后的非影子库必须超过半数!");
            }
        }
        if (CMiscUtil.isNotEmpty(switchEpList))
        {
            // Only one target is allowed, and it must be a current, non-shadow member that is not
            // already marked primary.
            if (switchEpList.size() > 1)
            {
                throw new Exception(raftName + "不能有多个实例同时切换成主库!");
            }
            DeployRaftEp switchEp = switchEpList.get(0);
            if (!CMiscUtil.contains(instNameSet, switchEp.getInstName()))
            {
                throw new Exception(raftName + "待主备切换实例" + switchEp.getInstName() + "不在集群中!");
            }
            if (switchEp.isShadow())
            {
                throw new Exception(raftName + "待主备切换实例" + switchEp.getInstName() + "是影子库,不能切换成主库!");
            }
            if (switchEp.isPrimaryInDem())
            {
                throw new Exception(raftName + "待主备切换实例" + switchEp.getInstName() + "已经是主库!");
            }
        }
        DeployRaft raft = new DeployRaft(raftName);
        // No add or delete: the exclusivity check leaves exactly one of rebuild, shadow and switch
        // non-empty here, because the all-empty case already returned.
        if (!CMiscUtil.isNotEmpty(addEpList) && !CMiscUtil.isNotEmpty(delEpList))
        {
            if (CMiscUtil.isNotEmpty(rebuildEpList))
            {
                raft.setOperation(GroupOperation.RAFT_REBUILD);
                epList.forEach(ep -> raft.addExistEp(ep));
                for (DeployRaftEp rebuildEp : rebuildEpList)
                {
                    raft.addOperateEp(rebuildEp);
                }
            }
            else if (CMiscUtil.isNotEmpty(shadowEpList))
            {
                // Shadow conversion and switch both need a current member marked primary.
                if (!CMiscUtil.existObj(epList, ep -> ep.isPrimaryInDem()))
                {
                    throw new Exception(raftName + "没有存活的主库!");
                }
                raft.setOperation(GroupOperation.RAFT_SHADOW);
                epList.forEach(ep -> raft.addExistEp(ep));
                for (DeployRaftEp shadowEp : shadowEpList)
                {
                    raft.addOperateEp(shadowEp);
                }
            }
            else if (CMiscUtil.isNotEmpty(switchEpList))
            {
                // A switch needs at least two current members.
                if (epList.size() == 1)
                {
                    throw new Exception(raftName + "单副本组不支持主备切换!");
                }
                if (!CMiscUtil.existObj(epList, ep -> ep.isPrimaryInDem()))
                {
                    throw new Exception(raftName + "没有存活的主库!");
                }
                raft.setOperation(GroupOperation.RAFT_SWITCH);
                epList.forEach(ep -> raft.addExistEp(ep));
                for (DeployRaftEp switchEp : switchEpList)
                {
                    raft.addOperateEp(switchEp);
                }
            }
        }
        else
        {
            // Member count after the change, e.g. 3 current, 1 deleted and 2 added gives 3 - 1 + 2
            // = 4, which the odd-count rule below rejects.
            int afterAdjustNum = CMiscUtil.count(epList) - CMiscUtil.count(delEpList) + CMiscUtil.count(addEpList);
            if (CMiscUtil.isEmpty(epList))
            {
                // 新建集群只能配置相同实例类型
                EpType epType = addEpList.get(0).getEpType();
                for (int i = 1; i < addEpList.size(); i++)
                {
                    if (addEpList.get(i).getEpType() != epType)
                    {
                        throw new Exception(raftName + "不能包含不同的实例类型!");
                    }
                }
                // An SP group holds a single instance; other types need an odd count of at most 9,
                // such as 1, 3, 5, 7 or 9.
                if (epType == EpType.SP)
                {
                    if (addEpList.size() > 1)
                    {
                        throw new Exception("一个RAFT组不能包含多个SP!");
                    }
                }
                else
                {
                    if (addEpList.size() > 9)
                    {
                        throw new Exception(raftName + "组内最多配置9个副本!");
                    }
                    if (addEpList.size() % 2 == 0)
                    {
                        throw new Exception(raftName + "组内必须为奇数个副本!");
                    }
                }
                // 检测非影子库必须超过半数
                Map<String, Boolean> shadowMap = new HashMap<>();
                for (DeployRaftEp ep : addEpList)
                {
                    shadowMap.put(ep.getInstName(), ep.isShadow());
                }
                long shadowCount = shadowMap.values().stream().filter(b -> b).count();
                // Here afterAdjustNum equals the number of additions; with 3 new instances, 2
                // shadow gives 4 > 3 and throws. Names are map keys, so repeated names count once.
                if ((2 * shadowCount) > afterAdjustNum)
                {
                    throw new Exception(raftName + "的非影子库必须超过半数!");
                }
                raft.setOperation(GroupOperation.RAFT_NEW);
                addEpList.forEach(ep -> raft.addAddEp(ep));
            }
            else if (CMiscUtil.count(epList) == CMiscUtil.count(delEpList))
            {
                // Delete-all case, where the counts are equal: refused for MP and MCOPY groups,
                // judged by the first deleted instance's type, and when additions are requested as
                // well.
                if (delEpList.get(0).isEpType(EpType.MP))
                {
                    throw new Exception("不能删除整个MP RAFT组!");
                }
                if (delEpList.get(0).isEpType(EpType.MCOPY))
                {
                    throw new Exception("MCOPY不支持删除全部实例!");
                }
                if (CMiscUtil.isNotEmpty(addEpList))
                {
                    throw new Exception(raftName + "删除全部实例时不能同时新增实例!");
                }
                raft.setOperation(GroupOperation.RAFT_DEL);
                epList.forEach(ep -> raft.addExistEp(ep));
                delEpList.forEach(ep -> raft.addDelEp(ep));
            }
            else if (epList.size() > 1 && afterAdjustNum > 1)
            {
                // 调整 实例数大于1 包含主
                if (!CMiscUtil.existObj(epList, ep -> ep.isPrimaryInDem()))
                {
                    throw new Exception(raftName + "没有存活的主库!");
                }
                // Adjust of a group with more than one member that keeps more than one: it needs a
                // current primary and must not delete a member marked primary.
                if (CMiscUtil.existObj(delEpList, ep -> ep.isPrimaryInDem()))
                {
                    throw new Exception(raftName + "不能删除主库副本!");
                }
                // 有效副本需要超过调整前的半数
                int aliveNum = (int) epList.stream().filter(ep -> ep.isAliveInDem()).count();
                // Before the change: 2 * alive < members throws, e.g. 1 alive of 3 gives 2 < 3 and
                // throws, while 2 alive gives 4 < 3, which is false. With an even count, exactly
                // half alive passes, e.g. 2 of 4.
                if ((2 * aliveNum) < epList.size())
                {
                    throw new Exception(raftName + "在调整前的有效副本数必须超过半数!");
                }
                // 有效副本需要超过调整后的半数
                aliveNum = (aliveNum - CMiscUtil.count(delEpList, delEp -> delEp.isAliveInDem())) + CMiscUtil.count(addEpList);
                // Every added instance counts as alive, e.g. 3 alive, 1 alive member deleted and 2
                // added gives 3 - 1 + 2 = 4 against afterAdjustNum 4; 8 < 4 is false, so this
                // check passes.
                if ((2 * aliveNum) < afterAdjustNum)
                {
                    throw new Exception(raftName + "在调整后的有效副本数必须超过半数!");
                }
                if (afterAdjustNum > 9)
                {
                    throw new Exception(raftName + "组内最多配置9个副本!");
                }
                if (afterAdjustNum % 2 == 0)
                {
                    throw new Exception(raft.getName() + "组内必须为奇数个副本!");
                }
                // 检测调整后的非影子库必须超过半数
                Map<String, Boolean> shadowMap = new HashMap<>();
                for (DeployRaftEp ep : epList)
                {
                    shadowMap.put(ep.getInstName(), ep.isShadow());
                }
                if (CMiscUtil.isNotEmpty(addEpList))
                {
                    for (DeployRaftEp ep : addEpList)
                    {
                        shadowMap.put(ep.getInstName(), ep.isShadow());
                    }
                }
                if (CMiscUtil.isNotEmpty(delEpList))
                {
                    for (DeployRaftEp ep : delEpList)
                    {
                        shadowMap.remove(ep.getInstName());
                    }
                }
                long shadowCount = shadowMap.values().stream().filter(b -> b).count();
                if ((((long) 2) * shadowCount) > afterAdjustNum)
                {
                    throw new Exception(raftName + "在调整后的非影子库必须超过半数!");
                }
                // 调整RAFT
                raft.setOperation(GroupOperation.RAFT_ADJUST);
                epList.forEach(ep -> raft.addExistEp(ep));
                if (CMiscUtil.isNotEmpty(addEpList))
                {
                    addEpList.forEach(ep -> raft.addAddEp(ep));
                }
                if (CMiscUtil.isNotEmpty(delEpList))
                {
                    delEpList.forEach(ep -> raft.addDelEp(ep));
                }
            }
            else if (epList.size() == 1 && afterAdjustNum > 1)
            {
                // 扩容实例 现有实例数量为1
                if (!CMiscUtil.existObj(epList, ep -> ep.isPrimaryInDem()))
                {
                    throw new Exception(raftName + "没有存活的主库!");
                }
                // Upgrade of one primary to a group: the new count must be odd and at most 9, e.g.
                // 1 current plus 2 added gives 3.
                if (afterAdjustNum > 9)
                {
                    throw new Exception(raftName + "组内最多配置9个副本!");
                }
                if (afterAdjustNum % 2 == 0)
                {
                    throw new Exception(raft.getName() + "组内必须为奇数个副本!");
                }
                Map<String, Boolean> shadowMap = new HashMap<>();
                for (DeployRaftEp ep : epList)
                {
                    shadowMap.put(ep.getInstName(), ep.isShadow());
                }
                for (DeployRaftEp ep : addEpList)
                {
                    shadowMap.put(ep.getInstName(), ep.isShadow());
                }
                long shadowCount = shadowMap.values().stream().filter(b -> b).count();
                if ((((long) 2) * shadowCount) > afterAdjustNum)
                {
                    throw new Exception(raftName + "在升级后的非影子库必须超过半数!");
                }
                raft.setOperation(GroupOperation.RAFT_UPGRADE);
                epList.forEach(ep -> raft.addExistEp(ep));
                addEpList.forEach(ep -> raft.addAddEp(ep));
            }
            else if (epList.size() > 1 && afterAdjustNum == 1)
            {
                // Degrade from several members to one: the current members and the deleted ones
                // are recorded.
                raft.setOperation(GroupOperation.RAFT_DEGRADE);
                epList.forEach(ep -> raft.addExistEp(ep));
                delEpList.forEach(ep -> raft.addDelEp(ep));
            }
        }
        // Every branch that chose an operation ends here, after all of its checks passed.
        getDeployGroupList().add(raft);
        return raft;
    }

    @Override
    public void removeEp(BaseDeployEp ep)
    {
        // Removes the endpoint from the metadata-level add list and from its group. The cast needs
        // ep to be a DeployRaftEp, or a ClassCastException is thrown.
        this.removeAddEp(ep);
        removeEpFromRaft((DeployRaftEp) ep);
    }

    private void removeEpFromRaft(DeployRaftEp raftEp)
    {
        // Detaches the endpoint from its group's add list and clears its back reference. A group
        // left with no added endpoints is removed from the group list, even if it still has
        // existing members.
        DeployRaft raft = raftEp.getDeployRaft();
        if (raft != null)
        {
            raft.getAddEpList().remove(raftEp);
            raftEp.setDeployRaft(null);
            if (CMiscUtil.isEmpty(raft.getAddEpList()))
            {
                getDeployGroupList().remove(raft);
            }
        }
    }

    @Override
    public List<DeployRaftEp> getExistEps(boolean resolved)
    {
        // Flattens the existing members of every group in group order, whatever each group's
        // operation.
        return getDeployGroupList().stream().flatMap(r -> r.getExistEpList().stream()).collect(Collectors.toList());
    }

    @Override
    public final List<DeployRaftEp> getAddEps()
    {
        // Delegates with resolved set to false.
        return getAddEps(false);
    }

    @Override
    public List<DeployRaftEp> getAddEps(boolean resolved)
    {
        // Outside redeploy, the inherited addEpList is used and each entry is cast. In redeploy,
        // added endpoints come only from NEW, ADJUST and UPGRADE groups.
        if (!isRedeploy())
        {
            return this.addEpList.stream().map(ep -> (DeployRaftEp) ep).collect(Collectors.toList());
        }
        return this.raftList.stream().filter(raft -> raft.isAnyOperation(GroupOperation.RAFT_NEW, GroupOperation.RAFT_ADJUST, GroupOperation.RAFT_UPGRADE)).flatMap(raft -> raft.getAddEpList().stream()).collect(Collectors.toList());
    }

    @Override
    public List<DeployRaftEp> getAddEps(String ip)
    {
        // Same selection as getAddEps(boolean), limited to endpoints whose outer IP matches ip
        // according to CStringUtil.equals.
        if (!isRedeploy())
        {
            return this.addEpList.stream().filter(e -> CStringUtil.equals(e.getOuterIp(), ip)).map(ep -> (DeployRaftEp) ep).collect(Collectors.toList());
        }
        return this.raftList.stream().filter(raft -> raft.isAnyOperation(GroupOperation.RAFT_NEW, GroupOperation.RAFT_ADJUST, GroupOperation.RAFT_UPGRADE)).flatMap(raft -> raft.getAddEpList().stream()).filter(e -> CStringUtil.equals(e.getOuterIp(), ip)).collect(Collectors.toList());
    }

    @Override
    public List<? extends DeployRaftEp> getAddDmServers()
    {
        return getAddEps();
    }

    @Override
    public List<? extends DeployRaftEp> getAddDmServers(String ip)
    {
        return getAddEps(ip);
    }

    @Override
    public List<DeployRaftEp> getDelEps(boolean resolved)
    {
        // Deleted endpoints of DEL, ADJUST and DEGRADE groups; other operations contribute none.
        List<DeployRaftEp> epList = new ArrayList<>(8);
        for (DeployRaft raft : getDeployGroupList())
        {
            if (raft.isAnyOperation(GroupOperation.RAFT_DEL, GroupOperation.RAFT_ADJUST, GroupOperation.RAFT_DEGRADE))
            {
                epList.addAll(raft.getDelEpList());
            }
        }
        return epList;
    }

    @Override
    public final List<DeployRaftEp> getRebuildEps(boolean resolved)
    {
        // Rebuild, shadow and switch targets are held in the operate list of groups with that
        // operation; this and the two getters below each read one operation.
        List<DeployRaftEp> epList = new ArrayList<>(8);
        for (DeployRaft raft : getDeployGroupList())
        {
            if (raft.isOperation(GroupOperation.RAFT_REBUILD))
            {
                epList.addAll(raft.getOperateEpList());
            }
        }
        return epList;
    }

    public final List<DeployRaftEp> getShadowEps()
    {
        List<DeployRaftEp> epList = new ArrayList<>(8);
        for (DeployRaft raft : getDeployGroupList())
        {
            if (raft.isOperation(GroupOperation.RAFT_SHADOW))
            {
                epList.addAll(raft.getOperateEpList());
            }
        }
        return epList;
    }

    @Override
    public List<DeployRaftEp> getSwitchEps()
    {
        List<DeployRaftEp> epList = new ArrayList<>(8);
        for (DeployRaft raft : getDeployGroupList())
        {
            if (raft.isOperation(GroupOperation.RAFT_SWITCH))
            {
                epList.addAll(raft.getOperateEpList());
            }
        }
        return epList;
    }

    @Override
    public void clearRedeployEps()
    {
        // Drops every group, so all group-based getters return empty lists until groups are added
        // again.
        getDeployGroupList().clear();
    }

    @Override
    public List<DeployRaftEp> getDmServersForInit()
    {
        // Endpoints to initialise: added, then rebuild, then shadow targets.
        // getEpsForConfigWorkDir builds the same list, and reversalRafts uses this one to decide
        // needBin.
        List<DeployRaftEp> epList = new ArrayList<>(8);
        epList.addAll(this.getAddEps());
        epList.addAll(this.getRebuildEps(false));
        epList.addAll(this.getShadowEps());
        return epList;
    }

    @Override
    public List<DeployRaftEp> getRedeployEpsForGetIni(boolean resolved)
    {
        // Rebuild and shadow targets only; resolved is passed on to getRebuildEps.
        List<DeployRaftEp> epList = new ArrayList<>(8);
        epList.addAll(this.getRebuildEps(resolved));
        epList.addAll(this.getShadowEps());
        return epList;
    }

    @Override
    public List<DeployRaftEp> getDmServersForConfigArch()
    {
        // SP endpoints are excluded in both modes. In redeploy, NEW gives its additions, ADJUST
        // gives existing shadow members that are not being deleted plus the additions, UPGRADE
        // gives all existing members and additions, and other operations give nothing.
        if (!isRedeploy())
        {
            return this.addEpList.stream().filter(ep -> !ep.isEpType(EpType.SP)).map(ep -> (DeployRaftEp) ep).collect(Collectors.toList());
        }
        List<DeployRaftEp> epList = new ArrayList<>(8);
        for (DeployRaft raft : getDeployGroupList())
        {
            if (raft.getEpType() == EpType.SP)
            {
                continue;
            }
            if (raft.isOperation(GroupOperation.RAFT_NEW))
            {
                epList.addAll(raft.getAddEpList());
            }
            else if (raft.isOperation(GroupOperation.RAFT_ADJUST))
            {
                epList.addAll(CMiscUtil.filter(raft.getExistEpList(), existEp -> !CMiscUtil.contains(raft.getDelEpList(), existEp) && existEp.isShadow()));
                epList.addAll(raft.getAddEpList());
            }
            else if (raft.isOperation(GroupOperation.RAFT_UPGRADE))
            {
                epList.addAll(raft.getExistEpList());
                epList.addAll(raft.getAddEpList());
            }
        }
        return epList;
    }

    @Override
    public List<DeployRaftEp> getEpsForConfigWorkDir()
    {
        List<DeployRaftEp> eps = new ArrayList<>(8);
        eps.addAll(this.getAddEps());
        eps.addAll(this.getRebuildEps(false));
        eps.addAll(this.getShadowEps());
        return eps;
    }

    public List<DeployRaftEp> getRedeployEps()
    {
        // Deduplicates by instance name across existing, added and operated endpoints. Later puts
        // win, so an operated endpoint replaces an existing one with the same name. The result
        // follows HashMap order, not group order.
        Map<String, DeployRaftEp> epList = new HashMap<>();
        for (DeployRaft raft : getDeployGroupList())
        {
            for (DeployRaftEp ep : raft.getExistEpList())
            {
                epList.put(ep.getInstName(), ep);
            }
            for (DeployRaftEp ep : raft.getAddEpList())
            {
                epList.put(ep.getInstName(), ep);
            }
            for (DeployRaftEp ep : raft.getOperateEpList())
            {
                epList.put(ep.getInstName(), ep);
            }
        }
        return new ArrayList<>(epList.values());
    }

    /**
     * Assigns RAFT_SELF_ID values that are unique within epList. The first pass collects preset
     * ids of 0 or more and throws on a repeat. Ids are generated for endpoints below 0 only after
     * that, so a generated id cannot clash with a preset id that appears later in the list.
     */
    public void configRaftSelfId(List<? extends DeployRaftEp> epList)
    throws Exception
    {
        // 0 - 31
        HashSet<Integer> raftSelfIdSet = new HashSet<>(3);
        for (DeployRaftEp ep : epList)
        {
            int raftSelfId = ep.getRaftSelfId();
            if (raftSelfId > -1)
            {
                if (raftSelfIdSet.contains(raftSelfId))
                {
                    throw new Exception("一个RAFT组内不能存在相同的RAFT_SELF_ID值:" + raftSelfId);
                }
                else
                {
                    raftSelfIdSet.add(raftSelfId);
                }
            }
        }
        epList.forEach(ep -> {
            if (ep.getRaftSelfId() < 0)
            {
                int raftSelfId = CMiscUtil.generateInteger(0, 1, raftSelfIdSet, 31);
                ep.setRaftSelfId(raftSelfId);
                // Recording each generated id stops the next endpoint from receiving the same one.
                raftSelfIdSet.add(raftSelfId);
            }
        });
    }

    /**
     * For each NEW, ADJUST or UPGRADE group that is not SP, fills in missing raft vote intervals
     * and self ids so that values are distinct within the group. The sets are built per group and
     * seeded with values already held by members whose configuration is kept.
     */
    public void buildRedeployEpDmArchIniParam()
    {
        for (DeployRaft raft : getDeployGroupList())
        {
            if (!raft.isAnyOperation(GroupOperation.RAFT_NEW, GroupOperation.RAFT_ADJUST, GroupOperation.RAFT_UPGRADE) || raft.getEpType() == EpType.SP)
            {
                continue;
            }
            Set<Integer> raftVoteIntervalSet = new HashSet<>();
            Set<Integer> raftSelfIdSet = new HashSet<>();
            // Endpoints to check and fill: all additions for NEW, only additions for ADJUST, and
            // existing members plus additions for UPGRADE.
            List<DeployRaftEp> needConfigEpList = new ArrayList<>();
            if (raft.isOperation(GroupOperation.RAFT_NEW))
            {
                for (DeployRaftEp ep : raft.getAddEpList())
                {
                    needConfigEpList.add(ep);
                }
            }
            else if (raft.isOperation(GroupOperation.RAFT_ADJUST))
            {
                // 调整
                // 收集已有实例的RAFT_VOTE_INTERVAL和RAFT_SELF_ID
                for (DeployRaftEp ep : raft.getExistEpList())
                {
                    DmArchIni archIni = ep.getDmArchIni();
                    // Existing members keep their values; putting them in the sets makes generated
                    // values avoid them.
                    raftVoteIntervalSet.add(archIni.getRaftVoteInterval());
                    raftSelfIdSet.add(archIni.getRaftSelfId());
                }
                // 以原实例的XMAL_HB_INTERVAL RAFT_HB_INTERVAL为基准,
                for (DeployRaftEp ep : raft.getAddEpList())
                {
                    DmArchIni archIni = ep.getDmArchIni();
                    // Heartbeat intervals are copied from the first existing member. ADJUST groups
                    // are only created with more than one current member, so get(0) has an entry.
                    archIni.setXmalHbInterval(raft.getExistEpList().get(0).getDmArchIni().getXmalHbInterval());
                    archIni.setRaftHbInterval(raft.getExistEpList().get(0).getDmArchIni().getRaftHbInterval());
                    needConfigEpList.add(ep);
                }
            }
            else if (raft.isOperation(GroupOperation.RAFT_UPGRADE))
            {
                // 升级
                // 收集已有实例的RAFT_VOTE_INTERVAL和RAFT_SELF_ID
                for (DeployRaftEp ep : raft.getExistEpList())
                {
                    DmArchIni archIni = ep.getDmArchIni();
                    // The single existing member gets heartbeat intervals of 5 and 150, and its
                    // vote interval and self id seed the sets, so an added endpoint is not given a
                    // value it already holds.
                    archIni.setXmalHbInterval(5);
                    archIni.setRaftHbInterval(150);
                    needConfigEpList.add(ep);
                    raftVoteIntervalSet.add(archIni.getRaftVoteInterval());
                    raftSelfIdSet.add(archIni.getRaftSelfId());
                }
                for (DeployRaftEp ep : raft.getAddEpList())
                {
                    needConfigEpList.add(ep);
                }
            }
            // Sorting with COMPARATOR_RAFTEP fixes the order in which generated values are handed
            // out.
            needConfigEpList.sort(DeployRaftEp.COMPARATOR_RAFTEP);
            for (DeployRaftEp ep : needConfigEpList)
            {
                // 未设置Vote Interval时生成不重复的值
                if (ep.getRaftVoteInterval() <= 0)
                {
                    int raftVoteInterval = CMiscUtil.generateInteger(3000, 2000, raftVoteIntervalSet, 60000);
                    // Each generated interval joins the set before the next endpoint, so no two
                    // endpoints in the group get the same generated value.
                    raftVoteIntervalSet.add(raftVoteInterval);
                    ep.setRaftVoteInterval(raftVoteInterval);
                }
                // A self id is generated only below 0, so 0 is kept as a valid id, while a vote
                // interval of 0 counts as unset.
                if (ep.getRaftSelfId() < 0)
                {
                    int raftSelfId = CMiscUtil.generateInteger(0, 1, raftSelfIdSet, 31);
                    raftSelfIdSet.add(raftSelfId);
                    ep.setRaftSelfId(raftSelfId);
                }
            }
        }
    }

    /**
     * Rebuilds deployEp's archive node list for redeploy. NEW: every other added endpoint is a
     * RAFT node. ADJUST, added endpoint: existing members are RAFT nodes, other additions are
     * LEARNER nodes, and the endpoint is marked a learner. ADJUST, existing shadow member: other
     * members not being deleted, plus all additions, are RAFT nodes. UPGRADE: every other endpoint
     * is a RAFT node. Any other case leaves the list empty after clearing.
     */
    protected void configRaftArchNodeListRedeploy(DeployRaftEp deployEp)
    {
        DeployRaft raft = deployEp.getDeployRaft();
        DmArchIni dmArchIni = deployEp.getDmArchIni();
        // Cleared first so nodes from an earlier call are not kept.
        dmArchIni.getArchIniNodeList().clear();
        List<DeployRaftEp> raftEpList = new ArrayList<>();
        List<DeployRaftEp> learnerEpList = new ArrayList<>();
        if (raft.isOperation(GroupOperation.RAFT_NEW))
        {
            if (CMiscUtil.contains(raft.getAddEpList(), deployEp))
            {
                // Filtering uses identity, so only this very object is excluded.
                raftEpList.addAll(CMiscUtil.filter(raft.getAddEpList(), addEp -> addEp != deployEp));
            }
        }
        else if (raft.isOperation(GroupOperation.RAFT_ADJUST))
        {
            if (CMiscUtil.contains(raft.getAddEpList(), deployEp))
            {
                // 新增实例
                // 已有实例作为raft节点
                raftEpList.addAll(raft.getExistEpList());
                // 其他新增实例作为learner节点
                learnerEpList.addAll(CMiscUtil.filter(raft.getAddEpList(), addEp -> addEp != deployEp));
                // 设置为learner
                dmArchIni.setRaftLearner(1);
            }
            else if (CMiscUtil.contains(raft.getExistEpList(), deployEp) && deployEp.isShadow())
            {
                // 已有影子实例
                raftEpList.addAll(CMiscUtil.filter(raft.getExistEpList(), existEp -> existEp != deployEp));
                // 去除delEp
                raftEpList.removeAll(raft.getDelEpList());
                // 加入新增实例
                raftEpList.addAll(raft.getAddEpList());
            }
        }
        else if (raft.isOperation(GroupOperation.RAFT_UPGRADE))
        {
            // 单实例升级为RAFT组
            raftEpList.addAll(CMiscUtil.filter(raft.getExistEpList(), existEp -> existEp != deployEp));
            raftEpList.addAll(CMiscUtil.filter(raft.getAddEpList(), addEp -> addEp != deployEp));
        }
        // RAFT nodes are added before LEARNER nodes.
        for (DeployRaftEp raftEp : raftEpList)
        {
            dmArchIni.getArchIniNodeList().add(configRaftArchNode(deployEp, raftEp, ArchType.RAFT));
        }
        for (DeployRaftEp learnerEp : learnerEpList)
        {
            dmArchIni.getArchIniNodeList().add(configRaftArchNode(deployEp, learnerEp, ArchType.LEARNER));
        }

    }

    /**
     * Sets deployEp's node list to one node for each other endpoint in epList, in epList order. A
     * node whose destEp is the same object is reused and keeps its settings; otherwise a new RAFT
     * node is made. Nodes for endpoints not in epList are dropped because the list is replaced.
     */
    protected void configRaftArchNodeList(DeployRaftEp deployEp, List<DeployRaftEp> epList)
    {
        List<DmArchIniNode> archNodeList = new ArrayList<>();
        for (DeployRaftEp ep : epList)
        {
            if (ep == deployEp)
            {
                continue;
            }
            DmArchIniNode archNode = CMiscUtil.findFirstObj(deployEp.getDmArchIni().getArchIniNodeList(), node -> node.getDestEp() == ep);
            if (archNode == null)
            {
                archNode = configRaftArchNode(deployEp, ep, ArchType.RAFT);
            }
            archNodeList.add(archNode);
        }
        deployEp.getDmArchIni().setArchIniNodeList(archNodeList);
    }

    protected DmArchIniNode configRaftArchNode(DeployRaftEp deployEp, DeployRaftEp destEp, ArchType archType)
    {
        // The node name is ARCHIVE_ followed by the destination instance name, e.g. destination
        // DM2 gives ARCHIVE_DM2.
        DmArchIniNode dmArchIniNode = new DmArchIniNode();
        dmArchIniNode.setDeployEp(deployEp);
        dmArchIniNode.setNodeName("ARCHIVE_" + destEp.getInstName());
        dmArchIniNode.setArchType(archType);
        dmArchIniNode.setDestEp(destEp);
        return dmArchIniNode;
    }

    /**
     * Rewrites every group in place into the change that undoes it. NEW and DEL swap, UPGRADE and
     * DEGRADE swap, ADJUST keeps its operation with additions and deletions exchanged, REBUILD and
     * SHADOW swap each target with its source endpoint, and SWITCH points back at the current
     * primary. Groups with other operations are left as they are. needBin is then recomputed for
     * every mainframe.
     */
    public void reversalRafts()
    {
        for (DeployRaft raft : getDeployGroupList())
        {
            if (raft.isOperation(GroupOperation.RAFT_NEW))
            {
                raft.setOperation(GroupOperation.RAFT_DEL);
                // Iterates a copy because removeAddEp changes the group's add list during the
                // loop. Additions become existing members marked for deletion.
                for (DeployRaftEp addEp : new ArrayList<>(raft.getAddEpList()))
                {
                    raft.addExistEp(addEp);
                    raft.addDelEp(addEp);
                    raft.removeAddEp(addEp);
                }
            }
            else if (raft.isOperation(GroupOperation.RAFT_DEL))
            {
                raft.setOperation(GroupOperation.RAFT_NEW);
                for (DeployRaftEp delEp : new ArrayList<>(raft.getDelEpList()))
                {
                    // 需要重新上传安装包
                    delEp.getDeployMainframe().setNeedBin(true);
                    // Deleted endpoints move back to the add list and leave the existing and
                    // deleted lists.
                    raft.addAddEp(delEp);
                    raft.removeExistEp(delEp);
                    raft.removeDelEp(delEp);
                }
            }
            else if (raft.isOperation(GroupOperation.RAFT_REBUILD))
            {
                for (DeployRaftEp rebuildEp : new ArrayList<>(raft.getOperateEpList()))
                {
                    // The rebuilt endpoint and its source swap roles. The source takes the rebuilt
                    // endpoint's ini and arch ini text, with ports (MP only) and paths rewritten,
                    // links back to it as source and replaces it in the operate list, and the
                    // rebuilt endpoint takes the source's place among existing members.
                    DeployRaftEp rebuildSourceEp = rebuildEp.getOperateSourceEp();
                    String dmIni = rebuildEp.getIni().getRawContent();
                    String dmarchIni = rebuildEp.getDmArchIni().getRawContent();
                    if (rebuildEp.isEpType(EpType.MP))
                    {
                        dmIni = this.modifyIniContentPortForRebuild(dmIni, rebuildEp, rebuildSourceEp);
                    }
                    rebuildSourceEp.getIni().setRawContent(this.modifyIniContentPathForRebuild(dmIni, rebuildEp, rebuildSourceEp));
                    rebuildSourceEp.getDmArchIni().setRawContent(this.modifyIniContentPathForRebuild(dmarchIni, rebuildEp, rebuildSourceEp));
                    rebuildSourceEp.setOperateSourceEp(rebuildEp);
                    rebuildEp.setOperateSourceEp(null);
                    raft.removeOperateEp(rebuildEp);
                    raft.addOperateEp(rebuildSourceEp);
                    raft.removeExistEp(rebuildSourceEp);
                    raft.addExistEp(rebuildEp);
                }
            }
            else if (raft.isOperation(GroupOperation.RAFT_SHADOW))
            {
                for (DeployRaftEp shadowEp : new ArrayList<>(raft.getOperateEpList()))
                {
                    // Same swap as rebuild, but the ini and arch ini text is copied unchanged.
                    DeployRaftEp shadowSourceEp = shadowEp.getOperateSourceEp();
                    shadowSourceEp.getIni().setRawContent(shadowEp.getIni().getRawContent());
                    shadowSourceEp.getDmArchIni().setRawContent(shadowEp.getDmArchIni().getRawContent());
                    shadowSourceEp.setOperateSourceEp(shadowEp);
                    shadowEp.setOperateSourceEp(null);
                    raft.removeOperateEp(shadowEp);
                    raft.addOperateEp(shadowSourceEp);
                    raft.removeExistEp(shadowSourceEp);
                    raft.addExistEp(shadowEp);
                }
            }
            else if (raft.isOperation(GroupOperation.RAFT_ADJUST))
            {
                // Copies are taken before either loop so that the second loop sees the original
                // deletions, not the additions the first loop moves into the deleted list.
                List<DeployRaftEp> addEpList = new ArrayList<>(raft.getAddEpList());
                List<DeployRaftEp> delEpList = new ArrayList<>(raft.getDelEpList());
                for (DeployRaftEp addEp : addEpList)
                {
                    raft.addExistEp(addEp);
                    raft.addDelEp(addEp);
                    raft.removeAddEp(addEp);
                }
                for (DeployRaftEp delEp : delEpList)
                {
                    // 需要重新上传安装包
                    delEp.getDeployMainframe().setNeedBin(true);
                    raft.removeExistEp(delEp);
                    raft.removeDelEp(delEp);
                    raft.addAddEp(delEp);
                }
                // 设置备份, 以主库为备份源
                if (raft.getBackup() == null)
                {
                    raft.setBackup(new RedeployBackup());
                }
                // A backup whose type is already set to something other than NULL is kept.
                // Otherwise it becomes ONLINE from the first existing member marked primary, using
                // its host's outer IP and RMI port, its bin path, instance name and database URL.
                if (raft.getBackup().getType() == BackupType.NULL)
                {
                    DeployRaftEp primaryEp = CMiscUtil.findFirstObj(raft.getExistEpList(), ep -> ep.isPrimaryInDem());
                    raft.getBackup().setType(BackupType.ONLINE);
                    raft.getBackup().setAgentOuterIP(primaryEp.getDeployMainframe().getOuterIp());
                    raft.getBackup().setAgentPort(primaryEp.getDeployMainframe().getRmiPort());
                    raft.getBackup().setBinPath(primaryEp.getBinPath());
                    raft.getBackup().setSourceDb(primaryEp.getInstName());
                    raft.getBackup().setDbUrl(primaryEp.buildDbUrl());
                }
            }
            else if (raft.isOperation(GroupOperation.RAFT_UPGRADE))
            {
                // UPGRADE becomes DEGRADE: additions become existing members marked for deletion.
                raft.setOperation(GroupOperation.RAFT_DEGRADE);
                for (DeployRaftEp addEp : new ArrayList<>(raft.getAddEpList()))
                {
                    raft.addExistEp(addEp);
                    raft.addDelEp(addEp);
                    raft.removeAddEp(addEp);
                }
            }
            else if (raft.isOperation(GroupOperation.RAFT_DEGRADE))
            {
                // DEGRADE becomes UPGRADE: deleted endpoints go back to the add list, and when no
                // backup type is set the backup source is taken from getSingleRaftEp.
                raft.setOperation(GroupOperation.RAFT_UPGRADE);
                for (DeployRaftEp delEp : new ArrayList<>(raft.getDelEpList()))
                {
                    // 需要重新上传安装包
                    delEp.getDeployMainframe().setNeedBin(true);
                    raft.removeExistEp(delEp);
                    raft.removeDelEp(delEp);
                    raft.addAddEp(delEp);
                }
                // 设置备份
                if (raft.getBackup() == null)
                {
                    raft.setBackup(new RedeployBackup());
                }
                DeployRaftEp singleRaftEp = raft.getSingleRaftEp();
                if (raft.getBackup().getType() == BackupType.NULL)
                {
                    raft.getBackup().setType(BackupType.ONLINE);
                    raft.getBackup().setAgentOuterIP(singleRaftEp.getDeployMainframe().getOuterIp());
                    raft.getBackup().setAgentPort(singleRaftEp.getDeployMainframe().getRmiPort());
                    raft.getBackup().setBinPath(singleRaftEp.getBinPath());
                    raft.getBackup().setSourceDb(singleRaftEp.getInstName());
                    raft.getBackup().setDbUrl(singleRaftEp.buildDbUrl());
                }
            }
            else if (raft.isOperation(GroupOperation.RAFT_SWITCH))
            {
                // The switch target is replaced by the member currently marked primary, so the
                // reversed switch hands the primary role back to it.
                raft.removeOperateEp(raft.getOperateEpList().get(0));
                raft.addOperateEp(CMiscUtil.findFirstObj(raft.getExistEpList(), ep -> ep.isPrimaryInDem()));
            }
        }
        // Each mainframe from getDeployMainframes gets needBin true only when it hosts an endpoint
        // to initialise (added, rebuild or shadow), whatever the loop above set on it.
        List<DeployRaftEp> epList = this.getDmServersForInit();
        for (DeployMainframe mainframe : this.getDeployMainframes())
        {
            mainframe.setNeedBin(CMiscUtil.existObj(epList, ep -> ep.getDeployMainframe() == mainframe));
        }
    }

}
