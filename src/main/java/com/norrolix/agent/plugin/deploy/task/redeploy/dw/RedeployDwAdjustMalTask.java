/*
 * Updates the MAL configuration of the instances that stay in the group. It first adds the
 * configured MAL nodes, then removes the sections of instances being deleted. Both steps loop over
 * the existing instances minus the deleted ones and reach each instance's dmmal.ini through a file
 * service on that instance's mainframe. Additions go through procedures on a live connection, or,
 * when DeployPlugin.rollback is set, are appended as sections to dmmal.ini. Removal runs after
 * additions and rewrites dmmal.ini block by block, so any sections just appended are parsed along
 * with the old ones.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dw;

import com.norrolix.agent.plugin.deploy.DeployPlugin;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployGroup;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.DmMalIniNode;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.agent.plugin.service.IFileService;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <b>动态调整MAL配置</b>
 */
public class RedeployDwAdjustMalTask extends BaseRedeployTask {
    /**
     * 用于获取DMMAL.INI配置
     */
    private DeployMetaData metaData;
    /**
     * 用于获取依赖组信息
     */
    private DeployGroup group;

    public RedeployDwAdjustMalTask(DeployMetaData metaData, DeployGroup group) {
        this.metaData = metaData;
        this.group = group;
    }

    @Override
    public String getTaskName() {
        return "动态调整MAL配置";
    }

