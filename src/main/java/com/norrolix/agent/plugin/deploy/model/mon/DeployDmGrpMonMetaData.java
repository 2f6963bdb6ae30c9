/*
 * Creates and configures group-monitor endpoints for one deployment. createNewEp adds a GRPMON
 * endpoint with a generated unique name and a port that is free on its host. configDmGrpMonIni
 * sizes raft settings by the number of added endpoints and rewrites each added endpoint's ini, so
 * it belongs after all endpoints are added. It makes two passes: the first picks one canonical
 * group node per monitored-instance OGUID and fills its raft ports, priorities and magic. The
 * second gives each monitor an id, vote settings and a mon node, and copies the canonical group
 * values into every monitor's ini.
 */
package com.norrolix.agent.plugin.deploy.model.mon;

import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.ClusterType;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployEpInitParam;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.ini.BaseDmMonIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIniGrpNode;
import com.norrolix.agent.plugin.deploy.model.ini.DmGrpMonIniMonNode;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DeployDmGrpMonMetaData extends AbstractDeployMetaData {
	private static final long serialVersionUID = -5431762965414619529L;

	public DeployDmGrpMonMetaData() {
	}
	
	public DeployDmGrpMonMetaData(long deployId, ClusterType type, boolean redeploy) {
		super(deployId, type, redeploy);
	}
	
	@Override
	protected DeployEpInitParam createDeployEpInitParam() {
		DeployEpInitParam initParam = new DeployEpInitParam();
		initParam.setInstNamePrefix("GMON");
		initParam.setDbInitPort(8350);
		return initParam;
	}
	
	@Override
	public DeployDmGroupMonitor createNewEp(DeployMainframe mainframe, BaseDeployEp.EpType epType) {
		DeployDmGroupMonitor epObj = null;
		if (epType == BaseDeployEp.EpType.GRPMON) {
			// Names are checked against every added endpoint, but ports only against endpoints on
			// the same outer IP, since a port clashes only on one host; both sets are built before
			// the new endpoint is added.
			Set<String> instNameSet = getAddEps().stream().map(ep -> ep.getInstName()).collect(Collectors.toSet());
			Set<Integer> instPortSet = getAddEps(mainframe.getOuterIp()).stream().flatMap(ep -> ep.getPorts().values().stream()).collect(Collectors.toSet());
			
			epObj = new DeployDmGroupMonitor();
			epObj.setMetaData(this);
			epObj.setDeployMainframe(mainframe);
			addAddEp(epObj);
			
			epObj.setInstName(CMiscUtil.generateName(null, getDeployEpInitParam().getInstNamePrefix(), 16, instNameSet, true));
			epObj.setInstPort(CMiscUtil.generatePort(getDeployEpInitParam().getDbInitPort(), instPortSet, 65534));
		}
		// Any type other than GRPMON returns null and adds nothing.
		return epObj;
	}
	
	public void configDmGrpMonIni() {
		// Sorting with COMPARATOR_GRPMON makes the first monitor in reversed-name order the owner
		// of each shared group node, and fixes the order in which ids and priorities are handed
		// out.
		List<DeployDmGroupMonitor> groupMonitorList = getAddEps()
				.stream()
				.sorted(DeployDmGroupMonitor.COMPARATOR_GRPMON)
				.collect(Collectors.toList());
		// With one added monitor, raft and vote settings are cleared instead of generated.
		boolean isMulti = groupMonitorList.size() > 1;
		
		// grpNodeMap keeps one canonical group node per OGUID; portSet spans all groups, so raft
		// ports are unique across the whole deployment.
		Map<Integer, DmGrpMonIniGrpNode> grpNodeMap = new HashMap<>();
		Set<Integer> monMagicSet = new HashSet<>();
		Set<Integer> portSet = new HashSet<>();
		Set<Integer> monRaftPrioritySet = new HashSet<>();
		for(DeployDmGroupMonitor groupMonitor : groupMonitorList) {
			for(DmGrpMonIniGrpNode grpNode : groupMonitor.getIni().getGrpNodeList()) {
				int monInstOguid = grpNode.getMonInstOguid();
				// A group already taken from an earlier monitor is skipped, so the first monitor's
				// node is the one copied to the rest.
				if(grpNodeMap.containsKey(monInstOguid)) {
					continue;
				}
				grpNodeMap.put(monInstOguid, grpNode);
				
				if(isMulti) {
					String[] oldMonRaftPorts = CStringUtil.splitString(grpNode.getMonRaftPort(), ":");
					// Each array has one slot per added monitor, so three monitors give joined
					// strings of the form "a:b:c".
					Integer[] monRaftPorts = new Integer[this.getAddEps().size()];
					Integer[] monRaftPrioritys = new Integer[this.getAddEps().size()];
					// Raft priorities only need to be unique within one group.
					monRaftPrioritySet.clear();
					
					for(int i = 0; i < this.getAddEps().size(); i++) {
						int port = 0;
						// The old entry at index i is reused if it is still free and valid; with
						// old "5300" and two monitors, slot 0 tries 5300 and slot 1 starts at 0
						// under the same check, else a port is generated from the initial monitor
						// port. A non-numeric old entry makes Integer.valueOf throw
						// NumberFormatException.
						if(oldMonRaftPorts.length > i) {
							port = Integer.valueOf(oldMonRaftPorts[i]);
						}
						if(CMiscUtil.contains(portSet, port) || !INI.IniParam.isVaildValue(INI.IniParam.MON_RAFT_PORT, port)) {
							port = CMiscUtil.generatePort(getDeployEpInitParam().getInitMonPort(), portSet, 65534);
						}
						portSet.add(port);
						monRaftPorts[i] = port;
						
						// Generated with the values 9, 1 and 9 while avoiding priorities already
						// used in this group.
						int monRaftPriority = CMiscUtil.generateInteger(9, 1, monRaftPrioritySet, 9);
						monRaftPrioritySet.add(monRaftPriority);
						monRaftPrioritys[i] = monRaftPriority;
					}
					grpNode.setMonRaftPort(CStringUtil.join(monRaftPorts, ":"));
					grpNode.setMonRaftPriority(CStringUtil.join(monRaftPrioritys, ":"));
					
					if(grpNode.getInitOnlineLogParam() == null) {
						grpNode.setInitOnlineLogParam(new DeployMonInitOnlineLogParam());
					}
					
					int monMagic = grpNode.getInitOnlineLogParam().getMonMagic();
					// A positive magic that was set earlier is kept; otherwise a random value is
					// drawn.
					if(monMagic <= 0 || monMagic > Integer.MAX_VALUE) {
						monMagic = CMiscUtil.generateRandomInteger(0, Integer.MAX_VALUE);
					}
					grpNode.getInitOnlineLogParam().setMonMagic(monMagic);
					monMagicSet.add(monMagic);
				} else {
					// In single mode every group node loses its raft ports, priorities and
					// online-log parameters.
					grpNode.setMonRaftPort(null);
					grpNode.setMonRaftPriority(null);
					grpNode.setInitOnlineLogParam(null);
				}
			}
		}
		
		Set<Integer> monIdSet = new HashSet<>();
		Set<Integer> monVoteIntervalSet = new HashSet<>();
		Set<Integer> monVotePrioritySet = new HashSet<>();
		// Values held by existing monitors are seeded into the sets, so newly generated ids, vote
		// intervals and vote priorities avoid them.
		if(CMiscUtil.isNotEmpty(this.getExistEps(false))) {
			for(DeployDmGroupMonitor groupMonitor : this.getExistEps(false)) {
				DmGrpMonIni dmGrpMonIni = groupMonitor.getIni();
				monIdSet.add(dmGrpMonIni.getMonId());
				monVoteIntervalSet.add(dmGrpMonIni.getMonVoteInterval());
				if(groupMonitor.getMonNode() != null) {
					monVotePrioritySet.add(groupMonitor.getMonNode().getMonVotePriority());
				}
			}
		}
		List<DmGrpMonIniMonNode> monNodeList = new ArrayList<>();
		for(DeployDmGroupMonitor groupMonitor : groupMonitorList) {
			DmGrpMonIni dmGrpMonIni = groupMonitor.getIni();
			dmGrpMonIni.setMonDwConfirm(BaseDmMonIni.MonDwConfirm.YES.getValue());
			dmGrpMonIni.setMonInstNum(groupMonitorList.size());
			if(dmGrpMonIni.isDefaultGmonLogPath()) {
				dmGrpMonIni.setGmonLogPath(dmGrpMonIni.getDefaultGmonLogPath(groupMonitor));
			}
			
			if(isMulti) {
				groupMonitor.setMulti(true);
				// monIdSet grows with each monitor, so each monitor gets an id not used before;
				// vote intervals and vote priorities below follow the same pattern.
				int monId = CMiscUtil.generateInteger(1, 1, monIdSet, 9);
				dmGrpMonIni.setMonId(monId);
				monIdSet.add(monId);
				
				dmGrpMonIni.setMonName(groupMonitor.getInstName());
				
				int monVoteInterval = CMiscUtil.generateInteger(1000, 1000, monVoteIntervalSet, 3600000);
				dmGrpMonIni.setMonVoteInterval(monVoteInterval);
				monVoteIntervalSet.add(monVoteInterval);
				
				if(groupMonitor.getMonNode() == null) {
					groupMonitor.setMonNode(new DmGrpMonIniMonNode());
				}
				DmGrpMonIniMonNode monNode = groupMonitor.getMonNode();
				monNode.setNodeName(groupMonitor.getInstName());
				monNode.setMonHost(groupMonitor.getOuterIp());
				monNode.setGmonInstPort(groupMonitor.getInstPort());
				monNode.setMonInstId(dmGrpMonIni.getMonId());
				int monVotePriority = CMiscUtil.generateInteger(9, 1, monVotePrioritySet, 9);
				monNode.setMonVotePriority(monVotePriority);
				monVotePrioritySet.add(monVotePriority);
				// monNodeList is shared, and every monitor's node is appended to this one list.
				monNodeList.add(monNode);
				
				List<DmGrpMonIniGrpNode> grpNodeList = dmGrpMonIni.getGrpNodeList();
				for(Map.Entry<Integer, DmGrpMonIniGrpNode> e : grpNodeMap.entrySet()) {
					// For each canonical group, this monitor's node with the same OGUID is looked
					// up; if it is missing, one is built from the canonical node's name, mid,
					// OGUID and DW IPs, so each monitor ends with a node for every group.
					DmGrpMonIniGrpNode grpNode = (DmGrpMonIniGrpNode) CMiscUtil.findFirstObj(grpNodeList, node -> node.getMonInstOguid() == e.getKey().intValue());
					if(grpNode == null) {
						grpNode = new DmGrpMonIniGrpNode(groupMonitor, e.getValue().getNodeName());
						grpNode.setMonMid(e.getValue().getMonMid());
						grpNode.setMonInstOguid(e.getValue().getMonInstOguid());
						grpNode.setMonDwIps(e.getValue().getMonDwIps());
						grpNodeList.add(grpNode);
					}
					
					// Copying from the canonical node gives all monitors identical raft port and
					// priority strings for a group; for the first monitor the canonical node may
					// be this same object.
					grpNode.setMonRaftPort(e.getValue().getMonRaftPort());
					grpNode.setMonRaftPriority(e.getValue().getMonRaftPriority());
					// Online-log parameters are per monitor (its bin path, startup command, the
					// node's log path and its name), but the magic is shared from the canonical
					// node.
					if(groupMonitor.isMulti()) {
						if(grpNode.getInitOnlineLogParam() == null) {
							grpNode.setInitOnlineLogParam(new DeployMonInitOnlineLogParam());
						}
						DeployMonInitOnlineLogParam initOnlineLogParam = grpNode.getInitOnlineLogParam();
						initOnlineLogParam.setBinPath(groupMonitor.getBinPath());
						initOnlineLogParam.setKeyPath(dmGrpMonIni.getGmonStartupCmd(groupMonitor));
						initOnlineLogParam.setRaftFilePath(grpNode.getMonLogPath());
						initOnlineLogParam.setMonName(groupMonitor.getInstName());
						// In multi mode the first pass gave every canonical node an online-log
						// parameter, so this read does not meet null.
						initOnlineLogParam.setMonMagic(e.getValue().getInitOnlineLogParam().getMonMagic());
					}
				}
			} else {
				groupMonitor.setMulti(false);
				// Single mode sets id 0, clears the name, sets the GMON port to the instance port,
				// and drops the mon node and every group node's online-log parameters.
				dmGrpMonIni.setMonId(0);
				dmGrpMonIni.setMonName(null);
				dmGrpMonIni.setGmonPort(groupMonitor.getInstPort());
				
				groupMonitor.setMonNode(null);
				for(DmGrpMonIniGrpNode grpNode : dmGrpMonIni.getGrpNodeList()) {
					grpNode.setInitOnlineLogParam(null);
				}
			}
			// Every ini receives the same list object, so after the loop each ini sees the nodes
			// of all monitors, not only those added so far; in single mode the list stays empty.
			dmGrpMonIni.setMonNodeList(monNodeList);
		}
	}
	
	@Override
	public List<DeployDmGroupMonitor> getAddEps() {
		// Each added endpoint is cast, so an entry of another endpoint type throws
		// ClassCastException.
		return this.addEpList.stream().map(ep -> (DeployDmGroupMonitor) ep).collect(Collectors.toList());
	}

	/**
	 * Only added endpoints are tracked here; this and the following overrides return null or do
	 * nothing, so their callers get null results.
	 */
	@Override
	public List<DeployDmGroupMonitor> getExistEps(boolean resolved) {
		return null;
	}
	
	@Override
	public List<DeployDmGroupMonitor> getDelEps(boolean resolved) {
		return null;
	}
	
	@Override
	public List<DeployDmServer> getDmServersForInit() {
		return null;
	}

	@Override
	public List<DeployDmServer> getDmServersForConfigArch() {
		return null;
	}

	@Override
	public List<DeployDmGroupMonitor> getEpsForConfigWorkDir() {
		return null;
	}

	@Override
	public List<DeployDmGroupMonitor> getRebuildEps(boolean resolved) {
		return null;
	}
	
	@Override
	public void clearRedeployEps() {
	}

	@Override
	public List<? extends BaseDeployEp> getRedeployEpsForGetIni(boolean resolved) {
		return null;
	}

	@Override
	public List<DeployDmGroupMonitor> getAddEps(String ip) {
		// Filters added endpoints by outer IP; createNewEp uses it to find the ports already taken
		// on one host.
		return this.addEpList.stream().filter(ep -> CStringUtil.equals(ep.getOuterIp(), ip)).map(ep -> (DeployDmGroupMonitor)ep).collect(Collectors.toList());
	}
	
	@Override
	protected void configDmArchIni(DeployDmServer deployEp) {
	}

	@Override
	public List<DeployDmGroupMonitor> getSwitchEps() {
		return null;
	}

	@Override
	public List<DeployDbUrl> getLeaderUrlList() {
		return null;
	}

	@Override
	public DeployDmGroupMonitor createRedeployEp(DeployMainframe mainframe, BaseDeployEp.EpType epType) {
		return null;
	}
}
