/*
 * Holds the deployment model of a shared-storage DSC cluster and derives its configuration from
 * it: shared-disk and raw-device paths, the dmdcr_cfg.ini groups, each node's dcr, init and
 * archive settings, the ASM MAL nodes and the CSSM settings. Node lists live in a
 * DeployDscVirtualEp. When a parent metadata is set, templates, init parameters and several flags
 * are read from the parent instead of from this object. New paths are chosen against the set of
 * paths already stored, so the reset methods free names for reuse and the init methods fill in
 * only empty or invalid values. reversalDsc moves nodes between the add, exist, delete and rebuild
 * lists and swaps rebuilt nodes with their sources.
 */
package com.norrolix.agent.plugin.deploy.model.dsc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.ClusterType;
import com.norrolix.agent.plugin.deploy.model.DeployDBInitParam;
import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployTypeCategory;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIniNode;
import com.norrolix.agent.plugin.deploy.model.ini.DmAsvrMalIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniGrp;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmMalIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmMalIniNode;
import com.norrolix.agent.plugin.deploy.model.ini.DmRacInitIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmTimerIni;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.service.model.RemoteFile;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.CryptFieldModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Most ep-list accessors of DeployMetaData are overridden below to read from and write to
 * deployDscVirtualEp instead of base-class state.
 */
public class DeployDscMetaData extends DeployMetaData {

  private static final long serialVersionUID = 4761774221170049505L;

  /**
   * 数据共享最小实例个数
   */
  public static final int SUPPORT_MIN_INST_COUNT = 2;

  /**
   * 数据共享最大实例个数
   */
  public static final int SUPPORT_MAX_INST_COUNT = 16;

  /**
   * 数据共享最大CSSM个数
   */
  public static final int SUPPORT_MAX_CSSM_COUNT = 10;

  public static final String CONF_FILE_PATH = "data";

  /**
   * File names placed under the shared directory when disks are simulated by files;
   * getDefaultDcrVtdPath and getDefaultDcrPath append them.
   */
  public static final String VTD_FILE_NAME = "dmvtdsk.asm";

  public static final String DCR_FILE_NAME = "dmdcr.asm";

  public static final String DEFAULT_ASM_PASSWORD = "";

  public static final String DEFAULT_SHARE_DISK_ONE = "asmdisks";

  public static final String DEFAULT_SHARE_DISK = "/dev";

  // 请勿随意增加属性，用属性要考虑父子data是否要分别持有
  private DeployDscVirtualEp deployDscVirtualEp;

  /**
   * When non-null, this object acts as a child deployment: createNewEp, createRedeployEp, the
   * template maps, the timer ini, the init parameter, isConfigArch, isDeployAsService and
   * getCommonDmMalIni are served by the parent rather than by this object's inherited state.
   */
  private DeployMetaData parentMetaData;

  /**
   * 集群的dmdcr_cfg.ini配置
   */
  private DmDcrCfgIni dmDcrCfgIni = new DmDcrCfgIni();

  /**
   * 节点一致的dminit.ini
   */
  private DmRacInitIni commonDmInitIni = new DmRacInitIni();

  /**
   * 是否使用共享磁盘（裸设备），为false时在共享目录下用文件模拟磁盘
   */
  private boolean sharedDisk = true;

  /**
   * With mirror set, the default DCR and VTD paths are the shared directory itself rather than a
   * file or raw device inside it.
   */
  private boolean mirror = false;

  /**
   * 默认取共享磁盘的文件以此为根目录
   */
  private String sharedDiskDirectory;

  /**
   * 共享盘名称，用于拼接共享盘路径
   */
  private String shareDiskName;

  private boolean clearAsmDisks = true;

  /**
   * Candidate raw devices for newRawFile, tried in array order; when null, names are generated
   * under the shared directory instead.
   */
  private RemoteFile[] rawFiles;

  /**
   * All three fixed groups are created by initDiskGroup in every constructor; the log and data
   * group names feed the +DMLOG and +DMDATA prefixes of the default log and system paths.
   */
  private DiskGroup sysDiskGroup;

  private DiskGroup logDiskGroup;

  private DiskGroup dataDiskGroup;

  /**
   * Extra disk groups; their disks and fail groups count as taken when new file and group names
   * are chosen, and resetRawFiles clears their shared disks.
   */
  private List<DiskGroup> customizedDiskGroups = new ArrayList<>(0);

  /**
   * Shared ASM MAL configuration filled by buildAsvrMalNodes; it holds a back-reference to this
   * object, which setCommonDmAsvrmalIni sets again on replacement.
   */
  private DmAsvrMalIni commonDmAsvrmalIni = new DmAsvrMalIni(this);

  /**
   * When false, configRemoteArchNodeList empties each server's remote archive list instead of
   * building one.
   */
  private boolean configRemoteArch = true;

  /**
   * The value is kept inside a CryptFieldModel and read and written only through getFieldStr and
   * setFieldStr.
   */
  private CryptFieldModel asmPassword = new CryptFieldModel(DEFAULT_ASM_PASSWORD);

  private boolean showAsmPassword = true;

  /**
   * dcr.ini的配置项配置模板
   */
  private Map<String, String> dcrIniTemplateMap;

  /**
   * Leaves deployDscVirtualEp null, so setDeployDscVirtualEp has to be called before any ep-list
   * accessor, since they all read it.
   */
  protected DeployDscMetaData() {
    super();
    initDiskGroup();
  }

  /**
   * Uses deploy id 0, a DW_4_0 cluster type and no redeploy, and adopts a virtual ep supplied by
   * the caller instead of creating its own.
   */
  public DeployDscMetaData(DeployDscVirtualEp virtualEp) {
    super(0, new ClusterType(DeployTypeCategory.DW_4_0, 4), false);
    initDiskGroup();
    this.deployDscVirtualEp = virtualEp;
  }

  /**
   * Creates its own virtual ep bound back to this object, so the ep lists start out owned by this
   * metadata.
   */
  public DeployDscMetaData(long deployId, ClusterType type, boolean redeploy) {
    super(deployId, type, redeploy);
    initDiskGroup();
    this.deployDscVirtualEp = new DeployDscVirtualEp(this);
  }

  /**
   * Private and final, so the constructors' call cannot be redirected by a subclass; each group
   * receives a back-reference to this object.
   */
  private final void initDiskGroup() {
    this.sysDiskGroup = new DiskGroup(this);
    this.sysDiskGroup.setType(DiskGroup.DiskGroupType.SYS);
    this.sysDiskGroup.setGroupName("SYS");

    this.logDiskGroup = new DiskGroup(this);
    this.logDiskGroup.setType(DiskGroup.DiskGroupType.LOG);
    this.logDiskGroup.setGroupName("DMLOG");

    this.dataDiskGroup = new DiskGroup(this);
    this.dataDiskGroup.setType(DiskGroup.DiskGroupType.DATA);
    this.dataDiskGroup.setGroupName("DMDATA");
  }

  public DeployDscVirtualEp getDeployDscVirtualEp() {
    return deployDscVirtualEp;
  }

  public void setDeployDscVirtualEp(DeployDscVirtualEp deployDscVirtualEp) {
    this.deployDscVirtualEp = deployDscVirtualEp;
  }

  public DeployMetaData getParentMetaData() {
    return parentMetaData;
  }

  /**
   * The argument must be non-null, since its flags are read at once. The redeploy flag is copied
   * at call time, while deploy-as-service is also copied but later read from the parent through
   * isDeployAsService.
   */
  public void setParentMetaData(DeployMetaData parentMetaData) {
    this.parentMetaData = parentMetaData;
    this.redeploy = parentMetaData.isRedeploy();
    this.setDeployAsService(parentMetaData.isDeployAsService());
  }

  @Override
  public DeployDscEpInitParam getDeployEpInitParam() {
    // With a parent, the parent's parameter is cast to the DSC subtype, so the parent must have
    // produced a DeployDscEpInitParam.
    return (DeployDscEpInitParam) (parentMetaData != null ? parentMetaData.getDeployEpInitParam() : deployEpInitParam);
  }

  @Override
  protected DeployDscEpInitParam createDeployEpInitParam() {
    // Overrides the base factory so this object's own parameter is the subtype that
    // getDeployEpInitParam casts to.
    return new DeployDscEpInitParam();
  }

  public String getSharedDiskDirectory() {
    return sharedDiskDirectory;
  }

