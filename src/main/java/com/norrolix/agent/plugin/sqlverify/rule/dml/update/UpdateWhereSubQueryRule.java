/*
 * Detects subqueries in the WHERE condition of an UPDATE statement. doVerify finds the update's
 * search condition and passes it to parseSubQuery. parseSubQuery walks the expression tree
 * recursively and appends to a shared StringBuilder each time it reaches a node whose type
 * isSubQuery accepts. The builder acts only as a flag: any content makes doVerify set one fixed
 * suggestion.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.update;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.nexp.nbexp_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_update_stmt_t;
import dm.npar.npar_where_current_option_t;

import plsql.SQLInfo;

public class UpdateWhereSubQueryRule extends BaseRule {

	private static final long serialVersionUID = -8902245335484046185L;

	@Override
	public String getId() {
		return UpdateWhereSubQueryRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "update语句检测where条件是否包含子查询";
	}

	@Override
	public String getLabel() {
		return "DML-更新";
	}

	@Override
	public String getDesc() {
		return "该规则定义了更新规范,update语句不建议where条件包含子查询.";
	}

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		npar_root_t nparRoot = sqlInfo.getNparRoot();

		if (nparRoot == null) {
			return;
		}

		switch (nparRoot.type) {
		case 2: {
			npar_stmt_t npar_stmt_t = ((npar_stmt_t) nparRoot.single);
			int stmt_type = npar_stmt_t.stmt_type;
			switch (stmt_type) {
				// update 语句
				case 4:
					npar_update_stmt_t npar_update_stmt_t = npar_stmt_t.info.update_stmt;
	
					// Without a where option there is nothing to inspect; returning here ends the
					// method just as the break would.
					if (npar_update_stmt_t.where_current_option == null) {
						return;
					}
	
					npar_where_current_option_t whereClause = npar_update_stmt_t.where_current_option;
					StringBuilder msg = new StringBuilder();
					// A null search condition is passed through and stopped by the null check at
					// the start of parseSubQuery.
					this.parseSubQuery(ruleContext, (nbexp_t) whereClause.search_condition, msg);
					if (msg.length() > 0) {
						ruleContext.setSuggestion("update语句不建议where条件包含子查询.");
					}
	
					break;
				default:
					break;
			}

			break;
		}
		default:
			break;
		}

	}

	/**
	 * Recursion descends only through lst_subs of nodes typed 1 or 2. A node of any other type
	 * that isSubQuery does not accept ends its branch, so subqueries below it are not reached. A
	 * subquery node is not searched further. Each one found appends the message again, so msg
	 * length only shows that at least one exists.
	 */
	private void parseSubQuery(RuleContext ruleContext, nbexp_t nb_exp, StringBuilder msg) {
		if (nb_exp == null) {
			return;
		}

		nbexp_t.nbexp_struct$info nb_exp_info = nb_exp.info;

		if (isSubQuery(nb_exp.type)) {
			msg.append("update语句不建议where条件包含子查询.");
		} else if (nb_exp.type == 1 || nb_exp.type == 2) {
			// 递归检查子表达式
			for (dm_lst_node_t node : nb_exp_info.lst_subs) {
				nbexp_t node_exp = (nbexp_t) node.data;
				parseSubQuery(ruleContext, node_exp, msg);
			}
		}

	}

	// 属于子查询的表达式类型
	private boolean isSubQuery(int type) {
		return type == 4 || type == 5 || type == 6 || type == 8;
	}

}
