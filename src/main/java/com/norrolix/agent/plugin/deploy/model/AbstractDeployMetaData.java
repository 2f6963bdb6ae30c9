/*
 * Holds the shared settings for deploying or redeploying a database cluster: cluster type, target
 * mainframes, service-name overrides, SSL settings, resource package maps, ini templates and the
 * list of newly added endpoints. The constructor fixes the cluster type and redeploy flag, derives
 * a default deploy name from them, then asks the subclass for its init-parameter object.
 * Subclasses supply the endpoint lists (existing, deleted, rebuilt, for init, for arch config),
 * which final methods such as getUseMainframes, getInitParamKeyValues and configDmArchIni walk.
 * Mainframes are matched by outer IP, and removing a mainframe also drops the added endpoints on
 * that IP.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIniNode;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeInfo;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.CryptFieldModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/*
    数据库集群部署数据基类，其子类需要实现几个抽象方法，部分模式需要修改基类的一些方法
 */
public abstract class AbstractDeployMetaData extends BaseDeployMetaData {
    private static final long serialVersionUID = -2466298517589077989L;

    public static final int MAX_NAME_LEN = 16;

    /**
     * Fixed by the constructor; when true the default deploy name is empty and getUseMainframes
     * collects hosts from the add, delete and rebuild lists instead of only the added endpoints.
     */
    protected boolean redeploy;
    protected ClusterType clusterType;
    /**
     * Deployment hosts; createDeployMainframe treats the outer IP as the identity, so one entry
     * exists per outer IP when hosts come through that method.
     */
    protected List<DeployMainframe> deployMainframes = new ArrayList<>();

    protected String deployName;
    private boolean independentBin = false;

    /**
     * Chooses the branch in buildEpStartCmd: a service name when true, a start command line when
     * false.
     */
    private boolean deployAsService = false;

    /**
     * 支持自定义指定创建的服务名
     */
    private String dmserverServiceInfixName = "";
    /**
     * When left empty, getDmApServiceName falls back to the deploy name as the suffix.
     */
    private String dmapServicePostfixName = "";
    private String dmwatcherServiceInfixName = "";
    private String dmmonitorServiceInfixName = "";
    private String mpServiceInfixName = "";
    private String spServiceInfixName = "";
    private String bpServiceInfixName = "";
    private String dmcssServiceInfixName = "";
    private String dmasmSvrServiceInfixName = "";
    private String dmcssMonitorServiceInfixName = "";

    private boolean configArch = false;

    /**
     * SSL证书相关
     */
    private String sslDir;
    private String sslDirDisplayName;
    /**
     * The password is kept inside a CryptFieldModel and only read or written through its field
     * string by getSslPwd and setSslPwd.
     */
    private CryptFieldModel sslPwd = new CryptFieldModel();
    private String keyFile;
    private String keyFileDisplayName;


    /**
     * 部署使用的包上传服务器类型(资源服务器)
     */
    private int uploadServerType = 1;

    /**
     * 资源服务器
     */
    // 操作系统（1:Windows,2:Unix,3:...）/操作系统版本/CPU指令集合 作为key
    private Map<String, String> osServerPathMap = new HashMap<>();

    // 操作系统（1:Windows,2:Unix,3:...）/操作系统版本/CPU指令集合 到 安装包Id的映射
    private Map<String, Long> resPkgIdMap = new HashMap<>();

    // 操作系统（1:Windows,2:Unix,3:...）/操作系统版本/CPU指令集合 到 安装包的映射
    private Map<String, String> osServerZipMap = new HashMap<>();

    /**
     * 初始化参数，备份还原参数
     */
    protected DeployEpInitParam deployEpInitParam;

    /**
     * 数据库初始化参数相关
     */
    private boolean sameDbInitParam = true;

    private String[] initParamTemplateList;

    /**************************修改dm.ini参数********************************/
    private Map<String, String> iniTemplateMap;

    /**************************修改dmarch.ini参数********************************/
    private Map<String, String> archIniTemplateMap;

    /**
     * 新增成员列表
     */
    protected List<BaseDeployEp> addEpList = new ArrayList<>();

