/*
 * Updates the DCR disk on the endpoint's host for newly added DSC nodes, working in three stages
 * through the agent. First, a dmasmcmd script exports the current DCR configuration into
 * dmdcr_cfg.ini. Next, that file is rewritten with the new endpoint count, the sequence-number
 * array and sections for the added servers. Finally, a second script extends the DCR disk or disks
 * from the rewritten file. Both script files are created before either command runs, and mirror
 * mode switches the commands from dcrdisk to dcrvdisk.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dsc;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniGrp;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniGrp.DcrGrpType;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.agent.plugin.service.IFileService;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 更新ASM DCR磁盘
 */
public class RedeployDscUpdateDcrDiskTask extends BaseRedeployTask {
	
	private DeployDscEp deployEp;
	private DeployDscMetaData metaData;
	
	public RedeployDscUpdateDcrDiskTask(DeployDscEp ep,DeployDscMetaData metaData){
		super(ep.getDeployMainframe());
		this.deployEp=ep;
		this.metaData=metaData;
	}

	@Override
	public String getTaskName() {
		return "更新ASM DCR磁盘";
	}

	@Override
	protected boolean doService() throws Throwable {
		DeployMainframe mf=deployEp.getDeployMainframe();
		String export=deployEp.getPath()+mf.getFileSeparator()+"asm_export.txt";
		String extend=deployEp.getPath()+mf.getFileSeparator()+"asm_extend.txt";
		String dcrCfgPath=deployEp.getPath()+mf.getFileSeparator()+"dmdcr_cfg.ini";
		// In mirror mode every disk of the system disk group is a DCR target; otherwise the single
		// DCR path from dmdcr.ini is the only target.
		List<String> dmDcrPaths=new ArrayList<>(3);
		if(metaData.isMirror()) {
			metaData.getSysDiskGroup().getDisks().forEach(disk->dmDcrPaths.add(disk.getDiskPath()));
		}else {
			dmDcrPaths.add(deployEp.getDmDcrIni().getDmDcrPath());
		}
		
		// The export reads from the first path only. With three mirrored disks, the configuration
		// comes from the first one, and an empty list makes get(0) throw, which is wrapped in the
		// error below.
		try {
			LineBuilder lb=new LineBuilder(StringUtil.LINE_SEPARATOR);
			lb.appendLine("#asm script file");
			lb.append(metaData.isMirror()?"export dcrvdisk '":"export dcrdisk '");
			lb.append(dmDcrPaths.get(0)).append("' to '").append(dcrCfgPath).append("'");
			DMAgentClient.createFileAndChown(mf.getOuterIp(), mf.getRmiPort(), export, lb.toString(), null);
		}catch(Exception e) {
			throw new Exception(deployEp.getFullName()+"创建asm_export.txt文件失败!",e);
		}
		
		try {
			LineBuilder lb=new LineBuilder(StringUtil.LINE_SEPARATOR);
			// The header has no line end of its own; each command starts a new line. With two
			// disks the script is the header followed by two extend lines, with no trailing line
			// break.
			lb.append("#asm script file");
			for(String dmDcrPath:dmDcrPaths) {
				lb.appendLine();
				lb.append(metaData.isMirror()?"extend dcrvdisk '":"extend dcrdisk '");
				lb.append(dmDcrPath).append("' from '").append(dcrCfgPath).append("'");

			}			
			DMAgentClient.createFileAndChown(mf.getOuterIp(), mf.getRmiPort(), extend, lb.toString(), null);
		}catch(Exception e) {
			throw new Exception(deployEp.getFullName()+"创建asm_extend.txt文件失败!", e);
		}
		
		// The export must run before updateDmDcrCfgIni, which reads the file that this command
		// produces.
		step(deployEp.getFullName()+"使用DMASM文件系统初始化工具导出dmdcr_cfg.ini", ()->{
			List<String> commandList = new ArrayList<String>();
			String dmasmcmd = deployEp.getDmAsmcmdPath();
			commandList.add(dmasmcmd);
			commandList.add("ret_flag=1");
			commandList.add("script_file=" + export);
			log.info(deployEp.getFullName() + ":" + "DMASM文件系统初始化工具执行命令:" + StringUtil.join(commandList.toArray(new String[commandList.size()]), " "));
			DMAgentClient.execCommand(mf.getOuterIp(), mf.getRmiPort(),deployEp.getBinPath(),
					commandList.toArray(new String[0]));
		});
		// This call sits outside any step, so its failure propagates directly out of doService.
		updateDmDcrCfgIni(deployEp,dcrCfgPath);
		
		step(deployEp.getFullName()+"使用DMASM文件系统初始化工具导入dmdcr_cfg.ini", ()->{
			List<String> commandList = new ArrayList<String>();
			String dmasmcmd = deployEp.getDmAsmcmdPath();
			commandList.add(dmasmcmd);
			commandList.add("ret_flag=1");
			commandList.add("script_file=" + extend);
			log.info(deployEp.getFullName() + ":" + "DMASM文件系统初始化工具执行命令:" + StringUtil.join(commandList.toArray(new String[commandList.size()]), " "));
			DMAgentClient.execCommand(mf.getOuterIp(), mf.getRmiPort(),deployEp.getBinPath(),
					commandList.toArray(new String[commandList.size()]));
		});
		return true;
	}
	
	
	/**
	 * Reads the exported dmdcr_cfg.ini from the remote host and keeps every line trimmed. The
	 * endpoint count and array lines are replaced wherever they occur. Each group's name is
	 * remembered by its type, and sections for the added servers are appended at the end. For
	 * example, existing sequence numbers 1 and 0 plus a new 2 give "DCR_GRP_N_EP = 3" and
	 * "DCR_GRP_EP_ARR = {0,1,2}". The count adds exactly one endpoint, the one passed in, to the
	 * existing DSC endpoints.
	 */
	private void updateDmDcrCfgIni(DeployEp addEp,String dcrCfgPath) throws Exception {
		List<DeployDscEp> existDscEps=metaData.getExistEps(false).stream()
				.filter(ep->ep.isEpType(BaseDeployEp.EpType.DSC)).map(ep->(DeployDscEp)ep).collect(Collectors.toList());
		
		int dcrGrpNEp = existDscEps.size()+1;
		
		List<Integer> epArr=existDscEps.stream().map(ep->ep.getEpSeqNo()).collect(Collectors.toList());
		epArr.add(((DeployDscEp)addEp).getEpSeqNo());
		epArr.sort((i1,i2)->Integer.compare(i1, i2));		
		String dcrGrpEpArr="{"+StringUtil.join(epArr.toArray(), ",")+"}";			

		String grpType=null;
		String[] grpNames=new String[3];
		DeployMainframe mf = addEp.getDeployMainframe();
		IFileService fileService = DMAgentClient.getFileService(mf.getOuterIp(), mf.getRmiPort());
		String text = fileService.readText(dcrCfgPath);
		BufferedReader reader = new BufferedReader(new StringReader(text));
		String line = null;
		List<String> lines = new ArrayList<>(128);
		while ((line = reader.readLine()) != null) {
			line = StringUtil.trimToEmpty(line);
			if(line.startsWith("DCR_GRP_N_EP")) {
				lines.add("DCR_GRP_N_EP = "+ dcrGrpNEp);
			}else if(line.startsWith("DCR_GRP_EP_ARR")) {
				lines.add("DCR_GRP_EP_ARR = "+dcrGrpEpArr);
			}else if(line.startsWith("DCR_GRP_TYPE")){
				int i=line.indexOf('=');
				if(i>-1) {
					grpType=StringUtil.trimToEmpty(line.substring(i + 1));
				}
				lines.add(line);
			}else if(line.startsWith("DCR_GRP_NAME")){
				int i=line.indexOf('=');
				if(i>-1) {
					String grpName=StringUtil.trimToEmpty(line.substring(i+1));
					// grpNames holds the CSS group name at index 0, ASM at 1 and DB at 2; names of
					// any other type are dropped.
					if(DcrGrpType.CSS.name().equals(grpType)) {						
						grpNames[0]=grpName;
					}else if(DcrGrpType.ASM.name().equals(grpType)) {
						grpNames[1]=grpName;
					}else if(DcrGrpType.DB.name().equals(grpType)) {
						grpNames[2]=grpName;
					}
				}
				lines.add(line);
			}else{
				lines.add(line);
			}
		}
		
		// Only endpoints whose id matches an added server get a section. Each section is headed by
		// the group name taken from the file. CSS sections carry host and port, ASM sections add
		// the shared-memory settings and load path, and DB sections carry the sequence number.
		for(DmDcrCfgIniGrp group:metaData.getDmDcrCfgIni().getGroups()) {
			for(DmDcrCfgIniEp ep:group.getEps()) {
				if(MiscUtil.noneMatch(metaData.getAddDmServers(), dscEp->ep.getEpId()==dscEp.getId())) continue;
				if(group.isDcrGrpType(DcrGrpType.CSS)) {
					lines.add("["+grpNames[0]+"]");
					lines.add("DCR_EP_NAME = "+ep.getDcrEpName());
					lines.add("DCR_EP_HOST = "+ep.getDcrEpHost());
					lines.add("DCR_EP_PORT = "+ep.getDcrEpPort());
				}else if(group.isDcrGrpType(DcrGrpType.ASM)) {
					lines.add("["+grpNames[1]+"]");
					lines.add("DCR_EP_NAME = "+ep.getDcrEpName());
					lines.add("DCR_EP_SHM_KEY = "+ep.getDcrEpShmKey());
					lines.add("DCR_EP_SHM_SIZE = "+ep.getDcrEpShmSize());					
					lines.add("DCR_EP_HOST = "+ep.getDcrEpHost());
					lines.add("DCR_EP_PORT = "+ep.getDcrEpPort());
					lines.add("DCR_EP_ASM_LOAD_PATH = "+ep.getDcrEpAsmLoadPath());
				}else if(group.isDcrGrpType(DcrGrpType.DB)) {
					lines.add("["+grpNames[2]+"]");
					lines.add("DCR_EP_NAME = "+ep.getDcrEpName());
					lines.add("DCR_EP_SEQNO = "+ep.getDcrEpSeqno());
					lines.add("DCR_EP_PORT = "+ep.getDcrEpPort());									
				}
			}
		}
		
		// The joined text uses the host's line separator and overwrites the exported file that the
		// extend script reads next.
		String content = StringUtil.join(lines.toArray(), mf.getLineSeparator());
		DMAgentClient.writeText(mf.getOuterIp(), mf.getRmiPort(),dcrCfgPath, content);		
	}
}
