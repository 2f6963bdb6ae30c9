/*
 * Flags a single DELETE statement whose FROM target is a derived table with an ORDER BY. doVerify
 * reaches the target through the delete statement's from_tv list node and casts that node's data
 * to npar_normal_tv_t. It then inspects the derived_table of that data.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.delete;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.npar.npar_delete_stmt_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;

import plsql.SQLInfo;

/**
 * delete语句不能有order by子句
 */
@Deprecated
public class DeleteOrderByRule extends BaseRule {



    
    private static final long serialVersionUID = -5616172069605307440L;

    @Override
    public String getId() {
        return DeleteOrderByRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "delete语句不能有order by子句";
    }

    @Override
    public String getLabel() {
        return "DML-删除";
    }

    @Override
    public String getDesc() {
        return "该规则定义了删除规范,delete使用order by,会带来无谓的排序开销.";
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
                    return;
                }
                npar_delete_stmt_t deleteStmt = nparStmt.info.delete_stmt;
                // from_tv is treated as a list node; a DELETE with no from_tv produces no
                // suggestion.
                dm_lst_node_t fromTv = (dm_lst_node_t) deleteStmt.from_tv;
                if (fromTv != null) {
                    // Only this node's data is read here; no iteration over other nodes takes
                    // place.
                    npar_normal_tv_t data = (npar_normal_tv_t) fromTv.data;
                    npar_select_stmt_t derivedTable = data.derived_table;
                    // Both conditions must hold, because without a derived table there is no ORDER
                    // BY to inspect.
                    if (derivedTable != null && derivedTable.order_by_null != null) {
                        ruleContext.setSuggestion("DELETE语句不能有ORDER BY子句.");
                    }
                }
                break;
            default:
                break;
        }
    }
}
