package com.norrolix.agent.plugin.deploy.task.modify;

import com.norrolix.agent.plugin.deploy.model.modify.IniModifyEpIni;

/**
 * 修改ini任务：联机(SQL)或脱机(文件)修改一个实例的一个ini
 */
public interface IIniModifyTask {

	IniModifyEpIni getIni();

	boolean isOnline();
}
