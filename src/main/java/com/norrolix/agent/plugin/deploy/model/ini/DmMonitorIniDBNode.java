package com.norrolix.agent.plugin.deploy.model.ini;

import java.util.ArrayList;
import java.util.List;

/**
 * dmmonitor.ini中一个数据守护组的节点：组的OGUID和组内每个守护进程的地址
 */
public class DmMonitorIniDBNode extends BaseIniNode {

	private static final long serialVersionUID = -2841317506693385274L;

	private int monInstOguid;

	private List<String> monDwIps = new ArrayList<String>();

	@Override
	protected List<String[]> getKeyParamList() {
		// One MON_DW_IP line per daemon, in list order.
		List<String[]> list = new ArrayList<String[]>();
		list.add(INI.IniParam.getKVC(INI.IniParam.MON_INST_OGUID, getMonInstOguid()));
		for (String monDwIp : getMonDwIps()) {
			list.add(INI.IniParam.getKVC(INI.IniParam.MON_DW_IP, monDwIp));
		}
		return list;
	}

	public int getMonInstOguid() {
		return monInstOguid;
	}

	public void setMonInstOguid(int monInstOguid) {
		this.monInstOguid = monInstOguid;
	}

	public List<String> getMonDwIps() {
		return monDwIps;
	}
}
