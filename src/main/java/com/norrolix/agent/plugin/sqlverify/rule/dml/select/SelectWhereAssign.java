/*
 * Suggests a WHERE clause when any query expression in the SELECT's subquery tree has none.
 * doVerify acts only on a root of type 2 holding a statement of type 2. It passes the top subquery
 * to recursion, which walks subquery1 then subquery2 depth first and collects each query
 * expression whose where_clause_null is null.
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

public class SelectWhereAssign extends BaseRule {

	private static final long serialVersionUID = -5617304616296011867L;

	@Override
	public String getId() {
		return SelectWhereAssign.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "select语句建议指定where条件";
	}

	@Override
	public String getLabel() {
		return "查询";
	}

	@Override
	public String getDesc() {
		return "该规则定义了查询规范,select建议指定where条件.";
	}

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		npar_root_t root = sqlInfo.getNparRoot();
		if(root == null) {
			return;
		}
		
		switch (root.type) {
			case 2:
				npar_stmt_t stmt = (npar_stmt_t)root.single;
				int stmtType = stmt.stmt_type;
				if(stmtType == 2) {
					npar_select_stmt_t select = stmt.info.select_stmt;
					List<npar_query_exp_t> queryExpList = new ArrayList<npar_query_exp_t>();
					npar_subquery_t subquery = select.subquery;
					recursion(subquery, queryExpList);
					// One missing WHERE is enough: a tree with two query expressions, one with a
					// WHERE clause and one without, yields a list of size 1 and the suggestion.
					if(queryExpList.size() > 0) {
						ruleContext.setSuggestion("SELECT语句建议指定where条件.");
					}
				}
				break;
			default:
				break;
		}
	}
	
	private void recursion(npar_subquery_t subquery,List<npar_query_exp_t> queryExpList) {
		if(subquery.subquery1 != null) {
			recursion(subquery.subquery1, queryExpList);
		}
		if(subquery.subquery2 != null) {
			recursion(subquery.subquery2, queryExpList);
		}
		npar_query_exp_t query_exp = subquery.query_exp;
		// A node without a query expression is skipped, but its children have already been visited
		// by the calls above.
		if(query_exp == null) {
			return;
		}
		if(query_exp.where_clause_null == null) {
			queryExpList.add(query_exp);
		}
	}
}
