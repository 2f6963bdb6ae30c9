/*
 * Restores a database instance from a backup archive on the local machine. doService checks the
 * local file, uploads it into the remote temp backup path, and unpacks a zip or tar.gz into a
 * directory named after the archive. It then runs the rman check, restore, recover and DB_MAGIC
 * update against the instance ini file. Finally it deletes the unpacked directory.
 * destTempBakFilePath is set by doService and read by restoreDb and rollbackService, so both
 * depend on doService having reached the unpack branch. getRestoreDbName and getTempBakPath are
 * protected hooks for the target name and the upload location.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.DeployDmServer;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.service.IServiceAndProcessService;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.io.File;

public class DeployRestoreDbByRmanTask extends BaseDeployEpTask<DeployDmServer> {

    /**
     * srcBakFileZipPath is a local path; destTempBakFilePath is the remote directory the archive
     * is unpacked into.
     */
    protected String srcBakFileZipPath;
    protected String destTempBakFilePath;

    // 是否为影子实例还原
    private boolean shadowRestore = false;

    public DeployRestoreDbByRmanTask(DeployDmServer destEp, String srcBakFileZipPath) {
        super(destEp);
        this.srcBakFileZipPath = srcBakFileZipPath;
    }

    public DeployRestoreDbByRmanTask(DeployDmServer destEp, String srcBakFileZipPath, boolean shadowRestore) {
        this(destEp, srcBakFileZipPath);
        this.shadowRestore = shadowRestore;
    }


    @Override
    public String getTaskName() {
        String taskName = new StringBuilder("还原数据到").append(getRestoreDbName()).toString();
        // With instance "inst1" the name is the fixed prefix plus "inst1", with the shadow suffix
        // only when the flag is set.
        if(shadowRestore) {
            taskName += "(影子还原)";
        }

        return taskName;
    }


    protected String getRestoreDbName() {
        return deployEp.getInstName();
    }

    protected String getTempBakPath() {
        return deployEp.getDataFilePath();
    }
    
    /** 
	 * 上传备份压缩文件(zip或tar.gz)并解压到临时目录，
	 * 然后使用DMRMAN工具进行备份数据的还原，最后删除临时文件。
	 */
    @Override
    protected boolean doService() throws Throwable {
        final File bakfileZipFile = new File(srcBakFileZipPath);
        // Stops before any remote call when the path is empty or the local file does not exist.
        if (StringUtil.isEmpty(srcBakFileZipPath) || !bakfileZipFile.exists()) {
            throw new Exception(new StringBuilder("备份文件").append(srcBakFileZipPath).append("不存在!").toString());
        }

        // 1. 备份文件上传到备份存放目录
        String srcBakfileZipName = srcBakFileZipPath.substring(srcBakFileZipPath.lastIndexOf(SystemUtil.getFileSeparator()) + 1);
        // The name is cut at the local separator but joined with the remote one, e.g. local
        // "C:\bak\full.zip" uploaded to a Linux host becomes tempPath + "/full.zip".
        final String destBakZipPath = getTempBakPath() + mainframe.getFileSeparator() + srcBakfileZipName;
        step(new StringBuilder("上传备份文件到").append(getRestoreDbName()).toString(),
                ()->DMAgentClient.uploadFile(
                        mainframe.getOuterIp(),
                        mainframe.getRmiPort(),
                        getTempBakPath(),
                        bakfileZipFile.getName(),
                        bakfileZipFile, null));
        
        // 2.解压备份压缩文件到 当前同名目录
        if (srcBakfileZipName.endsWith(".zip")) {
            // Example: "full.zip" with temp path "/data" unpacks into "/data/full".
            destTempBakFilePath = getTempBakPath() + mainframe.getFileSeparator() + srcBakfileZipName
                    .substring(0, srcBakfileZipName.indexOf(".zip"));
            step("解压备份文件",
                () -> DMAgentClient.unZip(mainframe.getOuterIp(), mainframe.getRmiPort(),destBakZipPath, destTempBakFilePath, true));

        } else if (srcBakfileZipName.endsWith(".tar.gz")) {
            // Example: "db.tar.gz" with temp path "/data" unpacks into "/data/db".
            destTempBakFilePath = getTempBakPath() + mainframe.getFileSeparator() + srcBakfileZipName
                    .substring(0, srcBakfileZipName.indexOf(".tar.gz"));
            step("解压备份文件",
                () -> DMAgentClient.unTargz(mainframe.getOuterIp(), mainframe.getRmiPort(),destBakZipPath, destTempBakFilePath, true));
        } else {
           // Any other suffix fails here, after the upload step has already run.
           throw new Exception(new StringBuilder("备份文件").append(srcBakFileZipPath)
                .append("不是zip或tar.gz压缩文件!").toString());
        }


        // 3. 在目标数据库默认数据目录下使用dmrman还原文件到数据库中
        step(new StringBuilder(String.valueOf(getRestoreDbName())).append("数据还原").toString(),()->restoreDb());
        
		taskUpdated("还原成功,删除临时文件");
		// A failed cleanup is only logged at debug level, so it does not turn a finished restore
		// into a failure.
		try {
			DMAgentClient.deleteRemoteFile(mainframe.getOuterIp(), mainframe.getRmiPort(),destTempBakFilePath);
		} catch (Exception e) {
			log.debug(new StringBuilder("刪除").append(getRestoreDbName()).append("(").append(mainframe.getOuterIp())
					.append(")备份文件临时失败!").toString());
		}
		return true;
	}
    
    @Override
    protected boolean rollbackService() throws Throwable {	
        	// Uses the endpoint's own outer IP and its mainframe's RMI port to delete the unpacked
        	// directory.
        	String tip=new StringBuilder("刪除")
					.append(getRestoreDbName()).append("(")
        			.append(deployEp.getOuterIp()).append(")备份临时文件").toString();
            //删除解压出的备份临时文件
            deleteRemoteFile(tip,deployEp.getOuterIp(),
            		deployEp.getDeployMainframe().getRmiPort(),
            		destTempBakFilePath, false);
        return true;
    }
    
	
	protected void restoreDb() throws Throwable {
		final String ip = mainframe.getOuterIp();
		final int rmiport = mainframe.getRmiPort();
		final String binPath = deployEp.getBinPath(), dmIniPath = deployEp.getIniPath(),
				bakFilePath = destTempBakFilePath, dmdcrIniPath = null;
		// Shadow mode is on if the constructor flag is set or the endpoint is a DeployRaftEp
		// flagged as shadow.
		final boolean shadow = shadowRestore || ((deployEp instanceof DeployRaftEp) && ((DeployRaftEp) deployEp).isShadow());

		// 还原
		restoreDb(ip, rmiport, binPath, dmIniPath, bakFilePath, dmdcrIniPath, shadow);
	}
	

	protected void restoreDb(final String ip, final int rmiport, final String binPath, final String dmIniPath, final String bakFilePath,
			final String dmdcrIniPath, boolean shadow) throws Exception {
		IServiceAndProcessService service = DMAgentClient.getServiceAndProcessService(ip, rmiport);
		long bakMagic = 0;
		// A failed backup set check is rethrown with the original cause, so restore never runs on
		// a set that failed the check.
		try {
			// 检测备份集
			String check = String.format("CHECK BACKUPSET '%s'", bakFilePath);
			taskUpdated(String.format("检查备份集: %s", check));
			service.execDmRman(binPath, check, dmdcrIniPath);
		} catch (Exception e) {
			throw new Exception("备份集错误!", e);
		}

		// Any failure to fetch or parse BAK_MAGIC leaves bakMagic at 0, which drops the USE
		// BAK_MAGIC clause from both commands below.
		try {
			// 获取magic值
			bakMagic = Long.parseLong((String) DMAgentClient.getBackupInfo(ip, rmiport, binPath, bakFilePath, dmdcrIniPath).get("BAK_MAGIC"));
		} catch (Exception e) {
		}

		// Example: ini "/d/i.ini", shadow on, magic 123 gives "RESTORE DATABASE '/d/i.ini' TO
		// SHADOW OVERWRITE FROM BACKUPSET '/data/full' USE BAK_MAGIC 123"; an empty option just
		// leaves extra spaces.
		String restore = String.format("RESTORE DATABASE '%s' %s OVERWRITE FROM BACKUPSET '%s' %s", dmIniPath, shadow ? "TO SHADOW" : "", bakFilePath, bakMagic > 0 ? "USE BAK_MAGIC "+bakMagic : "");
		taskUpdated(new StringBuilder("使用DMRMAN工具执行命令: ").append(restore).toString());

		service.execDmRman(binPath, restore, dmdcrIniPath);

		String recover = String.format("RECOVER DATABASE '%s' FROM BACKUPSET '%s' %s", dmIniPath, bakFilePath, bakMagic > 0 ? "USE BAK_MAGIC "+bakMagic : "");
		taskUpdated(new StringBuilder("使用DMRMAN工具执行命令: ").append(recover).toString());
		
		// The commands run in order restore, recover, then DB_MAGIC update; an exception from any
		// one skips the rest.
		service.execDmRman(binPath, recover, dmdcrIniPath);

		// 更新DB_MAGIC
		String update = String.format("RECOVER DATABASE '%s' UPDATE DB_MAGIC", dmIniPath);
		taskUpdated(new StringBuilder("使用DMRMAN工具执行命令: ").append(update).toString());

		service.execDmRman(binPath, update, dmdcrIniPath);
	}
    
	
}
