/*
 * Describes one process command: its pid, executable path, pwdPath, full command line and
 * arguments held as string arrays. It is a plain serializable bean with no logic.
 */
package com.norrolix.agent.deploy.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProcessCmd implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String pid;
	private String exePath;
	private String pwdPath;
	/**
	 * Starts empty. The getter returns this list itself, not a copy.
	 */
	private List<String[]> argList = new ArrayList<String[]>();
	private String cmdLine;
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getExePath() {
		return exePath;
	}
	public void setExePath(String exePath) {
		this.exePath = exePath;
	}
	public List<String[]> getArgList() {
		return argList;
	}
	public void setArgList(List<String[]> argList) {
		this.argList = argList;
	}
	public String getPwdPath() {
		return pwdPath;
	}
	public void setPwdPath(String pwdPath) {
		this.pwdPath = pwdPath;
	}
	public String getCmdLine() {
		return cmdLine;
	}
	public void setCmdLine(String cmdLine) {
		this.cmdLine = cmdLine;
	}

}
