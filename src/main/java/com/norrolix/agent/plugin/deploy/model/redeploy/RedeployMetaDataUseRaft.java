/*
 * Holds a redeploy's RAFT group plans and the logic to build, check and read them.
 * createRedeployRaft validates one group's requested change (add/delete, rebuild or shadow
 * conversion), picks an operation code and appends the resulting DeployRaft to the list that
 * getRaftList returns; every other default method reads or mutates that same shared list. The
 * getters filter groups by operation code to yield the instances to initialise, back up, rebuild,
 * convert or archive. configDefaultRaftVoteInterval fills missing vote intervals and self ids,
 * then configDmArchIniForAddEpInRaft and configDmArchIniForShadowEpInAdjustRaft build archive node
 * lists from those ids, which the two key-value methods flatten into parameter rows. Several
 * defaults cast this to DeployMetaData, DeployDpcMetaData or DeployMcopyMetaData, so a
 * ClassCastException follows if the implementer is not that type.
 */
package com.norrolix.agent.plugin.deploy.model.redeploy;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployBP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployMP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.dpc.DeploySP;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIniNode;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyEp;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyMetaData;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementers supply the group list; addRaft and createRedeployRaft append to it directly, so
 * getRaftList must return a live, modifiable list.
 */
public interface RedeployMetaDataUseRaft {
	
	//获取所有的RAFT组信息
	List<DeployRaft> getRaftList();
	
	//获取需要备份的RAFT组
	default List<DeployRaft> getRaftListForBackUp() {
		// Collects groups that need a backup: rebuild (3), shadow conversion (4), upgrade (6), and
		// adjust (5) only when it adds instances. Groups that are new, delete everything, only
		// delete instances or downgrade are left out.
		List<DeployRaft> raftList = new ArrayList<DeployRaft>();
		for (DeployRaft raft : this.getRaftList()) {
			if (raft.getOperation() == 3
					|| raft.getOperation() == 4) {
				raftList.add(raft);
			} else if (raft.getOperation() == 5) {
				if (CMiscUtil.isNotEmpty(raft.getAddEpList()))
					raftList.add(raft);
			} else if (raft.getOperation() == 6) {
				raftList.add(raft);
			}
		}
		
		return raftList;
	}
	
	//设置RAFT组信息
	void setRaftList(List<DeployRaft> raftList);
	
	//添加RAFT组
	default void addRaft(DeployRaft raft) {
		// Appends through the getter, so an unmodifiable list would throw
		// UnsupportedOperationException and a copied list would silently lose the group.
		this.getRaftList().add(raft);
	}
	
