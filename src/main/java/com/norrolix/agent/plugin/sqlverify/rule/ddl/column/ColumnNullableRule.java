/*
 * Reports the columns of a statement of type 115 that may hold nulls. doVerify reads the parsed
 * tree from SQLInfo and walks the table's element list. It collects each column that has no
 * constraint list, or whose first action-type-0 constraint lacks the notnull flag. The collected
 * names are reported in one suggestion through RuleContext.setSuggestion. A null tree, a root type
 * other than 2, or any other statement type produces nothing.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.column;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.npar.npar_col_cons_t;
import dm.npar.npar_column_def_t;
import dm.npar.npar_create_table_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.util.Iterator;

import plsql.SQLInfo;

/**
 * 限制字段不能为空
 */
public class ColumnNullableRule extends BaseRule {

	private static final long serialVersionUID = -6688837549137174338L;

	@Override
	public String getId() {
		return ColumnNullableRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "限制字段不能为空(not null)";
	}

	@Override
	public String getLabel() {
		return "DDL-字段";
	}

	@Override
	public String getDesc() {
		return "该规则指定字段的定义规范,限制字段不能为空.";
	}

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null) {
			return;
		}

		// Only root type 2 is handled, where single is cast to one npar_stmt_t; every other root
		// type falls to default and sets no suggestion.
		switch (nparRoot.type) {
		case 2:
			npar_stmt_t single = (npar_stmt_t) nparRoot.single;
			int stmtType = single.stmt_type;
			// create table
			if (stmtType != 115) {
				return;
			}

			// create table
			npar_create_table_stmt_t create_table_stmt = single.info.create_table_stmt;
			// columns
			dm_lst_t table_element_list = create_table_stmt.table_element_list;
			if (table_element_list == null || table_element_list.count == 0) {
				return;
			}
			// Each name is appended with a trailing comma, so columns a and b build "a,b,", and
			// the last comma is cut when the message is built.
			StringBuilder columnName = new StringBuilder();
			for (Iterator<dm_lst_node_t> iterator = table_element_list.iterator(); iterator.hasNext();) {
				dm_lst_node_t next = iterator.next();
				// List nodes without data are skipped, so they add nothing to the result.
				if (next.data == null) {
					continue;
				}

				npar_column_def_t columnDef = (npar_column_def_t) next.data;
				// A column with no constraint list at all is counted as nullable and reported.
				if (columnDef.col_cons_list == null) {
					columnName.append(columnDef.col_name + ",");
					continue;
				}
				// only the first constraint of type 0 decides; columns without one are skipped
				npar_col_cons_t normalCons = null;
				for (Iterator<dm_lst_node_t> i = columnDef.col_cons_list.iterator(); i.hasNext();) {
					npar_col_cons_t next2 = (npar_col_cons_t) i.next().data;
					if (next2.cons_act.type == 0) {
						normalCons = next2;
						break;
					}
				}
				if (normalCons == null) {
					continue;
				}
				// Only the notnull flag of the chosen constraint decides; when it is false the
				// column is reported.
				if (!normalCons.cons_act.notnull) {
					columnName.append(columnDef.col_name + ",");
				}

			}
			// An empty builder means no column was flagged, so no suggestion is set; substring
			// drops the final comma before the name list goes into the message.
			if (columnName.length() > 0) {
				ruleContext.setSuggestion("建议表[" + create_table_stmt.full_table_name.toString() + "]的列["
						+ columnName.substring(0, columnName.length() - 1) + "]不能为空.");
			}
			break;
		default:
			break;
		}
	}

}
