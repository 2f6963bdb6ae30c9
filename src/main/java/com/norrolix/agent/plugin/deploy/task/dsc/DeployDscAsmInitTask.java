/*
 * Builds, uploads and runs a DMASM script that prepares the shared disks of a DSC deployment. The
 * constructor copies disk paths, disk groups, the ASM password and the shared-disk flag out of the
 * DSC metadata. doService first delegates to the superclass and stops if that returns false. It
 * then composes the script: empty files when not on shared disks, reset lines from clearAsmDisks,
 * disk creation, and finally the system disk group or the dcr/vote initialisation. Both of those
 * last commands reference the generated ini file. rollbackService undoes the work in reverse:
 * shared-memory keys, disk marks, the script file, then the superclass.
 */
package com.norrolix.agent.plugin.deploy.task.dsc;

import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.dsc.DiskGroup;
import com.norrolix.agent.plugin.deploy.model.dsc.ShareDisk;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniGrp;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.DeploySubIniConifgTask;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * DMASM文件系统初始化工具初始化
 */
public class DeployDscAsmInitTask extends DeploySubIniConifgTask {

	// DMASM文件系统初始化工具命令文件路径
	private String asmCmdFile;

	/**
	 * Used only when metadata is not mirrored. The dcr path comes from the deploy point's dmdcr
	 * ini, while the vote path comes from the DSC cfg ini.
	 */
	private String dcrDisk;
	private String voteDisk;

	/**
	 * Only read in mirror mode. Its disks become dcrv disks and the members of the system disk
	 * group.
	 */
	private DiskGroup sysDiskGroup;
	private DiskGroup logDiskGroup;
	private DiskGroup dataDiskGroup;
	/**
	 * Custom groups are walked flat in non-mirror mode and through their fail groups in mirror
	 * mode.
	 */
	private List<DiskGroup> cusDiskGroups;

	// 是否是原始设备
	private boolean hasRaw;
	// ASM密码
	private String password;

	/**
	 * Shared source for every field below; clearAsmDisks reads it again instead of using the
	 * copied fields.
	 */
	private DeployDscMetaData metaData;

	/**
	 * @param deployEp
	 */
	public DeployDscAsmInitTask(DeployDscEp deployEp) {
		// The superclass receives the cfg ini name and the key/values computed for this deploy
		// point; getIniFilePath later points at that file.
		super(deployEp, INI.IniType.DMDCR_CFG.getIniName(), deployEp.getDscMetaData().getDmDcrCfgIni()
				.getKeyValues(deployEp, false));

		this.metaData = deployEp.getDscMetaData();
		this.dcrDisk = deployEp.getDmDcrIni().getDmDcrPath();
		sysDiskGroup = metaData.getSysDiskGroup();
		logDiskGroup = metaData.getLogDiskGroup();
		dataDiskGroup = metaData.getDataDiskGroup();
		cusDiskGroups = metaData.getCustomizedDiskGroup();
		voteDisk = metaData.getDmDcrCfgIni().getDcrVtdPath();
		password = metaData.getAsmPassword();
		// Set from isSharedDisk, so true means the disks already exist as devices and no emptyfile
		// lines are written.
		this.hasRaw = metaData.isSharedDisk();
	}

	@Override
	public String getTaskName() {
		return "使用DMASM文件系统初始化工具初始化";
	}

