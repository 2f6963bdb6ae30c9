package com.norrolix.common.osservice.dm.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.norrolix.common.util.Pair;

/**
 * 通过脚本启停数据库进程时的选项：
 * scriptPostfix为脚本名（服务名前缀之后）的后缀；backgroundRun为true时在后台启动，脚本返回即可；
 * 否则在前台运行直至进程退出（needExit表示进程做完工作后自行退出），以退出码判断成败；
 * deleteScript为true时用完删除脚本；scriptRunParams为传给脚本的 name=value 选项（如stop_kill_signal=9）。
 */
public class DmProcessScriptProps implements Serializable {
	private static final long serialVersionUID = 1L;

	private String scriptPostfix = "";
	private boolean backgroundRun;
	private boolean deleteScript;
	private boolean needExit;
	private List<Pair<String, String>> scriptRunParams = new ArrayList<Pair<String, String>>();

	public String getScriptPostfix() {
		return scriptPostfix;
	}

	public void setScriptPostfix(String scriptPostfix) {
		this.scriptPostfix = scriptPostfix;
	}

	public boolean isBackgroundRun() {
		return backgroundRun;
	}

	public void setBackgroundRun(boolean backgroundRun) {
		this.backgroundRun = backgroundRun;
	}

	public boolean isDeleteScript() {
		return deleteScript;
	}

	public void setDeleteScript(boolean deleteScript) {
		this.deleteScript = deleteScript;
	}

	public boolean isNeedExit() {
		return needExit;
	}

	public void setNeedExit(boolean needExit) {
		this.needExit = needExit;
	}

	public List<Pair<String, String>> getScriptRunParams() {
		return scriptRunParams;
	}

	public void setScriptRunParams(List<Pair<String, String>> scriptRunParams) {
		this.scriptRunParams = scriptRunParams;
	}
}
