/*
 * Holds the deploy metadata for a cluster built from MP, BP and SP eps, and turns the added eps
 * into raft groups. On a fresh deploy, group() splits the added eps by type, checks replica counts
 * and raft names, and rebuilds the deploy group list. createNewEp builds one ep at a time with a
 * generated name, ports chosen against those already used on the host, and a raft, then registers
 * it so the next call sees it. The add-server lookups, the MP ini rows and the arch config all
 * read the same added-ep and group lists and branch on isRedeploy. The reversal methods flip
 * tablespace moves, the district tree's operations and the tenants' user and raft sets in place,
 * swapping changed values with each item's source.
 */
package com.norrolix.agent.plugin.deploy.model.dpc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp.EpType;
import com.norrolix.agent.plugin.deploy.model.ClusterType;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.DeployRaftMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployUser;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup.GroupOperation;
import com.norrolix.agent.plugin.deploy.model.dpc.IDeployDomainOperation.DomainOperation;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.model.redeploy.ModifyMpIni;
import com.norrolix.agent.plugin.deploy.model.redeploy.Tablespace;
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
 * Raft and ep bookkeeping is inherited from DeployRaftMetaData. This subclass supplies the
 * MP/BP/SP ep types, the grouping rules and the ep factories through the overridden hooks.
 */
public class DeployDpcMetaData extends DeployRaftMetaData {
	
	private static final long serialVersionUID = 3477719469267825124L;

    /**
     * group() enforces this minimum and the next two. The SP minimum is checked only when bpAsBs
     * is false.
     */
    public static final int MIN_MP_NUMBER = 1;
    
    public static final int MIN_BP_NUMBER = 1;
    
    public static final int MIN_SP_NUMBER = 1;
    
    /**
     * group() checks against this limit the single MP raft plus every distinct SP and BP raft
     * name.
     */
    public static final int MAX_RAFT_NUMBER = 1024;
    
    /**
     * group() checks against this limit the sum of MP, SP and BP eps.
     */
    public static final int MAX_EP_NUMBER = 4096;

    /**
     * Set from the needCreateTs XML key. This class only stores and returns it.
     */
    private boolean needCreateTs = false;
    
    /**
     * When true, group() stops requiring any SP. The BP minimum still applies.
     */
    private boolean bpAsBs = false;
    
    /**
     * Holds BP raft names in the order createNewEp first met them. A raft's 1-based position here
     * is appended to the BP instance name prefix, so this class only ever appends to the list,
     * through addIfAbsent.
     */
    private List<String> bpRaftNames = new ArrayList<>();
    
    /**
     * Returned by getLeaderUrlList, so the SP URLs serve as the leader URLs. It stays null until
     * set.
     */
    private List<DeployDbUrl> spUrlList;
    
    private List<DeployDbUrl> mpUrlList;
    
    private String mpIniContent;
    
    private List<Tablespace> tablespaceList = new ArrayList<>();
    
    private ModifyMpIni modifyMpIni;
    
    /**
     * Root of the district → center → domain → ep tree that isModifyDCD searches and
     * reversalDistricts flips.
     */
    private List<DeployDpcDistrict> districts = new ArrayList<>(2);
    
    /**
     * Tenants whose user and raft sets reversalTenants swaps between the add, exist and delete
     * sides.
     */
    private List<DeployTenant> tenants = new ArrayList<>(2);

    protected DeployDpcMetaData() {
    }

    /**
     * The DPC deploy always starts with independent bin enabled, which the superclass constructor
     * does not set.
     */
    public DeployDpcMetaData(long deployId, ClusterType clusterType, boolean bRedeploy) {
        super(deployId, clusterType, bRedeploy);
        this.setIndependentBin(true);
    }

    @Override
    protected DeployDpcEpInitParam createDeployEpInitParam() {
        return new DeployDpcEpInitParam();
    }
    
    /**
     * On redeploy, only BP groups marked RAFT_NEW count. On a fresh deploy, the rafts come from
     * the BP eps themselves.
     */
    public List<DeployRaft> getBpRaftList(){
        if(this.isRedeploy()){
            return this.getDeployGroupList()
                    .stream()
                    .filter(raft -> raft.getEpType() == EpType.BP && raft.isOperation(GroupOperation.RAFT_NEW))
                    .collect(Collectors.toList());
        }else{
            List<DeployRaft> raftList = new ArrayList<>();
            for(DeployBP bp : getBpList()){
                // contains() keeps each raft once when several BP replicas share it, so the order
                // is that of each raft's first BP.
                if(!raftList.contains(bp.getDeployRaft())){
                    raftList.add(bp.getDeployRaft());
                }
            }
            return raftList;
        }
    }
    
