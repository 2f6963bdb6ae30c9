/*
 * Models one deployable database instance by extending the server model with a watcher daemon, a
 * dmmal.ini node, the group it belongs to and timer.ini data. It derives commands, paths, ports
 * and display text from these and from the inherited host (deployMainframe) and metaData.
 * setWatcher links both ways: it pushes this instance's host and metaData into the watcher and
 * adds the instance to the watcher's instance list, which several instances can then share. The
 * MAL accessors read and write through dmMalIniNode. The timer methods walk the group's async
 * standbys to decide which timer.ini content belongs to this instance.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmMalIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmMalIniNode;
import com.norrolix.agent.plugin.deploy.model.ini.DmWatcherIni;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.model.ini.Timer;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: DeployEp
 * @Description: 数据库实例
 */
public class DeployEp extends DeployDmServer {
    private static final long serialVersionUID = -6792562801998838454L;
    /**
     * dmwatcher 守护进程
     */
    private DeployWatcher watcher;
    /**
     * dmmal ini节点数据
     */
    private DmMalIniNode dmMalIniNode;
    /**
     * 所属守护系统
     */
    private DeployGroup deployGroup;

    /**
     * timer.ini
     */
    private Timer timer;

    /**
     * Deployment mode; each constant carries a Chinese label that getEpModeStr returns for
     * display.
     */
    public enum EpMode {
        DB("单节点"), DSC_VIRTUAL("数据共享集群");
        private String desc;

