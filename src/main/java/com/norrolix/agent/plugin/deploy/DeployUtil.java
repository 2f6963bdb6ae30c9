/*
 * Turns deployment metadata into readable text: plain-text tables, bracketed section titles and
 * banner-framed INI listings. getMetaDataText is the entry point and picks one of two builders: a
 * redeploy summary that folds every recorded change into one string, or a fresh-deploy export that
 * returns one string per section (overview and environment, server files, instance plan, shared
 * parameters, then one block per instance or monitor). Both builders share the private section
 * helpers, and every table goes through Formatter.format, which receives rows as maps keyed by the
 * column titles. toDeployShowableTask and getTimeStr are standalone helpers for showing tasks.
 */
package com.norrolix.agent.plugin.deploy;

import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDBInitParam;
import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployGroup;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.DeployRaftMetaData;
import com.norrolix.agent.plugin.deploy.model.DeployShowableTask;
import com.norrolix.agent.plugin.deploy.model.DeployUser;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployBP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcCenter;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcDistrict;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcDomain;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployMP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployTenant;
import com.norrolix.agent.plugin.deploy.model.dpc.IDeployDomainOperation;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDmCssMonitor;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.model.mcopy.DeployMcopyEp;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmGroupMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmMonitor;
import com.norrolix.agent.plugin.deploy.model.mon.DeployMonRaft;
import com.norrolix.agent.plugin.deploy.model.redeploy.Tablespace;
import com.norrolix.agent.plugin.deploy.task.BaseDeployTask;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeIp;
import com.norrolix.agent.plugin.isql.Formatter;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Holds no fields; every method is static and builds its output from its arguments alone.
 */
public class DeployUtil {

    /**
     * Copies the display state of a deploy task into a new DeployShowableTask. The numeric deploy
     * and execute ids are stored as decimal strings, so deployId 42 becomes "42", while taskId
     * becomes the row id unchanged and extra is attached as given.
     */
    public static DeployShowableTask toDeployShowableTask(BaseDeployTask task, long deployId,
                                                          long executeId, String taskId, DeployShowableTask.Extra extra) {
        DeployShowableTask iTask = new DeployShowableTask();
        iTask.setId(taskId);
        iTask.setTaskObjId(String.valueOf(deployId));
        iTask.setExecuteId(String.valueOf(executeId));
        iTask.setTaskName(task.getTaskName());
        iTask.setTaskLevel(task.getTaskLevel());
        iTask.setNeedRun(task.isNeedRun());
        iTask.setTaskStatus(task.getTaskStatus());
        iTask.setExtra(extra);
        return iTask;
    }

    /**
     * Formats a duration in milliseconds as hours, minutes, seconds and milliseconds with Chinese
     * unit suffixes, leaving out zero hours, minutes and seconds. For 3723004 ms: 3723004 /
     * 3600000 = 1 hour; the remainder 123004 / 60000 = 2 minutes; 3723004 % 60000 = 3004, / 1000 =
     * 3 seconds; and % 1000 = 4, giving "1时2分3秒4毫秒".
     */
    public static String getTimeStr(long timeUsed){
      // One hour is 3,600,000 ms and one minute is 60,000 ms. Hours are not capped at a day, so
      // 90,000,000 ms gives 25 hours.
      long hours = timeUsed / (60 * 60 * 1000);
      long minutes = (timeUsed % (60 * 60 * 1000)) / (60 * 1000);
      // Seconds come from the remainder of a whole minute, not of the hour, so they stay in 0..59
      // whatever the hours part is.
      long seconds = (timeUsed % (60 * 1000)) / 1000;
      long millisenconds=timeUsed%1000;
      StringBuilder str = new StringBuilder();
      if (hours > 0) {
        str.append(hours).append("时");
      }
      if (minutes > 0) {
        str.append(minutes).append("分");
      }
      if (seconds > 0) {
        str.append(seconds).append("秒");
      }
      // The millisecond part is written for every non-negative input, even when it is zero: 60000
      // yields "1分0毫秒" and 0 yields "0毫秒". For negative input Java's division and remainder give
      // zero or negative parts, so no branch fires and the result is an empty string.
      if (millisenconds >= 0) {
        str.append(millisenconds).append("毫秒");
      }
      return str.toString();
    }


    /**
     * Redeploy metadata yields a one-element list holding the whole change summary. Any other
     * metadata yields the multi-section fresh-deploy export.
     */
    public static List<String> getMetaDataText(AbstractDeployMetaData metaData){
        return metaData.isRedeploy() ? buildExportContent4Redeploy(metaData) : buildExportConent(metaData);
    }


    /**
     * Wraps a title in full-width brackets, so "实例规划" becomes "【实例规划】". Section headings
     * throughout the class are built here, while sub-headings inside a section are appended as
     * plain lines.
     */
    private static String getSectionTitle(String title) {
        return new StringBuilder("【").append(title).append("】").toString();
    }

    /**
     * Builds a three-line banner: a 120-character rule of '=', the name indented by half of the
     * remaining width, and a second rule. A 10-character name gets (120 - 10) / 2 = 55 leading
     * spaces. When the difference is odd, integer division drops the extra space, so a 9-character
     * name also gets 55.
     */
    private static String getSectionIniName(String iniName) {
        StringBuilder sb = new StringBuilder();
        StringUtil.appendLine(sb, "=", 120);
        int num = (120 - iniName.length()) / 2;
        StringUtil.append(sb, " ", num);
        StringUtil.appendLine(sb, iniName);
        StringUtil.appendLine(sb, "=", 120);
        return sb.toString();
    }


    /**************************************************************/
    /**************重部署内容导出*********************/
    /**************************************************************/

