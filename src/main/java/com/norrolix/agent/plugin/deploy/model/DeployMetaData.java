/*
 * Holds the metadata of one cluster deploy or redeploy and turns it into the settings of each
 * instance's ini files. Server instances are placed into DeployGroup objects and monitors into
 * DeployMonRaft vote groups. The arch, watcher, monitor, MAL and mpp ini builders then read those
 * two lists, so grouping has to happen before them. For a fresh deploy, most add queries read the
 * inherited flat addEpList; for a redeploy they read the add lists of the groups and vote groups.
 * Factory methods create new instances with generated names and ports, and reversalGroups swaps
 * each group's add, delete, exist and operate roles so that a redeploy plan becomes its inverse.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.deploy.model.dsc.DeployAsm;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployCss;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDmCssMonitor;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEpInitParam;
import com.norrolix.agent.plugin.deploy.model.ini.BaseDmMonIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIniNode;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniGrp;
import com.norrolix.agent.plugin.deploy.model.ini.DmMalIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmMalIniNode;
import com.norrolix.agent.plugin.deploy.model.ini.DmMonitorIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmMonitorIniDBNode;
import com.norrolix.agent.plugin.deploy.model.ini.DmMonitorIniMonNode;
import com.norrolix.agent.plugin.deploy.model.ini.DmTimerIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmWatcherIni;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployMonInitOnlineLogParam;
import com.norrolix.agent.plugin.deploy.model.mon.DeployMonRaft;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 部署元数据
 */
public class DeployMetaData extends AbstractDeployMetaData implements IDeployGroupMetaData<DeployGroup> {
	private static final long serialVersionUID = -7127384869332342133L;
	/**
	 * Groups in list order; that order decides the OGUID handed to each group in
	 * configDmWatcherIni and the mpp_seq_no written by getMppIniKeyValues.
	 */
	protected List<DeployGroup> deployGroupList = new ArrayList<DeployGroup>();
	/**
	 * Monitor vote groups. groupMon() rebuilds this list for a fresh deploy; in redeploy mode it
	 * is where the add, exist, delete and rebuild monitor lists come from.
	 */
	protected List<DeployMonRaft> deployMonRaftList = new ArrayList<DeployMonRaft>();
	/** mal.ini */
    private DmMalIni commonDmMalIni = new DmMalIni();
	/** dmtimer.ini */
	private DmTimerIni timerIni;
	/** dmwatcher.ini 模板属性 */
	private Map<String, String> watcherIniTemplateMap;

	/**
	 * Protected no-arg constructor; unlike the public one, it does not call setConfigArch.
	 */
	protected DeployMetaData() {
		super();
	}

	public DeployMetaData(long deployId, ClusterType clusterType, boolean redeploy) {
		super(deployId, clusterType, redeploy);
        // setConfigArch receives true only when the cluster type reports isDw(), so the arch flag
        // follows the cluster type.
        setConfigArch(clusterType.isDw());
	}

    @Override
    protected DeployEpInitParam createDeployEpInitParam() {
        // A Dw Dsc deploy needs the Dsc subtype, because createNewEp casts getDeployEpInitParam()
        // to DeployDscEpInitParam for Dsc and CSSM instances; here its instance name prefix is set
        // to EP.
        if (isDwDsc()) {
            DeployDscEpInitParam initParam = new DeployDscEpInitParam();
            initParam.setInstNamePrefix("EP");
            return initParam;
        } else {
            return new DeployEpInitParam();
        }
    }

	/* =============== 关于分组 =============== */

	@Override
	public List<DeployGroup> getDeployGroupList() {
		return deployGroupList;
	}

	@Override
	public void setDeployGroupList(List<DeployGroup> deployGroupList) {
		this.deployGroupList = deployGroupList;
	}

	@Override
	public List<DeployGroup> getGroupListForBackup() {
		// Collects the groups whose backup matters: adjust groups that add at least one server,
		// plus every rebuild group. Because && binds tighter than ||, a rebuild group is included
		// even when it adds no server.
		List<DeployGroup> groupList = new ArrayList<DeployGroup>();
		for (DeployGroup group : getDeployGroupList()) {
		    if (group.isOperation(IRedeployGroup.GroupOperation.DW_ADJUST) && CMiscUtil.isNotEmpty(group.getAddDmServerList(false)) 
		            || group.isOperation(IRedeployGroup.GroupOperation.DW_REBUILD)) {
		        groupList.add(group);
		    }
		}
		return groupList;
	}