  @XmlSet("sharedDiskDirectory")
  public void setSharedDiskDirectory(String sharedDiskDirectory) {
    // The value is stored first because getShareDiskFileSepartor inspects the stored field; then
    // one trailing separator is removed, so /share/ becomes /share and C:\share\ becomes C:\share,
    // while /share// loses only its last slash. Every path builder appends its own separator after
    // the directory.
    this.sharedDiskDirectory = sharedDiskDirectory;
    if (CStringUtil.endWithIgnoreCase(sharedDiskDirectory, getShareDiskFileSepartor())) {
      sharedDiskDirectory = sharedDiskDirectory.substring(0, sharedDiskDirectory.length() - getShareDiskFileSepartor().length());
      this.sharedDiskDirectory = sharedDiskDirectory;
    }
  }

  public String getShareDiskName() {
    return shareDiskName;
  }

  public void setShareDiskName(String shareDiskName) {
    this.shareDiskName = shareDiskName;
  }

  /**
   * This getter and the next four return the parent's templates and timer ini whenever a parent
   * exists, so a child writes the same templates as its parent.
   */
  public String[] getInitParamTemplateList() {
    return (parentMetaData != null ? parentMetaData.getInitParamTemplateList() : super.getInitParamTemplateList());
  }

  public Map<String, String> getIniTemplateMap() {
    return (parentMetaData != null ? parentMetaData.getIniTemplateMap() : super.getIniTemplateMap());
  }

  public Map<String, String> getArchIniTemplateMap() {
    return (parentMetaData != null ? parentMetaData.getArchIniTemplateMap() : super.getArchIniTemplateMap());
  }

  public Map<String, String> getWatcherIniTemplateMap() {
    return (parentMetaData != null ? parentMetaData.getWatcherIniTemplateMap()
        : super.getWatcherIniTemplateMap());
  }

  public DmTimerIni getTimerIni() {
    return (parentMetaData != null ? parentMetaData.getTimerIni() : super.getTimerIni());
  }

  /**
   * @return the dcrIniTemplateMap
   */
  public Map<String, String> getDcrIniTemplateMap() {
    return dcrIniTemplateMap;
  }

  /**
   * @param dcrIniTemplateMap the dcrIniTemplateMap to set
   */
  public void setDcrIniTemplateMap(Map<String, String> dcrIniTemplateMap) {
    this.dcrIniTemplateMap = dcrIniTemplateMap;
  }

  /**
   * @param value the dcrIniTemplateMap to set
   */
  public void setDcrIniTemplateMap(String[] value) {
    // Parses lines of the form key=value, splitting at the first '=' and trimming both sides: ' A
    // = 1 ' maps A to 1 and 'C=x=y' maps C to x=y, while 'B=' and a line without '=' are skipped.
    // A later duplicate key replaces an earlier one, and the previous map is discarded entirely.
    this.dcrIniTemplateMap = new HashMap<>(value.length);
    for (String kvStr : value) {
      String[] kv = kvStr.trim().split("=", 2);
      if (kv.length >= 2 && !CStringUtil.isEmpty(kv[1])) {
        dcrIniTemplateMap.put(kv[0].trim(), kv[1].trim());
      }
    }
  }

  @Override
  public BaseDeployEp createNewEp(DeployMainframe mainframe, BaseDeployEp.EpType epType) {
    BaseDeployEp ep;
    // With a parent, the parent builds the ep and it is then registered in this object's add list,
    // so it belongs to this cluster's virtual ep; without a parent the inherited factory is used
    // unchanged.
    if (parentMetaData != null) {
      ep = parentMetaData.createNewEp(mainframe, epType);
      addAddEp(ep);
    } else {
      ep = super.createNewEp(mainframe, epType);
    }

    return ep;
  }

  public DmDcrCfgIni getDmDcrCfgIni() {
    return dmDcrCfgIni;
  }

  public DmRacInitIni getCommonDmInitIni() {
    return commonDmInitIni;
  }

  public void setCommonDmInitIni(DmRacInitIni commonDmInitIni) {
    this.commonDmInitIni = commonDmInitIni;
  }

  public String getShareDiskFileSepartor() {
    // The separator comes from the shared directory text: a leading / gives /, otherwise any
    // colon, as in C:\share, gives a backslash, and anything else falls back to /.
    // sharedDiskDirectory has to be set before this or any path builder calling it runs.
    if (sharedDiskDirectory.startsWith("/")) {
      return "/";
    } else if (sharedDiskDirectory.contains(":")) {
      return "\\";
    } else {
      return "/";
    }
  }

  public String getDefaultDcrVtdPath() {
    // In file mode (sharedDisk false) the result is a file under the shared directory, for example
    // /share/dmvtdsk.asm, or the directory alone when mirrored. On shared disks a mirrored setup
    // also uses the directory; otherwise the first free raw device larger than 200 MB is taken.
    if (!sharedDisk) {
      return sharedDiskDirectory + (mirror ? "" : getShareDiskFileSepartor() + VTD_FILE_NAME);
    }
    return mirror ? sharedDiskDirectory : newRawFile(null, 200);
  }

  public String getDefaultDcrPath() {
    // Same choice with dmdcr.asm. Because newRawFile excludes only paths already stored, the raw
    // device returned here differs from the VTD device only once dmDcrCfgIni holds the VTD path.
    if (!sharedDisk) {
      return sharedDiskDirectory + (mirror ? "" : getShareDiskFileSepartor() + DCR_FILE_NAME);
    }
    return mirror ? sharedDiskDirectory : newRawFile(null, 200);
  }

  public String getDefaultDiskPath() {
    // On shared disks a free raw device over 512 MB, otherwise the next free diskN.asm file under
    // the shared directory.
    return sharedDisk ? newRawFile(null, 512) : newAsmFile(null);
  }

  public String getDefaultSystemPath() {
    // With the default data group and a / separator this gives +DMDATA/data; the separator is
    // taken from the shared directory even though the path names an ASM group.
    return getDataAsmDiskStr() + getShareDiskFileSepartor() + "data";
  }

  public String getDefaultLogPath(String epName, int logNo) {
    // For ep EP01 and logNo 1 with default names and a / separator: +DMLOG/log/EP01_log1.log.
    return getLogAsmDiskStr() + getShareDiskFileSepartor() + "log" + getShareDiskFileSepartor() + epName
        + "_log" + logNo + ".log";
  }

