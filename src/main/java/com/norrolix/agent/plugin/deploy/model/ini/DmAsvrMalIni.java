/*
 * Builds the MAL parameters for the DMASVRMAL INI type on top of DmMalIni's settings and node
 * list. The key list always begins with the global MAL settings. The temp-path output depends on
 * the endpoint: with none, every node that has a temp path is listed; with one, the DSC metadata's
 * ASM group is used to find the single node for that endpoint. Node output turns each MAL node
 * into a numbered instance section.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.List;

public class DmAsvrMalIni extends DmMalIni {
	private static final long serialVersionUID = 4515111735260734149L;
	/**
	 * Read only when getKeyParamList gets a non-null endpoint. The no-argument constructor leaves
	 * it null, so it must be set before that call.
	 */
	private DeployDscMetaData dscMetaData;

	public DmAsvrMalIni(){
		super(INI.IniType.DMASVRMAL);
	}

	public DmAsvrMalIni(DeployDscMetaData dscMetaData){
		super(INI.IniType.DMASVRMAL);
		this.dscMetaData = dscMetaData;
	}

	public DeployDscMetaData getDscMetaData() {
		return dscMetaData;
	}

	public void setDscMetaData(DeployDscMetaData dscMetaData) {
		this.dscMetaData = dscMetaData;
	}

	@Override
	protected List<String[]> getKeyParamList(BaseDeployEp ep) {
		List<String[]> paramList = new ArrayList<>();
		paramList.add(INI.IniParam.getKVC(INI.IniParam.MAL_CHECK_INTERVAL, getMalCheckInterval()));
		paramList.add(INI.IniParam.getKVC(INI.IniParam.MAL_CONN_FAIL_INTERVAL, getMalConnFailInterval()));
		paramList.add(INI.IniParam.getKVC(INI.IniParam.MAL_LOGIN_TIMEOUT, getMalLoginTimeout()));
		paramList.add(INI.IniParam.getKVC(INI.IniParam.MAL_BUF_SIZE, getMalBufSize()));
		paramList.add(INI.IniParam.getKVC(INI.IniParam.MAL_SYS_BUF_SIZE, getMalSysBufSize()));
		paramList.add(INI.IniParam.getKVC(INI.IniParam.MAL_VPOOL_SIZE, getMalVpoolSize()));
		paramList.add(INI.IniParam.getKVC(INI.IniParam.MAL_COMPRESS_LEVEL, getMalCompressLevel()));

		// With no endpoint, temp paths are listed for all instances rather than one.
		if(ep == null){
			getMalNodeList().stream().filter(malNode -> CStringUtil.isNotEmpty(malNode.getMalTempPath()))
					.forEach(malIniNode -> {
						// The instance name is appended to the key, for example
						// MAL_TEMP_PATH(ASM0), so several nodes' paths stay distinct in one list.
						paramList.add(new String[]{INI.IniParam.MAL_TEMP_PATH+"("+malIniNode.getMalInstName()+")", malIniNode.getMalTempPath(), "临时文件目录"});
					});
		}else{
			List<DmDcrCfgIniGrp> groups = this.dscMetaData.getDmDcrCfgIni().getGroups();
			// Only endpoints in ASM groups are searched, and the first one whose id equals
			// ep.getId() is used.
			DmDcrCfgIniEp dcrEp = groups.stream()
					.filter(group -> group.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.ASM))
					.flatMap(group -> group.getEps().stream()).filter(tmpDcrEp -> tmpDcrEp.getEpId() == ep.getId()).findFirst().orElse(null);
			if(dcrEp != null){
				// The MAL node is linked to the DCR endpoint by instance name; a match with an
				// empty temp path is ignored.
				DmMalIniNode node = CMiscUtil.findFirstObj(this.getMalNodeList(), malIniNode -> CStringUtil.equals(malIniNode.getMalInstName(), dcrEp.getDcrEpName()) && CStringUtil.isNotEmpty(malIniNode.getMalTempPath()));
				// If either lookup finds nothing, no temp-path entry is written for this endpoint.
				if(node != null){
					paramList.add(INI.IniParam.getKVC(INI.IniParam.MAL_TEMP_PATH, node.getMalTempPath()));
				}
			}
		}
		return paramList;
	}

	@Override
	protected List<String[]> getNodeParamList(BaseDeployEp ep) {
		List<String[]> paramList = new ArrayList<>();

		// Numbering starts at 1, so three nodes produce sections [MAL_INST1], [MAL_INST2] and
		// [MAL_INST3], in list order. The ep argument is not used.
		int i = 1;
		for(DmMalIniNode malIniNode : this.malNodeList){
			// A one-element array marks a section header rather than a key/value entry.
			paramList.add(new String[]{"[MAL_INST"+i+"]"});
			paramList.add(INI.IniParam.getKVC(INI.IniParam.MAL_INST_NAME, malIniNode.getMalInstName()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.MAL_HOST, malIniNode.getMalHost()));
			paramList.add(INI.IniParam.getKVC(INI.IniParam.MAL_PORT, malIniNode.getMalPort()));
			i++;
		}

		return paramList;
	}

}
