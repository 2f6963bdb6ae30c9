package com.norrolix.agent.plugin.batch;

import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.batch.model.ExecuteMessage;
import com.norrolix.agent.plugin.service.ServicePlugin;
import com.norrolix.agent.plugin.service.model.LogInfo;
import com.norrolix.agent.plugin.service.model.ShellLog;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.IdGenerator;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.RunStatus;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.config.Config.Item;
import com.norrolix.common.util.console.ConsoleUtil;
import com.norrolix.common.util.task.Task;
import com.norrolix.common.util.task.TaskExecutor;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 批量插件的共同流程：检查回显地址与各项配置，重排id，建任务并检查循环依赖，按id/dependency_id顺序执行，汇总结果。
 * 配置了批次id时，开始/结束状态以消息statusType、进度以消息logType回显到批次url，否则输出到控制台。
 * 子类给出各项的检查、任务的创建和进度行中任务的执行目标，任务继承BatchTask。
 */
public abstract class BatchPlugin<C extends AgentConfig.DependentConfig, T extends BatchPlugin.BatchTask<C>> extends AbstractPlugin {

	/**
	 * 提示信息中对一项的称呼，如 sql、log
	 */
	private final String name;

	private final Item<String> idItem;

	private final Item<String> urlItem;

	private final Item<C[]> configsItem;

	private final int statusType;

	private final int logType;

	/**
	 * 由远端Agent执行的任务：任务id -> 任务，远端经本地echo服务找到它；为null时任务在本地执行，不起echo服务
	 */
	private final Map<String, T> remoteTasks;

	public int servicePort;

	/**
	 * 批次执行id：批次id，未配置时生成
	 */
	public String batchExecuteId;

	protected BatchPlugin(Type type, String name, Item<String> idItem, Item<String> urlItem, Item<C[]> configsItem,
			int statusType, int logType, Map<String, T> remoteTasks) {
		super(type);
		this.name = name;
		this.idItem = idItem;
		this.urlItem = urlItem;
		this.configsItem = configsItem;
		this.statusType = statusType;
		this.logType = logType;
		this.remoteTasks = remoteTasks;
	}

	/**
	 * 检查一项配置，返回要回显的问题，无问题时返回null
	 */
	protected abstract TaskProgress check(C config);

	protected abstract T newTask(C config);

	/**
	 * 进度行中任务的执行目标，如数据库url、远端Agent的url
	 */
	protected abstract String target(C config);

	@Override
	protected void doStart() throws Exception {
		if (!StringUtil.isEmpty(idItem.value)) {
			String value = urlItem.value;
			if (StringUtil.isEmpty(value)) {
				echo(new TaskProgress(LogLevel.ERROR, "The " + urlItem.name + " in agent.ini can't be empty!"));
				exit(null);
				return;
			}
			if (!isServiceUrl(value)) {
				echo(new TaskProgress(LogLevel.ERROR, "The " + urlItem.name + " format of agent.ini is incorrect!"));
				exit(null);
				return;
			}
		}
		C[] configs = configsItem.value;
		if (configs == null || configs.length == 0) {
			echo(new TaskProgress(LogLevel.WARN, "no " + name + " detected"));
			exit(null);
			return;
		}
		for (C config : configs) {
			TaskProgress error = check(config);
			if (error != null) {
				echo(error);
				exit(null);
				return;
			}
		}
		if (remoteTasks != null) {
			batchExecuteId = StringUtil.isEmpty(idItem.value) ? IdGenerator.generateStrId() : idItem.value;
			servicePort = ServicePlugin.startService();
			echo(new TaskProgress("start progress echo service on " + servicePort));
		}
		resetId(configs);
		Task[] tasks = new Task[configs.length];
		for (int i = 0; i < tasks.length; i++) {
			T task = newTask(configs[i]);
			tasks[i] = task;
			if (remoteTasks != null) {
				remoteTasks.put(String.valueOf(configs[i].id.value), task);
			}
		}
		if (!resetAndCheckDependency(tasks, configs)) {
			echo(new TaskProgress(LogLevel.ERROR, "detect cycle dependency"));
			exit(null);
			return;
		}
		long start = System.currentTimeMillis();
		try {
			start(tasks);
			new TaskExecutor(tasks).start();
		} catch (Exception e) {
			echo(new TaskProgress(LogLevel.ERROR, e.getMessage()));
		}
		TaskProgress summary = taskSummary(tasks, false);
		summary.info = String.format("execute over, escapes: %dms, %s.", System.currentTimeMillis() - start, summary.info);
		echo(summary);
		exit(tasks);
	}

	/**
	 * 本地执行的一项：required不能为空，file与list不能同时为空，file须存在
	 */
	protected TaskProgress checkLocal(C config, Item<String> required, Item<String> file, Item<List<String>> list) {
		String of = " of " + name + " " + config.id.value;
		if (StringUtil.isEmpty(required.value)) {
			return new TaskProgress(LogLevel.ERROR, "The " + required.name + of + " can't be empty!");
		}
		if (StringUtil.isEmpty(file.value) && (list.value == null || list.value.size() == 0)) {
			return new TaskProgress(LogLevel.WARN, "The " + file.name + " and " + list.name + of + " can't be empty at the same time!");
		}
		if (!StringUtil.isEmpty(file.value) && !new File(file.value).exists()) {
			return new TaskProgress(LogLevel.WARN, "The " + file.name + of + " does not exist!");
		}
		return null;
	}

