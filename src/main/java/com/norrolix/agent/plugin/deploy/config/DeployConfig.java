/*
 * Reads and writes the XML deployment configuration that describes the instances to deploy, in two
 * forms: a fresh deploy under an <Eps> element, and a redeploy form made of <Group> and <MonRaft>
 * elements that list existing, deleted, added, rebuilt and switched instances. Decoding reads ini
 * text and templates first, then <Dsc> elements (each handed to a nested DeployDscConfig working
 * on its own DeployDscMetaData), then <Ep> elements dispatched by type, and finally afterDecodeEps
 * builds the groups and the derived ini settings. Encoding mirrors each decode step through
 * xmlWriter, so a decoded file can be written back in a form the same decoder accepts. All parsed
 * state is kept in the shared metaData object, and the call order matters: templates and TimerIni
 * must be in metaData before any instance that refers to them is decoded. The check methods
 * validate each mainframe through remote DMAgentClient calls and stop at the first failure by
 * throwing.
 */
package com.norrolix.agent.plugin.deploy.config;

import com.norrolix.agent.plugin.deploy.DeployPlugin;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp.EpType;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployEpInitParam;
import com.norrolix.agent.plugin.deploy.model.DeployGroup;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployWatcher;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup.GroupOperation;
import com.norrolix.agent.plugin.deploy.model.RedeployBackup;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployCssmRaft;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDmCssMonitor;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEpInitParam;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.DmMalIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmMalIniNode;
import com.norrolix.agent.plugin.deploy.model.ini.DmMonitorIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmMonitorIniMonNode;
import com.norrolix.agent.plugin.deploy.model.ini.DmTimerIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmWatcherIni;
import com.norrolix.agent.plugin.deploy.model.ini.INI.IniParam;
import com.norrolix.agent.plugin.deploy.model.ini.Timer;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployMonInitOnlineLogParam;
import com.norrolix.agent.plugin.deploy.model.mon.DeployMonRaft;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * M is the metadata object that every decode fills and every encode reads; this class keeps no
 * fields of its own, so all results are visible only through metaData.
 */
public class DeployConfig<M extends DeployMetaData> extends AbstractDeployConfig<M> {
	
	/**
	 * needCheck goes to the parent and is also passed unchanged to every nested DeployDscConfig
	 * built below, so nested Dsc parsing uses the same checking setting as this config.
	 */
	protected DeployConfig(M metaData, boolean needCheck) {
		super(metaData, needCheck);
	}

	// ========= metaData==redeploy ===================
	/**
	 * 解析所有实例配置
	 */
	@Override
	protected final void doDecodeConfigRedeploy(final Element root) throws Exception {
		// The redeploy form keeps its templates and TimerIni directly under the root rather than
		// inside <Eps>, and they are read before decodeRedeployEps because added instances resolve
		// @DmIniTemplate-style references and timer nodes against what these calls store.
		decodeInitParamTemplate(root);
		decodeDmIniTemplate(root);
		decodeDmArchIniTemplate(root);
		decodeTimerIni(root);
		decodeRedeployEps(root);
		// Grouping and derived ini setup must run after every instance is decoded and before the
		// final check, which looks at the grouped result.
		afterDecodeEps();
		decodeCustomLabels(root);
		// 校验配置
		checkRedeployEpsConfig(DeployPlugin.rollback == false && DeployPlugin.retryArray == null, this.needCheck);

	}

	@Override
	protected void decodeEps(final Element root) throws Exception {
		// Decodes a fresh deployment; each child is looked up by element name, so the order of
		// children in the file does not matter, only the order of these calls.
		logInfo("解析实例配置...");

		// A fresh deploy cannot proceed without <Eps>, so its absence is fatal instead of yielding
		// an empty instance list.
		final Element epsElement = root.element("Eps");
		if (epsElement == null)
			throw new Exception("Can't find Element <Eps> in file!");

		// Ports, templates and the shared Mal ini are stored before any instance is read, since
		// instance ini text is expanded against the template maps and standby instances look up
		// their timer in TimerIni.
		decodeInitPorts(epsElement);
		decodeInitParamTemplate(epsElement);
		decodeDmIniTemplate(epsElement);
		decodeDmMalIni(epsElement);
		decodeDmArchIniTemplate(epsElement);
		// DW 模式所需的配置信息
		decodeTimerIni(epsElement);
		// Has an effect only in Dw mode; other layouts keep no watcher template.
		decodeDmWatcherIniTemplate(epsElement);

		// Dsc clusters are decoded before plain Ep elements; each becomes a virtual instance
		// carrying its own nested metadata.
		for (final Element element : epsElement.elements("Dsc")) {
			decodeDsc(element);
		}

		// Each top-level Ep gets a concrete object from the metadata factory and is then filled by
		// decodeEp; nested standby Ep children are handled recursively inside decodeDmServer, not
		// here.
		for (final Element epElement : epsElement.elements("Ep")) {
			final BaseDeployEp ep = this.createDeployEp(epElement);
			this.decodeEp(epElement, ep);
		}
	}

	/**
	 * The mainframe and type attributes decide which instance class createNewEp returns; the casts
	 * in decodeEp and decodeDmServer depend on that class matching the type.
	 */
	protected BaseDeployEp createDeployEp(final Element epElement) {
		return this.metaData.createNewEp(this.decodeMainframeFromEpElement(epElement), this.decodeEpTypeFromEpElement(epElement));
	}

