/*
 * Suggests avoiding HAVING when any query expression in a SELECT has a HAVING clause. recursion
 * collects each such expression, and doVerify only checks whether the list is non-empty, so one
 * message covers any number of HAVING clauses.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.select;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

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
 * Description: SELECT语句不建议使用HAVING子句.
 * </p>
 * 
 */
public class SelectHavingRule extends BaseRule {

	private static final long serialVersionUID = -1502055455174259151L;

	@Override
	public String getId() {
		return SelectHavingRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "select语句不建议使用having子句";
	}

	@Override
	public String getLabel() {
		return "查询";
	}

	@Override
	public String getDesc() {
		return "该规则定义了查询规范,select不建议使用having子句.";
	}

	@Override
	@SuppressWarnings("unchecked")
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null) {
			return;
		}
		// Only root type 2 with statement type 2 is checked; other values produce no suggestion.
		switch (nparRoot.type) {
		case 2:
			npar_stmt_t stmt = (npar_stmt_t) nparRoot.single;
			switch (stmt.stmt_type) {
			case 2:
				npar_select_stmt_t select_stmt = stmt.info.select_stmt;
				List<npar_query_exp_t> queryExpList = new ArrayList<>();
				npar_subquery_t subquery = select_stmt.subquery;
				recursion(subquery, queryExpList);
				if (queryExpList.size() > 0) {
					ruleContext.setSuggestion("SELECT语句不建议使用having子句.");
				}
			}
		}
	}

	/**
	 * Follows only the subquery1 and subquery2 links, depth-first, so it covers the outermost
	 * expression and its set-operation branches. Example: SELECT … UNION SELECT … HAVING … adds
	 * one entry.
	 */
	private void recursion(npar_subquery_t subquery, List<npar_query_exp_t> queryExpList) {

		if (subquery.subquery1 != null) {
			recursion(subquery.subquery1, queryExpList);
		}
		if (subquery.subquery2 != null) {
			recursion(subquery.subquery2, queryExpList);
		}

		npar_query_exp_t query_exp = subquery.query_exp;
		if (query_exp == null) {
			return;
		}
		if (query_exp.having_null != null) {
			queryExpList.add(query_exp);
		}
	}
}
