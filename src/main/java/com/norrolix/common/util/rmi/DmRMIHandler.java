package com.norrolix.common.util.rmi;

/**
 * 持有RMI连接令牌、可更换令牌的对象
 */
public interface DmRMIHandler {
	void resetRmiToken(String rmiToken);
}
