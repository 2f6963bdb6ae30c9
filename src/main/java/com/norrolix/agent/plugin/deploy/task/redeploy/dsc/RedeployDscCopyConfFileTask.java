/*
 * Copies the configuration directory of an existing DSC instance onto the host of a new instance,
 * then rewrites the copied files for the new instance. The constructor binds the task's mainframe
 * to the destination host, so every agent call made through mainframe reaches the new node, while
 * the copy itself starts from the source host. The steps run in a fixed order: copy, rename the
 * instance subdirectory, rewrite dmdcr.ini, patch dm.ini, rewrite dmarch.ini, change ownership.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dsc;

import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 复制配置文件到新ep，修改相关配置文件
 */
public class RedeployDscCopyConfFileTask extends BaseRedeployTask {
	
	private DeployDscEp destEp;
	private DeployDscEp srcEp;
	private DeployMainframe srcMf;
	
	public RedeployDscCopyConfFileTask(DeployDscEp srcEp,DeployDscEp destEp){
		super(destEp.getDeployMainframe());
		this.destEp=destEp;
		this.srcEp=srcEp;
		this.srcMf=srcEp.getDeployMainframe();
	}

	@Override
	public String getTaskName() {
		return new StringBuilder("从").append(srcEp.getInstName()).append("拷贝配置文件到").append(destEp.getInstName()).toString();
	}

	@Override
	protected boolean doService() throws Throwable {
		// Both source paths come from the source ini path. The ancestor two levels up is the whole
		// configuration directory to copy. The ancestor one level up is the instance's own
		// directory, which is later searched for and replaced in dm.ini.
		String srcConfPath=StringUtil.getAncestorPath(
				srcEp.getIniPath4Redeploy(), 2, srcMf.isWin());
		String srcEpConfPath=StringUtil.getAncestorPath(
				srcEp.getIniPath4Redeploy(), 1, srcMf.isWin());
		String destConfPath=destEp.getPath();
		String destEpConfPath=destEp.getDataFilePath();
		
		// The source agent is addressed by its outer IP and pushes the directory to the
		// destination's inner IP, passing the destination's service key.
		step(String.format("拷贝%s(%s)到%s(%s)", srcConfPath,srcMf.getOuterIp(),destConfPath,mainframe.getInnerIp()), ()->{
			DMAgentClient.uploadRemoteDir(srcMf.getOuterIp(), 
					srcMf.getRmiPort(), srcConfPath, mainframe.getInnerIp(), mainframe.getRmiPort(), 
					mainframe.getServiceKey(), destConfPath);
		});
		// After the copy, the instance subdirectory still has the source's name under the
		// destination path. It must be renamed to the destination data path before the ini steps
		// below, which write there.
		step(String.format("重命名%s(%s)为%s", destConfPath+mainframe.getFileSeparator()+srcEp.getEpConfPathName(),mainframe.getOuterIp(),destEpConfPath), ()->{
			DMAgentClient.renameFileName(mainframe.getOuterIp(), mainframe.getRmiPort(),
					destConfPath+mainframe.getFileSeparator()+srcEp.getEpConfPathName(),destEpConfPath);
		});
		// dmdcr.ini is overwritten whole with text built from the destination's own key/value
		// pairs, not patched line by line.
		step("修改dmdcr.ini文件", ()->{
			List<String[]> params=destEp.getDmDcrIni().getKeyValues(destEp,false);
			String content=getIniFileContent(params);
			DMAgentClient.writeText(mainframe.getOuterIp(), mainframe.getRmiPort(), destEp.getDmDcrIniPath(), content);
		});			
		step("修改dm.ini文件", ()->{
			// The instance directory is substituted before its parent directory. The instance path
			// begins with the parent path, so replacing the parent first would turn it into the
			// wrong destination directory.
			DMAgentClient.modifyIniFile(mainframe.getOuterIp(), mainframe.getRmiPort(), destEp.getIniPath(), srcEpConfPath, destEpConfPath);
			DMAgentClient.modifyIniFile(mainframe.getOuterIp(), mainframe.getRmiPort(), destEp.getIniPath(), srcConfPath, destConfPath);
			
			Map<String,String> map=new HashMap<>(2);
			map.put("INSTANCE_NAME", destEp.getInstName());
			map.put("PORT_NUM", String.valueOf(destEp.getInstPort()));
			DMAgentClient.modifyIniFile(mainframe.getOuterIp(), mainframe.getRmiPort(), destEp.getIniPath(), map,false);			
		});
		step("修改dmarch.ini", ()->{
			List<String[]> params=destEp.getDmArchIni().getKeyValues(destEp,true);
			String content=getIniFileContent(params);
			DMAgentClient.writeText(mainframe.getOuterIp(), mainframe.getRmiPort(), destEp.getDmArchIniPath(), content);
		});		
		// Ownership is changed last so that it covers the files written by the preceding steps.
		step("修改配置文件目录所有者", ()->{
			DMAgentClient.chownFileToDMDBA(mainframe.getOuterIp(), mainframe.getRmiPort(), destConfPath);
		});
		
		return true;
	}

}