    @Override
    protected boolean doService() throws Throwable {
        // Nodes to add come from the shared dmmal.ini model and instances to delete come from the
        // group; when both are empty, no connection or file is touched.
        List<DmMalIniNode> addMalIniNodes = metaData.getCommonDmMalIni().getMalNodeList();
        List<DeployEp> delEps = group.getDelDmServerList(true);
        if (MiscUtil.isEmpty(addMalIniNodes) && MiscUtil.isEmpty(delEps)) {
            taskUpdated("无需调整");
            return true;
        }

        /// 获取现有环境的实例，排除将被删除的实例
        List<DeployEp> eps = new ArrayList<>(group.getExistDmServerList(true));
        // The existing list is copied before removeAll so the group's own list stays intact;
        // deleted instances get neither new nodes nor a rewritten file.
        eps.removeAll(delEps);

        // 动态调整新增MAL
        if (MiscUtil.isNotEmpty(addMalIniNodes)) {
            // With the rollback flag clear, the nodes are registered on each running instance
            // through procedures; with it set, only the dmmal.ini text is extended and no
            // connection is opened.
            if (!DeployPlugin.rollback) { // 使用sql
                // ================ 在每个eps都依次添加
                String sql = " SF_MAL_INST_ADD('%s', '%s', '%s', %s, '%s', %s, %s, %d, %s); ";
                // Each instance gets its own connection, closed in finally even when execution
                // fails; an exception propagates out of doService and the remaining instances are
                // not processed.
                for (DeployEp ep : eps) {
                    Connection conn = null;
                    try {
                        // 连接实例
                        conn = connectEp(ep.getConnectHost(), String.valueOf(ep.getInstPort()), ep.getLoginUserName(),
                                ep.getLoginPassword(), false, true, ep.getMetaData().getSslLoginUrl(), false);

                        // 获取现有环境中MAL节点名
                        taskUpdated(new StringBuilder("获取实例").append(ep.getInstName()).append("当前环境中的MAL节点名").toString());
                        DeployMainframe mf = ep.getDeployMainframe();
                        // The file path is built the same way in all three loops: getAncestorPath
                        // of the redeploy ini path at level 1, the mainframe's separator, then the
                        // DMMAL ini name.
                        String iniFilePath = new StringBuilder(String.valueOf(StringUtil.getAncestorPath(ep.getIniPath4Redeploy(), 1, mf.isWin())))
                                .append(mf.getFileSeparator()).append(INI.IniType.DMMAL.getIniName()).toString();
                        IFileService fileService = DMAgentClient.getFileService(mf.getOuterIp(), mf.getRmiPort());
                        // Section names already in the file are collected so that generated
                        // section names can be checked against them.
                        Set<String> malNodeNameSet = readNodeNameSet(fileService, iniFilePath);

                        // 动态调整MAL配置
                        taskUpdated(new StringBuilder("实例").append(ep.getInstName()).append("动态添加MAL配置").toString());
                        // All nodes for one instance go into a single anonymous block:
                        // SF_MAL_CONFIG(1,0) opens it, one SF_MAL_INST_ADD follows per node, and
                        // SF_MAL_CONFIG_APPLY and SF_MAL_CONFIG(0,0) close it, so one execSql call
                        // sends the whole change.
                        StringBuilder sb = new StringBuilder("BEGIN SF_MAL_CONFIG(1,0); ");
                        for (DmMalIniNode node : addMalIniNodes) {
                            String malNodeName = MiscUtil.generateName(null, "MAL_INST", 99, malNodeNameSet, false);
                            // Adding the new name to the set passed to generateName keeps the next
                            // node in this loop from receiving the same name.
                            malNodeNameSet.add(malNodeName);
                            // In the template, quoted %s slots take names and hosts, bare %s slots
                            // take port values, and %d requires getMalLinkMagic to yield an
                            // integral value, otherwise String.format throws.
                            sb.append(String.format(sql, malNodeName, node.getMalInstName(), node.getMalHost(),
                                    node.getMalPort(), node.getMalInstHost(), node.getMalInstPort(),
                                    node.getMalDwPort(), node.getMalLinkMagic(), node.getMalInstDwPort()));
                        }
                        sb.append(" SF_MAL_CONFIG_APPLY(); SF_MAL_CONFIG(0,0); END;");
                        execSql(conn, sb.toString());
                    } finally {
                        MiscUtil.close(conn);
                    }
                }
            } else { // 使用INI
                for (DeployEp ep : eps) {
                    // 获取现有环境中MAL节点名
                    taskUpdated(new StringBuilder("获取实例").append(ep.getInstName()).append("当前环境中的MAL节点名").toString());
                    DeployMainframe mf = ep.getDeployMainframe();
                    String iniFilePath = new StringBuilder(String.valueOf(StringUtil.getAncestorPath(ep.getIniPath4Redeploy(), 1, mf.isWin())))
                            .append(mf.getFileSeparator()).append(INI.IniType.DMMAL.getIniName()).toString();
                    IFileService fileService = DMAgentClient.getFileService(mf.getOuterIp(), mf.getRmiPort());
                    Set<String> malNodeNameSet = readNodeNameSet(fileService, iniFilePath);

                    // 配置文件中的MAL实例名也要获取，用于排除重复添加
                    Set<String> malInstNameSet = readInstNameSet(fileService, iniFilePath, INI.IniParam.MAL_INST_NAME.name());

                    // 在文件末尾追加MAL配置
                    LineBuilder lb = new LineBuilder(mf.getLineSeparator());
                    // Nodes are matched against the file by getEpName, so rerunning over a file
                    // that already lists an instance appends nothing for it, and skipped nodes
                    // consume no generated name.
                    for (DmMalIniNode node : addMalIniNodes) {
                        // 排除文件中已有的
                        if (malInstNameSet.contains(node.getEpName())) {
                            continue;
                        }

                        String malNodeName = MiscUtil.generateName(null, "MAL_INST", 99, malNodeNameSet, false);
                        malNodeNameSet.add(malNodeName);
                        lb.appendLine().append('[').append(malNodeName).appendLine(']');
                        lb.appendLine().append(INI.IniParam.MAL_INST_NAME + "=" + node.getEpName());
                        lb.appendLine().append(INI.IniParam.MAL_HOST + "=" + node.getMalHost());
                        lb.appendLine().append(INI.IniParam.MAL_PORT + "=" + node.getMalPort());
                        lb.appendLine().append(INI.IniParam.MAL_INST_HOST + "=" + node.getMalInstHost());
                        lb.appendLine().append(INI.IniParam.MAL_INST_PORT + "=" + node.getMalInstPort());
                        lb.appendLine().append(INI.IniParam.MAL_DW_PORT + "=" + node.getMalDwPort());
                        lb.appendLine().append(INI.IniParam.MAL_INST_DW_PORT + "=" + node.getMalInstDwPort());
                    }
                    // When every node is already present, the builder stays empty and the file is
                    // not modified.
                    if (lb.length() > 0) {
                        taskUpdated(new StringBuilder("实例").append(ep.getInstName()).append("修改dmmal.ini配置文件添加MAL节点").toString());
                        fileService.appendText(iniFilePath, lb.toString());
                    }
                }
            }
        }

        // 动态调整剔除MAL
        if (MiscUtil.isNotEmpty(delEps)) {
            // Removal edits the file of each remaining instance, whichever way the additions were
            // made.
            for (DeployEp ep : eps) {
                // 获取dmmal.ini路径
                DeployMainframe mf = ep.getDeployMainframe();
                String iniFilePath = new StringBuilder(String.valueOf(StringUtil.getAncestorPath(ep.getIniPath4Redeploy(), 1, mf.isWin())))
                        .append(mf.getFileSeparator()).append(INI.IniType.DMMAL.getIniName()).toString();
                IFileService fileService = DMAgentClient.getFileService(mf.getOuterIp(), mf.getRmiPort());

                // 按块拆解dmmal.ini
                List<String> lines = fileService.readLines(iniFilePath);
                // Lines before the first section go to headList and each section gets its own
                // list; LinkedHashMap keeps the sections in file order for the rewrite.
                List<String> headList = new ArrayList<>(16);
                Map<String, List<String>> instContentMap = new LinkedHashMap<>(8);
                String instName = null;
                for (String line : lines) {
                    // Every line is trimmed here and stored trimmed, so the rewritten file loses
                    // any indentation.
                    line = StringUtil.trimToEmpty(line);
                    if (line.startsWith("[")) { // start
                        // A new block is keyed by its section name until its MAL_INST_NAME line is
                        // seen; while instName is still null, lines count as header lines.
                        instName = line.substring(1, line.indexOf(']'));
                        List<String> instContent = new ArrayList<>(8);
                        instContentMap.put(instName, instContent);
                        instContent.add(line);
                    } else if (line.startsWith(INI.IniParam.MAL_INST_NAME.name())) { // MAL_INST_NAME
                        // A trailing # comment is cut from the stored MAL_INST_NAME line as well
                        // as from the key.
                        if (line.indexOf('#') != -1) {
                            line = line.substring(0, line.indexOf('#'));
                        }
                        String[] kv = line.split("=", 2);
                        // The current block is re-keyed by the MAL_INST_NAME value. For example,
                        // [MAL_INST1] followed by MAL_INST_NAME=EP01 becomes key EP01, while
                        // sections without that entry keep their section name as key.
                        List<String> instContent = instContentMap.get(instName);
                        instContentMap.remove(instName);
                        instName = kv[1].trim(); // 以MAL_INST_NAME的值作为key
                        instContentMap.put(instName, instContent);
                        instContent.add(line);
                    } else if (StringUtil.isNotEmpty(instName)) { // 实例项
                        List<String> instContent = instContentMap.get(instName);
                        instContent.add(line);
                    } else { // 前面通用项
                        headList.add(line);
                    }
                }

                // 移除MAL
                for (DeployEp delEp : delEps) {
                    // Blocks are dropped by matching each deleted instance name against those
                    // MAL_INST_NAME keys.
                    instContentMap.remove(delEp.getInstName());
                }

                // 重新写入
                taskUpdated(new StringBuilder("实例").append(ep.getInstName()).append("修改dmmal.ini配置文件删除MAL节点").toString());
                LineBuilder lb = new LineBuilder(mf.getLineSeparator());
                // The file is rewritten in full, with the header lines first and then the
                // remaining blocks in their original order.
                headList.forEach(l -> lb.appendLine(l));
                instContentMap.values().forEach(ls -> ls.forEach(l -> lb.appendLine(l)));
                fileService.writeText(iniFilePath, lb.toString());
            }
        }
        return true;
    }

}