	@Override
	protected boolean doService() throws Throwable {
		// Embedded in the closing init or diskgroup command, so it must match the file the
		// superclass step handles.
		String dmDcrCfgIniFile = getIniFilePath();
		boolean mirror = metaData.isMirror();

		log.info(deployEp.getFullName() + ":" + "创建" + this.iniName);
		// If the superclass step fails, no script is written or run.
		if (!super.doService()) {
			return false;
		}
		String asmCmdFileName = "asmcmd.txt";
		// Kept in a field so rollbackService can delete the uploaded script.
		asmCmdFile = deployEp.getPath() + mainframe.getFileSeparator() + asmCmdFileName;
		log.info(deployEp.getFullName() + ":" + "将ASM初始化命令写入" + asmCmdFile);
		try {
			StringBuffer asmCmd = new StringBuffer();
			asmCmd.append("#asm script file").append(StringUtil.LINE_SEPARATOR);
			// Only file-backed disks need emptyfile lines. The dcr, vote and system disks use a
			// literal size of 200; the other disks carry their own size.
			if (!hasRaw) {
				if (!mirror) {
					asmCmd.append("create emptyfile '").append(dcrDisk).append("' size ").append("200")
							.append(StringUtil.LINE_SEPARATOR);
					asmCmd.append("create emptyfile '").append(voteDisk).append("' size ").append("200")
							.append(StringUtil.LINE_SEPARATOR);

					for (ShareDisk shareDisk : logDiskGroup.getDisks()) {
						asmCmd.append("create emptyfile '").append(shareDisk.getDiskPath()).append("' size ")
								.append(shareDisk.getSize()).append(StringUtil.LINE_SEPARATOR);
					}
					for (ShareDisk shareDisk : dataDiskGroup.getDisks()) {
						asmCmd.append("create emptyfile '").append(shareDisk.getDiskPath()).append("' size ")
								.append(shareDisk.getSize()).append(StringUtil.LINE_SEPARATOR);
					}
					for (DiskGroup cusGroup : cusDiskGroups) {
						for (ShareDisk shareDisk : cusGroup.getDisks()) {
							asmCmd.append("create emptyfile '").append(shareDisk.getDiskPath()).append("' size ")
									.append(shareDisk.getSize()).append(StringUtil.LINE_SEPARATOR);
						}
					}
				} else {
					// Mirror mode covers no separate dcr/vote files; the system disks plus every
					// fail-group disk of log, data and custom groups are created instead.
					for (ShareDisk shareDisk : sysDiskGroup.getDisks()) {
						asmCmd.append("create emptyfile '").append(shareDisk.getDiskPath()).append("' size ")
								.append("200").append(StringUtil.LINE_SEPARATOR);
					}

					for (DiskGroup failGroup : logDiskGroup.getFailGroups()) {
						for (ShareDisk shareDisk : failGroup.getDisks()) {
							asmCmd.append("create emptyfile '").append(shareDisk.getDiskPath()).append("' size ")
									.append(shareDisk.getSize()).append(StringUtil.LINE_SEPARATOR);
						}
					}

					for (DiskGroup failGroup : dataDiskGroup.getFailGroups()) {
						for (ShareDisk shareDisk : failGroup.getDisks()) {
							asmCmd.append("create emptyfile '").append(shareDisk.getDiskPath()).append("' size ")
									.append(shareDisk.getSize()).append(StringUtil.LINE_SEPARATOR);
						}
					}

					for (DiskGroup cusGroup : cusDiskGroups) {
						for (DiskGroup failGroup : cusGroup.getFailGroups()) {
							for (ShareDisk shareDisk : failGroup.getDisks()) {
								asmCmd.append("create emptyfile '").append(shareDisk.getDiskPath()).append("' size ")
										.append(shareDisk.getSize()).append(StringUtil.LINE_SEPARATOR);
							}
						}
					}
				}
			}

			// 清理共有磁盘标识
			asmCmd.append(clearAsmDisks(false));

			// By now the script also holds the reset lines returned by clearAsmDisks(false), which
			// runs the listing but not the cleanup. They precede every create command below, so
			// old ASM marks are overwritten first.
			if (!mirror) {
				// 创建共享磁盘
				asmCmd.append("create dcrdisk '").append(dcrDisk).append("' 'dcr'").append(StringUtil.LINE_SEPARATOR);

				asmCmd.append("create votedisk '").append(voteDisk).append("' 'vote'").append(StringUtil.LINE_SEPARATOR);

				// 创建asm磁盘
				int i = 0;
				for (ShareDisk shareDisk : logDiskGroup.getDisks()) {
					asmCmd.append("create asmdisk  '").append(shareDisk.getDiskPath()).append("' 'log").append(i)
							.append("'").append(StringUtil.LINE_SEPARATOR);
					i++;
				}

				i = 0;
				for (ShareDisk shareDisk : dataDiskGroup.getDisks()) {
					asmCmd.append("create asmdisk  '").append(shareDisk.getDiskPath()).append("' 'data").append(i)
							.append("'").append(StringUtil.LINE_SEPARATOR);
					i++;
				}
				i = 0;
				for (DiskGroup cusDiskGroup : cusDiskGroups) {
					int j = 0;
					for (ShareDisk shareDisk : cusDiskGroup.getDisks()) {
						asmCmd.append("create asmdisk  '").append(shareDisk.getDiskPath()).append("' 'custom")
								.append(i).append("_").append(j).append("'").append(StringUtil.LINE_SEPARATOR);
						j++;
					}
					i++;
				}
			} else {
				// In mirror mode the system disks become dcrv0, dcrv1…, and log fail-group disks
				// are named log{group}_{disk}. For example, the second disk of the first fail
				// group is log0_1.
				int i = 0;
				for (ShareDisk shareDisk : sysDiskGroup.getDisks()) {
					asmCmd.append("create dcrvdisk '").append(shareDisk.getDiskPath()).append("' 'dcrv").append(i)
							.append("'").append(StringUtil.LINE_SEPARATOR);
					i++;
				}
				i = 0;
				for (DiskGroup failGroup : logDiskGroup.getFailGroups()) {
					int j = 0;
					for (ShareDisk shareDisk : failGroup.getDisks()) {
						asmCmd.append("create asmdisk '").append(shareDisk.getDiskPath()).append("' 'log").append(i)
								.append("_").append(j).append("'").append(StringUtil.LINE_SEPARATOR);
						j++;
					}
					i++;
				}

				i = 0;
				for (DiskGroup failGroup : dataDiskGroup.getFailGroups()) {
					int j = 0;
					for (ShareDisk shareDisk : failGroup.getDisks()) {
						asmCmd.append("create asmdisk '").append(shareDisk.getDiskPath()).append("' 'data").append(i)
								.append("_").append(j).append("'").append(StringUtil.LINE_SEPARATOR);
						j++;
					}
					i++;
				}

				// Three indices: custom group, fail group within it, then disk. custom0_1_2 is the
				// third disk of the second fail group of the first custom group.
				i = 0;
				for (DiskGroup cusDiskGroup : cusDiskGroups) {
					int j = 0;
					for (DiskGroup failGroup : cusDiskGroup.getFailGroups()) {
						int k = 0;
						for (ShareDisk shareDisk : failGroup.getDisks()) {
							asmCmd.append("create asmdisk '").append(shareDisk.getDiskPath()).append("' 'custom")
									.append(i).append("_").append(j).append("_").append(k).append("'")
									.append(StringUtil.LINE_SEPARATOR);
							k++;
						}
						j++;
					}
					i++;
				}
			}
			// 创建磁盘组
			if (mirror) {
				// With system disks a and b the line reads "create system diskgroup  asmdisk 'a' ,
				// 'b' attribute config=…, passwd=…". An empty list leaves out the asmdisk clause.
				asmCmd.append("create system diskgroup ");
				for (int i = 0; i < sysDiskGroup.getDisks().size(); i++) {

					if (i == 0) {
						asmCmd.append(" asmdisk ");
					} else {
						asmCmd.append(" , ");
					}
					asmCmd.append("'").append(sysDiskGroup.getDisks().get(i).getDiskPath()).append("'");

				}
				asmCmd.append(" attribute config='").append(dmDcrCfgIniFile).append("', passwd='").append(password)
						.append("'").append(StringUtil.LINE_SEPARATOR);
			} else {

				// Non-mirror setups initialise the dcr disk from the cfg ini with the ASM
				// password, then the vote disk from the same ini.
				asmCmd.append("init dcrdisk '").append(dcrDisk).append("' from '").append(dmDcrCfgIniFile).append("'")
						.append(" identified by '").append(password).append("'").append(StringUtil.LINE_SEPARATOR);

				asmCmd.append("init votedisk  '").append(voteDisk).append("' from '").append(dmDcrCfgIniFile)
						.append("'").append(StringUtil.LINE_SEPARATOR);
			}
			// Any failure while building or uploading the script is rethrown as one exception
			// naming asmcmd.txt. That includes an exception from the listing inside clearAsmDisks.
			DMAgentClient.createFileAndChown(mainframe.getOuterIp(), mainframe.getRmiPort(), asmCmdFile,
					asmCmd.toString(), null);

		} catch (Exception e) {
			throw new Exception(deployEp.getFullName() + "创建" + asmCmdFileName + "文件失败!", e);
		}

		// 执行安装命令
		List<String> commandList = new ArrayList<>();
		// Runs as "dmasmcmd ret_flag=1 script_file=<asmcmd.txt>" in the deploy point's bin
		// directory. The two ownership steps after it run only once this call has returned.
		String dmasmcmd = ((DeployDscEp) deployEp).getDmAsmcmdPath();
		commandList.add(dmasmcmd);
		commandList.add("ret_flag=1");
		commandList.add("script_file=" + asmCmdFile);
		taskUpdated(deployEp.getFullName() + "使用DMASM文件系统初始化工具初始化:"
				+ StringUtil.join(commandList.toArray(new String[commandList.size()]), " "));
		DMAgentClient.execCommand(mainframe.getOuterIp(), mainframe.getRmiPort(), deployEp.getBinPath(),
				commandList.toArray(new String[0]));

		// 修复共享磁盘目录权限
		step(deployEp.getInstName() + "修改共享磁盘目录(" + metaData.getSharedDiskDirectory() + ")所有者",
				() -> DMAgentClient.chownFileToDMDBA(mainframe.getOuterIp(), mainframe.getRmiPort(),
						metaData.getSharedDiskDirectory()));

		// 修复配置文件所属组和所有者
		step(deployEp.getInstName() + "修改配置文件目录(" + deployEp.getPath() + ")所有者",
				() -> DMAgentClient.chownFileToDMDBA(mainframe.getOuterIp(), mainframe.getRmiPort(),
						deployEp.getPath()));

		return true;
	}

