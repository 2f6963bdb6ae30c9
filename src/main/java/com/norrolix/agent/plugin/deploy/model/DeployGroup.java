/*
 * Holds one deployment group's nodes in four lists: existing, added, deleted and operated. It
 * derives effective views from these lists for planning and redeploy. The primary node is kept at
 * index 0 of the existing or added list. getPrimaryEp, getStandbyEpList and getAllDmServerList
 * read that position together with the current GroupOperation. The getters that take a resolve
 * flag expand DeployDscVirtualEp entries into their inner nodes, and with false they return a
 * fresh copy of the raw list. Every add and remove method also sets or clears the node's
 * back-reference to this group.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.common.cutil.CIDGenerator;
import com.norrolix.common.cutil.CMiscUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 部署规划的一组节点
 */
public class DeployGroup extends BaseModel implements IRedeployGroup<DeployEp> {
	private static final long serialVersionUID = 9173009965259283032L;
	public static final String GROUP_NAME_PREFIX = "GRP";

	/**
	 * id
	 */
	private String id;
	/**
	 * 实例的oguid
	 */
	private int oguid;
	private String groupName;

	/**
	 * 当前组中已有的主备节点
	 */
	protected List<DeployEp> existEpList = new ArrayList<>();
	/**
	 * 当前组中新增的主备节点
	 */
	protected List<DeployEp> addEpList = new ArrayList<>();
	/**
	 * 当前组中删除的主备节点
	 */
	protected List<DeployEp> delEpList = new ArrayList<>();
	/**
	 * 重搭时当前组中要操作的节点
	 */
	protected List<DeployEp> operateEpList = new ArrayList<>();
	/**
	 * 重搭操作类别
	 */
	private GroupOperation operation = GroupOperation.NULL;
	private RedeployBackup backup;

	public DeployGroup() {
		// Each instance gets its id from CIDGenerator at construction, and no setter is shown
		// here, so the id stays fixed for the object's life.
		id = CIDGenerator.generateId();
	}

	public String getId() {
		return id;
	}

	@Override
	public String getGroupName() {
		return groupName;
	}

	@XmlSet("name")
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public DeployEp getPrimaryEp() {
		// Only index 0 is examined, with the existing list checked before the added list; a
		// primary stored at any other index is not found and null is returned.
		if (CMiscUtil.isNotEmpty(existEpList) && existEpList.get(0).isPrimary())
			return existEpList.get(0);
		if (CMiscUtil.isNotEmpty(addEpList) && addEpList.get(0).isPrimary())
			return addEpList.get(0);
		return null;
	}

	public void setExistPrimaryEp(DeployEp primaryEp) {
		// If index 0 already holds a primary it is replaced, otherwise the node is inserted at
		// index 0, which keeps the primary-at-head rule getPrimaryEp depends on; the node is then
		// forced to PRIMARY and bound to this group.
		if (CMiscUtil.isNotEmpty(existEpList) && existEpList.get(0).isPrimary())
			existEpList.set(0, primaryEp);
		else
			existEpList.add(0, primaryEp);
		primaryEp.setEpType(DeployEp.EpType.PRIMARY);
		primaryEp.setDeployGroup(this);
	}

	public void setAddPrimaryEp(DeployEp primaryEp) {
		// Same head-of-list placement as setExistPrimaryEp, but on the added list, so a newly
		// planned primary is found by getPrimaryEp when no existing primary is present.
		if (CMiscUtil.isNotEmpty(addEpList) && addEpList.get(0).isPrimary())
			addEpList.set(0, primaryEp);
		else
			addEpList.add(0, primaryEp);
		primaryEp.setEpType(DeployEp.EpType.PRIMARY);
		primaryEp.setDeployGroup(this);
	}

	public int getOguid() {
		return oguid;
	}

	@XmlSet("oguid")
	public void setOguid(int oguid) {
		// Besides storing the value, this pushes it into each node's watcher config, but only
		// where the instance oguid is still 0, so per-node values already set are kept; nodes
		// added after this call are not updated.
		this.oguid = oguid;
		for (DeployEp ep : getAllEpList()) {
			if (ep.getDmWatcherIni().getInstOguid() == 0)
				ep.getDmWatcherIni().setInstOguid(oguid);
		}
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
		return backup;
	}

	@Override
	public void setBackup(RedeployBackup backup) {
		this.backup = backup;
	}