  public void resetDmDcrCfgIni(DmDcrCfgIni dmDcrCfgIni) {
    // Clears only the VTD path and each ASM ep's load path, both of which initDmDcrCfgIni refills
    // when empty; group membership, names and ports stay as they are.
    dmDcrCfgIni.setDcrVtdPath(null);
    List<DmDcrCfgIniGrp> groups = dmDcrCfgIni.getGroups();
    if (CMiscUtil.isNotEmpty(groups)) {
      groups.stream().filter(dcrGrp -> dcrGrp.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.ASM))
          .filter(dcrGrp -> CMiscUtil.isNotEmpty(dcrGrp.getEps())).flatMap(dcrGrp -> dcrGrp.getEps().stream())
          .forEach(dcrEp -> dcrEp.setDcrEpAsmLoadPath(null));
    }
  }

  public void resetRawFiles() {
    // Forgets assigned device and file paths so they drop out of existFileNames and can be handed
    // out again: each add server's DCR path, the DCR cfg paths, the shared disks of the log, data
    // and custom groups, and the init file and log paths. The SYS group's disks are left
    // untouched.
    List<DeployDscEp> allDeployEpList = getAddDmServers();
    for (DeployDscEp dscEp : allDeployEpList) {
      dscEp.getDmDcrIni().setDmDcrPath(null);
    }
    resetDmDcrCfgIni(dmDcrCfgIni);

    if (logDiskGroup != null && logDiskGroup.getDisks() != null) {
      logDiskGroup.clearShareDisk();
    }
    if (dataDiskGroup != null && dataDiskGroup.getDisks() != null) {
      dataDiskGroup.clearShareDisk();
    }
    if (CMiscUtil.isNotEmpty(customizedDiskGroups)) {
      customizedDiskGroups.forEach(diskGroup -> diskGroup.clearShareDisk());
    }

    resetDmInitIni(commonDmInitIni, allDeployEpList);
  }

  public void resetDmInitIni(DmRacInitIni commonDmInitIni, List<DeployDscEp> allDeployEpList) {
    // Nulls the common file locations and every listed ep's log paths; initDmInitIni later
    // supplies defaults for main, system, roll, the control file and the log paths, but not for
    // the huge path.
    commonDmInitIni.setMain(null);
    commonDmInitIni.setSystem(null);
    commonDmInitIni.setRoll(null);
    commonDmInitIni.setCtlPath(null);
    commonDmInitIni.setHugePath(null);

    allDeployEpList.stream().map(deployEp -> deployEp.getDmInitIni()).filter(dmDscInitIni -> dmDscInitIni != null)
        .forEach(dmDscInitIni -> dmDscInitIni.setLogPaths(null));
  }

  /**
   * 获取不重复的存储组名称
   *
   * @param names 需排除的名称
   * @param groupType 存储组类型，决定名称前缀
   * @return 不重复的存储组名称
   */
  public String newDiskGroupName(List<String> names, DiskGroup.DiskGroupType groupType) {
    // Takes names from the fail groups of the log, data and custom groups plus the caller's extra
    // names; the names of the top-level groups themselves are not added.
    Set<String> existNames = new HashSet<>();
    if (logDiskGroup != null) {
      for (DiskGroup group : logDiskGroup.getFailGroups()) {
        existNames.add(group.getGroupName());
      }
    }
    if (dataDiskGroup != null) {
      for (DiskGroup group : dataDiskGroup.getFailGroups()) {
        existNames.add(group.getGroupName());
      }
    }
    if (CMiscUtil.isNotEmpty(customizedDiskGroups)) {
      for (DiskGroup cgroup : customizedDiskGroups) {
        for (DiskGroup group : cgroup.getFailGroups()) {
          existNames.add(group.getGroupName());
        }
      }
    }
    if (names != null) {
      existNames.addAll(names);
    }

    String prefix;
    // LOG yields log, DATA yields data, and every other type, SYS included, yields g.
    switch (groupType) {
      case LOG:
        prefix = "log";
        break;
      case DATA:
        prefix = "data";
        break;
      default:
        prefix = "g";
    }
    // Counts from 0 until a free name appears: with log0 and log1 taken, a LOG request returns
    // log2. The set is finite, so the loop ends.
    int i = 0;
    String newName;
    do {
      newName = prefix + i;
      i++;
    } while (existNames.contains(newName));

    return newName;
  }

  private Set<String> existFileNames() {
    // Collects every path already given out: add servers' DCR paths, the VTD path, the SYS group's
    // disks, the disks of the log, data and custom groups and of their fail groups, the common
    // init file paths and add servers' log paths. A fresh set is built on each call, so newAsmFile
    // and newRawFile always see the current state.
    Set<String> existNames = new HashSet<>();

    List<DeployDscEp> allDeployEps = getAddDmServers();
    for (DeployDscEp deployEp : allDeployEps) {
      DmDcrIni dmDcrIni = deployEp.getDmDcrIni();
      if (dmDcrIni.getDmDcrPath() != null) {
        existNames.add(dmDcrIni.getDmDcrPath());
      }
    }

    if (dmDcrCfgIni.getDcrVtdPath() != null) {
      existNames.add(dmDcrCfgIni.getDcrVtdPath());
    }
    if (sysDiskGroup != null) {
      for (ShareDisk disk : sysDiskGroup.getDisks()) {
        existNames.add(disk.getDiskPath());
      }
    }
    if (logDiskGroup != null) {
      for (ShareDisk disk : logDiskGroup.getDisks()) {
        existNames.add(disk.getDiskPath());
      }
      for (DiskGroup group : logDiskGroup.getFailGroups()) {
        for (ShareDisk disk : group.getDisks()) {
          existNames.add(disk.getDiskPath());
        }
      }
    }
    if (dataDiskGroup != null) {
      for (ShareDisk disk : dataDiskGroup.getDisks()) {
        existNames.add(disk.getDiskPath());
      }
      for (DiskGroup group : dataDiskGroup.getFailGroups()) {
        for (ShareDisk disk : group.getDisks()) {
          existNames.add(disk.getDiskPath());
        }
      }
    }
    if (CMiscUtil.isNotEmpty(customizedDiskGroups)) {
      for (DiskGroup cgroup : customizedDiskGroups) {
        for (ShareDisk disk : cgroup.getDisks()) {
          existNames.add(disk.getDiskPath());
        }
        for (DiskGroup group : cgroup.getFailGroups()) {
          for (ShareDisk disk : group.getDisks()) {
            existNames.add(disk.getDiskPath());
          }
        }
      }
    }

    if (commonDmInitIni.getMain() != null) {
      existNames.add(commonDmInitIni.getMain());
    }
    if (commonDmInitIni.getSystem() != null) {
      existNames.add(commonDmInitIni.getSystem());
    }
    if (commonDmInitIni.getRoll() != null) {
      existNames.add(commonDmInitIni.getRoll());
    }
    if (commonDmInitIni.getCtlPath() != null) {
      existNames.add(commonDmInitIni.getCtlPath());
    }
    if (commonDmInitIni.getHugePath() != null) {
      existNames.add(commonDmInitIni.getHugePath());
    }
    for (DeployDscEp deployEp : allDeployEps) {
      DmRacInitIni dmRacInitIni = deployEp.getDmInitIni();
      if (dmRacInitIni != null) {
        List<String> logPaths = dmRacInitIni.getLogPaths();
        if (CMiscUtil.isNotEmpty(logPaths)) {
          for (String logPath : logPaths) {
            existNames.add(logPath);
          }
        }
      }
    }

    return existNames;
  }

  public String newAsmFile(List<String> names) {
    // Numbers from 1 under the shared directory: with /share/disk1.asm and /share/disk2.asm taken,
    // the result is /share/disk3.asm. Nothing is recorded here, so two calls made without storing
    // the first result return the same name.
    Set<String> existNames = existFileNames();
    if (names != null) {
      existNames.addAll(names);
    }
    int i = 1;
    String newName;
    do {
      newName = sharedDiskDirectory + getShareDiskFileSepartor() + "disk" + i + ".asm";
      i++;
    } while (existNames.contains(newName));

    return newName;
  }

  /**
   * @param names 需排除的文件名
   * @param minSize 指定raw文件的最小大小。单位MB
   */
  public String newRawFile(List<String> names, int minSize) {
    // Makes three passes: first the earliest unused raw device strictly larger than minSize
    // megabytes, then any unused raw device whatever its size, and last a generated name under the
    // shared directory. For minSize 200 the length is compared against 209715200 bytes.
    Set<String> existNames = existFileNames();
    if (names != null) {
      existNames.addAll(names);
    }
    if (rawFiles != null) {
      for (RemoteFile rawFile : rawFiles) {
        if (!existNames.contains(rawFile.getAbsolutePath()) && rawFile.getLength() > minSize * 1024 * 1024) {
          return rawFile.getAbsolutePath();
        }
      }
    }
    if (rawFiles != null) {
      for (RemoteFile rawFile : rawFiles) {
        if (!existNames.contains(rawFile.getAbsolutePath())) {
          return rawFile.getAbsolutePath();
        }
      }
    }
    // The generated name starts at raw1; with /share/raw1 taken, /share/raw2 is returned.
    int i = 1;
    String newName = sharedDiskDirectory + getShareDiskFileSepartor() + "raw" + i;
    while (existNames.contains(newName)) {
      i++;
      newName = sharedDiskDirectory + getShareDiskFileSepartor() + "raw" + i;
    }

    return newName;
  }

  public String getDataAsmDiskStr() {
    // The + prefix marks an ASM disk group name; with the default group this gives +DMDATA.
    return "+" + dataDiskGroup.getGroupName();
  }

  public String getLogAsmDiskStr() {
    return "+" + logDiskGroup.getGroupName();
  }

  @Override
  public String getToolName() {
    // The label counts only add servers; file mode is labelled as a single-node simulation.
    if (!sharedDisk) {
      return "单节点模拟数据共享(" + getAddDmServers().size() + "实例)";
    } else {
      return getAddDmServers().size() + "节点" + "数据共享" + "(DMASM)";
    }
  }

  public List<String[]> getDmInitIniKeyValues(DeployDscEp dscEp, boolean passwordMask) {
    // Builds dminit.ini as rows: a one-element row is a comment or a [section] header, a
    // two-element row is key and value, and a three-element row carries one more field. Database
    // parameters come first, then the common DSC settings, then one section per server.
    List<String[]> dmInitIniValues = new ArrayList<>();

    // db配置
    DeployDBInitParam dbInitParams = dscEp.getDeployDbInitParam();
    if (dbInitParams != null) {
      List<String[]> kvList = dbInitParams.getKeyValues(passwordMask);
      if (kvList != null && kvList.size() > 0) {
        dmInitIniValues.add(new String[]{"# 数据库初始化参数配置"});
      }
      // A row keeps its third field only when both value and third field are non-empty, and a row
      // with an empty value is dropped whatever else it holds: {A, 1, x} stays whole, {A, 1, ''}
      // becomes {A, 1} and {A, '', x} is omitted.
      for (String[] kv : kvList) {
        if (kv.length > 2) {
          if (CStringUtil.isNotEmpty(kv[1]) && CStringUtil.isNotEmpty(kv[2])) {
            dmInitIniValues.add(new String[]{kv[0], kv[1], kv[2]});
          } else if (CStringUtil.isNotEmpty(kv[1])) {
            dmInitIniValues.add(new String[]{kv[0], kv[1]});
          }
        } else if (kv.length == 2 && CStringUtil.isNotEmpty(kv[1])) {
          dmInitIniValues.add(new String[]{kv[0], kv[1]});
        }
      }
    }

    // dsc其他配置
    dmInitIniValues.add(new String[]{"# DSC初始化参数配置"});
    if (isConfigArch()) {
      dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.ARCH_FLAG, "1"));
    }
    dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.SYSTEM_PATH, commonDmInitIni.getSystemPath()));
    // Each of these file paths is written together with its size, and both only when the path is
    // set.
    if (CStringUtil.isNotEmpty(commonDmInitIni.getSystem())) {
      dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.SYSTEM, commonDmInitIni.getSystem()));
      dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.SYSTEM_SIZE, commonDmInitIni.getSystemSize()));
    }
    if (CStringUtil.isNotEmpty(commonDmInitIni.getRoll())) {
      dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.ROLL, commonDmInitIni.getRoll()));
      dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.ROLL_SIZE, commonDmInitIni.getRollSize()));
    }
    if (CStringUtil.isNotEmpty(commonDmInitIni.getMain())) {
      dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.MAIN, commonDmInitIni.getMain()));
      dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.MAIN_SIZE, commonDmInitIni.getMainSize()));
    }
    if (CStringUtil.isNotEmpty(commonDmInitIni.getCtlPath())) {
      dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.CTL_PATH, commonDmInitIni.getCtlPath()));
    }
    if (CStringUtil.isNotEmpty(commonDmInitIni.getHugePath())) {
      dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.HUGE_PATH, commonDmInitIni.getHugePath()));
    }
    // DCR_PATH and DCR_SEQNO come from the ep this file is built for, not from the common ini.
    dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.DCR_PATH, dscEp.getDmInitIni().getDcrPath()));
    dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.DCR_SEQNO, dscEp.getDmDcrIni().getDmDcrSeqno()));
    dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.AUTO_OVERWRITE, commonDmInitIni.getAutoOverwrite()));

    // dsc ep实例配置
    DmRacInitIni dmDscInitIni = null;
    // One section is written for every server from getAllDmServers, so each node's file describes
    // the whole cluster. CONFIG_PATH joins the target ep's own path and file separator with each
    // server's conf path name: with a target path of /opt/dsc and a server name c2, the value is
    // /opt/dsc/c2.
    for (DeployDscEp deployEp : getAllDmServers()) {
      dmDscInitIni = deployEp.getDmInitIni();
      dmInitIniValues.add(new String[]{"[" + dmDscInitIni.getEpName() + "]"}); // group
      dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.CONFIG_PATH, dscEp.getPath()
          + dscEp.getDeployMainframe().getFileSeparator() + deployEp.getEpConfPathName()));
      dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.PORT_NUM, dmDscInitIni.getPortNum()));
      dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.MAL_HOST, deployEp.getMalHost()));
      dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.MAL_PORT, dmDscInitIni.getMalPort()));
      List<String> logPaths = dmDscInitIni.getLogPaths();
      if (CMiscUtil.isNotEmpty(logPaths)) {
        for (String logPath : logPaths) {
          dmInitIniValues.add(INI.IniParam.getKVC(INI.IniParam.LOG_PATH, logPath));
        }
      }
    }

    return dmInitIniValues;
  }

  @Override
  public boolean isConfigArch() {
    // Archive settings follow the parent when one is set, as does the deploy-as-service flag
    // below.
    return parentMetaData != null ? parentMetaData.isConfigArch() : super.isConfigArch();
  }

  public boolean isDeployAsService() {
    return parentMetaData != null ? parentMetaData.isDeployAsService() : super.isDeployAsService();
  }

  public boolean isConfigRemoteArch() {
    return configRemoteArch;
  }

  @XmlSet("remoteArch")
  public void setConfigRemoteArch(boolean configRemoteArch) {
    this.configRemoteArch = configRemoteArch;
  }

  public String getAsmPassword() {
    return asmPassword.getFieldStr();
  }

  @XmlSet("asmPassword")
  public void setAsmPassword(String asmPassword) {
    this.asmPassword.setFieldStr(asmPassword);
  }

  public boolean isShowAsmPassword() {
    return showAsmPassword;
  }

  public void setShowAsmPassword(boolean showAsmPassword) {
    this.showAsmPassword = showAsmPassword;
  }

  public DmMalIni getCommonDmMalIni() {
    // A child shares the parent's MAL configuration rather than using its own.
    return parentMetaData != null ? parentMetaData.getCommonDmMalIni() : super.getCommonDmMalIni();
  }

  public String getParentPath() {
    // The system path doubles as the parent directory of the main, system, roll and control files
    // in initDmInitIni.
    return commonDmInitIni.getSystemPath();
  }

  public String buildShareDiskPath() {
    // Uses the first add server's host, so at least one add server must exist. Under a parent the
    // deploy name becomes parent name, separator, child name, nesting the child's directory inside
    // the parent's.
    DeployMainframe mainframe = getAddDmServers().get(0).getDeployMainframe();
    String workDir = mainframe.getWorkDirPath();
    String fileSeparator = mainframe.getFileSeparator();
    String deployName = getParentMetaData() == null ? this.deployName
        : getParentMetaData().getDeployName() + fileSeparator + this.deployName;

    return buildShareDiskPath(workDir, fileSeparator, deployName, this.shareDiskName);
  }

  public String buildShareDiskPath(String workDir, String fileSeparator, String deployName, String shareDiskName) {

    String path = "";
    // Avoids a doubled separator: workDir /home/dm/, deployName dsc and shareDiskName disks give
    // /home/dm/dsc/disks, and shareDiskName /disks gives the same path because a leading / or \ is
    // kept instead of adding a separator.
    if (workDir.endsWith(fileSeparator)) {
      path = workDir + deployName;
    } else {
      path = workDir + fileSeparator + deployName;
    }

    if (shareDiskName.startsWith("/") || shareDiskName.startsWith("\\")) {
      path += shareDiskName;
    } else {
      path += fileSeparator + shareDiskName;
    }
    return path;
  }

  public void configRemoteArchNodeList(DeployDscEp deployEp) {
    // With remote archiving off, the ep's remote node list is emptied through CMiscUtil.execute
    // and nothing else changes.
    if (!configRemoteArch) {
      CMiscUtil.execute(() -> deployEp.getDmArchIni().getRemoteArchNodeList().clear());
      return;
    }

    DmArchIni dmArchIni = deployEp.getDmArchIni();
    // The list is rebuilt from scratch, so nodes whose destination server is gone disappear, while
    // nodes for servers still present are reused unchanged.
    List<DmArchIniNode> remoteArchNodeList = new ArrayList<>();
    for (DeployDscEp ep : getAllDmServers()) {
      // An ep never archives to itself; servers are compared by id.
      if (deployEp.getId() == ep.getId()) {
        continue;
      }
      // A node is matched when its archive destination equals the server's instance name; a new
      // node is named ARCHIVE_REMOTE_ plus that instance name.
      DmArchIniNode remoteArchNode = CMiscUtil.findFirstObj(dmArchIni.getRemoteArchNodeList(),
          (archNode) -> CStringUtil.equals(archNode.getArchDest(), ep.getInstName()));
      if (remoteArchNode == null) {// 远程归档
        remoteArchNode = new DmArchIniNode();
        remoteArchNode.setDeployEp(deployEp);
        remoteArchNode.setNodeName("ARCHIVE_REMOTE_" + ep.getInstName()); // ep实例名称
        remoteArchNode.setDestEp(ep);
        remoteArchNode.setArchType(DmArchIniNode.ArchType.REMOTE);
        // Redeploys derive the incoming path from the whole destination ep, fresh deploys from its
        // instance name alone.
        if (redeploy) {
          remoteArchNode.setArchIncomingPath(deployEp.getDefaultArchIncomingPath4Redeploy(ep));
        } else {
          remoteArchNode.setArchIncomingPath(deployEp.getDefaultArchIncomingPath(ep.getInstName()));
        }
      }
      remoteArchNodeList.add(remoteArchNode);
    }
    dmArchIni.setRemoteArchNodeList(remoteArchNodeList);
  }

  public void initAllEpDmDcrIni() {
    // The default path is computed at most once and given to every add server that needs one, so
    // all of them point at the same DCR location; computing it per ep would let newRawFile return
    // a different raw device for each, since every stored DCR path counts as taken.
    String defalultDcrPath = "";
    for (DeployDscEp deployEp : getAddDmServers()) {
      DmDcrIni dmDcrIni = deployEp.getDmDcrIni();
      // The DCR sequence number always follows the ep's current sequence number.
      dmDcrIni.setDmDcrSeqno(deployEp.getEpSeqNo());
      // A stored path is replaced when it is empty or fails checkPathOnShareDisk.
      if (CStringUtil.isEmpty(dmDcrIni.getDmDcrPath()) || !checkPathOnShareDisk(dmDcrIni.getDmDcrPath())) {
        if (CStringUtil.isEmpty(defalultDcrPath)) {
          defalultDcrPath = getDefaultDcrPath();
        }
        dmDcrIni.setDmDcrPath(defalultDcrPath);
      }

      dmDcrIni.setDmDcrMalPath(deployEp.getDmCssMalIniPath());
      // Startup commands are overwritten only while they are still flagged as defaults, so edited
      // commands are kept.
      if (dmDcrIni.isDefaultDmDcrAsmStartCmd()) {
        dmDcrIni.setDmDcrAsmStartupCmd(deployEp.getDefaultDmDcrAsmStartCmd());
      }
      if (dmDcrIni.isDefaultDmDcrDbStartCmd()) {
        dmDcrIni.setDmDcrDbStartupCmd(deployEp.getDefaultDmDcrDbStartCmd());
      }
    }
  }

  /**
   * 检查路径是否位于共享目录下
   */
  public boolean checkPathOnShareDisk(String path) {
    // Appending the separator turns this into a directory test: under /share, /share/raw1 matches
    // but /shared/raw1 does not.
    return path.startsWith(sharedDiskDirectory + getShareDiskFileSepartor());
  }

  public void initDmDcrCfgIni4Redeploy(DmDcrCfgIni existDcr) {
    // Rebuilds this cluster's dmdcr_cfg.ini from the configuration read from the running cluster:
    // VTD path and OGUID are copied, each existing group and ep keeps its values, and every add
    // server is appended to each group. Groups present here but absent from existDcr are dropped
    // because the group list is replaced at the end.
    dmDcrCfgIni.setDcrVtdPath(existDcr.getDcrVtdPath());
    dmDcrCfgIni.setDcrOguid(existDcr.getDcrOguid());
    List<DmDcrCfgIniGrp> grps = new ArrayList<>(existDcr.getGroups().size());
    // The DB group links configured eps to servers: an ep's sequence number leads to the DB entry
    // with the same number, whose name must equal an existing server's instance name. existDcr
    // must therefore hold a DB group with an entry for every sequence number its groups use.
    DmDcrCfgIniGrp existDbGrp = CMiscUtil.findFirstObj(existDcr.getGroups(),
        o -> o.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.DB));
    List<DeployDscEp> existDmServers = getExistDmServers();
    List<DeployDscEp> addDmServers = getAddDmServers();

    for (DmDcrCfgIniGrp existDcrGrp : existDcr.getGroups()) {
      // Groups are matched by name, so group objects already held here are updated in place.
      DmDcrCfgIniGrp dcrGrp = CMiscUtil.findFirstObj(dmDcrCfgIni.getGroups(),
          tempDcrGrp -> CStringUtil.equals(tempDcrGrp.getDcrGrpName(), existDcrGrp.getDcrGrpName()));
      if (dcrGrp == null) {
        dcrGrp = new DmDcrCfgIniGrp(dmDcrCfgIni);
      }
      dcrGrp.setDcrGrpType(existDcrGrp.getDcrGrpType());
      dcrGrp.setDcrGrpName(existDcrGrp.getDcrGrpName());
      dcrGrp.setDcrGrpDskchkCnt(existDcrGrp.getDcrGrpDskchkCnt());
      List<DmDcrCfgIniEp> dcrEpList = new ArrayList<>(existDcrGrp.getEps().size() + addDmServers.size());
      for (DmDcrCfgIniEp existDcrEp : existDcrGrp.getEps()) {
        // 寻找已经存在的配置EP
        DmDcrCfgIniEp dcrEp = CMiscUtil.findFirstObj(dcrGrp.getEps(), tempDcrEp -> tempDcrEp.getEpId() == existDcrEp.getEpId());
        if (dcrEp == null) {// 新建EP
          dcrEp = new DmDcrCfgIniEp(dcrGrp);
        }
        BaseDeployEp dscEp = CMiscUtil.findFirstObj(existDmServers, o -> CStringUtil.equals(o.getInstName(),
            CMiscUtil.findFirstObj(existDbGrp.getEps(), dcrDbEp -> dcrDbEp.getDcrEpSeqno() == existDcrEp.getDcrEpSeqno())
                .getDcrEpName()));

        dcrEp.setEpId(dscEp.getId());
        dcrEp.setEpName(dscEp.getInstName());
        dcrEp.setEpHost(dscEp.getOuterIp());
        dcrEp.setDcrEpName(existDcrEp.getDcrEpName());
        dcrEp.setDcrEpSeqno(existDcrEp.getDcrEpSeqno());
        dcrEp.setDcrEpHost(existDcrEp.getDcrEpHost());
        dcrEp.setDcrEpPort(existDcrEp.getDcrEpPort());
        dcrEp.setDcrEpShmKey(existDcrEp.getDcrEpShmKey());
        dcrEp.setDcrEpShmSize(existDcrEp.getDcrEpShmSize());

        dcrEpList.add(dcrEp);
      }

      // The names already used in this group are collected, and each generated CSS or ASM name is
      // added straight away, so later new eps in this loop are generated against it as well.
      Set<String> dcrEpNameSet = existDcrGrp.getEps().stream().map(o -> o.getDcrEpName()).collect(Collectors.toSet());
      for (DeployDscEp dscEp : addDmServers) {
        // A new server may already have an entry in the group from an earlier run; it is reused by
        // id.
        DmDcrCfgIniEp dcrEp = CMiscUtil.findFirstObj(dcrGrp.getEps(), tempDcrEp -> tempDcrEp.getEpId() == dscEp.getId());
        if (dcrEp == null) {
          dcrEp = new DmDcrCfgIniEp(dcrGrp);
        }
        dcrEp.setEpId(dscEp.getId());
        dcrEp.setEpName(dscEp.getInstName());
        dcrEp.setEpHost(dscEp.getOuterIp());

        dcrEpList.add(dcrEp);

        if (dcrGrp.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.CSS)) {
          String dcrEpName = CMiscUtil.generateName(dcrEp.getDcrEpName(), "CSS", 0, 16, dcrEpNameSet, false);
          dcrEpNameSet.add(dcrEpName);
          dcrEp.setDcrEpName(dcrEpName);
          dcrEp.setDcrEpHost(dscEp.getInnerIp());
          dcrEp.setDcrEpPort(dscEp.getCssDcrEpPort());
        } else if (dcrGrp.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.ASM)) {
          // Unlike the CSS branch, an ASM name is generated without passing the ep's previous
          // name.
          String dcrEpName = CMiscUtil.generateName(null, "ASM", 0, 16, dcrEpNameSet, false);
          dcrEpNameSet.add(dcrEpName);
          dcrEp.setDcrEpName(dcrEpName);
          dcrEp.setDcrEpHost(dscEp.getInnerIp());
          dcrEp.setDcrEpPort(dscEp.getAsmDcrEpPort());

          // A zero key is replaced by a random one from CMiscUtil.generateRandomInteger; a nonzero
          // key is kept.
          if (dcrEp.getDcrEpShmKey() == 0) {
            dcrEp.setDcrEpShmKey(CMiscUtil.generateRandomInteger(0, 100000 - 6640));
          }
          if (dcrEp.getDcrEpShmSize() == 0) {
            // A new ASM ep with no shared-memory size copies the size of the first ep this group
            // held before this rebuild, or of the first ep read from the cluster when it held none.
            dcrEp.setDcrEpShmSize((CMiscUtil.isNotEmpty(dcrGrp.getEps()) ? dcrGrp.getEps() : existDcrGrp.getEps())
                .get(0).getDcrEpShmSize());
          }
          if (CStringUtil.isEmpty(dcrEp.getDcrEpAsmLoadPath())) {
            dcrEp.setDcrEpAsmLoadPath(getSharedDiskDirectory());
          }
        } else if (dcrGrp.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.DB)) {
          // DB entries take the instance name and sequence number directly, which keeps them
          // matching the seqno-to-name lookup above on a later redeploy.
          dcrEp.setDcrEpName(dscEp.getInstName());
          dcrEp.setDcrEpSeqno(dscEp.getEpSeqNo());
          dcrEp.setDcrEpHost(dscEp.getInnerIp());

          dcrEp.setDcrEpPort(dscEp.getInstPort());
        }
      }

      // The group's list is replaced: existing eps first, in the cluster's order, then the add
      // servers.
      dcrGrp.setEps(dcrEpList);
      grps.add(dcrGrp);

    }

    dmDcrCfgIni.setGroups(grps);
  }

  public void initDmDcrCfgIni() {
    // In file mode the VTD path is recomputed on every call so it follows the current shared
    // directory; with shared disks a stored path is kept.
    if (CStringUtil.isEmpty(dmDcrCfgIni.getDcrVtdPath()) || !sharedDisk) {
      dmDcrCfgIni.setDcrVtdPath(getDefaultDcrVtdPath());
    }
    // Without any groups, the CSS, ASM and DB groups are created in that order and the group count
    // is set to 3.
    if (CMiscUtil.isEmpty(dmDcrCfgIni.getGroups())) {
      List<DmDcrCfgIniGrp> dcrGroups = new ArrayList<>();
      dcrGroups.add(new DmDcrCfgIniGrp(dmDcrCfgIni, DmDcrCfgIniGrp.DcrGrpType.CSS));
      dcrGroups.add(new DmDcrCfgIniGrp(dmDcrCfgIni, DmDcrCfgIniGrp.DcrGrpType.ASM));
      dcrGroups.add(new DmDcrCfgIniGrp(dmDcrCfgIni, DmDcrCfgIniGrp.DcrGrpType.DB));
      dmDcrCfgIni.setGroups(dcrGroups);
      dmDcrCfgIni.setDcrNGrp(dcrGroups.size());
    }

    List<DeployDscEp> allDmServerList = getAllDmServers();
    for (DmDcrCfgIniGrp dcrGrp : dmDcrCfgIni.getGroups()) {
      // Every group lists every server, so its ep count is the full server count.
      dcrGrp.setDcrGrpNEp(allDmServerList.size());

      // Eps are rebuilt in server order; entries whose ep id matches no current server are left
      // out, and matching entries are updated in place.
      List<DmDcrCfgIniEp> dcrEpList = new ArrayList<>();
      // The set of taken names starts empty for each group, so CSS and ASM names are generated
      // independently of each other.
      Set<String> dcrEpNameSet = new HashSet<>();
      for (DeployDscEp deployEp : allDmServerList) {
        DmDcrCfgIniEp dcrEp = CMiscUtil.findFirstObj(dcrGrp.getEps(), tempDcrEp -> tempDcrEp.getEpId() == deployEp.getId());
        if (dcrEp == null) {
          dcrEp = new DmDcrCfgIniEp(dcrGrp);
        }

        dcrEp.setEpId(deployEp.getId());
        dcrEp.setEpName(deployEp.getInstName());
        dcrEp.setEpHost(deployEp.getOuterIp());

        if (dcrGrp.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.CSS)) {
          String dcrEpName = CMiscUtil.generateName(dcrEp.getDcrEpName(), "CSS", 0, 16, dcrEpNameSet, false);
          dcrEpNameSet.add(dcrEpName);
          dcrEp.setDcrEpName(dcrEpName);
          String oldDcrEpHost = dcrEp.getDcrEpHost();
          // 原地址不属于该机器时改用内网IP
          if (CMiscUtil.noneMatch(deployEp.getDeployMainframe().getIpList(), ip -> CStringUtil.equals(ip.getName(), oldDcrEpHost))) {
            dcrEp.setDcrEpHost(deployEp.getInnerIp());
          }
          // Ports are always taken from the server, so a changed port is picked up on each run.
          dcrEp.setDcrEpPort(deployEp.getCssDcrEpPort());
        } else if (dcrGrp.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.ASM)) {
          String dcrEpName = CMiscUtil.generateName(dcrEp.getDcrEpName(), "ASM", 0, 16, dcrEpNameSet, false);
          dcrEpNameSet.add(dcrEpName);
          dcrEp.setDcrEpName(dcrEpName);
          String oldDcrEpHost = dcrEp.getDcrEpHost();
          // 原地址不属于该机器时改用内网IP
          if (CMiscUtil.noneMatch(deployEp.getDeployMainframe().getIpList(), ip -> CStringUtil.equals(ip.getName(), oldDcrEpHost))) {
            dcrEp.setDcrEpHost(deployEp.getInnerIp());
          }
          dcrEp.setDcrEpPort(deployEp.getAsmDcrEpPort());

          if (dcrEp.getDcrEpShmKey() == 0) {
            dcrEp.setDcrEpShmKey(CMiscUtil.generateRandomInteger(0, 100000 - 6640));
          }
          // A new ASM ep without a shared-memory size gets 10 here, whereas the redeploy path
          // copies the size of an existing ep.
          if (dcrEp.getDcrEpShmSize() == 0) {
            dcrEp.setDcrEpShmSize(10);
          }
          if (CStringUtil.isEmpty(dcrEp.getDcrEpAsmLoadPath())) {
            dcrEp.setDcrEpAsmLoadPath(getSharedDiskDirectory());
          }
        } else if (dcrGrp.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.DB)) {
          // DB entries always use the instance name, sequence number, inner IP and instance port
          // of the server.
          dcrEp.setDcrEpName(deployEp.getInstName());
          dcrEp.setDcrEpSeqno(deployEp.getEpSeqNo());
          dcrEp.setDcrEpHost(deployEp.getInnerIp());

          dcrEp.setDcrEpPort(deployEp.getInstPort());
        }

        dcrEpList.add(dcrEp);
      }

      dcrGrp.setEps(dcrEpList);
    }
  }

  public void buildAsvrMalNodes() {
    // Reads the ASM eps from dmdcr_cfg.ini, so the DCR groups must be filled first. Only eps of
    // add servers get MAL nodes, and the node list is replaced, so nodes for any other server are
    // dropped.
    List<DeployDscEp> dscEpList = getAddDmServers();
    List<DmDcrCfgIniEp> asmEpList = new ArrayList<>();
    for (DmDcrCfgIniGrp group : getDmDcrCfgIni().getGroups()) {
      if (group.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.ASM)) {
        asmEpList.addAll(group.getEps());
      }
    }

    List<DmMalIniNode> malNodeList = new ArrayList<>();
    for (DmDcrCfgIniEp asm : asmEpList) {
      DeployDscEp dscEp = CMiscUtil.findFirstObj(dscEpList, ep -> ep.getId() == asm.getEpId());
      if (dscEp == null) {
        continue;
      }

      // Nodes are matched by MAL instance name equal to the ASM ep's DCR name, so a renamed ASM ep
      // gets a fresh node.
      DmMalIniNode malNode = CMiscUtil.findFirstObj(commonDmAsvrmalIni.getMalNodeList(),
          node -> CStringUtil.equals(node.getMalInstName(), asm.getDcrEpName()));
      if (malNode == null) {
        malNode = new DmMalIniNode();
        malNode.setDmMalIni(commonDmAsvrmalIni);
        malNode.setMalInstName(asm.getDcrEpName());
        malNode.setEpName(asm.getEpName());
        // Both branches prefer the ep's MAL host; the fallback is the mainframe's inner IP for a
        // new node but the ep's inner IP for an existing one.
        malNode.setMalHost(CStringUtil.isNotEmpty(dscEp.getMalHost()) ? dscEp.getMalHost()
            : dscEp.getDeployMainframe().getInnerIp());
        malNode.setMalPort(dscEp.getAsmMalPort());
        malNode.setMalLinkMagic(0);
      } else {
        malNode.setMalHost(
            CStringUtil.isNotEmpty(dscEp.getMalHost()) ? dscEp.getMalHost() : dscEp.getInnerIp());
        malNode.setMalPort(dscEp.getAsmMalPort());
      }

      malNodeList.add(malNode);
    }
    commonDmAsvrmalIni.setMalNodeList(malNodeList);
  }

  public void initDmInitIni() {
    // Fills only empty values, so set values persist. With the default data group and a database
    // named DB1, the defaults are +DMDATA/data and then +DMDATA/data/DB1/main.dbf, system.dbf,
    // roll.dbf and dm.ctl in the same directory.
    DmRacInitIni dmRacInitIni = getCommonDmInitIni();
    if (CStringUtil.isEmpty(dmRacInitIni.getSystemPath())) {
      dmRacInitIni.setSystemPath(getDefaultSystemPath());
    }
    if (CStringUtil.isEmpty(dmRacInitIni.getMain())) {
      dmRacInitIni.setMain(getParentPath() + getShareDiskFileSepartor() + dmRacInitIni.getDbName()
          + getShareDiskFileSepartor() + "main.dbf");
    }
    if (CStringUtil.isEmpty(dmRacInitIni.getSystem())) {
      dmRacInitIni.setSystem(getParentPath() + getShareDiskFileSepartor() + dmRacInitIni.getDbName()
          + getShareDiskFileSepartor() + "system.dbf");
    }
    if (CStringUtil.isEmpty(dmRacInitIni.getRoll())) {
      dmRacInitIni.setRoll(getParentPath() + getShareDiskFileSepartor() + dmRacInitIni.getDbName()
          + getShareDiskFileSepartor() + "roll.dbf");
    }
    if (CStringUtil.isEmpty(dmRacInitIni.getCtlPath())) {
      dmRacInitIni.setCtlPath(
          getParentPath() + getShareDiskFileSepartor() + dmRacInitIni.getDbName() + getShareDiskFileSepartor() + "dm.ctl");
    }

    // The DCR path is copied from the ep's DmDcrIni as it stands, so it is empty unless
    // initAllEpDmDcrIni or a stored value has set it first. A missing per-ep ini is created and
    // attached.
    for (DeployDscEp ep : getAllDmServers()) {
      DmRacInitIni epDmInitIni = ep.getDmInitIni();
      if (epDmInitIni == null) {
        epDmInitIni = new DmRacInitIni();
        ep.setDmInitIni(epDmInitIni);
      }
      epDmInitIni.setEpName(ep.getInstName());
      epDmInitIni.setMalPort(ep.getMalPort());
      epDmInitIni.setPortNum(ep.getInstPort());
      epDmInitIni.setDcrPath(ep.getDmDcrIni().getDmDcrPath());

      // 设置日志路径
      List<String> customLogPaths = dmRacInitIni.getCustomLogPaths().get(ep.getInstName());
      // A non-empty custom list for the instance overrides whatever is stored; otherwise stored
      // paths stay, even an empty list, and only a null list gets two defaults such as
      // +DMLOG/log/EP01_log1.log and +DMLOG/log/EP01_log2.log.
      if (customLogPaths != null && customLogPaths.size() > 0) {
        epDmInitIni.setLogPaths(customLogPaths);
      }
      if (epDmInitIni.getLogPaths() == null) {
        List<String> logPaths = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
          logPaths.add(getDefaultLogPath(ep.getInstName(), i));
        }
        epDmInitIni.setLogPaths(logPaths);
      }
    }

  }

  public void configDmCssmIni() {
    // Each CSS ep gives one host:port entry, so host h1 with port 9341 gives h1:9341; every add
    // CSSM receives the whole list and the cluster OGUID as text.
    List<String> cssmCssIps = getDmDcrCfgIni().getGroups().stream()
        .filter(dcrGrp -> dcrGrp.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.CSS)).flatMap(dcrGrp -> dcrGrp.getEps().stream())
        .map(dcrEp -> dcrEp.getDcrEpHost() + ":" + dcrEp.getDcrEpPort()).collect(Collectors.toList());

    getAddDmCssms().stream().map((cssm) -> cssm.getIni()).forEach(dmCssmIni -> {
      dmCssmIni.setCssmCssIps(cssmCssIps);
      dmCssmIni.setCssmOguid(String.valueOf(getDmDcrCfgIni().getDcrOguid()));
    });
  }

  public DiskGroup getSysDiskGroup() {
    return sysDiskGroup;
  }

  public DiskGroup getLogDiskGroup() {
    return logDiskGroup;
  }

  public DiskGroup getDataDiskGroup() {
    return dataDiskGroup;
  }

  public List<DiskGroup> getCustomizedDiskGroup() {
    return customizedDiskGroups;
  }

  public boolean isClearAsmDisks() {
    return clearAsmDisks;
  }

  public void setClearAsmDisks(boolean clearAsmDisks) {
    this.clearAsmDisks = clearAsmDisks;
  }

  public RemoteFile[] getRawFiles() {
    return rawFiles;
  }

  public void setRawFiles(RemoteFile[] rawFiles) {
    this.rawFiles = rawFiles;
  }

  public boolean isMirror() {
    return mirror;
  }

  @XmlSet("mirror")
  public void setMirror(boolean mirror) {
    this.mirror = mirror;
  }

  public boolean isSharedDisk() {
    return sharedDisk;
  }

  @XmlSet("sharedDisk")
  public void setSharedDisk(boolean sharedDisk) {
    this.sharedDisk = sharedDisk;
  }

  public DmAsvrMalIni getCommonDmAsvrmalIni() {
    return commonDmAsvrmalIni;
  }

  public void setCommonDmAsvrmalIni(DmAsvrMalIni commonDmAsvrmalIni) {
    // Points the new ini back at this object, as the field initializer does for the default
    // instance.
    this.commonDmAsvrmalIni = commonDmAsvrmalIni;
    this.commonDmAsvrmalIni.setDscMetaData(this);
  }

  @Override
  public List<DeployDscEp> getAllDmServers() {
    // This and the following overrides read and change the ep lists held by deployDscVirtualEp;
    // the resolved arguments are not used.
    return deployDscVirtualEp.getAllDmServerList();
  }

  @Override
  public List<DeployDmCssMonitor> getAllDmCssms() {
    return deployDscVirtualEp.getAllMonList();
  }

  // ///// Exist /////////////////////////
  @Override
  public List<BaseDeployEp> getExistEps(boolean resolved) {
    return deployDscVirtualEp.getExistEpList();
  }

  @Override
  public List<DeployDscEp> getExistDmServers() {
    return deployDscVirtualEp.getExistDmServerList();
  }

  public List<DeployDmCssMonitor> getExistDmCssms() {
    return deployDscVirtualEp.getExistMonList();
  }

  public void addExistEp(BaseDeployEp existEp) {
    deployDscVirtualEp.addExistEp(existEp);
  }

  public void removeExistEp(BaseDeployEp existEp) {
    deployDscVirtualEp.removeExistEp(existEp);
  }

  // ///// Add /////////////////////////

  @Override
  public List<BaseDeployEp> getAddEps(boolean resolved) {
    return deployDscVirtualEp.getAddEpList();
  }

  @Override
  public List<DeployDscEp> getAddDmServers() {
    return deployDscVirtualEp.getAddDmServerList();
  }

  @Override
  public List<DeployDmCssMonitor> getAddDmCssms() {
    return deployDscVirtualEp.getAddMonList();
  }

  @Override
  public void addAddEp(BaseDeployEp addEp) {
    deployDscVirtualEp.addAddEp(addEp);
  }

  @Override
  public void removeAddEp(BaseDeployEp addEp) {
    deployDscVirtualEp.removeAddEp(addEp);
  }

  // ///// Del /////////////////////////
  @Override
  public List<BaseDeployEp> getDelEps(boolean resolved) {
    return deployDscVirtualEp.getDelEpList();
  }

  @Override
  public List<DeployDscEp> getDelDmServers() {
    return deployDscVirtualEp.getDelDmServerList();
  }

  public void addDelEp(BaseDeployEp delEp) {
    deployDscVirtualEp.addDelEp(delEp);
  }

  public void removeDelEp(BaseDeployEp delEp) {
    deployDscVirtualEp.removeDelEp(delEp);
  }

  // ///// Rebuild /////////////////////////
  @Override
  public List<BaseDeployEp> getRebuildEps(boolean resolved) {
    return deployDscVirtualEp.getOperateEpList();
  }

  @Override
  public List<DeployDscEp> getRebuildDmServers() {
    return deployDscVirtualEp.getOperateDmServerList();
  }

  public List<DeployDmCssMonitor> getRebuildDmCssms() {
    return deployDscVirtualEp.getOperateMonList();
  }

  public void addRebuildEp(BaseDeployEp rebuildEp) {
    deployDscVirtualEp.addOperateEp(rebuildEp);
  }

  public void removeRebuildEp(BaseDeployEp rebuildEp) {
    deployDscVirtualEp.removeOperateEp(rebuildEp);
  }

  @Override
  public void clearRedeployEps() {
    deployDscVirtualEp.clear();
  }

  @Override
  public BaseDeployEp createRedeployEp(DeployMainframe mainframe, BaseDeployEp.EpType epType) {
    // CSSM monitors are always built here and bound to this cluster's virtual ep, with the parent
    // as their metadata when one exists.
    if (epType == BaseDeployEp.EpType.CSSM) {
      DeployDmCssMonitor cssm = new DeployDmCssMonitor();
      cssm.setDscVirtualEp(this.getDeployDscVirtualEp());
      cssm.setMetaData(parentMetaData != null ? parentMetaData : this);
      cssm.setDeployMainframe(mainframe);
      return cssm;
    } else if (epType == BaseDeployEp.EpType.DSC) {
      DeployDscEp ep;
      // A DSC ep built by the parent is still rebound to this object's virtual ep, so it appears
      // in this cluster's lists.
      if (parentMetaData != null) {
        ep = (DeployDscEp) parentMetaData.createRedeployEp(mainframe, epType);
      } else {
        ep = new DeployDscEp();
        ep.setMetaData(this);
        ep.setDeployMainframe(mainframe);
      }
      ep.setVirtualEp(this.getDeployDscVirtualEp());
      return ep;
    } else {
      // All other ep types come wholly from the parent or the base class.
      return parentMetaData != null ? parentMetaData.createRedeployEp(mainframe, epType) : super.createRedeployEp(mainframe, epType);
    }
  }

  /**
   * 解决集群重部署的时候相关序列化对象的状态更新
   */
  public void reversalDsc() {
    // Add servers become existing servers; only when there are none does each rebuilt server swap
    // places with the server it was rebuilt from.
    List<DeployDscEp> addDmServers = this.getAddDmServers();
    if (CMiscUtil.isNotEmpty(addDmServers)) {
      addDmServers.forEach(addEp -> {
        this.addExistEp(addEp);
        this.removeAddEp(addEp);
      });
    } else {
      if (CMiscUtil.isNotEmpty(this.getDeployDscVirtualEp().getOperateDmServerList())) {
        for (DeployDscEp rebuildEp : this.getDeployDscVirtualEp().getOperateDmServerList()) {
          DeployDscEp rebuildSourceEp = rebuildEp.getOperateSourceEp();
          // The rebuilt ep takes the source's ini paths, mapped by modifyIniContentPathForRebuild
          // from source to rebuilt ep, for the server, CSS and ASM parts; the source then receives
          // the rebuilt ep's ini and archive contents mapped the other way.
          rebuildEp.setIniPath4Redeploy(
              modifyIniContentPathForRebuild(rebuildSourceEp.getIniPath4Redeploy(), rebuildSourceEp, rebuildEp));
          rebuildEp.getCss().setIniPath4Redeploy(
              modifyIniContentPathForRebuild(rebuildSourceEp.getCss().getIniPath4Redeploy(), rebuildSourceEp.getCss(), rebuildEp.getCss()));
          rebuildEp.getAsm().setIniPath4Redeploy(
              modifyIniContentPathForRebuild(rebuildSourceEp.getAsm().getIniPath4Redeploy(), rebuildSourceEp.getAsm(), rebuildEp.getAsm()));
          rebuildSourceEp.getIni().setRawContent(modifyIniContentPathForRebuild(rebuildEp.getIni().getRawContent(), rebuildEp, rebuildSourceEp));
          rebuildSourceEp.getDmArchIni()
              .setRawContent(modifyIniContentPathForRebuild(rebuildEp.getDmArchIni().getRawContent(), rebuildEp, rebuildSourceEp));
          rebuildSourceEp.getDmMalIni().setRawContent(rebuildEp.getDmMalIni().getRawContent()); // dmmal不需要修改文件路径
          // ASM MAL content is copied unchanged like the dmmal content; the DCR ini mapping is
          // given DMDCR_MAL_PATH as an extra key.
          rebuildSourceEp.getAsm().getDmAsvrMalIni().setRawContent(rebuildEp.getAsm().getDmAsvrMalIni().getRawContent());
          rebuildSourceEp.getDmDcrIni().setRawContent(modifyIniContentPathForRebuild(rebuildEp.getDmDcrIni().getRawContent(), rebuildEp,
              rebuildSourceEp, INI.IniParam.DMDCR_MAL_PATH.name()));

          // The link is reversed: the source now points at the rebuilt ep and the rebuilt ep
          // points at nothing.
          rebuildSourceEp.setOperateSourceEp(rebuildEp);
          rebuildEp.setOperateSourceEp(null);

          // 更新序列化EP列表
          this.removeExistEp(rebuildSourceEp);
          this.addExistEp(rebuildEp);
          this.removeRebuildEp(rebuildEp);
          this.addRebuildEp(rebuildSourceEp);
        }
      }
    }

    List<DeployDmCssMonitor> addMonList = this.getDeployDscVirtualEp().getAddMonList();
    List<DeployDmCssMonitor> delMonList = this.getDeployDscVirtualEp().getDelMonList();
    // Added monitors move to the existing list and are also put in the delete list; deleted
    // monitors leave the existing and delete lists and go to the add list, with their mainframe
    // marked as needing binaries.
    if (CMiscUtil.isNotEmpty(addMonList) || CMiscUtil.isNotEmpty(delMonList)) {
      for (DeployDmCssMonitor addEp : addMonList) {
        this.addExistEp(addEp);
        this.removeAddEp(addEp);
        this.addDelEp(addEp);
      }
      for (DeployDmCssMonitor delEp : delMonList) {
        delEp.getDeployMainframe().setNeedBin(true);
        this.removeExistEp(delEp);
        this.removeDelEp(delEp);
        this.addAddEp(delEp);
      }
    }

    List<DeployDmCssMonitor> rebuildMonList = this.getDeployDscVirtualEp().getOperateMonList();
    if (CMiscUtil.isNotEmpty(rebuildMonList)) {
      for (DeployDmCssMonitor rebuildEp : rebuildMonList) {
        DeployDmCssMonitor rebuildSourceEp = rebuildEp.getOperateSourceEp();
        // Monitors are swapped the same way as rebuilt servers, with only their main ini path and
        // content mapped.
        rebuildEp.setIniPath4Redeploy(
            modifyIniContentPathForRebuild(rebuildSourceEp.getIniPath4Redeploy(), rebuildSourceEp, rebuildEp));
        rebuildSourceEp.getIni().setRawContent(modifyIniContentPathForRebuild(rebuildEp.getIni().getRawContent(), rebuildEp, rebuildSourceEp));

        // 更新状态
        rebuildSourceEp.setOperateSourceEp(rebuildEp);
        rebuildEp.setOperateSourceEp(null);

        // 更新序列化EP列表
        this.removeExistEp(rebuildSourceEp);
        this.addExistEp(rebuildEp);
        this.removeRebuildEp(rebuildEp);
        this.addRebuildEp(rebuildSourceEp);
      }
    }

    // Each mainframe is marked as needing binaries exactly when one of the eps from
    // getDmServersForInit runs on it; mainframes are compared by identity.
    List<DeployEp> epList = this.getDmServersForInit();
    for (DeployMainframe mf : this.getDeployMainframes()) {
      mf.setNeedBin(CMiscUtil.existObj(epList, (ep) -> ep.getDeployMainframe() == mf));
    }
  }
}
