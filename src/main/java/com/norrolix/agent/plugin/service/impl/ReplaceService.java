/*
 * Runs a file replacement job as seven numbered steps. It checks and fingerprints the uploaded
 * archive, checks the target environment, runs an optional pre-script, backs up files that will be
 * overwritten, unpacks and copies the archive into the destination, runs an optional post-script,
 * then zips or drops the backup and removes upload files. Every progress message goes through echo
 * on a target chosen in replace(ReplaceData): a new local instance sharing this config, or an RPC
 * proxy. The relative path list built during backup is handed to the replace step, so backup must
 * run first.
 */
package com.norrolix.agent.plugin.service.impl;

import static com.norrolix.agent.plugin.replace.ReplacePlugin.getStepPrefix;
import static com.norrolix.agent.plugin.replace.ReplacePlugin.getTaskProgressWithStep;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.replace.ReplacePlugin;
import com.norrolix.agent.plugin.replace.ReplaceTask;
import com.norrolix.agent.plugin.replace.model.ReplaceData;
import com.norrolix.agent.plugin.service.IReplaceService;
import com.norrolix.agent.plugin.service.config.ServiceConfig;
import com.norrolix.common.osservice.os.ProcessUtil;
import com.norrolix.common.osservice.os.model.ExecData;
import com.norrolix.common.util.AsyncInputStreamHandle;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.DigestUtil;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.TarUtil;
import com.norrolix.common.util.UnitUtil;
import com.norrolix.common.util.ZipUtil;
import com.norrolix.common.util.rpc.Rpc;
import com.norrolix.common.util.rpc.RpcContext;
import com.norrolix.common.util.system.user.OSUserUtil;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 替换服务接口实现类
 */
public class ReplaceService extends BaseService implements IReplaceService {
	
	/**进度显示次数*/
	public static final int SHOW_PROGRESS_COUNT = 5;
	
	/**
	 * Keys into the shared config map; every lookup in this class reads a missing key as false.
	 */
	public static String IS_LOCAL = "isLocal";
	public static String IS_SIMPLE_INFO = "isSimpleInfo";
	
	/**
	 * Holds the local and simple-info flags; the one-argument constructor passes it on, so a
	 * locally created echo target sees the same flags as its creator.
	 */
	private ServiceConfig serviceConfig;
	
	public ReplaceService(){
		this.serviceConfig = new ServiceConfig();
	}
	
	public ReplaceService(ServiceConfig serviceConfig){
		this.serviceConfig = serviceConfig;
	}
	
	// -------------------------------------- 接口 --------------------------------------
	@Override
	public void echo(int taskId, TaskProgress progressForPull) {
		// With local set, each message goes to the log file; when simple-info is also set the
		// method returns before the task is updated, so only the progress bar reflects the run.
		boolean isLocal = (boolean)this.serviceConfig.CONFIG_MAP.getOrDefault(IS_LOCAL, false);
		boolean isSimpleInfo = (boolean)this.serviceConfig.CONFIG_MAP.getOrDefault(IS_SIMPLE_INFO, false);
		if(isLocal) {
			ReplacePlugin.outputToLogFile(progressForPull);
		}
		if(isLocal && isSimpleInfo) { //本地执行且只需要简单信息时，不放入任务进程管理器
			return;
		}
		// A task id with no entry in the map is ignored, so a finished or unknown task drops its
		// messages without error.
		ReplaceTask replaceTask = ReplacePlugin.TASK_MAP.get(taskId);
		if (replaceTask != null) {
			replaceTask.progress(progressForPull);
		}
	}

	@Override
	public String getUploadDirectory(long replaceDataId) {
		// Builds REPO_PATH_REPLACE, a separator, the current date string, "_" and the id; for
		// replaceDataId 42 the last path part is the date followed by "_42".
		return new StringBuilder(String.valueOf(Agent.REPO_PATH_REPLACE)).append(SystemUtil.FILE_SEPARATOR).append(DateUtil.getDate()).append("_").append(replaceDataId).toString();
	}
	
