package com.norrolix.agent.plugin.batch.sql;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.batch.BatchPlugin;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.common.util.task.TaskProgress;

/**
 * 按id/dependency_id顺序执行sql_item_configs中各项的SQL, 结果输出到控制台或以消息400/401回显到sql_url
 */
public class SqlPlugin extends BatchPlugin<AgentConfig.SqlItemConfig, SqlTask> {

	public SqlPlugin() {
		super(AbstractPlugin.Type.SQL, "sql", Agent.config.sql_id, Agent.config.sql_url, Agent.config.sql_item_configs,
				Msg.TYPE_SQL_EXECUTE_STATUS, Msg.TYPE_SQL_LOG, null);
	}

	@Override
	protected TaskProgress check(AgentConfig.SqlItemConfig sql) {
		return checkLocal(sql, sql.url, sql.sqls_file, sql.sqls);
	}

	@Override
	protected SqlTask newTask(AgentConfig.SqlItemConfig sql) {
		return new SqlTask(this, sql);
	}

	@Override
	protected String target(AgentConfig.SqlItemConfig sql) {
		return sql.url.value;
	}
}
