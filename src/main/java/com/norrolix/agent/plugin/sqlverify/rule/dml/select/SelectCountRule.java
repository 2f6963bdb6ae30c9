/*
 * Flags a SELECT statement when a select item anywhere in its subquery tree is a COUNT call whose
 * text is not COUNT(*). doVerify accepts only a parse root of type 2 and a statement type of 2.
 * recursion then walks the left and right subquery children before scanning the current query
 * expression's select list, adding offending list nodes to a list made for that call. Only whether
 * the list is empty matters: any match sets a single suggestion on the RuleContext.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.select;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.common.util.StringUtil;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.nexp.nexp_invocation_t;
import dm.nexp.nexp_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_item_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plsql.SQLInfo;

/**
 * select语句统计行数时建议使用count(*)
 *
 */
public class SelectCountRule extends BaseRule {
    private static final long serialVersionUID = 5865196951361735931L;

    @Override
    public String getId() {
        return SelectCountRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "select语句统计行数时建议使用count(*)";
    }

    @Override
    public String getLabel() {
        return "查询";
    }

    @Override
    public String getDesc() {
        return "该规则定义了查询规范,select语句统计行数时建议使用count(*).";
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
                List<dm_lst_node_t> selectCountNodes = new ArrayList<>();
                npar_subquery_t subquery = selectStmt.subquery;
                // 遍历语法树
                recursion(subquery, selectCountNodes);
                // The suggestion text is fixed and does not name the offending items.
                if (selectCountNodes.size() > 0) {
                    ruleContext.setSuggestion("SELECT语句统计行数建议使用count(*).");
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
     * @param selectCountNodes
     */
    private void recursion(npar_subquery_t subquery, List<dm_lst_node_t> selectCountNodes) {
        // 左子树
        if (subquery.subquery1 != null) {
            // Recursing into both children first means nested subqueries are still checked when
            // this node has no query expression.
            recursion(subquery.subquery1, selectCountNodes);
        }
        // 右子树
        if (subquery.subquery2 != null) {
            recursion(subquery.subquery2, selectCountNodes);
        }
        // 查询表达式
        npar_query_exp_t queryExp = subquery.query_exp;
        if (queryExp == null) {
            return;
        }
        // 遍历select item list
        dm_lst_t selectItemList = queryExp.select_item_list;
        Iterator<dm_lst_node_t> it = selectItemList.iterator();
        while (it.hasNext()) {
            dm_lst_node_t selectItem = it.next();
            // A missing data value stops the scan of this list, so the remaining items in the same
            // query expression are skipped.
            if (selectItem.data == null) {
                return;
            }
            //判断select item中是否存在非count(*)的count函数
            npar_select_item_t npar_select_item = (npar_select_item_t) selectItem.data;
            // The same early exit applies when the item carries no expression.
            if (npar_select_item.exp == null) {
                return;
            }
            nexp_t npar_nexp = (nexp_t) npar_select_item.exp;
            // isFunction, inherited from BaseRule, decides whether the info.invocation branch of
            // the expression is read at all.
            if (isFunction(npar_nexp)) {
                // The callee text is compared with COUNT and the whole call text with COUNT(*),
                // both ignoring case. A call rendering as count(id) matches the first and differs
                // from the second, so it is recorded, while Count(*) is skipped. Any other
                // spelling of the star form, such as one with inner spaces, is not excluded.
                nexp_invocation_t invocation = npar_nexp.info.invocation;
                //当select item为count函数时,排除count(*)
                if (StringUtil.equalsIgnoreCase(invocation.e.toString(), "COUNT") && !StringUtil.equalsIgnoreCase(invocation.toString(), "COUNT(*)")) {
                    selectCountNodes.add(selectItem);
                }
            }

        }
    }
}
