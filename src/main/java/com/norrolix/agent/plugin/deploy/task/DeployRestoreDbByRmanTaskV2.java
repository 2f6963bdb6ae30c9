/*
 * Restores a database instance with the rman tool from a backup set that is already on the remote
 * host, so nothing is uploaded or unpacked. getBakFilePath resolves that set to the agent upload
 * deploy directory or to a shared folder. It asks the remote agent for the separator, and for the
 * upload directory or os code, on each call. doService runs one step with the check, restore,
 * recover and DB_MAGIC update sequence. Rollback deletes the resolved backup path. Shadow mode is
 * fixed at construction.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.service.IServiceAndProcessService;
import com.norrolix.common.util.StringUtil;

/**
 * 使用DMRMAN工具将agent上传目录或共享文件夹中的备份集还原到目标节点。
 */
public class DeployRestoreDbByRmanTaskV2 extends BaseDeployEpTask<DeployDmServer> {

	/**
	 * srcBakDirName is used only when sharedFolder is empty, and bakFileName only when it is set.
	 */
	private String srcBakDirName;
    private String sharedFolder;
    private String bakFileName;

    // 是否为影子实例还原
    private boolean shadowRestore = false;

    public DeployRestoreDbByRmanTaskV2(DeployDmServer destEp,
			String srcBakDirName, String sharedFolder, String bakFileName, boolean shadowRestore) {
		super(destEp);
		this.srcBakDirName=srcBakDirName;
		this.sharedFolder=sharedFolder;
		this.bakFileName=bakFileName;
        this.shadowRestore = shadowRestore;
	}

    public DeployRestoreDbByRmanTaskV2(DeployDmServer destEp,
			String srcBakDirName, String sharedFolder, String bakFileName) {
		// Shadow mode defaults to the endpoint's shadow flag when it is a DeployRaftEp, otherwise
		// false; restoreDb later reads only this stored flag.
		this(destEp, srcBakDirName, sharedFolder, bakFileName, (destEp instanceof DeployRaftEp) && ((DeployRaftEp) destEp).isShadow());
	}

	@Override
    public String getTaskName() {
        // Example: instance "inst1" without shadow gives the fixed prefix, "inst1" and the
        // full-restore suffix.
        return new StringBuilder("还原数据到").append(getRestoreDbName())
        		.append(shadowRestore ? "(影子还原)" : "(全量还原)")
        		.toString();
    }

    protected String getRestoreDbName() {
        return deployEp.getInstName();
    }
    
    /** 
	 * 使用DMRMAN工具进行备份数据的还原。
	 */
    @Override
    protected boolean doService() throws Throwable {
		step(new StringBuilder(String.valueOf(getRestoreDbName())).append("数据还原").toString(),()->restoreDb());
        return true;
    }
    
    
    @Override
    protected boolean rollbackService() throws Throwable {	
        // The tip is empty, and the path is recomputed through getBakFilePath, so rollback makes
        // fresh remote calls.
        deleteRemoteFile("",  mainframe.getOuterIp(), 
        		mainframe.getRmiPort(), 
        		getBakFilePath(), false);
        return true;
    }
	
	protected void restoreDb() throws Throwable {
		final String outerIp = mainframe.getOuterIp();
		final int rmiport = mainframe.getRmiPort();
		final String binPath = deployEp.getBinPath(), dmIniPath = deployEp.getIniPath(),
				bakFilePath = getBakFilePath(), dmdcrIniPath = null;
		final boolean shadow = shadowRestore;

		// 还原
		restoreDb(outerIp, rmiport, binPath, dmIniPath, bakFilePath, dmdcrIniPath, shadow);
	}
	
	/**
	 * Example: upload dir "/agent/upload" and srcBakDirName "bak1" give "/agent/upload/bak1".
	 * Otherwise the shared folder passes through removeEndSeparatorOfPath with a flag that is true
	 * when the remote os code is 1, then the separator and bakFileName. String.valueOf turns a
	 * null upload dir into "null".
	 */
	protected final String getBakFilePath() throws Exception {
		final String outerIp = mainframe.getOuterIp();
		final int rmiport = mainframe.getRmiPort();
		final String sep=DMAgentClient.getFileSeparator(outerIp, rmiport);
		return StringUtil.isEmpty(sharedFolder)
				// 读取agent上传部署目录
				? new StringBuilder(
						String.valueOf(DMAgentClient.getUploadDeployDir(outerIp, rmiport)))
				.append(sep)
				.append(srcBakDirName)
				.toString()
				// 读取共享文件夹
				: new StringBuilder(
						String.valueOf(StringUtil.removeEndSeparatorOfPath(sharedFolder,
								DMAgentClient.getOS(outerIp, rmiport) == 1)))
				.append(sep)
				.append(bakFileName)
				.toString();
	}

	/**
	 * Runs the same four rman commands in the same order; being final, subclasses cannot change
	 * the sequence.
	 */
	protected final void restoreDb(final String ip, final int rmiport, final String binPath, final String dmIniPath,
			final String bakFilePath,
			final String dmdcrIniPath, boolean shadow) throws Exception {
		IServiceAndProcessService service = DMAgentClient.getServiceAndProcessService(ip, rmiport);
		long bakMagic = 0;
		try {
			// 检测备份集
			String check = String.format("CHECK BACKUPSET '%s'", bakFilePath);
			taskUpdated(String.format("检查备份集: %s", check));
			service.execDmRman(binPath, check, dmdcrIniPath);
		} catch (Exception e) {
			throw new Exception("备份集错误!", e);
		}

		// If BAK_MAGIC cannot be read or parsed, bakMagic stays 0 and the magic clause is left
		// out.
		try {
			// 获取magic值
			bakMagic = Long.parseLong((String) DMAgentClient.getBackupInfo(ip, rmiport, binPath, bakFilePath, dmdcrIniPath).get("BAK_MAGIC"));
		} catch (Exception e) {
		}

		// Example: ini "/d/i.ini", no shadow, magic 0 gives "RESTORE DATABASE '/d/i.ini'
		// OVERWRITE FROM BACKUPSET '/agent/upload/bak1' " with the empty options as spaces.
		String restore = String.format("RESTORE DATABASE '%s' %s OVERWRITE FROM BACKUPSET '%s' %s", dmIniPath, shadow ? "TO SHADOW" : "", bakFilePath, bakMagic > 0 ? "USE BAK_MAGIC "+bakMagic : "");
		taskUpdated(new StringBuilder("使用DMRMAN工具执行命令: ").append(restore).toString());

		service.execDmRman(binPath, restore, dmdcrIniPath);

		String recover = String.format("RECOVER DATABASE '%s' FROM BACKUPSET '%s' %s", dmIniPath, bakFilePath, bakMagic > 0 ? "USE BAK_MAGIC "+bakMagic : "");
		taskUpdated(new StringBuilder("使用DMRMAN工具执行命令: ").append(recover).toString());
		
		service.execDmRman(binPath, recover, dmdcrIniPath);

		// 更新DB_MAGIC
		String update = String.format("RECOVER DATABASE '%s' UPDATE DB_MAGIC", dmIniPath);
		taskUpdated(new StringBuilder("使用DMRMAN工具执行命令: ").append(update).toString());

		// The DB_MAGIC update runs last and only if restore and recover both returned without
		// throwing.
		service.execDmRman(binPath, update, dmdcrIniPath);
	}
	
}