    private static List<String> buildExportContent4Redeploy(AbstractDeployMetaData metaData) {
        // Builds the redeploy summary in a single LineBuilder. The top-level branch follows the
        // cluster kind reported by the metadata: DPC or Mcopy (raft-based), single DSC, or DW.
        // Each kind renders only the operations it recorded. A metadata with nothing to render
        // leaves the summary empty, and that emptiness later decides whether the server-file
        // section is added.
        LineBuilder summary = new LineBuilder();
        // DPC and Mcopy share the raft layout, so the cast requires both of those metadata kinds
        // to be DeployRaftMetaData.
        if (metaData.isDpc() || metaData.isMcopy()) {//DPC
            DeployRaftMetaData raftMetaData = (DeployRaftMetaData) metaData;
            String[] titles, fields;
            // fields is the same array as titles, so the column titles double as the keys of each
            // row map. The fourth column is titled AP_PORT_NUM for DPC and XMAL_PORT for Mcopy,
            // but in both cases its value comes from getDestPort.
            titles = new String[]{INI.IniParam.INSTANCE_NAME.name(), "HOST", INI.IniParam.PORT_NUM.name(),
                metaData.isDpc() ? INI.IniParam.AP_PORT_NUM.name() : INI.IniParam.XMAL_PORT.name(), "SHADOW/RAFT", "WORKING_DIRECTORY"};
            fields = titles;
            // A single row list is reused for every raft group. Each case clears it before
            // filling, so rows from one group's table never carry over into the next.
            List<Map> objList = new ArrayList<>();
            for (DeployRaft raft : raftMetaData.getDeployGroupList()) {
                // The heading is the operation description, followed by ": name" only when the
                // raft has a non-empty name. String.valueOf turns a null description into "null"
                // rather than throwing.
                String raftTitle = new StringBuilder(String.valueOf(raft.getOperationDesc()))
                    .append(StringUtil.isNotEmpty(raft.getName()) ? new StringBuilder(": ").append(raft.getName()).toString() : "")
                    .toString();
                // The operation decides which endpoint list is rendered. RAFT_NEW uses the added
                // endpoints and RAFT_DEL the deleted ones. Rebuild, shadow and switch use the
                // operated endpoints. Adjust, upgrade and degrade use the existing set plus any
                // adds and deletes. NULL and unrecognised operations add nothing to the summary.
                switch (raft.getOperation()) {
                    case RAFT_NEW:
                        objList.clear();
                        // Each raft row holds the display name, outer IP, instance port,
                        // destination port, SHADOW or RAFT from isShadow, and the working
                        // directory. The same block recurs in the other raft cases.
                        for (DeployRaftEp deployEp : raft.getAddEpList()) {
                            Map<String, String> obj = new HashMap<>();
                            obj.put(fields[0], deployEp.getDisplayName(false, true, false, true));
                            obj.put(fields[1], deployEp.getOuterIp());
                            obj.put(fields[2], String.valueOf(deployEp.getInstPort()));
                            obj.put(fields[3], String.valueOf(deployEp.getDestPort()));
                            obj.put(fields[4], deployEp.isShadow() ? "SHADOW" : "RAFT");
                            obj.put(fields[5], deployEp.getWorkDirPath(false));
                            objList.add(obj);
                        }
                        summary.appendLine(getSectionTitle(raftTitle));
                        // Every Formatter.format call in this class passes 30, true, false, null,
                        // true as its trailing arguments, except the DSC port table in
                        // exportDwDscEp, which passes 100 in place of 30.
                        summary.append(Formatter.format(objList, titles, fields, 30, true, false, null, true));
                        break;
                    case RAFT_DEL:
                        objList.clear();
                        for (DeployRaftEp deployEp : raft.getDelEpList()) {
                            Map<String, String> obj = new HashMap<>();
                            obj.put(fields[0], deployEp.getDisplayName(false, true, false, true));
                            obj.put(fields[1], deployEp.getOuterIp());
                            obj.put(fields[2], String.valueOf(deployEp.getInstPort()));
                            obj.put(fields[3], String.valueOf(deployEp.getDestPort()));
                            obj.put(fields[4], deployEp.isShadow() ? "SHADOW" : "RAFT");
                            obj.put(fields[5], deployEp.getWorkDirPath(false));
                            objList.add(obj);
                        }
                        summary.appendLine(getSectionTitle(raftTitle));
                        summary.append(Formatter.format(objList, titles, fields, 30, true, false, null, true));
                        break;
                    case RAFT_REBUILD:
                        String[] rebuildTitles;
                        String[] rebuildFields;
                        // MP rafts get an extra MP_PORT column after the AP port. The row-filling
                        // code below therefore shifts SHADOW/RAFT and the working directory one
                        // slot right for MP rafts, and both branches must stay in step with these
                        // arrays.
                        if(raft.getEpType() == BaseDeployEp.EpType.MP) {
                            rebuildTitles = new String[]{INI.IniParam.INSTANCE_NAME.name(), "HOST", INI.IniParam.PORT_NUM.name(),
                                INI.IniParam.AP_PORT_NUM.name(), INI.IniParam.MP_PORT.name(),
                                "SHADOW/RAFT", "WORKING_DIRECTORY"};
                        }else {
                            rebuildTitles = new String[]{INI.IniParam.INSTANCE_NAME.name(), "HOST", INI.IniParam.PORT_NUM.name(),
                                metaData.isDpc() ? INI.IniParam.AP_PORT_NUM.name() : INI.IniParam.XMAL_PORT.name(), "SHADOW/RAFT", "WORKING_DIRECTORY"};
                        }
                        rebuildFields = rebuildTitles;
                        objList.clear();
                        for (DeployRaftEp rebuildEp : raft.getOperateEpList()) {
                            // Each rebuilt endpoint points to the endpoint it replaces. Host,
                            // instance port and destination port show the source value, with " ->
                            // new" appended only when the value changed. A source port of 5236
                            // rebuilt to 5237 shows "5236 -> 5237", and an unchanged host shows
                            // just the host.
                            DeployRaftEp rebuildSourceEp = rebuildEp.getOperateSourceEp();
                            String ip = rebuildSourceEp.getOuterIp();
                            if (!rebuildSourceEp.getOuterIp().equals(rebuildEp.getOuterIp())) {
                                ip += " -> " + rebuildEp.getOuterIp();
                            }
                            String port = String.valueOf(rebuildSourceEp.getInstPort());
                            if (rebuildSourceEp.getInstPort() != rebuildEp.getInstPort()) {
                                port += " -> " + rebuildEp.getInstPort();
                            }
                            String apPort = String.valueOf(rebuildSourceEp.getDestPort());
                            if (rebuildSourceEp.getDestPort() != rebuildEp.getDestPort()) {
                                apPort += " -> " + rebuildEp.getDestPort();
                            }
                            // The MP port is read only when the source endpoint is an MP. The
                            // comparison then also casts the rebuilt endpoint to DeployMP, so an
                            // MP source is expected to be rebuilt as an MP. For any other source
                            // the cell stays empty.
                            String mpPort = rebuildSourceEp.isEpType(BaseDeployEp.EpType.MP) ? String.valueOf(((DeployMP)rebuildSourceEp).getMpPort()) : "";
                            if (rebuildSourceEp.isEpType(BaseDeployEp.EpType.MP)
                                && ((DeployMP)rebuildSourceEp).getMpPort() !=  ((DeployMP)rebuildEp).getMpPort()) {
                                mpPort += " -> " + ((DeployMP)rebuildEp).getMpPort();
                            }
                            final Map<String, String> obj = new HashMap<>();
                            obj.put(rebuildFields[0], rebuildEp.getDisplayName(false, true, false, true));
                            obj.put(rebuildFields[1], ip);
                            obj.put(rebuildFields[2], port);
                            obj.put(rebuildFields[3], apPort);
                            // Column placement follows the raft's type rather than each endpoint's
                            // type, matching the title array chosen above.
                            if(raft.getEpType() == BaseDeployEp.EpType.MP) {
                                obj.put(rebuildFields[4], mpPort);
                                obj.put(rebuildFields[5], rebuildEp.isShadow() ? "SHADOW" : "RAFT");
                                obj.put(rebuildFields[6], rebuildEp.getWorkDirPath(false));
                            }else {
                                obj.put(rebuildFields[4], rebuildEp.isShadow() ? "SHADOW" : "RAFT");
                                obj.put(rebuildFields[5], rebuildEp.getWorkDirPath(false));
                            }
                            objList.add(obj);
                        }
                        summary.appendLine(getSectionTitle(raftTitle));
                        summary.append(Formatter.format(objList, rebuildTitles, rebuildFields, 30, true, false, null, true));
                        break;
                    // In a shadow conversion, the CONVERT TO column shows SHADOW or RAFT according
                    // to the isShadow flag of the operated endpoint.
                    case RAFT_SHADOW:
                        String[] shadowTitles =
                            new String[]{INI.IniParam.INSTANCE_NAME.name(), "HOST", INI.IniParam.PORT_NUM.name(),
                                metaData.isDpc() ? INI.IniParam.AP_PORT_NUM.name() : INI.IniParam.XMAL_PORT.name(), "CONVERT TO",
                                "WORKING_DIRECTORY"};
                        String[] shadowFields = shadowTitles;
                        objList.clear();
                        for (DeployRaftEp deployEp : raft.getOperateEpList()) {
                            Map<String, String> obj = new HashMap<>();
                            obj.put(shadowFields[0], deployEp.getDisplayName(false, true, false, true));
                            obj.put(shadowFields[1], deployEp.getOuterIp());
                            obj.put(shadowFields[2], String.valueOf(deployEp.getInstPort()));
                            obj.put(shadowFields[3], String.valueOf(deployEp.getDestPort()));
                            obj.put(shadowFields[4], deployEp.isShadow() ? "SHADOW" : "RAFT");
                            obj.put(shadowFields[5], deployEp.getWorkDirPath(false));
                            objList.add(obj);
                        }
                        summary.appendLine(getSectionTitle(raftTitle));
                        summary.append(Formatter.format(objList, shadowTitles, shadowFields, 30, true, false, null, true));
                        break;
                    // Adjust, upgrade and degrade share one layout: a table of all existing
                    // replicas under the group heading, then an added-replicas table and a
                    // deleted-replicas table. Each of the last two appears only when its list is
                    // non-empty, so an adjust that only removes replicas shows no empty 新增副本
                    // table.
                    case RAFT_ADJUST:
                    case RAFT_UPGRADE:
                    case RAFT_DEGRADE:
                        objList.clear();
                        for (DeployRaftEp existEp : raft.getExistEpList()) {
                            Map<String, String> obj = new HashMap<>();
                            obj.put(fields[0], existEp.getDisplayName(false, true, false, true));
                            obj.put(fields[1], existEp.getOuterIp());
                            obj.put(fields[2], String.valueOf(existEp.getInstPort()));
                            obj.put(fields[3], String.valueOf(existEp.getDestPort()));
                            obj.put(fields[4], existEp.isShadow() ? "SHADOW" : "RAFT");
                            obj.put(fields[5], existEp.getWorkDirPath(false));
                            objList.add(obj);
                        }
                        summary.appendLine(getSectionTitle(raftTitle));
                        summary.appendLine("已存在的所有副本");
                        summary.append(Formatter.format(objList, titles, fields, 30, true, false, null, true));

                        List<DeployRaftEp> addEpList = raft.getAddEpList();
                        if (MiscUtil.isNotEmpty(addEpList)) {
                            objList.clear();
                            for (DeployRaftEp addEp : addEpList) {
                                Map<String, String> obj = new HashMap<>();
                                obj.put(fields[0], addEp.getDisplayName(false, true, false, true));
                                obj.put(fields[1], addEp.getOuterIp());
                                obj.put(fields[2], String.valueOf(addEp.getInstPort()));
                                obj.put(fields[3], String.valueOf(addEp.getDestPort()));
                                obj.put(fields[4], addEp.isShadow() ? "SHADOW" : "RAFT");
                                obj.put(fields[5], addEp.getWorkDirPath(false));
                                objList.add(obj);
                            }
                            summary.appendLine("新增副本");
                            summary.append(Formatter.format(objList, titles, fields, 30, true, false, null, true));
                        }

                        List<DeployRaftEp> delEpList = raft.getDelEpList();
                        if (MiscUtil.isNotEmpty(delEpList)) {
                            objList.clear();
                            for (DeployRaftEp delEp : delEpList) {
                                Map<String, String> obj = new HashMap<>();
                                obj.put(fields[0], delEp.getDisplayName(false, true, false, true));
                                obj.put(fields[1], delEp.getOuterIp());
                                obj.put(fields[2], String.valueOf(delEp.getInstPort()));
                                obj.put(fields[3], String.valueOf(delEp.getDestPort()));
                                obj.put(fields[4], delEp.isShadow() ? "SHADOW" : "RAFT");
                                obj.put(fields[5], delEp.getWorkDirPath(false));
                                objList.add(obj);
                            }
                            summary.appendLine("删除副本");
                            summary.append(Formatter.format(objList, titles, fields, 30, true, false, null, true));
                        }
                        break;
                    // Every operated endpoint in a switch is listed with PRIMARY as its target.
                    case RAFT_SWITCH:
                        String[] switchTitles =
                            new String[]{INI.IniParam.INSTANCE_NAME.name(), "HOST", INI.IniParam.PORT_NUM.name(),
                                metaData.isDpc() ? INI.IniParam.AP_PORT_NUM.name() : INI.IniParam.XMAL_PORT.name(), "SWITCH TO",
                                "WORKING_DIRECTORY"};
                        String[] switchFields = switchTitles;
                        objList.clear();
                        for (DeployRaftEp deployEp : raft.getOperateEpList()) {
                            Map<String, String> obj = new HashMap<>();
                            obj.put(switchFields[0], deployEp.getDisplayName(false, true, false, true));
                            obj.put(switchFields[1], deployEp.getOuterIp());
                            obj.put(switchFields[2], String.valueOf(deployEp.getInstPort()));
                            obj.put(switchFields[3], String.valueOf(deployEp.getDestPort()));
                            obj.put(switchFields[4], "PRIMARY");
                            obj.put(switchFields[5], deployEp.getWorkDirPath(false));
                            objList.add(obj);
                        }
                        summary.appendLine(getSectionTitle(raftTitle));
                        summary.append(Formatter.format(objList, switchTitles, switchFields, 30, true, false, null, true));
                        break;
                    case NULL:
                    default:
                        break;
                }
            }
            // The DPC-only extras follow the raft tables in a fixed order: the tablespace creation
            // statements when isNeedCreateTs holds, the tablespace move table (written straight
            // into summary), then the district tree and the tenant tree. The district and tenant
            // trees appear only when their lists are non-empty.
            if (metaData.isDpc()) {
                if (((DeployDpcMetaData) metaData).isNeedCreateTs()) {
                    summary.append(exportCreateTs((DeployDpcMetaData) metaData));
                }
                exportMoveTs(summary, (DeployDpcMetaData) metaData);
                if (MiscUtil.isNotEmpty(((DeployDpcMetaData) metaData).getDistricts())) {
                    summary.append(exportDpcDistrict((DeployDpcMetaData) metaData));
                }
                if (MiscUtil.isNotEmpty(((DeployDpcMetaData) metaData).getTenants())) {
                    summary.append(exportTenant((DeployDpcMetaData) metaData));
                }
            }
        } else if (metaData.isSingleDsc()) {
            // Single-DSC instance columns are the instance port and MAL port, the CSS and ASM DCR
            // endpoint ports, the ASM MAL port and the working directory. dbFields is the same
            // array as dbTitles, and the lambdas below fill indices 0 to 7 in that order.
            String[] dbTitles = new String[]{INI.IniParam.INSTANCE_NAME.name(), "HOST", INI.IniParam.PORT_NUM.name(),
                INI.IniParam.MAL_PORT.name(), "[CSS] " + INI.IniParam.DCR_EP_PORT,
                "[ASM] " + INI.IniParam.DCR_EP_PORT, "[ASM] " + INI.IniParam.MAL_PORT,
                "WORKING_DIRECTORY"};
            String[] dbFields = dbTitles;
            String[] monTitles = new String[]{INI.IniParam.INSTANCE_NAME.name(), "HOST", "WORKING_DIRECTORY"};
            String[] monFields = monTitles;
            // Added servers take precedence. The rebuild table is produced only when no servers
            // were added, so one summary never shows both tables.
            if (MiscUtil.isNotEmpty(metaData.getAddDmServers())) {
                // The cast to DeployDscMetaData is what gives the lambda access to the ASM and CSS
                // port getters. It relies on isSingleDsc holding only for DSC metadata.
                List<Map> dbObjList = ((DeployDscMetaData) metaData).getAddDmServers().stream().map(addEp -> {
                    Map<String, String> obj = new HashMap<>();
                    obj.put(dbFields[0], addEp.getDisplayName(false, true, false, true));
                    obj.put(dbFields[1], addEp.getOuterIp());
                    obj.put(dbFields[2], String.valueOf(addEp.getInstPort()));
                    obj.put(dbFields[3], String.valueOf(addEp.getMalPort()));
                    obj.put(dbFields[4], String.valueOf(addEp.getCssDcrEpPort()));
                    obj.put(dbFields[5], String.valueOf(addEp.getAsmDcrEpPort()));
                    obj.put(dbFields[6], String.valueOf(addEp.getAsmMalPort()));
                    obj.put(dbFields[7], addEp.getWorkDirPath(false));
                    return obj;
                }).collect(Collectors.toList());
                summary.appendLine(getSectionTitle("DSC集群增加节点(*不支持回滚)"));
                summary.append(Formatter.format(dbObjList, dbTitles, dbFields, 30, true, false, null, true));
            } else if (MiscUtil.isNotEmpty(((DeployDscMetaData) metaData).getDeployDscVirtualEp()
                .getOperateDmServerList())) {
                List<Map> dbObjList = ((DeployDscMetaData) metaData).getDeployDscVirtualEp().getOperateDmServerList()
                    .stream().map(rebuildEp -> {
                        Map<String, String> obj = new HashMap<>();
                        obj.put(dbFields[0], rebuildEp.getDisplayName(false, true, false, true));
                        obj.put(dbFields[1], rebuildEp.getOuterIp());
                        obj.put(dbFields[2], String.valueOf(rebuildEp.getInstPort()));
                        obj.put(dbFields[3], String.valueOf(rebuildEp.getMalPort()));
                        obj.put(dbFields[4], String.valueOf(rebuildEp.getCssDcrEpPort()));
                        obj.put(dbFields[5], String.valueOf(rebuildEp.getAsmDcrEpPort()));
                        obj.put(dbFields[6], String.valueOf(rebuildEp.getAsmMalPort()));
                        obj.put(dbFields[7], rebuildEp.getWorkDirPath(false));
                        return obj;
                    }).collect(Collectors.toList());
                summary.appendLine(getSectionTitle("DSC集群重建DSC实例"));
                summary.append(Formatter.format(dbObjList, dbTitles, dbFields, 30, true, false, null, true));
            }
            // The DMCSSM tables do not depend on the server branch above. Added, deleted and
            // rebuilt monitors each get a table, in that order, only when their list is non-empty.
            List<DeployDmCssMonitor> addDmCssmList = ((DeployDscMetaData) metaData).getAddDmCssms();
            if (MiscUtil.isNotEmpty(addDmCssmList)) {
                List<Map> objList = addDmCssmList.stream().map(addCssm -> {
                    Map<String, String> obj = new HashMap<>();
                    obj.put(monFields[0], addCssm.getDisplayName(false, true, false, true));
                    obj.put(monFields[1], addCssm.getOuterIp());
                    obj.put(monFields[2], addCssm.getWorkDirPath(false));
                    return obj;
                }).collect(Collectors.toList());
                summary.appendLine(getSectionTitle("DSC集群增加DMCSSM实例"));
                summary.append(Formatter.format(objList, monTitles, monFields, 30, true, false, null, true));
            }
            // Deleted and rebuilt monitors are read from the DSC virtual endpoint, while added
            // monitors come from the metadata itself.
            List<DeployDmCssMonitor> delCssmList = ((DeployDscMetaData) metaData).getDeployDscVirtualEp().getDelMonList();
            if (MiscUtil.isNotEmpty(delCssmList)) {
                List<Map> objList = delCssmList.stream().map(delCssm -> {
                    Map<String, String> obj = new HashMap<>();
                    obj.put(monFields[0], delCssm.getDisplayName(false, true, false, true));
                    obj.put(monFields[1], delCssm.getOuterIp());
                    obj.put(monFields[2], delCssm.getWorkDirPath(false));
                    return obj;
                }).collect(Collectors.toList());
                summary.appendLine(getSectionTitle("DSC集群删除DMCSSM实例"));
                summary.append(Formatter.format(objList, monTitles, monFields, 30, true, false, null, true));
            }
            List<DeployDmCssMonitor> rebuildCssmList = ((DeployDscMetaData) metaData).getDeployDscVirtualEp()
                .getOperateMonList();
            if (MiscUtil.isNotEmpty(rebuildCssmList)) {
                List<Map> objList = rebuildCssmList.stream().map(rebuildCssm -> {
                    Map<String, String> obj = new HashMap<>();
                    obj.put(monFields[0], rebuildCssm.getDisplayName(false, true, false, true));
                    obj.put(monFields[1], rebuildCssm.getOuterIp());
                    obj.put(monFields[2], rebuildCssm.getWorkDirPath(false));
                    return obj;
                }).collect(Collectors.toList());
                summary.appendLine(getSectionTitle("DSC集群重建DMCSSM实例"));
                summary.append(Formatter.format(objList, monTitles, monFields, 30, true, false, null, true));
            }
        } else if (metaData.isDw()) {
            // DW rows share five columns, and dbTitles is used as both the titles and the keys.
            // dbObjList is cleared before each table and is reused later for the monitor tables.
            String[] dbTitles = new String[]{INI.IniParam.INSTANCE_NAME.name(), "HOST", INI.IniParam.PORT_NUM.name(),
                INI.IniParam.MAL_PORT.name(), "WORKING_DIRECTORY"};
            List<Map> dbObjList = new ArrayList<>();
            for (DeployGroup group : ((DeployMetaData) metaData).getDeployGroupList()) {
                // The group name is appended directly after the description with no separator,
                // unlike the raft heading. String.valueOf guards only the description against
                // null.
                String groupTitle = new StringBuilder(String.valueOf(group.getOperationDesc())).append(group.getGroupName())
                    .toString();
                switch (group.getOperation()) {
                    case DSC_CSSM_NEW:
                    case DSC_CSSM_DEL:
                    case DW_ADJUST:
                        dbObjList.clear();
                        // Only DeployEp and DeployDmCssMonitor endpoints produce rows; any other
                        // type in the group lists is skipped. Monitors have no instance port or
                        // MAL port, so those cells show "--". The existing-instance table is
                        // printed even when empty, while the add and delete tables below need a
                        // non-empty list.
                        for (BaseDeployEp existEp : group.getExistEpList(true)) {
                            if (existEp instanceof DeployEp) {
                                Map<String, String> obj = new HashMap<>();
                                obj.put(dbTitles[0], existEp.getDisplayName(false, true, false, true));
                                obj.put(dbTitles[1], existEp.getOuterIp());
                                obj.put(dbTitles[2], String.valueOf(existEp.getInstPort()));
                                obj.put(dbTitles[3], String.valueOf(((DeployEp) existEp).getMalPort()));
                                obj.put(dbTitles[4], existEp.getWorkDirPath(false));
                                dbObjList.add(obj);
                            } else if (existEp instanceof DeployDmCssMonitor) {
                                Map<String, String> obj = new HashMap<>();
                                obj.put(dbTitles[0], existEp.getDisplayName(false, true, false, true));
                                obj.put(dbTitles[1], existEp.getOuterIp());
                                obj.put(dbTitles[2], "--");
                                obj.put(dbTitles[3], "--");
                                obj.put(dbTitles[4], existEp.getWorkDirPath(false));
                                dbObjList.add(obj);
                            }
                        }
                        summary.appendLine(getSectionTitle(groupTitle));
                        summary.appendLine("已存在的数据库实例");
                        summary.append(Formatter.format(dbObjList, dbTitles, dbTitles, 30, true, false, null, true));

                        List<BaseDeployEp> addEpList = group.getAddEpList(true);
                        if (MiscUtil.isNotEmpty(addEpList)) {
                            dbObjList.clear();
                            for (BaseDeployEp addEp : addEpList) {
                                if (addEp instanceof DeployEp) {
                                    Map<String, String> obj = new HashMap<>();
                                    obj.put(dbTitles[0], addEp.getDisplayName(false, true, false, true));
                                    obj.put(dbTitles[1], addEp.getOuterIp());
                                    obj.put(dbTitles[2], String.valueOf(addEp.getInstPort()));
                                    obj.put(dbTitles[3], String.valueOf(((DeployEp) addEp).getMalPort()));
                                    obj.put(dbTitles[4], addEp.getWorkDirPath(false));
                                    dbObjList.add(obj);
                                } else if (addEp instanceof DeployDmCssMonitor) {
                                    Map<String, String> obj = new HashMap<>();
                                    obj.put(dbTitles[0], addEp.getDisplayName(false, true, false, true));
                                    obj.put(dbTitles[1], addEp.getOuterIp());
                                    obj.put(dbTitles[2], "--");
                                    obj.put(dbTitles[3], "--");
                                    obj.put(dbTitles[4], addEp.getWorkDirPath(false));
                                    dbObjList.add(obj);
                                }
                            }
                            summary.appendLine("新增备库");
                            summary.append(Formatter.format(dbObjList, dbTitles, dbTitles, 30, true, false, null, true));
                        }

                        List<BaseDeployEp> delEpList = group.getDelEpList(true);
                        if (MiscUtil.isNotEmpty(delEpList)) {
                            dbObjList.clear();
                            for (BaseDeployEp delEp : delEpList) {
                                if (delEp instanceof DeployEp) {
                                    Map<String, String> obj = new HashMap<>();
                                    obj.put(dbTitles[0], delEp.getDisplayName(false, true, false, true));
                                    obj.put(dbTitles[1], delEp.getOuterIp());
                                    obj.put(dbTitles[2], String.valueOf(delEp.getInstPort()));
                                    obj.put(dbTitles[3], String.valueOf(((DeployEp) delEp).getMalPort()));
                                    obj.put(dbTitles[4], delEp.getWorkDirPath(false));
                                    dbObjList.add(obj);
                                } else if (delEp instanceof DeployDmCssMonitor) {
                                    Map<String, String> obj = new HashMap<>();
                                    obj.put(dbTitles[0], delEp.getDisplayName(false, true, false, true));
                                    obj.put(dbTitles[1], delEp.getOuterIp());
                                    obj.put(dbTitles[2], "--");
                                    obj.put(dbTitles[3], "--");
                                    obj.put(dbTitles[4], delEp.getWorkDirPath(false));
                                    dbObjList.add(obj);
                                }
                            }
                            summary.appendLine("删除备库");
                            summary.append(Formatter.format(dbObjList, dbTitles, dbTitles, 30, true, false, null, true));
                        }
                        break;
                    case DW_REBUILD:
                        dbObjList.clear();
                        for (BaseDeployEp rebuildEp : group.getOperateEpList(true)) {
                            if (rebuildEp instanceof DeployEp) {
                                Map<String, String> obj = new HashMap<>();
                                obj.put(dbTitles[0], rebuildEp.getDisplayName(false, true, false, true));
                                obj.put(dbTitles[1], rebuildEp.getOuterIp());
                                obj.put(dbTitles[2], String.valueOf(rebuildEp.getInstPort()));
                                obj.put(dbTitles[3], String.valueOf(((DeployEp) rebuildEp).getMalPort()));
                                obj.put(dbTitles[4], rebuildEp.getWorkDirPath(false));
                                dbObjList.add(obj);
                            } else if (rebuildEp instanceof DeployDmCssMonitor) {
                                Map<String, String> obj = new HashMap<>();
                                obj.put(dbTitles[0], rebuildEp.getDisplayName(false, true, false, true));
                                obj.put(dbTitles[1], rebuildEp.getOuterIp());
                                obj.put(dbTitles[2], "--");
                                obj.put(dbTitles[3], "--");
                                obj.put(dbTitles[4], rebuildEp.getWorkDirPath(false));
                                dbObjList.add(obj);
                            }
                        }
                        summary.appendLine(getSectionTitle(groupTitle));
                        summary.append(Formatter.format(dbObjList, dbTitles, dbTitles, 30, true, false, null, true));
                        break;
                    // Both switch kinds share one table with EP TYPE and SWITCH TO columns. For
                    // DW_SWITCH, the row shows the operated endpoint's name and current type, with
                    // PRIMARY as the target. For DW_STANDBY_SWITCH, the name and from-type come
                    // from the source endpoint and the target type from the operated endpoint.
                    // Host, ports and directory always come from the operated endpoint.
                    case DW_SWITCH:
                    case DW_STANDBY_SWITCH:
                        String[] switchTitles = new String[]{INI.IniParam.INSTANCE_NAME.name(), "HOST",
                            INI.IniParam.PORT_NUM.name(), INI.IniParam.MAL_PORT.name(),
                            "EP TYPE", "SWITCH TO",
                            "WORKING_DIRECTORY"};
                        dbObjList.clear();
                        // getOperateDmServerList already yields DeployEp, so this case needs no
                        // instanceof filtering, unlike the other DW cases.
                        for (DeployEp switchEp : group.getOperateDmServerList(true)) {
                            Map<String, String> obj = new HashMap<>();
                            obj.put(switchTitles[1], switchEp.getOuterIp());
                            obj.put(switchTitles[2], String.valueOf(switchEp.getInstPort()));
                            obj.put(switchTitles[3], String.valueOf(switchEp.getMalPort()));
                            if (group.isOperation(IRedeployGroup.GroupOperation.DW_SWITCH)) {
                                obj.put(switchTitles[0], switchEp.getDisplayName(false, true, false, true));
                                obj.put(switchTitles[4], switchEp.getEpType().toString());
                                obj.put(switchTitles[5], BaseDeployEp.EpType.PRIMARY.toString());
                            } else if (group.isOperation(IRedeployGroup.GroupOperation.DW_STANDBY_SWITCH)) {
                                obj.put(switchTitles[0], switchEp.getOperateSourceEp().getDisplayName(false, true, false,
                                    true));
                                obj.put(switchTitles[4], switchEp.getOperateSourceEp().getEpType().toString());
                                obj.put(switchTitles[5], switchEp.getEpType().toString());
                            }
                            obj.put(switchTitles[6], switchEp.getWorkDirPath(false));
                            dbObjList.add(obj);
                        }
                        summary.appendLine(getSectionTitle(groupTitle));
                        summary.append(
                            Formatter.format(dbObjList, switchTitles, switchTitles, 30, true, false, null, true));
                        break;
                    case NULL:
                    default:
                        break;
                }
            }
            //监视器的重部署操作
            String[] monTitles = new String[]{INI.IniParam.MON_NAME.name(), "HOST", INI.IniParam.MON_PORT.name(),
                "WORKING_DIRECTORY"};
            // Monitor rafts are rendered after all groups, with plain sub-headings. RAFT_NEW shows
            // added monitors, RAFT_DEL shows existing and deleted ones, RAFT_ADJUST shows
            // existing, added and deleted ones, and RAFT_REBUILD shows operated monitors under its
            // own section title. Each table appears only when its list is non-empty.
            for (DeployMonRaft monRaft : ((DeployMetaData) metaData).getDeployMonRaftList()) {
                if (monRaft.isOperation(IRedeployGroup.GroupOperation.RAFT_NEW)) {
                    List<DeployDmMonitor> addMonList = monRaft.getAddEpList();
                    if (MiscUtil.isNotEmpty(addMonList)) {
                        dbObjList.clear();
                        for (DeployDmMonitor mon : addMonList) {
                            Map<String, String> obj = new HashMap<>();
                            obj.put(monTitles[0], mon.getInstName());
                            obj.put(monTitles[1], mon.getOuterIp());
                            // A monitor's port is shown only for a multi monitor; otherwise the
                            // cell reads "--". The same rule is used wherever monitors are tabled
                            // in this class.
                            obj.put(monTitles[2], mon.isMulti() ? String.valueOf(mon.getInstPort()) : "--");
                            obj.put(monTitles[3], mon.getWorkDirPath(false));
                            dbObjList.add(obj);
                        }
                        summary.appendLine("新增监视器");
                        summary.append(Formatter.format(dbObjList, monTitles, monTitles, 30, true, false, null, true));
                    }
                } else if (monRaft.isOperation(IRedeployGroup.GroupOperation.RAFT_DEL)) {
                    List<DeployDmMonitor> existMonList = monRaft.getExistEpList();
                    if (MiscUtil.isNotEmpty(existMonList)) {
                        dbObjList.clear();
                        for (DeployDmMonitor mon : existMonList) {
                            Map<String, String> obj = new HashMap<>();
                            obj.put(monTitles[0], mon.getInstName());
                            obj.put(monTitles[1], mon.getOuterIp());
                            obj.put(monTitles[2], mon.isMulti() ? String.valueOf(mon.getInstPort()) : "--");
                            obj.put(monTitles[3], mon.getWorkDirPath(false));
                            dbObjList.add(obj);
                        }
                        summary.appendLine("已存在的监视器实例");
                        summary.append(Formatter.format(dbObjList, monTitles, monTitles, 30, true, false, null, true));
                    }
                    List<DeployDmMonitor> delMonList = monRaft.getDelEpList();
                    if (MiscUtil.isNotEmpty(delMonList)) {
                        dbObjList.clear();
                        for (DeployDmMonitor mon : delMonList) {
                            Map<String, String> obj = new HashMap<>();
                            obj.put(monTitles[0], mon.getInstName());
                            obj.put(monTitles[1], mon.getOuterIp());
                            obj.put(monTitles[2], mon.isMulti() ? String.valueOf(mon.getInstPort()) : "--");
                            obj.put(monTitles[3], mon.getWorkDirPath(false));
                            dbObjList.add(obj);
                        }
                        summary.appendLine("删除监视器");
                        summary.append(Formatter.format(dbObjList, monTitles, monTitles, 30, true, false, null, true));
                    }
                } else if (monRaft.isOperation(IRedeployGroup.GroupOperation.RAFT_ADJUST)) {
                    List<DeployDmMonitor> existMonList = monRaft.getExistEpList();
                    if (MiscUtil.isNotEmpty(existMonList)) {
                        dbObjList.clear();
                        for (DeployDmMonitor mon : existMonList) {
                            Map<String, String> obj = new HashMap<>();
                            obj.put(monTitles[0], mon.getInstName());
                            obj.put(monTitles[1], mon.getOuterIp());
                            obj.put(monTitles[2], mon.isMulti() ? String.valueOf(mon.getInstPort()) : "--");
                            obj.put(monTitles[3], mon.getWorkDirPath(false));
                            dbObjList.add(obj);
                        }
                        summary.appendLine("已存在的监视器实例");
                        summary.append(Formatter.format(dbObjList, monTitles, monTitles, 30, true, false, null, true));
                    }
                    List<DeployDmMonitor> addMonList = monRaft.getAddEpList();
                    if (MiscUtil.isNotEmpty(addMonList)) {
                        dbObjList.clear();
                        for (DeployDmMonitor mon : addMonList) {
                            Map<String, String> obj = new HashMap<>();
                            obj.put(monTitles[0], mon.getInstName());
                            obj.put(monTitles[1], mon.getOuterIp());
                            obj.put(monTitles[2], mon.isMulti() ? String.valueOf(mon.getInstPort()) : "--");
                            obj.put(monTitles[3], mon.getWorkDirPath(false));
                            dbObjList.add(obj);
                        }
                        summary.appendLine("新增监视器");
                        summary.append(Formatter.format(dbObjList, monTitles, monTitles, 30, true, false, null, true));
                    }
                    List<DeployDmMonitor> delMonList = monRaft.getDelEpList();
                    if (MiscUtil.isNotEmpty(delMonList)) {
                        dbObjList.clear();
                        for (DeployDmMonitor mon : delMonList) {
                            Map<String, String> obj = new HashMap<>();
                            obj.put(monTitles[0], mon.getInstName());
                            obj.put(monTitles[1], mon.getOuterIp());
                            obj.put(monTitles[2], mon.isMulti() ? String.valueOf(mon.getInstPort()) : "--");
                            obj.put(monTitles[3], mon.getWorkDirPath(false));
                            dbObjList.add(obj);
                        }
                        summary.appendLine("删除监视器");
                        summary.append(Formatter.format(dbObjList, monTitles, monTitles, 30, true, false, null, true));
                    }
                } else if (monRaft.isOperation(IRedeployGroup.GroupOperation.RAFT_REBUILD)) {
                    // Rebuild rows use the display name where the other monitor tables use the
                    // plain instance name. They collect into a separate list, so the check below
                    // can skip the heading when no monitor was operated.
                    List<Map> monObjList = new ArrayList<>();
                    for (DeployDmMonitor mon : monRaft.getOperateEpList()) {
                        Map<String, String> obj = new HashMap<>();
                        obj.put(monTitles[0], mon.getDisplayName(false, true, false, true));
                        obj.put(monTitles[1], mon.getOuterIp());
                        obj.put(monTitles[2], mon.isMulti() ? String.valueOf(mon.getInstPort()) : "--");
                        obj.put(monTitles[3], mon.getWorkDirPath(false));
                        monObjList.add(obj);
                    }
                    if (MiscUtil.isNotEmpty(monObjList)) {
                        summary.appendLine(getSectionTitle("重建监视器"));
                        summary.append(Formatter.format(monObjList, monTitles, monTitles, 30, true, false, null, true));
                    }
                }
            }
        }
        // The server-file section is added only when some change was rendered, so an empty summary
        // does not get it. The isBakUseAp section is checked afterwards and can appear on its own,
        // showing the AP port taken from the metadata.
        if (StringUtil.isNotEmpty(summary.toString())) {
            summary.appendLine();
            summary.append(exportDmServer(metaData));
        }
        if (metaData.isBakUseAp()) {
            summary.appendLine(getSectionTitle("联机备份使用DMAP辅助"));
            summary.append("DMAP进程端口").append(":").appendLine(metaData.getApPort());
        }
        // The whole summary becomes a single list element, whereas the fresh-deploy export returns
        // one element per section.
        List<String> result = new ArrayList<>();
        result.add(summary.toString());
        return result;
    }

