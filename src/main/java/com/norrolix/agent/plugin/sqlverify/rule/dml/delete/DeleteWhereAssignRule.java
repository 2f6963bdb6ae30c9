/*
 * Suggests adding a WHERE condition to a single DELETE statement whose where_current_option is
 * absent. Other statement types and a missing parse tree end the check without a suggestion.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.delete;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.npar.npar_delete_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import plsql.SQLInfo;

/**
 * delete语句建议指定where条件
 */
public class DeleteWhereAssignRule extends BaseRule {


    
    private static final long serialVersionUID = 8533833962635689626L;


    @Override
    public String getId() {
        return DeleteWhereAssignRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "delete语句建议指定where条件";
    }

    @Override
    public String getLabel() {
        return "DML-删除";
    }

    @Override
    public String getDesc() {
        return "该规则定义了删除规范,delete语句建议指定where条件.";
    }

    @Override
    public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
        npar_root_t nparRoot = sqlInfo.getNparRoot();
        if (nparRoot == null) {
            return;
        }
        // Only root type 2 is handled; any other root type falls to default and is ignored.
        switch (nparRoot.type) {
            // single statement
            case 2:
                npar_stmt_t nparStmt = (npar_stmt_t) nparRoot.single;
                int stmtType = nparStmt.stmt_type;
                // delete
                if (stmtType != 3) {
                    return;
                }
                npar_delete_stmt_t deleteStmt = nparStmt.info.delete_stmt;
                // A null where_current_option is the only trigger. The content of a present
                // condition is not examined, so even a trivially true condition passes.
                if (deleteStmt.where_current_option == null) {
                    ruleContext.setSuggestion("delete语句建议指定where条件.");
                }
                break;
            default:
                break;
        }
    }
}
