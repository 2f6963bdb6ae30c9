/*
 * Suggests avoiding UNION when any node in the SELECT's subquery tree has type 1. doVerify acts
 * only on a root of type 2 holding a statement of type 2. It hands the top subquery to recursion,
 * which walks subquery1 then subquery2 depth first and collects each type-1 node.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.select;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.npar.npar_root_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;

import java.util.ArrayList;
import java.util.List;

import plsql.SQLInfo;

public class SelectUnionRule extends BaseRule {

	private static final long serialVersionUID = 7990670982131522393L;

	@Override
	public String getId() {
		return SelectUnionRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "select语句不建议使用union";
	}

	@Override
	public String getLabel() {
		return "查询";
	}

	@Override
	public String getDesc() {
		return "该规则定义了查询规范,select语句不建议使用union.";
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
					List<npar_subquery_t> subqueryList = new ArrayList<>();
					npar_subquery_t subquery = select.subquery;
					recursion(subquery, subqueryList);
					// Only a non-empty list matters, so one type-1 node anywhere in the tree gives
					// the same single suggestion as many.
					if(subqueryList.size() > 0) {
						ruleContext.setSuggestion("SELECT语句不建议使用union.");
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Children are visited before the node itself, so the list holds the deepest matches first.
	 */
	private void recursion(npar_subquery_t subquery, List<npar_subquery_t> nodeList) {
		if(subquery.subquery1 != null) {
			recursion(subquery.subquery1, nodeList);
		}
		if(subquery.subquery2 != null) {
			recursion(subquery.subquery2, nodeList);
		}
		if(subquery.type == 1) {
			nodeList.add(subquery);
		}
	}
}
