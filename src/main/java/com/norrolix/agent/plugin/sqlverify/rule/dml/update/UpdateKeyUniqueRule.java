/*
 * Flags ALTER TABLE statements whose constraint clause mentions a unique key. doVerify walks the
 * parsed root down to the statement and stops unless the statement type is 109. It then tests the
 * constraint clause's text, and a match sets one suggestion naming the table.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.update;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.npar.npar_alter_table_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_tab_cons_def_t;

import plsql.SQLInfo;

/**
 * update语句检测是否更新了唯一键
 *
 */
public class UpdateKeyUniqueRule extends BaseRule {
    private static final long serialVersionUID = -4472316245499566811L;

    @Override
    public String getId() {
        return UpdateKeyUniqueRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "update语句检测是否更新了唯一键";
    }

    @Override
    public String getLabel() {
        return "DML-更新";
    }

    @Override
    public String getDesc() {
        return "该规则定义了更新规范,禁止更新唯一键.";
    }

    @Override
    public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
        npar_root_t nparRoot = sqlInfo.getNparRoot();
        if (nparRoot == null)
            return;
        // Only root type 2 is examined; other types leave the switch without a suggestion.
        switch (nparRoot.type) {
            case 2: // SQL语句块
                npar_stmt_t single = (npar_stmt_t) nparRoot.single;
                int stmt_type = single.stmt_type;
                if (stmt_type != 109) // ALTER TABLE语句
                    return;

                npar_alter_table_stmt_t alter_table_stmt = single.info.alter_table_stmt;
                npar_tab_cons_def_t table_constraint_clause =
                        alter_table_stmt.alter_table_action.table_constraint_clause;
                // An action with no constraint clause ends the check here without a suggestion.
                if (table_constraint_clause == null)
                    return;
                // Upper-casing first makes the test case-insensitive; because it is a plain
                // substring test, it also matches UNIQUE appearing anywhere in the clause text.
                if (table_constraint_clause.toString().toUpperCase().contains("UNIQUE")) {
                    ruleContext.setSuggestion("表[" + alter_table_stmt.full_table_name.toString()
                            + "]" + "禁止更新的唯一键.");
                }
                break;
        }
    }

}