	@Override
	protected String getIniFilePath() {
		// Deploy path, separator and ini name; with path /opt/dsc0 and separator "/", this gives
		// /opt/dsc0/ followed by the ini name.
		return deployEp.getPath() + mainframe.getFileSeparator() + iniName;
	}

	@Override
	protected boolean rollbackService() throws Throwable {

		// Order: release shared-memory keys, then clear disk marks, where failure is only logged.
		// Next the script file is deleted, and the superclass rollback runs last.
		clearShmKeys();
		try {
			clearAsmDisks(true);
		} catch (Exception e) {
			log.warn(e);
		}

		deleteRemoteFile("", deployEp.getOuterIp(), mainframe.getRmiPort(), asmCmdFile, false);
		return super.rollbackService();
	}

	/** 回退时清理ASM组上各实例的shmKey数据共享标识 */
	private void clearShmKeys() {
		// Only the first ASM-typed group in the cfg ini is used; without one there is nothing to
		// release.
		DmDcrCfgIniGrp asmGrp = (DmDcrCfgIniGrp) MiscUtil.findFirstObj(metaData.getDmDcrCfgIni().getGroups(),
				grp -> grp.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.ASM));
		if (asmGrp == null) { return; }
		taskUpdated(String.format("清理%s标识...", "数据共享"));
		for (DmDcrCfgIniEp dcrCfgIniEp : asmGrp.getEps()) {// 释放各组上的DATA SHARED标识
			// A deploy point matches a mainframe when any of that mainframe's IP names equals the
			// point's host. Unmatched points are skipped without a message.
			DeployMainframe mainframe = (DeployMainframe) MiscUtil.findFirstObj(metaData.getDeployMainframes(),
					mf -> mf.getIpList().stream()
							.anyMatch(mfIp -> StringUtil.equals(mfIp.getName(), dcrCfgIniEp.getDcrEpHost())));
			if (mainframe != null) {
				// A failure on one host is reported and logged, and the loop continues with the
				// next point.
				try {
					DMAgentClient.delShmByKey(mainframe.getOuterIp(), mainframe.getRmiPort(),
							dcrCfgIniEp.getDcrEpShmKey());
					taskUpdated(String.format("已清理(%s)上KEY=%s的%s标识.", mainframe.getOuterIp(),
							dcrCfgIniEp.getDcrEpShmKey(), "数据共享"));
				} catch (Exception e) {
					taskUpdated(String.format("清理(%s)上KEY=%s的%s标识失败!", mainframe.getOuterIp(),
							dcrCfgIniEp.getDcrEpShmKey(), "数据共享"));
					log.warn(e);
				}
			}
		}
	}

	/**
	 * 清除共享磁盘目录下已存在的ASM磁盘标识, execute为false时只返回清理命令
	 * 
	 * @throws Exception
	 */
	private String clearAsmDisks(boolean execute) throws Exception {
		// All three conditions are required; otherwise "" is returned and doService appends
		// nothing.
		if (metaData.isSharedDisk() && metaData.isClearAsmDisks() && !CStringUtil.isEmpty(metaData.getSharedDiskDirectory())) {
			String dmasmcmd = ((DeployDscEp) deployEp).getDmAsmcmdPath();

			List<String> asmSharedDisks = new ArrayList<>();
			// This local name hides the field, so the listing script never overwrites asmcmd.txt.
			String asmCmdFile = deployEp.getPath() + mainframe.getFileSeparator() + "asmcmd_list.txt";
			try {
				// 执行列举命令
				LineBuilder asmCmd = new LineBuilder();
				asmCmd.appendLine("#asm script file");
				asmCmd.appendLine("listdisks '" + metaData.getSharedDiskDirectory() + "'");
				DMAgentClient.createFileAndChown(mainframe.getOuterIp(), mainframe.getRmiPort(), asmCmdFile,
						asmCmd.toString(), null);
				List<String> commandList = new ArrayList<>();
				commandList.add(dmasmcmd);
				commandList.add("script_file=" + asmCmdFile);
				taskUpdated(deployEp.getFullName() + ":" + "DMASM文件系统初始化工具执行命令:"
						+ StringUtil.join(commandList.toArray(new String[commandList.size()]), " "));

				// The tool's output is returned as text and parsed line by line below.
				String listDisks = DMAgentClient.execCommand6755(mainframe.getOuterIp(), mainframe.getRmiPort(),
						deployEp.getBinPath(), commandList.toArray(new String[commandList.size()]), null, true);

				BufferedReader br = new BufferedReader(new StringReader(listDisks));
				String line = null;
				// Only lines starting with '[' and carrying one of the three disk phrases are
				// kept; the path between the first '[' and first ']' is extracted. "[/dev/sdb]:
				// Unused ASM disk" yields /dev/sdb.
				while ((line = br.readLine()) != null) {
					if (line.startsWith("[") && (StringUtil.containsIgnoreCase(line, "Used ASM disk")
							|| StringUtil.containsIgnoreCase(line, "Unused ASM disk")
							|| StringUtil.containsIgnoreCase(line, "unsupported disk"))) {
						asmSharedDisks.add(line.substring(line.indexOf('[') + 1, line.indexOf(']')));
					}
				}
			} catch (Exception e) {
				log.error("使用DMASM文件系统初始化工具获取共享磁盘列表失败!", e);
				// The listing failure is propagated. doService wraps it, while rollbackService
				// catches and logs it.
				throw e;
			} finally {
				// 删除列举命令文件
				MiscUtil.execute(() -> DMAgentClient.deleteRemoteFile(mainframe.getOuterIp(), mainframe.getRmiPort(),
						asmCmdFile));
			}

			// ASM清理命令列表
			LineBuilder asmCmd = new LineBuilder();
			asmCmd.appendLine("#asm script file");
			// Every disk found is re-created under the same name 'aaa', which overwrites whatever
			// ASM mark it had.
			for (String clearFile : asmSharedDisks) {
				asmCmd.append("create asmdisk '").append(clearFile).append("' 'aaa'").append(StringUtil.LINE_SEPARATOR);
			}
			// When execute is true the text runs from its own file. A failure there is only
			// reported and not thrown, and the file is removed either way.
			if (execute) {
				String asmCmdFile1 = deployEp.getPath() + mainframe.getFileSeparator() + "asmcmd_clean.txt";
				try {
					// 执行清理命令
					DMAgentClient.createFileAndChown(mainframe.getOuterIp(), mainframe.getRmiPort(), asmCmdFile1,
							asmCmd.toString(), null);
					List<String> commandList = new ArrayList<>();

					commandList.add(dmasmcmd);
					commandList.add("script_file=" + asmCmdFile1);
					log.info(deployEp.getFullName() + ":" + "DMASM文件系统初始化工具执行命令:"
							+ StringUtil.join(commandList.toArray(new String[commandList.size()]), " "));
					DMAgentClient.execCommand(mainframe.getOuterIp(), mainframe.getRmiPort(), deployEp.getBinPath(),
							commandList.toArray(new String[commandList.size()]));
					taskUpdated("使用DMASM文件系统初始化工具清空共享磁盘成功.");
				} catch (Exception e) {
					log.error("使用DMASM文件系统初始化工具清空共享磁盘失败!", e);
					taskUpdated("使用DMASM文件系统初始化工具清空共享磁盘失败!");
				} finally {
					// 删除清理命令文件
					MiscUtil.execute(() -> DMAgentClient.deleteRemoteFile(mainframe.getOuterIp(), mainframe.getRmiPort(),
							asmCmdFile1));
				}
			}
			// The header line is part of the returned text, so doService's script gains a second
			// "#asm script file" line.
			return asmCmd.toString();
		}
		return "";
	}
}