	/**
	 * 创建raft组
	 * 操作类型: 1新建, 2删除全部实例, 3重建, 4影实转换, 5调整, 6升级, 7降级
	 * @param raftName raft名
	 * @param primaryUrl 关联主库信息
	 * @param standbyUrlList 主库对应的备机
	 * @param existEpList 原有实例列表
	 * @param addEpList 添加的实例列表
	 * @param delEpList 删除的实例列表
	 * @param rebuildEpList 重建的实例列表
	 * @param shadowEpList 影实转换的实例列表
	 */
	default DeployRaft createRedeployRaft(String raftName, DeployDbUrl primaryUrl, List<DeployDbUrl> standbyUrlList,
			List<DeployEp> existEpList, List<DeployEp> addEpList, List<DeployEp> delEpList,
			List<DeployEp> rebuildEpList, List<DeployEp> shadowEpList) throws Exception{	
		
		//以下针对个别特殊情况做了格式校验
		if (CMiscUtil.isEmpty(addEpList)  //添加列表为空
			&& CMiscUtil.isEmpty(delEpList)  //删除列表为空
			&& CMiscUtil.isEmpty(rebuildEpList)  //重建列表为空
			&& CMiscUtil.isEmpty(shadowEpList) //影子库转换列表为空
		){
			return null;  //默认返回null表示不用处理此raft组
		}
		
		// Add and delete are folded into one flag, so a request that both adds and deletes counts
		// as a single adjust and passes here; any pairing of that adjust with rebuild or shadow
		// conversion, or of rebuild with shadow conversion, is rejected.
		if (CMiscUtil.atLeastTwo(
				CMiscUtil.isNotEmpty(addEpList) || CMiscUtil.isNotEmpty(delEpList), //参照调整实例
				CMiscUtil.isNotEmpty(rebuildEpList), //参照重建实例
				CMiscUtil.isNotEmpty(shadowEpList) //参照影子转换实例
		)) {
			throw new Exception(raftName + "不能同时增删实例、重建实例、影实转换实例!");  //参照调整实例、重建实例、影实转换实例
		}
		
		// instNameSet starts with the existing instance names and grows as adds are accepted;
		// mfPortMap maps an outer IP to port -> "instName的paramName" so a clash message can name
		// the instance already holding the port.
		Set<String> instNameSet = new HashSet<String>();
		Map<String, Map<Integer, String>> mfPortMap = new HashMap<String, Map<Integer, String>>(16); //表示<ip, <port, instName的paramName>>
		
		//记录原有实例名及端口
		if (CMiscUtil.isNotEmpty(existEpList)) {
			for (DeployEp existEp : existEpList) {
				String instName = existEp.getInstName();
				instNameSet.add(instName);
				String ip = existEp.getOuterIp();
				mfPortMap.putIfAbsent(ip, new HashMap<Integer, String>());
				
				String[] portNames = existEp.getPortParamNames(null, false);
				int[] ports = existEp.getPorts(null, false);
				for (int i = 0; i < portNames.length; ++i)
					mfPortMap.get(ip).put(ports[i], instName + "的" + portNames[i]);
			}
		}
		
		// Deletes are checked before any add is registered, so a delete can only target an
		// instance that already exists, never one added in the same call.
		if (CMiscUtil.isNotEmpty(delEpList)) {
			for (DeployEp delEp : delEpList) {
				if (!CMiscUtil.contains(instNameSet, delEp.getInstName()))  //删除的时候必须是在已有集群中的实例
					throw new Exception(raftName + "待删除实例" + delEp.getInstName() + "不在集群中!");
			}
		}
		
		//添加列表校验
		if (CMiscUtil.isNotEmpty(addEpList)) {
			for (DeployEp addEp : addEpList) {
				if (CMiscUtil.contains(instNameSet, addEp.getInstName()))  //添加的时候必须是不冲突的实例名
					throw new Exception(raftName + "待新增实例" + addEp.getInstName() + "存在实例名冲突!");
				
				// Registering each accepted name at once makes two entries with the same name in
				// addEpList fail on the second one.
				instNameSet.add(addEp.getInstName());
				
				//检查端口是否冲突
				String mfIp = addEp.getOuterIp();
				// Ports are keyed per outer IP, so the same port on different machines is allowed.
				// For example, if existing instance A on one IP holds port 5236 and added B on the
				// same IP also asks for 5236, the exception reads "<ip>上的B的<param>与A的<param>冲突!";
				// a second added instance is checked against ports claimed by earlier adds as
				// well.
				Map<Integer, String> portsMap = mfPortMap.computeIfAbsent(mfIp, m -> new HashMap<>(2));
				
				String[] portNames = addEp.getPortParamNames(null, false);
				int[] ports = addEp.getPorts(null, false);
				
				for (int i = 0; i < ports.length; ++i) {
					String portDesc = addEp.getInstName() + "的" + portNames[i];
					// A port of -1 is neither checked nor reserved.
					if (ports[i] == -1) {
						continue;
					}
					if (portsMap.containsKey(ports[i])) {
						throw new Exception(mfIp + "上的" + portDesc + "与" + portsMap.get(ports[i]) + "冲突!");
					} else {
						portsMap.put(ports[i], portDesc);
					}
				}
			}
		}
		
		if (CMiscUtil.isNotEmpty(rebuildEpList)) {
			for (DeployEp rebuildEp : rebuildEpList) {
				// Because mixing change kinds was rejected above, no adds are registered here, so
				// this effectively checks membership among the existing instances.
				if (!CMiscUtil.contains(instNameSet, rebuildEp.getInstName()))
					throw new Exception(raftName + "待重建实例" + rebuildEp.getInstName() + "不在集群中!");
				
				// The primary check is made on the instance returned by getRebuildSourceEp, not on
				// rebuildEp itself.
				if (rebuildEp.getRebuildSourceEp().isPrimaryInDem())
					throw new Exception(raftName + "主库不能被重建!");
			}
		}
		
		if (CMiscUtil.isNotEmpty(shadowEpList)) {
			// The map is seeded with every existing instance's current shadow flag, then each
			// conversion overwrites its instance's entry by name, so the map reflects the group
			// after conversion.
			Map<String, Boolean> shadowMap = new HashMap<>(shadowEpList.size());
			for (DeployEp ep : existEpList) {
				shadowMap.put(ep.getInstName(), ((RedeployEpUseRaft) ep).isShadow());
			}
			
			for (DeployEp shadowEp : shadowEpList) {
				if (!CMiscUtil.contains(instNameSet, shadowEp.getInstName())) {
					throw new Exception(raftName + "待影实转换实例" + shadowEp.getInstName() + "不在集群中!");
				}
				
				if (((RedeployEpUseRaft) shadowEp).getShadowSourceEp().isPrimaryInDem()) {
					throw new Exception(raftName + "主库不能被影实转换!");
				}
				
				shadowMap.put(shadowEp.getInstName(), ((RedeployEpUseRaft) shadowEp).isShadow());
			}
			
			int totalCount = shadowMap.values().size();
			long shadowCount = shadowMap.values().stream().filter(b -> b).count();
			// totalCount is the number of distinct instance names. With five instances, two
			// shadows give 4 > 5, false, and pass; three give 6 > 5 and throw.
			if (shadowCount * 2 > totalCount) {
				throw new Exception(raftName + "影实转换后的非影子库必须超过半数!");
			}
		}
		
		// The operation code is chosen by the branches below; each raft built here is appended to
		// the shared list even if no branch sets its operation.
		DeployRaft raft = new DeployRaft(raftName);
		if (CMiscUtil.isNotEmpty(addEpList) || CMiscUtil.isNotEmpty(delEpList)) {
			int afterAdjustNum = 0; //调整后的副本数量
			// Example: three existing, one deleted, three added gives 3 - 1 + 3 = 5 replicas after
			// the adjustment.
			afterAdjustNum = CMiscUtil.count(existEpList) - CMiscUtil.count(delEpList) + CMiscUtil.count(addEpList);
			
			//新建RAFT组
			if (CMiscUtil.isEmpty(existEpList)) {  //需要首次创建
				// addEpList cannot be empty here: with no existing instances every delete would
				// have failed the membership check, so the branch was reached through adds.
				DeployEp.EpType epType = addEpList.get(0).getEpType();
				for (int i = 1; i < addEpList.size(); ++i) {
					if (addEpList.get(i).getEpType() != epType) {
						throw new Exception(raftName + "不能包含不同的实例类型!");
					}
				}
				
				// An SP group holds exactly one instance; other types need an odd count of at most
				// nine (1, 3, 5, 7 or 9).
				if (epType == DeployEp.EpType.SP) {  //SP类型单独检查
					if (addEpList.size() > 1) {
						throw new Exception("一个RAFT组不能包含多个SP!");
					}
				} else {
					if (addEpList.size() > 9) {
						throw new Exception(raftName + "组内最多配置9个副本!");
					}
					
					if (addEpList.size() % 2 == 0) {
						throw new Exception(raftName + "组内必须为奇数个副本!");
					}
				}
				
				//检查raft组内配置
				Map<String, Boolean> shadowMap = new HashMap<String, Boolean>();
				for (DeployEp addEp : addEpList) {
					shadowMap.put(addEp.getInstName(), ((RedeployEpUseRaft) addEp).isShadow());
				}
				// Example: three new replicas with one shadow give 2 > 3, false, and pass; two
				// shadows give 4 > 3 and throw.
				long shadowCount = shadowMap.values().stream().filter(b -> b).count();
				
				if (shadowCount * 2 > afterAdjustNum) {
					throw new Exception(raftName + "的非影子库必须超过半数!");
				}
				
				// New (1) and delete-all (2) groups keep their instances in the single ep list via
				// addEp, not in the exist/add/del lists.
				raft.setOperation(1);
				
				addEpList.forEach(addEp -> raft.addEp(addEp));
			}
			//删除所有实例(若某个组所有实例全部删除)
			else if (CMiscUtil.count(existEpList) == CMiscUtil.count(delEpList)) {
				// Reached when every existing instance is listed for deletion; whole MP groups and
				// all MCOPY metadata are refused.
				if (delEpList.get(0).getEpType() == DeployEp.EpType.MP) { //不能删除整个MP的raftgroup
					throw new Exception("不能删除整个MP RAFT组!");
				}
				//mcopy
				if (this instanceof DeployMcopyMetaData) {
					throw new Exception("MCOPY不支持删除全部实例!");
				}
				
				raft.setOperation(2);
				
				delEpList.forEach(delEp -> raft.addEp(delEp));
			}
			//调整原有组增加或者删减节点
			else if (existEpList.size() > 1 && afterAdjustNum > 1) {
				//检查主库
				if (primaryUrl == null) {
					throw new Exception(raftName + "没有存活的主库!");
				}
				// Adjust case (5): both before and after hold more than one replica. It requires a
				// live primary, refuses to delete the primary and demands a live majority before
				// and after the change.
				if (CMiscUtil.existObj(delEpList, delEp -> delEp.isPrimaryInDem())) {
					throw new Exception(raftName + "不能删除主库副本!");
				}
				
				//检查有效副本数
				int aliveNum = (int) existEpList.stream().filter(existEp -> existEp.isAliveInDem()).count();
				if (aliveNum * 2 < existEpList.size()) {
					throw new Exception(raftName + "在调整前的有效副本数必须超过半数!");
				}
				// Added replicas are all counted as alive and only live deletions are subtracted.
				// Example: three alive, one live delete, three adds gives 3 - 1 + 3 = 5, and 10 <
				// 5 is false, so it passes.
				aliveNum = aliveNum - CMiscUtil.count(delEpList, delEp -> delEp.isAliveInDem()) + CMiscUtil.count(addEpList);
				if (aliveNum * 2 < afterAdjustNum) {
					throw new Exception(raftName + "在调整后的有效副本数必须超过半数!");
				}

				if (afterAdjustNum > 9) {
					throw new Exception(raftName + "组内最多配置9个副本!");
				}

				if (afterAdjustNum % 2 == 0) {
					throw new Exception(raft.getName() + "组内必须为奇数个副本!");
				}
				
				// Builds the post-adjust shadow state: existing flags, then adds (which may not be
				// shadows here), then deleted names removed, so only surviving and new replicas
				// are counted.
				Map<String, Boolean> shadowMap = new HashMap<String, Boolean>();
				for (DeployEp existEp : existEpList) {
					shadowMap.put(existEp.getInstName(), ((RedeployEpUseRaft) existEp).isShadow());
				}
				
				if (CMiscUtil.isNotEmpty(addEpList)) {
					for (DeployEp addEp : addEpList) {
						if (((RedeployEpUseRaft) addEp).isShadow()) {
							throw new Exception(raftName + "在调整时不支持新增影子库!");
						}
						shadowMap.put(addEp.getInstName(), ((RedeployEpUseRaft) addEp).isShadow());
					}
				}
				
				if (CMiscUtil.isNotEmpty(delEpList)) {
					for (DeployEp delEp : delEpList) {
						shadowMap.remove(delEp.getInstName());
					}
				}
				
				long shadowCount = shadowMap.values().stream().filter(b -> b).count();
				if (shadowCount * 2 > afterAdjustNum) {
					throw new Exception(raftName + "在调整后的非影子库必须超过半数!");
				}
				
				// Adjust groups keep the existing, added and deleted instances in separate lists
				// together with the primary and standby URLs that later steps use.
				raft.setOperation(5);
				
				raft.setPrimaryUrl(primaryUrl);
				raft.setStandbyUrlList(standbyUrlList);
				
				existEpList.forEach(existEp -> raft.addExistEp(existEp));
				if (CMiscUtil.isNotEmpty(addEpList))
					addEpList.forEach(addEp -> raft.addAddEp(addEp));
				if (CMiscUtil.isNotEmpty(delEpList))
					delEpList.forEach(delEp -> raft.addDelEp(delEp));
			}
			//只有一个实例时, 添加副本时需进行RAFT集群部署
			else if (existEpList.size() == 1 && afterAdjustNum > 1) {
				// Upgrade case (6): one instance grows into a group, for example 1 existing plus 2
				// added gives 3. addEpList is non-empty here because the count could only rise
				// through adds.
				if (primaryUrl == null) {
					throw new Exception(raftName + "没有存活的主库!");
				}
				
				//检查副本数
				if (afterAdjustNum > 9) {
					throw new Exception(raftName + "组内最多配置9个副本!");
				}
				
				if (afterAdjustNum % 2 == 0) {
					throw new Exception(raft.getName() + "组内必须为奇数个副本!");
				}
				
				//检查raft组内配置
				Map<String, Boolean> shadowMap = new HashMap<String, Boolean>();
				for (DeployEp existEp : existEpList) {
					shadowMap.put(existEp.getInstName(), ((RedeployEpUseRaft) existEp).isShadow());
				}
				for (DeployEp addEp : addEpList) {
					shadowMap.put(addEp.getInstName(), ((RedeployEpUseRaft) addEp).isShadow());
				}
				
				long shadowCount = shadowMap.values().stream().filter(b -> b).count();
				if (2 * shadowCount > afterAdjustNum) {
					throw new Exception(raftName + "在升级后的非影子库必须超过半数!");
				}
				
				// Unlike adjust, no alive-majority check is made here, and shadow adds are allowed
				// as long as shadows stay at or under half.
				raft.setOperation(6);
				
				raft.setPrimaryUrl(primaryUrl);
				raft.setStandbyUrlList(standbyUrlList);
				
				existEpList.forEach(existEp -> raft.addExistEp(existEp));
				addEpList.forEach(addEp -> raft.addAddEp(addEp));
			}
			//adjust场景下, 集群只剩下一个实例, 则需执行RAFT集群的统一降级操作
			else if (existEpList.size() > 1 && afterAdjustNum == 1) {
				//检查主库
				if (primaryUrl == null) {
					// Downgrade case (7): several replicas shrink to one, for example three
					// existing with two deleted. delEpList is non-empty because the count could
					// only drop through deletes. Only a live primary is required.
					throw new Exception(raftName + "没有存活的主库!");
				}
				
				raft.setOperation(7);
				
				raft.setPrimaryUrl(primaryUrl);
				raft.setStandbyUrlList(standbyUrlList);
				
				existEpList.forEach(existEp -> raft.addExistEp(existEp));
				delEpList.forEach(delEp -> raft.addDelEp(delEp));
			}
		} else if (CMiscUtil.isNotEmpty(rebuildEpList)) {
			// Rebuild (3) and shadow conversion (4) store their instances in the single ep list
			// plus the primary and standby URLs; only conversion insists on a known primary.
			raft.setOperation(3);
			
			raft.setPrimaryUrl(primaryUrl);
			raft.setStandbyUrlList(standbyUrlList);
			
			rebuildEpList.forEach(rebuildEp -> raft.addEp(rebuildEp));
		} else if (CMiscUtil.isNotEmpty(shadowEpList)) {
			if (primaryUrl == null) {
				throw new Exception(raftName + "没有存活的主库!");
			}
			
			//检查完毕
			raft.setOperation(4);
			
			raft.setPrimaryUrl(primaryUrl);
			raft.setStandbyUrlList(standbyUrlList);
			
			shadowEpList.forEach(shadowEp -> raft.addEp(shadowEp));
		}
		
		// The group is registered before it is returned, so callers need not call addRaft again.
		// Null is returned only when no change was requested.
		this.getRaftList().add(raft);
		
		return raft;
	}
	
