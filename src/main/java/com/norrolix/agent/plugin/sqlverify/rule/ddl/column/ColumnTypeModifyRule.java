/*
 * Reports a statement of type 109 whose action carries a column definition with a data type.
 * doVerify reads the single parsed statement from SQLInfo. It then sets one suggestion naming the
 * table and the column. A null tree, a root type other than 2, another statement type, or an
 * action without a column definition sets nothing.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.column;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.npar.npar_alter_table_action_t;
import dm.npar.npar_alter_table_stmt_t;
import dm.npar.npar_column_def_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import plsql.SQLInfo;

/**
 * 修改表限制更改列的数据类型
 */
public class ColumnTypeModifyRule extends BaseRule {

	private static final long serialVersionUID = -6836823492077703637L;

	@Override
	public String getId() {
		return ColumnTypeModifyRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "修改表限制更改列的数据类型";
	}

	@Override
	public String getLabel() {
		return "DDL-字段";
	}

	@Override
	public String getDesc() {
		return "该规则定义列的修改规范,修改表时限制更改列的数据类型.";
	}

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null) {
			return;
		}

		switch (nparRoot.type) {
		case 2:
			npar_stmt_t single = (npar_stmt_t) nparRoot.single;
			int stmtType = single.stmt_type;
			if (stmtType != 109) {
				return;
			}

			// alter table
			npar_alter_table_stmt_t alter_table_stmt = single.info.alter_table_stmt;
			npar_alter_table_action_t alter_table_action = alter_table_stmt.alter_table_action;
			// Without a column definition there is no column type to check, so the method returns
			// before building any message.
			if (alter_table_action.column_def == null) {
				return;
			}
			npar_column_def_t column_def = alter_table_action.column_def;
			// Only the presence of a datatype is checked, not its value, so any column definition
			// that carries one is reported.
			if (column_def.datatype != null) {
				ruleContext.setSuggestion("修改表["
						+ alter_table_stmt.full_table_name.toString() + "]时限制更改列["
						+ column_def.col_name + "]的数据类型.");
			}
			break;
		default:
			break;
		}
	}

}