    private boolean bakUseAp;

    private int apPort;

    /**
     * 重装时是否保留数据文件
     */
    private boolean preserveDataFile = true;

    /**
     * Leaves clusterType null; every isXxx check and getToolName dereference it, so setClusterType
     * must run before any of them.
     */
    protected AbstractDeployMetaData() {

    }

    /**
     * clusterType and redeploy are assigned first because getDefaultDeployName reads both.
     * createDeployEpInitParam is called from this base constructor, so implementations run before
     * the subclass's own field initializers and must not depend on them.
     */
    public AbstractDeployMetaData(long deployId, ClusterType clusterType, boolean redeploy) {
        super(deployId);
        this.clusterType = clusterType;
        this.redeploy = redeploy;
        deployName = getDefaultDeployName();
        deployEpInitParam = createDeployEpInitParam();
    }

    public String getDeployName() {
        return deployName;
    }

    @XmlSet("name")
    public void setDeployName(String deployName) {
        this.deployName = deployName;
    }

    /**
     * Checks run in a fixed order and the first match wins: redeploy gives "", then the DW_4_0
     * category gives "dmwatcher4_0" before any type test, so a type in that category never reaches
     * the "db" or "dmdsc" branches. A non-redeploy DSC type outside that category yields "dmdsc";
     * a type matching no test yields "unknown".
     */
    protected String getDefaultDeployName() {
        if (redeploy) {
            return "";
        }
        if (DeployTypeCategory.DW_4_0.equals(clusterType.getCategory())) {
            return "dmwatcher4_0";
        }
        if (isDb()) {
            return "db";
        }
        if (isMpp()) {
            return "dmmpp";
        }
        if (isDsc()) {
            return "dmdsc";
        }
        if (isDpc()) {
            return "dmdpc";
        }
        if (isMcopy()) {
            return "dmmcopy";
        }
        if (isGrpMon()) {
            return "dmgrpmon";
        }
        return "unknown";
    }

    public String getToolName() {
        return clusterType.getName();
    }

    public boolean isIndependentBin() {
        return independentBin;
    }

    @XmlSet("independentBin")
    public void setIndependentBin(boolean independentBin) {
        this.independentBin = independentBin;
    }

    public boolean isConfigArch() {
        return configArch;
    }

    @XmlSet("archIni")
    public void setConfigArch(boolean configArch) {
        this.configArch = configArch;
    }

    /**
     * Final so every subclass uses the same loop; the subclass picks the servers through
     * getDmServersForConfigArch and does the per-server work in the abstract overload.
     */
    public final void configDmArchIni() {
        for (DeployDmServer deployEp : getDmServersForConfigArch()) {
            configDmArchIni(deployEp);
        }
    }

    protected abstract void configDmArchIni(DeployDmServer ep);

    /**
     * 本地归档节点名称为空时设为默认名，使用默认路径时设为该成员的默认归档路径
     */
    protected void configLocalArchNode(DeployDmServer deployEp) {
        DmArchIniNode localArchNode = deployEp.getDmArchIni().getLocalArchNode();
        if (CStringUtil.isEmpty(localArchNode.getNodeName())) {
            localArchNode.setNodeName("ARCHIVE_LOCAL1");
        }
        localArchNode.setDeployEp(deployEp);
        if (localArchNode.isDefaultArchPath()) {
            localArchNode.setArchDest(deployEp.getDefaultArchDest());
        }
    }

    public boolean isRedeploy() {
        return redeploy;
    }

    public ClusterType getClusterType() {
        return clusterType;
    }

    public void setClusterType(ClusterType clusterType) {
        this.clusterType = clusterType;
    }

    public boolean isDb() {
        return this.clusterType.isDb();
    }

    public boolean isDsc() {
        return this.clusterType.isDsc();
    }

    /**
     * True for a DSC type that is not also a DW type; isDwDsc covers the combined case, so for a
     * DSC type exactly one of the two holds.
     */
    public boolean isSingleDsc() {
        if (isDsc() && !isDw()) {
            return true;
        }
        return false;
    }