        private EpMode(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * dmmal.ini
     */
    private DmMalIni dmMalIni = new DmMalIni();

    /**
     * Narrows the inherited metaData with a cast, so metaData must hold a DeployMetaData here.
     */
    @Override
    public DeployMetaData getMetaData() {
        return (DeployMetaData) metaData;
    }

    public DeployWatcher getWatcher() {
        return watcher;
    }

    /**
     * watcher must be non-null because it is configured before it is stored. addIfAbsent keeps the
     * watcher's instance list free of duplicates when the same watcher is set twice.
     */
    public void setWatcher(DeployWatcher watcher) {
        watcher.setDeployMainframe(deployMainframe);
        watcher.setMetaData(metaData);
        //设置守护对应实例
        CMiscUtil.addIfAbsent(watcher.getDbEps(), this);
        this.watcher = watcher;
    }

    /**
     * Builds user/password@outerIp:port for the source instance, e.g. user U, password P and port
     * 5236 give U/P@<outerIp>:5236. The source is the group's primary when hostEpName is empty,
     * otherwise the first group member whose instName equals hostEpName. The result is "" when
     * there is no group or no such member.
     */
    public String getDefaultSubscribeArchDest() {
        DeployEp srcEp = null;
        if (getDeployGroup() != null) {
            if (CStringUtil.isEmpty(hostEpName)) {
                srcEp = getDeployGroup().getPrimaryEp();
            } else {
                srcEp = (DeployEp) CMiscUtil.findFirstObj(getDeployGroup().getAllEpList(), obj -> hostEpName.equals(obj.getInstName()));
            }

        }
        if (srcEp == null) {
            return "";
        }
        // A DSC_VIRTUAL source is replaced by its first member for which isDb is true, so a
        // virtual source needs at least one such member.
        if (srcEp.getEpMode() == EpMode.DSC_VIRTUAL) {
            srcEp = (DeployEp) CMiscUtil.findFirstObj(((DeployDscVirtualEp) srcEp).getAllEpList(), o -> o.isDb());
        }
        return srcEp.getLoginUserName() + "/" + srcEp.getLoginPassword() + "@" + srcEp.getOuterIp() + ":" + srcEp.getInstPort();
    }

    /**
     * 获取实例默认启动命令
     * @return
     */
    public String getDefaultStartupCmd() {
        // Picks one of four command shapes from the host OS and the service flag. A Windows
        // service uses net start, other Windows hosts run dmserver from the bin path, el7 services
        // use systemctl, and other services use service ... start.
        String defaultStartupCmd = "";
        if (deployMainframe.isWin()) {
            if (metaData.isDeployAsService()) {
                defaultStartupCmd = "net start " + getEpService();
            } else {
                defaultStartupCmd = getBinPath() + deployMainframe.getFileSeparator() + "dmserver";
            }
        } else {
            if (metaData.isDeployAsService()) {
                if (deployMainframe.isEl7()) {
                    defaultStartupCmd = "systemctl start " + getEpService();
                } else {
                    defaultStartupCmd = "service " + getEpService() + " start";
                }
            } else {
                // Only this branch checks the separator: bin path /opt/x/bin with separator / and
                // instName EP01 gives /opt/x/bin/DmServiceEP01.sh start, and a bin path already
                // ending in / gets no second one.
                String binPath = getBinPath();
                String fileSeparator = deployMainframe.getFileSeparator();
                defaultStartupCmd += getBinPath();
                if (!binPath.endsWith(fileSeparator)) {
                    defaultStartupCmd += fileSeparator;
                }
                defaultStartupCmd += "DmService" + instName + ".sh start";
            }
        }
        return defaultStartupCmd;
    }

    /**
     * Returns false without a group and true for a subscribe standby. Otherwise it returns true
     * when some async standby in the group names this instance's async host name as its source, or
     * names no source while this instance is not itself an async standby.
     */
    public boolean hasTimerIni() {
        if (getDeployGroup() == null) {
            return false;
        }
        if (isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE)) {
            return true;
        }
        List<DeployEp> asyncStandbyEps = getDeployGroup().getStandbyEpList(BaseDeployEp.EpType.STANDBY_ASYNC);
        if (CMiscUtil.isNotEmpty(asyncStandbyEps)) {

            //如果有异步备，主库和共享集群实例名是不一样的,应该用虚拟库名
            String instName = getAsyncEpHostName();
            for (DeployEp asyncStandByEp : asyncStandbyEps) {
                if (CStringUtil.isNotEmpty(asyncStandByEp.getHostEpName())) {
                    if (CStringUtil.equals(asyncStandByEp.getHostEpName(), instName)) {
                        return true;
                    }
                } else {
                    //本次操作的主库是其他主库的备库，因此TIMER是它的
                    if (!isEpType(BaseDeployEp.EpType.STANDBY_ASYNC)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Selects timers by the same rules as hasTimerIni. A subscribe standby returns its own timer
     * content, so its timer must be set. Any other type needs deployGroup to be non-null.
     */
    public List<String[]> getDmTimerIniKeyValues() {
        //订阅库timer优先
        if (isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE)) {
            Timer timer = getTimer();
            return timer.getKeyValuesFromContent(this, null, false);
        } else {
            List<String[]> dmTimerIniValues = new ArrayList<>();
            Map<String, Timer> timerMap = new HashMap<>();

            //异步备库
            String instName = getAsyncEpHostName();
            for (DeployEp asyncEp : getDeployGroup().getStandbyEpList(BaseDeployEp.EpType.STANDBY_ASYNC)) {
                //如果有异步备，主库和共享集群实例名是不一样的,应该用虚拟库名
                String hostEpName = asyncEp.getHostEpName();
                // Skips standbys that are bound to a different source instance.
                if (CStringUtil.isNotEmpty(hostEpName) && !CStringUtil.equals(hostEpName, instName)) {
                    continue;
                }
                if (CStringUtil.isEmpty(hostEpName)) {
                    //本次操作的主库是其他主库的备库，因此TIMER是它的
                    if (isEpType(BaseDeployEp.EpType.STANDBY_ASYNC)) {
                        continue;
                    }
                }
                Timer timer = asyncEp.getTimer();
                // Deduplicates by timer node name, so two standbys that share a node contribute
                // its key/values once; the first one seen wins.
                if (timer != null && !timerMap.containsKey(timer.getNodeName())) {
                    timerMap.put(timer.getNodeName(), timer);
                    dmTimerIniValues.addAll(timer.getKeyValuesFromContent(asyncEp, null, false));
                }
            }
            return dmTimerIniValues;
        }
    }

    /**
     * 获取异步inst_name
     *
     * @return
     */
    private String getAsyncEpHostName() {
        // Async standbys of a DSC-type instance name the virtual instance. This casts to
        // DeployDscEp and uses the virtual instance's name, while any other type uses its own
        // name.
        return isEpType(BaseDeployEp.EpType.DSC) ? ((DeployDscEp) this).getVirtualEp().getInstName() : getInstName();
    }

    /**
     * Always DB here; getDefaultSubscribeArchDest treats an instance reporting DSC_VIRTUAL as a
     * DeployDscVirtualEp.
     */
    public EpMode getEpMode() {
        return EpMode.DB;
    }

    public String getEpModeStr() {
        return getEpMode().getDesc();
    }

    /**
     * Command line for dmserver under the bin path: the path parameter with the ini path comes
     * first, mount is added only for dw metaData, and -noconsole is always last.
     */
    @Override
    public ProcessParams getProcessParams() {
        ProcessParams processParams = new ProcessParams();
        processParams.setExeFilePath(getBinPath(), "dmserver");
        processParams.getParamList().add(
                new ProcessParam("path", getIniPath(), true)
        );
        if (metaData.isDw()) {
            processParams.getParamList().add(
                    new ProcessParam("mount", "", 2)
            );
        }
        processParams.getParamList().add(
                new ProcessParam("-noconsole", "", 2)
        );
        return processParams;
    }

    public DmMalIni getDmMalIni() {
        return dmMalIni;
    }

    public void setDmMalIni(DmMalIni dmMalIni) {
        this.dmMalIni = dmMalIni;
    }

    /**
     * Both watcher-ini accessors go straight through watcher, so setWatcher must have run first.
     */
    public DmWatcherIni getDmWatcherIni() {
        return watcher.getIni();
    }

    public void setDmWatcherIni(DmWatcherIni dmWatcherIni) {
        watcher.ini = dmWatcherIni;
    }

    public DeployGroup getDeployGroup() {
        return deployGroup;
    }

    public void setDeployGroup(DeployGroup deployGroup) {
        this.deployGroup = deployGroup;
    }

    /**
     * Both group checks return false when the instance has no group.
     */
    @Override
    public boolean isGroupOperation(IRedeployGroup.GroupOperation operation) {
        if (deployGroup == null) {
            return false;
        }
        return deployGroup.isOperation(operation);
    }

    @Override
    public boolean isAnyGroupOperation(IRedeployGroup.GroupOperation... operations) {
        if (deployGroup == null) {
            return false;
        }
        return deployGroup.isAnyOperation(operations);
    }

    /**
     * Returns the watcher's own list, which is shared with every instance linked to that watcher
     * through setWatcher.
     */
    public List<DeployEp> getEpsBySameDmwather() {
        return watcher.getDbEps();
    }

    public void setEpsBySameDmwather(List<DeployEp> epsBySameDmwather) {
        watcher.setDbEps(epsBySameDmwather);
    }

    public Timer getTimer() {
        return timer;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    /**
     * 获取界面显示名称
     *
     * @return
     */
    @Override
    public String getDisplayName(boolean withHostEpName, boolean withType, boolean withIpPort, boolean withInstName) {
        // Example: instName EP01, type STANDBY_ASYNC and hostEpName EP02 with all flags set give
        // [typeStr]EP01(源库:EP02)(ip:port). The :port part is dropped when instPort is 0 or less,
        // and a null instName becomes "".
        String name = "";
        if (withInstName) {
            name = getInstName();
            if (name == null) {
                name = "";
            }
        }
        if (withHostEpName && (epType == BaseDeployEp.EpType.STANDBY_ASYNC || epType == BaseDeployEp.EpType.STANDBY_SUBSCRIBE)
                && this.hostEpName != null && hostEpName.length() > 0) {
            name += "(源库:" + this.hostEpName + ")";
        }
        if (withType && getEpTypeStr() != null && getEpTypeStr().length() > 0) {
            name = "[" + getEpTypeStr() + "]" + name;
        }
        if (withIpPort && deployMainframe != null) {
            name += "(" + deployMainframe.getOuterIp() + (instPort > 0 ? (":" + instPort) : "") + ")";
        }
        return name;
    }

    /**
     * 获取守护mal文件路径
     *
     * @return
     */
    public String getDmMalIniPath() {
        // dmmal.ini sits directly in the data file directory.
        return getDataFilePath() + deployMainframe.getFileSeparator() + INI.IniType.DMMAL.getIniName();
    }

    /**
     * 获取dmdcstool工具文件路径
     *
     * @return
     */
    public String getDmDcsToolPath() {
        // Only Windows hosts get the .exe suffix.
        return getBinPath() + deployMainframe.getFileSeparator()
                + (deployMainframe.isWin() ? "dmdcstool.exe" : "dmdcstool");
    }

    /**
     * 获取部署端口
     *
     * @return
     */
    @Override
    public Map<String, Integer> getPorts() {
        // Keys take the form instName-PARAM, e.g. EP01-PORT_NUM. db metadata gives one entry, dw
        // gives four, and any other metadata gives PORT_NUM and MAL_PORT. MAL ports read 0 when no
        // dmMalIniNode is set.
        Map<String, Integer> portMap = new HashMap<>();
        if (metaData.isDb()) {
            portMap.put(getInstName() + "-" + INI.IniParam.PORT_NUM.name(), getInstPort());
            return portMap;
        }
        if (metaData.isDw()) {
            portMap.put(getInstName() + "-" + INI.IniParam.PORT_NUM.name(), getInstPort());
            portMap.put(getInstName() + "-" + INI.IniParam.MAL_PORT.name(), getMalPort());
            portMap.put(getInstName() + "-" + INI.IniParam.MAL_INST_DW_PORT.name(), getMalInstDwPort());
            portMap.put(getInstName() + "-" + INI.IniParam.MAL_DW_PORT.name(), getMalDwPort());
            return portMap;
        }

        portMap.put(getInstName() + "-" + INI.IniParam.PORT_NUM.name(), getInstPort());
        portMap.put(getInstName() + "-" + INI.IniParam.MAL_PORT.name(), getMalPort());
        return portMap;
    }

    public DmMalIniNode getDmMalIniNode() {
        return dmMalIniNode;
    }

    public void setDmMalIniNode(DmMalIniNode dmMalIniNode) {
        this.dmMalIniNode = dmMalIniNode;
    }

    /**
     * The MAL accessors delegate to dmMalIniNode. Getters fall back to null or 0, and setters do
     * nothing until a node is set, so the node must be set before any MAL value.
     */
    public String getMalHost() {
        return dmMalIniNode != null ? dmMalIniNode.getMalHost() : null;
    }

    public void setMalHost(String malHost) {
        if (dmMalIniNode != null) {
            dmMalIniNode.setMalHost(malHost);
        }
    }

    public int getMalPort() {
        return dmMalIniNode != null ? dmMalIniNode.getMalPort() : 0;
    }

    public void setMalPort(int malPort) {
        if (dmMalIniNode != null) {
            dmMalIniNode.setMalPort(malPort);
        }
    }

    public String getMalInstHost() {
        return dmMalIniNode != null ? dmMalIniNode.getMalInstHost() : null;
    }

    public void setMalInstHost(String malInstHost) {
        if (dmMalIniNode != null) {
            dmMalIniNode.setMalInstHost(malInstHost);
        }
    }

    public int getMalDwPort() {
        return dmMalIniNode != null ? dmMalIniNode.getMalDwPort() : 0;
    }

    public void setMalDwPort(int malDwPort) {
        if (dmMalIniNode != null) {
            dmMalIniNode.setMalDwPort(malDwPort);
        }
    }

    public int getMalInstDwPort() {
        return dmMalIniNode != null ? dmMalIniNode.getMalInstDwPort() : 0;
    }

    public void setMalInstDwPort(int malInstDwPort) {
        if (dmMalIniNode != null) {
            dmMalIniNode.setMalInstDwPort(malInstDwPort);
        }
    }

    public boolean isPrimary() {
        if (getEpType() == BaseDeployEp.EpType.PRIMARY) {
            return true;
        }
        return false;
    }

    /**
     * Casts the inherited operateSourceEp, so it must hold a DeployEp or null.
     */
    @Override
    public DeployEp getOperateSourceEp() {
        return (DeployEp) operateSourceEp;
    }

    /**
     * 获取host有关的结点
     *
     * @return
     */
    @Override
    public List<BaseDeployEp> getResolvedEpList() {
        // The list holds this instance followed by its watcher.
        List<BaseDeployEp> list = new ArrayList<>();
        //本身
        CMiscUtil.add(list, this);

        //关联拓展
        CMiscUtil.add(list, watcher);

        return list;
    }

}