	//扩实例统一入口函数
	default DeployEp createRedeployEpUseRaft(DeployMainframe mainframe, DeployEp.EpType type) {
		// Builds a blank instance for the mainframe: MCOPY takes the mainframe's inner IP as its
		// XMAL IP, DPC types take it as their inner IP, and BP also copies the bp-as-bs flag,
		// which requires this to be DeployDpcMetaData.
		DeployEp ep = null;
		
		if (type == DeployEp.EpType.MCOPY) {
			ep = new DeployMcopyEp();
			((DeployMcopyEp)ep).setXmalIp(mainframe.getInnerIp()); // 交换IP, xmlIp; innerIp, selfXmlIp
		} else if (type == DeployEp.EpType.SP) {
			ep = new DeploySP();
			((DeployDpcEp)ep).setInnerIp(mainframe.getInnerIp());
		} else if (type == DeployEp.EpType.MP) {
			ep = new DeployMP();
			((DeployDpcEp)ep).setInnerIp(mainframe.getInnerIp());
		} else if (type == DeployEp.EpType.BP) {
			ep = new DeployBP();
			((DeployDpcEp)ep).setInnerIp(mainframe.getInnerIp());
			((DeployBP)ep).setBpAsBs(((DeployDpcMetaData)this).isBpAsBs());
		}
		
		ep.setEpType(type);
		// Every new instance inherits the metadata's independent-bin setting, so this must also be
		// DeployMetaData.
		ep.setIndependentBin(((DeployMetaData)this).isIndependentBin());
		ep.setDeployMainframe(mainframe);
		
		return ep;
	}
	
