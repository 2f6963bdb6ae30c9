/*
 * Flags ORDER BY items that isExpression or isFunction accepts, and passes a suggestion naming
 * each such item to the rule context. doVerify acts only when the root type is 2 and its single
 * statement has type 2. It walks that statement's ORDER BY list in order. The getters supply the
 * id, name, label and description the rule is listed under.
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

import java.util.Iterator;

import plsql.SQLInfo;

public class SelectOrderExpFuncRule extends BaseRule {

	private static final long serialVersionUID = 5769924315042280985L;

	@Override
	public String getId() {
		// The id is the canonical class name, so it is unique to this class.
		return SelectOrderExpFuncRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "select语句不建议order by表达式或函数";
	}

	@Override
	public String getLabel() {
		return "查询";
	}

	@Override
	public String getDesc() {
		return "该规则定义了查询规范,当order by条件为表达式/函数时会使用临时表,在返回的结果集较大的情况下性能很差.";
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
					// A SELECT without an ORDER BY clause has nothing to check.
					if(select.order_by_null == null) {
						return;
					}
					npar_order_by_t order_by = select.order_by_null;
					dm_lst_t order_by_list = order_by.order_by_list;
					Iterator<dm_lst_node_t> iterator = order_by_list.iterator();
					while(iterator.hasNext()) {
						dm_lst_node_t node_t = iterator.next();
						// A null item ends the whole scan, so any items after it are not checked.
						if(node_t.data == null) {
							return;
						}
						nexp_t nexp = (nexp_t)node_t.data;
						// The expression test runs first, so an item both tests accept gets only
						// the expression message. setSuggestion is called once for each matching
						// item.
						if(isExpression(nexp)) {
							ruleContext.setSuggestion(new StringBuilder("SELECT语句不建议对表达式[").append(nexp.toString()).append("]进行ORDER BY.").toString());
						}else if(isFunction(nexp)) {
							ruleContext.setSuggestion(new StringBuilder("SELECT语句不建议对函数[").append(nexp.toString()).append("]进行ORDER BY.").toString());
						}
					}
				}
				break;
			default:
				break;
		}
	}
}
