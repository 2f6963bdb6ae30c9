/*
 * Flags a SELECT statement that groups by an expression or a function call anywhere in its
 * subquery tree. doVerify applies the gate on root type 2 and statement type 2. recursion then
 * descends into both subquery children before checking the current query expression's GROUP BY
 * list. It collects each entry that BaseRule's isExpression or isFunction accepts, and the
 * collected expressions are echoed in the suggestion.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.select;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.nexp.nexp_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plsql.SQLInfo;

/**
 * select语句不建议group by表达式或函数
 *
 */
public class SelectGroupExpFuncRule extends BaseRule {
    private static final long serialVersionUID = 4169580088780311128L;

    @Override
    public String getId() {
        return SelectGroupExpFuncRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "select语句不建议group by表达式或函数";
    }

    @Override
    public String getLabel() {
        return "查询";
    }

    @Override
    public String getDesc() {
        return "该规则定义了查询规范,select语句不建议group by表达式或函数.";
    }

    @Override
    public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
        npar_root_t nparRoot = sqlInfo.getNparRoot();
        if (nparRoot == null) {
            return;
        }

        switch (nparRoot.type) {
            case 2:// 语句类型分支
                npar_stmt_t nparStmt = (npar_stmt_t) nparRoot.single;
                int stmtType = nparStmt.stmt_type;
                if (stmtType != 2) {
                    return;
                }
                npar_select_stmt_t selectStmt = nparStmt.info.select_stmt;
                // The list is created for each call, so results from one verified statement never
                // carry into the next.
                List<nexp_t> exprAndFuncNodes = new ArrayList<nexp_t>();
                npar_subquery_t subquery = selectStmt.subquery;
                // 遍历语法树
                recursion(subquery, exprAndFuncNodes);
                if (exprAndFuncNodes.size() > 0) {
                    // The message places ArrayList's own bracketed text inside another pair of
                    // brackets, so two matches appear as [[a, b]].
                    ruleContext.setSuggestion("SELECT语句对表达式/函数[" + exprAndFuncNodes.toString() + "]进行GROUP BY.");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 遍历语法树
     *
     * @param subquery
     * @param exprAndFuncNodes
     */
    private void recursion(npar_subquery_t subquery, List<nexp_t> exprAndFuncNodes) {
        // 左子树
        if (subquery.subquery1 != null) {
            // Children come first, so nested GROUP BY entries are gathered even when this node has
            // no query expression or group list.
            recursion(subquery.subquery1, exprAndFuncNodes);
        }
        // 右子树
        if (subquery.subquery2 != null) {
            recursion(subquery.subquery2, exprAndFuncNodes);
        }
        // 查询表达式
        npar_query_exp_t queryExp = subquery.query_exp;
        if (queryExp == null) {
            return;
        }
        // 遍历group list
        dm_lst_t groupList = queryExp.group_null;
        if (groupList == null) {
            return;
        }
        Iterator<dm_lst_node_t> iterator = groupList.iterator();
        while (iterator.hasNext()) {
            dm_lst_node_t groupItem = iterator.next();
            // An entry without data stops the scan, leaving later entries in this list unchecked.
            if (groupItem.data == null) {
                return;
            }
            nexp_t npar_nexp = (nexp_t) groupItem.data;
            // An entry passing either test is added once, and the short-circuit skips isFunction
            // when isExpression already holds.
            if (isExpression(npar_nexp) || isFunction(npar_nexp)) {
                exprAndFuncNodes.add(npar_nexp);
            }
        }
    }
}
