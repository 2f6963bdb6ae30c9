/*
 * Base for deploy tasks that act on one endpoint of type E, adding that endpoint's display name to
 * log lines, step failure messages and the full task name; without an endpoint each falls back to
 * the mainframe or the parent.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;

public abstract class BaseDeployEpTask<E extends BaseDeployEp> extends BaseDeployTask {

	protected E deployEp;

	public BaseDeployEpTask() {

	}

	/**
	 * ep must not be null, since its mainframe is read before it is stored.
	 */
	protected BaseDeployEpTask(E ep) {
		super(ep.getDeployMainframe());
		this.deployEp = ep;
	}

	@Override
	protected void logInfo(String msg) {
		if (deployEp != null)
			this.log.info(getDisplayMsg(this.deployEp) + ":" + msg);
		else
			super.logInfo(msg);
	}

	private String getDisplayMsg(E ep) {
		String msg = "";
		if (ep != null)
			msg = getTaskName() + "-" + ep.getDisplayName(true, true, true, true);
		return msg;
	}

	/**
	 * Reports the tip first, then rewraps any failure with the most specific context: endpoint,
	 * mainframe, or tip alone.
	 */
	@Override
	protected void step(String tip, StepFunction function) throws Throwable {
		taskUpdated(tip);
		try {
			function.exec();
		} catch (Throwable e) {
			if (deployEp != null)
				throwDeployException(this.deployEp, tip, e);
			else if (mainframe != null)
				throwDeployException(this.mainframe, tip, e);
			else
				throwDeployException(tip, e);
		}
	}

	/**
	 * The cause is kept and the tip gets a failure suffix.
	 */
	protected void throwDeployException(E ep, String msg, Throwable e) throws Throwable {
		throw new Throwable(getDisplayMsg(ep) + ":" + msg + "失败!", e);
	}

	/**
	 * Uses other display-name flags than log lines; with only a mainframe it names the host by
	 * outer IP.
	 */
	@Override
	public String getFullTaskName() {
		if (deployEp != null)
			return getTaskName() + "--" + deployEp.getDisplayName(false, true, true, false);
		else if (mainframe != null)
			return getTaskName() + "--" + "主机" + mainframe.getOuterIp();
		else
			return getTaskName();
	}

}
