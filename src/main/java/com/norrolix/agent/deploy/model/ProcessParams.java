/*
 * Groups the launch settings for a program: binary path, startup parameters, service name and
 * postfix, an executable type code and an exit flag. getStartupParamValue looks up a parameter by
 * its display key.
 */
package com.norrolix.agent.deploy.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProcessParams implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String binPath;
	private List<ProcessStartupParam> startupParamList = new ArrayList<ProcessStartupParam>();
	
	private String serviceName;
	private String serviceNamePostfix;
	private int exeType;
	private boolean needExit;
	public String getBinPath() {
		return binPath;
	}
	public void setBinPath(String binPath) {
		this.binPath = binPath;
	}
	public int getExeType() {
		return exeType;
	}
	public void setExeType(int exeType) {
		this.exeType = exeType;
	}
	 
	public String getServiceNamePostfix() {
		return serviceNamePostfix;
	}
	public void setServiceNamePostfix(String serviceNamePostfix) {
		this.serviceNamePostfix = serviceNamePostfix;
	}
	public boolean isNeedExit() {
		return needExit;
	}
	public void setNeedExit(boolean needExit) {
		this.needExit = needExit;
	}
	public List<ProcessStartupParam> getStartupParamList() {
		return startupParamList;
	}
	public void setStartupParamList(List<ProcessStartupParam> startupParamList) {
		this.startupParamList = startupParamList;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	/**
	 * Returns the value of the first parameter whose showKey equals the argument, ignoring case,
	 * or "" if none matches. Every parameter checked must have a non-null showKey, or the loop
	 * throws. The value found may itself be null.
	 */
	public String getStartupParamValue(String showKey){
		for(ProcessStartupParam startupParam : startupParamList){
			if(startupParam.getShowKey().equalsIgnoreCase(showKey))
				return startupParam.getValue();
		}
		return "";
	}
	
	
}