    public List<String> getBpRaftNames() {
        return bpRaftNames;
    }

    /**
     * {@inheritDoc}
     * 
     * <pre>
     * 重写此方法，实现同组Mp、Bp、Sp的规则
     * 
     * 1. MP至少需要1个，最多9个副本，多副本时副本数须为奇数。
     * 2. 当bpAsBs值为false时，至少需要1个SP；SP的RAFT组暂不支持多副本。
     * 3. 至少需要1个BP；每个BP RAFT组最多9个副本，多副本时副本数须为奇数。
     * 4. SP和BP的RAFT组及组名不能为空，且SP与BP的RAFT组不能同名。
     * 5. RAFT组总数量不能超过1024。
     * 6. MP，SP和BP的实例个数总和不能超过4096。
     * </pre>
     */
	@Override
	public void group() throws Exception {
		// Grouping runs only for a fresh deploy. On redeploy, the group list is kept as it stands.
		if (this.isRedeploy()) {
			return;
		}
		List<DeployDpcEp> mpList = new ArrayList<DeployDpcEp>();
		List<DeployDpcEp> spList = new ArrayList<DeployDpcEp>();
		List<DeployDpcEp> bpList = new ArrayList<DeployDpcEp>();

		Map<String, List<DeployDpcEp>> raftMapBP = new HashMap<>();
		Map<String, List<DeployDpcEp>> raftMapSP = new HashMap<>();

		// The list is rebuilt from scratch, so any group added earlier (for example by
		// createNewEp) is replaced by new DeployRaft objects built from the add list.
		this.getDeployGroupList().clear();

		for (DeployRaftEp tmpEp : this.getAddEps()) {
		    DeployDpcEp addEp = null;
			switch (tmpEp.getEpType()) {
			case MP:
				addEp = (DeployDpcEp) tmpEp;
				mpList.add(addEp);
				break;
			case BP:
				addEp = (DeployDpcEp) tmpEp;
				bpList.add(addEp);
				
				// A BP must arrive with a raft object carrying a non-empty name, since that name
				// is the key for grouping replicas.
				if (addEp.getDeployRaft() == null) {
					throw new Exception("BP" + addEp.getInstName() + "的RAFT组不能为空!");
				}
				String bpRaftName = addEp.getDeployRaft().getName();
				if (CStringUtil.isEmpty(bpRaftName)) {
					throw new Exception("BP" + addEp.getInstName() + "的RAFT组的组名不能为空!");
				}
				// Each type checks the other type's map as it goes, so a shared name is caught
				// whichever ep comes first. The message names the first ep already in the clashing
				// group.
				if (CMiscUtil.isNotEmpty(raftMapSP.get(bpRaftName))) {
					throw new Exception("BP" + addEp.getInstName() + "的RAFT组的组名与SP"
							+ raftMapSP.get(bpRaftName).get(0).getInstName() + "的RAFT组同名!");
				}
				// getOrDefault followed by put both creates the list for a new name and appends to
				// an existing one.
				List<DeployDpcEp> raftBPList = raftMapBP.getOrDefault(bpRaftName, new ArrayList<>());
				raftBPList.add((DeployBP) addEp);
				raftMapBP.put(bpRaftName, raftBPList);
				break;
			case SP:
				addEp = (DeployDpcEp) tmpEp;
				spList.add(addEp);
				if (addEp.getDeployRaft() == null) {
					throw new Exception("SP" + addEp.getInstName() + "的RAFT组不能为空!");
				}
				String spRaftName = addEp.getDeployRaft().getName();
				if (CStringUtil.isEmpty(spRaftName)) {
					throw new Exception("SP" + addEp.getInstName() + "的RAFT组的组名不能为空!");
				}
				// Mirror of the BP check: an SP raft name already used by a BP group is rejected.
				if (CMiscUtil.isNotEmpty(raftMapBP.get(spRaftName))) {
					throw new Exception("SP" + addEp.getInstName() + "的RAFT组的组名与BP"
							+ raftMapBP.get(spRaftName).get(0).getInstName() + "的RAFT组同名!");
				}
				List<DeployDpcEp> raftSPList = raftMapSP.getOrDefault(spRaftName, new ArrayList<>());
				raftSPList.add((DeploySP) addEp);
				raftMapSP.put(spRaftName, raftSPList);
                break;
            default:
                throw new Exception("请配置实例" + tmpEp.getInstName() + "的类型!");
            }
        }

        // MP replica rules: at least MIN_MP_NUMBER, at most 9, and an odd count once there is more
        // than one. For example, 1, 3 and 5 pass, while 2 or 4 throw.
        if (mpList.size() < MIN_MP_NUMBER) {
            throw new Exception("至少需要配置" + MIN_MP_NUMBER + "个MP!");
        }
        if (mpList.size() > 9) {
            throw new Exception("MP最多只能配置9个副本!");
        }
		if (mpList.size() > 1 && mpList.size() % 2 == 0) {
			throw new Exception("MP存在多副本，但副本数为" + mpList.size() + ",不为奇数!");
		}

		// The eps are sorted before they are added and before configRaftSelfId, so the raft member
		// order and self ids follow COMPARATOR_RAFTEP rather than the add order.
		mpList.sort(DeployDpcEp.COMPARATOR_RAFTEP);
		// All MPs share one raft with this fixed name, the same name createNewEp assigns to every
		// MP.
		DeployRaft mpRaft = new DeployRaft("MP_RAFT");
		this.getDeployGroupList().add(mpRaft);
		mpList.forEach(mp -> mpRaft.addAddEp(mp));
		// If a later check throws, the MP raft already added here stays in the group list.
		this.configRaftSelfId(mpList);

		if (!this.isBpAsBs() && spList.size() < MIN_SP_NUMBER) {
			throw new Exception("当bpAsBs值为" + this.isBpAsBs() + "时，至少需要配置" + MIN_SP_NUMBER + "个SP!");
		}

		if (bpList.size() < MIN_BP_NUMBER) {
			throw new Exception("至少需要配置" + MIN_BP_NUMBER + "个BP!");
		}

		// The leading 1 is the MP raft. For example, 3 SP names and 5 BP names count as 9 rafts.
		if (1 + raftMapSP.size() + raftMapBP.size() > MAX_RAFT_NUMBER) {
			throw new Exception("RAFT组总个数不能超过" + MAX_RAFT_NUMBER + "个!");
		}
		if (mpList.size() + spList.size() + bpList.size() > MAX_EP_NUMBER) {
			throw new Exception("MP,SP,BP总个数不能超过" + MAX_EP_NUMBER + "个!");
		}

		// SP groups hold exactly one ep, so they get no sorting and no configRaftSelfId call.
		for (Entry<String, List<DeployDpcEp>> entry : raftMapSP.entrySet()) {
			DeployRaft spRaft = new DeployRaft(entry.getKey());
			List<DeployDpcEp> spDmEpList = entry.getValue();
			if (spDmEpList.size() > 1) {
				throw new Exception("SP暂不支持多副本，SP RAFT组" + spRaft.getName() + "存在多副本!");
			}
			this.getDeployGroupList().add(spRaft);
			spDmEpList.forEach(sp -> spRaft.addAddEp(sp));
		}

		for (Entry<String, List<DeployDpcEp>> entry : raftMapBP.entrySet()) {
			DeployRaft bpRaft = new DeployRaft(entry.getKey());
			List<DeployDpcEp> dpcEpList = entry.getValue();
			// BP groups follow the same 9-replica and odd-count rules as the MP raft, checked per
			// raft name.
			if (dpcEpList.size() > 9) {
				throw new Exception("BP RAFT组" + bpRaft.getName() + "最多只能配置9个副本!");
			}
			if (dpcEpList.size() > 1 && dpcEpList.size() % 2 == 0) {
				throw new Exception("BP RAFT组" + bpRaft.getName() + "存在多副本，但副本数为" + dpcEpList.size() + ",不为奇数!");
			}
			this.getDeployGroupList().add(bpRaft);
			dpcEpList.sort(DeployDpcEp.COMPARATOR_RAFTEP);
			dpcEpList.forEach(bp -> {
				// The BP group list carried on an ep's own raft object is copied to the new raft.
				// If several replicas carry a non-empty one, the last in sorted order wins.
				if (bp.getDeployRaft().getBpGroupList().size() != 0) {
					bpRaft.setBpGroupList(bp.getDeployRaft().getBpGroupList());
				}
				bpRaft.addAddEp(bp);
			});
			this.configRaftSelfId(dpcEpList);
		}

		// The final sort fixes the group order regardless of the HashMap iteration order used
		// above.
		this.getDeployGroupList().sort(DeployRaft.DEFAULT_COMPARATOR);

	}

