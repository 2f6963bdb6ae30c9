package com.norrolix.agent.plugin.batch.sql;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.batch.model.ExecuteMessage;
import com.norrolix.agent.plugin.service.model.LogInfo;
import com.norrolix.agent.plugin.service.model.ShellLog;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.RunStatus;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.console.ConsoleUtil;
import com.norrolix.common.util.task.TaskExecutor;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 按id/dependency_id顺序执行sql_item_configs中各项的SQL, 结果输出到控制台或以消息400/401回显到sql_url
 */
public class SqlPlugin extends AbstractPlugin {

	private AgentConfig.SqlItemConfig[] configs;

	public SqlPlugin() {
		super(AbstractPlugin.Type.SQL);
	}

	@Override
	protected void doStart() throws Exception {
		if (!StringUtil.isEmpty((String) Agent.config.sql_id.value)) {
			String value = (String) Agent.config.sql_url.value;
			if (StringUtil.isEmpty(value)) {
				echo(new TaskProgress(LogLevel.ERROR, "The sql_url in agent.ini can't be empty!"));
				exit(null);
				return;
			}
			if (!(value.startsWith("rpc://") || value.startsWith("rmi://") || value.startsWith("http://"))) {
				echo(new TaskProgress(LogLevel.ERROR, "The sql_url format of agent.ini is incorrect!"));
				exit(null);
				return;
			}
		}
		configs = (AgentConfig.SqlItemConfig[]) Agent.config.sql_item_configs.value;
		if (configs == null || configs.length == 0) {
			echo(new TaskProgress(LogLevel.WARN, "no sql detected"));
			exit(null);
			return;
		}
		for (AgentConfig.SqlItemConfig sql : configs) {
			if (StringUtil.isEmpty((String) sql.url.value)) {
				echo(new TaskProgress(LogLevel.ERROR, "The url of sql " + sql.id.value + " can't be empty!"));
				exit(null);
				return;
			}
			if (StringUtil.isEmpty((String) sql.sqls_file.value) && (sql.sqls.value == null || ((List<String>) sql.sqls.value).size() == 0)) {
				echo(new TaskProgress(LogLevel.WARN, "The sqls_file and sqls of sql " + sql.id.value + " can't be empty at the same time!"));
				exit(null);
				return;
			}
			if (!StringUtil.isEmpty((String) sql.sqls_file.value) && !new File((String) sql.sqls_file.value).exists()) {
				echo(new TaskProgress(LogLevel.WARN, "The sqls_file of sql " + sql.id.value + " does not exist!"));
				exit(null);
				return;
			}
		}
		resetId(configs);
		SqlTask[] tasks = new SqlTask[configs.length];
		for (int i = 0; i < tasks.length; i++) {
			tasks[i] = new SqlTask(this, configs[i]);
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

	private void start(SqlTask[] tasks) {
		if (StringUtil.isNotEmpty((String) Agent.config.sql_url.value)) {
			ExecuteMessage executeMessage = new ExecuteMessage();
			executeMessage.setId(Long.valueOf((String) Agent.config.sql_id.value));
			executeMessage.setStart(true);
			http((String) Agent.config.sql_url.value, new ReqMsg(Msg.TYPE_SQL_EXECUTE_STATUS, executeMessage), RespMsg.class);
		}
	}

	private void exit(SqlTask[] tasks) {
		if (StringUtil.isNotEmpty((String) Agent.config.sql_url.value)) {
			ExecuteMessage executeMessage = new ExecuteMessage();
			executeMessage.setId(Long.valueOf((String) Agent.config.sql_id.value));
			executeMessage.setFinished(true);
			if (tasks != null) {
				Map<RunStatus, Integer> statusMap = taskStatus(tasks);
				executeMessage.setSuccessful(statusMap.get(RunStatus.FAIL) + statusMap.get(RunStatus.CANCEL) + statusMap.get(RunStatus.TIMEOUT) == 0);
			} else {
				executeMessage.setSuccessful(false);
			}
			http((String) Agent.config.sql_url.value, new ReqMsg(Msg.TYPE_SQL_EXECUTE_STATUS, executeMessage), RespMsg.class);
		}
	}

	public void echo(TaskProgress progress) {
		echo(null, progress);
	}

	public void echo(SqlTask task, TaskProgress progress) {
		StringBuilder sb = new StringBuilder(512);
		sb.append(DateUtil.getDateTime() + " - ");
		sb.append(progress.level);
		if (task != null) {
			sb.append(" - [" + task.sql.id.value + "] - ");
			sb.append((String) task.sql.url.value);
		}
		sb.append(SystemUtil.LINE_SEPARATOR);
		sb.append(progress.info);
		sb.append(SystemUtil.LINE_SEPARATOR);
		if (StringUtil.isNotEmpty((String) Agent.config.sql_id.value)) {
			ShellLog sqlLog = new ShellLog();
			sqlLog.setId((String) Agent.config.sql_id.value);
			sqlLog.setPrefix(task != null ? task.sql.id.value + "" : "-1");
			LogInfo logInfo = new LogInfo();
			logInfo.setLogLevel(progress.level);
			logInfo.setContent(sb.toString());
			sqlLog.getSendList().add(logInfo);
			http((String) Agent.config.sql_url.value, new ReqMsg(Msg.TYPE_SQL_LOG, sqlLog), RespMsg.class);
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
}
