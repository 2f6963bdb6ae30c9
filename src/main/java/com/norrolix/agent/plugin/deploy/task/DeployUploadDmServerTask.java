/*
 * Places DM server executables in each target bin directory on one host. In upload mode it uploads
 * and unzips the zip into a temporary "_unzip" directory, adds dm.key and the ssl directory,
 * copies everything into each empty target, and then deletes the temporary directory. In copy mode
 * it copies from the host's existing bin path. Targets come from addEpBinPath, or the server path
 * when none were added, and any non-empty target is skipped. addEpBinPath and addEpDeployPath must
 * be called before doService and rollbackService for their paths to count.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.common.task.TaskStatus;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeployUploadDmServerTask extends BaseDeployTask {
	private boolean uploadBin;
	private boolean redeploy;
	private String dmServerFileZipPath;
	private String dmkeyFilePath;
	private String sslDir;
	private String srcBinPath;
	private Set<String> epDeployPaths = new HashSet<>();
	private Set<String> epBinPaths = new HashSet<>();

	public DeployUploadDmServerTask(DeployMainframe mainframe, boolean redeploy,String dmServerFileZipPath,String dmkeyFilePath,String sslDir) {
		super(mainframe);
		this.setTaskLevel(0);
		this.dmServerFileZipPath = dmServerFileZipPath;
		this.dmkeyFilePath = dmkeyFilePath;
		this.sslDir = sslDir;
		this.redeploy = redeploy;
		this.uploadBin = true;
		// For a server path /opt/dm/bin, the unzip source is /opt/dm/bin_unzip.
		this.srcBinPath = mainframe.getServerPath() + "_unzip";
	}
	
	public DeployUploadDmServerTask(DeployMainframe mainframe, boolean redeploy) {
		super(mainframe);
		this.setTaskLevel(0);
		this.redeploy = redeploy;
		this.uploadBin = false;
		this.srcBinPath = mainframe.getExistBinPath();
	}
	
	@Override
	public String getTaskName() {
		return "上传服务器文件到主机"
				+ mainframe.getOuterIp();
	}
	
	@Override
	protected boolean doService() throws Throwable {
		// When the host uses its existing bin path without copying, nothing is uploaded or copied.
		if(mainframe.isExistBinPathNoCopy()) {
			return true;
		}
		String mfIp = mainframe.getOuterIp();
		int mfPort = mainframe.getRmiPort();
		String mfDeployPath = mainframe.getDeployPath();
		String mfBinPath = mainframe.getServerPath();
		List<String> needBinPathList = getNeedBinPathList(mfIp,mfPort,mfBinPath);
		if(MiscUtil.isEmpty(needBinPathList)) {
			// The new warning is appended on a new line after any WARNING already stored on the
			// task.
			String orgMsg = StringUtil.toString(getData("WARNING"));
			String message = (orgMsg == null ? "" : (orgMsg + "\n")) + "各个实例执行码目录已存在执行码,取消上传和拷贝!";
			this.setData("WARNING", message);
			taskUpdated(message);
			return true;
		}
		if(uploadBin) {
			upload(mfIp,mfPort,mfDeployPath,needBinPathList);
		}else {
			copy(mfIp,mfPort,needBinPathList);
		}
		return true;
	}

	public void addEpDeployPath(String epDeployPath) {
		this.epDeployPaths.add(epDeployPath);
	}
	
	public void addEpBinPath(String epBinPath) {
		this.epBinPaths.add(epBinPath);
	}
	
	public Set<String> getEpBinPaths() {
		return epBinPaths;
	}
	
	@Override
	protected boolean rollbackService() throws Throwable {
		String mfIp = mainframe.getOuterIp();
		int mfPort = mainframe.getRmiPort();
		if(uploadBin)
			deleteRemoteFile("删除服务器文件", mfIp, mfPort, srcBinPath, false);
		
		if(!redeploy)
			deleteRemoteFile("删除部署内容", mfIp, mfPort, this.mainframe.getDeployPath(), false);
		
		for(String deployPath : this.epDeployPaths)
			deleteRemoteFile("", mfIp, mfPort, deployPath, false);
		return true;
	}
	
	private List<String> getNeedBinPathList(String ip, int port, String binPath) throws Exception {
		List<String> needBinPathList = new ArrayList<>();
		// With no endpoint bin paths registered, the host server path is the only candidate.
		if (MiscUtil.isEmpty(epBinPaths)) {
			if (!DMAgentClient.isEmptyDir(ip, port, binPath))
				taskUpdated(String.format("%s不为空!", binPath));
			else
				needBinPathList.add(binPath);
		} else {
			for (String epBinPath : epBinPaths) {
				if (!DMAgentClient.isEmptyDir(ip, port, epBinPath))
					taskUpdated(String.format("%s不为空!", epBinPath));
				else
					needBinPathList.add(epBinPath);
			}
		}
		return needBinPathList;
	}

	private void upload(String ip, int port, String deployPath, List<String> needBinPathList) throws Throwable {
		// Leftovers from an earlier run are removed before the directory is created again.
		deleteRemoteFile("清理临时解压目录", ip, port, srcBinPath, false);
		step("创建临时解压目录" + srcBinPath, () -> DMAgentClient.createDirAndChown(ip, port, srcBinPath));
		File serverFile = new File(dmServerFileZipPath);
		step("上传执行码压缩包文件"
			,() -> DMAgentClient.uploadFile(ip,port,deployPath
								,serverFile.getName(),serverFile,new DMAgentClient.UploadFileListener(){
			@Override
			public void refreshUploadPercent(long uploaded, long total) {
				// For example, 512 of 1024 bytes gives 50; values above 100 are shown as 100.
				int percent = (int)(uploaded*100/total);
				taskUpdated((percent <= 100? percent:100) + "%");
			}
		}));
		// A cancel during upload skips the unzip and copy; the temporary directory is left for
		// rollback to delete.
		if(this.getTaskStatus() == TaskStatus.CANCELED){
			return;
		}
		// The zip is uploaded into the deploy path, so its remote name is that path plus the local
		// file name.
		String remoteServerFilePath = deployPath + mainframe.getFileSeparator() + serverFile.getName();
		step("解压执行码器压缩包", () -> DMAgentClient.unZip(ip, port, remoteServerFilePath, srcBinPath, true));
		// dm.key and the ssl directory are each uploaded only when a path is set and exists
		// locally; otherwise they are skipped without a message.
		if(StringUtil.isNotEmpty(dmkeyFilePath)) {
			File dmkeyFile = new File(dmkeyFilePath);
			if(dmkeyFile.exists()) {
				step("上传dm.key", () -> DMAgentClient.uploadFile(ip, port, srcBinPath, "dm.key", dmkeyFile, null));
			}
		}
		if(StringUtil.isNotEmpty(sslDir)) {
			File sslFile = new File(sslDir);
			if(sslFile.exists()) {
				step("上传ssl文件", () -> {
					MiscUtil.execute(() -> DMAgentClient.uploadDirectory(ip, port
						,srcBinPath + mainframe.getFileSeparator() + "ssl", sslFile, null));
				});
			}
		}
		
		copy(ip, port, needBinPathList);
		deleteRemoteFile("拷贝结束,删除解压到主机工作目录的执行码文件", ip, port, srcBinPath, true);
	}
	
	private  void copy(String ip, int port, List<String> needBinPathList) throws Throwable {
		for (String epBinPath : needBinPathList) {
			// Each target is created before the copy step, so the copy has a destination.
			DMAgentClient.createDirAndChown(ip, port, epBinPath);
			step("拷贝执行码文件到" + epBinPath, () -> {
					// Only the top-level entries of the source directory are listed, and each one
					// is copied into the target.
					List<String> filesInUnzipBinPath = DMAgentClient.listDir(ip, port, srcBinPath);
					for (String fileInUnzipBinPath : filesInUnzipBinPath)
						DMAgentClient.copyFile(ip, port, srcBinPath + mainframe.getFileSeparator() + fileInUnzipBinPath, epBinPath);
				});
			MiscUtil.execute(() -> {
				// Creates pids inside the bin directory and log beside it.
				DMAgentClient.createDirAndChown(ip, port, epBinPath + "/pids");
				DMAgentClient.createDirAndChown(ip, port, epBinPath + "/../log");
			});
			// Permissions are changed only on hosts that are not Windows.
			if (!mainframe.isWin()) {
				step("修改执行码权限", () -> DMAgentClient.changeBinPathPower(ip, port, epBinPath));
			}
		}
	}
}