	default List<DeployDbUrl> getLeaderUrl() {
		// DPC metadata reports its SP URL list and MCOPY metadata its database URL list; any other
		// implementer gets null.
		if (this instanceof DeployDpcMetaData) 
			return ((DeployDpcMetaData)this).getSpUrlList();
		else if (this instanceof DeployMcopyMetaData)
			return ((DeployMcopyMetaData)this).getDbUrlList();
		else return null;
	}
	
	//获取RAFT组内扩实例列表
	default List<DeployEp> getRedeployAddEpListInRaft() {
		// New groups (1) contribute all instances, and adjust (5) and upgrade (6) only their added
		// ones, in group-list order.
		List<DeployEp> epList = new ArrayList<DeployEp>(8);
		for (DeployRaft raft : this.getRaftList()) {
			if (raft.getOperation() == 1) {
				epList.addAll(raft.getEpList());
			} else if (raft.getOperation() == 5) {
				epList.addAll(raft.getAddEpList());
			} else if (raft.getOperation() == 6) {
				epList.addAll(raft.getAddEpList());
			}
		}
		
		return epList;
	}
	
	//获取RAFT组内缩实例列表
	default List<DeployEp> getRedeployDelEpListInRaft() {
		// Delete-all (2) contributes its whole ep list, and adjust (5) and downgrade (7) their
		// delete lists.
		List<DeployEp> epList = new ArrayList<DeployEp>(8);
		for (DeployRaft raft : this.getRaftList()) {
			if (raft.getOperation() == 2) {
				epList.addAll(raft.getEpList());
			} else if (raft.getOperation() == 5) {
				epList.addAll(raft.getDelEpList());
			} else if (raft.getOperation() == 7) {
				epList.addAll(raft.getDelEpList());
			}
		}
		
		return epList;
	}

	//获取RAFT组内重建实例列表
	default List<DeployEp> getRedeployRebuildEpListInRaft() {
		// Only rebuild groups (3) contribute, each with its whole ep list.
		List<DeployEp> epList = new ArrayList<DeployEp>(8);
		for (DeployRaft raft : this.getRaftList()) {
			if (raft.getOperation() == 3) {
				epList.addAll(raft.getEpList());
			}
		}
		
		return epList;
	}

	//获取RAFT组内影实转换实例列表
	default List<DeployEp> getRedeployShadowEpListInRaft() {
		// Only shadow-conversion groups (4) contribute, each with its whole ep list.
		List<DeployEp> epList = new ArrayList<DeployEp>(8);
		for (DeployRaft raft : this.getRaftList()) {
			if (raft.getOperation() == 4) {
				epList.addAll(raft.getEpList());
			}
		}

		return epList;
	}

	//获取RAFT组内需要下载媒体包初始化的实例列表
	default List<DeployEp> getRedeployEpListForInitInRaft() {
		// Instances that are laid down fresh: whole lists of new, rebuild and conversion groups,
		// plus only the additions of adjust and upgrade groups.
		List<DeployEp> epList = new ArrayList<DeployEp>(8);
		for (DeployRaft raft : this.getRaftList()) {
			if (raft.getOperation() == 1 ||
					raft.getOperation() == 3 ||
					raft.getOperation() == 4) {
				epList.addAll(raft.getEpList());
			} else if (raft.getOperation() == 5 ||
					raft.getOperation() == 6) {
				epList.addAll(raft.getAddEpList());
			}
		}
		
		return epList;
	}
	
	/**
	 * Same selection as the no-argument overload, but each group is asked only for its instances
	 * on the given IP and the results are merged with CMiscUtil.addAll.
	 */
	default List<DeployEp> getRedeployEpListForInitInRaft(String ip) {
		List<DeployEp> epList = new ArrayList<>(8);
		for (DeployRaft raft : this.getRaftList()) {
			if (raft.getOperation() == 1 ||
					raft.getOperation() == 3 ||
					raft.getOperation() == 4) {
				CMiscUtil.addAll(epList, raft.getEpList(ip));
			} else if (raft.getOperation() == 5 ||
					raft.getOperation() == 6) {
				CMiscUtil.addAll(epList, raft.getAddEpList(ip));
			} 
		}
		
		return epList;
	}
	
