/*
 * Copies the dmmal.ini that sits beside a source instance's ini file onto the destination host. It
 * then appends MAL sections built from the shared metadata and gives the file to the database
 * user. The constructor binds the inherited mainframe to the destination endpoint's host, so every
 * mainframe call in doService targets the destination, while srcMf addresses the source. The three
 * steps run in order: the upload must finish before the append reads the copied file's section
 * names, and the owner change comes last so it also covers the appended content.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dw;

import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.DmMalIniNode;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.agent.plugin.service.IFileService;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RedeployDwCopyMalIniTask extends BaseRedeployTask {

	private DeployMetaData metaData;
	
	private DeployEp srcEp;
	
	private DeployEp destEp;
	
	private DeployMainframe srcMf;
	
	public RedeployDwCopyMalIniTask(DeployMetaData metaData, DeployEp srcEp, DeployEp destEp) {
		super(destEp.getDeployMainframe());
		this.metaData = metaData;
		this.srcEp = srcEp;
		this.destEp = destEp;
		this.srcMf = srcEp.getDeployMainframe();
	}

	@Override
	public String getTaskName() {
		return "拷贝配置dmmal.ini";
	}

	@Override
	protected boolean doService() throws Throwable {
		// getAncestorPath with depth 1 strips the file name from the source ini path, so dmmal.ini
		// is taken from the source instance's ini directory. The separator comes from the source
		// host, matching its Windows or Unix path style.
		String srcMalIniPath = StringUtil.getAncestorPath(srcEp.getIniPath4Redeploy(), 1, srcMf.isWin()) 
				+ srcMf.getFileSeparator() 
				+ INI.IniType.DMMAL.getIniName();
		// The upload is given a directory, while the append and the owner change use the full file
		// path inside it.
		final String destMalIniDir = destEp.getDataFilePath();
		final String destMalIniPath = destEp.getDmMalIniPath();
		this.step(String.format("拷贝%s(%s)到%s(%s)", srcMalIniPath, srcMf.getOuterIp(), destMalIniPath, mainframe.getInnerIp()), ()->{
			DMAgentClient.uploadRemoteFile(srcMf.getOuterIp(), srcMf.getRmiPort(), srcMalIniPath, 
					mainframe.getInnerIp(), mainframe.getRmiPort(), mainframe.getServiceKey(), 
					destMalIniDir);
		});
		this.step(String.format("修改%s文件", INI.IniType.DMMAL.getIniName()), ()->{
			IFileService fileService = DMAgentClient.getFileService(mainframe.getOuterIp(), mainframe.getRmiPort());
			Set<String> malNodeNameSet = readNodeNameSet(fileService, destMalIniPath);
			List<String[]> appendParams = new ArrayList<>();
			String nodeName;
			for(DmMalIniNode node : metaData.getCommonDmMalIni().getMalNodeList()){
				// Each section name is generated from the MAL_INST prefix with a limit of 99 and
				// must be absent from the set. Adding it right away keeps two nodes in the same
				// loop from getting the same name.
				nodeName = MiscUtil.generateName(null, "MAL_INST", 99, malNodeNameSet, false);
				malNodeNameSet.add(nodeName);
				// The section header goes in as a one-element row, next to the key/value rows.
				appendParams.add(new String[] {"["+nodeName+']'});
				appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_INST_NAME, node.getMalInstName()));
				appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_HOST, node.getMalHost()));
				appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_PORT, node.getMalPort()));
				appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_INST_HOST, node.getMalInstHost()));
				appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_INST_PORT, node.getMalInstPort()));
				// The DW ports and the link magic are optional: a value of zero or below leaves
				// the key out of the section.
				if(node.getMalDwPort()>0) appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_DW_PORT, node.getMalDwPort()));
				if(node.getMalInstDwPort()>0) appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_INST_DW_PORT, node.getMalInstDwPort()));
				if(node.getMalLinkMagic()>0) appendParams.add(INI.IniParam.getKVC(INI.IniParam.MAL_LINK_MAGIC, node.getMalLinkMagic()));
			}
			// The destination host's line separator comes first, so the first new header starts on
			// its own line after the copied content.
			String appendText = mainframe.getLineSeparator() + getIniFileContent(appendParams);
			fileService.appendText(destMalIniPath, appendText);
		});
		this.step("修改配置文件目录所有者", ()->{
			DMAgentClient.chownFileToDMDBA(mainframe.getOuterIp(), mainframe.getRmiPort(), destMalIniPath);
		});
		return true;
	}

}
