/*
 * Checks CREATE TABLE statements from the npar parse tree and adds a suggestion when the number of
 * column elements exceeds a configured limit. getParameterList builds the single default parameter
 * on its first call and caches it. doVerify counts the column definitions and compares the count
 * with every parameter value that the rule context returns. Any other root or statement type
 * produces no suggestion.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.table;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.npar.npar_create_table_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.util.ArrayList;
import java.util.List;

import plsql.SQLInfo;

/**
 * Description 表定义规划, 限制表字段的数量
 */
public class TableColumnNumberRule extends BaseRule {

	private static final long serialVersionUID = 3270651445313268008L;
	/**
	 * Parameter key, default value and description for the column limit; the value is kept as text
	 * and parsed again on each check.
	 */
	public static final String P_MAX_NUMBER = "table_column_max_number";
	public static final String V_MAX_NUMBER = "64";
	public static final String D_MAX_NUMBER = "the max number of table columns, default value is " + V_MAX_NUMBER + ".";

	@Override
	public String getId() {
		return TableColumnNumberRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "限制表字段的数量";
	}

	@Override
	public String getLabel() {
		return "DDL-表";
	}

	@Override
	public String getDesc() {
		return "该规则指定表的定义规范,限制表字段的数量.";
	}

	@Override
	public List<RuleParameter> getParameterList() {
		// The list is built once and cached in the inherited field, so every call returns the same
		// list object.
		if (this.parameterList != null) {
			return this.parameterList;
		}
		List<RuleParameter> parameterList = new ArrayList<RuleParameter>();
		RuleParameter p = new RuleParameter();
		p.setKey(P_MAX_NUMBER);
		p.setValue(V_MAX_NUMBER);
		p.setDesc(D_MAX_NUMBER);
		parameterList.add(p);
		this.parameterList = parameterList;
		return this.parameterList;
	}

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		// No parse tree means there is nothing to check.
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null) {
			return;
		}
		switch (nparRoot.type) {
			case 2 : {
				npar_stmt_t single = (npar_stmt_t) nparRoot.single;
				int stmtType = single.stmt_type;
				switch (stmtType) {
				case 115:{	// create table
					
					npar_create_table_stmt_t create_table_stmt = single.info.create_table_stmt;
					dm_lst_t table_element_list = create_table_stmt.table_element_list;
					// A create statement whose element list is null is skipped rather than treated
					// as having zero columns.
					if(table_element_list == null) return;
					// Only column definitions count: a table constraint is an element without data.
					int count = 0;
					for (dm_lst_node_t node = table_element_list.start; node != null; node = node.next) {
						if (node.data != null) count++;
					}
					// Each parameter entry is compared on its own, so several limit entries can
					// each call setSuggestion.
					for (RuleParameter para : ruleContext.getParameterList()) {
						// Strictly greater: with the default limit 64, a table with exactly 64
						// columns passes and one with 65 gets a suggestion. A non-numeric value
						// makes Integer.valueOf throw, and nothing here catches it.
						if(count > Integer.valueOf(para.getValue())) {
							// The message carries the full table name, the counted columns and the
							// limit exactly as the parameter text gives it.
							ruleContext.setSuggestion(new StringBuilder("表[")
									.append(create_table_stmt.full_table_name.toString()).append("]")
									.append("字段数量[").append(count).append("]")
									.append("超过了最大限制[").append(para.getValue()).append("].").toString());
						}
					}
					break;
				}
				default:
					return;
				}
				break;
			}
			default:
				break;
		}
	}

}