    /**
     * SP eps get no archive config. MP and BP eps get a local arch node plus their raft peers.
     */
    @Override
    protected void configDmArchIni(DeployDmServer deployEp) {
        if(deployEp.isEpType(EpType.SP)) {
            return;
        }
        
        this.configLocalArchNode(deployEp);
        if(!this.isRedeploy()) {
            // On a fresh deploy, the peers are the ep's raft add list as built by group() or
            // createNewEp.
            this.configRaftArchNodeList((DeployDpcEp) deployEp, ((DeployDpcEp) deployEp).getDeployRaft().getAddEpList());
        }else {
            this.configRaftArchNodeListRedeploy((DeployDpcEp) deployEp);
        }
    }	
	
	/**
	 * Builds three rows per MP: a one-element section header "[instName]", then MP_HOST with the
	 * inner IP and MP_PORT with the MP port, each followed by its description. Two MPs give six
	 * rows.
	 */
	public List<String[]> genMpIniKeyValues() {
		List<DeployMP> mpEpList = this.getMpList();
		List<String[]> dmIniValues = new ArrayList<String[]>();
		for (DeployMP mpEp : mpEpList) {
			dmIniValues.add(new String[] { "[" + mpEp.getInstName() + "]" });
			dmIniValues.add(new String[] { "MP_HOST", mpEp.getInnerIp(), "MP IP地址" });
			dmIniValues.add(new String[] { "MP_PORT", mpEp.getMpPort() + "", "MP监听端口" });
		}
		return dmIniValues;
	}
	
