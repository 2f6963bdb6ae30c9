package com.norrolix.sdk.sqlverify;

import java.util.List;

/**
 * A SQL verification rule. The built-in rules and the custom rules of the jars in lib/ext
 * implement it; a rule is named in a rule file by its getId(), its class name.
 */
public interface IRule {

    /**
     * 规则ID
     */
    String getId();

    /**
     * 规则名称
     */
    String getName();

    /**
     * 规则标签
     */
    String getLabel();

    /**
     * 规则描述
     */
    String getDesc();

    /**
     * 规则参数, with their default values
     */
    List<RuleParameter> getParameterList();

    /**
     * 规则校验: checks ruleContext.getSql() and sets a non-empty suggestion when the rule is broken.
     */
    void verify(RuleContext ruleContext);
}
