/*
 * Registers an UPDATE rule under its canonical class name with the DML-更新 label and an empty
 * description. doVerify does nothing, so the rule never sets a suggestion.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.update;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import plsql.SQLInfo;

/**
 * 检测update语句多表关联语法是否完整(join遗漏on子句). <br>
 *
 */
@Deprecated
public class UpdateJoinSyntaxRule extends BaseRule {
    private static final long serialVersionUID = 2532473221255586008L;

    @Override
    public String getId() {
        // The canonical class name serves as the id, so renaming or moving the class changes it.
        return UpdateJoinSyntaxRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "update语句检测多表关联语法是否完整(join遗漏on子句)";
    }

    @Override
    public String getLabel() {
        return "DML-更新";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {

    }

}