    public boolean isDwDsc() {
        if (isDw() && isDsc()) {
            return true;
        }
        return false;
    }

    public boolean isMpp() {
        return this.clusterType.isMpp();
    }

    public boolean isSingleMpp() {
        if (isMpp() && !isDw()) {
            return true;
        }
        return false;
    }

    public boolean isDwMpp() {
        if (isDw() && isMpp()) {
            return true;
        }
        return false;
    }

    public boolean isDpc() {
        return this.clusterType.isDpc();
    }

    public boolean isMcopy() {
        return this.clusterType.isMcopy();
    }

    public boolean isDw() {
        return this.clusterType.isDw();
    }

    public boolean isRealtime() {
        return this.clusterType.isRealtime();
    }

    public boolean isTimely() {
        return this.clusterType.isTimely();
    }

    public boolean isGrpMon() {
        return this.clusterType.isGrpMon();
    }

    public boolean isDeployAsService() {
        return deployAsService;
    }

    @XmlSet("enable")
    public void setDeployAsService(boolean deployAsService) {
        this.deployAsService = deployAsService;
    }

    /**
     * Example: with an empty postfix and deploy name "dmdsc" the result is "DmAPService_dmdsc";
     * with postfix "x1" it is "DmAPService_x1".
     */
    public String getDmApServiceName() {
        if (CStringUtil.isNotEmpty(this.dmapServicePostfixName)) {
            return new StringBuilder("DmAPService_").append(this.dmapServicePostfixName).toString();
        }
        return new StringBuilder("DmAPService_").append(this.deployName).toString();
    }

    public String getDmapServicePostfixName() {
        return dmapServicePostfixName;
    }

    public void setDmapServicePostfixName(String dmapServicePostfixName) {
        this.dmapServicePostfixName = dmapServicePostfixName;
    }

    public String getDmserverServiceInfixName() {
        return dmserverServiceInfixName;
    }

    public void setDmserverServiceInfixName(String dmserverServiceInfixName) {
        this.dmserverServiceInfixName = dmserverServiceInfixName;
    }

    public String getDmwatcherServiceInfixName() {
        return dmwatcherServiceInfixName;
    }

    public void setDmwatcherServiceInfixName(String dmwatcherServiceInfixName) {
        this.dmwatcherServiceInfixName = dmwatcherServiceInfixName;
    }

    public String getDmmonitorServiceInfixName() {
        return dmmonitorServiceInfixName;
    }

    public void setDmmonitorServiceInfixName(String dmmonitorServiceInfixName) {
        this.dmmonitorServiceInfixName = dmmonitorServiceInfixName;
    }

    public String getMpServiceInfixName() {
        return mpServiceInfixName;
    }

    public void setMpServiceInfixName(String mpServiceInfixName) {
        this.mpServiceInfixName = mpServiceInfixName;
    }

    public String getSpServiceInfixName() {
        return spServiceInfixName;
    }

    public void setSpServiceInfixName(String spServiceInfixName) {
        this.spServiceInfixName = spServiceInfixName;
    }

    public String getBpServiceInfixName() {
        return bpServiceInfixName;
    }

    public void setBpServiceInfixName(String bpServiceInfixName) {
        this.bpServiceInfixName = bpServiceInfixName;
    }

    public String getDmcssServiceInfixName() {
        return dmcssServiceInfixName;
    }

    public void setDmcssServiceInfixName(String dmcssServiceInfixName) {
        this.dmcssServiceInfixName = dmcssServiceInfixName;
    }

    public String getDmasmSvrServiceInfixName() {
        return dmasmSvrServiceInfixName;
    }

    public void setDmasmSvrServiceInfixName(String dmasmSvrServiceInfixName) {
        this.dmasmSvrServiceInfixName = dmasmSvrServiceInfixName;
    }

    public String getDmcssMonitorServiceInfixName() {
        return dmcssMonitorServiceInfixName;
    }

    public void setDmcssMonitorServiceInfixName(String dmcssMonitorServiceInfixName) {
        this.dmcssMonitorServiceInfixName = dmcssMonitorServiceInfixName;
    }

