/*
 * Suggests a primary key for CREATE TABLE statements whose text, ignoring case, contains no
 * "primary key". CREATE TABLE statements with a select part, and all other statement types, get no
 * check. The test reads the string form of the parsed statement, not its element list.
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
 * Description 表定义规划-检查主键
 */
public class TableKeyParimaryRule extends BaseRule {

	private static final long serialVersionUID = 3605528360931404136L;

	@Override
	public String getId() {
		return TableKeyParimaryRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "表要有主键";
	}

	@Override
	public String getLabel() {
		return "DDL-表";
	}

	@Override
	public String getDesc() {
		return "该规则指定表的定义规范,建议定义主键,可提高数据检索效率.";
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
					// A create statement with a select part is skipped, whatever its text
					// contains.
					if(create_table_stmt.without_into_select != null) return;	// CTAS语句
					/*
					 * 该方式暂时不能排除定义中出现字段含有"primary key"的情况
					 */
					if(StringUtil.containsIgnoreCase(create_table_stmt.toString(), "primary key")) return;
					// Any statement without the text "primary key" gets a suggestion.
					// Column-level and table-level primary key definitions both contain this text.
					ruleContext.setSuggestion(new StringBuilder("建议表[")
							.append(create_table_stmt.full_table_name.toString()).append("]")
							.append("创建主键").toString());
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