	/**
	 * 增备模式，添加已有备节点
	 */
	public void addExistStandbyEp(DeployEp standbyEp) {
		// Unlike setExistPrimaryEp, this leaves the node's EpType untouched and does not reorder
		// the list.
		CMiscUtil.addIfAbsent(existEpList, standbyEp);
		standbyEp.setDeployGroup(this);
	}

	/**
	 * 增加备节点（增备模式）
	 *
	 * @param standbyEp DeployEp
	 */
	public void addAddStandbyEp(DeployEp standbyEp) {
		// Delegates to addAddEp, so added standbys share addEpList with every other added node.
		addAddEp(standbyEp);
	}

	/**
	 * @param standbyEp DeployEp
	 */
	public void removeStandbyEp(DeployEp standbyEp) {
		// The node is removed from both the existing and the added lists so the caller need not
		// know which one holds it; the deleted and operated lists are left alone.
		existEpList.remove(standbyEp);
		addEpList.remove(standbyEp);
		standbyEp.setDeployGroup(null);
	}

	/**
	 * 获取备节点
	 *
	 * @return List&lt;DeployEp&gt;
	 */
	public List<DeployEp> getStandbyEpList() {
		// Effective standby view: existing nodes, then added ones, minus the primary, minus
		// deleted nodes, then each operated node with a source replaces that source.
		List<DeployEp> standbyEpList = new ArrayList<>(existEpList);
		// 增加的节点
		standbyEpList.addAll(getAddDmServerList(false));
		// 主节点可能会加在指定位置，所以要去掉
		standbyEpList.remove(getPrimaryEp());
		// Nodes queued for deletion are excluded here even though they remain in existEpList.
		standbyEpList.removeAll(getDelDmServerList(false));

		/*
		 * 对于变更主备，这里要将原节点替换为操作后的节点
		 */
		getOperateDmServerList(false).stream().filter(operateEp -> operateEp.getOperateSourceEp() != null).forEach(operateEp -> {
			// Example: if standby B has an operated node B2 whose source is B, B is dropped and B2
			// is appended at the end, whatever B's former position.
			standbyEpList.remove(operateEp.getOperateSourceEp());
			standbyEpList.add(operateEp);
		});
		return standbyEpList;
	}

	/**
	 * @param standbyEpTypes EpType
	 * @return List&lt;DeployEp&gt;
	 */
	public List<DeployEp> getStandbyEpList(DeployEp.EpType... standbyEpTypes) {
		// Filters the derived view from getStandbyEpList, so deletions and operation swaps are
		// already applied before the type check.
		return getStandbyEpList().stream().filter(standbyEp -> CMiscUtil.contains(standbyEpTypes, standbyEp.getEpType())).collect(Collectors.toList());
	}

	/**
	 * @param standbyEpType EpType
	 * @return List&lt;DeployEp&gt;
	 */
	public List<DeployEp> getNoStandbyEpList(DeployEp.EpType... standbyEpType) {
		// Inverse of the typed getStandbyEpList: keeps standbys whose EpType is not among the
		// given ones.
		return getStandbyEpList().stream().filter(standbyEp -> !CMiscUtil.contains(standbyEpType, standbyEp.getEpType())).collect(Collectors.toList());
	}

	@Override
	public void addAddEp(DeployEp ep) {
		CMiscUtil.addIfAbsent(addEpList, ep);
		ep.setDeployGroup(this);
	}

	@Override
	public void removeAddEp(DeployEp ep) {
		addEpList.remove(ep);
		ep.setDeployGroup(null);
	}

	@Override
	public List<DeployEp> getAddEpList() {
		// Unresolved copy, so DSC virtual nodes appear as themselves rather than as their inner
		// nodes.
		return getAddDmServerList(false);
	}

	/**
	 * 获取新增的节点列表。
	 *
	 * @param resolveDscVirturalEp 是否需要将DSC虚拟节点解析为真实节点
	 * @return List&lt;BaseDeployEp&gt;
	 */
	public List<BaseDeployEp> getAddEpList(boolean resolveDscVirturalEp) {
		if (resolveDscVirturalEp) {
			List<BaseDeployEp> epList = new ArrayList<>();
			// Each DSC virtual node is replaced by its own added nodes, and plain nodes pass
			// through unchanged.
			addEpList.stream().flatMap(addEp -> (addEp instanceof DeployDscVirtualEp ? ((DeployDscVirtualEp) addEp).getAddEpList().stream() : Stream.of(addEp))).forEach(ep -> epList.add(ep));
			if (isAnyOperation(GroupOperation.DSC_ADJUST, GroupOperation.DSC_CSSM_NEW)) {
				// The cast requires every operated node to be a DeployDscVirtualEp under these
				// operations; any other type throws ClassCastException.
				operateEpList.stream().flatMap(operateEp -> ((DeployDscVirtualEp) operateEp).getAddEpList().stream()).forEach(ep -> epList.add(ep));
			}
			return epList;
		} else {
			// A new ArrayList is returned, so callers can add or remove entries without changing
			// the group's list.
			return new ArrayList<>(addEpList);
		}
	}

