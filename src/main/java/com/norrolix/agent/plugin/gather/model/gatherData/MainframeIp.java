package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;
import java.util.List;

/**
 * 主机的一个ip地址。type: 0内网，1外网，-1未指定
 */
public class MainframeIp implements Serializable {

	private static final long serialVersionUID = -5322373418962283517L;

	private String name;

	private int type = -1;

	public MainframeIp() {
	}

	public MainframeIp(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Whether ipList holds an entry named ip. A null list holds nothing.
	 */
	public static boolean contain(String ip, List<MainframeIp> ipList) {
		if (ipList == null) {
			return false;
		}
		for (MainframeIp mfIp : ipList) {
			if (mfIp.getName() != null && mfIp.getName().equals(ip)) {
				return true;
			}
		}
		return false;
	}
}
