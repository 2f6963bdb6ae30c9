/*
 * Flags alter-table statements that rename a column, telling the user that renaming is restricted.
 * Only a single-statement root of type 2 with statement type 109 is checked.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.column;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.jdbc.util.StringUtil;
import dm.npar.npar_alter_table_action_t;
import dm.npar.npar_alter_table_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import plsql.SQLInfo;

/**
 * Description: 限制修改表时重命名列
 */
public class ColumnNameRenameRule extends BaseRule {
    private static final long serialVersionUID = 8796150449117633128L;

    /**
     * 规则ID
     */
    @Override
    public String getId() {
        return ColumnNameRenameRule.class.getCanonicalName();
    }

    /**
     * 规则名称
     */
    @Override
    public String getName() {
        return "限制修改表时重命名列";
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
        return "该规则定义列的定义规范,限制修改表时重命名列.";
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
                // A non-empty new_column_name marks a rename, and the message names the old
                // column_name. Example: renaming c to d on table T yields 表[T]限制重命名列[c].
                if (StringUtil.isNotEmpty(alter_table_action.new_column_name)) {
                    ruleContext.setSuggestion(new StringBuilder("表[").append(alter_table_stmt.full_table_name.toString()).append("]限制重命名列[").append(alter_table_action.column_name).append("].").toString());
                }
                break;
            }
            default:
                return;
        }
    }
}
