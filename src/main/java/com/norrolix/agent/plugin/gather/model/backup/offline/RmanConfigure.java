package com.norrolix.agent.plugin.gather.model.backup.offline;

import java.io.Serializable;

/**
 * 脱机读取备份集的配置
 */
public class RmanConfigure implements Serializable {

	private static final long serialVersionUID = -3019533462468532160L;

	/** AP服务端口 */
	private int apPort;
	/** 是否通过AP服务访问备份集 */
	private int use_ap;

	public void setApPort(int apPort) {
		this.apPort = apPort;
	}

	public void setUse_ap(int use_ap) {
		this.use_ap = use_ap;
	}
}
