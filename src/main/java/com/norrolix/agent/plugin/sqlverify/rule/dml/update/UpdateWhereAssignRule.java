/*
 * Suggests adding a WHERE condition to UPDATE statements that have none. doVerify reads the parsed
 * root from the SQL info. For the one root type and statement type it handles, it inspects the
 * update statement's where option. It reads no rule parameters.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.update;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_update_stmt_t;

import plsql.SQLInfo;

public class UpdateWhereAssignRule extends BaseRule {

    private static final long serialVersionUID = 8605858464937140695L;

    @Override
    public String getId() {
        return UpdateWhereAssignRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "update语句建议指定where条件";
    }

    @Override
    public String getLabel() {
        return "DML-更新";
    }

    @Override
    public String getDesc() {
        return "该规则定义了更新规范,update语句建议指定where条件.";
    }

    @Override
    public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
        npar_root_t nparRoot = sqlInfo.getNparRoot();
        // With no parsed root there is nothing to inspect and no suggestion is set.
        if (nparRoot == null) {
            return;
        }

        // Root types other than 2 and statement types other than 4 pass through without a
        // suggestion.
        switch (nparRoot.type) {
            case 2: {
                npar_stmt_t npar_stmt_t = ((npar_stmt_t) nparRoot.single);
                int stmt_type = npar_stmt_t.stmt_type;
                switch (stmt_type) {
                    // update 语句
                    case 4:
                        npar_update_stmt_t npar_update_stmt_t = npar_stmt_t.info.update_stmt;

                        // Both a missing where option and an option with no search condition count
                        // as having no WHERE condition. The option is tested for null first, so
                        // reading search_condition cannot fail.
                        if ((null == npar_update_stmt_t.where_current_option)
                                || (npar_update_stmt_t.where_current_option.search_condition == null)) {
                            ruleContext.setSuggestion("update语句建议指定where条件.");
                        }

                        break;
                    default:
                        break;
                }

                break;
            }
            default:
                break;
        }

    }

}