    public void setDeployMainframes(List<DeployMainframe> deployMainframes) {
        this.deployMainframes = deployMainframes;
    }

    public List<DeployMainframe> getDeployMainframes() {
        return deployMainframes;
    }

    public void addDeployMainframe(DeployMainframe mainframe) {
        CMiscUtil.addIfAbsent(deployMainframes, mainframe);
    }

    /**
     * getAddEps returns a fresh copy, so removeEp can drop entries from addEpList while this
     * stream walks the copy. Endpoints are matched by outer IP, not by mainframe object.
     */
    public void removeDeployMainframe(DeployMainframe mainframe) {
        this.deployMainframes.remove(mainframe);

        // 检测该主机是否有新增成员, 如果有则一并移除
        getAddEps().stream().filter(ep ->
                CStringUtil.equals(ep.getOuterIp(), mainframe.getOuterIp()))
                .forEach(ep -> removeEp(ep));
    }

    /**
     * Reuses the existing mainframe with the same outer IP, else creates one and adds it to the
     * list. The work directory is set only for a new mainframe, so a reused one keeps its path,
     * while id, IPs, port, OS and host details are overwritten each call. Example: two calls with
     * the same outer IP and ids 5 then 7 leave one entry with id 7. The deploy name is copied at
     * call time, so a later setDeployName does not reach mainframes already built.
     */
    public DeployMainframe createDeployMainframe(long id, MainframeInfo mfInfo) {
        String outIp = mfInfo.getOuterIp();
        DeployMainframe mainframe;
        if (CMiscUtil.existObj(deployMainframes,
                mf -> CStringUtil.equals(mf.getOuterIp(), outIp))) {
            mainframe = CMiscUtil.findFirstObj(deployMainframes,
                    mf -> CStringUtil.equals(mf.getOuterIp(), outIp));
        } else {
            mainframe = new DeployMainframe();
            // 操作系统类型 1 为 Windows
            mainframe.setWorkDirPath(mfInfo.getOs() == 1 ? getDeployEpInitParam().getWinWorkDirPath() : getDeployEpInitParam().getLinuxWorkDirPath());
            deployMainframes.add(mainframe);
        }
        mainframe.setId(id);
        mainframe.setOuterIp(outIp);
        mainframe.setInnerIp(mfInfo.getInnerIp());
        mainframe.setIpList(mfInfo.getIpList());
        mainframe.setRmiPort(mfInfo.getAgentServicePort());
        mainframe.setOs(mfInfo.getOs());
        mainframe.setDeployName(getDeployName());
        mainframe.setHostName(mfInfo.getHostName());
        mainframe.setOsName(mfInfo.getOsName());
        mainframe.setOsSummary(mfInfo.getOsSummary());
        mainframe.setCpuSummary(mfInfo.getCpuSummary());
        return mainframe;
    }


    /**
     * Without redeploy and with excludeNoNeedBin set, only the hosts of added endpoints are
     * returned. Without redeploy and with it clear, the filter keeps every registered mainframe,
     * since the predicate is true whenever excludeNoNeedBin is false. With redeploy and it clear,
     * the live deployMainframes list itself is returned.
     */
    public final List<DeployMainframe> getUseMainframes(boolean excludeNoNeedBin) {
        if (!isRedeploy()) {
            if (excludeNoNeedBin) {
                return getAddEps().stream().map(ep -> ep.getDeployMainframe()).distinct().collect(Collectors.toList());
            } else {
                return CMiscUtil.filter(deployMainframes, mainframe -> !excludeNoNeedBin || mainframe.needBin());
            }
        } else {
            if (!excludeNoNeedBin) {
                return getDeployMainframes();
            }
            List<BaseDeployEp> needMfEps = new ArrayList<>();
            needMfEps.addAll(getAddEps(false));
            needMfEps.addAll(getDelEps(false));
            // A rebuilt endpoint needs both its own host and the host of its source endpoint, so
            // both are added.
            getRebuildEps(false).forEach(rebuildEp -> {
                needMfEps.add(rebuildEp);
                needMfEps.add(rebuildEp.getOperateSourceEp());
            });
            // Raft deployments also need the hosts of their shadow endpoints; other subclasses
            // contribute none here.
            if (this instanceof DeployRaftMetaData) {
                needMfEps.addAll(((DeployRaftMetaData) this).getShadowEps());
            }
            // distinct() relies on DeployMainframe equality, so endpoints sharing one host object
            // produce a single entry.
            return needMfEps.stream().map(ep -> ep.getDeployMainframe()).distinct().collect(Collectors.toList());
        }
    }