	public String getMpIniContent() {
		return this.mpIniContent;
	}

	public void setMpIniContent(String mpIniContent) {
		this.mpIniContent = mpIniContent;
	}
	
	public ModifyMpIni getModifyMpIni() {
        return this.modifyMpIni;
    }

    public void setModifyMpIni(ModifyMpIni modifyMpIni) {
        this.modifyMpIni = modifyMpIni;
    }
    
    public boolean isBpAsBs() {
        return this.bpAsBs;
    }

    @XmlSet(value = "bpAsBs")
    public void setBpAsBs(boolean bpAsBs) {
        this.bpAsBs = bpAsBs;
    }

    public boolean isNeedCreateTs() {
        return this.needCreateTs;
    }

    @XmlSet(value = "needCreateTs")
    public void setNeedCreateTs(boolean needCreateTs) {
        this.needCreateTs = needCreateTs;
    }
    
    public List<Tablespace> getTablespaceList() {
        return this.tablespaceList;
    }

    public void setTablespaceList(List<Tablespace> tablespaceList) {
        this.tablespaceList = tablespaceList;
    }
    
    public List<DeployDpcDistrict> getDistricts() {
        return this.districts;
    }
    
    public void setDistricts(List<DeployDpcDistrict> districts) {
        this.districts = districts;
    }

    public List<DeployTenant> getTenants() {
        return this.tenants;
    }
    
    public void setTenants(List<DeployTenant> tenants) {
        this.tenants = tenants;
    }
    
