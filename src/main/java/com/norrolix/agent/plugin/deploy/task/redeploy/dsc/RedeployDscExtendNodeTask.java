/*
 * Extends a DSC cluster with new nodes through the local CSSM native library. A temporary
 * dmcssm.ini is written with java.io.File, holding the DCR OGUID and one CSS address for each
 * existing server. The library handle and environment are then initialized from that file, and the
 * extend-node call is made. The environment and handle are released both on environment-init
 * failure and in the finally block after the extend call.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dsc;

import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.cssm.CssMonDLL;

import java.io.File;

/**
 * CSSM执行节点扩展
 */
public class RedeployDscExtendNodeTask extends BaseRedeployTask {
	
	private DeployDscMetaData metaData;
	private String cssmIniPath;
	
	public RedeployDscExtendNodeTask(DeployDscMetaData metaData,String cssmIniPath){
		this.metaData=metaData;
		this.cssmIniPath=cssmIniPath;
	}
	
	
	@Override
	public String getTaskName() {
		return "CSSM执行扩展节点命令";
	}

	@Override
	protected boolean doService() throws Throwable {
		step("创建临时文件dmcssm.ini", ()->{
			File file=new File(cssmIniPath);
			// Parent directories are created first so that the write succeeds on a fresh path.
			if(!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			FileUtil.writeText(file, getOldCssmIni());
		});
		
		
		CssMonDLL cssmDll=new CssMonDLL();
		if(!cssmDll.cssm_init_handle()) {
			throw new Exception("dmcssm init handle failed!");
		}
		// A negative code means failure. The environment and handle are released here because the
		// try/finally below covers only the calls made after a successful init.
		int code=cssmDll.cssm_init_env(cssmIniPath, null);
		if(code<0) {
			String errMsg=cssmDll.cssm_get_error_msg_by_code(code).getMsg();
			cssmDll.cssm_deinit_env();
			cssmDll.cssm_free_handle();
			throw new Exception("dmcssm init env failed! "+errMsg);
		}
		
		try {
			taskUpdated("在CSSM中执行extend node命令");
			
			code =cssmDll.cssm_extend_node();
			if(code<0) {
				String errMsg=cssmDll.cssm_get_error_msg_by_code(code).getMsg();
				throw new Exception("dmcssm extend node failed! "+errMsg);
			}
		}finally {
			cssmDll.cssm_deinit_env();
			cssmDll.cssm_free_handle();			
		}
		
		return true;
	}
	
	private String getOldCssmIni() {
		LineBuilder lb=new LineBuilder();
		lb.append(INI.IniParam.CSSM_OGUID.name()).append("= ").appendLine(metaData.getDmDcrCfgIni().getDcrOguid());
		metaData.getExistDmServers().stream().map(dscEp->dscEp.getCss()).forEach(css->{
			lb.append(INI.IniParam.CSSM_CSS_IP.name())
			.append("= ").append(css.getOuterIp()).append(':').appendLine(css.getInstPort());			
		});
		return lb.toString();
	}

}
