/*
 * Flags ORDER BY items of the outermost SELECT that the inherited isConstant reports as constants,
 * and lists them in one suggestion. Only the statement-level ORDER BY list is read.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.select;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.nexp.nexp_t;
import dm.npar.npar_order_by_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plsql.SQLInfo;

/**
 *
 * 
 * <p>
 * Description: SELECT语句不建议对常量进行ORDER BY.
 * </p>
 * 
 */
public class SelectOrderConstantRule extends BaseRule {

	private static final long serialVersionUID = 4839763934303612946L;

	@Override
	public String getId() {
		return SelectOrderConstantRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "select语句不建议对常量进行order by";
	}

	@Override
	public String getLabel() {
		return "查询";
	}

	@Override
	public String getDesc() {
		return "该规则定义了查询规范,select语句不建议对常量进行order by.";
	}

	@Override
	@SuppressWarnings("unchecked")
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null) {
			return;
		}
		// Only root type 2 with statement type 2 is checked; other values leave no suggestion.
		switch (nparRoot.type) {
		case 2:
			npar_stmt_t stmt = (npar_stmt_t) nparRoot.single;
			switch (stmt.stmt_type) {
			case 2:
				npar_select_stmt_t select_stmt = stmt.info.select_stmt;
				if (select_stmt.order_by_null == null) {
					return;
				}
				npar_order_by_t order_by_null = select_stmt.order_by_null;
				dm_lst_t order_by_list = order_by_null.order_by_list;
				List<nexp_t> dataList = new ArrayList<>();
				Iterator<dm_lst_node_t> iter = order_by_list.iterator();
				while (iter.hasNext()) {
					dm_lst_node_t item = iter.next();
					// A null entry ends the check before any report, so constants already found
					// are not reported.
					if (item.data == null) {
						return;
					}
					nexp_t constant = (nexp_t) item.data;
					if (isConstant(constant)) {
						dataList.add(constant);
					}
				}
				if (dataList.size() > 0) {
					// The list's toString prints the expressions bracketed and comma-separated, in
					// ORDER BY order.
					ruleContext.setSuggestion("SELECT语句对常量" + dataList.toString() + "进行ORDER BY.");
				}

			}
		}
	}
}