	/**
	 * 由远端Agent执行的一项：agentServiceUrl须为rpc/rmi/http地址，required不能为空
	 */
	protected TaskProgress checkRemote(C config, Item<String> agentServiceUrl, Item<String> required) {
		String of = " of " + name + " " + config.id.value;
		String value = agentServiceUrl.value;
		if (StringUtil.isEmpty(value)) {
			return new TaskProgress(LogLevel.ERROR, "The " + agentServiceUrl.name + of + " can't be empty!");
		}
		if (!isServiceUrl(value)) {
			return new TaskProgress(LogLevel.ERROR, "The " + agentServiceUrl.name + " format" + of + " is incorrect!");
		}
		if (StringUtil.isEmpty(required.value)) {
			return new TaskProgress(LogLevel.WARN, "The " + required.name + of + " can't be empty!");
		}
		return null;
	}

	private static boolean isServiceUrl(String value) {
		return value.startsWith("rpc://") || value.startsWith("rmi://") || value.startsWith("http://");
	}

	public static TaskProgress getTaskProgressWithStep(int curStep, int stepCount, String info) {
		return new TaskProgress(getStepPrefix(curStep, stepCount) + info);
	}

	public static String getStepPrefix(int curStep, int stepCount) {
		return "(" + curStep + "/" + stepCount + ") ";
	}

	private void start(Task[] tasks) {
		if (StringUtil.isNotEmpty(urlItem.value) && StringUtil.isNotEmpty(idItem.value)) {
			ExecuteMessage executeMessage = new ExecuteMessage();
			executeMessage.setId(Long.valueOf(idItem.value));
			executeMessage.setStart(true);
			http(urlItem.value, new ReqMsg(statusType, executeMessage), RespMsg.class);
		}
	}

	private void exit(Task[] tasks) {
		if (StringUtil.isNotEmpty(urlItem.value) && StringUtil.isNotEmpty(idItem.value)) {
			ExecuteMessage executeMessage = new ExecuteMessage();
			executeMessage.setId(Long.valueOf(idItem.value));
			executeMessage.setFinished(true);
			if (tasks != null) {
				Map<RunStatus, Integer> statusMap = taskStatus(tasks);
				executeMessage.setSuccessful(statusMap.get(RunStatus.FAIL) + statusMap.get(RunStatus.CANCEL) + statusMap.get(RunStatus.TIMEOUT) == 0);
			} else {
				executeMessage.setSuccessful(false);
			}
			http(urlItem.value, new ReqMsg(statusType, executeMessage), RespMsg.class);
		}
	}

	public void echo(TaskProgress progress) {
		echo(null, progress);
	}

	public void echo(BatchTask<C> task, TaskProgress progress) {
		StringBuilder sb = new StringBuilder(512);
		sb.append(DateUtil.getDateTime() + " - ");
		sb.append(progress.level);
		if (task != null) {
			sb.append(" - [" + task.config.id.value + "] - ");
			sb.append(target(task.config));
		}
		sb.append(SystemUtil.LINE_SEPARATOR);
		sb.append(progress.info);
		sb.append(SystemUtil.LINE_SEPARATOR);
		if (StringUtil.isNotEmpty(idItem.value)) {
			ShellLog shellLog = new ShellLog();
			shellLog.setId(idItem.value);
			shellLog.setPrefix(task != null ? task.config.id.value + "" : "-1");
			LogInfo logInfo = new LogInfo();
			logInfo.setLogLevel(progress.level);
			logInfo.setContent(sb.toString());
			shellLog.getSendList().add(logInfo);
			http(urlItem.value, new ReqMsg(logType, shellLog), RespMsg.class);
		} else {
			if (progress.level == LogLevel.WARN) {
				ConsoleUtil.printlnYellow(sb.toString());
			} else if (progress.level == LogLevel.ERROR) {
				ConsoleUtil.printlnRed(sb.toString());
			} else {
				ConsoleUtil.println(sb.toString());
			}
		}
	}

	/**
	 * 执行一项配置的任务：进度经插件回显，异常与取消以ERROR回显
	 */
	public abstract static class BatchTask<C extends AgentConfig.DependentConfig> extends Task {

		public BatchPlugin<C, ?> plugin;
		public C config;

		protected BatchTask(BatchPlugin<C, ?> plugin, C config) {
			super(new Task[0]);
			this.plugin = plugin;
			this.config = config;
		}

		public Task exception(Exception e) {
			super.exception(e);
			progress(new TaskProgress(LogLevel.ERROR, e.getMessage()));
			return this;
		}

		public Task progress(TaskProgress progress) {
			plugin.echo(this, progress);
			return this;
		}

		public Task cancel() {
			super.cancel();
			progress(new TaskProgress(LogLevel.ERROR, "the " + plugin.name + " has been canceled."));
			return this;
		}
	}
}