	/**
	 * Builds one virtual instance for a <Dsc> element, copies the cluster-wide attributes and
	 * initial ports into its DeployDscMetaData, and then lets a nested DeployDscConfig decode the
	 * cluster members into that metadata.
	 */
	protected void decodeDsc(final Element dscElement) throws Exception {
		// The name passed here is empty; the real instance name is set from the name attribute two
		// steps later.
		final DeployDscVirtualEp virtualEp = new DeployDscVirtualEp("", null, this.metaData);
		// The type attribute must be the exact name of an EpType constant, otherwise valueOf
		// throws and decoding stops.
		virtualEp.setEpType(BaseDeployEp.EpType.valueOf(this.getAttributeString(dscElement, "type")));
		virtualEp.setInstName(this.getAttributeString(dscElement, "name"));
		this.fillAttributeValue(dscElement, "remoteArch", virtualEp.getDscMetaData());
		this.fillAttributeValue(dscElement, "asmPassword", virtualEp.getDscMetaData());
		this.fillAttributeValue(dscElement, "sharedDisk", virtualEp.getDscMetaData());
		this.fillAttributeValue(dscElement, "sharedDiskDirectory", virtualEp.getDscMetaData());
		this.fillAttributeValue(dscElement, "mirror", virtualEp.getDscMetaData());
		// 填充 Dsc 初始 Port
		final DeployDscEpInitParam dscEpInitParam = virtualEp.getDscMetaData().getDeployEpInitParam();
		this.fillAttributeValue(dscElement, "initAsmMalPort", dscEpInitParam);
		this.fillAttributeValue(dscElement, "initAsmDcrEpPort", dscEpInitParam);
		this.fillAttributeValue(dscElement, "initCssDcrEpPort", dscEpInitParam);
		// 解析备库信息
		if (virtualEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC) || virtualEp.isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE)) {
			final Timer timer = new Timer();
			this.fillAttributeValue(dscElement, "hostEpName", virtualEp);
			timer.setNodeName(this.getAttributeString(dscElement, "timer"));
			// An empty timer attribute is rejected for these two types, so such a standby can
			// never be decoded without a timer.
			if (StringUtil.isEmpty(timer.getNodeName())) {
				throw new RuntimeException(String.format("When the Attribute '%s' is '%s', Attribute '%s' in <%s> can't be empty!", "type",
						virtualEp.getEpType().name(), "timer", "Ep"));
			}

			// decodeEps calls decodeTimerIni before any Dsc, so this fails only when the file has
			// a standby of these types but no non-empty <TimerIni>.
			if (this.metaData.getTimerIni() == null)
				throw new RuntimeException(String.format("Can't find Element <%s> in file!", "TimerIni"));

			// The timer stores both the node name and the text that TimerIni holds under that
			// name, so later steps need not look it up again.
			timer.setContent(this.metaData.getTimerIni().getContentByName(timer.getNodeName()));
			virtualEp.setTimer(timer);
		}
		// The nested metadata gets a new list holding the same mainframe objects, so the nested
		// config can resolve mainframe ids while additions to its list leave the outer list
		// unchanged.
		virtualEp.getDscMetaData().setDeployMainframes(new ArrayList<>(this.metaData.getDeployMainframes()));

		// 解析虚拟 Dsc
		final DeployDscConfig deployDscConfig = new DeployDscConfig(virtualEp.getDscMetaData(), this.needCheck);
		deployDscConfig.decodeDsc(dscElement);

		// After the nested decode, the watcher oguid of the first added cluster member is copied
		// to the virtual instance's watcher ini; if the cluster added no member, nothing is
		// copied.
		final Iterator<?> iterator = virtualEp.getAddDmServerList().iterator();
		if (iterator.hasNext()) {
			// The added list of a virtual Dsc instance is expected to hold DeployDscEp objects,
			// which this cast relies on.
			final DeployDscEp ep = (DeployDscEp) iterator.next();
			virtualEp.getDmWatcherIni().setInstOguid(ep.getDmWatcherIni().getInstOguid());
		}
	}

	@Override
	protected void afterDecodeEps() throws Exception {
		// Groups must be formed first; every later step here works on the grouped instances.
		this.metaData.group();
		// reversalGroups is applied only when redeploying with DeployPlugin.rollback set; a fresh
		// deploy keeps the grouped order.
		if (this.metaData.isRedeploy() && DeployPlugin.rollback) {
			this.metaData.reversalGroups();
		}
		// 实例顺序整理（守护进程应该紧跟在 watch 的实例后面启动）
		for (final DeployMainframe tmpMainframe : this.metaData.getDeployMainframes()) {
			// Reordering runs once per mainframe, so instances are arranged only among those on
			// the same host.
			this.metaData.groupEpByWatch(tmpMainframe);
		}

		// Arch ini is derived only when archiving is configured, using the templates decoded
		// earlier.
		if (this.metaData.isConfigArch()) {
			this.metaData.configDmArchIni();
		}

		// Mal nodes are built only for the Dsc, Mpp and Dw layouts; encodeDmMalIni writes the
		// shared Mal ini under the same condition.
		if (this.metaData.isDsc() || this.metaData.isMpp() || this.metaData.isDw()) {
			((DeployMetaData) this.metaData).buildMalNodes();
		}

		// Watcher and monitor ini settings are derived only in Dw mode and after the Mal nodes are
		// built, so they can use the finished groups.
		if (this.metaData.isDw()) {
			this.metaData.configDmWatcherIni();
		}

		if (this.metaData.isDw()) {
			this.metaData.configDmMonitorIni();
		}
	}

	@Override
	protected void decodeInitPorts(final Element epsElement) {
		// All five port attributes are read regardless of mode, while encodeInitPorts writes the
		// last three only in Dw mode; a missing attribute is left to fillAttributeValue's
		// handling.
		this.fillAttributeValue(epsElement, "initPort", this.metaData.getDeployEpInitParam());
		this.fillAttributeValue(epsElement, "initMalPort", this.metaData.getDeployEpInitParam());
		this.fillAttributeValue(epsElement, "initMalInstDwPort", this.metaData.getDeployEpInitParam());
		this.fillAttributeValue(epsElement, "initMalDwPort", this.metaData.getDeployEpInitParam());
		this.fillAttributeValue(epsElement, "initMonPort", this.metaData.getDeployEpInitParam());
	}

	protected void decodeDmMalIni(final Element epsElement) {
		// The shared Mal ini is parsed line by line with null for both template arguments, so this
		// text is taken as written rather than expanded from a template.
		final String dmMalIni = this.getElementRawText(epsElement, "DmMalIni");
		((DeployMetaData) this.metaData).getCommonDmMalIni().init(dmMalIni.split("\n"), null, null);
	}

	private void decodeTimerIni(final Element epsElement) {
		// Each line of the TimerIni text becomes one stored key-value line; the list is a mutable
		// ArrayList copy of the split result.
		final String timerIniStr = this.getElementRawText(epsElement, "TimerIni");

		// Empty or missing text creates no DmTimerIni, which is the null case that standby
		// decoding reports as a missing <TimerIni>.
		if (StringUtil.isNotEmpty(timerIniStr)) {
			final DmTimerIni timerIni = new DmTimerIni();
			timerIni.setKeyValues(new ArrayList<String>(Arrays.asList(timerIniStr.split("\n"))));
			this.metaData.setTimerIni(timerIni);
		}
	}

	protected void decodeDmWatcherIniTemplate(final Element epsElement) {
		if (this.metaData.isDw()) {
			// The template lines are stored as a map that later instance watcher ini text is
			// expanded against through @DmWatcherIniTemplate.
			final String dmWatcherIniTemplate = this.getElementRawText(epsElement, "DmWatcherIniTemplate");
			this.metaData.setWatcherIniTemplateMap(dmWatcherIniTemplate.split("\n"));
		}

	}

	protected void decodeEp(final Element epElement, BaseDeployEp ep) throws Exception {
		// Monitors and database instances are the only types decoded here; an Ep of any other type
		// is created but left unfilled.
		if (ep.isEpType(BaseDeployEp.EpType.MONITOR)) {
			this.decodeDmMonitor(epElement, (DeployDmMonitor) ep);
		} else if (ep.isDb()) {
			this.decodeDmServer(epElement, (DeployDmServer) ep);
		}
	}

	@Override
	protected void decodeDmServer(final Element epElement, final DeployDmServer ep) throws Exception {
		// The parent decodes the fields shared by every server first; the Mal node and the Dw
		// parts below are added on top of that.
		super.decodeDmServer(epElement, ep);
		this.decodeDmMalIniNode(epElement, (DeployEp) ep);
		if (this.metaData.isDw()) {
			// Instance watcher ini lines may reference @DmWatcherIniTemplate, which resolves
			// against the template map stored by decodeDmWatcherIniTemplate.
			final String dmWatcherIni = this.getElementRawText(epElement, "DmWatcherIni");
			((DeployEp) ep).getDmWatcherIni().init(dmWatcherIni.split("\n"), "@DmWatcherIniTemplate", this.metaData.getWatcherIniTemplateMap());

			// 主库
			if (ep.getEpType() == EpType.PRIMARY) {
				// Each primary gets a new group named GRP plus its 1-based position in the list:
				// with two groups already present this one becomes GRP3, so names follow the order
				// primaries appear in the file.
				List<DeployGroup> groupList = this.metaData.getDeployGroupList();
				if (groupList == null)
					groupList = new ArrayList<DeployGroup>();
				final DeployGroup group = new DeployGroup();
				group.setGroupName("GRP" + (groupList.size() + 1));
				group.setAddPrimaryEp((DeployEp) ep);
				groupList.add(group);
				this.metaData.setDeployGroupList(groupList);
			} else if (ep.getEpType() == EpType.STANDBY_ASYNC || ep.getEpType() == EpType.STANDBY_SUBSCRIBE) {
				final Timer timer = new Timer();
				this.fillAttributeValue(epElement, "hostEpName", ep);
				timer.setNodeName(this.getAttributeString(epElement, "timer"));
				if (StringUtil.isEmpty(timer.getNodeName())) {
					throw new RuntimeException(String.format("When the Attribute '%s' is '%s', Attribute '%s' in <%s> can't be empty!", "type",
							ep.getEpType().name(), "timer", "Ep"));
				}

				if (this.metaData.getTimerIni() == null)
					throw new RuntimeException(String.format("Can't find Element <%s> in file!", "TimerIni"));

				timer.setContent(this.metaData.getTimerIni().getContentByName(timer.getNodeName()));
				((DeployEp) ep).setTimer(timer);
			}

			// 实例可能拥有备库
			for (final Element epSubElement : epElement.elements("Ep")) {
				// Nested Ep children describe standbys of this instance; their type is read before
				// creating the object so a non-standby child is rejected early.
				final EpType epType = decodeEpTypeFromEpElement(epSubElement);

				// Only the five standby types are allowed as children; any other type, including a
				// second primary, stops decoding with an exception.
				if ((epType != EpType.STANDBY_MPP && epType != EpType.STANDBY_REALTIME && epType != EpType.STANDBY_TIMELY
						&& epType != BaseDeployEp.EpType.STANDBY_ASYNC && epType != BaseDeployEp.EpType.STANDBY_SUBSCRIBE)) {
					throw new RuntimeException("sub ep type must be standby");
				}
				final BaseDeployEp subEp = this.createDeployEp(epSubElement);
				// Decoding recurses, so a child is checked and decoded exactly like a top-level
				// server, including its own nested children.
				this.decodeEp(epSubElement, subEp);
				// Only children of a primary are attached to a group, through the primary's
				// getDeployGroup(); children of other types are decoded but not attached here.
				if (ep.getEpType() == EpType.PRIMARY) {
					((DeployEp) ep).getDeployGroup().addAddStandbyEp((DeployEp) subEp);
				}
			}
		}
	}

	/**
	 * The <DmMalIni> child of an instance is optional; when present it replaces the instance's Mal
	 * node with a fresh one filled from the name and path attributes and the element text.
	 */
	private void decodeDmMalIniNode(final Element epElement, final DeployEp ep) {
		final Element dmMalIniElement = epElement.element("DmMalIni");
		if (dmMalIniElement != null) {
			ep.setDmMalIniNode(new DmMalIniNode());
			final DmMalIniNode dmMalIniNode = ep.getDmMalIniNode();
			this.fillAttributeValue(dmMalIniElement, "name", dmMalIniNode);
			this.fillAttributeValue(dmMalIniElement, "path", dmMalIniNode);
			final String dmMalIni = this.getElementRawText(dmMalIniElement);
			dmMalIniNode.init(dmMalIni.split("\n"));
		}
	}

	protected void decodeDmMonitor(final Element epElement, final DeployDmMonitor monitor) {
		// When enable is false nothing is filled, so the monitor keeps whatever state createNewEp
		// gave it.
		final boolean enable = this.getAttributeBool(epElement, "enable");
		if (enable) {
			this.fillAttributeValue(epElement, "workingDirectory", monitor);
			this.fillAttributeValue(epElement, "name", monitor);
			this.fillAttributeValue(epElement, "port", monitor);
			this.fillAttributeValue(epElement, "needStart", monitor);
			// Multi-node mode is inferred from the port alone: port 0 or an unset port means
			// single node, any positive port means multi-node, which is why encodeDmMonitor writes
			// the port only in multi mode.
			monitor.setMulti(monitor.getInstPort() > 0);

			// dmmonitor.ini
			final DmMonitorIni dmMonitorIni = monitor.getIni();
			final Element dmMonitorIniElement = epElement.element("DmMonitorIni");
			// The defaultMonLogPath attribute is filled before the ini text is parsed, and the
			// text is parsed with no template.
			if (dmMonitorIniElement != null) {
				this.fillAttributeValue(dmMonitorIniElement, "defaultMonLogPath", dmMonitorIni);

				dmMonitorIni.init(this.getElementRawText(dmMonitorIniElement).split("\n"), null, null);
			}

			// Only a multi-node monitor gets a MonNode; its <MonNode> text is optional and, when
			// absent, the node stays as constructed.
			if (monitor.isMulti()) {
				monitor.setMonNode(new DmMonitorIniMonNode());
				final DmMonitorIniMonNode monNode = monitor.getMonNode();
				// monnode
				final Element monNodeElement = epElement.element("MonNode");
				if (monNodeElement != null) {
					monNode.init(this.getElementRawText(monNodeElement).split("\n"));
				}
			}

			// initonlinelogparam
			final Element initOnlineLogParamElement = epElement.element("InitOnlineLogParam");
			if (initOnlineLogParamElement != null) {
				final DeployMonInitOnlineLogParam initOnlineLogParam = new DeployMonInitOnlineLogParam();
				initOnlineLogParam.init(this.getElementRawText(initOnlineLogParamElement).split("\n"));
				monitor.setInitOnlineLogParam(initOnlineLogParam);
			}
		}
	}

	/**
	 * 校验更多类型专有的配置
	 */
	protected boolean checkConfig() {
		return true;
	}

	/**
	 * 校验主机配置信息，包括路径是否合法，权限是否有权
	 * 
	 * @param mainframes
	 * @throws Exception
	 */
	@Override
	protected boolean checkMfsConfig(List<DeployMainframe> mainframes) throws Exception {
		// Every mainframe is checked in list order and the first failing check throws, so later
		// mainframes are not checked once one fails.
		logInfo("校验主机配置...");
		// A null or empty list is rejected, so a deploy always has at least one mainframe when
		// this returns.
		if (mainframes == null || mainframes.size() == 0)
			throw new Exception("必须配置至少一个主机!");
		for (final DeployMainframe mf : mainframes) {
			/* 校验工作目录 */
			if (StringUtil.isEmpty(mf.getWorkDirPath()))
				throw new Exception(mf.getName() + "的工作目录不能为空!");
			// The path syntax check runs locally, using the mainframe's Windows flag, before any
			// remote call is made.
			if (!SystemUtil.isValidPath(mf.getWorkDirPath(), mf.isWin()))
				throw new Exception(mf.getName() + "的工作目录非法!");
			// Each remote check calls the agent at the mainframe's outer IP and RMI port, so an
			// unreachable agent also stops validation here.
			if (!DMAgentClient.canWrite(mf.getOuterIp(), mf.getRmiPort(), mf.getWorkDirPath()))
				throw new Exception(mf.getName() + "工作目录(" + mf.getWorkDirPath() + ")没有写入权限!");
			if (!DMAgentClient.checkDeployPathForExcludeSystemPath(mf.getOuterIp(), mf.getRmiPort(), mf.getWorkDirPath()))
				throw new Exception(mf.getName() + "工作目录(" + mf.getWorkDirPath() + ")不能是根目录,且root用户必须有执行权限!");
			// 部署路径为空或空目录
			if (StringUtil.isNotEmpty(mf.getDeployPath())
					&& !DMAgentClient.isEmptyDir(mf.getOuterIp(), mf.getRmiPort(), mf.getDeployPath()))
				throw new Exception(mf.getName() + "部署目录(" + mf.getDeployPath() + ")存在文件!");

			// 辅助功能，纠正已存在bin目录
			if (StringUtil.isNotEmpty(mf.getExistBinPath())) {
				// When the recorded bin path does not exist on the host, it is cleared so later
				// steps do not use a stale path; the check runs inside MiscUtil.execute.
				MiscUtil.execute(() -> {
					if (!DMAgentClient.existFile(mf.getOuterIp(), mf.getRmiPort(), mf.getExistBinPath(), false)) {
						mf.setExistBinPath(null);
					}
				});
			}
		}

		// Reaching the end means every mainframe passed, so the result is always true; failures
		// are reported only by exceptions.
		return true;
	}

	/**
	 * 校验服务配置信息，目前包括是否有创建服务权限
	 * 
	 * @param deployMainFrame
	 * @throws Exception
	 */
	protected boolean checkServiceConfig(DeployMainframe deployMainFrame) throws Exception {
		// Asks the remote agent whether the mainframe may create a service and throws with the
		// mainframe name when it may not.
		if (!DMAgentClient.canCreateService(deployMainFrame.getOuterIp(), deployMainFrame.getRmiPort())) {
			throw new Exception(deployMainFrame.getName() + "没有创建服务权限!");
		}
		return true;
	}

	/**
	 * 检查实例初始化配置信息
	 */
	protected boolean checkInitConfig() {
		return true;
	}

	@Override
	protected void doEncodeConfig(final Object rootElement) {
		// Children are written in a different order from the one decodeEps reads them in, which is
		// harmless because decoding finds each child by element name.
		final Object eps = this.xmlWriter.addChildElement(rootElement, "Eps");
		this.encodeInitPorts(eps);
		this.encodeInitParamTemplate(eps);
		this.encodeDmIniTemplate(eps);
		this.encodeDmMalIni(eps);
		this.encodeDmArchIniTemplate(eps);
		this.encodeDmWatcherIniTemplate(eps);
		this.encodeTimerIni(eps);
		this.encodeEps(eps);
	}

	// ========= metadata=redeploy =================

	@Override
	protected void doEncodeConfigRedeploy(Object rootElement) {
		// Mirrors doDecodeConfigRedeploy by writing templates and TimerIni directly under the
		// root, with no <Eps> wrapper.
		encodeInitParamTemplate(rootElement);
		encodeDmIniTemplate(rootElement);
		encodeDmArchIniTemplate(rootElement);
		encodeTimerIni(rootElement);
		encodeRedeployEps(rootElement);
	}

	@Override
	protected void encodeInitPorts(final Object epsElement) {
		// The three Dw-only ports are written only in Dw mode, so a file written for another
		// layout carries only initPort and initMalPort.
		final DeployEpInitParam initParam = this.metaData.getDeployEpInitParam();
		this.xmlWriter.addAttribute(epsElement, "initPort", initParam.getDbInitPort());
		this.xmlWriter.addAttribute(epsElement, "initMalPort", initParam.getMalInitPort());
		if (this.metaData.isDw()) {
			this.xmlWriter.addAttribute(epsElement, "initMalInstDwPort", initParam.getInitMalInstDwPort());
			this.xmlWriter.addAttribute(epsElement, "initMalDwPort", initParam.getInitMalDwPort());
			this.xmlWriter.addAttribute(epsElement, "initMonPort", initParam.getInitMonPort());
		}
	}

	protected void encodeDmMalIni(final Object root) {
		// Written under the same layout condition that afterDecodeEps uses to build Mal nodes;
		// other layouts get no shared <DmMalIni> element.
		if (this.metaData.isMpp() || this.metaData.isDw() || this.metaData.isDsc()) {
			final Object dmMalIniElement = this.xmlWriter.addChildElement(root, "DmMalIni");
			final DmMalIni dmMalIni = this.metaData.getCommonDmMalIni();
			this.xmlWriter.setElementValue(dmMalIniElement, dmMalIni.getIniParamForXML(null));
		}
	}

	protected void encodeTimerIni(final Object epsElement) {
		// In Dw mode the <TimerIni> element is always created, even with a null timer ini, leaving
		// an empty element that decodeTimerIni reads back as no timer ini.
		if (!this.metaData.isDw())
			return;
		final Object timerIniElement = this.xmlWriter.addChildElement(epsElement, "TimerIni");
		if (this.metaData.getTimerIni() == null)
			return;
		final LineBuilder lb = new LineBuilder("\n");
		// A two-part entry such as {"a", "1"} is written as a=1, a one-part entry is written as it
		// stands, and entries of any other length are dropped.
		for (final String[] e : this.metaData.getTimerIni().getKeyValues(null, true)) {
			if (e.length == 2)
				lb.appendLine().append(e[0]).append('=').append(e[1]);
			else if (e.length == 1)
				lb.appendLine().append(e[0]);
		}
		this.xmlWriter.setElementValue(timerIniElement, lb.toString());
	}

	protected void encodeDmWatcherIniTemplate(final Object epsElement) {
		if (!this.metaData.isDw())
			return;
		final Object dmWatcherIniTemplate = this.xmlWriter.addChildElement(epsElement, "DmWatcherIniTemplate");
		// In Dw mode the template element is always written, but it stays empty when there is no
		// template map.
		if (MiscUtil.isEmpty(this.metaData.getWatcherIniTemplateMap()))
			return;
		final LineBuilder lb = new LineBuilder("\n");
		for (final Map.Entry<String, String> e : this.metaData.getWatcherIniTemplateMap().entrySet()) {
			// Entries with empty values are skipped, so a decode-encode round trip drops template
			// keys that had no value.
			if (StringUtil.isNotEmpty(e.getValue())) {
				lb.appendLine().append(e.getKey()).append('=').append(e.getValue());
			}
		}
		this.xmlWriter.setElementValue(dmWatcherIniTemplate, lb.toString());
	}

	protected void encodeDmMalIniNode(final Object epElement, final DeployEp ep) {
		// Only instances that had a <DmMalIni> child at decode time have a Mal node, so only they
		// get this element back.
		if (ep.getDmMalIniNode() == null)
			return;

		final DmMalIniNode dmMalIniNode = ep.getDmMalIniNode();
		final Object dmMalIniElement = this.xmlWriter.addChildElement(epElement, "DmMalIni");
		this.xmlWriter.addAttribute(dmMalIniElement, "name", dmMalIniNode.getNodeName());
		this.xmlWriter.addAttribute(dmMalIniElement, "path", dmMalIniNode.getMalTempPath());
		this.xmlWriter.setElementValue(dmMalIniElement, dmMalIniNode.getIniParamForXML());
	}

	protected void encodeDmWatcherIni(final Object epElement, final DeployEp ep) {
		final Object dmWatcherIniElement = this.xmlWriter.addChildElement(epElement, "DmWatcherIni");

		final LineBuilder lb = new LineBuilder("\n");
		final DmWatcherIni watcherIni = ep.getDmWatcherIni();
		// The fixed watcher keys are always written first in this order, followed by any modified
		// values with non-empty content.
		lb.appendLine().append(IniParam.DW_MODE + "=" + watcherIni.getDwMode().toString());
		lb.appendLine().append(IniParam.DW_ERROR_TIME + "=" + watcherIni.getDwErrorTime());
		// The oguid written is taken from the instance's group rather than from the watcher ini
		// itself.
		lb.appendLine().append(IniParam.INST_OGUID + "=" + ep.getDeployGroup().getOguid());
		lb.appendLine().append(IniParam.INST_RECOVER_TIME + "=" + watcherIni.getInstRecoverTime());
		lb.appendLine().append(IniParam.INST_ERROR_TIME + "=" + watcherIni.getInstErrorTime());
		lb.appendLine().append(IniParam.INST_AUTO_RESTART + "=" + watcherIni.getInstAutoRestart());
		lb.appendLine()
				.append(IniParam.INST_STARTUP_CMD + "=" + (watcherIni.isDefaultInstStartCmd() ? "" : watcherIni.getInstStartupCmd()));
		lb.appendLine().append(IniParam.INST_SERVICE_IP_CHECK + "=" + watcherIni.getInstServiceIpCheck());
		lb.appendLine().append(IniParam.RLOG_SEND_THRESHOLD + "=" + watcherIni.getRlogSendThreshold());
		lb.appendLine().append(IniParam.RLOG_APPLY_THRESHOLD + "=" + watcherIni.getRlogApplyThreshold());
		for (final Map.Entry<String, String> e : watcherIni.getModifyIniValueMap().entrySet()) {
			if (StringUtil.isNotEmpty(e.getValue()))
				lb.appendLine().append(e.getKey() + "=" + e.getValue());
		}
		this.xmlWriter.setElementValue(dmWatcherIniElement, lb.toString());
	}

	@Override
	protected void encodeEps(final Object epsElement) {
		// Mpp is checked before Dw, so metadata that is both Mpp and Dw writes only each group's
		// primary here and nests its standbys inside it through encodeDmServer.
		if (this.metaData.isMpp()) {
			for (final DeployGroup group : this.metaData.getDeployGroupList()) {
				final Object epElement = this.xmlWriter.addChildElement(epsElement, "Ep");
				this.encodeDmServer(epElement, group.getPrimaryEp());
			}
		} else if (this.metaData.isDw()) {
			// In plain Dw mode every instance of every group is written at the top level; a
			// virtual Dsc instance becomes a <Dsc> element and any other instance an <Ep>.
			for (final DeployGroup group : this.metaData.getDeployGroupList()) {
				for (final DeployEp ep : group.getAllEpList()) {
					if (ep instanceof DeployDscVirtualEp) {
						final DeployDscVirtualEp virtualEp = (DeployDscVirtualEp) ep;
						final Object dscElement = this.xmlWriter.addChildElement(epsElement, "Dsc");
						final DeployDscMetaData dscMetaData = virtualEp.getDscMetaData();
						// These attributes mirror the ones decodeDsc reads, so the written element
						// can be decoded back into an equivalent virtual instance.
						this.xmlWriter.addAttribute(dscElement, "type", virtualEp.getEpType().toString());
						this.xmlWriter.addAttribute(dscElement, "name", dscMetaData.getDeployName());
						this.xmlWriter.addAttribute(dscElement, "remoteArch", dscMetaData.isConfigRemoteArch());
						this.xmlWriter.addAttribute(dscElement, "asmPassword", dscMetaData.getAsmPassword());
						this.xmlWriter.addAttribute(dscElement, "sharedDisk", dscMetaData.isSharedDisk());
						this.xmlWriter.addAttribute(dscElement, "sharedDiskDirectory", dscMetaData.getSharedDiskDirectory());
						this.xmlWriter.addAttribute(dscElement, "mirror", dscMetaData.isMirror());
						this.xmlWriter.addAttribute(dscElement, "initAsmMalPort", dscMetaData.getDeployEpInitParam().getAsmMalInitPort());
						this.xmlWriter.addAttribute(dscElement, "initAsmDcrEpPort",
								String.valueOf(dscMetaData.getDeployEpInitParam().getAsmDcrEpInitPort()));
						this.xmlWriter.addAttribute(dscElement, "initCssDcrEpPort",
								String.valueOf(dscMetaData.getDeployEpInitParam().getCssDcrEpInitPort()));
						// Only the two standby types that need a timer carry hostEpName and timer,
						// matching the check in decodeDsc.
						if (virtualEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC) || virtualEp.isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE)) {
							this.xmlWriter.addAttribute(dscElement, "hostEpName", virtualEp.getHostEpName());
							this.xmlWriter.addAttribute(dscElement, "timer", virtualEp.getTimer().getNodeName());
						}
						// The cluster members are written by a nested config working on the
						// virtual instance's own metadata, the same way decodeDsc reads them.
						final DeployDscConfig deployDscConfig = new DeployDscConfig(dscMetaData, this.needCheck);
						deployDscConfig.encodeDsc(dscElement);
					} else {
						final Object epElement = this.xmlWriter.addChildElement(epsElement, "Ep");
						this.encodeDmServer(epElement, ep);
					}
				}
			}
		} else {
			// Layouts that are neither Mpp nor Dw write each added server as a flat <Ep> with no
			// grouping.
			for (final DeployEp ep : this.metaData.getAddDmServers()) {
				final Object epElement = this.xmlWriter.addChildElement(epsElement, "Ep");
				this.encodeDmServer(epElement, ep);
			}
		}

		// Monitors are written only in Dw mode, after all servers.
		if (this.metaData.isDw()) {
			for (final DeployDmMonitor ep : this.metaData.getAddDmMonitors()) {
				final Object epElement = this.xmlWriter.addChildElement(epsElement, "Ep");
				this.encodeDmMonitor(epElement, ep);
			}
		}
	}

	@Override
	protected void encodeDmServer(final Object epElement, final DeployDmServer ep) {
		// The attribute names match those read when decoding an <Ep>, including the mainframe
		// reference by id.
		this.xmlWriter.addAttribute(epElement, "mainframeID", ep.getDeployMainframe().getId());
		this.xmlWriter.addAttribute(epElement, "workingDirectory", ep.getWorkDirPath(true));
		this.xmlWriter.addAttribute(epElement, "type", ep.getEpType().toString());
		this.xmlWriter.addAttribute(epElement, "name", ep.getInstName());
		this.xmlWriter.addAttribute(epElement, "port", ep.getInstPort());
		// The host name and timer node are written only for the two standby types that decoding
		// requires them for.
		if (ep.getEpType() == BaseDeployEp.EpType.STANDBY_ASYNC || ep.getEpType() == BaseDeployEp.EpType.STANDBY_SUBSCRIBE) {
			this.xmlWriter.addAttribute(epElement, "hostEpName", ((DeployEp) ep).getHostEpName());
			this.xmlWriter.addAttribute(epElement, "timer", ((DeployEp) ep).getTimer().getNodeName());
		}
		this.encodeInitParam(epElement, ep);
		this.encodeDmIni(epElement, ep);
		this.encodeDmArchIni(epElement, ep);
		// The cast assumes every server written here is a DeployEp, which holds for instances
		// created by the decode paths in this class.
		this.encodeDmMalIniNode(epElement, (DeployEp) ep);
		if (this.metaData.isDw()) {
			this.encodeDmWatcherIni(epElement, (DeployEp) ep);
			// Standbys are nested under their primary only when the layout is both Mpp and Dw,
			// which matches how encodeEps writes only primaries at the top level in that case.
			if (this.metaData.isMpp() && ((DeployEp) ep).isPrimary()) {
				for (final DeployEp subEp : ((DeployEp) ep).getDeployGroup().getStandbyEpList()) {
					final Object subEpElement = this.xmlWriter.addChildElement(epElement, "Ep");
					this.encodeDmServer(subEpElement, subEp);
				}
			}
		}
	}

	protected void encodeDmMonitor(final Object monElement, final DeployDmMonitor monitor) {
		this.xmlWriter.addAttribute(monElement, "mainframeID", monitor.getDeployMainframe().getId());
		this.xmlWriter.addAttribute(monElement, "workingDirectory", monitor.getWorkDirPath(true));
		this.xmlWriter.addAttribute(monElement, "type", monitor.getEpType().toString());
		this.xmlWriter.addAttribute(monElement, "name", monitor.getInstName());
		// Writing the port only for multi-node monitors keeps the port-based inference in
		// decodeDmMonitor consistent on the next read.
		if (monitor.isMulti()) {
			// 必须知道到底是多节点还是单节点
			this.xmlWriter.addAttribute(monElement, "port", monitor.getInstPort());
		}
		this.xmlWriter.addAttribute(monElement, "needStart", monitor.isNeedStart());
		// enable is always true because decodeDmMonitor fills a monitor only when enable is set;
		// without it, a re-read would leave the monitor unfilled.
		this.xmlWriter.addAttribute(monElement, "enable", "true");

		final DmMonitorIni monitorIni = monitor.getIni();
		final Object dmMonitorIniElement = this.xmlWriter.addChildElement(monElement, "DmMonitorIni");
		this.xmlWriter.addAttribute(dmMonitorIniElement, "defaultMonLogPath", monitorIni.isDefaultMonLogPath());
		this.xmlWriter.setElementValue(dmMonitorIniElement, monitorIni.getIniParamForXML(monitor));

		final DmMonitorIniMonNode monNode = monitor.getMonNode();
		// The <MonNode> element is written only when there are modified values, so a multi-node
		// monitor with none gets no element and decodes back to an empty node.
		if (monNode != null && MiscUtil.isNotEmpty(monNode.getModifyIniValueMap())) {
			final Object monNodeElement = this.xmlWriter.addChildElement(monElement, "MonNode");
			final LineBuilder lb = new LineBuilder("\n");
			for (final Map.Entry<String, String> e : monNode.getModifyIniValueMap().entrySet()) {
				if (StringUtil.isNotEmpty(e.getValue()))
					lb.appendLine().append(e.getKey()).append('=').append(e.getValue());
			}
			this.xmlWriter.setElementValue(monNodeElement, lb.toString());
		}

		if (monitor.getInitOnlineLogParam() != null) {
			final DeployMonInitOnlineLogParam initOnlineLogParam = monitor.getInitOnlineLogParam();
			final Object initOnlineLogParamElement = this.xmlWriter.addChildElement(monElement, "InitOnlineLogParam");
			final LineBuilder lb = new LineBuilder("\n");
			// RAFT_FILE_SIZE and MON_MAGIC are always the first two lines, followed by any
			// modified values that are not empty.
			lb.append("RAFT_FILE_SIZE=" + initOnlineLogParam.getRaftFileSize());
			lb.appendLine().append("MON_MAGIC=" + initOnlineLogParam.getMonMagic());
			if (MiscUtil.isNotEmpty(initOnlineLogParam.getModifyIniValueMap())) {
				for (final Map.Entry<String, String> e : initOnlineLogParam.getModifyIniValueMap().entrySet()) {
					if (StringUtil.isNotEmpty(e.getValue()))
						lb.appendLine().append(e.getKey()).append('=').append(e.getValue());
				}
			}
			this.xmlWriter.setElementValue(initOnlineLogParamElement, lb.toString());
		}
	}

	// ======= metadata==redeploy ======================================

	/**
	 * 解析原有实例信息
	 * 
	 * @param root
	 * @throws Exception
	 */
	@Override
	protected void decodeRedeployEps(final Element root) throws Exception {
		// Groups are built in document order and the list replaces whatever group list the
		// metadata held before.
		final List<DeployGroup> groupList = new ArrayList<>();
		for (final Element element : root.elements("Group")) {
			groupList.add(this.decodeRedeployGroup(element));
		}
		((DeployMetaData) this.metaData).setDeployGroupList(groupList);

		// monRaft
		final List<DeployMonRaft> monRaftList = new ArrayList<>();
		// MonRaft elements are decoded into a separate list after all groups, and that list also
		// replaces the previous one.
		for (final Element monRaftElement : root.elements("MonRaft")) {
			monRaftList.add(this.decodeRedeployMonRaft(monRaftElement));
		}
		((DeployMetaData) this.metaData).setDeployMonRaftList(monRaftList);
	}

	/**
	 * 记录原有实例信息
	 * 
	 * @param rootElement
	 */
	@Override
	protected void encodeRedeployEps(final Object rootElement) {
		// Writes each group and then each MonRaft as sibling elements, mirroring the order
		// decodeRedeployEps reads them.
		for (final DeployGroup group : this.metaData.getDeployGroupList()) {
			final Object groupElement = this.xmlWriter.addChildElement(rootElement, "Group");
			this.encodeRedeployGroup(groupElement, group);
		}

		for (final DeployMonRaft monRaft : this.metaData.getDeployMonRaftList()) {
			final Object monGrpElement = this.xmlWriter.addChildElement(rootElement, "MonRaft");
			this.encodeRedeployMonRaft(monGrpElement, monRaft);
		}
	}

	/**
	 * 解析原有实例组信息
	 * 
	 * @param groupElement
	 * @throws Exception
	 */
	private DeployGroup decodeRedeployGroup(final Element groupElement) throws Exception {
		final DeployGroup group = new DeployGroup();
		this.fillAttributeValue(groupElement, "name", group);
		this.fillAttributeValue(groupElement, "oguid", group);
		// The operation attribute must name a GroupOperation constant exactly, or valueOf throws.
		group.setOperation(IRedeployGroup.GroupOperation.valueOf(this.getAttributeString(groupElement, "operation")));

		final Element backupsetSourceElement = groupElement.element("BackupsetSource");
		if (backupsetSourceElement != null) {
			group.setBackup(new RedeployBackup());
			this.decodeBackupsetSource(backupsetSourceElement, group.getBackup());
		}

		for (final Element element : groupElement.elements("ExistDsc")) {
			final DeployDscVirtualEp existVirtualEp = this.decodeRedeployDsc(element, false);
			group.addExistEp(existVirtualEp);
			// For the three Dsc operations an existing cluster joins the operate list only when
			// its own operation equals the group's; for DSC_CSSM_NEW its cssm ini is configured
			// before it is added.
			if (group.isOperation(GroupOperation.DSC_ADJUST) && existVirtualEp.isOperation(group.getOperation())) {
				group.addOperateEp(existVirtualEp);
			} else if (group.isOperation(GroupOperation.DSC_CSSM_NEW) && existVirtualEp.isOperation(group.getOperation())) {
				existVirtualEp.getDscMetaData().configDmCssmIni();
				group.addOperateEp(existVirtualEp);
			} else if (group.isOperation(GroupOperation.DSC_CSSM_DEL) && existVirtualEp.isOperation(group.getOperation())) {
				group.addOperateEp(existVirtualEp);
			}
		}

		for (final Element element : groupElement.elements("DeleteDsc")) {
			// Delete entries reference existing clusters rather than describing new ones, so they
			// must follow the ExistDsc loop.
			group.addDelEp(this.decodeDeleteDsc(element, group));
		}

		for (final Element element : groupElement.elements("AddDsc")) {
			// Added clusters are decoded with the post-decode step enabled, unlike existing ones,
			// so only added clusters get afterDecodeDsc.
			group.addAddEp(this.decodeRedeployDsc(element, true));
		}

		for (final Element element : groupElement.elements("RebuildDsc")) {
			// A rebuild entry names an existing cluster by id and name; the found instance itself
			// is added to the operate list.
			final DeployDscVirtualEp existVirtualEp = (DeployDscVirtualEp) findEpFromExistEpList(group.getExistDmServerList(false),
					this.getAttributeLong(element, "id"), this.getAttributeString(element, "name"));
			group.addOperateEp(existVirtualEp);
		}

		for (final Element element : groupElement.elements("ExistEp")) {
			group.addExistEp((DeployEp) this.decodeExistEp(element));
		}

		for (final Element element : groupElement.elements("DeleteEp")) {
			group.addDelEp((DeployEp) this.decodeDeleteEp(element, group));
		}

		for (final Element element : groupElement.elements("AddEp")) {
			group.addAddEp((DeployEp) this.decodeAddEp(element));
		}

		for (final Element element : groupElement.elements("RebuildEp")) {
			// Rebuilt servers are matched to existing ones inside decodeRebuildDmServer, which
			// needs the ExistEp loop above to have run.
			group.addOperateEp(this.decodeRebuildDmServer(element, group));
		}

		for (final Element element : groupElement.elements("SwitchEp")) {
			// SwitchEp entries are decoded only for the two switch operations; under any other
			// operation they are ignored.
			if (group.isOperation(GroupOperation.DW_SWITCH)) {
				group.addOperateEp((DeployEp) this.decodeSwitchEp(element, group));
			} else if (group.isOperation(GroupOperation.DW_STANDBY_SWITCH)) {
				group.addOperateEp(this.decodeStandbySwitchEp(element, group));
			}
		}

		return group;
	}

	/**
	 * 记录原有实例信息
	 * 
	 * @param groupElement
	 * @param group
	 */
	private void encodeRedeployGroup(final Object groupElement, final DeployGroup group) {
		// Writes the same attributes decodeRedeployGroup reads, then the instance lists in the
		// same order the decoder expects them.
		this.xmlWriter.addAttribute(groupElement, "name", group.getGroupName());
		this.xmlWriter.addAttribute(groupElement, "oguid", group.getOguid());
		this.xmlWriter.addAttribute(groupElement, "operation", group.getOperation().toString());

		final RedeployBackup backup = (RedeployBackup) group.getBackup();
		if (backup != null) {
			final Object backupsetSourceElement = this.xmlWriter.addChildElement(groupElement, "BackupsetSource");
			this.encodeBackupsetSource((Element) backupsetSourceElement, backup);
		}

		for (final DeployEp existEp : group.getExistDmServerList(false)) {
			if (existEp instanceof DeployDscVirtualEp) {
				final DeployDscVirtualEp virtualEp = (DeployDscVirtualEp) existEp;
				this.encodeRedeployDsc(this.xmlWriter.addChildElement(groupElement, "ExistDsc"), virtualEp);
			} else {
				this.encodeExistEp(this.xmlWriter.addChildElement(groupElement, "ExistEp"), existEp);
			}
		}

		// A deleted cluster is written by id only, while other deleted instances go through
		// encodeDeleteEp.
		for (final DeployEp delEp : group.getDelDmServerList(false)) {
			if (delEp instanceof DeployDscVirtualEp) {
				final Object dscElement = this.xmlWriter.addChildElement(groupElement, "DeleteDsc");
				this.xmlWriter.addAttribute(dscElement, "id", ((DeployDscVirtualEp) delEp).getId());
			} else {
				this.encodeDeleteEp(this.xmlWriter.addChildElement(groupElement, "DeleteEp"), delEp);
			}
		}

		for (final DeployEp addEp : group.getAddDmServerList(false)) {
			if (addEp instanceof DeployDscVirtualEp) {
				final DeployDscVirtualEp virtualEp = (DeployDscVirtualEp) addEp;
				this.encodeRedeployDsc(this.xmlWriter.addChildElement(groupElement, "AddDsc"), virtualEp);
			} else {
				this.encodeAddEp(this.xmlWriter.addChildElement(groupElement, "AddEp"), addEp);
			}
		}

		// Operate lists are written only for DW_REBUILD, DW_SWITCH and DW_STANDBY_SWITCH; for the
		// Dsc operations the decoder rebuilds the operate list from each ExistDsc element's
		// operation attribute instead.
		if (group.isOperation(GroupOperation.DW_REBUILD)) {
			for (final DeployEp rebuildEp : group.getOperateDmServerList(false)) {
				if (rebuildEp instanceof DeployDscVirtualEp) {
					final Object dscElement = this.xmlWriter.addChildElement(groupElement, "RebuildDsc");
					this.xmlWriter.addAttribute(dscElement, "id", rebuildEp.getId());
					this.xmlWriter.addAttribute(dscElement, "name", rebuildEp.getInstName());
				} else {
					this.encodeRebuildDmServer(this.xmlWriter.addChildElement(groupElement, "RebuildEp"), rebuildEp);
				}
			}
		} else if (group.isOperation(GroupOperation.DW_SWITCH)) {
			for (final DeployEp switchEp : group.getOperateDmServerList(false)) {
				this.encodeSwitchEp(this.xmlWriter.addChildElement(groupElement, "SwitchEp"), switchEp);
			}
		} else if (group.isOperation(GroupOperation.DW_STANDBY_SWITCH)) {
			for (final DeployEp switchEp : group.getOperateDmServerList(false)) {
				this.encodeStandbySwitchEp(this.xmlWriter.addChildElement(groupElement, "SwitchEp"), switchEp);
			}
		}

	}

	@Override
	protected BaseDeployEp decodeRedeployEp(final Element epElement) {

		// The parent decodes the common fields; watcher and monitor details are added on top.
		final BaseDeployEp ep = super.decodeRedeployEp(epElement);

		if (ep.isEpType(BaseDeployEp.EpType.WATCHER)) {
			final DeployWatcher watcher = (DeployWatcher) ep;
			// dwType and dwMode are read through DmWatcherIni's own valueof methods rather than
			// the enum's valueOf.
			watcher.getIni().setDwType(DmWatcherIni.DwType.valueof(this.getAttributeString(epElement, "dwType")));
			watcher.getIni().setDwMode(DmWatcherIni.DwMode.valueof(this.getAttributeString(epElement, "dwMode")));
		}

		if (ep.isEpType(BaseDeployEp.EpType.MONITOR)) {
			((DeployDmMonitor) ep).setMulti(ep.getInstPort() > 0);
		}

		return ep;
	}

	@Override
	protected void encodeRedeployEp(final Object epElement, final BaseDeployEp deployEp) {
		super.encodeRedeployEp(epElement, deployEp);

		// Only watcher types get the extra attributes, matching the fields decodeRedeployEp reads
		// back.
		if (deployEp.isEpType(BaseDeployEp.EpType.WATCHER)) {
			final DeployWatcher watcher = (DeployWatcher) deployEp;
			this.xmlWriter.addAttribute(epElement, "dwType", watcher.getIni().getDwType().toString());
			this.xmlWriter.addAttribute(epElement, "dwMode", watcher.getIni().getDwMode().toString());
		}
	}

	protected DeployDscVirtualEp decodeRedeployDsc(final Element dscElement, boolean decodeDsc) throws Exception {
		// The list argument here is an empty list, whereas decodeDsc passes null.
		final DeployDscVirtualEp virtualEp = new DeployDscVirtualEp("", Collections.emptyList(), this.metaData);
		virtualEp.setId(this.getAttributeLong(dscElement, "id"));
		virtualEp.setInstName(this.getAttributeString(dscElement, "name"));
		virtualEp.setEpType(BaseDeployEp.EpType.valueOf(this.getAttributeString(dscElement, "type")));
		// Each cluster carries its own operation, which decodeRedeployGroup compares with the
		// group's operation to build the operate list.
		virtualEp.setOperation(GroupOperation.valueOf(this.getAttributeString(dscElement, "operation")));
		this.fillAttributeValue(dscElement, "remoteArch", virtualEp.getDscMetaData());
		this.fillAttributeValue(dscElement, "asmPassword", virtualEp.getDscMetaData());
		this.fillAttributeValue(dscElement, "sharedDisk", virtualEp.getDscMetaData());
		this.fillAttributeValue(dscElement, "sharedDiskDirectory", virtualEp.getDscMetaData());
		this.fillAttributeValue(dscElement, "mirror", virtualEp.getDscMetaData());
		// As in decodeDsc, the nested metadata receives a new list holding the same mainframe
		// objects.
		virtualEp.getDscMetaData().setDeployMainframes(new ArrayList<>(this.metaData.getDeployMainframes()));

		final DeployDscConfig deployDscConfig = new DeployDscConfig(virtualEp.getDscMetaData(), this.needCheck);
		deployDscConfig.decodeRedeployDsc(dscElement);
		// afterDecodeDsc runs only when decodeDsc is true, which decodeRedeployGroup passes for
		// added clusters and not for existing ones.
		if (decodeDsc) {
			deployDscConfig.afterDecodeDsc();
		}
		return virtualEp;
	}

	protected void encodeRedeployDsc(final Object dscElement, final DeployDscVirtualEp virtualEp) {
		// Writes the attributes decodeRedeployDsc reads, then lets a nested config write the
		// cluster members from the virtual instance's own metadata.
		this.xmlWriter.addAttribute(dscElement, "id", virtualEp.getId());
		this.xmlWriter.addAttribute(dscElement, "name", virtualEp.getInstName());
		this.xmlWriter.addAttribute(dscElement, "type", virtualEp.getEpType().toString());
		this.xmlWriter.addAttribute(dscElement, "operation", virtualEp.getOperation().toString());
		this.xmlWriter.addAttribute(dscElement, "remoteArch", virtualEp.getDscMetaData().isConfigRemoteArch());
		this.xmlWriter.addAttribute(dscElement, "asmPassword", virtualEp.getDscMetaData().getAsmPassword());
		this.xmlWriter.addAttribute(dscElement, "sharedDisk", virtualEp.getDscMetaData().isSharedDisk());
		this.xmlWriter.addAttribute(dscElement, "sharedDiskDirectory", virtualEp.getDscMetaData().getSharedDiskDirectory());
		this.xmlWriter.addAttribute(dscElement, "mirror", virtualEp.getDscMetaData().isMirror());

		final DeployDscConfig deployDscConfig = new DeployDscConfig(virtualEp.getDscMetaData(), this.needCheck);
		deployDscConfig.encodeRedeployDsc(dscElement, virtualEp);
	}

	protected BaseDeployEp decodeExistEp(final Element epElement) {
		// Existing instances start from the common redeploy fields; database instances then add
		// primary flag, timer, Mal node and optional watcher.
		final BaseDeployEp existEp = this.decodeRedeployEp(epElement);
		if (existEp.isDb()) {
			final DeployEp existDmServer = (DeployEp) existEp;
			this.fillAttributeValue(epElement, "primaryInDem", existDmServer);

			if (existDmServer.getEpType() == EpType.STANDBY_ASYNC || existDmServer.getEpType() == EpType.STANDBY_SUBSCRIBE) {
				final Timer timer = new Timer();
				this.fillAttributeValue(epElement, "hostEpName", existDmServer);
				timer.setNodeName(this.getAttributeString(epElement, "timer"));
				final DmTimerIni timerIni = this.metaData.getTimerIni();

				// Unlike added instances, an existing standby with no timer name or no timer ini
				// is accepted; its timer is still set, holding only whatever name was read.
				if (StringUtil.isNotEmpty(timer.getNodeName()) && timerIni != null) {
					timer.setContent(timerIni.getContentByName(timer.getNodeName()));
				}
				existDmServer.setTimer(timer);
			}

			this.decodeDmMalIniNode(epElement, existDmServer);

			final Element watcherElement = epElement.element("Watcher");
			// The optional <Watcher> child is decoded with the same redeploy decoder and attached
			// to its server.
			if (watcherElement != null) {
				final DeployWatcher watcher = (DeployWatcher) this.decodeRedeployEp(watcherElement);
				existDmServer.setWatcher(watcher);
			}
		}
		return existEp;
	}

	protected void encodeExistEp(final Object epElement, final BaseDeployEp existEp) {
		this.encodeRedeployEp(epElement, existEp);
		if (existEp.isDb()) {
			final DeployEp existDmServer = (DeployEp) existEp;
			this.xmlWriter.addAttribute(epElement, "primaryInDem", existDmServer.isPrimaryInDem());

			if (existDmServer.getEpType() == EpType.STANDBY_ASYNC || existDmServer.getEpType() == EpType.STANDBY_SUBSCRIBE) {
				this.xmlWriter.addAttribute(epElement, "hostEpName", existDmServer.getHostEpName());
				// A missing timer is written as an empty timer attribute, which decodeExistEp
				// accepts without error.
				this.xmlWriter.addAttribute(epElement, "timer", existDmServer.getTimer() == null ? "" : existDmServer.getTimer().getNodeName());
			}

			this.encodeDmMalIniNode(epElement, existDmServer);

			if (existDmServer.getWatcher() != null) {
				final Object watcherElement = this.xmlWriter.addChildElement(epElement, "Watcher");
				this.encodeRedeployEp(watcherElement, existDmServer.getWatcher());
			}
		}
	}

	protected final DeployDscVirtualEp decodeDeleteDsc(final Element dscElement, final DeployGroup group) {
		// The target is found by id and name among the group's existing instances, so ExistDsc
		// entries must already be decoded; the result is cast to a virtual Dsc instance.
		return (DeployDscVirtualEp) findEpFromExistEpList(group.getExistDmServerList(false), this.getAttributeLong(dscElement, "id"),
				this.getAttributeString(dscElement, "name"));
	}

	protected BaseDeployEp decodeAddEp(final Element epElement) {
		final BaseDeployEp addEp = this.decodeRedeployEp(epElement);
		if (addEp.isDb()) {
			// The timer is strictly required only in Dw mode for the two standby types, unlike the
			// lenient handling for existing instances.
			if (this.metaData.isDw() && (addEp.getEpType() == EpType.STANDBY_ASYNC || addEp.getEpType() == EpType.STANDBY_SUBSCRIBE)) {
				final Timer timer = new Timer();
				this.fillAttributeValue(epElement, "hostEpName", addEp);
				timer.setNodeName(this.getAttributeString(epElement, "timer"));
				if (StringUtil.isEmpty(timer.getNodeName())) {
					throw new RuntimeException(
							String.format("When the Attribute '%s' is '%s', Attribute '%s' in <%s> can't be empty!", "type", addEp.getEpType().name(), "timer", "AddEp"));
				}

				if (this.metaData.getTimerIni() == null)
					throw new RuntimeException(String.format("Can't find Element <%s> in file!", "TimerIni"));

				timer.setContent(this.metaData.getTimerIni().getContentByName(timer.getNodeName()));
				((DeployEp) addEp).setTimer(timer);
			}
			this.decodeInitParam(epElement, (DeployDmServer) addEp);
			final String dmIni = this.getElementRawText(epElement, "DmIni");
			// Ini text of an added instance is expanded against the template map, which
			// doDecodeConfigRedeploy loads before the groups.
			addEp.getIni().init(dmIni.split("\n"), "@DmIniTemplate", this.metaData.getIniTemplateMap());

			if (this.metaData.isConfigArch()) {
				final String dmArchIni = this.getElementRawText(epElement, "DmArchIni");
				((DeployDmServer) addEp).getDmArchIni().init(dmArchIni.split("\n"), "@DmArchIniTemplate", this.metaData.getArchIniTemplateMap());
			}

			this.decodeDmMalIniNode(epElement, (DeployEp) addEp);

			if (this.metaData.isDw()) {
				final String dmWatcherIni = this.getElementRawText(epElement, "DmWatcherIni");
				((DeployEp) addEp).getDmWatcherIni().init(dmWatcherIni.split("\n"), "@DmWatcherIniTemplate",
						this.metaData.getWatcherIniTemplateMap());
			}
			// The start command is built last, after init parameters and every ini part are
			// filled.
			this.metaData.buildEpStartCmd(addEp);
		}
		return addEp;
	}

	protected void encodeAddEp(final Object epElement, final BaseDeployEp addEp) {
		this.encodeRedeployEp(epElement, addEp);
		if (addEp.isDb()) {
			final DeployEp addDmserver = (DeployEp) addEp;
			// Writes the same attributes and children decodeAddEp reads, with host name and timer
			// only for Dw standbys of the two timer-bearing types.
			if (this.metaData.isDw() && (addDmserver.getEpType() == EpType.STANDBY_ASYNC || addDmserver.getEpType() == EpType.STANDBY_SUBSCRIBE)) {
				this.xmlWriter.addAttribute(epElement, "hostEpName", addDmserver.getHostEpName());
				this.xmlWriter.addAttribute(epElement, "timer", addDmserver.getTimer().getNodeName());
			}
			this.encodeInitParam(epElement, addDmserver);
			this.encodeDmIni(epElement, addDmserver);
			this.encodeDmArchIni(epElement, addDmserver);
			this.encodeDmMalIniNode(epElement, addDmserver);

			if (this.metaData.isDw()) {
				this.encodeDmWatcherIni(epElement, addDmserver);
			}
		}
	}

	protected DeployDmCssMonitor decodeRebuildDmCssm(final Element cssmElement, final DeployCssmRaft cssmRaft) {
		// The rebuilt cssm instance is linked to its existing counterpart in the raft, found by
		// the same id and name.
		final DeployDmCssMonitor rebuildDmCssm = (DeployDmCssMonitor) this.decodeRedeployEp(cssmElement);

		final DeployDmCssMonitor rebuildSourceDmCssm = (DeployDmCssMonitor) findEpFromExistEpList(cssmRaft.getExistEpList(), rebuildDmCssm.getId(),
				rebuildDmCssm.getInstName());
		rebuildDmCssm.setOperateSourceEp(rebuildSourceDmCssm);
		// The cssm ini is kept as raw text rather than parsed into settings.
		rebuildDmCssm.getIni().setRawContent(this.getElementRawText(cssmElement, "DmCssmIni"));

		this.metaData.buildEpStartCmd(rebuildDmCssm);
		return rebuildDmCssm;
	}

	protected void encodeRebuildDmCssm(final Object cssmElement, final DeployDmCssMonitor rebuildCssm) {
		this.encodeRedeployEp(cssmElement, rebuildCssm);

		// The raw ini element is written only when there is content, so an empty ini round-trips
		// as no element.
		if (StringUtil.isNotEmpty(rebuildCssm.getIni().getRawContent())) {
			final Object dmIniElement = this.xmlWriter.addChildElement(cssmElement, "DmCssmIni");
			this.xmlWriter.setElementValue(dmIniElement, rebuildCssm.getIni().getRawContent());
		}
	}

	protected DeployEp decodeRebuildDmServer(final Element epElement, final IRedeployGroup<?> group) {
		final DeployEp rebuildEp = (DeployEp) this.decodeRedeployEp(epElement);

		// The rebuild source is looked up among the group's existing instances, so ExistEp
		// elements must already be decoded into the group.
		final DeployEp rebuildSourceDmServer = (DeployEp) findEpFromExistEpList(group.getExistEpList(), rebuildEp.getId(), rebuildEp.getInstName());
		rebuildEp.setOperateSourceEp(rebuildSourceDmServer);

		final String initParam = this.getElementRawText(epElement, "InitParam");
		// Init parameters are parsed against the template list, while the three ini parts are kept
		// as raw text.
		rebuildEp.getDeployDbInitParam().parse(initParam.split("\n"), "@InitParamTemplate", this.metaData.getInitParamTemplateList());
		rebuildEp.getIni().setRawContent(this.getElementRawText(epElement, "DmIni"));
		rebuildEp.getDmArchIni().setRawContent(this.getElementRawText(epElement, "DmArchIni"));
		rebuildEp.getDmMalIni().setRawContent(this.getElementRawText(epElement, "DmMalIni"));

		final Element watcherElement = epElement.element("Watcher");
		if (watcherElement != null) {
			final DeployWatcher watcher = (DeployWatcher) this.decodeRedeployEp(watcherElement);
			// The watcher's ini text is read from a <DmWatcherIni> child of the server element,
			// not of the <Watcher> element, which matches where encodeRebuildDmServer writes it.
			watcher.getIni().setRawContent(this.getElementRawText(epElement, "DmWatcherIni"));
			rebuildEp.setWatcher(watcher);

			// The watcher's start command is built before the server's own.
			this.metaData.buildEpStartCmd(watcher);
		}

		this.metaData.buildEpStartCmd(rebuildEp);
		return rebuildEp;
	}

	protected void encodeRebuildDmServer(final Object epElement, final DeployEp rebuildEp) {
		this.encodeRedeployEp(epElement, rebuildEp);
		this.encodeInitParam(epElement, rebuildEp);
		// Each raw ini part is written only when it has content, so empty parts round-trip as
		// missing elements.
		if (StringUtil.isNotEmpty(rebuildEp.getIni().getRawContent())) {
			final Object dmIniElement = this.xmlWriter.addChildElement(epElement, "DmIni");
			this.xmlWriter.setElementValue(dmIniElement, rebuildEp.getIni().getRawContent());
		}

		if (StringUtil.isNotEmpty(rebuildEp.getDmArchIni().getRawContent())) {
			final Object dmArchIniElement = this.xmlWriter.addChildElement(epElement, "DmArchIni");
			this.xmlWriter.setElementValue(dmArchIniElement, rebuildEp.getDmArchIni().getRawContent());
		}

		if (StringUtil.isNotEmpty(rebuildEp.getDmMalIni().getRawContent())) {
			final Object dmMalIniElement = this.xmlWriter.addChildElement(epElement, "DmMalIni");
			this.xmlWriter.setElementValue(dmMalIniElement, rebuildEp.getDmMalIni().getRawContent());
		}

		if (rebuildEp.getWatcher() != null) {
			final Object watcherElement = this.xmlWriter.addChildElement(epElement, "Watcher");
			this.encodeRedeployEp(watcherElement, rebuildEp.getWatcher());

			if (StringUtil.isNotEmpty(rebuildEp.getWatcher().getIni().getRawContent())) {
				// The watcher's ini goes under the server element, next to <Watcher>, where
				// decodeRebuildDmServer looks for it.
				final Object dmWatcherIniElement = this.xmlWriter.addChildElement(epElement, "DmWatcherIni");
				this.xmlWriter.setElementValue(dmWatcherIniElement, rebuildEp.getWatcher().getIni().getRawContent());
			}
		}
	}

	// ========== DW 模式二级守护配置切换 ==========

	// 仅仅切换主备+时间点
	private final DeployEp decodeStandbySwitchEp(final Element epElement, final DeployGroup group) throws Exception {

		// The switch target must already exist in the group, found by id and name.
		final DeployEp switchSourceEp = findEpFromExistEpList(group.getExistDmServerList(false), this.getAttributeLong(epElement, "id"),
				this.getAttributeString(epElement, "name"));

		// A deep copy is changed instead of the existing instance, so the new type and timer do
		// not alter the existing list, while the original stays reachable as the operate source.
		final DeployEp switchEp = (DeployEp) MiscUtil.deepClone(switchSourceEp);
		switchEp.setEpType(this.decodeEpTypeFromEpElement(epElement));
		switchEp.setOperateSourceEp(switchSourceEp);

		// Only STANDBY_ASYNC needs a timer on a switch; STANDBY_SUBSCRIBE and other types take the
		// copied timer as it was.
		if (switchEp.getEpType() == BaseDeployEp.EpType.STANDBY_ASYNC) {
			final Timer timer = new Timer();
			this.fillAttributeValue(epElement, "hostEpName", switchEp);
			timer.setNodeName(this.getAttributeString(epElement, "timer"));
			if (StringUtil.isEmpty(timer.getNodeName())) {
				throw new RuntimeException(String.format("When the Attribute '%s' is '%s', Attribute '%s' in <%s> can't be empty!", "type",
						switchEp.getEpType().name(), "timer", "AddEp"));
			}

			if (this.metaData.getTimerIni() == null)
				throw new RuntimeException(String.format("Can't find Element <%s> in file!", "TimerIni"));

			timer.setContent(this.metaData.getTimerIni().getContentByName(timer.getNodeName()));
			switchEp.setTimer(timer);
		}

		return switchEp;
	}

	private final void encodeStandbySwitchEp(final Object epElement, final BaseDeployEp switchEp) {
		// Writes only the fields decodeStandbySwitchEp reads: id, name, type and, for
		// STANDBY_ASYNC, the host and timer.
		this.xmlWriter.addAttribute(epElement, "id", switchEp.getId());
		this.xmlWriter.addAttribute(epElement, "name", switchEp.getInstName());
		this.xmlWriter.addAttribute(epElement, "type", switchEp.getEpType().toString());
		if (switchEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC)) {
			this.xmlWriter.addAttribute(epElement, "hostEpName", switchEp.getHostEpName());
			this.xmlWriter.addAttribute(epElement, "timer", ((DeployEp) switchEp).getTimer().getNodeName());
		}

	}

	// ========== MonGroup ==========
	private DeployMonRaft decodeRedeployMonRaft(final Element monGrpElement) {
		// Existing monitors are decoded first because delete and rebuild entries look up their
		// targets in the raft's existing list.
		final DeployMonRaft monRaft = new DeployMonRaft();
		this.fillAttributeValue(monGrpElement, "name", monRaft);
		monRaft.setOperation(GroupOperation.valueOf(this.getAttributeString(monGrpElement, "operation")));

		for (final Element element : monGrpElement.elements("ExistEp")) {
			monRaft.addExistEp(this.decodeExistDmMonitor(element));
		}

		for (final Element element : monGrpElement.elements("DeleteEp")) {
			monRaft.addDelEp(this.decodeDelMonitor(element, monRaft));
		}

		for (final Element element : monGrpElement.elements("AddEp")) {
			monRaft.addAddEp(this.decodeAddDmMonitor(element));
		}

		for (final Element element : monGrpElement.elements("RebuildEp")) {
			monRaft.addOperateEp(this.decodeRebuildDmMonitor(element, monRaft));
		}

		return monRaft;
	}

	private void encodeRedeployMonRaft(final Object monGrpElement, final DeployMonRaft deployMonRaft) {
		this.xmlWriter.addAttribute(monGrpElement, "name", deployMonRaft.getGroupName());
		this.xmlWriter.addAttribute(monGrpElement, "operation", deployMonRaft.getOperation().toString());

		for (final DeployDmMonitor existMonitor : deployMonRaft.getExistEpList()) {
			this.encodeExistDmMonitor(this.xmlWriter.addChildElement(monGrpElement, "ExistEp"), existMonitor);
		}

		for (final DeployDmMonitor delMonitor : deployMonRaft.getDelEpList()) {
			this.encodeDeleteEp(this.xmlWriter.addChildElement(monGrpElement, "DeleteEp"), delMonitor);
		}

		for (final DeployDmMonitor addMonitor : deployMonRaft.getAddEpList()) {
			this.encodeAddDmMonitor(this.xmlWriter.addChildElement(monGrpElement, "AddEp"), addMonitor);
		}

		// Rebuild entries are written only for RAFT_REBUILD; other operations write no operate
		// list.
		if (deployMonRaft.isOperation(IRedeployGroup.GroupOperation.RAFT_REBUILD)) {
			for (final DeployDmMonitor rebuildMon : deployMonRaft.getOperateEpList()) {
				this.encodeRebuildDmMonitor(this.xmlWriter.addChildElement(monGrpElement, "RebuildEp"), rebuildMon);
			}
		}

	}

	private DeployDmMonitor decodeExistDmMonitor(final Element monElement) {
		final DeployDmMonitor existMonitor = (DeployDmMonitor) this.decodeRedeployEp(monElement);

		final DmMonitorIni monitorIni = existMonitor.getIni();
		final Element monitorIniElement = monElement.element("DmMonitorIni");
		// The log path flag and the ini text both come from the required <DmMonitorIni> child.
		this.fillAttributeValue(monitorIniElement, "defaultMonLogPath", monitorIni);
		monitorIni.init(this.getElementRawText(monitorIniElement).split("\n"), null, null);

		// For a multi-node monitor the MonNode is rebuilt from the id and name in the parsed ini
		// rather than read from XML, and an <InitOnlineLogParam> child is expected.
		if (existMonitor.isMulti()) {
			final DmMonitorIniMonNode monNode = new DmMonitorIniMonNode();
			monNode.setMonInstId(monitorIni.getMonId());
			monNode.setNodeName(monitorIni.getMonName());
			existMonitor.setMonNode(monNode);

			final Element initOnlineLogParamElement = monElement.element("InitOnlineLogParam");
			final DeployMonInitOnlineLogParam initOnlineLogParam = new DeployMonInitOnlineLogParam();
			initOnlineLogParam.init(this.getElementRawText(initOnlineLogParamElement).split("\n"));
			existMonitor.setInitOnlineLogParam(initOnlineLogParam);
		}

		return existMonitor;
	}

	private void encodeExistDmMonitor(final Object monElement, final DeployDmMonitor monitor) {
		this.encodeRedeployEp(monElement, monitor);

		final DmMonitorIni monitorIni = monitor.getIni();
		// The flag is set on the monitor's ini object itself before writing, so the change also
		// stays in memory.
		monitorIni.setDefaultMonLogPath(false);// 已有监视器不使用默认日志目录
		final Object monitorIniElement = this.xmlWriter.addChildElement(monElement, "DmMonitorIni");
		this.xmlWriter.addAttribute(monitorIniElement, "defaultMonLogPath", monitorIni.isDefaultMonLogPath());
		this.xmlWriter.setElementValue(monitorIniElement, monitorIni.getIniParamForXML(monitor));

		// InitOnlineLogParam is written only when the ini has a positive monitor id.
		if (monitorIni.getMonId() > 0) {
			final Object initOnlineLogParamElement = this.xmlWriter.addChildElement(monElement, "InitOnlineLogParam");
			final LineBuilder lb = new LineBuilder("\n");
			lb.appendLine().append("RAFT_FILE_SIZE=" + monitor.getInitOnlineLogParam().getRaftFileSize());
			lb.appendLine().append("MON_MAGIC=" + monitor.getInitOnlineLogParam().getMonMagic());
			this.xmlWriter.setElementValue(initOnlineLogParamElement, lb.toString());
		}
	}

	private DeployDmMonitor decodeDelMonitor(final Element monElement, final DeployMonRaft monRaft) {
		// Found by id and name among the raft's existing monitors.
		return (DeployDmMonitor) findEpFromExistEpList(monRaft.getExistEpList(), this.getAttributeLong(monElement, "id"),
				this.getAttributeString(monElement, "name"));
	}

	private DeployDmMonitor decodeAddDmMonitor(final Element monElement) {
		// Added monitors are created through createRedeployEp and then decoded like a fresh
		// monitor, which is why encodeAddDmMonitor writes them with encodeDmMonitor.
		final DeployDmMonitor monitor = (DeployDmMonitor) ((DeployMetaData) this.metaData).createRedeployEp(this.decodeMainframeFromEpElement(monElement), BaseDeployEp.EpType.MONITOR);
		this.decodeDmMonitor(monElement, monitor);

		return monitor;
	}

	private void encodeAddDmMonitor(final Object monElement, final DeployDmMonitor monitor) {
		this.encodeDmMonitor(monElement, monitor);
	}

	private DeployDmMonitor decodeRebuildDmMonitor(final Element monElement, final DeployMonRaft monRaft) {
		final DeployDmMonitor rebuildDmMonitor = (DeployDmMonitor) this.decodeRedeployEp(monElement);
		// The rebuild takes the online log parameters and MonNode from the existing monitor it
		// replaces, found by id and name.
		final DeployDmMonitor rebuildSourceDmMonitor = findEpFromExistEpList(monRaft.getExistEpList(), rebuildDmMonitor.getId(),
				rebuildDmMonitor.getInstName());
		rebuildDmMonitor.setOperateSourceEp(rebuildSourceDmMonitor);
		rebuildDmMonitor.setInitOnlineLogParam(rebuildSourceDmMonitor.getInitOnlineLogParam());
		rebuildDmMonitor.setMonNode(rebuildSourceDmMonitor.getMonNode());

		final Element dmMonitorIniElement = monElement.element("DmMonitorIni");
		final String elementRawText = this.getElementRawText(dmMonitorIniElement);
		this.fillAttributeValue(dmMonitorIniElement, "defaultMonLogPath", rebuildDmMonitor);
		// The monitor ini is both kept as raw text and parsed, so later steps can use either form.
		rebuildDmMonitor.getIni().setRawContent(elementRawText);
		rebuildDmMonitor.getIni().init(elementRawText.split("\n"), null, null);
		// The start command is built after the ini is parsed.
		this.metaData.buildEpStartCmd(rebuildDmMonitor);

		return rebuildDmMonitor;
	}

	private void encodeRebuildDmMonitor(final Object monElement, final DeployDmMonitor monitor) {
		this.encodeRedeployEp(monElement, monitor);

		if (StringUtil.isNotEmpty(monitor.getIni().getRawContent())) {
			final Object dmMonitorIniElement = this.xmlWriter.addChildElement(monElement, "DmMonitorIni");
			// defaultMonLogPath is always written as false for a rebuilt monitor, and the element
			// is omitted when the raw ini is empty.
			this.xmlWriter.addAttribute(dmMonitorIniElement, "defaultMonLogPath", false);
			this.xmlWriter.setElementValue(dmMonitorIniElement, monitor.getIni().getRawContent());
		}
	}
}
