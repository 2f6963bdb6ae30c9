/*
 * Holds, for one cluster named by racName, the task objects that set up a data-sharing cluster:
 * ASM init, disk group creation, dminit initialisation, RMAN backup and restore, config file
 * copies, ini configuration and the final server start. It runs nothing itself, so the order in
 * which the tasks execute is decided by whoever reads them. The three list fields start empty and
 * have getters but no setters, so callers fill them through the returned lists.
 */
package com.norrolix.agent.plugin.deploy.task.dsc;

import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.task.DeployDmIniConfigTask;
import com.norrolix.agent.plugin.deploy.task.DeployRestoreDbByRmanTask;
import com.norrolix.agent.plugin.deploy.task.DeploySubIniConifgTask;
import com.norrolix.agent.plugin.deploy.task.dw.DeployBackupRacByRmanTask;
import com.norrolix.agent.plugin.deploy.task.dw.DeployPreparedDscDataForBackupTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing an instance also serializes every task it holds, so each stored task type must
 * itself be serializable for that to succeed.
 */
public class DeployDscTasks implements Serializable {

	private String racName;
	// 创建asm实例
	private DeployDscAsmInitTask racAsmInitTask;
	private DeployCreateDiskGroupTask racCreateDiskGroupTask;
	private DeployInitRacDbTask racInitRacDbTask;
	/**
	 * Defaults to 0 rather than null, so it reads as a number before any setter call.
	 */
	private Integer racDataPrepareEpCount = 0;
	private DeployBackupRacByRmanTask racBackupDbTask;
	private DeployRestoreDbByRmanTask racRestoreDbTask;
	/**
	 * The getter hands out this list itself, so tasks a caller adds are stored in this object.
	 */
	private List<DeployCopyConfFileTask> copyConfFileTasks = new ArrayList<>();
	private DeployPreparedDscDataForBackupTask preparedRacDataForBackupTask;
	private List<DeployDmIniConfigTask> dmIniConfigTasks = new ArrayList<>();
	private List<DeploySubIniConifgTask> archIniConfigTasks = new ArrayList<>();
	/**
	 * A single task covers every instance, unlike the per-instance lists above.
	 */
	private DeployDscStartDmServerTask startDmServerTask;
	private DeployDscEp initRacDbEp;

	public String getRacName() {
		return racName;
	}

	public void setRacName(String racName) {
		this.racName = racName;
	}

	public DeployDscAsmInitTask getRacAsmInitTask() {
		return racAsmInitTask;
	}

	public void setRacAsmInitTask(DeployDscAsmInitTask racAsmInitTask) {
		this.racAsmInitTask = racAsmInitTask;
	}

	public DeployCreateDiskGroupTask getRacCreateDiskGroupTask() {
		return racCreateDiskGroupTask;
	}

	public void setRacCreateDiskGroupTask(DeployCreateDiskGroupTask racCreateDiskGroupTask) {
		this.racCreateDiskGroupTask = racCreateDiskGroupTask;
	}

	public DeployInitRacDbTask getRacInitRacDbTask() {
		return racInitRacDbTask;
	}

	public void setRacInitRacDbTask(DeployInitRacDbTask racInitRacDbTask) {
		this.racInitRacDbTask = racInitRacDbTask;
	}

	public Integer getRacDataPrepareEpCount() {
		return racDataPrepareEpCount;
	}

	public void setRacDataPrepareEpCount(Integer racDataPrepareEpCount) {
		this.racDataPrepareEpCount = racDataPrepareEpCount;
	}

	public DeployBackupRacByRmanTask getRacBackupDbTask() {
		return racBackupDbTask;
	}

	public void setRacBackupDbTask(DeployBackupRacByRmanTask racBackupDbTask) {
		this.racBackupDbTask = racBackupDbTask;
	}

	public DeployRestoreDbByRmanTask getRacRestoreDbTask() {
		return racRestoreDbTask;
	}

	public void setRacRestoreDbTask(DeployRestoreDbByRmanTask racRestoreDbTask) {
		this.racRestoreDbTask = racRestoreDbTask;
	}

	public List<DeployCopyConfFileTask> getCopyConfFileTasks() {
		return copyConfFileTasks;
	}

	public DeployPreparedDscDataForBackupTask getPreparedRacDataForBackupTask() {
		return preparedRacDataForBackupTask;
	}

	public void setPreparedRacDataForBackupTask(DeployPreparedDscDataForBackupTask preparedRacDataForBackupTask) {
		this.preparedRacDataForBackupTask = preparedRacDataForBackupTask;
	}

	public List<DeployDmIniConfigTask> getDmIniConfigTasks() {
		return dmIniConfigTasks;
	}

	public List<DeploySubIniConifgTask> getArchIniConfigTasks() {
		return archIniConfigTasks;
	}

	public DeployDscEp getInitRacDbEp() {
		return initRacDbEp;
	}

	public void setInitRacDbEp(DeployDscEp initRacDbEp) {
		this.initRacDbEp = initRacDbEp;
	}

	public DeployDscStartDmServerTask getStartDmServerTask() {
		return startDmServerTask;
	}

	public void setStartDmServerTask(DeployDscStartDmServerTask startDmServerTask) {
		this.startDmServerTask = startDmServerTask;
	}
	
}
