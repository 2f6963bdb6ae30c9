/*
 * Collects database initialisation settings for a RAC deployment from an array of KEY=VALUE
 * strings. parse walks the entries once and sets the known file, size and path fields. It also
 * gathers per-instance log paths into customLogPaths, creating each instance's list on first use.
 * Fields that no key names keep their initial values, such as a 2048 log size and auto-overwrite
 * 1. Both parameter-list hooks return null, so this type supplies no rows of its own for writing
 * and only holds parsed or set values.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DmRacInitIni extends BaseIni {

  private static final long serialVersionUID = 5723035251815019767L;
  public static final int LOG_FILE_SIZE_EXT = 64;

  private String dbName = "NORROLIX";
  private String systemPath;
  private String main;
  private int mainSize = 128;
  private String system;
  private int systemSize = 128;
  private String roll;
  private int rollSize = 128;
  private String ctlPath;
  private int logSize = 2048;
  private String hugePath;
  private int autoOverwrite = 1;
  private String dcrPath;
  private int dcrSeqno;
  private String epName;
  private String configPath;
  private int portNum;
  private String malHost;
  private int malPort;
  private List<String> logPaths;
  /**
   * Maps an instance name to its log paths. parse only appends to this map and never clears it, so
   * parsing twice adds the same paths again.
   */
  private Map<String, List<String>> customLogPaths = new HashMap<>();

  public DmRacInitIni() {
    super(INI.IniType.DMINIT);
  }

  public String getDbName() {
    return dbName;
  }

  public void setDbName(String dbName) {
    this.dbName = dbName;
  }

  public String getSystemPath() {
    return systemPath;
  }

  public void setSystemPath(String systemPath) {
    this.systemPath = systemPath;
  }

  public String getMain() {
    return main;
  }

  public void setMain(String main) {
    this.main = main;
  }

  public int getMainSize() {
    return mainSize;
  }

  public void setMainSize(int mainSize) {
    this.mainSize = mainSize;
  }

  public String getSystem() {
    return system;
  }

  public void setSystem(String system) {
    this.system = system;
  }

  public int getSystemSize() {
    return systemSize;
  }

  public void setSystemSize(int systemSize) {
    this.systemSize = systemSize;
  }

  public String getRoll() {
    return roll;
  }

  public void setRoll(String roll) {
    this.roll = roll;
  }

  public int getRollSize() {
    return rollSize;
  }

  public void setRollSize(int rollSize) {
    this.rollSize = rollSize;
  }

  public String getCtlPath() {
    return ctlPath;
  }

  public void setCtlPath(String ctlPath) {
    this.ctlPath = ctlPath;
  }

  public int getLogSize() {
    return logSize;
  }

  public void setLogSize(int logSize) {
    this.logSize = logSize;
  }

  public String getHugePath() {
    return hugePath;
  }

  public void setHugePath(String hugePath) {
    this.hugePath = hugePath;
  }

  public int getAutoOverwrite() {
    return autoOverwrite;
  }

  public void setAutoOverwrite(int autoOverwrite) {
    this.autoOverwrite = autoOverwrite;
  }

  public String getDcrPath() {
    return dcrPath;
  }

  public void setDcrPath(String dcrPath) {
    this.dcrPath = dcrPath;
  }

  public int getDcrSeqno() {
    return dcrSeqno;
  }

  public void setDcrSeqno(int dcrSeqno) {
    this.dcrSeqno = dcrSeqno;
  }

  public String getEpName() {
    return epName;
  }

  public void setEpName(String epName) {
    this.epName = epName;
  }

  public String getConfigPath() {
    return configPath;
  }

  public void setConfigPath(String configPath) {
    this.configPath = configPath;
  }

  public int getPortNum() {
    return portNum;
  }

  public void setPortNum(int portNum) {
    this.portNum = portNum;
  }

  public String getMalHost() {
    return malHost;
  }

  public void setMalHost(String malHost) {
    this.malHost = malHost;
  }

  public int getMalPort() {
    return malPort;
  }

  public void setMalPort(int malPort) {
    this.malPort = malPort;
  }

  public List<String> getLogPaths() {
    return logPaths;
  }

  public void setLogPaths(List<String> logPaths) {
    this.logPaths = logPaths;
  }

  @Override
  protected List<String[]> getKeyParamList(BaseDeployEp ep) {
    return null;
  }

  /**
   * Keys are matched exactly and case-sensitively after trimming. A size value that is not a whole
   * number makes Integer.valueOf throw, and the rest of the array is then not read.
   */
  public void parse(String[] values) {
    for (String kvStr : values) {
      // The limit of 2 splits on the first '=' only, so a value containing '=' stays whole.
      // Entries with no '=' or an empty value are skipped, keeping defaults such as dbName
      // "NORROLIX" and sizes of 128.
      String[] kv = kvStr.trim().split("=", 2);
      if (kv.length < 2 || CStringUtil.isEmpty(kv[1]))
        continue;
      String key = kv[0].trim();
      String value = kv[1].trim();
      // The switch ignores unknown keys, but every key still reaches the log-path check below,
      // whether or not it matched a case.
      switch (key) {
        case "DB_NAME": {
          setDbName(value);
          break;
        }
        case "SYSTEM_PATH": {
          setSystemPath(value);
          break;
        }
        case "MAIN": {
          setMain(value);
          break;
        }
        case "MAIN_SIZE": {
          setMainSize(Integer.valueOf(value));
          break;
        }
        case "SYSTEM": {
          setSystem(value);
          break;
        }
        case "SYSTEM_SIZE": {
          setSystemSize(Integer.valueOf(value));
          break;
        }
        case "ROLL": {
          setRoll(value);
          break;
        }
        case "ROLL_SIZE": {
          setRollSize(Integer.valueOf(value));
          break;
        }
        case "CTL_PATH": {
          setCtlPath(value);
          break;
        }
      }
      // keys ending in _LOG_PATHS carry ';'-separated log paths of one instance
      int logPathsIndex;
      if ((logPathsIndex = key.indexOf("_LOG_PATHS")) != -1) {
        // The name runs from the key's second character up to the suffix, so the first character
        // is left out. For AINST1_LOG_PATHS, indexOf gives 6 and substring(1, 6) yields INST1.
        String instName = key.substring(1, logPathsIndex);
        List<String> logPaths = getCustomLogPaths(instName);
        // Paths are split on ';' without trimming, and a repeated key for the same instance
        // appends rather than replaces. For the value /a;/b, two entries are added, and a trailing
        // ';' adds no empty entry because split drops trailing empty strings.
        logPaths.addAll(Arrays.asList(value.split(";")));
      }
    }
  }

  /**
   * Returns the live map, so changes a caller makes are visible to later parse calls.
   */
  public Map<String, List<String>> getCustomLogPaths() {
    return customLogPaths;
  }

  /**
   * Finds or creates the list for one instance. A new empty list is stored in the map before it is
   * returned, so additions to it land in the map.
   */
  private List<String> getCustomLogPaths(String instName) {
    List<String> logPaths = null;
    if (!customLogPaths.containsKey(instName)) {
      logPaths = new ArrayList<>();
      customLogPaths.put(instName, logPaths);
    } else {
      logPaths = customLogPaths.get(instName);
    }
    return logPaths;
  }

  @Override
  protected List<String[]> getNodeParamList(BaseDeployEp ep) {
    return null;
  }

}