    /**************************************************************/
    /**************新部署内容导出*********************/
    /**************************************************************/

    private static List<String> buildExportConent(AbstractDeployMetaData metaData) {
        // Builds the fresh-deploy export as a list of separate text blocks, in order: deploy type
        // and name with the environment table, server files, the instance plan, optional DPC
        // district and tenant trees, shared parameter blocks, then one block per instance or
        // monitor. Blocks go through MiscUtil.add or addAll, except the tenant block, which uses
        // result.add directly.
        List<String> result = new ArrayList<>();
        LineBuilder temp = new LineBuilder();
        //一、部署概览：
        temp.append("部署类型:").appendLine(metaData.getToolName());
        temp.append("部署名称:").appendLine(metaData.getDeployName());
        temp.appendLine();

        //a、配置环境说明：
        temp.append(exportEnv(metaData));
        // The overview lines and the environment table together form the first element.
        MiscUtil.add(result, temp.toString());
        //b、服务器文件
        MiscUtil.add(result, exportDmServer(metaData));
        //c、端口与目录规划
        MiscUtil.add(result, exportPortPlan(metaData));
        // The district and tenant trees are included only for DPC with non-empty lists, the same
        // rule the redeploy summary applies.
        if (metaData.isDpc() && MiscUtil.isNotEmpty(((DeployDpcMetaData) metaData).getDistricts())) {
            MiscUtil.add(result, exportDpcDistrict((DeployDpcMetaData) metaData));
        }
        if (metaData.isDpc() && MiscUtil.isNotEmpty(((DeployDpcMetaData) metaData).getTenants())) {
            result.add(exportTenant((DeployDpcMetaData) metaData));
        }

        //二、部署信息
        //1、配置信息
        //a、DSC集群
        temp = new LineBuilder();
        // For a single DSC, the cluster-wide DMDCR_CFG listing is a block of its own. The
        // DMASVRMAL and DMINIT listings, shared by all nodes, follow together in the next block.
        if (metaData.isSingleDsc()) {
            temp.append(createIni(INI.IniType.DMDCR_CFG, ((DeployDscMetaData) metaData).getDmDcrCfgIni()
                .getKeyValues(null, false)));
            MiscUtil.add(result, temp.toString());
            //dmasvrmal.ini 相同
            temp = new LineBuilder();
            temp.append(createIni(INI.IniType.DMASVRMAL, ((DeployDscMetaData) metaData).getCommonDmAsvrmalIni()
                .getKeyValues(null, true)));
            //dminit.ini 相同
            DeployDscEp dscEp = (DeployDscEp) ((DeployDscMetaData) metaData).getAddDmServers().stream()
                .findFirst().orElse(null);
            if (dscEp != null) {
                temp.appendLine("注: DSC所有节点共有同一dminit.ini");
                temp.append(
                    createIni(INI.IniType.DMINIT, ((DeployDscMetaData) metaData).getDmInitIniKeyValues(dscEp, true)));
            }
            MiscUtil.add(result, temp.toString());
        } else if (metaData.isDb() || metaData.isDpc() || metaData.isMcopy()) {
            //b、单机/DPC集群/MCOPY集群 初始化参数
            temp = new LineBuilder();
            // Init parameters are printed once here only when every server shares them; otherwise
            // exportDeployEp prints each server's own parameters. The get(0) call requires at
            // least one added server.
            if (metaData.isSameInitParam()) {
                temp.appendLine(getSectionTitle(metaData.isDpc() ? "MP,BP,SP初始化配置" : "初始化配置"));
                DeployDBInitParam dbInitParam = metaData.getAddDmServers().get(0).getDeployDbInitParam();
                // The Chinese-labelled key/value pairs use the compact colon layout. Customized
                // parameters are copied into a fresh list and rendered in the banner layout of the
                // two-argument createIni.
                List<String[]> strs = dbInitParam.getChineseKeyValues(false);
                temp.append(createIni("初始化参数", strs, ":"));
                if (MiscUtil.isNotEmpty(dbInitParam.getCustomizedParamList())) {
                    strs = new ArrayList<>();
                    for (String[] kv : dbInitParam.getCustomizedParamList()) {
                        strs.add(kv);
                    }
                    temp.append(createIni("自定义初始化参数", strs));
                }
                MiscUtil.add(result, temp.toString());
            }
        } else if (metaData.isGrpMon()) {
            //c、组监视器无初始化参数
        } else if (metaData.isSameInitParam()) {
            //d、其它集群 数据准备
            temp = new LineBuilder();
            // Kinds not matched above print the shared parameters under a data-preparation
            // heading. The body otherwise mirrors the branch above.
            temp.appendLine(getSectionTitle("数据准备"));
            DeployDBInitParam dbInitParam = metaData.getAddDmServers().get(0).getDeployDbInitParam();
            List<String[]> strs = dbInitParam.getChineseKeyValues(false);
            temp.append(createIni("初始化新库", strs, ":"));
            if (MiscUtil.isNotEmpty(dbInitParam.getCustomizedParamList())) {
                strs = new ArrayList<>();
                for (String[] kv : dbInitParam.getCustomizedParamList()) {
                    strs.add(kv);
                }
                temp.append(createIni("自定义初始化参数", strs));
            }
            MiscUtil.add(result, temp.toString());
        }

        // Per-instance blocks follow the same kind split as above. A single DSC gets one block per
        // added server and per added DMCSSM. Single DB, DPC and Mcopy get one block per added
        // server, plus the tablespace statements for DPC when required. Group monitors get one
        // DMGRPMON listing each. The remaining kinds get one block per endpoint of every group and
        // a closing monitor block.
        if (metaData.isSingleDsc()) {
            DeployDscMetaData dscMetaData = (DeployDscMetaData) metaData;
            dscMetaData.getAddDmServers().stream()
                .forEach(deployEp -> {
                    MiscUtil.add(result, exportDeployEp(dscMetaData, deployEp));
                });
            dscMetaData.getAddDmCssms().stream()
                .forEach(cssm -> {
                    MiscUtil.add(result, exportDeployDmCssMonitor(dscMetaData, cssm));
                });
        } else if (metaData.isDb() || metaData.isDpc() || metaData.isMcopy()) {
            metaData.getAddDmServers().stream()
                .forEach(deployEp -> {
                    MiscUtil.add(result, exportDeployEp(metaData, deployEp));
                });
            if (metaData.isDpc() && ((DeployDpcMetaData) metaData).isNeedCreateTs()) {
                MiscUtil.add(result, exportCreateTs((DeployDpcMetaData) metaData));
            }
        } else if (metaData.isGrpMon()) {
            // Each element of getAddEps is cast to DeployDmGroupMonitor, so a group-monitor
            // deployment must contain only group monitors.
            metaData.getAddEps().stream()
                .map(ep -> (DeployDmGroupMonitor) ep)
                .forEach(deployEp -> {
                    MiscUtil.add(result,
                        createIni(INI.IniType.DMGRPMON, deployEp.getIni().getKeyValues(deployEp, true)));
                });
        } else {
            DeployMetaData deployMetaData = (DeployMetaData) metaData;
            for (DeployGroup group : deployMetaData.getDeployGroupList()) {
                for (DeployEp deployEp : group.getAllEpList()) {
                    // Endpoints in DSC_VIRTUAL mode are cast to DeployDscVirtualEp and expand into
                    // several blocks through exportDwDscEp. Every other endpoint gets a single
                    // block.
                    if (DeployEp.EpMode.DSC_VIRTUAL == deployEp.getEpMode()) {
                        //导出DSC实例信息
                        MiscUtil.addAll(result, exportDwDscEp(deployMetaData, (DeployDscVirtualEp) deployEp));
                    } else {
                        MiscUtil.add(result, exportDeployEp(metaData, deployEp));
                    }
                }
            }
            //导出监视器配置
            MiscUtil.add(result, exportDmmonitor((DeployMetaData) metaData));
        }
        return result;
    }