	@Override
	public void replace(ReplaceData data) {
		// Locally the messages go to a new instance sharing this config; otherwise they go to an
		// RPC proxy for data.echo_url.
		IReplaceService replaceService = null;
		boolean isLocal = (boolean)this.serviceConfig.CONFIG_MAP.getOrDefault(IS_LOCAL, false);
		if(isLocal) {
			replaceService = new ReplaceService(this.serviceConfig);
		}else {
			replaceService = Rpc.getService(data.echo_url, IReplaceService.class);
		}
		// Step 1 uses source_zip_file_path, while the space check and the replace step rebuild the
		// archive path from source_file_directory and source_file_name.
		File sourceFile = new File(data.source_zip_file_path);
		if (!sourceFile.exists()) {
			throw new RuntimeException(new StringBuilder(getStepPrefix(1)).append("the file(").append(sourceFile.getPath()).append(") does not exist!").toString());
		}
		
		String sourceFilesha256 = "";
		try {
			// The SHA-256 is only reported in the step 1 message; nothing compares it to an
			// expected value.
			sourceFilesha256 = DigestUtil.getDigest("SHA-256", sourceFile);
		}catch (Exception e) {
			throw new RuntimeException(new StringBuilder(getStepPrefix(1)).append("failed to get the file(").append(sourceFile.getPath()).append(")'s sha256!").toString(), e);
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(new StringBuilder(getStepPrefix(1)).append("file: ").append(sourceFile.getPath()).toString()).append(SystemUtil.LINE_SEPARATOR);
		sb.append(new StringBuilder(getStepPrefix(1)).append("sha256: ").append(sourceFilesha256).toString()).append(SystemUtil.LINE_SEPARATOR);
		sb.append(new StringBuilder(getStepPrefix(1)).append("target: ").append(data.dest_directory).toString());
		// Each plain step moves the bar by one, so the first three steps leave it at position 3.
		progressBarStep();
		replaceService.echo(data.taskId, new TaskProgress(sb.toString()));

		// 环境检查
		check(replaceService, data);
		progressBarStep();
		
		// 执行预脚本
		execPreScript(replaceService, data);
		progressBarStep();
		
		// 备份
		List<String> copyFilePathList = new ArrayList<String>();
		backup(replaceService, data, copyFilePathList);
		// An absolute jump, because backup may tick the bar a varying number of times;
		// getShowProgressIndexList yields at most five ticks, so position 8 is never behind the
		// ticks made from position 3.
		progressBarStepTo(6 + 2);
		
		// 替换
		replace(replaceService, data, copyFilePathList);
		// Same reasoning for the replace step: up to five further ticks from 8 land at or before
		// 13, and the last two steps bring the bar to 15.
		progressBarStepTo(6 + 2 + 5);
		
		// 执行后脚本
		execPostScript(replaceService, data);
		progressBarStep();
		
		// 清理
		clear(replaceService, data);
		progressBarStep();
	}

	private void progressBarStep() {
		this.progressBarStepBy(1);
	}
	
	/**
	 * Moves the bar only when both local and simple-info are set; in any other mode progress
	 * reaches the caller only through echo messages.
	 */
	private void progressBarStepBy(long step) {
		boolean isLocal = (boolean)this.serviceConfig.CONFIG_MAP.getOrDefault(IS_LOCAL, false);
		boolean isSimpleInfo = (boolean)this.serviceConfig.CONFIG_MAP.getOrDefault(IS_SIMPLE_INFO, false);
		if(isLocal && isSimpleInfo) {
			ReplacePlugin.progressBarStepBy(step);
		}
	}
	
	private void progressBarStepTo(long step) {
		boolean isLocal = (boolean)this.serviceConfig.CONFIG_MAP.getOrDefault(IS_LOCAL, false);
		boolean isSimpleInfo = (boolean)this.serviceConfig.CONFIG_MAP.getOrDefault(IS_SIMPLE_INFO, false);
		if(isLocal && isSimpleInfo) {
			ReplacePlugin.progressBarStepTo(step);
		}
	}

	/**
	 * Step 6: with no post-script content it only reports a skip; otherwise it writes the content
	 * to script_<id>/post-script.sh (.bat on Windows) under source_file_directory, runs it and
	 * fails on a nonzero exit code.
	 */
	private void execPostScript(IReplaceService replaceService, ReplaceData data) {
		if(StringUtil.isEmpty(data.postScriptContent)) {
			replaceService.echo(data.taskId, getTaskProgressWithStep(6, "the post-script is no configured, skip this step..."));
			return;
		}
		
		// Pre-script and post-script share this script_<id> directory, and clear() does not remove
		// it.
		File scriptDir = new File(data.source_file_directory, new StringBuilder("script_").append(data.id).toString());
		if(!scriptDir.exists()){
			scriptDir.mkdirs();
		}
		File postScriptFile = new File(scriptDir, getScriptFileName("post-script"));
		try {
			FileUtil.writeText(postScriptFile, data.postScriptContent, SystemUtil.CURRENT_OS_ENCODING);
		}catch (Throwable e) {
			// A space goes before the cause only when there is one, so an exception without a
			// message gives "...file!" with no trailing space.
			String msg = StringUtil.trimToEmpty(e.getMessage());
			if(StringUtil.isNotEmpty(msg)){
				msg = new StringBuilder(" ").append(msg).toString();
			}
			throw new RuntimeException(new StringBuilder(getStepPrefix(6)).append("failed to create the post-script file!").append(msg).toString(), e);
		}
		
		replaceService.echo(data.taskId, getTaskProgressWithStep(6, "start running post-script..."));

		// Two kinds of failure stay apart: an exception while launching or running the script, and
		// a script that ran but exited nonzero.
		int rc = 0;
		try {
			rc = this.executeShell(replaceService, postScriptFile, data, 6);
		} catch (Throwable e) {
			String msg = StringUtil.trimToEmpty(e.getMessage());
			if(StringUtil.isNotEmpty(msg)){
				msg = new StringBuilder(" ").append(msg).toString();
			}
			throw new RuntimeException(new StringBuilder(getStepPrefix(6)).append("failed to execute the post-script file!").append(msg).toString(), e);
		}
		if(rc != 0){
			throw new RuntimeException(new StringBuilder(getStepPrefix(6)).append("the post-script execution failure! exit code: ").append(rc).toString());
		}
	}

	/**
	 * 执行预节本
	 */
	private void execPreScript(IReplaceService replaceService, ReplaceData data) {
		// Mirrors the post-script flow under step 3, writing pre-script.sh or pre-script.bat into
		// the same directory.
		if(StringUtil.isEmpty(data.preScriptContent)) {
			replaceService.echo(data.taskId, getTaskProgressWithStep(3, "the pre-script is no configured, skip this step..."));
			return;
		}
		
		File scriptDir = new File(data.source_file_directory, new StringBuilder("script_").append(data.id).toString());
		if(!scriptDir.exists()){
			scriptDir.mkdirs();
		}
		File preScriptFile = new File(scriptDir, getScriptFileName("pre-script"));
		try {
			FileUtil.writeText(preScriptFile, data.preScriptContent, SystemUtil.CURRENT_OS_ENCODING);
		}catch (Throwable e) {
			String msg = StringUtil.trimToEmpty(e.getMessage());
			if(StringUtil.isNotEmpty(msg)){
				msg = new StringBuilder(" ").append(msg).toString();
			}
			throw new RuntimeException(new StringBuilder(getStepPrefix(3)).append("failed to create the pre-script file!").append(msg).toString(), e);
		}
		
		replaceService.echo(data.taskId, getTaskProgressWithStep(3, "start running pre-script..."));

		int rc = 0;
		try {
			rc = this.executeShell(replaceService, preScriptFile, data, 3);
		} catch (Throwable e) {
			String msg = StringUtil.trimToEmpty(e.getMessage());
			if(StringUtil.isNotEmpty(msg)){
				msg = new StringBuilder(" ").append(msg).toString();
			}
			throw new RuntimeException(new StringBuilder(getStepPrefix(3)).append("failed to execute the pre-script file!").append(msg).toString(), e);
		}
		if(rc != 0){
			throw new RuntimeException(new StringBuilder(getStepPrefix(3)).append("the pre-script execution failure! exit code: ").append(rc).toString());
		}
		
	}

	/**
	 * 环境检查
	 */
	private void check(IReplaceService replaceService, ReplaceData data) {
		// The four checks run in order, and each throws on failure, so a failed check stops the
		// ones after it.
		replaceService.echo(data.taskId, getTaskProgressWithStep(2, "start checking environment..."));

		// 1.检查网络
		checkNetwork(replaceService, data);

		// 2.检查空间
		checkSpace(replaceService, data);

		// 3.检查权限
		checkPermission(replaceService, data);

		// 4.检查用户、组
		checkUser(replaceService, data);
		
	}

	/**
	 * Reports the network check as passed without testing anything.
	 */
	private void checkNetwork(IReplaceService replaceService, ReplaceData data) {
		replaceService.echo(data.taskId, getTaskProgressWithStep(2, "network pass"));
	}

	/**
	 * Both the destination and the archive's directory need at least max(1 GiB, 5 × archive size)
	 * free; a 300 MB archive needs 1500 MB, and a 100 MB one needs 1 GiB. File.length() is 0 for a
	 * missing file, so then only the 1 GiB rule applies.
	 */
	private void checkSpace(IReplaceService replaceService, ReplaceData data) {
		File destDirFile = new File(data.dest_directory);
		File sourceFile = new File(data.source_file_directory, data.source_file_name);
		long freeSpace = FileUtil.getDirFreeSpace(destDirFile.getPath());
		if (freeSpace < 1L * 1024 * 1024 * 1024 || freeSpace < 5 * sourceFile.length()) {
			throw new RuntimeException(new StringBuilder(getStepPrefix(2)).append("the directory(").append(data.dest_directory).append(")'s available space is not enough! available space must be more than ").append(UnitUtil.formatSize(Math.max(1L * 1024 * 1024 * 1024, 5 * sourceFile.length()),"B")).toString());
		}
		
		freeSpace = FileUtil.getDirFreeSpace(sourceFile.getParent());
		if (freeSpace < 1L * 1024 * 1024 * 1024 || freeSpace < 5 * sourceFile.length()) {
			throw new RuntimeException(new StringBuilder(getStepPrefix(2)).append("the directory(").append(data.source_file_directory).append(")'s available space is not enough! available space must be more than ").append(UnitUtil.formatSize(Math.max(1L * 1024 * 1024 * 1024, 5 * sourceFile.length()),"B")).toString());
		}
		
		replaceService.echo(data.taskId, getTaskProgressWithStep(2, "available space pass"));
	}

	/**
	 * A directory never gets the read-only exemption in canWrite, so this is a plain writability
	 * test of dest_directory.
	 */
	private void checkPermission(IReplaceService replaceService, ReplaceData data) {
		File destDirFile = new File(data.dest_directory);

		// 检查目标目录是否可写
		if (!canWrite(destDirFile, data.replace_readonly_file_enable)) {
			throw new RuntimeException(new StringBuilder(getStepPrefix(2)).append("the directory (").append(destDirFile.getPath()).append(") has no write permission!").toString());
		}

		replaceService.echo(data.taskId, getTaskProgressWithStep(2, "write permission pass"));
	}

	/**
	 * Skipped on Windows and when owner or group is empty. Otherwise both must exist, a non-root
	 * agent may only name its own user as owner, and user and password must be set; executeShell
	 * later uses these to run the scripts.
	 */
	private void checkUser(IReplaceService replaceService, ReplaceData data) {
		if(SystemUtil.isWindows()){
			return;
		}
		
		if(!StringUtil.isEmpty(data.owner) && StringUtil.isNotEmpty(data.group)){
			try {
				boolean flag = OSUserUtil.isExistOSUserAndGroup(data.owner, data.group);
				if(!flag){
					throw new RuntimeException(new StringBuilder(getStepPrefix(2)).append("the user(").append(data.owner).append(") and group(").append(data.group).append(") do not exist!").toString());
				}
			} catch (Throwable e) {
				throw new RuntimeException(new StringBuilder(getStepPrefix(2)).append("failed to check owner and group!").toString());
			}
			if(!SystemUtil.isRoot() && !SystemUtil.getCurrentOSUserName().equals(data.owner)){
				throw new RuntimeException(new StringBuilder(getStepPrefix(2)).append("can not use the user(").append(data.owner).append(") in current user(").append(SystemUtil.getCurrentOSUserName()).append(")!").toString());
			}
			replaceService.echo(data.taskId, getTaskProgressWithStep(2, "owner and group pass"));
			if(StringUtil.isEmpty(data.user) || StringUtil.isEmpty(data.password)){
				throw new RuntimeException(new StringBuilder(getStepPrefix(2)).append("user or password can not be empty!").toString());
			}
		}
	}

	/**
	 * 备份
	 */
	private void backup(IReplaceService replaceService, ReplaceData data, List<String> copyFilePathList) {
		// The backup directory is dest_directory/replace_<name of source_file_directory>; any
		// leftover from an earlier run is deleted, and the second exists check catches a delete
		// that left it in place.
		File backupDirFile = getBackupDirFile(data);
		if (backupDirFile.exists()) {
			FileUtil.delete(backupDirFile);
		}
		if(backupDirFile.exists()) {
			throw new RuntimeException(new StringBuilder(getStepPrefix(4)).append("failed to delete the directory(").append(backupDirFile.getPath()).append(")!").toString());
		}
		
		backupDirFile.mkdirs();
		if (data.show_detail) {
			replaceService.echo(data.taskId, getTaskProgressWithStep(4, new StringBuilder("created directory ").append(backupDirFile.getPath()).toString()));
		}

		File sourceFile = new File(data.source_zip_file_path);
		// Unpacks into source_file_directory/<archive name without extension>; replace() and
		// clear() rebuild this path from source_file_name, so both names must give the same base
		// name.
		File unzipDirFile = new File(data.source_file_directory, FileUtil.getFileNameWithoutExtension(sourceFile.getPath()));
		unzipDirFile.mkdirs();
		try {
			// The format is picked from the lowercased suffix, so "PKG.ZIP" unzips while ".tgz" is
			// rejected; that rejection is itself caught below and reported as a decompress
			// failure.
			String lowerCaseSourceFileName = sourceFile.getName().toLowerCase();
			if (lowerCaseSourceFileName.endsWith(".zip")) {
				ZipUtil.unZip(unzipDirFile.getPath(), sourceFile.getPath(), false, false);
			} else if (lowerCaseSourceFileName.endsWith(".tar.gz")) {
				TarUtil.unTargz(unzipDirFile.getPath(), sourceFile.getPath(), false, false);
			} else {
				throw new RuntimeException(new StringBuilder(getStepPrefix(4)).append("no support decompress the file(").append(sourceFile.getPath()).append(")!").toString());
			}
			if (data.show_detail) {
				replaceService.echo(data.taskId, getTaskProgressWithStep(4, new StringBuilder("decompressed ").append(sourceFile.getPath()).toString()));
			}
		} catch (Exception e) {
			throw new RuntimeException(new StringBuilder(getStepPrefix(4)).append("failed to decompress the file(").append(sourceFile.getPath()).append(")!").toString(), e);
		}
		
		List<String> bakFilePathList = new ArrayList<String>(); // 需要备份的文件相对路径列表
		// The copy list gets every unpacked file's path relative to the unpack directory; the
		// backup list gets the subset that already exists in the destination.
		scanFiles(data.dest_directory, unzipDirFile.getPath(), unzipDirFile, bakFilePathList, copyFilePathList); // 获取需要替换和备份的文件相对路径列表
		
		// Every target is checked for write access before anything is copied, so a permission
		// problem stops the job while the destination is still unchanged.
		for (int i = 0; i < copyFilePathList.size(); i++) {
			File file = new File(data.dest_directory, copyFilePathList.get(i));
			if(!canWrite(file, data.replace_readonly_file_enable)){
				throw new RuntimeException(new StringBuilder(getStepPrefix(4)).append("the file (").append(file.getPath()).append(") has no write permission!").toString());
			}
		}
		
		replaceService.echo(data.taskId, getTaskProgressWithStep(4, "start backuping files..."));
		// Without show_detail, progress is echoed and the bar ticked only when i + 1 reaches the
		// head of this list, which is then removed; with 120 files the reports come at 25, 50, 75,
		// 100 and 120.
		List<Integer> showpProgressIndexList = getShowProgressIndexList(bakFilePathList.size(), SHOW_PROGRESS_COUNT);
		for (int i = 0; i < bakFilePathList.size(); i++) {
			File srcFile = new File(data.dest_directory, bakFilePathList.get(i));
			File destFile = new File(backupDirFile, bakFilePathList.get(i));
			
			// mkdirs can fail without an exception, so the parent is checked again and a failure
			// throws.
			if (!destFile.getParentFile().exists() || !destFile.getParentFile().isDirectory()) {
				destFile.getParentFile().mkdirs();
			}
			if (!destFile.getParentFile().exists() || !destFile.getParentFile().isDirectory()) {
				throw new RuntimeException(new StringBuilder(getStepPrefix(4)).append("failed to create directory(").append(destFile.getParentFile()).append(")!").toString());
			}
			try {
				if (data.show_detail) {
					replaceService.echo(data.taskId, getTaskProgressWithStep(4, new StringBuilder("copying ").append(srcFile.getPath()).append(" to ").append(destFile.getParentFile()).toString()));
				}
				else if (showpProgressIndexList.size() != 0 && showpProgressIndexList.get(0) == i + 1) {
					replaceService.echo(data.taskId, getTaskProgressWithStep(4, new StringBuilder("backuping file progress: ").append(i + 1).append("/").append(bakFilePathList.size()).toString()));
					this.progressBarStep();
					showpProgressIndexList.remove(0);
				}
				
				// copy takes the destination directory; the file name comes from the source file,
				// which keeps the relative path.
				copy(srcFile, destFile.getParentFile(), data.replace_readonly_file_enable);
			} catch (Exception e) {
				throw new RuntimeException(new StringBuilder(getStepPrefix(4)).append("failed to copy ").append(srcFile.getPath()).append(" to ").append(destFile.getParentFile()).append("!").toString(), e);
			}
		}
		
		replaceService.echo(data.taskId, getTaskProgressWithStep(4, new StringBuilder("backup file's count: ").append(bakFilePathList.size()).toString()));
		replaceService.echo(data.taskId, getTaskProgressWithStep(4, new StringBuilder("backup file's directory: ").append(backupDirFile.getPath()).toString()));
		replaceService.echo(data.taskId, getTaskProgressWithStep(4, "start checking backup files..."));
		
		StringBuilder checkInfoSB = new StringBuilder();
		StringBuilder checkErrSB = new StringBuilder();
		// Each backup copy is compared with its original by MD5. Without show_detail the first
		// failure ends the step; with it, every result is collected, the correct ones echoed, and
		// all errors thrown together.
		for (int i = 0; i < bakFilePathList.size(); i++) {
			File srcFile = new File(data.dest_directory, bakFilePathList.get(i));
			File destFile = new File(backupDirFile, bakFilePathList.get(i));
			try {
				String srcmd5 = StringUtil.trimToEmpty(DigestUtil.getDigest("MD5", srcFile));
				String destmd5 = StringUtil.trimToEmpty(DigestUtil.getDigest("MD5", destFile));
				if (srcmd5.equalsIgnoreCase(destmd5)) {
					checkInfoSB.append(new StringBuilder(getStepPrefix(4)).append("correct ").append(destFile.getPath()).toString()).append(SystemUtil.LINE_SEPARATOR);
				} else {
					String errStr = new StringBuilder(getStepPrefix(4)).append("the md5(").append(destmd5).append(",").append(srcmd5).append(") of the file(").append(destFile.getPath()).append(",").append(srcFile.getPath()).append(") are different!").toString();
					if(!data.show_detail) {
						throw new RuntimeException(errStr);
					}
					checkErrSB.append(errStr).append(SystemUtil.LINE_SEPARATOR);
				}
			} catch (Exception e) {
				String errStr = new StringBuilder(getStepPrefix(4)).append("failed to check the md5 of the files(").append(destFile.getPath()).append(",").append(srcFile.getPath()).append(")!").toString();
				if(!data.show_detail) {
					throw new RuntimeException(errStr);
				}
				checkErrSB.append(errStr).append(SystemUtil.LINE_SEPARATOR);
			}
		}
		if(data.show_detail && checkInfoSB.length() > 0) {
			replaceService.echo(data.taskId, new TaskProgress(checkInfoSB.toString()));
		}
		if(checkErrSB.length() > 0){
			throw new RuntimeException(checkErrSB.toString());
		}
	}

	/**
	 * 执行文件替换
	 */
	private void replace(IReplaceService replaceService, ReplaceData data, List<String> copyFilePathList) {
		// Rebuilds the unpack directory from source_file_name, the same way backup() built it.
		File sourceFile = new File(data.source_file_directory, data.source_file_name);
		File unzipDirFile = new File(data.source_file_directory, FileUtil.getFileNameWithoutExtension(sourceFile.getPath()));
		replaceService.echo(data.taskId, getTaskProgressWithStep(5, "start replacing files..."));
		// file_action.log lists "C" for created directories, "A" for new files and "M" for
		// overwritten ones. createNewFile leaves an existing log in place, so entries are appended
		// to it.
		File fileActionFile = new File(data.source_file_directory, "file_action.log");
		try {
			fileActionFile.createNewFile();
		}catch (Exception e) {
			throw new RuntimeException(new StringBuilder(getStepPrefix(5)).append("failed to create file(").append(fileActionFile.getPath()).append(")!").toString(), e);
		}
		
		List<Integer> showProgressIndexList = getShowProgressIndexList(copyFilePathList.size(), SHOW_PROGRESS_COUNT);
		for (int i = 0; i < copyFilePathList.size(); i++) {
			File srcFile = new File(unzipDirFile, copyFilePathList.get(i));
			File destFile = new File(data.dest_directory, copyFilePathList.get(i));
			if (!destFile.getParentFile().exists() || !destFile.getParentFile().isDirectory()) {
				try {
					FileUtil.writeTextAppend(fileActionFile, new StringBuilder("C ").append(destFile.getParentFile().getPath()).append(SystemUtil.LINE_SEPARATOR).toString(), "UTF-8");
				}catch (Exception e) {
					throw new RuntimeException(new StringBuilder(getStepPrefix(5)).append("failed to write file(").append(fileActionFile.getPath()).append(")!").toString(), e);
				}
				File tmpDirFile = destFile.getParentFile();
				// Walks up to the highest directory that mkdirs will create. With dest /opt/app,
				// file a/b/c.txt and no /opt/app/a, it starts at /opt/app/a/b, moves to
				// /opt/app/a, and stops because /opt/app exists.
				while(true) {
					if(tmpDirFile.exists() || (tmpDirFile.getParentFile() != null && tmpDirFile.getParentFile().exists())) {
						break;
					}
					tmpDirFile = tmpDirFile.getParentFile();
				}
				destFile.getParentFile().mkdirs();
				// The length test limits the recursive ownership change to directories below
				// dest_directory; chmod is never applied to them, since it only touches regular
				// files.
				if(!SystemUtil.isWindows() && tmpDirFile.getPath().length() > data.dest_directory.length()) {
					changeOwnerAndGroupAndPowerOfFile(tmpDirFile, data.owner, data.group, data.permission, true);
				}
			} else {
				// An existing target whose properties are not kept gets the configured owner,
				// group and permission before it is overwritten.
				if(!data.retain_exist_file_props && !SystemUtil.isWindows() && destFile.exists()) {
					changeOwnerAndGroupAndPowerOfFile(destFile, data.owner, data.group, data.permission);
				}
			}
			if (!destFile.getParentFile().exists() || !destFile.getParentFile().isDirectory()) {
				throw new RuntimeException(new StringBuilder(getStepPrefix(5)).append("failed to create the directory(").append(destFile.getParentFile()).append(")!").toString());
			}
			// Read before copying, so the log letter and the later ownership rule describe the
			// state before this run.
			boolean isAdd = !destFile.exists();
			try {
				if (data.show_detail) {
					replaceService.echo(data.taskId, getTaskProgressWithStep(5, new StringBuilder("copying ").append(srcFile.getPath()).append(" to ").append(destFile.getParentFile()).toString()));
				}else if (showProgressIndexList.size() != 0 && showProgressIndexList.get(0) == i + 1) {
					replaceService.echo(data.taskId, getTaskProgressWithStep(5, new StringBuilder("replacing file progress: ").append(i + 1).append("/").append(copyFilePathList.size()).toString()));
					this.progressBarStep();
					showProgressIndexList.remove(0);
				}
				try {
					FileUtil.writeTextAppend(fileActionFile, new StringBuilder(isAdd ? "A":"M").append(" ").append(destFile.getPath()).append(SystemUtil.LINE_SEPARATOR).toString(), "UTF-8");
				}catch (Exception e) {
					throw new RuntimeException(new StringBuilder(getStepPrefix(5)).append("failed to write file(").append(fileActionFile.getPath()).append(")!").toString(), e);
				}
				copy(srcFile, destFile.getParentFile(), data.replace_readonly_file_enable);
				// New files always get the configured owner, group and permission; overwritten
				// files get them only when retain_exist_file_props is false.
				if((isAdd || !data.retain_exist_file_props) && !SystemUtil.isWindows()) {
					changeOwnerAndGroupAndPowerOfFile(destFile, data.owner, data.group, data.permission);
				}
			} catch (Exception e) {
				throw new RuntimeException(new StringBuilder(getStepPrefix(5)).append("failed to write the file(").append(copyFilePathList.get(i)).append(")!").toString(), e);
			}
		}
		
		// After copying, every destination directory whose files all came from this package is
		// chown'd; an empty directory counts, since an empty list is contained in any list.
		if(!data.retain_exist_file_props && !SystemUtil.isWindows()) {
			changePropsOfDirs(data.dest_directory, new File(data.dest_directory), copyFilePathList, data.owner, data.group, data.permission);
		}
		
		replaceService.echo(data.taskId, getTaskProgressWithStep(5, new StringBuilder("replace file's count: ").append(copyFilePathList.size()).toString()));
		replaceService.echo(data.taskId, getTaskProgressWithStep(5, "start checking replace files..."));
		
		StringBuilder checkInfoSB = new StringBuilder();
		StringBuilder checkErrSB = new StringBuilder();
		// Each replaced file is compared by MD5 with its unpacked source, with the same fail-first
		// or collect-all behaviour as the backup check.
		for (int i = 0; i < copyFilePathList.size(); i++) {
			File destFile = new File(data.dest_directory, copyFilePathList.get(i));
			File srcFile = new File(unzipDirFile, copyFilePathList.get(i));
			try {
				String destmd5 = StringUtil.trimToEmpty(DigestUtil.getDigest("MD5", destFile));
				String srcmd5 = StringUtil.trimToEmpty(DigestUtil.getDigest("MD5", srcFile));
				if (destmd5.equalsIgnoreCase(srcmd5)) {
					checkInfoSB.append(new StringBuilder(getStepPrefix(5)).append("correct ").append(destFile.getPath()).toString()).append(SystemUtil.LINE_SEPARATOR);
				} else {
					String errStr = new StringBuilder(getStepPrefix(5)).append("the md5(").append(destmd5).append(",").append(srcmd5).append(") of the files(").append(destFile.getPath()).append(",").append(srcFile.getPath()).append(") are different!").toString();
					if(!data.show_detail) {
						throw new RuntimeException(errStr);
					}
					checkErrSB.append(errStr).append(SystemUtil.LINE_SEPARATOR);
				}
			} catch (Exception e) {
				String errStr = new StringBuilder(getStepPrefix(5)).append("failed to check the md5 of the files(").append(destFile.getPath()).append(",").append(srcFile.getPath()).append(")!").toString();
				if(!data.show_detail) {
					throw new RuntimeException(errStr);
				}
				checkErrSB.append(errStr).append(SystemUtil.LINE_SEPARATOR);
			}
		}
		if(data.show_detail && checkInfoSB.length() > 0) {
			replaceService.echo(data.taskId, new TaskProgress(checkInfoSB.toString()));
		}
		if(checkErrSB.length() > 0){
			throw new RuntimeException(checkErrSB.toString());
		}
	}

	/**
	 * For a source_file_directory named run_42 this gives dest_directory/replace_run_42; clear()
	 * uses the same path to zip and delete the backup.
	 */
	private File getBackupDirFile(ReplaceData data) {
		File file = new File(data.dest_directory, new StringBuilder("replace_").append(new File(data.source_file_directory).getName()).toString());
		return file;
	}

	// 扫描解压目录，收集需要替换和需要备份的文件相对路径
	private void scanFiles(String binDirPath, String baseDirPath, File rootDirFile, List<String> bakFilePathList, List<String> copyFilePathList) {
		for (File tmpFile : rootDirFile.listFiles()) {
			if (tmpFile.isFile()) {
				String tmpPath = tmpFile.getPath();
				tmpPath = tmpPath.substring(baseDirPath.length() + 1);
				copyFilePathList.add(tmpPath);
				File oldFile = new File(binDirPath, tmpPath);
				if (oldFile.exists()) {
					if(!oldFile.isFile()){
						throw new RuntimeException(new StringBuilder(getStepPrefix(4)).append("the file(").append(tmpFile.getPath()).append(") and directory(").append(oldFile.getPath()).append(") have the same name, please check the file!").toString());
					}
					bakFilePathList.add(tmpPath);
				}
			} else {
				scanFiles(binDirPath, baseDirPath, tmpFile, bakFilePathList, copyFilePathList);
			}
		}
	}
	
	/**
	 * Every directory under the base is tested, and recursion goes on even when the current
	 * directory is skipped. With lib holding only a.jar and b.jar from the package, lib is
	 * chown'd; an extra old.jar leaves lib unchanged.
	 */
	private void changePropsOfDirs(String basePath, File baseDirFile, List<String> copyFilePathList, String owner, String group, String permission) {
		for (File tmpFile : baseDirFile.listFiles()) {
			if (tmpFile.isDirectory()) {
				List<String> pathList = new ArrayList<String>();
				getReplaceFilePathList(basePath, tmpFile, pathList);
				if (copyFilePathList.containsAll(pathList)) {
					changeOwnerAndGroupAndPowerOfFile(tmpFile, owner, group, permission);
				}
				changePropsOfDirs(basePath, tmpFile, copyFilePathList, owner, group, permission);
			}
		}
	}
	
	/**
	 * Collects paths relative to the destination in the same form as scanFiles, so containsAll
	 * compares like with like.
	 */
	private void getReplaceFilePathList(String basePath, File dirFile, List<String> pathList) {
		for (File tmpFile : dirFile.listFiles()) {
			if (tmpFile.isFile()) {
				String tmpPath = tmpFile.getPath();
				tmpPath = tmpPath.substring(basePath.length() + 1);
				pathList.add(tmpPath);
			} else {
				getReplaceFilePathList(basePath, tmpFile, pathList);
			}
		}
	}
	
	/**
	 * Non-recursive form, used for single files and for directories whose own ownership is being
	 * set.
	 */
	private void changeOwnerAndGroupAndPowerOfFile(File file, String owner, String group, String permission) {
		this.changeOwnerAndGroupAndPowerOfFile(file, owner, group, permission, false);
	}
	
	/**
	 * chown runs only when owner and group are both set, and the recursive flag affects only
	 * chown. chmod applies only to regular files with a non-empty permission. A nonzero return
	 * throws under the step 5 prefix.
	 */
	private void changeOwnerAndGroupAndPowerOfFile(File file, String owner, String group, String permission, boolean recursive) {
		if(SystemUtil.isWindows()){
			return;
		}
		if(StringUtil.isNotEmpty(owner) && StringUtil.isNotEmpty(group)) {
			int rc = SystemUtil.chownToFile(file, new String[]{owner,group}, recursive);
			if(rc != 0) {
				throw new RuntimeException(new StringBuilder(getStepPrefix(5)).append("failed to modify the file(").append(file.getPath()).append(")'s owner(").append(owner).append(") and group(").append(group).append(")!").toString());
			}
		}
		if(file.isFile() && StringUtil.isNotEmpty(permission)) {
			int rc = SystemUtil.chmodXXXToFile(file, permission);
			if(rc != 0) {
				throw new RuntimeException(new StringBuilder(getStepPrefix(5)).append("failed to modify the file(").append(file.getPath()).append(")'s permission(").append(permission).append(")!").toString());
			}
		}
	}

	/**
	 * 按需压缩并清除备份目录，删除上传的文件
	 */
	private void clear(IReplaceService replaceService, ReplaceData data) {
		replaceService.echo(data.taskId, getTaskProgressWithStep(7, "start clearing files..."));
		File backupDirFile = this.getBackupDirFile(data);
		// With backup_enable, the backup directory is zipped to dest_directory/replace_<name>.zip;
		// the directory itself is deleted in either case.
		if (data.backup_enable) {
			try {
				File tmpZipFile = new File(data.dest_directory, new StringBuilder(backupDirFile.getName()).append(".zip").toString());
				ZipUtil.zip(backupDirFile.getPath(), tmpZipFile.getPath());
				replaceService.echo(data.taskId, getTaskProgressWithStep(7, new StringBuilder("compressed backup file's directory in: ").append(tmpZipFile.getPath()).toString()));
			} catch (Exception e) {
				throw new RuntimeException(new StringBuilder(getStepPrefix(7)).append("failed to compress the directory(").append(backupDirFile.getPath()).append(")!").toString(), e);
			}
		}
		FileUtil.delete(backupDirFile);
		
		try {
			// Canonical paths must start with REPO_PATH_REPLACE, so an archive or unpack directory
			// from elsewhere is kept; the scripts and file_action.log are not removed here.
			File uploadDirectory = new File(data.source_file_directory);
			File uploadFile = new File(uploadDirectory, data.source_file_name).getCanonicalFile();
			if(uploadFile.getPath().startsWith(Agent.REPO_PATH_REPLACE)) {
				FileUtil.delete(uploadFile);
			}
			File unzipFile = new File(uploadDirectory, FileUtil.getFileNameWithoutExtension(uploadFile.getPath())).getCanonicalFile();
			if(unzipFile.getPath().startsWith(Agent.REPO_PATH_REPLACE)) {
				FileUtil.delete(unzipFile);
			}
		}catch (Exception e) {
			throw new RuntimeException(new StringBuilder(getStepPrefix(7)).append("failed to delete upload file!").toString(), e);
		}
	}
	// -------------------------------------- 接口 --------------------------------------
	
	// -------------------------------------- rpc接口回调 --------------------------------------
	@Override
	public void afterInvoke(RpcContext context, Throwable t) {
		// With trace off, only failed calls are logged as errors; with trace on, every call is
		// logged, and t may be null.
		if (!log.isTraceEnabled()) {
			if (t != null) {
				log.error(context, t);
			}
			return;
		}
		log.trace(context, t);
	}
	
	// -------------------------------------- 其他 --------------------------------------
	/**
	 * 进度条打印索引列表
	 * @param total 文件总数
	 * @param count 显示次数
	 */
	public static List<Integer> getShowProgressIndexList(int total, int count) {
	    List<Integer> indexList = new ArrayList<>();
	    // Fewer than 50 files give one report at the end. Otherwise the step (total + count) /
	    // count keeps the list to at most count entries; total 73 gives 15, 30, 45, 60, 73. Total
	    // 0 gives [0], which no i + 1 matches.
	    if (total < 50) {
	        indexList.add(total);
	        return indexList;
	    }
	    int size = (total + count) / count;
	    for (int i = 1; size * i < total; i++) {
	        indexList.add(size * i);
	    }
	    indexList.add(total);
	    return indexList;
	}
	
	/**
	 * 能否写
	 * 如果文件是文件，并且文件不可写，且是运行当前Agent的用户是文件所属用户，则可以写，可以操作完成后将文件恢复原状
	 */
	private static boolean canWrite(File file, boolean replaceReadOnlyFile){
		// Without the read-only option, or when the file is already writable, the plain answer
		// stands. A directory, an owner lookup that does not return three parts, or an owner other
		// than the agent's user also keeps it. Only a read-only regular file owned by that user
		// counts as writable, which copy() handles with u+w.
		boolean flag = FileUtil.canWrite(file);
		if(!replaceReadOnlyFile){
			return flag;
		}
		if(flag){
			return true;
		}
		if(!file.isFile()){
			return flag;
		}
		
		String[] ownerGroupPower = SystemUtil.getOwnerGroupPowerForLinux(file.getPath());
		if(ownerGroupPower.length != 3){
			return flag;
		}
		if(!StringUtil.equals(ownerGroupPower[0], SystemUtil.getCurrentOSUserName())){
			return flag;
		}
		
		return true;
	}
	
	/**
	 * 文件复制（考虑了只读文件的情况）
	 * 如果目标文件存在且不可写，则先临时加上写权限，复制完成后再去掉写权限
	 */
	private static void copy(File srcFile, File destDirFile, boolean replaceReadOnlyFile) throws IOException{
		// With the option on, only an existing, non-writable target gets the owner write bit for
		// the copy, and the bit is removed again afterwards.
		if(!replaceReadOnlyFile){
			FileUtil.copy(srcFile, destDirFile);
		}else{
			File destFile = new File(destDirFile, srcFile.getName());
			if(destFile.exists()){
				if(destFile.canWrite()){
					FileUtil.copy(srcFile, destDirFile);
				}else{
					SystemUtil.chmodXXXToFile(destFile, "u+w", false);
					FileUtil.copy(srcFile, destDirFile);
					SystemUtil.chmodXXXToFile(destFile, "u-w", false);
				}
			}else{
				FileUtil.copy(srcFile, destDirFile);
			}
		}
	}
	
	/**
	 * 执行shell
	 */
	private int executeShell(IReplaceService replaceService, File shellScript, ReplaceData data, int curStep) throws Exception {
		// The script is written as plain text, so on non-Windows systems it is made executable for
		// everyone before it runs.
		if(!SystemUtil.isWindows() && !shellScript.canExecute()){
			SystemUtil.chmodXXXToFile(shellScript, "ugo+x");
		}
		ExecData execData = new ExecData();
		execData.user = data.user;
		execData.passwd = data.password;
		execData.command = shellScript.getAbsolutePath();
		// stderr is merged into stdout, and each output line is echoed at INFO with the current
		// step's prefix; the exit code is returned for the caller to judge.
		execData.redirectErrorStream = true;
		execData.out = new AsyncInputStreamHandle(){
			@Override
			public void handle(String line) throws Exception {
				replaceService.echo(data.taskId, new TaskProgress(LogLevel.INFO, new StringBuilder(getStepPrefix(curStep)).append(line).toString()));
			}
		};
		
		return ProcessUtil.exec(execData);
	}
	
	private String getScriptFileName(String fileName) {
		// Picks the script type the platform runs: .bat on Windows, .sh elsewhere.
		return new StringBuilder(fileName).append(SystemUtil.isWindows() ? ".bat" : ".sh").toString();
	}
	// -------------------------------------- 其他 --------------------------------------
	
}
