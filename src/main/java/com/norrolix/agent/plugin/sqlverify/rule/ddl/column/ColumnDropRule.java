/*
 * Flags alter-table statements that drop columns, writing one suggestion with the table and the
 * dropped column names. Only a single-statement root of type 2 with statement type 109 is
 * considered. A single-column drop (tag 11) names action.column_name; otherwise a non-empty
 * drop_column_list is listed.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.column;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.npar.npar_alter_table_action_t;
import dm.npar.npar_alter_table_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plsql.SQLInfo;

/**
 * Description: 限制修改表时删除列
 */
public class ColumnDropRule extends BaseRule {
    private static final long serialVersionUID = 8879359430909824778L;

    /**
     * 规则ID
     */
    @Override
    public String getId() {
        return ColumnDropRule.class.getCanonicalName();
    }

    /**
     * 规则名称
     */
    @Override
    public String getName() {
        return "限制修改表时删除列";
    }

    /**
     * 规则标签
     */
    @Override
    public String getLabel() {
        return LABEL_DDL_COLUMN;
    }

    /**
     * 规则描述
     */
    @Override
    public String getDesc() {
        return "该规则定义列的修改规范,限制修改表时删除列.";
    }

    /**
     * 规则验证
     */
    @Override
    public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
        npar_root_t nparRoot = sqlInfo.getNparRoot();
        if (nparRoot == null) {
            return;
        }
        switch (nparRoot.type) {
            case 2: {
                npar_stmt_t stmt = (npar_stmt_t) nparRoot.single;
                int stmt_type = stmt.stmt_type;
                // 只检查修改表语句
                if (stmt_type != 109) {
                    return;
                }
                npar_alter_table_stmt_t alter_table_stmt = stmt.info.alter_table_stmt;
                npar_alter_table_action_t alter_table_action = alter_table_stmt.alter_table_action;
                // 删除单列
                if (alter_table_action.tag == 11) {
                    // For a single drop of column c, the message ends with 修改时限制删除列[c].
                    ruleContext.setSuggestion(new StringBuilder("表[").append(alter_table_stmt.full_table_name.toString()).append("]修改时限制删除列[").append(alter_table_action.column_name).append("].").toString());
                } else if (alter_table_action.drop_column_list != null && alter_table_action.drop_column_list.size() > 0) {
                    List<String> nameList = new ArrayList<>();
                    // Each list node's toString() supplies a name, and the names keep list order,
                    // e.g. [a, b].
                    Iterator<dm_lst_node_t> iterator = alter_table_action.drop_column_list.iterator();
                    while (iterator.hasNext()) {
                        dm_lst_node_t node = iterator.next();
                        nameList.add(node.toString());
                    }
                    ruleContext.setSuggestion(new StringBuilder("表[").append(alter_table_stmt.full_table_name.toString()).append("]修改时限制删除列").append(nameList.toString()).append(".").toString());
                }
                // An action that drops nothing leaves the suggestion unset.
                break;
            }
            default:
                return;
        }
    }
}
