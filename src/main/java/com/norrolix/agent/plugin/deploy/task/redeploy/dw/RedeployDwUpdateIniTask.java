/*
 * Rewrites the MON_DW_IP entries in existing dmmonitor.ini files after primary/standby
 * adjustments. A first pass builds, for each group marked with the DW_ADJUST operation, the
 * MON_DW_IP lines for its resulting server set, keyed by group name. A second pass reads each
 * existing monitor's ini through the agent file service and swaps that group's lines inside its
 * section. It then writes the whole text back in one step per monitor. Groups without the
 * operation never enter the map, so their lines pass through untouched.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dw;

import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployGroup;
import com.norrolix.agent.plugin.deploy.model.DeployMetaData;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.model.mon.DeployDmMonitor;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.agent.plugin.service.IFileService;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改dmmonitor.ini配置文件中的MON_DW_IP
 */
public class RedeployDwUpdateIniTask extends BaseRedeployTask {
	
	private DeployMetaData metaData;

	public RedeployDwUpdateIniTask(DeployMetaData metaData) {
		this.metaData = metaData;
	}

	@Override
	public String getTaskName() {
		return "修改已存在实例配置文件";
	}

	@Override
	protected boolean doService() throws Throwable {
		
		final Map<String, List<String>> groupIpMap = new HashMap<>(1);
		for (DeployGroup group : metaData.getDeployGroupList()) {
			// 只处理执行过主备调整操作的集群
			if (!group.isOperation(IRedeployGroup.GroupOperation.DW_ADJUST)) {
				continue;
			}

			List<String> addLines = new ArrayList<>(4);
			String malHost;
			int dwPort;

			List<DeployEp> exisitDmServerList = group.getExistDmServerList(false);
			List<DeployEp> delDmServerList = group.getDelDmServerList(false);
			List<DeployEp> addDmServerList = group.getAddDmServerList(false);
			// The resulting member set is the existing servers minus the deleted ones plus the
			// added ones. Added servers are listed after the surviving existing ones.
			exisitDmServerList.removeAll(delDmServerList);
			exisitDmServerList.addAll(addDmServerList);

			for (DeployEp dmServer : exisitDmServerList) {
				// 生成MON_DW_IP配置行
				if (dmServer instanceof DeployDscVirtualEp) {
					StringBuilder sb = new StringBuilder(128);
					sb.append(INI.IniParam.MON_DW_IP.name()).append('=');
					
					List<DeployDscEp> instList = ((DeployDscVirtualEp) dmServer).getExistDmServerList();
					for (int i=0; i < instList.size(); i++) {
						if (i > 0) sb.append('/');
						DeployDscEp inst = instList.get(i);
						malHost = inst.getMalHost();
						dwPort = inst.getMalDwPort();
						sb.append(malHost).append(':').append(dwPort);
					}
					
					addLines.add(sb.toString());
				} else {
					malHost = dmServer.getMalHost();
					dwPort = dmServer.getMalDwPort();
					addLines.add(INI.IniParam.MON_DW_IP + "= " + malHost+ ":" + dwPort);
				}
			}
			
			// A group whose list ends up empty still has its old MON_DW_IP lines dropped in the
			// second pass, with nothing written in their place.
			groupIpMap.put(group.getGroupName(), addLines);
		}
		
		// 更新dmmonitor.ini配置文件中的MON_DW_IP属性
		for (DeployDmMonitor monitor : metaData.getExistDmMonitors()) {
			IFileService fileService = DMAgentClient.getFileService(monitor.getOuterIp(), monitor.getDeployMainframe().getRmiPort());
			List<String> lines = fileService.readLines(monitor.getIniPath4Redeploy());
			// Line breaks follow the monitor host's platform, not the agent's.
			LineBuilder lb = new LineBuilder(monitor.getDeployMainframe().isWin() ? "\r\n" : "\n");

			// Lines before the first section header fall under the empty name, so MON_DW_IP lines
			// there are kept unless a group's name is empty.
			String currentGroup = "";
			boolean dwIpFlag = false;
			// Every MON_DW_IP line of a group in groupIpMap is dropped. The group's new lines are written just before the
			// next line, so they stay inside the section that held the old ones, even when that
			// next line is a new section header. Matching is case-insensitive on trimmed lines,
			// and output lines are trimmed too.
			for (String line : lines) {
				line = StringUtil.trimToEmpty(line);
				if (line.toUpperCase().startsWith(INI.IniParam.MON_DW_IP.name()) && groupIpMap.containsKey(currentGroup)) {
					dwIpFlag = true;
					continue;
				}
				if (dwIpFlag) {
					List<String> addLines = groupIpMap.get(currentGroup);
					if (MiscUtil.isNotEmpty(addLines)) {
						for (String s : addLines) {
							lb.appendLine(s);
						}
					}
					dwIpFlag = false;
				}
				// A header such as [GRP1] sets currentGroup to GRP1. This runs after the pending
				// lines were flushed, so they land in the previous section.
				if (line.startsWith("[") && line.endsWith("]")) {
					currentGroup = line.substring(1, line.length() - 1);
				}
				lb.appendLine(line);
			}
			// If the file ends while replacements are still pending, the last section's new lines
			// go at the very end.
			if (dwIpFlag) {
				List<String> addLines = groupIpMap.get(currentGroup);
				if (MiscUtil.isNotEmpty(addLines)) {
					for (String s : addLines) {
						lb.appendLine(s);
					}
				}
				dwIpFlag = false;
			}

			// The file is read and rebuilt before the step; only the write runs inside it,
			// replacing the whole file.
			this.step("更新实例" + monitor.getDisplayName(false, false, true, false) + "的dmmonitor.ini", () -> {
				fileService.writeText(monitor.getIniPath4Redeploy(), lb.toString());
			});
		}
		
		return true;
	}

}