	/**
	 * 获取新增的服务器列表。
	 *
	 * @param resolveDscVirturalEp 是否需要将DSC虚拟节点解析为真实节点
	 * @return List&lt;DeployEp&gt;
	 */
	public List<DeployEp> getAddDmServerList(boolean resolveDscVirturalEp) {
		if (resolveDscVirturalEp) {
			List<DeployEp> epList = new ArrayList<>();
			addEpList.stream().flatMap(addEp -> (addEp instanceof DeployDscVirtualEp ? ((DeployDscVirtualEp) addEp).getAddDmServerList().stream() : Stream.of(addEp))).forEach(ep -> epList.add(ep));
			// Only DSC_ADJUST contributes operated nodes here, whereas getAddEpList also includes
			// DSC_CSSM_NEW.
			if (isOperation(GroupOperation.DSC_ADJUST)) {
				operateEpList.stream().flatMap(operateEp -> ((DeployDscVirtualEp) operateEp).getAddDmServerList().stream()).forEach(ep -> epList.add(ep));
			}
			return epList;
		} else {
			return new ArrayList<>(addEpList);
		}
	}

	@Override
	public void addDelEp(DeployEp ep) {
		CMiscUtil.addIfAbsent(delEpList, ep);
		ep.setDeployGroup(this);
	}

	@Override
	public void removeDelEp(DeployEp ep) {
		delEpList.remove(ep);
		ep.setDeployGroup(null);
	}

	public List<BaseDeployEp> getDelEpList(boolean resolveDscVirturalEp) {
		if (resolveDscVirturalEp) {
			List<BaseDeployEp> epList = new ArrayList<>();
			// A DSC virtual node being deleted expands to its existing nodes, and under
			// DSC_CSSM_DEL the operated nodes' deleted nodes are appended as well.
			delEpList.stream().flatMap(delEp -> (delEp instanceof DeployDscVirtualEp ? ((DeployDscVirtualEp) delEp).getExistEpList().stream() : Stream.of(delEp))).forEach(ep -> epList.add(ep));
			if (isAnyOperation(GroupOperation.DSC_CSSM_DEL)) {
				operateEpList.stream().flatMap(operateEp -> ((DeployDscVirtualEp) operateEp).getDelEpList().stream()).forEach(ep -> epList.add(ep));
			}
			return epList;
		} else {
			return new ArrayList<>(delEpList);
		}
	}

	/**
	 * 获取删除的服务器列表。
	 *
	 * @param resolveDscVirturalEp 是否需要将DSC虚拟节点解析为真实节点
	 * @return List&lt;DeployEp&gt;
	 */
	public List<DeployEp> getDelDmServerList(boolean resolveDscVirturalEp) {
		// Unlike getDelEpList, no operated nodes are added here, even under DSC_CSSM_DEL.
		return (resolveDscVirturalEp ?
				delEpList.stream().flatMap(delEp -> (delEp instanceof DeployDscVirtualEp ?
						((DeployDscVirtualEp) delEp).getExistDmServerList().stream() :
						Stream.of(delEp))).collect(Collectors.toList()) :
				new ArrayList<>(delEpList));
	}

	@Override
	public List<DeployEp> getDelEpList() {
		return getDelDmServerList(false);
	}

	@Override
	public void addOperateEp(DeployEp ep) {
		CMiscUtil.addIfAbsent(operateEpList, ep);
		ep.setDeployGroup(this);
	}

	@Override
	public void removeOperateEp(DeployEp ep) {
		operateEpList.remove(ep);
		ep.setDeployGroup(null);
	}

	public List<BaseDeployEp> getOperateEpList(boolean resolveDscVirturalEp) {
		return (resolveDscVirturalEp ?
				operateEpList.stream().flatMap(operateEp -> (operateEp instanceof DeployDscVirtualEp ?
						((DeployDscVirtualEp) operateEp).getOperateEpList().stream() :
						Stream.of(operateEp))).collect(Collectors.toList()) :
				new ArrayList<>(operateEpList));
	}

