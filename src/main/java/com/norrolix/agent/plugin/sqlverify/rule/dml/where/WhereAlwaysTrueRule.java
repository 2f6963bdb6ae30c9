/*
 * Flags always-true conditions in the WHERE clauses of a single SELECT or UPDATE statement.
 * doVerify gathers WHERE expressions into a list. For a SELECT, recursion walks every nested
 * subquery; an UPDATE adds its where_current_option search condition. parseAlwaysTrue then walks
 * each expression and appends one message per always-true node to a shared StringBuilder. The text
 * becomes the context's suggestion only when it is non-empty.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.where;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.jdbc.util.StringUtil;
import dm.nexp.nbexp_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;
import dm.npar.npar_update_stmt_t;
import dm.npar.npar_where_current_option_t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plsql.ParseUtil;
import plsql.SQLInfo;

public class WhereAlwaysTrueRule extends BaseRule {

	private static final long serialVersionUID = -5826264837238957476L;

	@Override
	public String getId() {
		return WhereAlwaysTrueRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "where条件中禁止恒真条件";
	}

	@Override
	public String getLabel() {
		return "条件";
	}

	@Override
	public String getDesc() {
		return "该规范定义了查询规范,where条件中禁止恒真条件.";
	}

	@Override
	public void doVerify(final RuleContext ruleContext, final SQLInfo sqlInfo) {
		final npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null) {
			return;
		}
		// Only root type 2, a single statement, is examined; any other root type leaves the
		// context untouched.
		switch (nparRoot.type) {
		case 2:// 单条语句
		{
			final npar_stmt_t single = (npar_stmt_t) nparRoot.single;
			final int stmtType = single.stmt_type;
			switch (stmtType) {
			case 2:
			case 4: {
				final List<nbexp_t> nbexptList = new ArrayList<nbexp_t>();
				if (stmtType == 2) {
					final npar_select_stmt_t select_stmt = single.info.select_stmt;
					final npar_subquery_t subquery = select_stmt.subquery;
					recursion(subquery, nbexptList);
				} else if (stmtType == 4) {
					final npar_update_stmt_t update_stmt = single.info.update_stmt;
					// An UPDATE without this option returns before any message is built, so it is
					// never reported.
					if (update_stmt.where_current_option == null) {
						return;
					}
					final npar_where_current_option_t where_current_option = update_stmt.where_current_option;
					nbexptList.add((nbexp_t) where_current_option.search_condition);
				}
				final StringBuilder suggestion = new StringBuilder();
				for (nbexp_t nbexpt : nbexptList) {
					parseAlwaysTrue(ruleContext, nbexpt, suggestion);
				}
				// Messages from all collected expressions are joined into one string, in
				// collection order.
				if (suggestion.length() > 0) {
					ruleContext.setSuggestion(suggestion.toString());
				}
			}
				break;
			}
		}
			break;
		}
	}

	/**
	 * Collects WHERE expressions depth-first, so both child subqueries go into the list before
	 * this level's own clause. A null query expression or a null clause adds nothing.
	 */
	private void recursion(npar_subquery_t subquery, List<nbexp_t> nbexptList) {
		if (subquery.subquery1 != null) {
			recursion(subquery.subquery1, nbexptList);
		}
		if (subquery.subquery2 != null) {
			recursion(subquery.subquery2, nbexptList);
		}
		npar_query_exp_t query_exp = subquery.query_exp;
		if (query_exp == null) {
			return;
		}
		final nbexp_t nbexpt = (nbexp_t) query_exp.where_clause_null;
		if (query_exp.where_clause_null == null) {
			return;
		}
		nbexptList.add(nbexpt);
	}

	@SuppressWarnings("unchecked")
	private void parseAlwaysTrue(RuleContext ruleContext, nbexp_t nbexpt, StringBuilder suggestion) {
		if (nbexpt == null) {
			return;
		}
		nbexp_t.nbexp_struct$info info = nbexpt.info;
		// A type 16 node is flagged when its inner v_str reads TRUE in any letter case; a null
		// v_str or any other text is ignored.
		if (nbexpt.type == 16) {
			if (info.e.info.v_str != null) {
				if (StringUtil.equalsIgnoreCase("TRUE", info.e.info.v_str.toString())) {
					suggestion.append(new StringBuilder("where条件不建议存在恒真条件[").append(nbexpt.toString()).append("].").toString());
				}
			}
		} else if (nbexpt.type == 13) {
			// A type 13 node is judged by ParseUtil.checkExpResult, and only a result of 1 is
			// reported.
			int checkExpResult = ParseUtil.checkExpResult(nbexpt);
			if (checkExpResult == 1) {
				suggestion.append(new StringBuilder("where条件不建议存在恒真条件[").append(nbexpt.toString()).append("].").toString());
			}
		} else if ((nbexpt.type == 1) || (nbexpt.type == 2)) {
			// 递归子表达式
			Iterator<dm_lst_node_t> iterator = info.lst_subs.iterator();
			// Only type 1 and 2 nodes are descended into, children in list order; a type 16 or 13
			// node below any other node type is not reached.
			while (iterator.hasNext()) {
				dm_lst_node_t next = iterator.next();
				parseAlwaysTrue(ruleContext, (nbexp_t) next.data, suggestion);
			}

		}
	}

}