	@Override
	public void group() throws Exception {
		// Redeploy and DwMpp leave the group list untouched; only plain Dw and Mpp deploys are
		// grouped here, each from the flat add list.
		if (isRedeploy()) {
			return;
		} else {
			if (isDwMpp()) {
				return;
			} else if (isDw()) {
				// Dw uses one shared group object: the primary and every standby of the five
				// listed standby types go into it, and other types are ignored.
				List<DeployGroup> groupList = new ArrayList<DeployGroup>();
				DeployGroup group = new DeployGroup();
				// 按 PRIMARY 及各类备库分组
				addEpList.stream()
					.filter(d -> d.isDb())
					.map(d -> {
					    // A Dsc instance is replaced by its virtual instance, and distinct() then
					    // collapses Dsc instances that share a virtual instance, so each group
					    // member is added once.
					    if (d.isEpType(BaseDeployEp.EpType.DSC)) {
					        return ((DeployDscEp) d).getVirtualEp();
					    } else {
					        return (DeployEp) d;
					    }
					})
					.distinct()
					.forEach(ep -> {
						if (ep.isPrimary()) {
							// A second primary aborts grouping. The group only enters the list
							// when a primary is seen, so with no primary the list stays empty even
							// though standbys were attached to the group object.
							if (group.getPrimaryEp() != null) {
								throw new RuntimeException("不能配置多个主库!");
							}
							group.setGroupName("GRP");
							group.setAddPrimaryEp(ep);
							groupList.add(group);
							setDeployGroupList(groupList);
						} else if (ep.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC) || ep.isEpType(BaseDeployEp.EpType.STANDBY_SYNC) || ep.isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE) 
								|| ep.isEpType(BaseDeployEp.EpType.STANDBY_REALTIME) || ep.isEpType(BaseDeployEp.EpType.STANDBY_TIMELY)) {
						    // Standbys met before the primary are still kept, because the same
						    // group object is added to the list once the primary appears.
						    group.addAddStandbyEp(ep);
						}
					});
				// Setting the list again after the stream also covers the case with no primary.
				// Monitors are then grouped on their own into vote groups.
				setDeployGroupList(groupList);
				// 监视器分组
				groupMon();
			} else if (isMpp()) {
				List<DeployGroup> groupList = new ArrayList<DeployGroup>();
				// 针对每个ep都生成一个group
				for (DeployEp deployEp: getAddDmServers()) {
					// Every Mpp server's type is forced to PRIMARY, whatever was configured,
					// because each one is the primary of its own group.
					deployEp.setEpType(BaseDeployEp.EpType.PRIMARY);
					DeployGroup group = new DeployGroup();
					group.setGroupName("GRP" + (groupList.size() + 1));
					group.setAddPrimaryEp(deployEp);
					groupList.add(group);
				}
				setDeployGroupList(groupList);
				return;
			}
		}
	}

	/* =============== 关于监视器投票 =============== */
	
    public List<DeployMonRaft> getDeployMonRaftList() {
        return deployMonRaftList;
    }

    public void setDeployMonRaftList(List<DeployMonRaft> deployMonRaftList) {
        this.deployMonRaftList = deployMonRaftList;
    }

    public void addDeployMonRaft(DeployMonRaft deployMonRaft) {
        this.deployMonRaftList.add(deployMonRaft);
    }
    
    /**
     * 多监视器归入同一个投票组，其余监视器各自成组
     */
    public void groupMon() {
        // The list is rebuilt from scratch, so earlier vote groups are dropped. The shared multi
        // group is created at the first multi monitor and keeps that position among the single
        // groups; for example, monitors S1, M1, S2, M2 give [S1], [M1, M2], [S2].
        deployMonRaftList.clear();
        DeployMonRaft multiMonRaft = null;
        for (DeployDmMonitor monitor : getAddDmMonitors()) {
            if (monitor.isMulti()) {
                if (multiMonRaft == null) {
                    multiMonRaft = new DeployMonRaft();
                    deployMonRaftList.add(multiMonRaft);
                }
                multiMonRaft.addAddEp(monitor);
            } else {
                DeployMonRaft deployMonRaft = new DeployMonRaft();
                deployMonRaft.addAddEp(monitor);
                deployMonRaftList.add(deployMonRaft);
            }
        }
    }

	@Override
	protected void configDmArchIni(DeployDmServer deployEp) {
		// Local arch nodes are set up first, Dsc instances then get remote nodes from their Dsc
		// metadata, and the group step runs last. Depending on the instance type, that last step
		// leaves, trims or replaces the node list built so far.
		configLocalArchNode(deployEp);
		if (deployEp instanceof DeployDscEp) {
		    ((DeployDscEp) deployEp).getDscMetaData().configRemoteArchNodeList((DeployDscEp) deployEp);
		}
		configDmWatcherArchNodeList((DeployEp) deployEp);
	}

	/**
	 * 为数据守护组内的实例配置归档节点
	 */
	protected void configDmWatcherArchNodeList(DeployEp deployEp) {
		// An instance outside any group ends up with no arch nodes at all, which also drops
		// whatever the local and remote steps added.
		if (deployEp.getDeployGroup() == null) {
			deployEp.getDmArchIni().getArchIniNodeList().clear();
			return;
		}
		DmArchIni dmArchIni = deployEp.getDmArchIni();
		List<DmArchIniNode> archNodeList = dmArchIni.getArchIniNodeList();
		if (deployEp.isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE)) {
		    DmArchIniNode subscribeArchNode;
            // Subscribe standby: a lone existing SUBSCRIBE node is reused so its settings survive;
            // otherwise the list is cut down to one new node named ARCHIVE_SUBSCRIBE1.
            if (archNodeList.size() == 1 && archNodeList.get(0).isArchType(DmArchIniNode.ArchType.SUBSCRIBE)) {
                subscribeArchNode = archNodeList.get(0);
            } else {
                archNodeList.clear();
                subscribeArchNode = new DmArchIniNode();
                subscribeArchNode.setNodeName("ARCHIVE_SUBSCRIBE1");
                subscribeArchNode.setArchType(DmArchIniNode.ArchType.SUBSCRIBE);
                archNodeList.add(subscribeArchNode);
            }
			subscribeArchNode.setDeployEp(deployEp);
			// The destination is overwritten only while the node still holds the default path, so
			// a path set by the user is kept.
			if (subscribeArchNode.isDefaultArchPath()) {
				subscribeArchNode.setArchDest(deployEp.getDefaultSubscribeArchDest());
			}
			subscribeArchNode.setTimer(deployEp.getTimer());
		} else {
			// Async standby: it gets one ASYNC node for each async standby in the group whose host
			// instance name equals its own. This lets an async standby feed further async
			// standbys.
			if (deployEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC)) {
				// 为以本实例为宿主的异步备库配置归档
				String hostEpName;
				if (deployEp instanceof DeployDscEp) {
				    // For a Dsc instance the name to match is the virtual instance's name, because
				    // the group and the host names refer to virtual instances.
				    hostEpName = ((DeployDscEp) deployEp).getVirtualEp().getInstName();
				} else {
				    hostEpName = deployEp.getInstName();
				}
				List<DmArchIniNode> asyncArchNodeList = new ArrayList<DmArchIniNode>();
				for (DeployEp asyncStandbyEp : deployEp.getDeployGroup().getStandbyEpList(BaseDeployEp.EpType.STANDBY_ASYNC)) {
	                if (!CStringUtil.equals(asyncStandbyEp.getHostEpName(), hostEpName)) {
	                    continue;
	                }
					String archDest = asyncStandbyEp.getDestName();
					// An existing ASYNC node with the same destination is reused with its
					// settings; only missing ones are created. Nodes that match no host-linked
					// standby are dropped when the list is replaced below.
					DmArchIniNode asyncArchNode = CMiscUtil.findFirstObj(archNodeList, 
							n -> n.isArchType(DmArchIniNode.ArchType.ASYNC) && CStringUtil.equals(n.getArchDest(), archDest));
					if (asyncArchNode == null) {
						asyncArchNode = new DmArchIniNode();
						asyncArchNode.setDeployEp(deployEp);
						asyncArchNode.setNodeName("ARCHIVE_ASYNC_" + archDest);
						asyncArchNode.setArchType(DmArchIniNode.ArchType.ASYNC);
						asyncArchNode.setDestEp(asyncStandbyEp);
						asyncArchNode.setTimer(asyncStandbyEp.getTimer());
					}
					asyncArchNodeList.add(asyncArchNode);
				}
				dmArchIni.setArchIniNodeList(asyncArchNodeList);
				return;
			} else if (!deployEp.isEpType(BaseDeployEp.EpType.STANDBY_SYNC)) {
			    if (deployEp.isEpType(BaseDeployEp.EpType.DB)) {
	                return;
	            }
				String name = "";
				DmArchIniNode.ArchType archType;
				// The node type and name part follow the cluster mode: Mpp and realtime use
				// REALTIME, and timely uses TIMELY. In any other mode archType stays null and the
				// name part stays empty.
				if (isMpp()) {
					name = "MPP";
					archType = DmArchIniNode.ArchType.REALTIME;
				} else if (isRealtime()) {
					name = "REALTIME";
					archType = DmArchIniNode.ArchType.REALTIME;
				} else if (isTimely()) {
					name = "TIMELY";
					archType = DmArchIniNode.ArchType.TIMELY;
				} else {
					archType = null;
				}
				List<DmArchIniNode> dwArchNodeList = new ArrayList<DmArchIniNode>();
				for (DeployEp ep : deployEp.getDeployGroup().getAllEpList()) {
					// Skips the instance itself, subscribe standbys, plain DB members and, for a
					// Dsc instance, its own virtual instance, so an instance never gets a node
					// pointing at itself.
					if (ep.equals(deployEp) || ep.isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE) || ep.isEpType(BaseDeployEp.EpType.DB)
					        || deployEp instanceof DeployDscEp && ep.equals(((DeployDscEp) deployEp).getVirtualEp())) {
						continue;
					}
					if (ep.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC)) {
	                    // Only async standbys without a host instance name are fed directly; those
	                    // with a host get their node from that host in the async branch above.
	                    if (CStringUtil.isEmpty(ep.getHostEpName())) {
		                    String archDest = ep.getDestName();
		                    DmArchIniNode asyncArchNode = CMiscUtil.findFirstObj(archNodeList, 
		                            n -> n.isArchType(DmArchIniNode.ArchType.ASYNC) && CStringUtil.equals(n.getArchDest(), archDest));
	                        if (asyncArchNode == null) {
	                            asyncArchNode = new DmArchIniNode();
	                            asyncArchNode.setDeployEp(deployEp);
	                            asyncArchNode.setNodeName("ARCHIVE_ASYNC_" + archDest);
	                            asyncArchNode.setArchType(DmArchIniNode.ArchType.ASYNC);
	                            asyncArchNode.setDestEp(ep);
	                            asyncArchNode.setTimer(ep.getTimer());
	                        }
	                        dwArchNodeList.add(asyncArchNode);
	                    }
					} else if (ep.isEpType(BaseDeployEp.EpType.STANDBY_SYNC)) {
		                // Sync nodes are matched by type and destination like the others, but
		                // unlike async nodes they get no timer.
		                String archDest = ep.getDestName();
	                    DmArchIniNode syncArchNode = CMiscUtil.findFirstObj(archNodeList, 
	                            n -> n.isArchType(DmArchIniNode.ArchType.SYNC) && CStringUtil.equals(n.getArchDest(), archDest));
	                    if (syncArchNode == null) {
	                        syncArchNode = new DmArchIniNode();
	                        syncArchNode.setDeployEp(deployEp);
	                        syncArchNode.setNodeName("ARCHIVE_SYNC_" + archDest);
	                        syncArchNode.setArchType(DmArchIniNode.ArchType.SYNC);
	                        syncArchNode.setDestEp(ep);
	                    }
	                    dwArchNodeList.add(syncArchNode);
	                } else {
	                    String archDest = ep.getDestName();
	                    // Any other member gets a node of the mode's type, found by that type and
	                    // the member's destination name so that an existing node and its settings
	                    // are kept.
	                    DmArchIniNode dwArchNode = CMiscUtil.findFirstObj(archNodeList, 
	                            n -> n.isArchType(archType) && CStringUtil.equals(n.getArchDest(), archDest));
	                    if (dwArchNode == null) {
	                        dwArchNode = new DmArchIniNode();
	                        dwArchNode.setDeployEp(deployEp);
	                        dwArchNode.setNodeName("ARCHIVE_" + name + "_" + archDest);
	                        dwArchNode.setArchType(archType);
	                        dwArchNode.setDestEp(ep);
	                    }
	                    dwArchNodeList.add(dwArchNode);
	                }
				}
				// Replacing the list drops nodes whose destination is no longer a matching member
				// of the group.
				dmArchIni.setArchIniNodeList(dwArchNodeList);
				return;
			}
		}
	}

	/* ================= watcher.ini配置部分 ================ */
	/**
	 * dmwatcher.ini模板属性
	 */
    public Map<String, String> getWatcherIniTemplateMap() {
        return watcherIniTemplateMap;
    }

	/**
	 * dmwatcher.ini模板属性
	 */
    public void setWatcherIniTemplateMap(Map<String, String> watcherIniTemplateMap) {
        this.watcherIniTemplateMap = watcherIniTemplateMap;
    }

    /**
     * dmwatcher.ini 模板属性，每项格式为 key=value
     * @see #setWatcherIniTemplateMap(Map)
     */
    public void setWatcherIniTemplateMap(String[] value) {
        // Replaces the whole map. Each entry is trimmed and split at its first '=' only, so a
        // value may itself contain '='. Entries with no '=' or an empty value are skipped, and a
        // later duplicate key overwrites the earlier one; for example, ' A = b=c ' gives key A and
        // value b=c.
        this.watcherIniTemplateMap = new HashMap<String, String>(value.length);
        for (String kvStr : value) {
            String[] kv = kvStr.trim().split("=", 2);
            if (kv.length < 2 || CStringUtil.isEmpty(kv[1])) {
                continue;
            }
            this.watcherIniTemplateMap.put(kv[0].trim(), kv[1].trim());
        }
    }

	/**
	 * 配置 dmwatcher 相关参数
	 */
    public void configDmWatcherIni() throws Exception {
		// Runs in two passes. The first gives every group an OGUID and each member its dw type and
		// ini path; the second sets start commands and error times. The candidate OGUID starts at
		// a random value from generateRandomInteger(1000, Integer.MAX_VALUE) and is moved past any
		// value a group already holds.
		List<DeployEp> allEps = new ArrayList<DeployEp>();
		List<DeployGroup> groups = getDeployGroupList();
		int nextOguid = getNextOguid(groups, CMiscUtil.generateRandomInteger(1000, Integer.MAX_VALUE));
		for (DeployGroup group : groups) {
			List<DeployEp> groupEps = group.getAllEpList();
			// Only groups whose OGUID is still 0 are assigned here; a non-zero OGUID set earlier
			// is kept.
			if (group.getOguid() == 0) {
				// 校验组内实例的 INST_OGUID 是否一致
			    if (groupEps.stream().map(ep -> ep.getDmWatcherIni().getInstOguid()).distinct().count() != 1) {
			        throw new Exception("同一组内的实例INST_OGUID必须相同!");
			    }
				int oguid = 0;
				if (CMiscUtil.isNotEmpty(groupEps)) {
					oguid = groupEps.get(0).getDmWatcherIni().getInstOguid();
				}
				// A shared non-zero INST_OGUID becomes the group's OGUID; zero means unset and
				// takes the next free value. For example, with other groups at 5000 and 5001 and a
				// start of 5000, the group gets 5002.
				group.setOguid(oguid == 0 ? nextOguid : oguid);
			}
			// The next candidate is one above this group's OGUID, moved past any taken value, so
			// groups handled later get higher values.
			nextOguid = getNextOguid(groups, group.getOguid() + 1);
			// 配置 dmwatcher 相关参数
			for (DeployEp deployEp : groupEps) {
			    if (deployEp instanceof DeployDscVirtualEp) {
			        // A Dsc virtual instance passes the settings to each added Dsc instance under
			        // it. Each one copies the virtual instance's INST_OGUID and gets its own dw
			        // type and ini path.
			        for (DeployDscEp dscEp : ((DeployDscVirtualEp) deployEp).getAddDmServerList()) {
			            dscEp.getDmWatcherIni().setInstOguid(deployEp.getDmWatcherIni().getInstOguid());
			            dscEp.getDmWatcherIni().setDwType(DmWatcherIni.DwType.getDwType(dscEp));
			            dscEp.getDmWatcherIni().setInstIni(dscEp.getIniPath());
			        }
			    } else {
			        deployEp.getDmWatcherIni().setDwType(DmWatcherIni.DwType.getDwType(deployEp));
	                deployEp.getDmWatcherIni().setInstIni(deployEp.getIniPath());
			    }
			}
			allEps.addAll(groupEps);
		}
		// 配置启动命令及错误时间
		for (DeployEp deployEp : allEps) {
            if (deployEp instanceof DeployDscVirtualEp) {
                for (DeployDscEp dscEp : ((DeployDscVirtualEp) deployEp).getAddDmServerList()) {
                    // A start command is replaced only while it is still the default, so a start
                    // command set by the user survives.
                    if (dscEp.getDmWatcherIni().isDefaultInstStartCmd()) {
                        dscEp.getDmWatcherIni().setInstStartupCmd(dscEp.getDefaultStartupCmd());
                    }
                    // The Dsc error time is the smaller of the DB group's disk-check count from
                    // the DCR config (0 when no DB group exists) and the MAL check interval, plus
                    // 5. For example, a count of 60 and an interval of 30 give 35, and no DB group
                    // with a non-negative interval gives 5.
                    int dcrGrpDskchkCnt = ((DeployDscVirtualEp) deployEp).getDscMetaData().getDmDcrCfgIni().getGroups().stream()
                            .filter(dcrGrp -> dcrGrp.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.DB))
                            .map(dcrGrp -> dcrGrp.getDcrGrpDskchkCnt())
                            .findFirst().orElse(0);
                    dscEp.getDmWatcherIni().setInstErrorTime(
                            Math.min(dcrGrpDskchkCnt, 
                                    ((DeployDscVirtualEp) deployEp).getDscMetaData().getCommonDmMalIni().getMalCheckInterval()
                                    ) + 5);
                }
            } else {
                if (deployEp.getDmWatcherIni().isDefaultInstStartCmd()) {
                    deployEp.getDmWatcherIni().setInstStartupCmd(deployEp.getDefaultStartupCmd());
                }   
            }
		}
	}
	
	/**
	 * dmwatcher.ini config: 递归出下一个空的OGUID
	 */
	private int getNextOguid(List<DeployGroup> groups, int curOguid) {
		// Scans the groups for one already using curOguid and, on a hit, recurses with curOguid +
		// 1. The result is the first value at or above curOguid that no group uses; for example,
		// taken values 7 and 8 with a start of 7 give 9.
		boolean existSame = false;
		for (DeployGroup group : groups) {
			if (group.getOguid() == curOguid) {
				existSame = true;
				break;
			} 
		}
		return existSame? getNextOguid(groups, curOguid + 1) : curOguid;
	}

	/**
	 * dmwatcher.ini config: 将主机上的实例按共用的 dmwatcher 分组
	 */
	public void groupEpByWatch(DeployMainframe mainframe) {
		// The DwMpp branch works only on servers added on this host's outer IP. The Dw branch
		// instead walks every server of every group on that IP.
		List<? extends DeployEp> epList = getAddDmServers(mainframe.getOuterIp());
		List<List<DeployEp>> watcherPsEps = new ArrayList<List<DeployEp>>();
		if (isDwMpp()) {
			List<String> watcherNames = new ArrayList<>();
			String groupName = "";
			List<DeployEp> psEps = null;
			// DwMpp packs instances into watcher lists so that no list holds two instances of the
			// same group. Each list keeps a string of comma-ended group names. An instance joins
			// the first list that lacks its group name, or starts a new list when every list
			// already has it. For example, A1 in GRP1, A2 in GRP2 and B1 in GRP1 give [A1, A2] and
			// [B1].
			for (DeployEp mppEp : epList) {
				boolean contain = true;
				groupName = mppEp.getDeployGroup().getGroupName() + ",";
				int noContainIndex = -1;
				for (int i = 0; i < watcherNames.size(); i++) {
					String watcherName = watcherNames.get(i);
					if (!watcherName.contains(groupName)) {
						contain = false;
						noContainIndex = i;
						break;
					}
				}
				if (contain) {
					watcherNames.add(groupName);
					psEps = new ArrayList<DeployEp>();
					psEps.add(mppEp);
					watcherPsEps.add(psEps);
				} else {
					String name = watcherNames.get(noContainIndex);
					watcherNames.set(noContainIndex, name + groupName);
					watcherPsEps.get(noContainIndex).add(mppEp);
				}
			}
			for (List<DeployEp> sameWatcherEps : watcherPsEps) {
				// Every instance receives the very list it belongs to, so all members of one
				// watcher share one list object.
				for (DeployEp sameWatcherEp : sameWatcherEps) {
					sameWatcherEp.setEpsBySameDmwather(sameWatcherEps);
				}
			}
		} else if (isDw()) {
			// Dw gives each instance on this host its own watcher, as a one-element list.
			deployGroupList.stream()
					.flatMap(g -> g.getAllDmServerList(true).stream())
					.filter(ep -> CStringUtil.equals(ep.getOuterIp(), mainframe.getOuterIp()))
					.forEach(ep -> {
						List<DeployEp> psEps = new ArrayList<>();
						psEps.add(ep);
						watcherPsEps.add(psEps);
						ep.setEpsBySameDmwather(psEps);
					});
		}
		// An empty list is stored when the cluster is neither DwMpp nor Dw.
		mainframe.setWatcherPsEps(watcherPsEps);
	}

    /* ================= monitor.ini配置部分 ================ */
	
	public final void configDmMonitorIni() {
		// Builds one DB node per group, named after the group and carrying the group's OGUID, so
		// configDmWatcherIni should run first. Each member adds one MAL host:dw-port entry.
		List<DmMonitorIniDBNode> grpNodeList = new ArrayList<DmMonitorIniDBNode>();
		for (DeployGroup group : getDeployGroupList()) {
			DmMonitorIniDBNode node = new DmMonitorIniDBNode();
			node.setNodeName(group.getGroupName());
			node.setMonInstOguid(group.getOguid());
			for (DeployEp ep : group.getAllEpList()) {
			    if (ep instanceof DeployDscVirtualEp) {
			        DeployDscVirtualEp virtualEp = (DeployDscVirtualEp) ep;
			        // A Dsc virtual instance adds a single entry that joins all its Dsc instances
			        // with '/', for example h1:p1/h2:p2.
			        Object[] monDwIp = virtualEp.getAllDmServerList().stream()
                            .map(dscEp -> dscEp.getMalHost() + ":" + dscEp.getMalDwPort()).toArray();
			        node.getMonDwIps().add(CStringUtil.join(monDwIp, "/"));
			    } else {
			        node.getMonDwIps().add(ep.getMalHost() + ":" + ep.getMalDwPort());
			    }
			}
			grpNodeList.add(node);
		}
		// 没有多监视器投票组时，仅第一个投票组的监视器为确认监视器
		if (!CMiscUtil.existObj(deployMonRaftList, monRaft -> monRaft.isMulti())) {
            // The flag is true only on the first call, so exactly one single vote group confirms;
            // an empty vote group list configures nothing.
            boolean confirm = true; 
            for (DeployMonRaft monRaft : deployMonRaftList) {
                configDmMonitorIni(monRaft, grpNodeList, confirm);
                confirm = false;
            }
            return;
        }
	    // When a multi vote group exists, only its monitors confirm, and every single vote group
	    // gets false.
	    deployMonRaftList.stream()
                .forEach(monRaft -> configDmMonitorIni(monRaft, grpNodeList, monRaft.isMulti()));
	}
	
	private void configDmMonitorIni(DeployMonRaft monRaft, List<DmMonitorIniDBNode> grpNodeList, boolean confirm) {
	    if (monRaft.isMulti()) {
	        // 找 MONID
	        int monMid = CMiscUtil.isNotEmpty(monRaft.getExistEpList())
                    ? monRaft.getExistEpList().get(0).getIni().getMonMid() 
                    : monRaft.getAddEpList().get(0).getIni().getMonMid();
            if (!INI.IniParam.isVaildValue(INI.IniParam.MON_MID, monMid)) {
                monMid = CMiscUtil.generateRandomInteger(1000, Integer.MAX_VALUE);
            }
            // 找 MONMAGIC
            DeployDmMonitor findMon = CMiscUtil.findFirstObj((CMiscUtil.isNotEmpty(monRaft.getExistEpList()) 
                    ? monRaft.getExistEpList() : monRaft.getAddEpList()), mon -> mon.getInitOnlineLogParam() != null);
            // Without any monitor carrying online-log params the magic is 0, which the range check
            // below replaces with a random value.
            int monMagic = findMon != null ? findMon.getInitOnlineLogParam().getMonMagic() : 0;
            if (monMagic < 1000 || monMagic > Integer.MAX_VALUE) {
                monMagic = CMiscUtil.generateRandomInteger(1000, Integer.MAX_VALUE);
            }
            // 找 MONID, MONVOTEINTERVAL, MONVOTEPRIORITY
            Set<Integer> monIdSet = new HashSet<>();
            Set<Integer> monVoteIntervalSet = new HashSet<>();
            Set<Integer> monVotePrioritySet = new HashSet<>();
            // Ids, vote intervals and priorities already used by existing members are collected so
            // that new monitors can be given values apart from them.
            for (DeployDmMonitor monitor : monRaft.getExistEpList()) {
                DmMonitorIni dmMonitorIni = monitor.getIni();
                monIdSet.add(dmMonitorIni.getMonId());
                monVoteIntervalSet.add(dmMonitorIni.getMonVoteInterval());
                monVotePrioritySet.add(dmMonitorIni.getMonVotePriority());
            }
            for (DeployDmMonitor mon : monRaft.getAddEpList()) {
                DmMonitorIni dmMonitorIni = mon.getIni();
                // Every added monitor records the full vote group size and always confirms,
                // whatever the confirm argument says.
                dmMonitorIni.setMonInstNum(monRaft.getAllEpList().size());
                dmMonitorIni.setMonDwConfirm(BaseDmMonIni.MonDwConfirm.YES);
                if (dmMonitorIni.isDefaultMonLogPath()) {
                    dmMonitorIni.setMonLogPath(dmMonitorIni.getDefaultMonLogPath(mon));
                }
                dmMonitorIni.setMonMid(monMid);
                // MONID,MONVOTEINTERVAL,MONVOTEPRIORITY
                {
                    // Each chosen value is added to its set before the next monitor is handled, so
                    // later picks in this loop can avoid it as well as the existing members'
                    // values.
                    int monId = CMiscUtil.generateInteger(1, 1, monIdSet, 9);
                    dmMonitorIni.setMonId(monId);
                    monIdSet.add(monId);
                    dmMonitorIni.setMonName(mon.getInstName());
                    int monVoteInterval = CMiscUtil.generateInteger(1000, 1000, monVoteIntervalSet, 3600000);
                    dmMonitorIni.setMonVoteInterval(monVoteInterval);
                    monVoteIntervalSet.add(monVoteInterval);
                    int monVotePriority = CMiscUtil.generateInteger(9, 1, monVotePrioritySet, 9);
                    dmMonitorIni.setMonVotePriority(monVotePriority);
                    monVotePrioritySet.add(monVotePriority);
                }
                // Every monitor receives the same DB node list object that the caller built.
                dmMonitorIni.setDbNodeList(grpNodeList);
                // monNode
                {
                    // The MON node describes this monitor to the rest of its vote group: instance
                    // name, outer IP, instance port and the MON id chosen above.
                    if (mon.getMonNode() == null) {
                        mon.setMonNode(new DmMonitorIniMonNode());
                    }
                    DmMonitorIniMonNode monNode = mon.getMonNode();
                    monNode.setNodeName(mon.getInstName());
                    monNode.setMonHost(mon.getOuterIp());
                    monNode.setMonPort(mon.getInstPort());
                    monNode.setMonInstId(dmMonitorIni.getMonId());
                }
                // initOnlineLogParam
                {
                    // Online-log params point at the monitor binary under the bin path, using the
                    // .exe name on Windows hosts, and use the monitor log path as the raft file
                    // path, falling back to the default path.
                    if (mon.getInitOnlineLogParam() == null) {
                        mon.setInitOnlineLogParam(new DeployMonInitOnlineLogParam());
                    }
                    DeployMonInitOnlineLogParam param = mon.getInitOnlineLogParam();
                    param.setBinPath(mon.getBinPath());
                    param.setKeyPath(CStringUtil.getDescendantPath(mon.getBinPath(), mon.getDeployMainframe().isWin(), 
                            mon.getDeployMainframe().isWin() ? "dmmonitor.exe" : "dmmonitor"));
                    param.setMonName(mon.getInstName());
                    param.setMonMagic(monMagic);
                    param.setRaftFilePath(CStringUtil.isNotEmpty(dmMonitorIni.getMonLogPath()) 
                                ? dmMonitorIni.getMonLogPath() : dmMonitorIni.getDefaultMonLogPath(mon));
                }
            }
            // 新增监视器记录投票组内全部监视器节点
            List<DmMonitorIniMonNode> monNodeList = monRaft.getAllEpList().stream()
                    .map(m -> m.getMonNode()).collect(Collectors.toList());
            // The list is built after the loop, so it holds the MON nodes just set on added
            // monitors as well as those of existing members. Only added monitors have it written
            // into their ini.
            monRaft.getAddEpList().forEach(m -> m.getIni().setMonNodeList(monNodeList));
        } else {
            for (DeployDmMonitor mon : monRaft.getAddEpList()) {
                DmMonitorIni dmMonitorIni = mon.getIni();
                // A single vote group means one monitor per group. Its MON id, MID and name are
                // reset, and its MON node and online-log params are dropped, so no values from a
                // multi setup remain.
                dmMonitorIni.setMonInstNum(1);
                // The confirm flag comes from the caller, which sets it for one group only.
                dmMonitorIni.setMonDwConfirm(confirm ? BaseDmMonIni.MonDwConfirm.YES : BaseDmMonIni.MonDwConfirm.NO);
                if (dmMonitorIni.isDefaultMonLogPath()) {
                    dmMonitorIni.setMonLogPath(dmMonitorIni.getDefaultMonLogPath(mon));
                }
                dmMonitorIni.setMonMid(0);
                dmMonitorIni.setMonId(0);
                dmMonitorIni.setMonName(null);
                dmMonitorIni.setDbNodeList(grpNodeList);
                mon.setMonNode(null);
                mon.setInitOnlineLogParam(null);
            }
        }
	}

	/* ================= Mal.ini配置部分 ================ */

	public DmMalIni getCommonDmMalIni() {
        return commonDmMalIni;
    }

    /**
     * 为每个DeployDmServer生成MalIniNode
     */
	public void buildMalNodes() {
		// Rebuilds the shared node list from the added servers only, reusing each server's own MAL
		// node object and pointing it back at the shared ini. The MAL host falls back to the
		// host's inner IP when the server has none, and the link magic is reset to 0.
		List<DmMalIniNode> nodeList = new ArrayList<DmMalIniNode>();
		for (DeployEp deployEp : getAddDmServers()) {
			DmMalIniNode malNode = deployEp.getDmMalIniNode();
			malNode.setDmMalIni(commonDmMalIni);
			malNode.setNodeName("MAL_INST_" + deployEp.getInstName());
			// MAL_INST_NAME 与实例名相同
			malNode.setMalInstName(deployEp.getInstName());
			malNode.setEpName(deployEp.getInstName());
			malNode.setMalHost(CStringUtil.isNotEmpty(deployEp.getMalHost()) ? deployEp.getMalHost() 
					: deployEp.getDeployMainframe().getInnerIp());
			malNode.setMalInstHost(deployEp.getDeployMainframe().getOuterIp());
			malNode.setMalInstPort(deployEp.getInstPort());
			malNode.setMalLinkMagic(0);
			nodeList.add(malNode);
		}
		commonDmMalIni.setMalNodeList(nodeList);
	}

	/* ================= dmmpp.ini配置部分 ================ */

	public List<String[]> getMppIniKeyValues() {
		// Writes one section per group in list order. For example, two groups give [service_name1]
		// with mpp_seq_no 0 and the first group's primary, then [service_name2] with mpp_seq_no 1.
		// The section number is one above the zero-based sequence number, and each group needs a
		// primary.
		int i = 0;
		List<String[]> dmMppIniValues = new ArrayList<String[]>();
		for (DeployGroup group : deployGroupList) {
			dmMppIniValues.add(new String[] { "[service_name" + (i + 1) + "]" });
			dmMppIniValues.add(new String[] { "mpp_seq_no", i + "" });
			dmMppIniValues.add(new String[] { "mpp_inst_name", group.getPrimaryEp().getInstName() });
			i++;
		}
		return dmMppIniValues;
	}

    /* ================= 关于dmtimer.ini ================ */

    public DmTimerIni getTimerIni() {
        return timerIni;
    }

    public void setTimerIni(DmTimerIni timerIni) {
        this.timerIni = timerIni;
    }
    
    public void resetTimerIni() {
        // A fresh deploy starts from an empty timer ini, while a redeploy re-parses the raw
        // content already loaded, one entry per newline-separated line; that path needs timerIni
        // to be set beforehand.
        if (!isRedeploy()) {
            timerIni = new DmTimerIni();
        } else {
            timerIni.setKeyValues(Arrays.asList(timerIni.getRawContent().split("\n")));
        }
    }
    
    public List<? extends DeployEp> getAllDmServers() {
        // Unlike getAddDmServers, this always reads the groups, in group order, whether or not the
        // run is a redeploy.
        return deployGroupList.stream().flatMap(g -> g.getAllDmServerList(true).stream()).collect(Collectors.toList());
    }
    
    public List<DeployDmMonitor> getAllDmMonitors() {
        return deployMonRaftList.stream().flatMap(monRaft -> monRaft.getAllEpList().stream()).collect(Collectors.toList());
    }
	
	/* ================= 获取Eps ================ */

    @Override
    public List<BaseDeployEp> getExistEps(boolean resolved) {
		// Combines existing group members and existing monitors. With resolved set, each entry is
		// expanded into its resolved list, so one entry may yield several.
		List<BaseDeployEp> epList = new ArrayList<BaseDeployEp>();
		epList.addAll(deployGroupList.stream().flatMap(g -> g.getExistEpList(true).stream()).collect(Collectors.toList()));
		epList.addAll(deployMonRaftList.stream().flatMap(g -> g.getExistEpList().stream()).collect(Collectors.toList()));
		return resolved? epList.stream().flatMap(ep -> ep.getResolvedEpList().stream()).collect(Collectors.toList()) : epList;
	}

    public List<? extends DeployEp> getExistDmServers() {
        return deployGroupList.stream().flatMap(g -> g.getExistDmServerList(true).stream()).collect(Collectors.toList());
    }
    
    public List<DeployDmMonitor> getExistDmMonitors() {
        return deployMonRaftList.stream().flatMap(g -> g.getExistEpList().stream()).collect(Collectors.toList());
    }

    @Override
    public List<BaseDeployEp> getAddEps(boolean resolved) {
        if (!isRedeploy()) {
            // A fresh deploy reads the flat addEpList, copied into a new list when not resolved; a
            // redeploy gathers the add lists of the groups and vote groups instead.
            return resolved? addEpList.stream().flatMap(ep -> ep.getResolvedEpList().stream()).collect(Collectors.toList()) : new ArrayList<BaseDeployEp>(addEpList);
        }
		List<BaseDeployEp> epList = new ArrayList<BaseDeployEp>();
		epList.addAll(deployGroupList.stream().flatMap(g -> g.getAddEpList(true).stream()).collect(Collectors.toList()));
		epList.addAll(deployMonRaftList.stream().flatMap(g -> g.getAddEpList().stream()).collect(Collectors.toList()));
		return resolved? epList.stream().flatMap(ep -> ep.getResolvedEpList().stream()).collect(Collectors.toList()) : epList;
	}

    @SuppressWarnings("unchecked")
    @Override
    public List<? extends DeployEp> getAddDmServers() {
        if (!isRedeploy()) {
            // A fresh deploy takes the added entries for which isDb() holds; a redeploy takes the
            // groups' added servers.
            return addEpList.stream().filter(ep -> ep.isDb()).map(ep -> (DeployEp) ep).collect(Collectors.toList());
        }
        return deployGroupList.stream().flatMap(g -> g.getAddDmServerList(true).stream()).collect(Collectors.toList());
    }
	
	@Override
	public final List<? extends DeployEp> getAddDmServers(String ip) {
	    // Narrows the added servers to those whose outer IP equals the given one.
	    return CMiscUtil.filter(getAddDmServers(), o -> CStringUtil.equals(o.getOuterIp(), ip));
	}

    public List<DeployDmMonitor> getAddDmMonitors() {
        if (!isRedeploy()) {
            // A fresh deploy takes the MONITOR entries of addEpList; a redeploy takes the vote
            // groups' added monitors.
            return addEpList.stream().filter(ep -> ep.isEpType(BaseDeployEp.EpType.MONITOR)).map(ep -> (DeployDmMonitor) ep).collect(Collectors.toList());
        }
        return deployMonRaftList.stream().flatMap(g -> g.getAddEpList().stream()).collect(Collectors.toList());
    }
    
    public final List<DeployDmMonitor> getAddDmMonitors(String ip) {
        return CMiscUtil.filter(getAddDmMonitors(), o -> CStringUtil.equals(o.getOuterIp(), ip));
    }

    @Override
    public List<BaseDeployEp> getDelEps(boolean resolved) {
		List<BaseDeployEp> epList = new ArrayList<BaseDeployEp>();
		// Combines deleted group members and deleted monitors, expanded per entry when resolved.
		epList.addAll(deployGroupList.stream().flatMap(g -> g.getDelEpList(true).stream()).collect(Collectors.toList()));
		epList.addAll(deployMonRaftList.stream().flatMap(g -> g.getDelEpList().stream()).collect(Collectors.toList()));
		return resolved? epList.stream().flatMap(ep -> ep.getResolvedEpList().stream()).collect(Collectors.toList()) : epList;
	}
    
    public List<? extends DeployEp> getDelDmServers() {
        return deployGroupList.stream().flatMap(g -> g.getDelDmServerList(true).stream()).collect(Collectors.toList());
    }
    
    public List<DeployDmMonitor> getDelDmMonitors() {
        return deployMonRaftList.stream().flatMap(g -> g.getDelEpList().stream()).collect(Collectors.toList());
    }

    @Override
    public List<BaseDeployEp> getRebuildEps(boolean resolved) {
        // Only groups marked DW_REBUILD and vote groups marked RAFT_REBUILD contribute, each
        // through its operate list.
        List<BaseDeployEp> epList = new ArrayList<BaseDeployEp>();
        epList.addAll(deployGroupList.stream()
                .filter(g -> g.isOperation(IRedeployGroup.GroupOperation.DW_REBUILD))
                .flatMap(g -> g.getOperateEpList(true).stream()).collect(Collectors.toList()));
        epList.addAll(deployMonRaftList.stream()
                .filter(g -> g.isOperation(IRedeployGroup.GroupOperation.RAFT_REBUILD))
                .flatMap(g -> g.getOperateEpList().stream()).collect(Collectors.toList()));
        return resolved? epList.stream().flatMap(ep -> ep.getResolvedEpList().stream()).collect(Collectors.toList()) : epList;
    }
    
    public List<? extends DeployEp> getRebuildDmServers() {
        return deployGroupList.stream().filter(g -> g.isOperation(IRedeployGroup.GroupOperation.DW_REBUILD))
                .flatMap(g -> g.getOperateDmServerList(true).stream()).collect(Collectors.toList());
    }
    
    public List<DeployDmMonitor> getRebuildDmMonitors() {
        return deployMonRaftList.stream().filter(g -> g.isOperation(IRedeployGroup.GroupOperation.RAFT_REBUILD))
                .flatMap(g -> g.getOperateEpList().stream()).collect(Collectors.toList());
    }

    /**
     * 获取切换的节点
     */
    @Override
    public List<? extends BaseDeployEp> getSwitchEps() {
        // Only groups marked DW_SWITCH contribute; monitors never appear in this list.
        List<BaseDeployEp> epList = new ArrayList<>();
        epList.addAll(deployGroupList.stream()
                .filter(g -> g.isOperation(IRedeployGroup.GroupOperation.DW_SWITCH))
                .flatMap(g -> g.getOperateEpList(true).stream()).collect(Collectors.toList()));
        return epList;
    }
    
    public List<? extends BaseDeployEp> getStandbySwitchEps() {
        // Same as getSwitchEps, but for groups marked DW_STANDBY_SWITCH.
        List<BaseDeployEp> epList = new ArrayList<>();
        epList.addAll(deployGroupList.stream()
                .filter(g -> g.isOperation(IRedeployGroup.GroupOperation.DW_STANDBY_SWITCH))
                .flatMap(g -> g.getOperateEpList(true).stream()).collect(Collectors.toList()));
        return epList;
    }

    /**
     * 获取初始化的Ep
     */
    @Override
    public List<DeployEp> getDmServersForInit() {
        // Added servers come first, then rebuilt ones, since both need initialising.
        List<DeployEp> epList = new ArrayList<DeployEp>();
        epList.addAll(getAddDmServers());
        epList.addAll(getRebuildDmServers());
        return epList;
    }
    
    /**
     * 获取需要配置归档的Ep
     */
    @Override
    public List<? extends DeployEp> getDmServersForConfigArch() {
        // A Dw redeploy reconfigures arch for every group server, because each member's nodes are
        // derived from the other members; in every other case only the added servers are
        // configured.
        if (!isRedeploy()) {
            return getAddDmServers();
        }
        return isDw() ? getAllDmServers() : getAddDmServers();
    }

    /**
     * 获取要获取ini的Ep
     */
    @Override
    public List<BaseDeployEp> getRedeployEpsForGetIni(boolean resolved) {
        return getRebuildEps(resolved);
    }
    
    /**
     * 获取要配置WorkDir的实例
     */
    @Override
    public List<BaseDeployEp> getEpsForConfigWorkDir() {
        List<BaseDeployEp> eps = new ArrayList<BaseDeployEp>();
        eps.addAll(getAddEps(false));
        eps.addAll(getRebuildEps(false));
        return eps;
    }
    
    /**
     * 获取增加的服务，仅从DeployGroup中取
     */
    @SuppressWarnings("unchecked")
    public List<DeployEp> getAddEpListFromGroup() {
        // Unlike getAddDmServers, this reads the groups even on a fresh deploy and passes false to
        // getAddDmServerList.
        return deployGroupList.stream().flatMap(g -> g.getAddDmServerList(false).stream()).collect(Collectors.toList());
    }

    /**
     * 全部服务，仅从DeployGroup中取
     */
    public List<DeployEp> getAllEpListFromGroup() {
        return deployGroupList.stream().flatMap(g -> g.getAllEpList().stream()).collect(Collectors.toList());
    }
    
    @Override
    public BaseDeployEp createNewEp(final DeployMainframe mainframe, BaseDeployEp.EpType epType) {
		// Names must be unique across all added instances, and ports unique among the added
		// instances on this host's outer IP. Both sets are built before the new instance is
		// registered.
		Set<String> instNameSet = getAddEps().stream().map(ep -> ep.getInstName()).collect(Collectors.toSet());
		Set<Integer> portSet = getAddEps(mainframe.getOuterIp()).stream().flatMap(ep -> ep.getPorts().values().stream()).collect(Collectors.toSet());
		// Monitors get only a generated name; no port or MAL node is created here, and they are
		// marked Dm7 when the cluster is not Dw.
		if (epType == BaseDeployEp.EpType.MONITOR) {
		    DeployDmMonitor dmmonitor = new DeployDmMonitor();
   			dmmonitor.setMetaData(this);
        	dmmonitor.setDeployMainframe(mainframe);
            dmmonitor.setInstName(CMiscUtil.generateName("", getDeployEpInitParam().getMonNamePrefix(), 99, instNameSet, true));
        	dmmonitor.setDm7(!isDw());
        	addAddEp(dmmonitor);
        	return dmmonitor;
		} else if (epType == BaseDeployEp.EpType.CSSM) {
		    DeployDmCssMonitor cssm = new DeployDmCssMonitor();
            cssm.setMetaData(this);
            cssm.setDeployMainframe(mainframe);
            addAddEp(cssm);
            // CSSM needs the Dsc init param, so the cast fails unless createDeployEpInitParam
            // chose the Dsc subtype.
            DeployDscEpInitParam deployDscEpInitParam = (DeployDscEpInitParam) getDeployEpInitParam();
            cssm.setInstName(CMiscUtil.generateName(null, deployDscEpInitParam.getCssmNamePrefix(), 10, instNameSet, true));
            return cssm;
		} else if (epType == BaseDeployEp.EpType.DSC) {
		    // A Dsc instance gets the same instance, MAL and dw ports as a plain server, plus ASM
		    // MAL, ASM DCR and CSS DCR ports, all generated against the same host port set.
		    DeployDscEp ep = new DeployDscEp();
            ep.setMetaData(this);
            ep.setEpType(epType);
            ep.setDeployMainframe(mainframe);
            addAddEp(ep);
            ep.setWatcher(new DeployWatcher());
            DeployDscEpInitParam deployDscEpInitParam = (DeployDscEpInitParam) getDeployEpInitParam();
            ep.setInstName(CMiscUtil.generateName(null, deployDscEpInitParam.getInstNamePrefix(), 99, instNameSet, true));
            ep.setInstPort(CMiscUtil.generatePort(deployDscEpInitParam.getDbInitPort(), portSet, 65534));
            // MAL
            DmMalIniNode dmMalIniNode = new DmMalIniNode();
            dmMalIniNode.setNodeName("MAL_INST_" + ep.getInstName());
            dmMalIniNode.setMalInstName(ep.getInstName());
            dmMalIniNode.setEpName(ep.getInstName());
            dmMalIniNode.setMalHost(mainframe.getInnerIp());
            dmMalIniNode.setMalPort(CMiscUtil.generatePort(deployDscEpInitParam.getMalInitPort(), portSet, 65534));
            dmMalIniNode.setMalInstHost(mainframe.getOuterIp());
            dmMalIniNode.setMalInstPort(ep.getInstPort());
            // Only Dw clusters need the two dw ports in the MAL node.
            if (isDw()) {
                dmMalIniNode.setMalDwPort(CMiscUtil.generatePort(deployDscEpInitParam.getInitMalDwPort(), portSet, 65534));
                dmMalIniNode.setMalInstDwPort(CMiscUtil.generatePort(deployDscEpInitParam.getInitMalInstDwPort(), portSet, 65534));
            }
            dmMalIniNode.setMalLinkMagic(0);
            ep.setDmMalIniNode(dmMalIniNode);
            // Dsc
            ep.setAsmMalPort(CMiscUtil.generatePort(deployDscEpInitParam.getAsmMalInitPort(), portSet, 65534));
            ep.setAsmDcrEpPort(CMiscUtil.generatePort(deployDscEpInitParam.getAsmDcrEpInitPort(), portSet, 65534));
            ep.setCssDcrEpPort(CMiscUtil.generatePort(deployDscEpInitParam.getCssDcrEpInitPort(), portSet, 65534));
            return ep;
		} else {
		    // Any other type becomes a plain server, built from the deployEpInitParam field
		    // directly.
		    DeployEp ep = new DeployEp();
		    ep.setMetaData(this);
		    ep.setEpType(epType);
		    ep.setDeployMainframe(mainframe);
		    addAddEp(ep);
		    ep.setWatcher(new DeployWatcher());
		    ep.setInstName(CMiscUtil.generateName(null, deployEpInitParam.getInstNamePrefix(), 99, instNameSet, true));
		    ep.setInstPort(CMiscUtil.generatePort(deployEpInitParam.getDbInitPort(), portSet, 65534));
		    // MAL
		    DmMalIniNode dmMalIniNode = new DmMalIniNode();
		    dmMalIniNode.setNodeName("MAL_INST_" + ep.getInstName());
		    dmMalIniNode.setMalInstName(ep.getInstName());
		    dmMalIniNode.setEpName(ep.getInstName());
		    dmMalIniNode.setMalHost(mainframe.getInnerIp());
		    dmMalIniNode.setMalPort(CMiscUtil.generatePort(deployEpInitParam.getMalInitPort(), portSet, 65534));
		    dmMalIniNode.setMalInstHost(mainframe.getOuterIp());
		    dmMalIniNode.setMalInstPort(ep.getInstPort());
		    if (isDw()) {
		        dmMalIniNode.setMalDwPort(CMiscUtil.generatePort(deployEpInitParam.getInitMalDwPort(), portSet, 65534));
		        dmMalIniNode.setMalInstDwPort(CMiscUtil.generatePort(deployEpInitParam.getInitMalInstDwPort(), portSet, 65534));
		    }
		    ep.setDmMalIniNode(dmMalIniNode);
		    return ep;
		}
	}

    @Override
    public void removeEp(BaseDeployEp ep) {
        // The instance leaves the flat add list first, then its group, its vote group or its Dsc
        // virtual instance, depending on its type.
        removeAddEp(ep);
        if (ep.isDb()) {
            removeEpFromGroup((DeployEp) ep);
        } else if (ep.isEpType(BaseDeployEp.EpType.MONITOR)) {
            removeMonFromRaft((DeployDmMonitor) ep);
        } else if (ep.isEpType(BaseDeployEp.EpType.CSSM)) {
            DeployDmCssMonitor cssm = (DeployDmCssMonitor) ep;
            if (cssm.getDscVirtualEp() != null) {
                cssm.getDscVirtualEp().removeAddEp(cssm);
            }
        }
    }
    
    public void removeEpFromGroup(DeployEp ep) {
        // An ungrouped instance needs nothing more. Group membership is held by the virtual
        // instance in the Dsc case, so that is the one removed.
        if (ep.getDeployGroup() == null) {
            return;
        }
        DeployGroup group = ep.getDeployGroup();
        DeployEp groupEp = ep instanceof DeployDscEp ? ((DeployDscEp) ep).getVirtualEp() : ep;
        // Removing the primary dissolves the whole group: every member loses its group link, Dsc
        // virtual members drop their added Dsc instances, and the group leaves the list.
        if (groupEp.isPrimary()) {
            for (DeployEp deployEp : group.getAllEpList()) {
                deployEp.setDeployGroup(null);
                // 如果是 DSC，则一并移除虚拟实例下新增的 DSC 实例
                if (deployEp instanceof DeployDscVirtualEp) {
                    DeployDscVirtualEp virtualEp = (DeployDscVirtualEp) deployEp;
                    virtualEp.getAddDmServerList().stream().forEach(dscEp -> {
                        virtualEp.removeAddEp(dscEp);
                    });
                }
            }
            getDeployGroupList().remove(group);
        } else {
            // Removing a standby leaves the rest of the group intact.
            group.removeStandbyEp(groupEp);
            // 如果是 DSC，则一并移除虚拟实例下新增的 DSC 实例
            if (groupEp instanceof DeployDscVirtualEp) {
                DeployDscVirtualEp virtualEp = (DeployDscVirtualEp) groupEp;
                virtualEp.getAddDmServerList().stream().forEach(dscEp -> {
                    virtualEp.removeAddEp(dscEp);
                });
            }
        }
        // Clears the removed instance's own host name and that of every async standby that named
        // it as host, so no async standby keeps pointing at it.
        groupEp.setHostEpName(null);
        group.getStandbyEpList(BaseDeployEp.EpType.STANDBY_ASYNC).stream()
                .filter(e -> CStringUtil.equals(e.getHostEpName(), groupEp.getInstName()))
                .forEach(e -> e.setHostEpName(null));
    }

    public void removeMonFromRaft(DeployDmMonitor monitor) {
        DeployMonRaft monRaft = monitor.getDeployMonRaft();
        if (monRaft == null) {
            return;
        }
        monRaft.removeAddEp(monitor);
        // A vote group is dropped only when it carries no redeploy operation and has no members
        // left, so a vote group with an operation stays even when emptied.
        if (monRaft.isOperation(IRedeployGroup.GroupOperation.NULL) && CMiscUtil.isEmpty(monRaft.getAllEpList())) {
            getDeployMonRaftList().remove(monRaft);
        }
    }

    /* =================  Dw Dsc ================ */

    @SuppressWarnings("unchecked")
    public List<DeployDscVirtualEp> getDeployDscVirtualEpListFromGroup() {
        // Picks the group members whose mode is DSC_VIRTUAL.
        return deployGroupList.stream().flatMap(g -> g.getAllEpList().stream())
                .filter(e -> e.getEpMode() == DeployEp.EpMode.DSC_VIRTUAL)
                .map(e -> (DeployDscVirtualEp) e)
                .collect(Collectors.toList());
    }

    public List<DeployDmCssMonitor> getAllDmCssms() {
        // CSS monitors belong to Dsc virtual instances, so they are collected through those and
        // not through the vote groups.
        return deployGroupList.stream().flatMap(g -> g.getAllEpList().stream())
                .filter(e -> e instanceof DeployDscVirtualEp)
                .flatMap(e -> ((DeployDscVirtualEp) e).getAllMonList().stream())
                .collect(Collectors.toList());
    }

    public List<DeployDmCssMonitor> getAddDmCssms() {
        return deployGroupList.stream().flatMap(g -> g.getAllEpList().stream())
                .filter(e -> e instanceof DeployDscVirtualEp)
                .flatMap(e -> ((DeployDscVirtualEp) e).getAddMonList().stream())
                .collect(Collectors.toList());
    }
    
    public final List<DeployDmCssMonitor> getAddDmCssms(String ip) {
        return CMiscUtil.filter(getAddDmCssms(), o -> CStringUtil.equals(o.getOuterIp(), ip));
    }
    

	@Override
	public List<DeployDbUrl> getLeaderUrlList() {
		// Leader URLs come from the existing servers of the first group only; an empty group list
		// yields an immutable empty list.
		if (CMiscUtil.isEmpty(deployGroupList)) {
			return Collections.emptyList();
		}
		return deployGroupList.get(0).getExistDmServerList(true).stream()
				.map(e -> e.buildDbUrl()).collect(Collectors.toList());
	}

    @Override
    public void clearRedeployEps() {
        getDeployGroupList().clear();
        getDeployMonRaftList().clear();
    }

    @Override
    public BaseDeployEp createRedeployEp(final DeployMainframe mainframe, BaseDeployEp.EpType epType) {
        // Unlike createNewEp, builds a bare instance without adding it to the add list or
        // generating names and ports; an unknown type returns null.
        if (epType == BaseDeployEp.EpType.MONITOR) {
            DeployDmMonitor dmmonitor = new DeployDmMonitor();
            dmmonitor.setMetaData(this);
            dmmonitor.setDm7(!isDw());
            dmmonitor.setDeployMainframe(mainframe);
            return dmmonitor;
        } else if (epType == BaseDeployEp.EpType.CSSM) {
            DeployDmCssMonitor cssm = new DeployDmCssMonitor();
            cssm.setMetaData(this);
            cssm.setDeployMainframe(mainframe);
            return cssm;
        } else if (epType == BaseDeployEp.EpType.DSC) {
            DeployDscEp ep = new DeployDscEp();
            ep.setMetaData(this);
            ep.setDeployMainframe(mainframe);
            ep.setDmMalIniNode(new DmMalIniNode());
            ep.setWatcher(new DeployWatcher());
            return ep;
        } else if (epType == BaseDeployEp.EpType.CSS) {
            DeployCss css = new DeployCss();
            css.setMetaData(this);
            css.setDeployMainframe(mainframe);
            return css;
        } else if (epType == BaseDeployEp.EpType.ASM) {
            DeployAsm asm = new DeployAsm();
            asm.setMetaData(this);
            asm.setDeployMainframe(mainframe);
            return asm;
        } else if (epType == BaseDeployEp.EpType.WATCHER) {
            DeployWatcher watcher = new DeployWatcher();
            watcher.setMetaData(this);
            watcher.setDeployMainframe(mainframe);
            return watcher;
        } else if (epType == BaseDeployEp.EpType.DB
                || epType == BaseDeployEp.EpType.PRIMARY
                || epType == BaseDeployEp.EpType.STANDBY_MPP
                || epType == BaseDeployEp.EpType.STANDBY_REALTIME
                || epType == BaseDeployEp.EpType.STANDBY_TIMELY
                || epType == BaseDeployEp.EpType.STANDBY_ASYNC
                || epType == BaseDeployEp.EpType.STANDBY_SYNC
                || epType == BaseDeployEp.EpType.STANDBY_SUBSCRIBE) {
            // DB, primary and every standby type become a plain server with an empty MAL node and
            // a new watcher.
            DeployEp ep = new DeployEp();
            ep.setMetaData(this);
            ep.setEpType(epType);
            ep.setDeployMainframe(mainframe);
            ep.setDmMalIniNode(new DmMalIniNode());
            ep.setWatcher(new DeployWatcher());
            return ep;
        }
        return null;
    }
    
    /**
     * 反转各组及监视器投票组的操作<br>
     * 调整：新增与删除的实例互换，未指定备份方式时默认以主库联机备份 <br>
     * 重建：针对重建实例和存量实例进行位置互换 <br>
     * 切换：取主库作为操作实例 <br>
     */
    @SuppressWarnings("unused")
    public void reversalGroups() {
        // These locals shadow the fields and refer to the same lists.
        List<DeployGroup> deployGroupList = getDeployGroupList();
        List<DeployMonRaft> deployMonRaftList = getDeployMonRaftList();
        if (CMiscUtil.isEmpty(deployGroupList) && CMiscUtil.isEmpty(deployMonRaftList)) {
            return;
        }
        for (DeployGroup group : deployGroupList) {
            // Adjust: added servers become existing members marked for deletion, and deleted
            // servers become additions. For example, a plan that adds S3 and deletes S2 turns into
            // one that deletes S3 and adds S2.
            if (group.isOperation(IRedeployGroup.GroupOperation.DW_ADJUST)) {
                // 增加备库
                List<DeployEp> addDmServerList = group.getAddDmServerList(false);
                List<DeployEp> delDmServerList = group.getDelDmServerList(false);
                for (DeployEp addEp : addDmServerList) {
                    group.addExistStandbyEp(addEp);
                    group.removeAddEp(addEp);
                    group.addDelEp(addEp);
                }
                // 删除备库
                for (DeployEp delEp : delDmServerList){
                    // The host of a server that is added again is marked as needing binaries.
                    delEp.getDeployMainframe().setNeedBin(true);
                    group.removeExistEp(delEp);
                    group.removeDelEp(delEp);
                    group.addAddEp(delEp);
                }
                // When no backup type is set, an online backup from the primary is chosen. For a
                // Dsc primary, the first existing Dsc instance under it supplies host, port, bin
                // path, name and URL.
                if (group.getBackup() == null) {
                    group.setBackup(new RedeployBackup());
                }
                if (group.getBackup().getType() == RedeployBackup.BackupType.NULL) {
                    DeployEp primaryEp = group.getPrimaryEp();
                    if (primaryEp instanceof DeployDscVirtualEp) {
                        primaryEp = ((DeployDscVirtualEp) primaryEp).getExistDmServerList().get(0);
                    }
                    // 默认联机备份
                    group.getBackup().setType(RedeployBackup.BackupType.ONLINE);
                    group.getBackup().setAgentOuterIP(primaryEp.getDeployMainframe().getOuterIp());
                    group.getBackup().setAgentPort(primaryEp.getDeployMainframe().getRmiPort());
                    group.getBackup().setBinPath(primaryEp.getBinPath());
                    group.getBackup().setSourceDb(primaryEp.getInstName());
                    group.getBackup().setDbUrl(primaryEp.buildDbUrl());
                }
            } else if (group.isOperation(IRedeployGroup.GroupOperation.DW_REBUILD)) {
                // 切换位置
                for (DeployEp rebuildEp : new ArrayList<>(group.getOperateDmServerList(false))) {
                    // The operate list is iterated over a copy because the swap below removes and
                    // adds operate entries. Dsc virtual instances are reversed by their own Dsc
                    // metadata instead.
                    if (rebuildEp.getEpMode() == DeployEp.EpMode.DSC_VIRTUAL) {
                        // DWDSC类型，交换组内服务的源和目标
                        ((DeployDscVirtualEp) rebuildEp).getDscMetaData().reversalDsc();
                        continue;
                    }
                    DeployEp rebuildSourceEp = rebuildEp.getOperateSourceEp();
                    // The rebuilt instance takes the source's ini path, rewritten for itself. The
                    // source then takes the rebuilt instance's dm, arch and watcher ini with the
                    // paths rewritten, and its MAL ini copied unchanged. The raw contents are read
                    // before any source content is overwritten.
                    rebuildEp.setIniPath4Redeploy(modifyIniContentPathForRebuild(rebuildSourceEp.getIniPath4Redeploy(), rebuildSourceEp, rebuildEp));
                    // dm.ini
                    String dmIni = rebuildEp.getIni().getRawContent();
                    // dmarch.ini
                    String dmarchIni = rebuildEp.getDmArchIni().getRawContent();
                    // dmmal.ini
                    String dmmalIni = rebuildEp.getDmMalIni().getRawContent();
                    // dmwatcher.ini
                    String dmwatcherIni = rebuildEp.getWatcher().getIni().getRawContent();
                    // 替换源配置文件中关键路径字段
                    rebuildSourceEp.getIni().setRawContent(modifyIniContentPathForRebuild(dmIni, rebuildEp, rebuildSourceEp));
                    rebuildSourceEp.getDmArchIni().setRawContent(modifyIniContentPathForRebuild(dmarchIni, rebuildEp, rebuildSourceEp));
                    rebuildSourceEp.getDmMalIni().setRawContent(dmmalIni);
                    rebuildSourceEp.getWatcher().getIni().setRawContent(modifyIniContentPathForRebuild(dmwatcherIni, rebuildEp, rebuildSourceEp));
                    // 交换
                    rebuildSourceEp.setOperateSourceEp(rebuildEp);
                    rebuildEp.setOperateSourceEp(null);
                    group.removeExistEp(rebuildSourceEp);
                    group.addExistEp(rebuildEp);
                    group.removeOperateEp(rebuildEp);
                    group.addOperateEp(rebuildSourceEp);
                }
            } else if (group.isOperation(IRedeployGroup.GroupOperation.DW_SWITCH)) {
                // 主备切换：取存量实例中的主库为操作实例
                group.operateEpList.clear();
                // The operate list is refilled with the existing primary only; in the Dsc case,
                // the first existing Dsc instance under the virtual primary takes its place.
                DeployEp primaryEp = CMiscUtil.findFirstObj(group.getExistDmServerList(false), ep -> ep.isPrimary());
                // 如果是 DWDSC，则选择 virtualEp 内第一台实例为主
                if (primaryEp instanceof DeployDscVirtualEp) {
                    primaryEp = ((DeployDscVirtualEp) primaryEp).getExistDmServerList().get(0);
                }
                group.addOperateEp(primaryEp);
            } else if (group.isOperation(IRedeployGroup.GroupOperation.DW_STANDBY_SWITCH)) {
                // 切换位置
                for (DeployEp switchEp : new ArrayList<>(group.getOperateDmServerList(false))) {
                    // Standby switch swaps the same roles as a rebuild, but without rewriting any
                    // ini content.
                    DeployEp switchSourceEp = switchEp.getOperateSourceEp();
                    // 交换
                    switchSourceEp.setOperateSourceEp(switchEp);
                    switchEp.setOperateSourceEp(null);
                    group.removeExistEp(switchSourceEp);
                    group.addExistEp(switchEp);
                    group.removeOperateEp(switchEp);
                    group.addOperateEp(switchSourceEp);
                }
            } else if (group.isAnyOperation(IRedeployGroup.GroupOperation.DSC_CSSM_NEW, IRedeployGroup.GroupOperation.DSC_CSSM_DEL)) {
                // 如果是 DWDSC 的操作，则 交换组内服务的源和目标
                for (DeployEp operateEp : new ArrayList<DeployEp>(group.getOperateDmServerList(false))) {
                    // For Dsc virtual instances, the Dsc metadata is reversed and DSC_CSSM_NEW and
                    // DSC_CSSM_DEL are flipped on both the instance and the group.
                    if (operateEp.getEpMode() == DeployEp.EpMode.DSC_VIRTUAL) {
                        // DWDSC类型，交换组内服务的源和目标
                        ((DeployDscVirtualEp) operateEp).getDscMetaData().reversalDsc();
                        // operate.operate & group.operate 反转
                        if (group.isOperation(IRedeployGroup.GroupOperation.DSC_CSSM_NEW)) {
                            ((DeployDscVirtualEp) operateEp).setOperation(IRedeployGroup.GroupOperation.DSC_CSSM_DEL);
                            group.setOperation(IRedeployGroup.GroupOperation.DSC_CSSM_DEL);
                        } else if (group.isOperation(IRedeployGroup.GroupOperation.DSC_CSSM_DEL)) {
                            ((DeployDscVirtualEp) operateEp).setOperation(IRedeployGroup.GroupOperation.DSC_CSSM_NEW);
                            group.setOperation(IRedeployGroup.GroupOperation.DSC_CSSM_NEW);
                        }
                    }
                }
            }
        }
        for (DeployMonRaft monRaft : deployMonRaftList) {
            // RAFT_NEW becomes RAFT_DEL: added monitors move to the existing and delete lists.
            if (monRaft.isOperation(IRedeployGroup.GroupOperation.RAFT_NEW)) {
                // 监视器改为删除
                monRaft.setOperation(IRedeployGroup.GroupOperation.RAFT_DEL);
                for (DeployDmMonitor addEp: monRaft.getAddEpList()) {
                    monRaft.addExistEp(addEp);
                    monRaft.addDelEp(addEp);
                    monRaft.removeAddEp(addEp);
                }
            } else if (monRaft.isOperation(IRedeployGroup.GroupOperation.RAFT_DEL)) {
                // 监视器改为新增
                monRaft.setOperation(IRedeployGroup.GroupOperation.RAFT_NEW);
                // RAFT_DEL becomes RAFT_NEW: deleted monitors are added again, and their hosts are
                // marked as needing binaries.
                for (DeployDmMonitor delEp : monRaft.getDelEpList()) {
                    delEp.getDeployMainframe().setNeedBin(true);
                    monRaft.addAddEp(delEp);
                    monRaft.removeExistEp(delEp);
                    monRaft.removeDelEp(delEp);
                }
            } else if (monRaft.isOperation(IRedeployGroup.GroupOperation.RAFT_ADJUST)) {
                // Adjust swaps added and deleted monitors the same way the group adjust swaps
                // servers.
                List<DeployDmMonitor> addMonList = monRaft.getAddEpList();
                List<DeployDmMonitor> delMonList = monRaft.getDelEpList();
                for (DeployDmMonitor mon : addMonList) {
                    monRaft.addExistEp(mon);
                    monRaft.removeAddEp(mon);
                    monRaft.addDelEp(mon);
                }
                for (DeployDmMonitor mon : delMonList) {
                    mon.getDeployMainframe().setNeedBin(true);
                    monRaft.removeExistEp(mon);
                    monRaft.removeDelEp(mon);
                    monRaft.addAddEp(mon);
                }
            } else if (monRaft.isOperation(IRedeployGroup.GroupOperation.RAFT_REBUILD)) {
                // 交换
                for (DeployDmMonitor rebuildMon : monRaft.getOperateEpList()) {
                    // Monitor rebuild mirrors the group rebuild, but only the monitor ini content
                    // is rewritten before the roles swap.
                    DeployDmMonitor rebuildSourceEp = rebuildMon.getOperateSourceEp();
                    rebuildMon.setIniPath4Redeploy(modifyIniContentPathForRebuild(rebuildSourceEp.getIniPath4Redeploy(), rebuildSourceEp, rebuildMon));
                    // dmmonitor.ini
                    String dmmonitorIni = rebuildMon.getIni().getRawContent();
                    rebuildSourceEp.getIni().setRawContent(modifyIniContentPathForRebuild(dmmonitorIni, rebuildMon, rebuildSourceEp));
                    rebuildSourceEp.setOperateSourceEp(rebuildMon);
                    rebuildMon.setOperateSourceEp(null);
                    monRaft.removeExistEp(rebuildSourceEp);
                    monRaft.addExistEp(rebuildMon);
                    monRaft.removeOperateEp(rebuildMon);
                    monRaft.addOperateEp(rebuildSourceEp);
                }
            }
        }
    }
}
