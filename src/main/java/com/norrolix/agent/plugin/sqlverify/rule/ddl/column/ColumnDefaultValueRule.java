/*
 * Reports columns lacking a default value in a single create-table or alter-table statement.
 * doVerify picks the statement kind, hands one shared name list to ifCreateTable or ifModifyTable,
 * and turns any collected names into one suggestion naming the table. In a new table every column
 * without a default counts; among added columns, only those whose first type-0 constraint is
 * not-null count.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.column;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.npar.npar_alter_table_action_t;
import dm.npar.npar_alter_table_stmt_t;
import dm.npar.npar_col_cons_t;
import dm.npar.npar_column_def_t;
import dm.npar.npar_create_table_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plsql.SQLInfo;

/**
 * Description: 限制列必须有默认值
 */
public class ColumnDefaultValueRule extends BaseRule {
    private static final long serialVersionUID = 1722611285522675223L;

    /**
     * 规则ID
     */
    @Override
    public String getId() {
        return ColumnDefaultValueRule.class.getCanonicalName();
    }

    /**
     * 规则名称
     */
    @Override
    public String getName() {
        return "限制列必须有默认值";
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
        return "该规则定义列的定义规范,限制列必须有默认值.";
    }

    /**
     * 规则验证
     */
    @Override
    public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
        // Only a root of type 2 carrying a single statement is checked; a null root or any other
        // root type leaves the context untouched.
        npar_root_t nparRoot = sqlInfo.getNparRoot();
        if (nparRoot == null) {
            return;
        }
        switch (nparRoot.type) {
            case 2: {
                npar_stmt_t stmt = (npar_stmt_t) nparRoot.single;
                List<String> nameList = new ArrayList<>();
                String tableName = "";
                int stmt_type = stmt.stmt_type;
                switch (stmt_type) {
                    // 建表
                    case 115:
                        tableName = stmt.info.create_table_stmt.full_table_name.toString();
                        ifCreateTable(stmt.info.create_table_stmt, nameList);
                        break;
                    // 修改表
                    case 109:
                        tableName = stmt.info.alter_table_stmt.full_table_name.toString();
                        ifModifyTable(stmt.info.alter_table_stmt, nameList);
                        break;
                    default:
                        return;
                }
                // Example: CREATE TABLE t(id INT, name VARCHAR(10) DEFAULT 'x') collects [id], and
                // the suggestion names table t and the list [id].
                if (nameList.size() > 0) {
                    ruleContext.setSuggestion(new StringBuilder("表[").append(tableName).append("]的列").append(nameList.toString()).append("默认值不能为空.").toString());
                }
                break;
            }
            default:
                return;
        }
    }


    /**
     * Description: 检查建表，是否有列没有默认值
     *
     * @param stmt
     * @param nameList
     */
    private void ifCreateTable(npar_create_table_stmt_t stmt, List<String> nameList) {
        // A null or empty element list adds nothing; elements with null data are skipped, and
        // every other element is cast to a column definition.
        dm_lst_t table_element_list = stmt.table_element_list;
        if (table_element_list == null || table_element_list.count == 0) {
            return;
        }
        Iterator<dm_lst_node_t> iterator = table_element_list.iterator();
        while (iterator.hasNext()) {
            dm_lst_node_t node = iterator.next();
            if (node.data == null) {
                continue;
            }
            npar_column_def_t data = (npar_column_def_t) node.data;
            // A column without a default expression is reported whether or not it allows nulls.
            if (data.default_exp == null) {
                nameList.add(data.col_name);
            }
        }
    }

    /**
     * Description: 检查修改表，是否有增加的非空列没有默认值
     *
     * @param stmt
     * @param nameList
     */
    private void ifModifyTable(npar_alter_table_stmt_t stmt, List<String> nameList) {
        // Only the add-column action (tag 1) can add names; other action tags leave nameList
        // unchanged.
        npar_alter_table_action_t action = stmt.alter_table_action;
        if (action.tag == 1) {
            // 添加列
            if (action.column_def_list == null) {
                return;
            }
            for (dm_lst_node_t node = action.column_def_list.start; node != null; node = node.next) {
                if (node.data == null) {
                    continue;
                }
                npar_column_def_t data = (npar_column_def_t) node.data;
                // An added column with no constraint list is never reported, even when it has no
                // default.
                if (data.col_cons_list == null) {
                    continue;
                }
                for (dm_lst_node_t consNode = data.col_cons_list.start; consNode != null; consNode = consNode.next) {
                    // Constraints are scanned in order, and the first one whose cons_act.type is 0
                    // decides because of the break below. Example: ADD c INT NOT NULL with no
                    // default adds c.
                    npar_col_cons_t cons = (npar_col_cons_t) consNode.data;
                    // 只看第一个类型为0的约束
                    if (cons.cons_act.type != 0) {
                        continue;
                    }
                    if (cons.cons_act.notnull && data.default_exp == null) {
                        nameList.add(data.col_name);
                    }
                    break;
                }
            }
        } else if (action.tag == 21) {
            boolean not_null_spec = action.not_null_spec;
            if (!not_null_spec) {
                return;
            }
        }
    }
}
