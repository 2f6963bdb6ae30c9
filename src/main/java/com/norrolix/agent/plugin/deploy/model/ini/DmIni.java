/*
 * Builds the key parameter list of a DM instance ini from a deployment endpoint. On the first call
 * it fills the inherited modify-value map with overrides chosen by endpoint type. It then emits
 * the instance name and port, plus flags for which companion ini files (archive, MAL, timer, MPP)
 * apply to that endpoint type. The node list is always null, because this ini has no per-node
 * sections.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.ini.INI.IniParam;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DmIni extends BaseIni {
	
	private static final long serialVersionUID = 8075276444032822758L;

	public DmIni() {
		super(INI.IniType.DM);
	}

	@Override
	protected List<String[]> getKeyParamList(BaseDeployEp ep) {
		
		// The map is filled only when it is still null, so the endpoint type seen on the first
		// call decides its contents for every later call. Every branch except DB sets
		// ALTER_MODE_STATUS to "0"; the DB branch leaves the new map empty.
		if (modifyIniValueMap == null) {
			modifyIniValueMap = new HashMap<>();
			if (ep.isEpType(BaseDeployEp.EpType.SP)) {
				modifyIniValueMap.put(IniParam.ALTER_MODE_STATUS.name(), "0");
			} else if (ep.isEpType(BaseDeployEp.EpType.MP) || ep.isEpType(BaseDeployEp.EpType.BP)) {
				modifyIniValueMap.put(IniParam.ALTER_MODE_STATUS.name(), "0");
			} else if (ep.isEpType(BaseDeployEp.EpType.MCOPY)) {
				modifyIniValueMap.put(IniParam.ALTER_MODE_STATUS.name(), "0");
			} else if (ep.isEpType(BaseDeployEp.EpType.DB)) {
				
			} else {
				modifyIniValueMap.put(IniParam.ALTER_MODE_STATUS.name(), "0");
				
				// 数仓集群模式要配置成允许脱机表空间
				if (ep.getMetaData().isDw()) {
					modifyIniValueMap.put(IniParam.ENABLE_OFFLINE_TS.name(), "2");
				}
			}
		}
		
		List<String[]> dmIniValues = new ArrayList<String[]>();
		
		// A virtual DSC endpoint stands for several servers, so names and ports are joined with
		// "/" in the order of getAddDmServerList. For example, instances DSC0 on 5236 and DSC1 on
		// 5237 give "DSC0/DSC1" and "5236/5237".
		if (ep instanceof DeployDscVirtualEp) {
			DeployDscVirtualEp dscVEp = (DeployDscVirtualEp)ep;
			List<DeployDscEp> dscEpList = dscVEp.getAddDmServerList();
			
			dmIniValues.add(IniParam.getKVC(IniParam.INSTANCE_NAME, 
					CStringUtil.join(dscEpList.stream().map(dscEp->dscEp.getInstName()).toArray(), "/")));
			dmIniValues.add(IniParam.getKVC(IniParam.PORT_NUM, CStringUtil.join(dscEpList.stream().map(dscEp->dscEp.getInstPort()).toArray(), "/")));
		} else {
			dmIniValues.add(IniParam.getKVC(IniParam.INSTANCE_NAME, ep.getInstName()));
			dmIniValues.add(IniParam.getKVC(IniParam.PORT_NUM, ep.getInstPort()));
		}

		// SP endpoints get no companion-ini flags at all. MP, BP and MCOPY always turn archiving
		// on, and DB follows the metadata arch setting. Every other type also turns MAL on and may
		// add timer and MPP flags.
		if (!ep.isEpType(BaseDeployEp.EpType.SP)) {
			if (ep.isEpType(BaseDeployEp.EpType.MP) || ep.isEpType(BaseDeployEp.EpType.BP)) {
				dmIniValues.add(IniParam.getKVC(IniParam.ARCH_INI, "1"));
			} else if (ep.isEpType(BaseDeployEp.EpType.MCOPY)) {
				dmIniValues.add(IniParam.getKVC(IniParam.ARCH_INI, "1"));
			} else if (ep.isEpType(BaseDeployEp.EpType.DB)) {
				dmIniValues.add(IniParam.getKVC(IniParam.ARCH_INI, ep.getMetaData().isConfigArch() ? "1" : "0"));
			} else {
				dmIniValues.add(IniParam.getKVC(IniParam.MAL_INI, "1"));

				dmIniValues.add(IniParam.getKVC(IniParam.ARCH_INI, ep.getMetaData().isConfigArch() ? "1" : "0"));
				
				// Precondition: any endpoint reaching this branch must be a DeployEp, or the cast
				// throws ClassCastException.
				if (((DeployEp)ep).hasTimerIni())
					dmIniValues.add(IniParam.getKVC(IniParam.TIMER_INI, "1"));

				// A single-node MPP setup forces MPP_INI to "1" regardless of isMpp; otherwise
				// isMpp alone picks "1" or "0".
				if (ep.getMetaData().isSingleMpp())
					dmIniValues.add(IniParam.getKVC(IniParam.MPP_INI, "1"));
				else
					dmIniValues.add(IniParam.getKVC(IniParam.MPP_INI, ep.getMetaData().isMpp() ? "1" : "0"));
			}
		}

		return dmIniValues;
	}

	@Override
	protected List<String[]> getNodeParamList(BaseDeployEp ep) {
		// Returning null rather than an empty list means callers get no node sections for this ini
		// type.
		return null;
	}
}