    public String getSslDirDisplayName() {
        return sslDirDisplayName;
    }

    @XmlSet("displayName")
    public void setSslDirDisplayName(String sslDirDisplayName) {
        this.sslDirDisplayName = sslDirDisplayName;
    }

    public String getSslDir() {
        return sslDir;
    }

    @XmlSet("fileDir")
    public void setSslDir(String sslDir) {
        this.sslDir = sslDir;
    }

    public String getSslPwd() {
        return sslPwd.getFieldStr();
    }

    @XmlSet("password")
    public void setSslPwd(String pwd) {
        sslPwd.setFieldStr(pwd);
    }

    /**
     * Returns null when no SSL directory is set, and the password is appended only when one is
     * present. Example: sslDir "/opt/ssl" with no password gives "sslFilesPath=/opt/ssl"; with a
     * password it becomes "sslFilesPath=/opt/ssl&sslKeystorePass=" followed by that password.
     */
    public String getSslLoginUrl() {
        String loginSslUrl = null;
        if (CStringUtil.isNotEmpty(sslDir)) {
            loginSslUrl = new StringBuilder("sslFilesPath=").append(sslDir).toString();
            if (CStringUtil.isNotEmpty(getSslPwd())) {
                loginSslUrl = new StringBuilder(loginSslUrl).append("&sslKeystorePass=").append(getSslPwd()).toString();
            }
        }
        return loginSslUrl;
    }

    public String getKeyFile() {
        return keyFile;
    }

    public void setKeyFile(String keyFile) {
        this.keyFile = keyFile;
    }

    public String getKeyFileDisplayName() {
        return keyFileDisplayName;
    }

    public void setKeyFileDisplayName(String keyFileDisplayName) {
        this.keyFileDisplayName = keyFileDisplayName;
    }





    public int getUploadServerType() {
        return uploadServerType;
    }

    public void setUploadServerType(int uploadServerType) {
        this.uploadServerType = uploadServerType;
    }

    public Map<String, String> getOsServerPathMap() {
        return osServerPathMap;
    }

    public void setOsServerPathMap(Map<String, String> osServerPathMap) {
        this.osServerPathMap = osServerPathMap;
    }

    public Map<String, Long> getResPkgIdMap() {
        return resPkgIdMap;
    }

    public void setResPkgIdMap(Map<String, Long> resPkgIdMap) {
        this.resPkgIdMap = resPkgIdMap;
    }

    public Map<String, String> getOsServerZipMap() {
        return osServerZipMap;
    }

    public void setOsServerZipMap(Map<String, String> osServerZipMap) {
        this.osServerZipMap = osServerZipMap;
    }

    public DeployEpInitParam getDeployEpInitParam() {
        return deployEpInitParam;
    }

    protected abstract DeployEpInitParam createDeployEpInitParam();


    public boolean isSameInitParam() {
        return sameDbInitParam;
    }

    public void setSameInitParam(boolean sameInitParam) {
        sameDbInitParam = sameInitParam;
    }

    /**
     * Uses the key/value set of the first server from getDmServersForInit, read with
     * getKeyValues(false), as the one shared by all. Returns null when parameters differ per
     * server or when that list is empty.
     */
    public final List<String[]> getInitParamKeyValues() {
        if (!isSameInitParam()) {
            return null;
        }
        return getDmServersForInit().stream().map(dmServer -> dmServer.getDeployDbInitParam().getKeyValues(false)).findFirst().orElse(null);
    }

    public String[] getInitParamTemplateList() {
        return initParamTemplateList;
    }

