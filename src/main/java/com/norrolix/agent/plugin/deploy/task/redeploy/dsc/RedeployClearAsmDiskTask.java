/*
 * Redeploy task that clears leftover shared state in two phases, always in the same order. First
 * it deletes the shared-memory keys of every endpoint in the DCR config's ASM group, on whichever
 * mainframe owns that endpoint's host. Then, only when the metadata enables shared disks and disk
 * clearing and names a shared-disk directory, it runs dmasmcmd on this task's own mainframe with a
 * temporary script that lists the ASM disks. It runs dmasmcmd again with a second script that
 * re-creates each listed disk. A failed key deletion or a failed clearing step is reported and
 * skipped, while a failed disk listing fails the task.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dsc;

import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniGrp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class RedeployClearAsmDiskTask extends BaseRedeployTask {
	private DeployDscEp dscEp;
	private DeployDscMetaData metaData;

	public RedeployClearAsmDiskTask(DeployDscEp dscEp) {
		super(dscEp.getDeployMainframe());
		this.dscEp = dscEp;
		this.metaData = dscEp.getDscMetaData();
	}

	@Override
	public String getTaskName() {
		return "清理共享标识和裸块设备";
	}

	@Override
	protected boolean doService() throws Throwable {
		// Keys are cleared before the disks; the script text returned by clearAsmDisks is
		// discarded here.
		clearShmKeys();
		clearAsmDisks(true);		
		return true;
	}

	/**
	 * Uses the first group whose type is ASM and maps each endpoint's DCR host name to the
	 * mainframe whose IP list has an entry with that name.
	 */
	private void clearShmKeys() {
		DmDcrCfgIniGrp asmGrp = MiscUtil.findFirstObj(metaData.getDmDcrCfgIni().getGroups(), 
				grp -> grp.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.ASM));
		// With no ASM group there is nothing to clear, and no progress message is emitted.
		if(asmGrp == null) return; 

		taskUpdated(String.format("清理%s标识...", "数据共享"));
		for(DmDcrCfgIniEp dcrCfgIniEp : asmGrp.getEps()) {
			DeployMainframe mainframe = MiscUtil.findFirstObj(
					metaData.getDeployMainframes(), mf -> mf.getIpList().stream().
					anyMatch(mfIp -> StringUtil.equals(mfIp.getName(), dcrCfgIniEp.getDcrEpHost())));
			// An endpoint whose host matches no mainframe is skipped silently.
			if(mainframe == null) continue;
			try {
				DMAgentClient.delShmByKey(mainframe.getOuterIp(), mainframe.getRmiPort(), dcrCfgIniEp.getDcrEpShmKey());
				taskUpdated(String.format("已清理(%s)上KEY=%s的%s标识.", 
					mainframe.getOuterIp(), dcrCfgIniEp.getDcrEpShmKey(), "数据共享"));
			} catch(Exception e) {
				taskUpdated(String.format("清理(%s)上KEY=%s的%s标识失败!", 
					mainframe.getOuterIp(), dcrCfgIniEp.getDcrEpShmKey(), "数据共享"));
				log.warn(e);
			}
		}
	}

	/**
	 * Returns the generated clean script (header plus one create line per disk), or "" when
	 * clearing is disabled. When execute is false the disk listing still runs remotely, but
	 * nothing is cleared.
	 */
	private String clearAsmDisks(boolean execute) throws Exception {
		if (!metaData.isSharedDisk() || !metaData.isClearAsmDisks() ||
			CStringUtil.isEmpty(metaData.getSharedDiskDirectory())) {
			return "";
		}
		
		String dmasmcmd = dscEp.getDmAsmcmdPath();
		List<String> asmSharedDisks = new ArrayList<String>();
		// The script goes in the endpoint's directory, e.g. path /opt/dm/dsc0 with separator "/"
		// gives /opt/dm/dsc0/asmcmd_list.txt.
		String asmCmdFile = new StringBuilder(String.valueOf(dscEp.getPath())).append(mainframe.getFileSeparator()).append("asmcmd_list.txt").toString();
		try {
			LineBuilder asmCmd = new LineBuilder();
			asmCmd.appendLine("#asm script file");
			asmCmd.appendLine(new StringBuilder("listdisks '").append(metaData.getSharedDiskDirectory()).append("'").toString());
			// The script file must exist on the host before dmasmcmd is run with script_file
			// pointing to it.
			DMAgentClient.createFileAndChown(mainframe.getOuterIp(), mainframe.getRmiPort(), asmCmdFile, asmCmd.toString(), null);
			List<String> commandList = new ArrayList<String>();
			commandList.add(dmasmcmd);
			commandList.add(new StringBuilder("script_file=").append(asmCmdFile).toString());
			taskUpdated(new StringBuilder(String.valueOf(dscEp.getFullName())).append(":").append("DMASM文件系统初始化工具执行命令:")
					.append(StringUtil.join(commandList.toArray(new String[commandList.size()]), " ")).toString());
			// The command output is captured as a string and parsed line by line below for disk
			// paths.
			String listDisks = DMAgentClient.execCommand6755(mainframe.getOuterIp(), mainframe.getRmiPort(), 
					dscEp.getBinPath(), commandList.toArray(new String[commandList.size()]), null, true);
			BufferedReader br = new BufferedReader(new StringReader(listDisks));
			String line = null;
			while((line = br.readLine()) != null) {
				// disk lines look like "[path] ... Used ASM disk" / "Unused ASM disk"
				if(line.startsWith("[") && (line.contains("Used ASM disk") || line.contains("Unused ASM disk"))) {
					// Takes the text between the first '[' and the first ']', e.g.
					// "[/dev/raw/raw1] ... Used ASM disk" yields /dev/raw/raw1.
					asmSharedDisks.add(line.substring(line.indexOf('[') + 1, line.indexOf(']')));
				}
			}
		} catch (Exception e) {
			log.error("使用DMASM文件系统初始化工具获取共享磁盘列表失败!", e);
			// Rethrown so the task fails when the disk list cannot be obtained; the finally block
			// still requests removal of the temporary list script.
			throw e;
		} finally {
			MiscUtil.execute(() -> DMAgentClient.deleteRemoteFile(mainframe.getOuterIp(), mainframe.getRmiPort(), asmCmdFile));
		}
		LineBuilder asmCmd = new LineBuilder();
		asmCmd.appendLine("#asm script file");
		// Each listed disk becomes one line such as create asmdisk '/dev/raw/raw1' 'aaa'; an empty
		// list leaves only the header line.
		for(String clearFile : asmSharedDisks) {
			asmCmd.append("create asmdisk '").append(clearFile).append("' 'aaa'").append(StringUtil.LINE_SEPARATOR);
		}
		if(execute) {
			// Uses a separate file name from the listing script, in the same directory.
			String asmCmdFile2 = new StringBuilder(String.valueOf(dscEp.getPath())).append(mainframe.getFileSeparator()).append("asmcmd_clean.txt").toString();
			try {
				DMAgentClient.createFileAndChown(mainframe.getOuterIp(), mainframe.getRmiPort(), 
						asmCmdFile2, asmCmd.toString(), null);
				List<String> commandList = new ArrayList<String>();
				commandList.add(dmasmcmd);
				commandList.add(new StringBuilder("script_file=").append(asmCmdFile2).toString());
				log.info(new StringBuilder(String.valueOf(dscEp.getFullName())).append(":").append("DMASM文件系统初始化工具执行命令:")
						.append(StringUtil.join(commandList.toArray(new String[commandList.size()]), " ")).toString());
				DMAgentClient.execCommand(mainframe.getOuterIp(), mainframe.getRmiPort(),  
						dscEp.getBinPath(), commandList.toArray(new String[commandList.size()]));
				taskUpdated("使用DMASM文件系统初始化工具清空共享磁盘成功.");
			} catch(Exception e) {
				log.error("使用DMASM文件系统初始化工具清空共享磁盘失败!", e);
				taskUpdated("使用DMASM文件系统初始化工具清空共享磁盘失败!");
			} finally {
				MiscUtil.execute(() -> DMAgentClient.deleteRemoteFile(mainframe.getOuterIp(), mainframe.getRmiPort(), asmCmdFile2));
			}
		}
		return asmCmd.toString();
	}
}