	//获取RAFT组内需要获取INI配置的实例列表
	default List<DeployEp> getRedeployEpListForGetIniInRaft() {
		// Only rebuild (3) and conversion (4) instances are selected here.
		List<DeployEp> epList = new ArrayList<DeployEp>(8);
		for (DeployRaft raft : this.getRaftList()) {
			if (raft.getOperation() == 3 ||
					raft.getOperation() == 4) {
				epList.addAll(raft.getEpList());
			}
		}
		
		return epList;
	}
	
	//获取RAFT组内需要配置归档的实例列表
	default List<DeployEp> getRedeployEpListForConfigArchInRaft() {
		List<DeployEp> epList = new ArrayList<DeployEp>(8);
		for (DeployRaft raft : this.getRaftList()) {
			// SP groups have no archive setup. Upgrade groups add their existing instance too,
			// because that single instance becomes a RAFT member alongside the new ones.
			if (raft.getEpType() == DeployEp.EpType.SP) continue;
			if (raft.getOperation() == 1) {
				epList.addAll(raft.getEpList());
			} 
			if (raft.getOperation() == 5) {
				epList.addAll(raft.getAddEpList());
			} else if (raft.getOperation() == 6) {
				epList.addAll(raft.getExistEpList());
				epList.addAll(raft.getAddEpList());
			}
		}
		
		return epList;
	}
	
	//获取初始化参数
	default List<String[]> getInitParamKeyValues() {
		//若不是相同实例参数
		if (!((DeployMetaData)this).isSameInitParam()) return null;
		
		//对于相同的实例参数, 直接取第一个实例的信息即可
		for (DeployRaft raft : this.getRaftList()) {
			// When instances share init parameters, the first group in list order with operation
			// 1, 3, 4, 5 or 6 supplies its first instance's values; an adjust without adds falls
			// back to its first deleted instance, and groups with 2 or 7 are skipped. Null is
			// returned when parameters differ or no such group exists.
			if (raft.getOperation() == 1) {
				return raft.getEpList().get(0).getDeployDbInitParam().getKeyValues(false);
			} 
			if (raft.getOperation() == 5) {
				List<DeployEp> addEpList = raft.getAddEpList();
				if (CMiscUtil.isNotEmpty(addEpList)) {
					return addEpList.get(0).getDeployDbInitParam().getKeyValues(false);
				} else {
					List<DeployEp> delEpList = raft.getDelEpList();
					if (CMiscUtil.isNotEmpty(delEpList)) {
						return delEpList.get(0).getDeployDbInitParam().getKeyValues(false);
					}
				}
			} else if (raft.getOperation() == 6) {
				return raft.getAddEpList().get(0).getDeployDbInitParam().getKeyValues(false);
			} else if (raft.getOperation() == 4 || raft.getOperation() == 3) {
				return raft.getEpList().get(0).getDeployDbInitParam().getKeyValues(false);
			}
		}
		
		return null;
	}
	
	
	//检查同一raft组内实例RAFT_SELF_ID是否存在相同
	default void checkRaftSelfId() throws RuntimeException {
		// Only groups that gain members (1, 5, 6), excluding SP, are checked.
		for (DeployRaft raft : this.getRaftList()) {
			if (!(raft.getOperation() == 1) && 
					!(raft.getOperation() == 5) && 
					!(raft.getOperation() == 6)) {
				continue;
			}
			if (raft.getEpType() == DeployEp.EpType.SP) continue;
			
			Map<Integer, String> raftSelfIdMap = new HashMap<Integer, String>(4);  //key: raftSelfId, value: instName
			List<DeployEp> needCheckEpList = new ArrayList<DeployEp>(3);
			
			if (raft.getOperation() == 1) {
				needCheckEpList.addAll(raft.getEpList());
			} 
			else if (raft.getOperation() == 5) {
				for (DeployEp existEp : raft.getExistEpList()) {
					// Existing members' ids are reserved first, so new ids are checked against
					// them as well as against each other; a new group only checks among its own
					// instances.
					raftSelfIdMap.put(((RedeployEpUseRaft)existEp).getRaftSelfId(), existEp.getInstName());
				}
				needCheckEpList.addAll(raft.getAddEpList());
			} else if (raft.getOperation() == 6) {
				for (DeployEp existEp : raft.getExistEpList()) {
					raftSelfIdMap.put(((RedeployEpUseRaft)existEp).getRaftSelfId(), existEp.getInstName());
				}
				needCheckEpList.addAll(raft.getAddEpList());
			} 
			
			for (DeployEp ep : needCheckEpList) {
				// New instances' ids are read from their DmArchIni. Example: existing B has id 1
				// and added C also has 1, which throws "同一RAFT组内副本(B与C)存在相同的RAFT_SELF_ID: 1".
				int id = ep.getDmArchIni().getRaftSelfId();
				if (raftSelfIdMap.containsKey(id)) {
					throw new RuntimeException(CStringUtil.format("同一RAFT组内副本(%s与%s)存在相同的%s: %s", 
							raftSelfIdMap.get(id), ep.getInstName(), "RAFT_SELF_ID", id));
				}
				raftSelfIdMap.put(id, ep.getInstName());
			}
		}
	}
	