	public List<DeployEp> getOperateDmServerList(boolean resolveDscVirturalEp) {
		return (resolveDscVirturalEp ?
				operateEpList.stream().flatMap(operateEp -> (operateEp instanceof DeployDscVirtualEp ?
						((DeployDscVirtualEp) operateEp).getOperateDmServerList().stream() :
						Stream.of(operateEp))).collect(Collectors.toList()) :
				new ArrayList<>(operateEpList));
	}

	@Override
	public List<DeployEp> getOperateEpList() {
		return getOperateDmServerList(false);
	}

	@Override
	public void addExistEp(DeployEp ep) {
		// A node that is primary, directly or per isPrimaryInDem, goes through setExistPrimaryEp
		// and lands at index 0; all others are appended as standbys.
		if (ep.isPrimary() || ep.isPrimaryInDem()) {
			setExistPrimaryEp(ep);
		} else {
			addExistStandbyEp(ep);
		}
	}

	@Override
	public void removeExistEp(DeployEp ep) {
		existEpList.remove(ep);
		ep.setDeployGroup(null);
	}

	public List<BaseDeployEp> getExistEpList(boolean resolveDscVirturalEp) {
		return (resolveDscVirturalEp ?
				existEpList.stream().flatMap(existEp -> (existEp instanceof DeployDscVirtualEp ?
						((DeployDscVirtualEp) existEp).getExistEpList().stream() :
						Stream.of(existEp))).collect(Collectors.toList()) :
				new ArrayList<>(existEpList));
	}

	/**
	 * 获取已存在的服务器列表。
	 *
	 * @param resolveDscVirturalEp 是否需要将DSC虚拟节点解析为真实节点
	 * @return List&lt;DeployEp&gt;
	 */
	public List<DeployEp> getExistDmServerList(boolean resolveDscVirturalEp) {
		return (resolveDscVirturalEp ?
				existEpList.stream().flatMap(existEp -> (existEp instanceof DeployDscVirtualEp ?
						((DeployDscVirtualEp) existEp).getExistDmServerList().stream() :
						Stream.of(existEp))).collect(Collectors.toList()) :
				new ArrayList<>(existEpList));
	}

	@Override
	public List<DeployEp> getExistEpList() {
		return getExistDmServerList(false);
	}

	public List<DeployEp> getAllDmServerList(boolean resolveDscVirturalEp) {
		// Effective server set: existing minus deleted plus added, and for DW_REBUILD or
		// DW_STANDBY_SWITCH each operated node replaces its source. Example: existing [A,B],
		// deleted [B], added [C] gives [A,C]; a DW_REBUILD node A2 with source A then gives
		// [C,A2].
		List<DeployEp> epList = new ArrayList<>();
		getExistDmServerList(resolveDscVirturalEp).stream().forEach(existEp -> epList.add(existEp));
		// Removal runs before adding, so a node that is both deleted and re-added still ends up in
		// the result.
		getDelDmServerList(resolveDscVirturalEp).stream().forEach(delEp -> epList.remove(delEp));
		getAddDmServerList(resolveDscVirturalEp).stream().forEach(addEp -> epList.add(addEp));
		if (isAnyOperation(GroupOperation.DW_REBUILD, GroupOperation.DW_STANDBY_SWITCH)) {
			getOperateDmServerList(resolveDscVirturalEp).stream().forEach(operateEp -> {
				// Unlike getStandbyEpList, operated nodes without a source are still appended;
				// remove(null) changes nothing unless the list holds a null.
				epList.remove(operateEp.getOperateSourceEp());
				epList.add(operateEp);
			});
		}
		return epList;
	}

	/**
	 * 从部署规划生成dmwatcher.ini中控制部分的内容
	 *
	 * @return List&lt;String[]&gt;
	 */
	public List<String[]> getDmWatcherCtrlKeyValues() {
		List<String[]> dmWatcherIniValues = new ArrayList<>();
		// Produces one single-element row holding the section header, e.g. group name GRP1 gives
		// "[GRP1]"; a null name yields "[null]".
		dmWatcherIniValues.add(new String[]{new StringBuilder("[").append(groupName).append("]").toString()});
		return dmWatcherIniValues;
	}

	@Override
	public void clear() {
		// The operation is reset as well, so derived views stop picking up operated nodes from a
		// previous redeploy; id, name, oguid and backup are kept.
		setOperation(GroupOperation.NULL);
		existEpList.clear();
		addEpList.clear();
		delEpList.clear();
		operateEpList.clear();
	}
}
