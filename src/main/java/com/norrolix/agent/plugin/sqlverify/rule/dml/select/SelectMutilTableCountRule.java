/*
 * Warns when a query expression's FROM list has more entries than a configured limit.
 * getParameterList supplies the limit parameter, with a default of "3". doVerify walks the
 * set-operation branches through recursion, which appends one message per expression and threshold
 * that is exceeded, then sets the joined text as a single suggestion.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.select;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.npar.npar_query_exp_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;

import java.util.ArrayList;
import java.util.List;

import plsql.SQLInfo;

/**
 * 
 * <p>
 * Description: select语句限制多表关联的数量.
 * </p>
 */
public class SelectMutilTableCountRule extends BaseRule {

	private static final long serialVersionUID = 5481391916843968952L;

	/**
	 * The parameter key, default value and description offered by getParameterList.
	 */
	public static final String P_MAX_NUM = "select_table_max_number";
	public static final String V_MAX_NUM = "3";
	public static final String D_MAX_NUM = "the max number table of select statement joined, default value is 3";

	@Override
	public String getId() {
		return SelectMutilTableCountRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "select语句限制多表关联的数量";
	}

	@Override
	public String getLabel() {
		return "查询";
	}

	@Override
	public String getDesc() {
		return "该规则定义了查询规范,select语句限制多表关联的数量.";
	}

	@Override
	public List<RuleParameter> getParameterList() {
		// The list is cached in the inherited parameterList field; the first call builds and
		// stores the default entry.
		if (this.parameterList != null) {
			return this.parameterList;
		}
		List<RuleParameter> parameterList = new ArrayList<>();
		RuleParameter p = new RuleParameter();
		p.setKey(P_MAX_NUM);
		p.setValue(V_MAX_NUM);
		p.setDesc(D_MAX_NUM);
		parameterList.add(p);
		this.parameterList = parameterList;
		return this.parameterList;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null) {
			return;
		}
		switch (nparRoot.type) {
		case 2:
			npar_stmt_t stmt = (npar_stmt_t) nparRoot.single;
			switch (stmt.stmt_type) {
			case 2:
				npar_select_stmt_t select_stmt = stmt.info.select_stmt;
				StringBuilder suggestion = new StringBuilder();
				recursion(ruleContext, select_stmt.subquery, suggestion);
				if (suggestion.length() > 0) {
					ruleContext.setSuggestion(suggestion.toString());
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void recursion(RuleContext ruleContext, npar_subquery_t subquery, StringBuilder suggestion) {

		if (subquery.subquery1 != null) {
			recursion(ruleContext, subquery.subquery1, suggestion);
		}
		if (subquery.subquery2 != null) {
			recursion(ruleContext, subquery.subquery2, suggestion);
		}

		npar_query_exp_t query_exp = subquery.query_exp;
		if (query_exp == null || query_exp.from_clause_null == null) {
			return;
		}
		// count is the number of entries in this FROM list; tables inside a derived table are not
		// added to it.
		int count = query_exp.from_clause_null.count;
		List<RuleParameter> parameterList = ruleContext.getParameterList();
		// Every parameter in the context is treated as a threshold, whatever its key, and
		// Integer.valueOf throws NumberFormatException on a non-integer value. Example: count 4
		// and value "3" append "select语句关联表数量[4]超过限制数量[3]."; messages from several branches are
		// concatenated.
		for (RuleParameter para : parameterList) {
			if (count > Integer.valueOf(para.getValue())) {
				suggestion.append("select语句关联表数量[" + count + "]超过限制数量[" + para.getValue() + "].");
			}
		}
	}
}