	//配置新增副本时的Raft_Vote_Interval 和 Raft_Self_Id
	default void configDefaultRaftVoteInterval() {
		// Fills missing vote intervals and self ids for groups that gain members (1, 5, 6),
		// excluding SP, so it should run before the archive node lists are built from those ids.
		for (DeployRaft raft : getRaftList()) {
			if (!(raft.getOperation() == 1) &&
					!(raft.getOperation() == 5) &&
					!(raft.getOperation() == 6)) {
				continue;
			}
			if (raft.getEpType() == DeployEp.EpType.SP) continue;
			
			Set<Integer> raftVoteIntervalSet = new HashSet<Integer>(); //存放已占用的raftVoteInterval集合
			Set<Integer> raftSelfIdSet = new HashSet<Integer>(); //存放已占用的raftSelfId集合
			List<RedeployEpUseRaft> needConfigEpList = new ArrayList<RedeployEpUseRaft>(); //存放需要配置的副本
			if (raft.getOperation() == 1) {
				for (DeployEp addEp : raft.getEpList()) {
					needConfigEpList.add((RedeployEpUseRaft)addEp);
				}
			} 
			else if (raft.getOperation() == 5) {
				// In an adjust, existing members are never reconfigured; their values only mark
				// those numbers as taken.
				for (DeployEp existEp : raft.getExistEpList()) {
					DmArchIni archIni = existEp.getDmArchIni();
					raftVoteIntervalSet.add(archIni.getRaftVoteInterval());
					raftSelfIdSet.add(archIni.getRaftSelfId());
				}
				for (DeployEp addEp : raft.getAddEpList()) {
					needConfigEpList.add((RedeployEpUseRaft)addEp);
				}
			} 
			else if (raft.getOperation() == 6) {
				// In an upgrade, the existing single instance is configured too, since it joins
				// the new group.
				for (DeployEp existEp : raft.getExistEpList()) {
					needConfigEpList.add((RedeployEpUseRaft)existEp);
				}
				for (DeployEp addEp : raft.getAddEpList()) {
					needConfigEpList.add((RedeployEpUseRaft)addEp);
				}
			} 

			//自增ID需要从小到大配置 
			needConfigEpList.sort(RedeployEpUseRaft.DEFAULT_COMPARATOR);
			// The first pass reserves every value already set (an interval > 0, or an id >= 0, so
			// 0 is a valid id), so a generated value cannot collide with a preset one found later
			// in the list.
			for (RedeployEpUseRaft ep : needConfigEpList) {
				if (ep.getRaftVoteInterval() > 0) {
					raftVoteIntervalSet.add(ep.getRaftVoteInterval());
				}
				if (ep.getRaftSelfId() >= 0) {
					raftSelfIdSet.add(ep.getRaftSelfId());
				}
			}
			// The second pass gives each unset instance a value not yet in the occupied set and
			// adds it to the set at once, so two instances in one group never receive the same
			// generated value.
			for (RedeployEpUseRaft ep : needConfigEpList) {
				if (ep.getRaftVoteInterval() <= 0) {
					int raftVoteInterval = CMiscUtil.generateInteger(1000, 1000, raftVoteIntervalSet, 60000);
					raftVoteIntervalSet.add(raftVoteInterval);
					ep.setRaftVoteInterval(raftVoteInterval);
				}
				if (ep.getRaftSelfId() < 0) {
					int raftSelfId = CMiscUtil.generateInteger(0, 1, raftSelfIdSet, 31);
					raftSelfIdSet.add(raftSelfId);
					ep.setRaftSelfId(raftSelfId);
				}
			}
		}
	}
	
	
	default void configDmArchIniForAddEpInRaft() {
		// Rewrites only the new instances' archive settings: a local node, then one node per
		// existing member, then one per other new member. Clearing the node list first means
		// repeated calls rebuild rather than append.
		for (DeployRaft raft : this.getRaftList()) {
			if (!(raft.getOperation() == 1) &&
					!(raft.getOperation() == 5) &&
					!(raft.getOperation() == 6)) {
				continue;
			}
			if (raft.getEpType() == DeployEp.EpType.SP) continue;
			
			List<DeployEp> addEpList = null;
			String archType = null;
			
			if (raft.getOperation() == 1) {
				addEpList = raft.getEpList();
				archType = "RAFT";
			} 
			else if (raft.getOperation() == 5) {
				addEpList = raft.getAddEpList();
				// In an adjust, new members are listed to each other as LEARNER, while existing
				// members are always listed as RAFT.
				archType = "LEARNER";
			} else if (raft.getOperation() == 6) {
				addEpList = raft.getAddEpList();
				archType = "RAFT";
			}
			
			for (DeployEp addEp : addEpList) {
				DmArchIni dmArchIni = addEp.getDmArchIni();
				dmArchIni.setArchType("LOCAL"); //ARCH_TYPE
				dmArchIni.setNodeName("ARCHIVE_LOCAL1"); //节点名称
				if (dmArchIni.isDefaultArchPath()) {
					dmArchIni.setArchDest(addEp.getDefaultArchDest()); //ARCH_DEST
				}
				dmArchIni.getArchIniNodeList().clear();
				// The ARCHIVE_RAFT counter runs across both loops. Example: an adjust with
				// existing A, B, C adding D and E gives D nodes ARCHIVE_RAFT1–3 for A, B, C (RAFT)
				// and ARCHIVE_RAFT4 for E (LEARNER).
				int i = 1;
				for (DeployEp existEp : raft.getExistEpList()) {
					RedeployEpUseRaft redeployEp = (RedeployEpUseRaft)existEp;
					DmArchIniNode dmArchIniNode = new DmArchIniNode();
					dmArchIniNode.setNodeName("ARCHIVE_RAFT" + (i++)); //节点名称
					dmArchIniNode.setArchType("RAFT"); //ARCH_TYPE
					dmArchIniNode.setArchDest(redeployEp.getInstName()); //ARCH_DEST
					// Only MCOPY members carry a destination IP and port, and the key-value
					// methods emit those rows only when the IP is non-empty.
					if (redeployEp instanceof DeployMcopyEp) {
						dmArchIniNode.setArchDestIp(redeployEp.getDestIp()); //ARCH_DEST_IP
						dmArchIniNode.setArchDestPort(String.valueOf(redeployEp.getDestPort())); //ARCH_DEST_PORT
					}
					dmArchIniNode.setArchDestId(redeployEp.getRaftSelfId()); //ARCH_DEST_ID
					// Shadow members get no center id; the default value stays, which the
					// key-value methods skip unless it is above 0.
					if (!redeployEp.isShadow()) {
						dmArchIniNode.setArchCenterId(redeployEp.getSelfCenterId()); //ARCH_CENTER_ID
					}
					dmArchIni.getArchIniNodeList().add(dmArchIniNode);
				}
				
				for (DeployEp otherAddEp : addEpList) {
					if (addEp == otherAddEp) continue;
					//遍历所有要加入的副本
					RedeployEpUseRaft redeployEp = (RedeployEpUseRaft)otherAddEp;
					DmArchIniNode dmArchIniNode = new DmArchIniNode();
					dmArchIniNode.setNodeName("ARCHIVE_RAFT" + (i++)); //节点名称
					dmArchIniNode.setArchType(archType); //ARCH_TYPE
					dmArchIniNode.setArchDest(redeployEp.getInstName()); //ARCH_DEST
					if (redeployEp instanceof DeployMcopyEp) {
						dmArchIniNode.setArchDestIp(redeployEp.getDestIp()); //ARCH_DEST_IP
						dmArchIniNode.setArchDestPort(String.valueOf(redeployEp.getDestPort())); //ARCH_DEST_PORT
					}
					dmArchIniNode.setArchDestId(redeployEp.getRaftSelfId()); //ARCH_DEST_ID
					if (!redeployEp.isShadow()) { //影实例不需要ARCH_CENTER_ID
						dmArchIniNode.setArchCenterId(redeployEp.getSelfCenterId()); //ARCH_CENTER_ID
					}
					dmArchIni.getArchIniNodeList().add(dmArchIniNode);
				}
			}
		}
	}
	
	
	//新增副本实例的归档配置参数
	default List<String[]> getDmArchIniKeyValuesForAddEpInRaft(DeployEp ep) {
		// Produces two-element key/value rows and one-element "[nodeName]" section rows: global
		// RAFT settings first, then the local archive rows, then each node's section. SP instances
		// get an empty list.
		List<String[]> paramList = new ArrayList<String[]>();
		if (ep.getEpType() == DeployEp.EpType.SP) return paramList;
		DmArchIni dmArchIni = ep.getDmArchIni();
		paramList.add(new String[]{"XMAL_HB_INTERVAL", String.valueOf(dmArchIni.getXmalHbInterval())}); //XMAL_HB_INTERVAL
		paramList.add(new String[]{"RAFT_HB_INTERVAL", String.valueOf(dmArchIni.getRaftHbInterval())}); //RAFT_HB_INTERVAL
		paramList.add(new String[]{"RAFT_VOTE_INTERVAL", String.valueOf(dmArchIni.getRaftVoteInterval())}); //RAFT_VOTE_INTERVAL
		paramList.add(new String[]{"RAFT_SELF_ID", String.valueOf(dmArchIni.getRaftSelfId())}); //RAFT_SELF_ID
		if (ep.getEpType() == DeployEp.EpType.MCOPY) {
			paramList.add(new String[]{"XMAL_IP", ((DeployMcopyEp)ep).getXmalIp()}); //XMAL_IP
			paramList.add(new String[]{"XMAL_PORT", String.valueOf(((DeployMcopyEp)ep).getXmalPort())});  //XMAL_PORT
		}
		if (dmArchIni.getSelfCenterId() > 0 && !((RedeployEpUseRaft)ep).isShadow()) { //影子库无需配置
			paramList.add(new String[]{"SELF_CENTER_ID", String.valueOf(dmArchIni.getSelfCenterId())}); //SELF_CENTER_ID
		}
		// ep must already belong to a group via getDeployRaft; an adjust marks the new member as a
		// learner.
		if (((RedeployEpUseRaft)ep).getDeployRaft().getOperation() == 5) { //调整时, 新增副本一定是LEARNER
			paramList.add(new String[]{"RAFT_LEARNER", String.valueOf(1)}); //RAFT_LEARNER
		}
		paramList.add(new String[]{"ARCH_RESERVE_TIME", String.valueOf(dmArchIni.getArchReserveTime())}); //RESERVE_TIME
		paramList.addAll(dmArchIni.getLocalDmArchIniKeyValues()); //配置LOCAL归档
		List<DmArchIniNode> dmArchIniNodes = dmArchIni.getArchIniNodeList();
		for (int i = 0; i < dmArchIniNodes.size(); ++i) {
			DmArchIniNode dmArchIniNode = dmArchIniNodes.get(i);
			paramList.add(new String[] {"[" + dmArchIniNode.getNodeName() + "]"});
			paramList.add(new String[]{"ARCH_TYPE", dmArchIniNode.getArchType()});
			paramList.add(new String[]{"ARCH_DEST", dmArchIniNode.getArchDest()});
			if (CStringUtil.isNotEmpty(dmArchIniNode.getArchDestIp())) {
				paramList.add(new String[]{"ARCH_DEST_IP", dmArchIniNode.getArchDestIp()});
				paramList.add(new String[]{"ARCH_DEST_PORT", dmArchIniNode.getArchDestPort()});
			}
			// A negative destination id, meaning none was assigned, is left out, and a center id
			// is written only when above 0.
			if (dmArchIniNode.getArchDestId() > -1) {
				paramList.add(new String[]{"ARCH_DEST_ID", String.valueOf(dmArchIniNode.getArchDestId())});
			}
			if (dmArchIniNode.getArchCenterId() > 0) {
				paramList.add(new String[]{"ARCH_CENTER_ID", String.valueOf(dmArchIniNode.getArchCenterId())});
			}
			
		}
		return paramList;
	}
	
