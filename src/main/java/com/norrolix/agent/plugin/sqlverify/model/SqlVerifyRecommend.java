/*
 * Serializable holder for one review finding: the SQL text, the rule name and level, and the
 * advice text, with plain getters and setters and no checks.
 */
package com.norrolix.agent.plugin.sqlverify.model;

import java.io.Serializable;

public class SqlVerifyRecommend implements Serializable {
    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -8076276367654094163L;
    // SQL语句
    private String sql;
    // 规则名称
    private String ruleName;
    // 规则等级
    private int ruleLevel;
    // 规则建议
    private String ruleRecommend;

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    /**
     * Returns 0 if setRuleLevel was never called.
     */
    public int getRuleLevel() {
        return ruleLevel;
    }

    public void setRuleLevel(int ruleLevel) {
        this.ruleLevel = ruleLevel;
    }

    public String getRuleRecommend() {
        return ruleRecommend;
    }

    public void setRuleRecommend(String ruleRecommend) {
        this.ruleRecommend = ruleRecommend;
    }
}
