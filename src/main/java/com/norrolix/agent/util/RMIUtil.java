package com.norrolix.agent.util;

public class RMIUtil {
	
	/**
	 * 根据远程ip地址返回在远程注册表中的名字。
	 */
	public static String getRegRmiName(String ip, String registryName){
		if(ip == null || "localhost".equalsIgnoreCase(ip)){
			return registryName;
		}else{
			// For ip a.b.c.d and name Agent this gives a_b_c_dAgent.
			return ip.replace('.', '_') + registryName;
		}
	}
	
	/**
	 * 获取通用agent服务的rmi地址
	 */
	public static String getCommonAgentRmiUrl(String ip, String rmiPort, String agentRmiName){
		if(ip == null || "localhost".equalsIgnoreCase(ip))
			return "rmi://localhost:" +rmiPort + "/" + getRegRmiName(ip, agentRmiName);
		
		String rmiUrl = "rmi://" + ip + ":" +rmiPort + "/" + getRegRmiName(ip, agentRmiName);
		
		return rmiUrl;
	}
	
	/**
	 * Converts the port to text and reuses the String overload.
	 */
	public static String getCommonAgentRmiUrl(String ip, int rmiPort, String agentRmiName){
		return getCommonAgentRmiUrl(ip, String.valueOf(rmiPort), agentRmiName);
	}
}
