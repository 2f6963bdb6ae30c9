/*
 * Checks the case of the table name in CREATE TABLE statements against a parameter that asks for
 * uppercase ("0") or lowercase ("1"). doVerify takes the last node of the full table name, so a
 * schema prefix plays no part. It tests that name with the StringUtil case checks. Any other
 * parameter value produces no suggestion, and getParameterList caches one parameter that defaults
 * to uppercase.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.table;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.common.util.StringUtil;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.dm_lst_node_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plsql.SQLInfo;

/**
 * Description: 限制表名的大小写
 */
public class TableNameCaseRule extends BaseRule {

	private static final long serialVersionUID = -154201735297772863L;
	public static final String P_NAME_CASE = "table_name_case";
	/**
	 * Parameter codes: "0" asks for uppercase names and "1" for lowercase names.
	 */
	public static final String V_NAME_CASE_UPPERCASE = "0";
	public static final String V_NAME_CASE_LOWERCASE = "1";
	public static final String D_NAME_CASE = "table name case, 0: uppercase, 1: lowercase";

	@Override
	public String getId() {
		return TableNameCaseRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "限制表名大小写";
	}

	@Override
	public String getLabel() {
		return "DDL-表";
	}

	@Override
	public String getDesc() {
		// The description reports the uppercase code as the default, matching the value set in
		// getParameterList.
		return "该规则指定表的命名规范,不建议使用大小写混合的方式命名表,具体命名规范可以自定义设置,默认：" + V_NAME_CASE_UPPERCASE + ".";
	}

	@Override
	public List<RuleParameter> getParameterList() {
		if (this.parameterList != null) {
			return this.parameterList;
		}
		List<RuleParameter> parameterList = new ArrayList<RuleParameter>();
		RuleParameter p = new RuleParameter();
		p.setKey(P_NAME_CASE);
		p.setValue(V_NAME_CASE_UPPERCASE);
		p.setDesc(D_NAME_CASE);
		parameterList.add(p);
		this.parameterList = parameterList;
		return this.parameterList;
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
					// After the loop tableName holds the last node of the name, for example T1 for
					// SCH.T1.
					Iterator<dm_lst_node_t> iterator = single.info.create_table_stmt.full_table_name.iterator();
					String tableName = null;
					while(iterator.hasNext()) {
						dm_lst_node_t node = iterator.next();
						tableName = node.toString();
					}
					for (RuleParameter para : ruleContext.getParameterList()) {
						// Values are compared as exact strings, so settings such as " 0" or
						// "upper" match neither branch.
						if (StringUtil.equals(para.getValue(), V_NAME_CASE_UPPERCASE)
								&& !StringUtil.isUpperCase(tableName)) {
							ruleContext.setSuggestion(new StringBuilder("建议表[").append(tableName).append("]")
									.append("表名大写.").toString());
						} else if (StringUtil.equals(para.getValue(), V_NAME_CASE_LOWERCASE)
								&& !StringUtil.isLowerCase(tableName)) {
							ruleContext.setSuggestion(new StringBuilder("建议表[").append(tableName).append("]")
									.append("表名小写.").toString());
						}
					}
					break;
				}
				default:
					break;
				}
				break;
			}
			default:
				break;
		}
	}
}