	default void configDmArchIniForShadowEpInAdjustRaft() {
		// In an adjust, each existing shadow member that is not being deleted gets its archive
		// rebuilt to point at the surviving members and the new ones; deletions are matched by
		// instance name.
		for (DeployRaft raft : this.getRaftList()) {
			if (!(raft.getOperation() == 5)) {
				continue;
			}
			if (raft.getEpType() == DeployEp.EpType.SP) continue;
			
			List<DeployEp> existEpList = raft.getExistEpList();
			List<DeployEp> addEpList = raft.getAddEpList();
			List<DeployEp> delEpList = raft.getDelEpList();
			
			for (DeployEp existEp : raft.getExistEpList()) {
				//原有集群实例中影子库副本的归档需要更新
				if (!((RedeployEpUseRaft)existEp).isShadow()) continue;
				if (!CMiscUtil.existObj(delEpList, (delEp) -> CStringUtil.equals(existEp.getInstName(), delEp.getInstName()))) {
					DmArchIni dmArchIni = existEp.getDmArchIni();
					dmArchIni.setArchType("LOCAL"); //ARCH_TYPE
					dmArchIni.setNodeName("ARCHIVE_LOCAL1"); //节点名称
					if (dmArchIni.isDefaultArchPath()) {
						dmArchIni.setArchDest(existEp.getDefaultArchDest()); //ARCH_DEST
					}
					dmArchIni.getArchIniNodeList().clear();
					int i = 1;
					for (DeployEp otherExistEp : existEpList) {
						//遍历原有副本
						if (existEp == otherExistEp || CMiscUtil.existObj(delEpList, (delEp) -> CStringUtil.equals(otherExistEp.getInstName(), delEp.getInstName()))) { //去除自身以及需要删除的副本归档配置
							continue;
						}
						RedeployEpUseRaft redeployEp = (RedeployEpUseRaft)otherExistEp;
						DmArchIniNode dmArchIniNode = new DmArchIniNode();
						dmArchIniNode.setNodeName("ARCHIVE_RAFT" + (i++)); //节点名称
						dmArchIniNode.setArchType("RAFT"); //ARCH_TYPE
						dmArchIniNode.setArchDest(redeployEp.getInstName()); //ARCH_DEST
						if (redeployEp instanceof DeployMcopyEp) {
							dmArchIniNode.setArchDestIp(redeployEp.getDestIp()); //ARCH_DEST_IP
							dmArchIniNode.setArchDestPort(String.valueOf(redeployEp.getDestPort())); //ARCH_DEST_PORT
						}
						dmArchIniNode.setArchDestId(redeployEp.getRaftSelfId()); //ARCH_DEST_ID
						if (!redeployEp.isShadow()) {
							dmArchIniNode.setArchCenterId(redeployEp.getSelfCenterId()); //ARCH_CENTER_ID
						}
						dmArchIni.getArchIniNodeList().add(dmArchIniNode);
					}
					
					// The center id is set for every add without a shadow test, since the adjust
					// check refuses shadow adds; adds appear here as RAFT even though new members
					// list each other as LEARNER.
					for (DeployEp addEp : addEpList) {
						//遍历所有要加入的副本
						RedeployEpUseRaft redeployEp = (RedeployEpUseRaft)addEp;
						DmArchIniNode dmArchIniNode = new DmArchIniNode();
						dmArchIniNode.setNodeName("ARCHIVE_RAFT" + (i++)); //节点名称
						dmArchIniNode.setArchType("RAFT"); //ARCH_TYPE
						dmArchIniNode.setArchDest(redeployEp.getInstName()); //ARCH_DEST
						if (redeployEp instanceof DeployMcopyEp) {
							dmArchIniNode.setArchDestIp(redeployEp.getDestIp()); //ARCH_DEST_IP
							dmArchIniNode.setArchDestPort(String.valueOf(redeployEp.getDestPort())); //ARCH_DEST_PORT
						}
						dmArchIniNode.setArchDestId(redeployEp.getRaftSelfId()); //ARCH_DEST_ID
						dmArchIniNode.setArchCenterId(redeployEp.getSelfCenterId()); //ARCH_CENTER_ID
						dmArchIni.getArchIniNodeList().add(dmArchIniNode);
					}
				}
			}
		}
	}
	
