/*
 * Puts an error into the task list: doService rethrows the stored throwable, so the error shows
 * when the task runs, and rollback does nothing.
 */
package com.norrolix.agent.plugin.deploy.task;

public class ErrorTask extends BaseDeployTask {
	
	private Throwable e;

	public ErrorTask(Throwable e) {
		this.e = e;
	}

	@Override
	public String getTaskName() {
		return "部署发生错误";
	}

	@Override
	protected boolean doService() throws Throwable {
		throw e;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		return true;
	}
}
