/*
 * Rewrites the MP_HOST entries in mp.ini files on many hosts after MP addresses change. Each
 * targetInis entry is {agent IP, agent port, ini path}, and each modifyMps entry is {section name,
 * old host, new host}. For every file it reads the text through the agent's file service and walks
 * the lines, tracking the current [section]. It replaces MP_HOST wherever the section matches,
 * then writes the file back using the host's line separator. doService passes rollback false, so
 * the new host value (index 2) is written.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dpc;

import com.norrolix.agent.plugin.deploy.model.redeploy.ModifyMpIni;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.agent.plugin.service.IFileService;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.StringReader;

public class RedeployDpcModifyMpIniTask extends BaseRedeployTask {

	private ModifyMpIni modifyMpIni;
	
	public RedeployDpcModifyMpIniTask(ModifyMpIni modifyMpIni) {
		this.modifyMpIni = modifyMpIni;
	}
	
	@Override
	public String getTaskName() {
		return "修改所有实例的mp.ini";
	}

	@Override
	protected boolean doService() throws Throwable {
		
		modifyMpIni(false);
		return true;
	}
	
	private void modifyMpIni(boolean rollback) throws Exception {
		// If either list is empty there is nothing to match, so no message is logged and no file
		// is touched.
		if(MiscUtil.isEmpty(modifyMpIni.modifyMps) || MiscUtil.isEmpty(modifyMpIni.targetInis)) {
			return;
		}
		taskUpdated("由于MP重建时修改了IP信息,级联修改集群内所有实例的mp.ini配置文件.");
		for (String[] inis : modifyMpIni.targetInis) {
			String agentIp = inis[0];
			// A non-numeric port makes parseInt throw NumberFormatException, which fails the task.
			int agentPort = Integer.parseInt(inis[1]);
			String iniPath = inis[2];
			// The separator comes from the remote host, so the rewritten file keeps that host's
			// line-ending convention.
			String sep = DMAgentClient.getSystemService(agentIp, agentPort).getLineSeparator();
			IFileService fileService = DMAgentClient.getFileService(agentIp, agentPort);
			String iniContent = fileService.readText(iniPath);
			BufferedReader reader = new BufferedReader(new StringReader(iniContent));
			String line = null;
			String currentInst = null;
			LineBuilder resultContent = new LineBuilder(iniContent.length() + 2, sep);
			while ((line = reader.readLine()) != null) {
				// Every line is trimmed, so the output drops leading and trailing whitespace on
				// all lines, not just the changed ones.
				line = StringUtil.trimToEmpty(line);
				// A line such as [EP01] sets currentInst to EP01; keys that appear before any
				// section see currentInst as null.
				if (line.startsWith("[") && line.endsWith("]")) {
					currentInst = StringUtil.trimToEmpty(line.substring(1, line.length() - 1));
				} else if (line.indexOf('=') > 0) {
					String[] kv = line.split("=", 2);
					String key = StringUtil.trimToEmpty(kv[0]);
					String value = StringUtil.trimToEmpty(kv[1]);
					if (StringUtil.equals(key, "MP_HOST")) {
						for (String[] modifyMp : modifyMpIni.modifyMps) {
							if (StringUtil.equals(modifyMp[0], currentInst)) {
								taskUpdated(String.format("修改主机%s上%s文件中%s的MP_HOST为%s.", agentIp, iniPath, currentInst,
										rollback ? modifyMp[1] : modifyMp[2]));
								line = line.replaceFirst(value, rollback ? modifyMp[1] : modifyMp[2]);
								// Only the first modifyMps entry whose section matches is applied.
								break;
							}
						}
					}
				}
				// Every line, changed or not, is copied to the output, so the rest of the file is
				// kept in its original order.
				resultContent.appendLine(line);
			}
			// The whole file is written back only after it has been fully read and rebuilt.
			fileService.writeText(iniPath, resultContent.toString());
		}
	}
}