    /**
     * Searches the tree depth-first and returns true at the first district, center, domain or ep
     * reporting isOperated. With no districts, it returns false.
     */
    public boolean isModifyDCD() {
        if(CMiscUtil.isEmpty(this.districts)) {
            return false;
        }
        
        for(DeployDpcDistrict deployDistrict : districts) {
            if(deployDistrict.isOperated()) {
                return true;
            }
            for(DeployDpcCenter deployCenter : deployDistrict.getCenters()) {
                if(deployCenter.isOperated()) {
                    return true;
                }
                for(DeployDpcDomain deployDomain : deployCenter.getDomains()) {
                    if(deployDomain.isOperated()) {
                        return true;
                    }
                    for(DeployDpcEp deployEp : deployDomain.getEps()) {
                        if(deployEp.isOperated()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * On a fresh deploy, every added ep counts. On redeploy, only the add lists of groups marked
     * new, adjusted or upgraded count.
     */
    @Override
    public List<DeployDpcEp> getAddDmServers() {
        if(!this.isRedeploy()) {
            return this.addEpList.stream().map(ep -> (DeployDpcEp) ep).collect(Collectors.toList());
        }
        
        return this.getDeployGroupList()
                .stream()
                .filter(raft -> raft.isAnyOperation(GroupOperation.RAFT_NEW, GroupOperation.RAFT_ADJUST, GroupOperation.RAFT_UPGRADE))
                .flatMap(raft -> raft.getAddEpList().stream())
                .map(raftEp -> (DeployDpcEp) raftEp)
                .collect(Collectors.toList());
    }
    
    /**
     * Same selection as getAddDmServers(), narrowed to eps whose outer IP equals ip.
     */
    @Override
    public List<DeployDpcEp> getAddDmServers(String ip) {
        if(!this.isRedeploy()) {
            return this.addEpList.stream().filter(ep -> CStringUtil.equals(ep.getOuterIp(), ip)).map(ep -> (DeployDpcEp) ep).collect(Collectors.toList());
        }
        return this.getDeployGroupList()
                             .stream()
                             .filter(raft -> raft.isAnyOperation(GroupOperation.RAFT_NEW, GroupOperation.RAFT_ADJUST, GroupOperation.RAFT_UPGRADE))
                             .flatMap(raft -> raft.getAddEpList().stream())
                             .filter(ep -> CStringUtil.equals(ep.getOuterIp(), ip))
                             .map(raftEp -> (DeployDpcEp) raftEp)
                             .collect(Collectors.toList());
    }
    
    /**
     * Filters the added eps by type and keeps their order. The result is a fresh list, so changing
     * it leaves the add list as it was.
     */
    public List<DeployMP> getMpList() {
        List<DeployMP> mpList = new ArrayList<>();
        for(DeployRaftEp ep : this.getAddEps()) {
            if(ep.isEpType(EpType.MP)) {
                mpList.add((DeployMP) ep);
            }
        }
        return mpList;
    }
    
    public List<DeployBP> getBpList(){
        List<DeployBP> bpList = new ArrayList<>();
        for(DeployRaftEp ep : this.getAddEps()) {
            if(ep.isEpType(EpType.BP)) {
                bpList.add((DeployBP) ep);
            }
        }
        return bpList;
    }

    /**
     * Lets every name, raft and weight be generated, with a non-shadow ep.
     */
    @Override
    public DeployDpcEp createNewEp(DeployMainframe mainframe, EpType epType) {
        return this.createNewEp(mainframe, epType, null, null, 0, false);
    }

    /**
     * Empty raftName or instName values are generated. For MP, any raftName passed in is replaced
     * by MP_RAFT. The ep is appended to the add list at the end, so each call sees the names and
     * ports of earlier calls.
     */
    public DeployDpcEp createNewEp(DeployMainframe mainframe, EpType epType, String raftName, String instName,
            int weightInRaft, boolean isShadowDmServer) {
        // Instance names are collected across all added eps. Raft names are collected only from BP
        // and SP eps, because the MP raft name is fixed.
        Set<String> intanceNameSet = new HashSet<String>();
        Set<String> raftNameSet = new HashSet<String>();
        for (DeployRaftEp tmpDmEp : this.getAddEps()) {
            intanceNameSet.add(tmpDmEp.getInstName());
            if (tmpDmEp.isEpType(EpType.BP) || tmpDmEp.isEpType(EpType.SP)) {
                raftNameSet.add(tmpDmEp.getDeployRaft().getName());
            }
        }
        // Ports already used by added eps on the same outer IP, which generatePort is given to
        // avoid.
        Set<Integer> portSet = this.getAddEps(mainframe.getOuterIp()).stream()
                .flatMap(ep -> ep.getPorts().values().stream()).collect(Collectors.toSet());

        DeployDpcEpInitParam dpcEpInitParam = (DeployDpcEpInitParam) this.getDeployEpInitParam();
        if (epType == EpType.MP) {
            raftName = "MP_RAFT";
            if (CStringUtil.isEmpty(instName)) {
                Object[] ret = this.newEpName(dpcEpInitParam.getMpInstNamePrefix(), intanceNameSet, epType);
                instName = (String) ret[0];
                // The weight is the second element of newEpName's result, which is one more than
                // the number used in the name.
                weightInRaft = (Integer) ret[1];
            }
        } else if (epType == EpType.BP) {
            if (CStringUtil.isEmpty(raftName)) {
                raftName = CMiscUtil.generateName(null, dpcEpInitParam.getBpRaftNamePrefix(), 99, raftNameSet, false);
            }
            // The raft is registered before the name is built, so indexOf below never returns -1.
            // For example, with [R1, R2] and raftName R2, the prefix gets "2".
            CMiscUtil.addIfAbsent(bpRaftNames, raftName);
            if (CStringUtil.isEmpty(instName)) {
                Object[] ret = this.newEpName(dpcEpInitParam.getBpInstNamePrefix() + (bpRaftNames.indexOf(raftName) + 1),
                        intanceNameSet, epType);
                instName = (String) ret[0];
                weightInRaft = (Integer) ret[1];
            }
        } else if (epType == EpType.SP) {
            if (CStringUtil.isEmpty(instName)) {
                // SP keeps the weight it was called with (0 from the short overload), because only
                // the name from newEpName is used.
                instName = (String) this.newEpName(dpcEpInitParam.getSpInstNamePrefix(), intanceNameSet, epType)[0];
            }
            if (CStringUtil.isEmpty(raftName)) {
                raftName = CMiscUtil.generateName(null, dpcEpInitParam.getSpRaftNamePrefix(), 99, raftNameSet, false);
            }
        }
        DeployDpcEp ep = null;
        // MPs take an extra MP port. BPs and SPs take only an instance port and an AP port, each
        // from its own type's initial values.
        if (epType == EpType.MP) {
            ep = new DeployMP();
            ep.setInstPort(CMiscUtil.generatePort(dpcEpInitParam.getMpInitPort(), portSet, 65534));
            ep.setApPortNum(CMiscUtil.generatePort(dpcEpInitParam.getMpInitApPort(), portSet, 65534));
            ((DeployMP) ep).setMpPort(CMiscUtil.generatePort(dpcEpInitParam.getMpInitMpPort(), portSet, 65534));
        } else if (epType == EpType.BP) {
            ep = new DeployBP();
            ep.setInstPort(CMiscUtil.generatePort(dpcEpInitParam.getBpInitPort(), portSet, 65534));
            ep.setApPortNum(CMiscUtil.generatePort(dpcEpInitParam.getBpInitApPort(), portSet, 65534));
        } else if (epType == EpType.SP) {
            ep = new DeploySP();
            ep.setInstPort(CMiscUtil.generatePort(dpcEpInitParam.getSpInitPort(), portSet, 65534));
            ep.setApPortNum(CMiscUtil.generatePort(dpcEpInitParam.getSpInitApPort(), portSet, 65534));
        }

        // The name is trimmed before the lookup, and a raft with that name is created and appended
        // if the group list has none yet.
        final String newRaftName = CStringUtil.trimToEmpty(raftName);
        DeployRaft deployRaft = CMiscUtil.findFirstObj(this.getDeployGroupList(),
                raft -> CStringUtil.equals(newRaftName, raft.getName()));
        if (deployRaft == null) {
            deployRaft = new DeployRaft(newRaftName);
            this.getDeployGroupList().add(deployRaft);
        }
        deployRaft.addAddEp(ep);
        ep.setMetaData(this);
        ep.setInstName(instName);
        ep.setWeightInRaft(weightInRaft);
        ep.setShadow(isShadowDmServer);
        ep.setDeployMainframe(mainframe);
        ep.setInnerIp(mainframe.getInnerIp());

        // Adding the ep here is what puts it in later getAddEps results, the name sets and the
        // port sets.
        this.addAddEp(ep);
        return ep;
    }

    /**
     * SP names come from generateName with a bound of 99. MP and BP try prefix_ plus
     * nameWithLetter(1), (2), and so on until the name is unused. Other types get an empty name
     * and 0.
     */
    public Object[] newEpName(String instNamePrefix, Set<String> existNamePostfix, EpType epType) {
        if (epType == EpType.SP) {
            return new Object[] { CMiscUtil.generateName(null, instNamePrefix, 99, existNamePostfix, false), 0 };
        }

        String newName;
        if (epType == EpType.MP) {
            int subNumber = 1;
            // The post-increment leaves subNumber one past the number in the returned name. For
            // example, if names 1 and 2 are taken, name 3 is returned with 4.
            do {
                newName = instNamePrefix + '_' + CStringUtil.nameWithLetter(subNumber++);
            } while (existNamePostfix.contains(newName));
            return new Object[] { newName, subNumber };
        }

        if (epType == EpType.BP) {
            int subNumber = 1;
            do {
                newName = instNamePrefix + '_' + CStringUtil.nameWithLetter(subNumber++);
            } while (existNamePostfix.contains(newName));
            return new Object[] { newName, subNumber };
        }
        return new Object[] { "", 0 };
    }

    /**
     * Builds a bare ep of the given type with only metadata, mainframe and inner IP set. Name,
     * ports and raft are left for the caller.
     */
    @Override
    public DeployDpcEp createRedeployEp(DeployMainframe mainframe, EpType epType) {
        DeployDpcEp ep = null;
        if (epType == EpType.MP) {
            ep = new DeployMP();
        } else if (epType == EpType.BP) {
            ep = new DeployBP();
        } else if (epType == EpType.SP) {
            ep = new DeploySP();
        }
        ep.setMetaData(this);
        ep.setDeployMainframe(mainframe);
        ep.setInnerIp(mainframe.getInnerIp());
        return ep;
    }
    
    @Override
    public List<DeployDbUrl> getLeaderUrlList(){
        return this.getSpUrlList();
    }
    
    public List<DeployDbUrl> getSpUrlList() {
        return spUrlList;
    }

    public void setSpUrlList(List<DeployDbUrl> spUrlList) {
        this.spUrlList = spUrlList;
    }

    public List<DeployDbUrl> getMpUrlList() {
        return mpUrlList;
    }

    public void setMpUrlList(List<DeployDbUrl> mpUrlList) {
        this.mpUrlList = mpUrlList;
    }

    /**
     * Swaps each tablespace's from and to and flips its type. MOVE_AFTER_ADD becomes
     * MOVE_BEFORE_DELETE, and any other type becomes MOVE_AFTER_ADD.
     */
    public void reversalTablespaces() {
        for (Tablespace ts : this.getTablespaceList()) {
            ts.setType(ts.getType() == Tablespace.Type.MOVE_AFTER_ADD ? Tablespace.Type.MOVE_BEFORE_DELETE : Tablespace.Type.MOVE_AFTER_ADD);
            String tmp = ts.getFrom();
            ts.setFrom(ts.getTo());
            ts.setTo(tmp);
        }
    }
    
    /**
     * Reverses each node's operation, then swaps every changed name, desc, commit flag, mode or
     * priority with its source, so the item and its source trade values.
     */
    public void reversalDistricts() {
        // The delete list is read once, before any operation is reversed.
        List<DeployRaftEp> delEps = this.getDelEps(false);
        for(DeployDpcDistrict district : this.getDistricts()) {
            district.reversalOperation();
            if(district.getSource() != null) {
                if(!CStringUtil.equals(district.getName(), district.getSource().getName())) {
                    String name = district.getName();
                    district.setName(district.getSource().getName());
                    district.getSource().setName(name);
                }
                if(!CStringUtil.equals(district.getDesc(), district.getSource().getDesc())) {
                    String desc = district.getDesc();
                    district.setDesc(district.getSource().getDesc());
                    district.getSource().setDesc(desc);
                }
            }
            for(DeployDpcCenter center : district.getCenters()) {
                center.reversalOperation();
                if(center.getSource() != null) {
                    if(!CStringUtil.equals(center.getName(), center.getSource().getName())) {
                        String name = center.getName();
                        center.setName(center.getSource().getName());
                        center.getSource().setName(name);
                    }
                    if(!CStringUtil.equals(center.getDesc(), center.getSource().getDesc())) {
                        String desc = center.getDesc();
                        center.setDesc(center.getSource().getDesc());
                        center.getSource().setDesc(desc);
                    }
                    if(center.getCommitFlag() != center.getSource().getCommitFlag()) {
                        int commitFlag = center.getCommitFlag();
                        center.setCommitFlag(center.getSource().getCommitFlag());
                        center.getSource().setCommitFlag(commitFlag);
                    }
                }
                for(DeployDpcDomain domain : center.getDomains()) {
                    domain.reversalOperation();
                    if(domain.getSource() != null) {
                        if(!CStringUtil.equals(domain.getName(), domain.getSource().getName())) {
                            String name = domain.getName();
                            domain.setName(domain.getSource().getName());
                            domain.getSource().setName(name);
                        }
                        if(!CStringUtil.equals(domain.getDesc(), domain.getSource().getDesc())) {
                            String desc = domain.getDesc();
                            domain.setDesc(domain.getSource().getDesc());
                            domain.getSource().setDesc(desc);
                        }
                        if(domain.getMode() != domain.getSource().getMode()) {
                            int mode = domain.getMode();
                            domain.setMode(domain.getSource().getMode());
                            domain.getSource().setMode(mode);
                        }
                        if(domain.getPriority() != domain.getSource().getPriority()) {
                            int priority = domain.getPriority();
                            domain.setPriority(domain.getSource().getPriority());
                            domain.getSource().setPriority(priority);
                        }
                    }
                    // The loop runs over a copy of the domain's eps.
                    List<DeployDpcEp> eps = new ArrayList<>(domain.getEps());
                    for(DeployDpcEp dpcEp : eps) {
                        dpcEp.reversalOperation();
                        // An ep whose reversed operation is DELETE becomes AUTO_DELETE when an ep
                        // with the same instance name is in the delete list. Otherwise, only its
                        // priority is swapped with its source.
                        if(dpcEp.isOperation(DomainOperation.DELETE)) {
                            if(CMiscUtil.existObj(delEps, ep -> CStringUtil.equals(dpcEp.getInstName(), ep.getInstName()))) {
                                dpcEp.setOperation(DomainOperation.AUTO_DELETE);
                            }
                        }else if(dpcEp.getSource() != null) {
                            if(dpcEp.getPriority() != dpcEp.getSource().getPriority()) {
                                int priority = dpcEp.getPriority();
                                dpcEp.setPriority(dpcEp.getSource().getPriority());
                                dpcEp.getSource().setPriority(priority);
                            }
                        }
                    }
                }
            }
        }
        
        // Redeploy eps outside any domain are not reached by the tree walk, so their priority swap
        // happens here.
        for(DeployRaftEp raftEp : this.getRedeployEps()) {
            DeployDpcEp ep = (DeployDpcEp) raftEp;
            if(ep.getDomain() == null && ep.getSource() != null) {
                if(ep.getPriority() != ep.getSource().getPriority()) {
                    int priority = ep.getPriority();
                    ep.setPriority(ep.getSource().getPriority());
                    ep.getSource().setPriority(priority);
                }
            }
        }
    }
    
    /**
     * Mirrors each tenant's plan: a new tenant becomes a deletion, a deleted tenant becomes new,
     * and for any other tenant the added and removed users and rafts trade places.
     */
    public void reversalTenants() {
        for(DeployTenant tenant : this.getTenants()) {
            // The users and rafts that would have been added are recorded as existing and as to be
            // deleted, and the add lists are emptied.
            if(tenant.isOperation(GroupOperation.TENANT_NEW)) {
                tenant.setOperation(GroupOperation.TENANT_DEL);
                for(DeployUser user : tenant.getAddUsers()) {
                    tenant.addExistUser(user);
                    tenant.addDelUser(user);
                }
                tenant.getAddUsers().clear();
                
                for(DeployRaft raft : tenant.getAddRafts()) {
                    tenant.addExistRaft(raft);
                    tenant.addAutoDelRaft(raft);
                }
                tenant.getAddRafts().clear();
            }else if(tenant.isOperation(GroupOperation.TENANT_DEL)) {
                tenant.setOperation(GroupOperation.TENANT_NEW);
                for(DeployUser user : tenant.getDelUsers()) {
                    tenant.addAddUser(user);
                }
                tenant.getExistUsers().clear();
                tenant.getDelUsers().clear();
                
                for(DeployRaft raft : tenant.getAutoDelRafts()) {
                    tenant.addAddRaft(raft);
                }
                tenant.getExistRafts().clear();
                tenant.getAutoDelRafts().clear();
            }else {
                // Copies are taken before the lists are cleared and refilled. For example, exist
                // {a,b}, add {c}, del {b} become exist {a,c}, del {c}, add {b}.
                List<DeployUser> existUsers = new ArrayList<>(tenant.getExistUsers());
                List<DeployUser> addUsers = new ArrayList<>(tenant.getAddUsers());
                List<DeployUser> delUsers = new ArrayList<>(tenant.getDelUsers());
                tenant.getExistUsers().clear();
                tenant.getAddUsers().clear();
                tenant.getDelUsers().clear();
                for(DeployUser user : existUsers) {
                    if(!CMiscUtil.existObj(delUsers, o -> CStringUtil.equals(o.getName(), user.getName()))) {
                        tenant.addExistUser(user);
                    }
                }
                for(DeployUser user : addUsers) {
                    tenant.addExistUser(user);
                    tenant.addDelUser(user);
                }
                for(DeployUser user : delUsers) {
                    tenant.addAddUser(user);
                }
                
                List<DeployRaft> existRafts = new ArrayList<>(tenant.getExistRafts());
                List<DeployRaft> addRafts = new ArrayList<>(tenant.getAddRafts());
                List<DeployRaft> delRafts = new ArrayList<>(tenant.getAutoDelRafts());
                tenant.getExistRafts().clear();
                tenant.getAddRafts().clear();
                tenant.getAutoDelRafts().clear();
                for(DeployRaft raft : existRafts) {
                    if(!CMiscUtil.existObj(delRafts, o -> CStringUtil.equals(o.getName(), raft.getName()))) {
                        tenant.addExistRaft(raft);
                    }
                }
                for(DeployRaft raft : addRafts) {
                    tenant.addExistRaft(raft);
                    tenant.addAutoDelRaft(raft);
                }
                for(DeployRaft raft : delRafts) {
                    tenant.addAddRaft(raft);
                }
            }
        }
    }

    /**
     * Only ports that differ between baseEp and changeEp go into the list, so an unchanged port
     * keeps its ini value.
     */
    @Override
    public String modifyIniContentPortForRebuild(String iniContent, BaseDeployEp baseEp, BaseDeployEp changeEp) {
        List<String[]> iniParams = new ArrayList<>(2);
        if(baseEp.getInstPort() != changeEp.getInstPort()) {
            iniParams.add(INI.IniParam.getKV(INI.IniParam.PORT_NUM, changeEp.getInstPort()));
        }
        if(((DeployDpcEp)baseEp).getApPortNum() != ((DeployDpcEp)changeEp).getApPortNum()) {
            iniParams.add(INI.IniParam.getKV(INI.IniParam.AP_PORT_NUM, ((DeployDpcEp)changeEp).getApPortNum()));
        }
        // modifyIniParam runs even when neither port changed, in which case it gets an empty list.
        iniContent = CStringUtil.modifyIniParam(iniContent, iniParams);
        return iniContent;
    }
    
}