    /**
     * Builds the environment table with a group of rows for each used host that has at least one
     * added endpoint; hosts without endpoints are skipped. Each host takes as many rows as the
     * larger of two, its endpoint count and its IP count. Host name, OS and directory sit on the
     * first row, the outer and inner IPs on the first two rows, and endpoints and IP names run
     * down the rows.
     */
    private static String exportEnv(AbstractDeployMetaData metaData) {
        LineBuilder result = new LineBuilder();
        result.appendLine(getSectionTitle("配置环境说明"));
        String[] titles = new String[]{"HOST_NAME", "IP", "EP LIST",
            "SYSTEM", "IP LIST", "WORKING_DIRECTORY"};
        String[] fields = titles;
        List<Map> objList = new ArrayList<>();
        List<DeployMainframe> useMainframes = metaData.getUseMainframes(true);
        for (DeployMainframe deployMainframe : useMainframes) {
            // getAddEps is filtered by the host's outer IP. It is called again below to fill the
            // endpoint cells, and the row count is sized from this first call, so both calls must
            // return the same endpoints.
            int epNum = metaData.getAddEps(deployMainframe.getOuterIp()).size();
            if (epNum == 0) {
                continue;
            }
            // With 3 endpoints and 4 IPs, max(2, 3) = 3 and then max(3, 4) = 4 rows. Endpoints
            // fill rows 0 to 2 and IP names rows 0 to 3. The floor of 2 keeps row 1 available for
            // the inner IP even with a single endpoint.
            int rowNum = Integer.max(2, epNum);
            if (deployMainframe.getIpList() != null) {
                rowNum = Integer.max(rowNum, deployMainframe.getIpList().size());
            }
            //每台主机占多行
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < rowNum; i++) {
                final Map<String, String> obj = new HashMap<>();
                // Every row except the host's last gets a sepLine key with a null value. Lacking
                // that key is the only thing that sets the host's final row apart in the list
                // handed to Formatter.format.
                if (i != rowNum - 1) {
                    obj.put("sepLine", null);
                }
                list.add(obj);
            }
            // Fixed cells on the first row are the host name, outer IP, OS and working directory;
            // the inner IP goes on the second row.
            list.get(0).put(fields[0], deployMainframe.getHostName());
            list.get(0).put(fields[1], new StringBuilder("OuterIP:").append(deployMainframe.getOuterIp()).toString());
            list.get(1).put(fields[1], new StringBuilder("InnerIP:").append(deployMainframe.getInnerIp()).toString());
            int i = 0;
            for (BaseDeployEp ep : metaData.getAddEps(deployMainframe.getOuterIp())) {
                // The endpoint cell reads the type's string form, then ":" and the instance name
                // when one is set, then " (SHADOW)" for a shadow raft endpoint, giving
                // "<type>:<name> (SHADOW)".
                String state = StringUtil.isEmpty(ep.getEpType().name()) ? "EP" : ep.getEpType().toString();
                if (ep.getInstName() != null) {
                    state += ":" + ep.getInstName();
                }
                if (ep instanceof DeployRaftEp && ((DeployRaftEp) ep).isShadow()) {
                    state += " (SHADOW)";
                }
                list.get(i).put(fields[2], state);
                ++i;
            }
            list.get(0).put(fields[3], deployMainframe.getOsName());
            if (deployMainframe.getIpList() != null) {
                for (int j = 0; j < deployMainframe.getIpList().size(); ++j) {
                    // IP list entries are cast to MainframeIp, and only their names are shown.
                    list.get(j).put(fields[4], ((MainframeIp) deployMainframe.getIpList().get(j)).getName());
                }
            }
            list.get(0).put(fields[5], deployMainframe.getWorkDirPath());
            objList.addAll(list);
        }
        // Rows from all hosts go into a single table.
        result.appendLine(Formatter.format(objList, titles, fields, 30, true, false, null, true));
        return result.toString();
    }

    /**
     * Describes where the server files come from, chosen by getUploadServerType: 1 means one
     * shared file, 2 a path per host, and 3 files already present on each host. Returns an empty
     * string when no host is in use. Any other type value yields only the heading and a blank
     * line.
     */
    private static String exportDmServer(AbstractDeployMetaData metaData) {
        if (MiscUtil.isEmpty(metaData.getUseMainframes(true))) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        StringUtil.appendLine(result, getSectionTitle("服务器文件"));
        if (metaData.getUploadServerType() == 1) {
            StringUtil.appendLine(result, "各节点使用同一个达梦数据库服务器文件");
            // With a shared file, only the first map entry is printed, labelled "Win" when its key
            // is "win" and "非Win" otherwise; the loop then breaks.
            for (Iterator iterator = metaData.getOsServerPathMap().entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, String> e = (Map.Entry<String, String>) iterator.next();
                result.append(StringUtil.equals(e.getKey(), "win") ? "Win" : "非Win").append(": ");
                StringUtil.appendLine(result, e.getValue());
                break;
            }
        } else if (metaData.getUploadServerType() == 2) {
            StringUtil.appendLine(result, "各节点单独配置达梦数据库服务器文件");
            // Per-host paths are looked up by each host's outer IP.
            Map<String, String> pathMap = metaData.getOsServerPathMap();
            for (DeployMainframe mainframe : metaData.getUseMainframes(true)) {
                result.append(mainframe.getHostName()).append(": ");
                StringUtil.appendLine(result, pathMap.get(mainframe.getOuterIp()));
            }
        } else if (metaData.getUploadServerType() == 3) {
            StringUtil.appendLine(result, "各节点已部署达梦数据库服务器文件");
            for (DeployMainframe mainframe : metaData.getUseMainframes(true)) {
                result.append(mainframe.getHostName()).append(": ");
                StringUtil.appendLine(result, mainframe.getExistBinPath());
            }
        }
        StringUtil.appendLine(result);
        return result.toString();
    }

    /**
     * Builds the instance-plan table. The kind checks run in a fixed order and the first match
     * wins: single DSC, DPC, Mcopy, single DB, DW, then group monitor, with the MAL-port layout as
     * the fallback. Each branch casts every added server to its concrete endpoint type, so the
     * metadata kind and the server types must agree.
     */
    private static String exportPortPlan(AbstractDeployMetaData metaData) {
        //端口与目录规划
        String[] titles = new String[0];
        String[] fields = new String[0];
        List<Map> objList = new ArrayList<>();
        if (metaData.isSingleDsc()) {
            titles = new String[]{INI.IniParam.INSTANCE_NAME.name(), INI.IniParam.PORT_NUM.name(), INI.IniParam.MAL_PORT.name(),
                "[ASM] MAL_PORT", "[ASM] DCR_EP_PORT", "[CSS] DCR_EP_PORT", "WORKING_DIRECTORY"};
            fields = titles;
            List<DeployDscEp> epList =
                metaData.getAddDmServers().stream().map(ep -> (DeployDscEp) ep).collect(Collectors.toList());
            for (DeployDscEp deployEp : epList) {
                Map<String, String> obj = new HashMap<>();
                obj.put(fields[0], deployEp.getInstName());
                obj.put(fields[1], String.valueOf(deployEp.getInstPort()));
                obj.put(fields[2], String.valueOf(deployEp.getMalPort()));
                obj.put(fields[3], String.valueOf(deployEp.getAsmMalPort()));
                obj.put(fields[4], String.valueOf(deployEp.getAsmDcrEpPort()));
                obj.put(fields[5], String.valueOf(deployEp.getCssDcrEpPort()));
                obj.put(fields[6], deployEp.getWorkDirPath(false));
                objList.add(obj);
            }
        } else if (metaData.isDpc()) {
            titles = new String[]{INI.IniParam.INSTANCE_NAME.name(), INI.IniParam.PORT_NUM.name(), INI.IniParam.AP_PORT_NUM.name(),
                "WORKING_DIRECTORY"};
            fields = titles;
            List<DeployDpcEp> epList =
                metaData.getAddDmServers().stream().map(ep -> (DeployDpcEp) ep).collect(Collectors.toList());
            for (DeployDpcEp deployEp : epList) {
                Map<String, String> obj = new HashMap<>();
                obj.put(fields[0], deployEp.getDisplayName(false, true, false, true));
                obj.put(fields[1], String.valueOf(deployEp.getInstPort()));
                obj.put(fields[2], String.valueOf(deployEp.getApPortNum()));
                obj.put(fields[3], deployEp.getWorkDirPath(false));
                objList.add(obj);
            }
        } else if (metaData.isMcopy()) {
            titles = new String[]{INI.IniParam.INSTANCE_NAME.name(), INI.IniParam.PORT_NUM.name(), INI.IniParam.XMAL_PORT.name(),
                "WORKING_DIRECTORY"};
            fields = titles;
            List<DeployMcopyEp> epList =
                metaData.getAddDmServers().stream().map(ep -> (DeployMcopyEp) ep).collect(Collectors.toList());
            for (DeployMcopyEp deployEp : epList) {
                Map<String, String> obj = new HashMap<>();
                obj.put(fields[0], deployEp.getDisplayName(false, true, false, true));
                obj.put(fields[1], String.valueOf(deployEp.getInstPort()));
                obj.put(fields[2], String.valueOf(deployEp.getXmalPort()));
                obj.put(fields[3], deployEp.getWorkDirPath(false));
                objList.add(obj);
            }
        } else if (metaData.isDb()) {
            // Single DB rows keep the declared type from getAddDmServers, so no cast is needed.
            titles = new String[]{INI.IniParam.INSTANCE_NAME.name(), INI.IniParam.PORT_NUM.name(), "WORKING_DIRECTORY"};
            fields = titles;
            List<? extends DeployDmServer> epList = metaData.getAddDmServers();
            for (DeployDmServer deployEp : epList) {
                Map<String, String> obj = new HashMap<>();
                obj.put(fields[0], deployEp.getInstName());
                obj.put(fields[1], String.valueOf(deployEp.getInstPort()));
                obj.put(fields[2], deployEp.getWorkDirPath(false));
                objList.add(obj);
            }
        } else if (metaData.isDw()) {
            titles = new String[]{INI.IniParam.INSTANCE_NAME.name(), INI.IniParam.PORT_NUM.name(), INI.IniParam.MAL_PORT.name(),
                INI.IniParam.MAL_INST_DW_PORT.name(), INI.IniParam.MAL_HOST.name(), INI.IniParam.MAL_DW_PORT.name(), "WORKING_DIRECTORY"};
            fields = titles;
            List<DeployEp> epList = metaData.getAddDmServers().stream().map(ep -> (DeployEp) ep).collect(Collectors.toList());
            for (DeployEp deployEp : epList) {
                Map<String, String> obj = new HashMap<>();
                obj.put(fields[0], deployEp.getInstName());
                obj.put(fields[1], String.valueOf(deployEp.getInstPort()));
                obj.put(fields[2], String.valueOf(deployEp.getMalPort()));
                obj.put(fields[3], String.valueOf(deployEp.getMalInstDwPort()));
                obj.put(fields[4], deployEp.getMalHost());
                obj.put(fields[5], String.valueOf(deployEp.getMalDwPort()));
                obj.put(fields[6], deployEp.getWorkDirPath(false));
                objList.add(obj);
            }
        } else if (metaData.isGrpMon()) {
            // Group monitors show getInstPort under the GMON_PORT title and are read from
            // getAddEps rather than getAddDmServers.
            titles = new String[]{INI.IniParam.INSTANCE_NAME.name(), INI.IniParam.GMON_PORT.name(), "WORKING_DIRECTORY"};
            fields = titles;
            for (BaseDeployEp deployEp : metaData.getAddEps()) {
                Map<String, String> obj = new HashMap<>();
                obj.put(fields[0], deployEp.getInstName());
                obj.put(fields[1], String.valueOf(deployEp.getInstPort()));
                obj.put(fields[2], deployEp.getWorkDirPath(false));
                objList.add(obj);
            }
        } else {
            titles = new String[]{INI.IniParam.INSTANCE_NAME.name(), INI.IniParam.PORT_NUM.name(), INI.IniParam.MAL_PORT.name(),
                "WORKING_DIRECTORY"};
            fields = titles;
            List<DeployEp> epList = metaData.getAddDmServers().stream().map(ep -> (DeployEp) ep).collect(Collectors.toList());
            for (DeployEp deployEp : epList) {
                Map<String, String> obj = new HashMap<>();
                obj.put(fields[0], deployEp.getInstName());
                obj.put(fields[1], String.valueOf(deployEp.getInstPort()));
                obj.put(fields[2], String.valueOf(deployEp.getMalPort()));
                obj.put(fields[3], deployEp.getWorkDirPath(false));
                objList.add(obj);
            }
        }

        LineBuilder result = new LineBuilder();
        result.appendLine(getSectionTitle("实例规划"));
        result.appendLine(Formatter.format(objList, titles, fields, 30, true, false, null, true));

        // DW deployments add a monitor plan. objList is cleared and reused only after the first
        // table has already been formatted into result.
        if (metaData.isDw()) {
            List<DeployDmMonitor> monitorList = ((DeployMetaData) metaData).getAddDmMonitors();
            if (CMiscUtil.isNotEmpty(monitorList)) {
                // 监视器-实例规划(数据守护时)
                titles = new String[]{"MON_NAME", INI.IniParam.MON_HOST.name(), INI.IniParam.MON_PORT.name(), "WORKING_DIRECTORY"};
                fields = titles;
                objList.clear();
                for (DeployDmMonitor mon : monitorList) {
                    final Map<String, String> obj = new HashMap<>();
                    obj.put(fields[0], mon.getInstName());
                    obj.put(fields[1], mon.getOuterIp());
                    obj.put(fields[2], mon.isMulti() ? String.valueOf(mon.getInstPort()) : "--");
                    obj.put(fields[3], mon.getWorkDirPath(false));
                    objList.add(obj);
                }
                result.appendLine(getSectionTitle("监视器-实例规划"));
                result.appendLine(Formatter.format(objList, titles, fields, 30, true, false, null, true));
            }
        }
        return result.toString();
    }

    /**
     * Renders the district tree as indented text: district, centre, domain, then instance, each
     * label taken from toString, with "└" markers at two, four and six spaces. Each instance line
     * gets a parenthesised note listing its operation text when the operation is not NULL,
     * followed by the priority. The note is dropped when it is empty.
     */
    private static String exportDpcDistrict(DeployDpcMetaData metaData) {
        LineBuilder lb = new LineBuilder();
        lb.appendLine(getSectionTitle("多地多中心规划"));
        //规划
        for (DeployDpcDistrict district : metaData.getDistricts()) {
            lb.append(district.toString()).appendLine();
            for (DeployDpcCenter center : district.getCenters()) {
                lb.append("  └ ").append(center.toString()).appendLine();
                for (DeployDpcDomain domain : center.getDomains()) {
                    lb.append("    └ ").append(domain.toString()).appendLine();
                    for (DeployDpcEp dpcEp : domain.getEps()) {
                        lb.append("      └ ").append(dpcEp.getInstName());
                        StringBuilder sb = new StringBuilder();
                        if (!dpcEp.isOperation(IDeployDomainOperation.DomainOperation.NULL)) {
                            sb.append(dpcEp.getOperationText()).append(";");
                        }
                        // An instance with a source shows its priority only when it changed:
                        // source 1 and new 2 give "优先级:1 -> 2;". An instance without a source
                        // always shows "PRIORITY=n;", so one named E with priority 3 and no
                        // operation becomes "E(PRIORITY=3;)".
                        if (dpcEp.getSource() != null) {
                            //重部署
                            if (dpcEp.getPriority() != dpcEp.getSource().getPriority()) {
                                sb.append("优先级:").append(dpcEp.getSource().getPriority()).append(" -> ").append(dpcEp.getPriority()).append(';');
                            }
                        } else {
                            sb.append("PRIORITY=").append(dpcEp.getPriority()).append(";");
                        }
                        if (sb.length() > 0) {
                            lb.append("(").append(sb.toString()).append(")");
                        }
                        lb.appendLine();
                    }
                }
            }
        }

        // On redeploy, instances that have a source but no domain are listed after the tree with
        // their priority change. Unlike the tree, this line is written even when the priority did
        // not change.
        if (metaData.isRedeploy()) {
            for (DeployRaftEp ep : metaData.getRedeployEps()) {
                DeployDpcEp dpcEp = (DeployDpcEp) ep;
                if (dpcEp.getDomain() != null) {
                    continue;
                }
                if (dpcEp.getSource() == null) {
                    continue;
                }
                lb.append(ep.getInstName()).append('(');
                lb.append("优先级:").append(dpcEp.getSource().getPriority()).append(" -> ").append(dpcEp.getPriority()).append(';');
                lb.append(')');
                lb.appendLine();
            }
        }

        lb.appendLine();
        return lb.toString();
    }

    /**
     * Renders each tenant with its users ([U]) and rafts ([R]). Existing users in getDelUsers and
     * existing rafts in getAutoDelRafts get a deletion note. Added users and rafts are marked new
     * only on redeploy.
     */
    private static String exportTenant(DeployDpcMetaData metaData) {
        // The tenant header is the bare name, or name(op;描述:desc;) when the operation is not NULL
        // or a description is present. A tenant named T1 with description d and no operation gives
        // "T1(描述:d;)".
        Function<DeployTenant, String> formatTenant = new Function<DeployTenant, String>() {
            @Override
            public String apply(DeployTenant t) {
                StringBuilder sb = new StringBuilder();
                if (!t.isOperation(IRedeployGroup.GroupOperation.NULL)) {
                    sb.append(t.getOperation().getDesc()).append(";");
                }
                if (StringUtil.isNotEmpty(t.getDesc())) {
                    sb.append("描述:").append(t.getDesc()).append(";");
                }
                return sb.length() > 0 ? String.format("%s(%s)", t.getName(), sb.toString()) : t.getName();
            }
        };
        LineBuilder lb = new LineBuilder();
        lb.appendLine(getSectionTitle("多租户规划"));
        //规划
        for (DeployTenant tenant : metaData.getTenants()) {
            lb.append(formatTenant.apply(tenant)).appendLine();
            for (DeployUser user : tenant.getExistUsers()) {
                // Deletion is decided by List.contains, so it depends on how DeployUser defines
                // equals; raft deletion works the same way through getAutoDelRafts.
                String operation = tenant.getDelUsers().contains(user) ? "(删除;)" : "";
                lb.append("  └ ").append("[U] ").append(user.getName()).append(operation).appendLine();
            }
            for (DeployUser user : tenant.getAddUsers()) {
                String operation = metaData.isRedeploy() ? "(新增;)" : "";
                lb.append("  └ ").append("[U] ").append(user.getName()).append(operation).appendLine();
            }
            for (DeployRaft raft : tenant.getExistRafts()) {
                String operation = tenant.getAutoDelRafts().contains(raft) ? "(自动删除;)" : "";
                lb.append("  └ ").append("[R] ").append(raft.getName()).append(operation).appendLine();
            }
            for (DeployRaft raft : tenant.getAddRafts()) {
                String operation = metaData.isRedeploy() ? "(新增;)" : "";
                lb.append("  └ ").append("[R] ").append(raft.getName()).append(operation).appendLine();
            }
        }
        lb.appendLine();
        return lb.toString();

    }

    /**
     * Renders key/value pairs between two 40-character rules, with an optional title line. A
     * one-element array prints the key alone. Otherwise the key, separator and value are joined
     * with single spaces, so {"K","V"} with ":" gives "K : V". Only the first two elements are
     * read, and an empty array throws ArrayIndexOutOfBoundsException.
     */
    private static String createIni(String iniName, List<String[]> iniValues, String separator) {
        StringBuilder result = new StringBuilder();
        if (StringUtil.isNotEmpty(iniName)) {
            StringUtil.appendLine(result, iniName);
        }
        StringUtil.appendLine(result, "─", 40);
        for (String[] iniValue : iniValues) {
            StringBuilder keyValue = new StringBuilder();
            keyValue.append(iniValue[0]);
            if (iniValue.length != 1) {
                keyValue.append(new StringBuilder(" ").append(separator).append(" ").toString()).append(iniValue[1]);
            }
            StringUtil.appendLine(result, keyValue.toString());
        }
        StringUtil.appendLine(result, "─", 40);
        StringUtil.appendLine(result);
        return result.toString();
    }

    /**
     * Uses the INI type's file name as the banner title.
     */
    private static String createIni(INI.IniType iniType, List<String[]> iniValues) {
        return createIni(iniType.getIniName(), iniValues);
    }

    /**
     * Renders an INI listing: a centred banner from getSectionIniName, the key/value rows joined
     * with newlines by StringUtil.convertListToStr using the layout arguments given here, a
     * closing 120-character rule and a blank line. Every INI file listing in this class and the
     * customized init parameters use this layout.
     */
    private static String createIni(String iniName, List<String[]> iniValues) {
        StringBuilder result = new StringBuilder();
        //Ini名称
        result.append(getSectionIniName(iniName));
        //Ini内容
        StringUtil.appendLine(result,
            StringUtil.convertListToStr(iniValues, "\n", new int[]{0, 30, 15, 35}, true, true,
                new String[0]));
        //Ini结束
        StringUtil.appendLine(result, "─", 120);
        StringUtil.appendLine(result);
        return result.toString();
    }

    /**
     * Builds one instance block: a heading, optional service registration lines, the instance's
     * own init parameters when they are not shared, then the INI listings for the deployment kind.
     * The kind checks run single DSC, single DB, Mcopy, DPC and then all other kinds, and the
     * first match wins.
     */
    private static String exportDeployEp(AbstractDeployMetaData metaData, DeployDmServer deployEp) {
        boolean isSingleDsc = metaData.isSingleDsc();
        LineBuilder result = new LineBuilder();
        // The heading is the display name followed by "配置"; String.valueOf turns a null name into
        // "null".
        result.appendLine(getSectionTitle(new StringBuilder(String.valueOf(deployEp.getDisplayName(false, true, false, true))).append("配置").toString()));
        // Service lines are printed only when deploying as a service. DW adds the watcher service
        // and a single DSC adds its CSS and ASM services, each reached through a cast to the
        // concrete endpoint type.
        if (metaData.isDeployAsService()) {//注册服务
            result.appendLine(
                new StringBuilder("\t注册达梦数据库实例服务:").append(deployEp.getEpService()).toString());
            if (metaData.isDw()) {
                result.appendLine(
                    new StringBuilder("\t注册数据守护服务:").append(((DeployEp) deployEp).getWatcher().getEpService())
                        .toString());
            }
            if (isSingleDsc) {
                result.appendLine(new StringBuilder("\t注册dmcss服务:")
                    .append(((DeployDscEp) deployEp).getCss().getEpService()).toString());
                result.appendLine(new StringBuilder("\t注册dmasm服务:")
                    .append(((DeployDscEp) deployEp).getAsm().getEpService()).toString());
            }
        }

        //初始化参数表格
        if (!isSingleDsc && !metaData.isSameInitParam()) {
            DeployDBInitParam dbInitParam = deployEp.getDeployDbInitParam();
            List<String[]> strs = dbInitParam.getChineseKeyValues(false);
            result.append(createIni("初始化参数配置", strs, ":"));
            if (MiscUtil.isNotEmpty(dbInitParam.getCustomizedParamList())) {
                strs = new ArrayList<>();
                for (String[] kv : dbInitParam.getCustomizedParamList()) {
                    strs.add(kv);
                }
                result.append(createIni("自定义初始化参数", strs));
            }
        }

        // A single-DSC instance lists DMDCR, DM and the shared DMMAL rendered for this instance,
        // plus DMARCH only when archiving is configured.
        if (isSingleDsc) {//DMDCR实例Ini文件
            result.append(createIni(INI.IniType.DMDCR, ((DeployDscEp) deployEp).getDmDcrIni().getKeyValues(null,
                true)));
            //数据库服务器文件--DM实例Ini文件
            result.append(createIni(INI.IniType.DM, deployEp.getIni().getKeyValues(deployEp, true)));
            //数据库服务器文件--DMMAL实例Ini文件
            result.append(
                createIni(INI.IniType.DMMAL, ((DeployMetaData) metaData).getCommonDmMalIni().getKeyValues(deployEp, true)));
            //归档实例Ini文件
            if (metaData.isConfigArch()) {
                result.append(
                    createIni(INI.IniType.DMARCH, deployEp.getDmArchIni().getKeyValues(deployEp, true)));
            }
        } else if (metaData.isDb()) {
            //数据库服务器文件--DM实例Ini文件
            result.append(createIni(INI.IniType.DM, deployEp.getIni().getKeyValues(deployEp, true)));
            //归档实例Ini文件
            if (metaData.isConfigArch()) {
                result.append(
                    createIni(INI.IniType.DMARCH, deployEp.getDmArchIni().getKeyValues(deployEp, true)));
            }
        } else if (metaData.isMcopy()) {
            result.append(createIni(INI.IniType.DM, deployEp.getIni().getKeyValues(deployEp, true)));
            result.append(createIni(INI.IniType.DMARCH, deployEp.getDmArchIni().getKeyValues(deployEp, true)));
        } else if (metaData.isDpc()) {
            //数据库服务器文件--DM实例Ini文件
            result.append(createIni(INI.IniType.DM, deployEp.getIni().getKeyValues(deployEp, true)));
            // In DPC, BP and MP endpoints get DMARCH, and BP and SP endpoints get the MP listing,
            // so a BP gets both. The MP listing comes from genMpIniKeyValues on the metadata,
            // which takes no endpoint argument.
            if (deployEp.isEpType(BaseDeployEp.EpType.BP) || deployEp.isEpType(BaseDeployEp.EpType.MP)) {//DMARCH.ini
                //服务器归档实例Ini文件
                result.append(
                    createIni(INI.IniType.DMARCH, deployEp.getDmArchIni().getKeyValues(deployEp, true)));
            }
            if (deployEp.isEpType(BaseDeployEp.EpType.BP) || deployEp.isEpType(BaseDeployEp.EpType.SP)) {//mp.ini
                //服务器MP配置Ini文件
                result.append(createIni(INI.IniType.MP, ((DeployDpcMetaData) metaData).genMpIniKeyValues()));
            }
        } else {
            //数据库服务器文件--DM实例Ini文件
            result.append(createIni(INI.IniType.DM, deployEp.getIni().getKeyValues(deployEp, true)));
            //数据库服务器文件--DMMAL实例Ini文件
            result.append(
                createIni(INI.IniType.DMMAL, ((DeployMetaData) metaData).getCommonDmMalIni().getKeyValues(deployEp, true)));
            //归档实例Ini文件
            if (metaData.isConfigArch()) {
                result.append(
                    createIni(INI.IniType.DMARCH, deployEp.getDmArchIni().getKeyValues(deployEp, true)));
            }
            // DW instances add DMTIMER only when the endpoint has a timer INI, and always add
            // DMWATCHER.
            if (metaData.isDw()) {
                DeployEp ep = (DeployEp) deployEp;
                //定时作业Ini文件
                if (ep.hasTimerIni()) {
                    result.append(createIni(INI.IniType.DMTIMER, ep.getDmTimerIniKeyValues()));
                }
                //数据守护实例Ini文件
                result.append(
                    createIni(INI.IniType.DMWATCHER, ep.getDmWatcherIni().getKeyValues(deployEp, true)));
            }
        }
        return result.toString();
    }


    /**
     * Expands a DSC virtual endpoint inside a DW group into several blocks. First comes a cluster
     * block with the DSC port table and the shared DMDCR_CFG, DMASVRMAL and DMINIT listings. Then
     * come one block per DSC server and one block per added DMCSSM, and the returned list keeps
     * that order.
     */
    private static List<String> exportDwDscEp(DeployMetaData metaData, DeployDscVirtualEp virtualEp) {
        List<String> result = new ArrayList<>();
        LineBuilder lb = new LineBuilder();
        lb.appendLine(
            getSectionTitle(new StringBuilder(String.valueOf(virtualEp.getEpTypeStr())).append(virtualEp.getInstName()).append("配置").toString()));
        String[] titles = new String[0];
        String[] fields = new String[0];
        List<Map> objList = new ArrayList<>();

        DeployDscMetaData dscMetaData = virtualEp.getDscMetaData();
        // This list drives the port table, the DMINIT source and the per-instance blocks.
        List<DeployDscEp> allDscEpList = virtualEp.getAddDmServerList();
        // DSC实例端口规划
        titles = new String[]{"INSTANCE_NAME", ("[ASM] " + INI.IniParam.MAL_PORT.name()), ("[ASM] " +
            INI.IniParam.DCR_EP_PORT.name()),
            ("[CSS] " + INI.IniParam.DCR_EP_PORT.name())};
        fields = titles;
        //数据库实例规划
        for (DeployDscEp deployEp : allDscEpList) {
            Map<String, String> obj = new HashMap<>();
            obj.put(fields[0], deployEp.getInstName());
            obj.put(fields[1], String.valueOf(deployEp.getAsmMalPort()));
            obj.put(fields[2], String.valueOf(deployEp.getAsmDcrEpPort()));
            obj.put(fields[3], String.valueOf(deployEp.getCssDcrEpPort()));
            objList.add(obj);
        }
        lb.appendLine(Formatter.format(objList, titles, fields, 100, true, false, null, true));

        lb.append(createIni(INI.IniType.DMDCR_CFG, dscMetaData.getDmDcrCfgIni().getKeyValues(null, true)));
        lb.append(createIni(INI.IniType.DMASVRMAL, dscMetaData.getCommonDmAsvrmalIni().getKeyValues(null, true)));
        // The loop runs at most once: DMINIT comes from the first DSC server and is omitted,
        // together with its note, when the list is empty.
        for (DeployDscEp deployEp : allDscEpList) {
            lb.appendLine("注: DSC所有节点共有同一dminit.ini");
            lb.append(createIni(INI.IniType.DMINIT, virtualEp.getDscMetaData().getDmInitIniKeyValues(deployEp, true)));
            break;
        }
        result.add(lb.toString());

        //2.<DSC集群名称>中各DSC配置
        for (DeployDscEp deployEp : allDscEpList) {
            lb = new LineBuilder();
            lb.appendLine(getSectionTitle(new StringBuilder(String.valueOf(virtualEp.getInstName())).append("的实例").append(deployEp.getInstName()).append("配置")
                .toString()));
            // Service lines here come from the DSC endpoint itself. They include the watcher when
            // the metadata is DW, and always the CSS and ASM services.
            if (metaData.isDeployAsService()) {//注册服务
                lb.appendLine(new StringBuilder("\t注册达梦数据库实例服务:").append(deployEp.getEpService()).toString());
                if (metaData.isDw()) {
                    lb.appendLine(new StringBuilder("\t注册数据守护服务:").append(deployEp.getWatcher().getEpService()).toString());
                }
                lb.appendLine(new StringBuilder("\t注册dmcss服务:").append(deployEp.getCss().getEpService()).toString());
                lb.appendLine(new StringBuilder("\t注册dmasm服务:").append(deployEp.getAsm().getEpService()).toString());
            }
            lb.append(createIni(INI.IniType.DMDCR, deployEp.getDmDcrIni().getKeyValues(deployEp, true)));
            lb.append(createIni(INI.IniType.DM, deployEp.getIni().getKeyValues(deployEp, true)));
            lb.append(createIni(INI.IniType.DMARCH, deployEp.getDmArchIni().getKeyValues(deployEp, true)));
            lb.append(createIni(INI.IniType.DMMAL, metaData.getCommonDmMalIni().getKeyValues(deployEp, true)));
            lb.append(createIni(INI.IniType.DMWATCHER, deployEp.getDmWatcherIni().getKeyValues(deployEp, true)));
            // DMTIMER is listed only when the endpoint has a timer INI and that INI yields at
            // least one key/value pair.
            if (deployEp.hasTimerIni() && deployEp.getDmTimerIniKeyValues().size() > 0) {
                lb.append(createIni(INI.IniType.DMTIMER, deployEp.getDmTimerIniKeyValues()));
            }
            result.add(lb.toString());
        }

        // Monitor blocks receive the DSC metadata of the virtual endpoint, so that metadata's
        // isDeployAsService decides whether they show a service line.
        virtualEp.getAddMonList().stream().forEach(cssm -> {
            result.add(exportDeployDmCssMonitor(dscMetaData, cssm));
        });
        return result;
    }

    /**
     * Generates CREATE TABLESPACE statements, one for each distinct raft that has at least one
     * added BP. The set merges rafts with several BPs into one statement, and HashSet iteration
     * gives the statements no fixed order. Returns an empty string when no BP was added.
     */
    private static String exportCreateTs(DeployDpcMetaData metaData) {
        LineBuilder result = new LineBuilder();
        Set<String> raftSet = new HashSet<>();
        // Only BP endpoints are cast to DeployBP to reach their raft; other endpoint types are
        // ignored.
        for (DeployRaftEp deployEp : metaData.getAddEps()) {
            if (deployEp.isEpType(BaseDeployEp.EpType.BP)) {
                raftSet.add(((DeployBP) deployEp).getDeployRaft().getName());
            }
        }
        if (raftSet.isEmpty()) {
            return "";
        }
        // On redeploy the heading adds a warning that the real tablespace name may get a suffix
        // when names clash.
        result.appendLine("为RAFT组创建混合表空间".concat(metaData.isRedeploy() ? "(实际表空间名可能因命名冲突而添加后缀)" : ""));
        //示例: CREATE TABLESPACE TS_G1 DATAFILE 'TS_G1.dbf' SIZE 128 WITH HUGE PATH 'HTS_G1' STORAGE (ON G1);
        for (String raftName : raftSet) {
            // Each statement names the tablespace TS_<raft> with data file TS_<raft>.dbf, size
            // 128, huge path HTS_<raft>, and storage on the raft itself, all built by string
            // concatenation.
            result.append('\t').appendLine(
                "CREATE TABLESPACE TS_" + raftName + " DATAFILE 'TS_" + raftName + ".dbf' "
                    + "SIZE 128 WITH HUGE PATH 'HTS_" + raftName + "' STORAGE (ON " + raftName + ");");
        }
        result.appendLine();
        return result.toString();
    }

    /**
     * Appends the tablespace move table straight into the caller's summary and returns nothing. An
     * empty list adds no heading, and getTablespaceList must not return null because isEmpty is
     * called on it.
     */
    private static void exportMoveTs(LineBuilder summary, DeployDpcMetaData metaData) {
        List<Tablespace> tsList = metaData.getTablespaceList();
        if (tsList.isEmpty()) {
            return;
        }
        summary.appendLine(getSectionTitle("迁移表空间"));
        String[] titles = new String[]{"TABLE SPACE", "FROM RAFT", "TO RAFT", "MODE"};
        String[] fields = titles;
        List<Map> objList = new ArrayList<>();
        for (Tablespace ts : tsList) {
            Map<String, String> obj = new HashMap<>();
            obj.put(fields[0], ts.getName());
            obj.put(fields[1], ts.getFrom());
            obj.put(fields[2], ts.getTo());
            // toShowString supplies the display text for the move mode.
            obj.put(fields[3], ts.getMode().toShowString());
            objList.add(obj);
        }
        summary.append(Formatter.format(objList, titles, fields, 30, true, false, null, true));
    }


    /**
     * Builds one DMCSSM block: host, INI path, whether the monitor is started, an optional service
     * line, and its DMCSSM INI listing. A null monitor yields null rather than an empty string.
     */
    private static String exportDeployDmCssMonitor(DeployDscMetaData metaData, DeployDmCssMonitor cssm) {
        if (cssm == null) {
            return null;
        }
        LineBuilder result = new LineBuilder();
        result.appendLine(getSectionTitle("CSSM配置"));
        result.appendLine(new StringBuilder("监视器主机:").append(cssm.getOuterIp()).toString());
        result.appendLine(new StringBuilder("监视器位置:").append(cssm.getIniPath()).toString());
        result.appendLine(new StringBuilder("是否启动监视器:").append(cssm.isNeedStart() ? "是" : "否").toString());
        if (metaData.isDeployAsService()) {//注册服务
            result.appendLine(
                new StringBuilder("注册DMCSSM监视器服务:").append(cssm.getEpService()).toString());
        }
        result.append(createIni(INI.IniType.DMCSSM, cssm.getIni().getKeyValues(cssm, true)));
        return result.toString();
    }

    /**
     * Builds the DW monitor block: a table of all added monitors, then for each monitor its host,
     * INI path, start flag, an optional service line and its DMMONITOR listing. Returns null when
     * there are no monitors.
     */
    private static String exportDmmonitor(DeployMetaData metaData) {
        List<DeployDmMonitor> dmmonitorList = metaData.getAddDmMonitors();
        if (MiscUtil.isEmpty(dmmonitorList)) {
            return null;
        }
        LineBuilder result = new LineBuilder();
        result.appendLine(getSectionTitle("监视器配置"));

        boolean deployAsService = metaData.isDeployAsService();
        if (CMiscUtil.isNotEmpty(dmmonitorList)) {
            // 监视器-实例规划(数据守护时)
            String[] titles = new String[]{"MON_NAME", "MON_HOST", "MON_PROT"};
            String[] fields = titles;
            List<Map> objList = new ArrayList<>();
            for (DeployDmMonitor mon : dmmonitorList) {
                final Map<String, String> obj = new HashMap<>();
                obj.put(fields[0], mon.getInstName());
                obj.put(fields[1], mon.getOuterIp());
                obj.put(fields[2], mon.isMulti() ? String.valueOf(mon.getInstPort()) : "--");
                objList.add(obj);
            }
            result.appendLine(getSectionTitle("监视器"));
            result.appendLine(Formatter.format(objList, titles, fields, 30, true, false, null, true));
        }
        for (DeployDmMonitor dmmonitor : dmmonitorList) {
            result.appendLine(new StringBuilder("监视器主机:").append(dmmonitor.getOuterIp()).toString());
            result.appendLine(new StringBuilder("监视器位置:").append(dmmonitor.getIniPath()).toString());
            result.appendLine(new StringBuilder("是否启动监视器:").append(dmmonitor.isNeedStart() ? "是" : "否").toString());
            // The service line requires both deploy-as-service and the monitor's isMonDwConfirm
            // flag; other monitors are listed without one.
            if (deployAsService && dmmonitor.isMonDwConfirm()) {//注册服务
                result.append("注册数据守护监视器服务:");
                result.appendLine(dmmonitor.getEpService());
            }
            result.append(createIni(INI.IniType.DMMONITOR, dmmonitor.getIni().getKeyValues(dmmonitor, true)));
        }
        return result.toString();
    }

}
