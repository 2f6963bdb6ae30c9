/*
 * Reports LIKE conditions whose constant pattern begins with a wildcard, in a single SELECT or
 * UPDATE statement. doVerify gathers WHERE expressions from every nested subquery of a SELECT, or
 * from an UPDATE's where_current_option search condition. parseLike walks these expressions and
 * appends a message for each offending type 15 node to one shared builder. The text becomes the
 * suggestion only when it is non-empty.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.where;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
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

public class WhereLikePreWildcard extends BaseRule {

	private static final long serialVersionUID = -2531006594610005606L;

	@Override
	public String getId() {
		return WhereLikePreWildcard.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "where条件中不建议使用前通配符查找";
	}

	@Override
	public String getLabel() {
		return "条件";
	}

	@Override
	public String getDesc() {
		return "该规则定义查询规范,禁止where条件中使用前通配符.";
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
				// Messages from all collected expressions are joined into one suggestion; nothing
				// is set if none matched.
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
	 * Depth-first: child subqueries are collected before this level's own clause; a null query
	 * expression or a null clause adds nothing.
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
			nbexp_like_t like = info.like;
			// Only a type 31 pattern is checked; a pattern of any other type is skipped.
			if (like.e2.type != 31) {
				return;
			}
			// Only the first character counts: '%abc' and '_bc' are flagged, while 'abc%' and
			// 'a%c' pass.
			if (like.e2.info.v_str.startsWith("%") || like.e2.info.v_str.startsWith("_")) {
				suggestion.append(new StringBuilder("where语句[").append(nbexpt.toString()).append("]中禁止like语句使用前通配符查找.").toString());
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