    public void setInitParamTemplateList(String[] initParamTemplateList) {
        this.initParamTemplateList = initParamTemplateList;
    }

    public Map<String, String> getIniTemplateMap() {
        return iniTemplateMap;
    }

    public void setIniTemplateMap(Map<String, String> iniTemplateMap) {
        this.iniTemplateMap = iniTemplateMap;
    }

    /**
     * Parses "key=value" strings into a new map, trimming each line and each side. Splitting with
     * limit 2 keeps later '=' in the value, so "K=a=b" maps K to "a=b". Entries with no '=' or an
     * empty value are skipped, a repeated key keeps its last value, and a null array throws
     * NullPointerException.
     */
    public void setIniTemplateMap(String[] value) {
        iniTemplateMap = new HashMap<>(value.length);
        for (String kvStr : value) {
            String[] kv = kvStr.trim().split("=", 2);
            if (kv.length >= 2 && !CStringUtil.isEmpty(kv[1])) {
                iniTemplateMap.put(kv[0].trim(), kv[1].trim());
            }
        }
    }

    public Map<String, String> getArchIniTemplateMap() {
        return archIniTemplateMap;
    }

    public void setArchIniTemplateMap(Map<String, String> archIniTemplateMap) {
        this.archIniTemplateMap = archIniTemplateMap;
    }

    /**
     * Same parsing rules as setIniTemplateMap(String[]), applied to the dmarch.ini template map.
     */
    public void setArchIniTemplateMap(String[] value) {
        archIniTemplateMap = new HashMap<>(value.length);
        for (String kvStr : value) {
            String[] kv = kvStr.trim().split("=", 2);
            if (kv.length >= 2 && !CStringUtil.isEmpty(kv[1])) {
                archIniTemplateMap.put(kv[0].trim(), kv[1].trim());
            }
        }
    }

    /**
     * As a service, the endpoint only gets its service name and no start command. Otherwise CSSM
     * and MONITOR endpoints always use their process command line for the host's OS, while the
     * remaining types use that command line only on Windows.
     */
    public void buildEpStartCmd(BaseDeployEp ep) {
        if (isDeployAsService()) {
            ep.setServiceName(ep.getEpService());
        } else {
            if (ep.isEpType(BaseDeployEp.EpType.CSSM) || ep.isEpType(BaseDeployEp.EpType.MONITOR)) {
                ep.setStartCmd(ep.getProcessParams().getProcessCmdLineStr(ep.getDeployMainframe().isWin()));
            } else {
                // 数据库实例、mp、sp、bp、dmapservice
                if (ep.getDeployMainframe().isWin()) {
                    ep.setStartCmd(ep.getProcessParams().getProcessCmdLineStr(true));
                } else {
                    // On non-Windows hosts these endpoint types start through their script, for
                    // example "/opt/dm/bin/DmServiceX start" for script path
                    // "/opt/dm/bin/DmServiceX".
                    ep.setStartCmd(ep.getScriptPath() + " start");
                }
            }
        }
    }

    public abstract BaseDeployEp createNewEp(DeployMainframe mf, BaseDeployEp.EpType epType);

    /**
     * Overridable entry point; the base version only drops the endpoint from addEpList, and
     * removeDeployMainframe routes through it for each matching endpoint.
     */
    public void removeEp(BaseDeployEp ep) {
        removeAddEp(ep);
    }

    public abstract List<? extends BaseDeployEp> getExistEps(boolean excludeIgnore);

    public List<? extends BaseDeployEp> getAddEps() {
        return getAddEps(false);
    }

    /**
     * Always returns a new list copied from addEpList, so callers may change the result or change
     * addEpList while iterating it.
     */
    public List<? extends BaseDeployEp> getAddEps(boolean resolved) {
        List<BaseDeployEp> result = new ArrayList<>(this.addEpList);
        return result;
    }

    public List<? extends BaseDeployEp> getAddEps(String ip) {
        return CMiscUtil.filter(getAddEps(), ep -> CStringUtil.equals(ep.getOuterIp(), ip));
    }

