/*
 * Runs SQL review rules against one statement at a time and reports the results through the
 * plugin. setSql stores the text and parses it into sqlInfo. check() then skips statements that
 * failed to parse, counting them as failures. It also skips text this executor has already
 * reviewed, and otherwise runs each RuleContext in ruleContextMap in the map's iteration order.
 * Rule objects are created by reflection from each context's id and cached in ruleMap, and each
 * context receives the current sql and connection before its rule runs.
 */
package com.norrolix.agent.plugin.sqlverify;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.common.util.LogLevel;
import com.norrolix.sdk.sqlverify.IRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.jdbc.util.StringUtil;

import java.sql.Connection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import plsql.ParseUtil;
import plsql.SQLInfo;

/**
 * SQL自动审核，执行器
 */
public class SqlVerifyExecutor {

    private Map<String, RuleContext> ruleContextMap = new LinkedHashMap<>(128);
    private final Map<String, IRule> ruleMap = new LinkedHashMap<>(128);
    private Connection connection;
    private String sql;
    private SQLInfo sqlInfo;
    private SqlVerifyPlugin plugin;
    private final Set<String> sqlSet = new HashSet<>();

    public SqlVerifyExecutor(SqlVerifyPlugin plugin){
        this.plugin = plugin;
    }

    /**
     * 规则校验
     */
    public SqlVerifyExecutor check() {
        // No statement has been set, so nothing is reviewed or counted.
        if (sqlInfo == null) {
            return this;
        }

        if (sqlInfo.isError()) {
            plugin.echo("错误SQL,不执行审核!", LogLevel.WARN);
            plugin.failCount++;
            plugin.echoStatus(false);
            return this;
        }

        // Duplicates are matched by exact string equality, and sqlSet is never cleared here, so
        // each text is reviewed at most once per executor. A repeated statement, or one whose
        // rules threw, still counts toward succCount.
        if (!sqlSet.contains(sql)) {
            for (Map.Entry<String, RuleContext> entry : ruleContextMap.entrySet()) {
                try {
                    // An exception from one rule is echoed, and the loop moves on to the next
                    // context.
                    this.check(entry.getValue());
                } catch (Exception e) {
                    plugin.echo(e.getMessage(), LogLevel.ERROR);
                }
            }
        } else {
            plugin.echo("重复SQL,不执行审核!", LogLevel.WARN);
        }
        sqlSet.add(sql);
        plugin.succCount++;
        plugin.echoStatus(false);
        return this;
    }

    private SqlVerifyExecutor check(RuleContext ruleContext) throws Exception {
        if (ruleContext == null) {
            return this;
        }
        ruleContext.setSql(sql);
        ruleContext.setConnection(connection);

        // Reset so that a suggestion left from the previous statement is not echoed again; a
        // result is echoed only if the suggestion is non-empty after verify.
        ruleContext.setSuggestion("");

        IRule rule = null;
        if (this.ruleMap.containsKey(ruleContext.getId())) {
            rule = this.ruleMap.get(ruleContext.getId());
        } else {
            // The id is used as a fully qualified class name. A missing class, or one without an
            // accessible no-arg constructor, throws to the caller, which echoes it, and nothing is
            // cached for that id.
            rule = (IRule) Class.forName(ruleContext.getId()).newInstance();
            this.ruleMap.put(ruleContext.getId(), rule);
        }
        if (rule == null) {
            plugin.echo(new StringBuilder("规则[").append(ruleContext.getId()).append("]解析失败,请确认该规则是否存在!").toString(), LogLevel.WARN);
            return this;
        }

        // BaseRule subclasses also receive the already parsed sqlInfo through their own verify
        // overload; other IRule implementations get only the context.
        if (rule instanceof BaseRule) {
            ((BaseRule) rule).verify(ruleContext, sqlInfo);
            if (!StringUtil.isEmpty(ruleContext.getSuggestion())) {
                plugin.echo(rule, ruleContext);
            }
        } else {
            rule.verify(ruleContext);
            if (!StringUtil.isEmpty(ruleContext.getSuggestion())) {
                plugin.echo(rule, ruleContext);
            }
        }

        return this;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public Map<String, RuleContext> getRuleContextMap() {
        return ruleContextMap;
    }

    public void setRuleContextMap(Map<String, RuleContext> ruleContextMap) {
        this.ruleContextMap = ruleContextMap;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
        // Parsing happens here, so a later setSqlInfo replaces the parse result while sql keeps
        // the old text.
        this.sqlInfo = ParseUtil.parseSql(this.sql);
    }

    public SQLInfo getSqlInfo() {
        return sqlInfo;
    }

    public void setSqlInfo(SQLInfo sqlInfo) {
        this.sqlInfo = sqlInfo;
    }
}
