/*
 * Flags a SELECT statement when any query expression in its subquery tree has a select item of
 * type 0 or 1. doVerify goes on only for a parse root of type 2 holding a statement whose
 * stmt_type is 2. It then passes that statement's subquery to recursion, which walks both children
 * before reading the node's own select list and gathers matches into a list created for each call.
 * A non-empty list yields one suggestion on the RuleContext, and the getters supply fixed rule
 * metadata.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.select;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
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
 * select语句不建议使用select *
 *
 */
public class SelectAllRule extends BaseRule {

    private static final long serialVersionUID = 163333697622829186L;

    @Override
    public String getId() {
        // The canonical class name doubles as the rule id, so moving or renaming the class changes
        // the id.
        return SelectAllRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "select语句不建议使用select *";
    }

    @Override
    public String getLabel() {
        return "查询";
    }

    @Override
    public String getDesc() {
        return "该规则定义了查询规范,select *会带来不必要的网络开销,大幅降低查询效率.";
    }

    @Override
    public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
        npar_root_t nparRoot = sqlInfo.getNparRoot();
        // Without a parse tree there is nothing to check, so no suggestion is added.
        if (nparRoot == null) {
            return;
        }

        switch (nparRoot.type) {
            case 2:// 语句类型分支
                npar_stmt_t nparStmt = (npar_stmt_t) nparRoot.single;
                int stmtType = nparStmt.stmt_type;
                // Any other statement type leaves the context untouched.
                if (stmtType != 2) {
                    return;
                }
                npar_select_stmt_t selectStmt = nparStmt.info.select_stmt;
                List<dm_lst_node_t> selectAllNodes = new ArrayList<>();
                npar_subquery_t subquery = selectStmt.subquery;
                // 遍历语法树
                recursion(subquery, selectAllNodes);
                // The collected nodes are only counted, so one suggestion is set however many
                // items match.
                if (selectAllNodes.size() > 0) {
                    ruleContext.setSuggestion("SELECT语句不建议使用select *.");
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
     * @param selectAllNodes
     */
    private void recursion(npar_subquery_t subquery, List<dm_lst_node_t> selectAllNodes) {
        // 左子树
        if (subquery.subquery1 != null) {
            // Children are visited before this node's query expression is read, so the null check
            // below cannot cut off nested subqueries.
            recursion(subquery.subquery1, selectAllNodes);
        }
        // 右子树
        if (subquery.subquery2 != null) {
            recursion(subquery.subquery2, selectAllNodes);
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
            // A node without data ends the scan of this whole select list, and items after it are
            // not examined.
            if (selectItem.data == null) {
                return;
            }
            npar_select_item_t npar_select_item = (npar_select_item_t) selectItem.data;
            // 类型为0或1的select item视为select *
            if (npar_select_item.type == 1 || npar_select_item.type == 0) {
                selectAllNodes.add(selectItem);
            }
        }
    }

}