    /**
     * Filters on isDb() and then casts, so every added endpoint reporting isDb() must be a
     * DeployDmServer or the cast throws ClassCastException.
     */
    public List<? extends DeployDmServer> getAddDmServers() {
        return addEpList.stream().filter(ep -> ep.isDb()).map(ep -> (DeployDmServer) ep).collect(Collectors.toList());
    }

    public List<? extends DeployDmServer> getAddDmServers(String ip) {
        return addEpList.stream().filter(ep -> ep.isDb() && CStringUtil.equals(ep.getOuterIp(), ip)).map(ep -> (DeployDmServer) ep).collect(Collectors.toList());
    }

    public void addAddEp(BaseDeployEp addEp) {
        this.addEpList.add(addEp);
    }

    public void removeAddEp(BaseDeployEp addEp) {
        this.addEpList.remove(addEp);
    }

    public abstract List<? extends BaseDeployEp> getDelEps(boolean resolved);

    public abstract List<? extends BaseDeployEp> getRebuildEps(boolean excludeIgnore);

    public abstract List<? extends BaseDeployEp> getSwitchEps();

    public abstract void clearRedeployEps();

    public abstract List<? extends DeployDmServer> getDmServersForInit();

    public abstract List<? extends DeployDmServer> getDmServersForConfigArch();

    public abstract List<? extends BaseDeployEp> getRedeployEpsForGetIni(boolean resolved);

    public abstract List<? extends BaseDeployEp> getEpsForConfigWorkDir();

    /**
     * Base version leaves the content unchanged; subclasses whose rebuilt endpoints can change
     * ports override it.
     */
    public String modifyIniContentPortForRebuild(String content, BaseDeployEp baseEp, BaseDeployEp changeEp) {
        return content;
    }

    /**
     * Adds the host's path separator to both work directories so "/dm/a/" never matches inside
     * "/dm/ab/". Example: base "/dm/a", change "/dm/b" turns "SYSTEM_PATH = /dm/a/db" into
     * "SYSTEM_PATH = /dm/b/db". Equal paths return the content untouched.
     */
    public final String modifyIniContentPathForRebuild(String content, BaseDeployEp baseEp,
                                                       BaseDeployEp changeEp, String... escapeKeys) {
        String basePath = baseEp.getWorkDirPath(false) + (baseEp.getDeployMainframe().isWin() ? "\\" : "/");
        String changePath = changeEp.getWorkDirPath(false) + (changeEp.getDeployMainframe().isWin() ? "\\" : "/");
        if (CStringUtil.equals(basePath, changePath)) {
            return content;
        }
        if (CMiscUtil.isEmpty(escapeKeys)) {
            return content.replace(basePath, changePath);
        }
        StringBuilder result = new StringBuilder(content.length());
        // Lines whose trimmed text starts with an escape key, compared case-insensitively, are
        // kept as is. Each output line gets a trailing '\n', so input without a final newline
        // gains one, and trailing empty lines are dropped by split.
        Arrays.stream(content.split("\n"))
                .map(line -> {
                    for (String key : escapeKeys) {
                        if (line.trim().toUpperCase().startsWith(key.toUpperCase())) {
                            return line;
                        }
                    }
                    return line.replace(basePath, changePath);
                })
                .forEach(newLine -> result.append(newLine).append('\n'));
        return result.toString();
    }

    public abstract List<DeployDbUrl> getLeaderUrlList();

    public abstract BaseDeployEp createRedeployEp(DeployMainframe mf, BaseDeployEp.EpType epType);

    public boolean isBakUseAp() {
        return bakUseAp;
    }

    @XmlSet("bakUseAp")
    public void setBakUseAp(boolean bakUseAp) {
        this.bakUseAp = bakUseAp;
    }

    public int getApPort() {
        return apPort;
    }

    @XmlSet("apPort")
    public void setApPort(int apPort) {
        this.apPort = apPort;
    }


    public boolean isPreserveDataFile() {
        return preserveDataFile;
    }

    @XmlSet("preserveDataFile")
    public void setPreserveDataFile(boolean preserveDataFile) {
        this.preserveDataFile = preserveDataFile;
    }

}
