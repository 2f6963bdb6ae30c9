/*
 * Groups the member servers and CSS monitors of one DSC cluster into a single virtual endpoint
 * that the redeploy code handles as one group. Its identity lives in the DSC metadata: the id is
 * the DCR config ini's oguid and the instance name is the metadata's deploy name. Members are kept
 * in four role lists (existing, added, deleted, operated); servers stay in this class and monitors
 * go to the DeployCssmRaft. Each add method links the member back to this group and registers its
 * mainframe with the metadata. getAllDmServerList merges the lists into the server set that
 * results from the planned changes.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.deploy.model.dsc.DeployCssmRaft;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDmCssMonitor;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeployDscVirtualEp extends DeployEp implements IRedeployGroup<BaseDeployEp> {

	private static final long serialVersionUID = -7519831374268976965L;

	/**
	 * Every identity getter and setter goes through this object, so it must be set before
	 * getInstName, setInstName, getId or setMetaData is called.
	 */
	private DeployDscMetaData dscMetaData;

	private DeployCssmRaft deployCssmRaft = new DeployCssmRaft();

	protected List<DeployDscEp> existEpList = new ArrayList<DeployDscEp>();

	protected List<DeployDscEp> addEpList = new ArrayList<DeployDscEp>();

	protected List<DeployDscEp> delEpList = new ArrayList<DeployDscEp>();

	protected List<DeployDscEp> operateEpList = new ArrayList<DeployDscEp>();

	private GroupOperation operation = GroupOperation.NULL;

	/**
	 * Leaves dscMetaData null; setDscMetaData must run before any identity call.
	 */
	protected DeployDscVirtualEp() {
	}

	public DeployDscVirtualEp(DeployDscMetaData dscMetaData) {
		this.dscMetaData = dscMetaData;
	}

	public DeployDscVirtualEp(String instName, List<? extends BaseDeployEp> epList, DeployMetaData parentMetaData) {
		// Created first because setInstName and the add calls below write into this metadata.
		this.dscMetaData = new DeployDscMetaData(this);
		setWatcher(new DeployWatcher());
		setInstName(instName);
		if (CMiscUtil.isNotEmpty(epList)) {
			// Each member is filed by its type: servers into addEpList, monitors into the raft.
			epList.forEach(ep -> addAddEp(ep));
		}
		// Runs after the members are added and also passes the parent metadata to the DSC
		// metadata.
		setMetaData(parentMetaData);
	}

	@Override
	public EpMode getEpMode() {
		return EpMode.DSC_VIRTUAL;
	}

	@Override
	public long getId() {
		return dscMetaData.getDmDcrCfgIni().getDcrOguid();
	}

	@Override
	public void setId(long id) {
		// The id is cast to int, so values outside the int range are truncated.
		dscMetaData.getDmDcrCfgIni().setDcrOguid((int) id);
	}

	@Override
	public String getInstName() {
		return dscMetaData.getDeployName();
	}

	@Override
	public void setInstName(String instName) {
		dscMetaData.setDeployName(instName);
	}

	@Override
	public String getDestName() {
		// Joins the names of the resulting servers with "/", e.g. servers DSC0 and DSC1 give
		// "DSC0/DSC1".
		return CStringUtil.join(getAllDmServerList().stream().map(ep -> ep.getInstName()).toArray(), "/");
	}

	@Override
	public String toString() {
		return getDestName();
	}

	public DeployDscMetaData getDscMetaData() {
		return dscMetaData;
	}

	public void setDscMetaData(DeployDscMetaData dscMetaData) {
		// Links the new metadata back to this group so both sides point at each other.
		if (dscMetaData != null) {
			dscMetaData.setDeployDscVirtualEp(this);
		}
		this.dscMetaData = dscMetaData;
	}

	@Override
	public void setMetaData(AbstractDeployMetaData metaData) {
		super.setMetaData(metaData);
		// The metadata must be a DeployMetaData; any other subtype fails the cast with a
		// ClassCastException.
		dscMetaData.setParentMetaData((DeployMetaData) metaData);
	}

	public DeployCssmRaft getDeployCssmRaft() {
		return deployCssmRaft;
	}

	@Override
	public Map<String, String> getIniValueMap() {
		// Needs at least one added server; with an empty add list get(0) throws an
		// IndexOutOfBoundsException.
		return getAddDmServerList().get(0).getIniValueMap();
	}

	@Override
	public String getGroupName() {
		return getInstName();
	}

	@Override
	public GroupOperation getOperation() {
		return operation;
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
	public List<BaseDeployEp> getExistEpList() {
		// Servers come first, then monitors from the raft.
		List<BaseDeployEp> epList = new ArrayList<BaseDeployEp>();
		epList.addAll(getExistDmServerList());
		epList.addAll(getExistMonList());
		return epList;
	}

	public List<DeployDscEp> getExistDmServerList() {
		// Returns a copy, so changing the result does not change the group.
		return new ArrayList<DeployDscEp>(existEpList);
	}

	public List<DeployDmCssMonitor> getExistMonList() {
		return deployCssmRaft.getExistEpList();
	}

	@Override
	public void addExistEp(BaseDeployEp ep) {
		// A member that is neither a server nor a monitor lands in no list, though its mainframe
		// is still registered below.
		if (ep instanceof DeployDscEp) {
			((DeployDscEp) ep).setVirtualEp(this);
			existEpList.add((DeployDscEp) ep);
		} else if (ep instanceof DeployDmCssMonitor) {
			((DeployDmCssMonitor) ep).setDscVirtualEp(this);
			deployCssmRaft.addExistEp((DeployDmCssMonitor) ep);
		}
		dscMetaData.addDeployMainframe(ep.getDeployMainframe());
	}

	@Override
	public void removeExistEp(BaseDeployEp ep) {
		if (ep instanceof DeployDscEp) {
			// Matching uses equals; the member's mainframe stays registered in the metadata.
			existEpList.remove(ep);
			((DeployDscEp) ep).setVirtualEp(null);
		} else if (ep instanceof DeployDmCssMonitor) {
			deployCssmRaft.removeExistEp((DeployDmCssMonitor) ep);
			((DeployDmCssMonitor) ep).setDscVirtualEp(null);
		}
	}

	@Override
	public List<BaseDeployEp> getAddEpList() {
		List<BaseDeployEp> epList = new ArrayList<BaseDeployEp>();
		epList.addAll(getAddDmServerList());
		epList.addAll(getAddMonList());
		return epList;
	}

	public List<DeployDscEp> getAddDmServerList() {
		return new ArrayList<DeployDscEp>(addEpList);
	}

	public List<DeployDmCssMonitor> getAddMonList() {
		return deployCssmRaft.getAddEpList();
	}

	@Override
	public void addAddEp(BaseDeployEp ep) {
		if (ep instanceof DeployDscEp) {
			((DeployDscEp) ep).setVirtualEp(this);
			addEpList.add((DeployDscEp) ep);
		} else if (ep instanceof DeployDmCssMonitor) {
			((DeployDmCssMonitor) ep).setDscVirtualEp(this);
			deployCssmRaft.addAddEp((DeployDmCssMonitor) ep);
		}
		dscMetaData.addDeployMainframe(ep.getDeployMainframe());
	}

	@Override
	public void removeAddEp(BaseDeployEp ep) {
		if (ep instanceof DeployDscEp) {
			addEpList.remove(ep);
			((DeployDscEp) ep).setVirtualEp(null);
		} else if (ep instanceof DeployDmCssMonitor) {
			deployCssmRaft.removeAddEp((DeployDmCssMonitor) ep);
			((DeployDmCssMonitor) ep).setDscVirtualEp(null);
		}
	}

	@Override
	public List<BaseDeployEp> getDelEpList() {
		List<BaseDeployEp> epList = new ArrayList<BaseDeployEp>();
		epList.addAll(getDelDmServerList());
		epList.addAll(getDelMonList());
		return epList;
	}

	public List<DeployDscEp> getDelDmServerList() {
		return new ArrayList<DeployDscEp>(delEpList);
	}

	public List<DeployDmCssMonitor> getDelMonList() {
		return deployCssmRaft.getDelEpList();
	}

	@Override
	public void addDelEp(BaseDeployEp ep) {
		if (ep instanceof DeployDscEp) {
			((DeployDscEp) ep).setVirtualEp(this);
			delEpList.add((DeployDscEp) ep);
		} else if (ep instanceof DeployDmCssMonitor) {
			((DeployDmCssMonitor) ep).setDscVirtualEp(this);
			deployCssmRaft.addDelEp((DeployDmCssMonitor) ep);
		}
		dscMetaData.addDeployMainframe(ep.getDeployMainframe());
	}

	@Override
	public void removeDelEp(BaseDeployEp ep) {
		if (ep instanceof DeployDscEp) {
			delEpList.remove(ep);
			((DeployDscEp) ep).setVirtualEp(null);
		} else if (ep instanceof DeployDmCssMonitor) {
			deployCssmRaft.removeDelEp((DeployDmCssMonitor) ep);
			((DeployDmCssMonitor) ep).setDscVirtualEp(null);
		}
	}

	@Override
	public List<BaseDeployEp> getOperateEpList() {
		List<BaseDeployEp> epList = new ArrayList<BaseDeployEp>();
		epList.addAll(getOperateDmServerList());
		epList.addAll(getOperateMonList());
		return epList;
	}

	public List<DeployDscEp> getOperateDmServerList() {
		return new ArrayList<DeployDscEp>(operateEpList);
	}

	public List<DeployDmCssMonitor> getOperateMonList() {
		return deployCssmRaft.getOperateEpList();
	}

	@Override
	public void addOperateEp(BaseDeployEp ep) {
		if (ep instanceof DeployDscEp) {
			((DeployDscEp) ep).setVirtualEp(this);
			operateEpList.add((DeployDscEp) ep);
		} else if (ep instanceof DeployDmCssMonitor) {
			((DeployDmCssMonitor) ep).setDscVirtualEp(this);
			deployCssmRaft.addOperateEp((DeployDmCssMonitor) ep);
		}
		dscMetaData.addDeployMainframe(ep.getDeployMainframe());
	}

	@Override
	public void removeOperateEp(BaseDeployEp ep) {
		if (ep instanceof DeployDscEp) {
			operateEpList.remove(ep);
			((DeployDscEp) ep).setVirtualEp(null);
		} else if (ep instanceof DeployDmCssMonitor) {
			deployCssmRaft.removeOperateEp((DeployDmCssMonitor) ep);
			((DeployDmCssMonitor) ep).setDscVirtualEp(null);
		}
	}

	public List<DeployDscEp> getAllDmServerList() {
		List<DeployDscEp> epList = new ArrayList<DeployDscEp>();
		epList.addAll(getExistDmServerList());
		// Existing servers minus deleted ones, plus added ones.
		epList.removeAll(getDelDmServerList());
		epList.addAll(getAddDmServerList());
		// Each operated server that has a source replaces that source, e.g. exist [A,B,C], del
		// [B], add [D] and operate C2 with source C give [A,D,C2].
		getOperateDmServerList().stream().filter(operateEp -> (operateEp.getOperateSourceEp() != null))
				.forEach(operateEp -> {
					epList.remove(operateEp.getOperateSourceEp());
					epList.add(operateEp);
				});
		return epList;
	}

	public List<DeployDmCssMonitor> getAllMonList() {
		return deployCssmRaft.getAllEpList();
	}

	@Override
	public void clear() {
		// Resets the operation on the group and on the raft and empties all four role lists on
		// both sides; back-references set on members are left as they are.
		setOperation(GroupOperation.NULL);
		deployCssmRaft.setOperation(GroupOperation.NULL);
		existEpList.clear();
		addEpList.clear();
		delEpList.clear();
		operateEpList.clear();
		deployCssmRaft.clear();
	}

}
