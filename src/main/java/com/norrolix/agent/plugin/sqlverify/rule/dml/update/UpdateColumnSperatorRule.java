/*
 * Registers an UPDATE rule under its canonical class name with the DML-更新 label. getDesc defers to
 * BaseRule, and doVerify leaves the context untouched, so no suggestion is ever produced.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.update;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import plsql.SQLInfo;

/**
 * update语句检测set多个列之间的分隔符(and非法).
 *
 */
@Deprecated
public class UpdateColumnSperatorRule extends BaseRule {
    private static final long serialVersionUID = -7976346783865535843L;

    @Override
    public String getId() {
        // The canonical class name serves as the id, so renaming or moving the class changes the
        // id.
        return UpdateColumnSperatorRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "update语句检测set多个列之间的分隔符(and非法)";
    }

    @Override
    public String getLabel() {
        return "DML-更新";
    }

    @Override
    public String getDesc() {
        return super.getDesc();
    }

    @Override
    public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {

    }
}
