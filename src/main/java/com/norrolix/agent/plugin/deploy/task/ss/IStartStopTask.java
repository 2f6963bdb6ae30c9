package com.norrolix.agent.plugin.deploy.task.ss;

import com.norrolix.agent.plugin.deploy.model.ss.StartStopEp;

/**
 * 启停任务：作用于一个实例
 */
public interface IStartStopTask {

	StartStopEp getEp();
}