	//调整时原有影子库副本的归档配置参数
	default List<String[]> getDmArchIniKeyValuesForShadowEpInAdjustRaft(DeployEp ep) {
		List<String[]> paramList = new ArrayList<String[]>();
		// Returns an empty list unless this is a redeploy and ep is a non-SP shadow instance;
		// otherwise the row layout matches the add-instance version, without RAFT_LEARNER.
		if (!((DeployMetaData) this).isRedeploy()) { return paramList; }
		if (!(ep instanceof RedeployEpUseRaft) || ep.getEpType() == DeployEp.EpType.SP || !((RedeployEpUseRaft) ep).isShadow()) {
			return paramList;
		}
		
		DmArchIni dmArchIni = ep.getDmArchIni();
		paramList.add(new String[]{"XMAL_HB_INTERVAL", String.valueOf(dmArchIni.getXmalHbInterval())}); //XMAL_HB_INTERVAL
		paramList.add(new String[]{"RAFT_HB_INTERVAL", String.valueOf(dmArchIni.getRaftHbInterval())}); //RAFT_HB_INTERVAL
		paramList.add(new String[]{"RAFT_VOTE_INTERVAL", String.valueOf(dmArchIni.getRaftVoteInterval())}); //RAFT_VOTE_INTERVAL
		paramList.add(new String[]{"RAFT_SELF_ID", String.valueOf(dmArchIni.getRaftSelfId())}); //RAFT_SELF_ID
		if (ep.getEpType() == DeployEp.EpType.MCOPY) {
			paramList.add(new String[]{"XMAL_IP", ((DeployMcopyEp)ep).getXmalIp()}); //XMAL_IP
			paramList.add(new String[]{"XMAL_PORT", String.valueOf(((DeployMcopyEp)ep).getXmalPort())});  //XMAL_PORT
		}
		if (dmArchIni.getSelfCenterId() > 0 && !((RedeployEpUseRaft)ep).isShadow()) { //影子库无需配置
			paramList.add(new String[]{"SELF_CENTER_ID", String.valueOf(dmArchIni.getSelfCenterId())}); //SELF_CENTER_ID
		}
		paramList.add(new String[]{"ARCH_RESERVE_TIME", String.valueOf(dmArchIni.getArchReserveTime())}); //RESERVE_TIME
		paramList.addAll(dmArchIni.getLocalDmArchIniKeyValues()); //配置LOCAL归档
		List<DmArchIniNode> dmArchIniNodes = dmArchIni.getArchIniNodeList();
		// Each node becomes a "[nodeName]" section followed by its ARCH_TYPE and ARCH_DEST rows,
		// and IP/port, destination id and center id rows only under the same conditions as the
		// add-instance version.
		for (int i = 0; i < dmArchIniNodes.size(); ++i) {
			DmArchIniNode dmArchIniNode = dmArchIniNodes.get(i);
			paramList.add(new String[] {"[" + dmArchIniNode.getNodeName() + "]"});
			paramList.add(new String[]{"ARCH_TYPE", dmArchIniNode.getArchType()});
			paramList.add(new String[]{"ARCH_DEST", dmArchIniNode.getArchDest()});
			if (CStringUtil.isNotEmpty(dmArchIniNode.getArchDestIp())) {
				paramList.add(new String[]{"ARCH_DEST_IP", dmArchIniNode.getArchDestIp()});
				paramList.add(new String[]{"ARCH_DEST_PORT", dmArchIniNode.getArchDestPort()});
			}
			if (dmArchIniNode.getArchDestId() > -1) {
				paramList.add(new String[]{"ARCH_DEST_ID", String.valueOf(dmArchIniNode.getArchDestId())});
			}
			if (dmArchIniNode.getArchCenterId() > 0) {
				paramList.add(new String[]{"ARCH_CENTER_ID", String.valueOf(dmArchIniNode.getArchCenterId())});
			}
			
		}
		return paramList;
	}
}
