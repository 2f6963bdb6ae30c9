package com.norrolix.sdk.sqlverify;

import java.io.Serializable;
import java.sql.Connection;
import java.util.List;

/**
 * What one rule runs with: the rule file gives id, level, status and parameterList; the verifier
 * sets the SQL and the connection before each check, and the rule sets the suggestion.
 */
public class RuleContext implements Serializable {

    private static final long serialVersionUID = -2310367417946624155L;

    // 规则ID: the rule's class name
    private String id;

    // 规则级别: 9 致命, 6 一般, 1 轻微
    private int level;

    // 规则状态: 0 off, 1 on
    private int status;

    private List<RuleParameter> parameterList;

    // 审核建议
    private String suggestion;

    // 待审核SQL
    private String sql;

    private transient Connection connection;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<RuleParameter> getParameterList() {
        return parameterList;
    }

    public void setParameterList(List<RuleParameter> parameterList) {
        this.parameterList = parameterList;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }
}
