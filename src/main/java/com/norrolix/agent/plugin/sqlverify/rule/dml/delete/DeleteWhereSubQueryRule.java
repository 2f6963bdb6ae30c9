/*
 * Warns when the WHERE condition of a single DELETE statement contains a subquery anywhere in its
 * expression tree. doVerify hands the search condition to parseSubQuery, which walks the tree
 * recursively. It appends text to a shared StringBuilder for each subquery it finds. The builder
 * serves only as a found flag: doVerify checks its length and sets one fixed suggestion, however
 * many subqueries were seen.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.delete;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.nexp.nbexp_t;
import dm.npar.npar_delete_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_where_current_option_t;

import java.util.Iterator;

import plsql.SQLInfo;

/**
 * delete语句检测where条件是否包含子查询
 */
public class DeleteWhereSubQueryRule extends BaseRule {


    
    private static final long serialVersionUID = 8702432510510959295L;


    @Override
    public String getId() {
        return DeleteWhereSubQueryRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "delete语句检测where条件是否包含子查询";
    }

    @Override
    public String getLabel() {
        return "DML-删除";
    }

    @Override
    public String getDesc() {
        return "该规则定义了更新规范,delete语句不建议where条件包含子查询.";
    }

    @Override
    public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
        npar_root_t nparRoot = sqlInfo.getNparRoot();
        if (nparRoot == null) {
            return;
        }
        switch (nparRoot.type) {
            // single statement
            case 2:
                npar_stmt_t nparStmt = (npar_stmt_t) nparRoot.single;
                int stmtType = nparStmt.stmt_type;
                // delete
                if (stmtType != 3) {
                    break;
                }
                npar_delete_stmt_t deleteStmt = nparStmt.info.delete_stmt;
                if (deleteStmt.where_current_option == null) {
                    break;
                }
                npar_where_current_option_t whereCurrentOption = deleteStmt.where_current_option;
                StringBuilder suggestion = new StringBuilder();
                // The search condition is cast to nbexp_t, the node type that parseSubQuery walks.
                parseSubQuery(ruleContext, (nbexp_t) whereCurrentOption.search_condition, suggestion);
                // Example: two subquery leaves under one compound node append twice, which gives a
                // non-empty builder and still a single suggestion.
                if (suggestion.length() > 0) {
                    ruleContext.setSuggestion("delete语句不建议where条件包含子查询.");
                }
                break;
            default:
                break;
        }

    }

    private void parseSubQuery(RuleContext ruleContext, nbexp_t nbexpt, StringBuilder suggestion) {
        if (nbexpt == null) {
            return;
        }
        nbexp_t.nbexp_struct$info info = nbexpt.info;
        // A subquery node ends the descent on that branch; its own contents are not visited.
        if (this.isSubQuery(nbexpt.type)) {
            suggestion.append("delete语句不建议where条件包含子查询.");
            return;
        } else {
            // compound conditions: descend into each sub-expression
            switch (nbexpt.type) {
                // Types 1 and 2 are the only ones whose lst_subs children are visited. Any other
                // type that is not a subquery is ignored, along with everything beneath it.
                case 1:
                case 2:
                    Iterator<dm_lst_node_t> iterator = info.lst_subs.iterator();
                    while (iterator.hasNext()) {
                        dm_lst_node_t node = iterator.next();
                        nbexp_t subExp = (nbexp_t) node.data;
                        // Recursion depth matches the nesting depth of the condition, and the same
                        // builder is passed down so every finding reaches doVerify.
                        this.parseSubQuery(ruleContext, subExp, suggestion);
                    }
                    return;
                default:
                    break;
            }

        }

    }

    private boolean isSubQuery(int type) {
        switch (type) {
            case 4:
            case 5:
            case 6:
            case 8:
                return true;
            default:
                return false;
        }
    }
}
