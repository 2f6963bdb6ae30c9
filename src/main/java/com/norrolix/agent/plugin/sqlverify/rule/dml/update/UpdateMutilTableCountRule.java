/*
 * Limits how many tables an UPDATE lists. getParameterList supplies a default limit parameter.
 * doVerify counts the UPDATE list entries and compares the count against every parameter value
 * held by the rule context.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.update;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_update_stmt_t;

import java.util.ArrayList;
import java.util.List;

import plsql.SQLInfo;

/**
 * update语句检测是否限制多表关联的数量.
 * 
 *
 */
public class UpdateMutilTableCountRule extends BaseRule {
	private static final long serialVersionUID = 5268657000921048121L;
	public static final String P_MAX_NUM = "update_table_max_number", V_MAX_NUM = "3",
			D_MAX_NUM = "the max number tables for update statement joined, default value is 3";

	@Override
	public String getId() {
		return UpdateMutilTableCountRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "update语句限制多表关联的数量";
	}

	@Override
	public String getLabel() {
		return "DML-更新";
	}

	@Override
	public String getDesc() {
		return "该规则定义了更新规范,update语句限制多表关联的数量.";
	}

	@Override
	public List<RuleParameter> getParameterList() {
		// The list is built once and cached in parameterList, so later calls return the same
		// instance, including any values changed on it.
		if (this.parameterList != null)
			return this.parameterList;
		List<RuleParameter> parameterList = new ArrayList<RuleParameter>();
		RuleParameter p = new RuleParameter();
		p.setKey(P_MAX_NUM);
		p.setValue(V_MAX_NUM);
		p.setDesc(D_MAX_NUM);
		parameterList.add(p);
		this.parameterList = parameterList;
		return this.parameterList;
	}

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null)
			return;
		switch (nparRoot.type) {
		case 2: // SQL语句块
			npar_stmt_t single = (npar_stmt_t) nparRoot.single;
			int stmt_type = single.stmt_type;
			if (stmt_type != 4) // UPDATE语句
				return;

			npar_update_stmt_t update_stmt = single.info.update_stmt;
			// The count covers every entry of the update list, whatever its type.
			int count = update_stmt.update_tv_list.size();
			List<RuleParameter> parameterList = ruleContext.getParameterList();
			for (RuleParameter para : parameterList) {
				// Each value is parsed with Integer.valueOf, so a non-numeric value throws
				// NumberFormatException; the test is strict, so with the default 3 a count of 3
				// passes and a count of 4 is reported.
				if (count > Integer.valueOf(para.getValue()))
					ruleContext.setSuggestion(
							"update语句关联表数量[" + count + "]超过限制数量[" + para.getValue() + "].");
			}
			break;
		}
	}

}
