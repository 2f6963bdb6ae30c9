/*
 * Flags CREATE TABLE statements that appear to define foreign keys. The search is a
 * case-insensitive text match over the statement's string form rather than a walk of its elements.
 * CREATE TABLE statements with a select part, and every other statement type, are skipped.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.table;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.common.util.StringUtil;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.npar.npar_create_table_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import plsql.SQLInfo;

/**
 * Description: 表定义规划-检查使用的外键
 */
public class TableKeyForeignRule extends BaseRule {

	private static final long serialVersionUID = -5389889262831055252L;

	@Override
	public String getId() {
		return TableKeyForeignRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "表不能使用外键";
	}

	@Override
	public String getLabel() {
		return "DDL-表";
	}

	@Override
	public String getDesc() {
		return "该规则指定表的定义规范,不建议定义外键,在部分场景下性能较差,且后期维护困难.";
	}

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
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
					if(create_table_stmt.without_into_select != null) return;	// CTAS语句
					/*
					 * 该方式暂时不能排除定义中出现字段含有"foreign key"的情况
					 */
					String stmtText = create_table_stmt.toString();
					// Both patterns need a preceding space, so whether a clause matches depends on
					// how the statement's toString spaces it.
					if(!StringUtil.containsIgnoreCase(stmtText, " foreign key")
							&& !StringUtil.containsIgnoreCase(stmtText, " references ")) return;
					// Matching is plain text on the whole statement, ignoring case, and looks for
					// " foreign key" (with or without a space before the parenthesis) or a
					// column-level " references " clause.
					ruleContext.setSuggestion(new StringBuilder("建议表[")
							.append(create_table_stmt.full_table_name.toString()).append("]")
							.append("不使用外键.").toString());	
					// Returns after one suggestion, so a statement with several foreign keys still
					// yields only one.
					return;
				}
				default:
					return;
				}
			}
			default:
				break;
		}
	}

}
