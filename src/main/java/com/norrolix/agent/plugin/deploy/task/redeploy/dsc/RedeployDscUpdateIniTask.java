/*
 * Appends new cluster entries to the configuration files of DSC-related instances that already
 * exist when DSC servers are added during a redeploy. doService walks the existing endpoints. For
 * each DSC instance it appends MAL sections to dmmal.ini, remote archive sections to dmarch.ini
 * and MAL sections to its ASM's dmasvrmal.ini. For each CSS monitor it appends one CSSM_CSS_IP
 * line per added server to dmcssm.ini. Each update finds the file on the endpoint's host, gets
 * that host's file service from its outer IP and RMI port, and appends text instead of rewriting
 * the file; the three section-based updates first read the section names already present so
 * generated names avoid them.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dsc;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployAsm;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDmCssMonitor;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.DmMalIniNode;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.agent.plugin.service.IFileService;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RedeployDscUpdateIniTask extends BaseRedeployTask {
    /**
     * Supplies both the endpoints to patch (the existing eps) and what to write into them: the
     * added DM servers and the common MAL node lists.
     */
    private DeployDscMetaData metaData;

    public RedeployDscUpdateIniTask(DeployDscMetaData metaData) {
        this.metaData = metaData;
    }

    @Override
    public String getTaskName() {
        return "修改已存在实例配置文件";
    }

    @Override
    protected boolean doService() throws Throwable {
        // Only DSC and CSSM endpoints are touched; an endpoint of any other type falls through
        // both branches unchanged.
        for (BaseDeployEp ep : metaData.getExistEps(false)) {
            if (ep.isEpType(BaseDeployEp.EpType.DSC)) {
                updateDmMalIni((DeployDscEp) ep);
                updateDmArchIni((DeployDscEp) ep);
                updateDmAsvrMalIni(((DeployDscEp) ep).getAsm());
            }
            else if (ep.isEpType(BaseDeployEp.EpType.CSSM)) {
                updateDmCssmIni((DeployDmCssMonitor) ep);
            }
        }
        return true;
    }

    private void updateDmArchIni(DeployDscEp ep) throws Exception {
        taskUpdated("更新实例" + ep.getInstName() + "的dmarch.ini");

        DeployMainframe mf = ep.getDeployMainframe();
        // The file path is the level-1 ancestor of the instance's redeploy ini path, as
        // StringUtil.getAncestorPath returns it for the host's OS, joined with the host's file
        // separator and the dmarch.ini name; isWin is passed so the path follows the remote host's
        // conventions.
        String iniFilePath = StringUtil.getAncestorPath(ep.getIniPath4Redeploy(), 1, mf.isWin()) + mf.getFileSeparator() + INI.IniType.DMARCH.getIniName();

        IFileService fileService = DMAgentClient.getFileService(mf.getOuterIp(), mf.getRmiPort());

        // Holds the section names already in the file, so a generated name never repeats one of
        // them.
        Set<String> archNodeNameSet = readNodeNameSet(fileService, iniFilePath);
        List<String[]> appendParams = new ArrayList<>();

        for (DeployDscEp addEp : metaData.getAddDmServers()) {
            // The default name is ARCHIVE_REMOTE_ plus the added instance name, e.g.
            // ARCHIVE_REMOTE_DSC2 for an instance DSC2. Only when that exact name already exists
            // is a generated ARCHIVE_REMOTE name (limit 99) used instead, and only that generated
            // name is recorded in the set.
            String nodeName = "ARCHIVE_REMOTE_" + addEp.getInstName();
            if (archNodeNameSet.contains(nodeName)) {
                nodeName = MiscUtil.generateName(null, "ARCHIVE_REMOTE", 99, archNodeNameSet, false);
                archNodeNameSet.add(nodeName);
            }

            // A one-element row is the section header; the two-element rows that follow are its
            // key and value pairs.
            appendParams.add(new String[] {'[' + nodeName + ']'});
            appendParams.add(new String[] {"ARCH_TYPE", "REMOTE"});
            appendParams.add(new String[] {"ARCH_DEST", addEp.getInstName()});
            appendParams.add(new String[] {"ARCH_FILE_SIZE", "128"});
            appendParams.add(new String[] {"ARCH_SPACE_LIMIT", "0"});

            // The incoming path is asked of this existing instance for the specific added server,
            // so each remote section can carry its own path.
            appendParams.add(new String[] {"ARCH_INCOMING_PATH", ep.getDefaultArchIncomingPath4Redeploy(addEp)});
        }

        // The leading line separator makes the appended text start on a fresh line even if the
        // file's last line has no terminator.
        String appendText = mf.getLineSeparator() + getIniFileContent(appendParams);
        fileService.appendText(iniFilePath, appendText);
    }

    private void updateDmMalIni(DeployDscEp ep) throws Exception {
        taskUpdated("更新实例" + ep.getInstName() + "的dmmal.ini");

        DeployMainframe mf = ep.getDeployMainframe();
        String iniFilePath = StringUtil.getAncestorPath(ep.getIniPath4Redeploy(), 1, mf.isWin()) + mf.getFileSeparator() + INI.IniType.DMMAL.getIniName();

        IFileService fileService = DMAgentClient.getFileService(mf.getOuterIp(), mf.getRmiPort());

        Set<String> malNodeNameSet = readNodeNameSet(fileService, iniFilePath);
        List<String[]> appendParams = new ArrayList<>();

        for (DmMalIniNode node : metaData.getCommonDmMalIni().getMalNodeList()) {
            // Every MAL node gets a freshly generated MAL_INST name, whatever its content, and the
            // name goes into the set at once so the next node in the list cannot receive the same
            // one.
            String nodeName = MiscUtil.generateName(null, "MAL_INST", 99, malNodeNameSet, false);
            malNodeNameSet.add(nodeName);
            appendParams.add(new String[] {'[' + nodeName + ']'});

            appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_INST_NAME, node.getMalInstName()));
            appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_HOST, node.getMalHost()));
            appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_PORT, node.getMalPort()));
            appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_INST_HOST, node.getMalInstHost()));
            appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_INST_PORT, node.getMalInstPort()));
            // The DW port, instance DW port and link magic are optional: a value of 0 or below
            // leaves that key out of the section entirely.
            if (node.getMalDwPort() > 0) {
                appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_DW_PORT, node.getMalDwPort()));
            }
            if (node.getMalInstDwPort() > 0) {
                appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_INST_DW_PORT, node.getMalInstDwPort()));
            }
            if (node.getMalLinkMagic() > 0) {
                appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_LINK_MAGIC, node.getMalLinkMagic()));
            }
        }

        String appendText = mf.getLineSeparator() + getIniFileContent(appendParams);
        fileService.appendText(iniFilePath, appendText);
    }

    private void updateDmAsvrMalIni(DeployAsm asm) throws Exception {
        taskUpdated("更新实例" + asm.getInstName() + "的dmasvrmal.ini");

        DeployMainframe mf = asm.getDeployMainframe();
        String iniFilePath = StringUtil.getAncestorPath(asm.getIniPath4Redeploy(), 1, mf.isWin()) + mf.getFileSeparator() + INI.IniType.DMASVRMAL.getIniName();

        IFileService fileService = DMAgentClient.getFileService(mf.getOuterIp(), mf.getRmiPort());

        Set<String> malNodeNameSet = readNodeNameSet(fileService, iniFilePath);
        List<String[]> appendParams = new ArrayList<>();

        // Uses the same naming scheme as dmmal.ini but takes the nodes from the common dmasvrmal
        // list, and writes only name, host and port for each node.
        for (DmMalIniNode node : metaData.getCommonDmAsvrmalIni().getMalNodeList()) {
            String nodeName = MiscUtil.generateName(null, "MAL_INST", 99, malNodeNameSet, false);
            malNodeNameSet.add(nodeName);
            appendParams.add(new String[] {'[' + nodeName + ']'});

            appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_INST_NAME, node.getMalInstName()));
            appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_HOST, node.getMalHost()));
            appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_PORT, node.getMalPort()));
        }

        String appendText = mf.getLineSeparator() + getIniFileContent(appendParams);
        fileService.appendText(iniFilePath, appendText);
    }

    private void updateDmCssmIni(DeployDmCssMonitor cssm) throws Exception {
        taskUpdated("更新实例" + cssm.getInstName() + "的dmcssm.ini");

        DeployMainframe mf = cssm.getDeployMainframe();
        // Unlike the other three files, dmcssm.ini is the redeploy ini path itself, not a path
        // derived from it.
        String iniFilePath = cssm.getIniPath4Redeploy();

        IFileService fileService = DMAgentClient.getFileService(mf.getOuterIp(), mf.getRmiPort());

        // Built with the remote host's line separator, not the agent's, so the appended lines use
        // that host's line ending.
        LineBuilder lb = new LineBuilder(mf.getLineSeparator());
        for (DeployDscEp addEp : metaData.getAddDmServers()) {
            // Each added server contributes one entry: CSSM_CSS_IP= followed by its outer IP, a
            // colon and its CSS DCR endpoint port; with no added servers nothing is built.
            lb.appendLine().append(INI.IniParam.CSSM_CSS_IP.name()).append("= ").append(addEp.getOuterIp()).append(':').append(addEp.getCssDcrEpPort());
        }

        fileService.appendText(iniFilePath, lb.toString());
    }
}
