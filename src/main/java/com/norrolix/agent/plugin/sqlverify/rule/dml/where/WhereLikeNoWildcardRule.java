/*
 * Reports LIKE conditions whose constant pattern holds no wildcard, in a single SELECT or UPDATE
 * statement. doVerify gathers WHERE expressions from each nested subquery of a SELECT, or from an
 * UPDATE's where_current_option search condition. parseLike walks each expression and appends a
 * message for every offending type 15 node to one shared builder. The joined text becomes the
 * suggestion only when non-empty.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.where;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.common.util.StringUtil;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.nexp.nbexp_like_t;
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

import plsql.SQLInfo;

public class WhereLikeNoWildcardRule extends BaseRule {
	private static final long serialVersionUID = 6513857564970583351L;

	@Override
	public String getId() {
		return WhereLikeNoWildcardRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "where条件中检测没有通配符的like语句";
	}

	@Override
	public String getLabel() {
		return "条件";
	}

	@Override
	public String getDesc() {
		return "该规则定义查询规范,禁止where条件中使用like语句但是没有使用通配符.";
	}

	@Override
	public void doVerify(final RuleContext ruleContext, final SQLInfo sqlInfo) {
		final npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null) {
			return;
		}
		// Root types other than 2 and statement types other than 2 and 4 leave the context
		// untouched.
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
					// An UPDATE with no where_current_option returns early, so nothing is reported
					// for it.
					if (update_stmt.where_current_option == null) {
						return;
					}
					final npar_where_current_option_t where_current_option = update_stmt.where_current_option;
					nbexptList.add((nbexp_t) where_current_option.search_condition);
				}
				final StringBuilder suggestion = new StringBuilder();
				for (nbexp_t nbexpt : nbexptList) {
					parseLike(nbexpt, suggestion);
				}
				// Messages from all collected expressions form one suggestion; a statement with no
				// offending LIKE sets none.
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
	 * Collects clauses depth-first: child subqueries come before this level's own clause, and null
	 * query expressions or clauses add nothing.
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
	private void parseLike(nbexp_t nbexpt, StringBuilder suggestion) {
		if (nbexpt == null) {
			return;
		}
		nbexp_t.nbexp_struct$info info = nbexpt.info;
		if (nbexpt.type == 15) {
			// e2 is the side whose type and v_str are tested below.
			nbexp_like_t like = info.like;
			// A pattern passes if it holds '%' or '_' anywhere. So 'abc' is flagged, while 'a_c'
			// and 'abc%' are not. Only a string constant (type 31) is checked; a parameter,
			// column or expression is not.
			if (like.e2.type == 31
					&& !StringUtil.containsIgnoreCase(like.e2.info.v_str, "%") && !StringUtil.containsIgnoreCase(like.e2.info.v_str, "_")) {
				// Each offending node adds one message quoting the node's text.
				suggestion.append(new StringBuilder("where语句[").append(nbexpt.toString()).append("]中like语句没用通配符.").toString());
			}
		} else if ((nbexpt.type == 1) || (nbexpt.type == 2)) {
			// 递归子表达式
			Iterator<dm_lst_node_t> iterator = info.lst_subs.iterator();
			// Only type 1 and 2 nodes are descended into, children in list order; a LIKE below any
			// other node type is not checked.
			while (iterator.hasNext()) {
				dm_lst_node_t next = iterator.next();
				parseLike((nbexp_t) next.data, suggestion);
			}
		}
	}

}
