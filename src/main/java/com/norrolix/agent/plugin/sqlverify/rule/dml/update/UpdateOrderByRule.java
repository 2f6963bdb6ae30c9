/*
 * Reports an ORDER BY inside a derived table of an UPDATE statement's from list. doVerify reaches
 * the UPDATE statement and walks its from_clause_null list. It sets a suggestion whenever an
 * entry's derived table carries an order-by clause.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.update;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_order_by_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_update_stmt_t;

import java.util.Iterator;

import plsql.SQLInfo;

/**
 * update语句不能有order by子句
 *
 */
@Deprecated
public class UpdateOrderByRule extends BaseRule {
    private static final long serialVersionUID = 4572305866063618332L;

    @Override
    public String getId() {
        return UpdateOrderByRule.class.getCanonicalName();
    }

    @Override
    public String getName() {
        return "update语句不能有order by子句";
    }

    @Override
    public String getLabel() {
        return "DML-更新";
    }

    @Override
    public String getDesc() {
        return "该规则定义了更新规范,update使用order by,会带来无谓的排序开销.";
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
                if (stmt_type != 4) // UPDATE语句
                    return;

                npar_update_stmt_t update_stmt = single.info.update_stmt;
                // UPDATE statements without a from list end here with no suggestion.
                dm_lst_t from_clause_null = update_stmt.from_clause_null;
                if (from_clause_null == null)
                    return;
                Iterator<dm_lst_node_t> iterator = from_clause_null.iterator();
                while (iterator.hasNext()) {
                    // Every from-list entry is cast to npar_normal_tv_t, so each must be of that
                    // type or the cast throws ClassCastException.
                    npar_normal_tv_t next = (npar_normal_tv_t) iterator.next().data;
                    npar_select_stmt_t derived_table = next.derived_table;
                    // Entries without a derived table are skipped; only entries whose source is a
                    // select statement are checked for an order-by.
                    if (derived_table != null) {
                        npar_order_by_t order_by_null = derived_table.order_by_null;
                        if (order_by_null != null) {
                            ruleContext.setSuggestion("UPDATE语句不能有ORDER BY子句.");
                        }
                    }
                }
                break;
        }
    }
}
