/*
 * Declares the id, name and label of a deprecated DELETE rule, whose doVerify body is empty.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.delete;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import plsql.SQLInfo;

/**
 * delete语句检测多表关联语法是否完整(join遗漏on子句)
 *
 */
@Deprecated
public class DeleteJoinSyntaxRule extends BaseRule {



    private static final long serialVersionUID = -7284037103743183135L;

    @Override
    public String getId() {
        return DeleteJoinSyntaxRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "delete语句检测多表关联语法是否完整(join遗漏on子句)";
    }

    @Override
    public String getLabel() {
        return "DML-删除";
    }

    @Override
    public String getDesc() {
        // The description falls back to whatever BaseRule provides instead of rule-specific text.
        return super.getDesc();
    }

    @Override
    public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {

    }
}
