/*
 * Reports WHERE conditions whose IN list is longer than a configured limit, in a single SELECT or
 * UPDATE statement. getParameterList declares the where_in_max_number parameter with default 3.
 * doVerify gathers WHERE expressions from every nested subquery of a SELECT, or from an UPDATE's
 * where_current_option search condition. parseInNumber compares each type 11 node's exp_lst count
 * against the limits held by the RuleContext. It appends messages to one shared builder, which
 * becomes the suggestion only when non-empty.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.where;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.dm_lst_node_t;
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

public class WhereInNumberRule extends BaseRule {

	private static final long serialVersionUID = -7828745357006606892L;

	/**
	 * Key, default value and description of the one parameter this rule declares; values are
	 * strings and are parsed with Integer.valueOf when compared.
	 */
	public static final String P_MAX_NUM = "where_in_max_number";
	public static final String V_MAX_NUM = "3";
	public static final String D_MAX_NUM = "the max number of in statement, default value is 3";

	@Override
	public String getId() {
		return WhereInNumberRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "where条件中限制in语句包含元素个数";
	}

	@Override
	public String getLabel() {
		return "条件";
	}

	@Override
	public String getDesc() {
		return "该规范定义了查询规范,当IN值过多时可能导致全表扫描导致效率下降.";
	}

	@Override
	public List<RuleParameter> getParameterList() {
		// The list is built on the first call and cached in parameterList, so later calls return
		// the same instance.
		if (this.parameterList != null) {
			return parameterList;
		}
		final List<RuleParameter> parameterList = new ArrayList<RuleParameter>();
		final RuleParameter p = new RuleParameter();
		p.setKey(P_MAX_NUM);
		p.setValue(V_MAX_NUM);
		p.setDesc(D_MAX_NUM);
		parameterList.add(p);
		this.parameterList = parameterList;
		return this.parameterList;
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
			case 2: // SELECT语句
			case 4: // UPDATE语句
			{
				final List<nbexp_t> nbexptList = new ArrayList<nbexp_t>();
				if (stmtType == 2) {
					final npar_select_stmt_t select_stmt = single.info.select_stmt;
					final npar_subquery_t subquery = select_stmt.subquery;
					recursion(subquery, nbexptList);
				} else if (stmtType == 4) {
					final npar_update_stmt_t update_stmt = single.info.update_stmt;
					if (update_stmt.where_current_option == null) {
						// An UPDATE with no where_current_option returns early and is never
						// reported.
						return;
					}
					final npar_where_current_option_t where_current_option = update_stmt.where_current_option;
					nbexptList.add((nbexp_t) where_current_option.search_condition);
				}
				final StringBuilder suggestion = new StringBuilder();
				for (nbexp_t nbexpt : nbexptList) {
					parseInNumber(ruleContext, nbexpt, suggestion);
				}
				// All messages are joined into one suggestion; nothing is set when no node exceeds
				// the limit.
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
	 * Depth-first: child subqueries are collected before this level's clause; a null query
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
	private void parseInNumber(RuleContext ruleContext, nbexp_t nbexpt, StringBuilder suggestion) {
		if (nbexpt == null) {
			return;
		}
		nbexp_t.nbexp_struct$info info = nbexpt.info;
		if (nbexpt.type == 11) {
			// count is taken from exp_lst and is what the message reports as the IN element count.
			int count = info.exp_lst.lst.count;
			List<RuleParameter> parameterList = ruleContext.getParameterList();
			// Every parameter in the context is compared, whatever its key, and the check is
			// strictly greater. With a limit of "3", a count of 5 appends a message naming 5 and
			// 3, while a count of 3 passes. A value that is not a whole number makes
			// Integer.valueOf throw NumberFormatException.
			for (RuleParameter para : parameterList) {
				if (count > Integer.valueOf(para.getValue())) {
					suggestion.append(new StringBuilder("where条件[").append(nbexpt.toString()).append("]中in语句包含元素个数[").append(count).append("]超过限制数量[")
							.append(para.getValue()).append("].").toString());
				}
			}
		} else if ((nbexpt.type == 1) || (nbexpt.type == 2)) {
			// 递归子表达式
			Iterator<dm_lst_node_t> iterator = info.lst_subs.iterator();
			// Only type 1 and 2 nodes are descended into; a type 11 node below any other node type
			// is not examined.
			while (iterator.hasNext()) {
				dm_lst_node_t next = iterator.next();
				parseInNumber(ruleContext, (nbexp_t) next.data, suggestion);
			}
		}
	}

}
