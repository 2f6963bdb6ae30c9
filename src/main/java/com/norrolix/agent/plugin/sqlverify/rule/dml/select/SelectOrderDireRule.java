/*
 * Flags an ORDER BY in the outermost SELECT whose items carry different direction flags. The first
 * non-zero Integer flag becomes the reference value, and any later flag that differs from it sets
 * the suggestion.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.select;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.npar.npar_order_by_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;

import java.util.Iterator;

import plsql.SQLInfo;

/**
 * 
 * <p>
 * Description: select语句不建议order by不同方向排序.
 * </p>
 */
public class SelectOrderDireRule extends BaseRule {

	private static final long serialVersionUID = -3673996053179739661L;

	@Override
	public String getId() {
		return SelectOrderDireRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "select语句不建议order by不同方向排序";
	}

	@Override
	public String getLabel() {
		return "查询";
	}

	@Override
	public String getDesc() {
		return "该规则定义了查询规范,select语句不建议order by不同方向排序.";
	}

	@Override
	@SuppressWarnings("unchecked")
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null) {
			return;
		}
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
				// 0 means no reference value has been recorded yet.
				Integer direction = 0;
				Iterator<dm_lst_node_t> iter = order_by_list.iterator();
				while (iter.hasNext()) {
					dm_lst_node_t item = iter.next();
					// Entries with no Integer flag are skipped and take no part in the comparison.
					if (item.flag == null || !(item.flag instanceof Integer)) {
						continue;
					}
					// A leading flag of 0 leaves the reference unset, so the next flag becomes it.
					// Example: flags 0, 1, 1 give no suggestion; flags 1, 1, 2 set it on the third
					// item.
					if (direction.intValue() == 0) {
						direction = (Integer) item.flag;
					} else {
						if (direction.intValue() != ((Integer) item.flag).intValue()) {
							ruleContext.setSuggestion("select语句不建议order by多个字段使用不同的方向排序.");
						}
					}
				}

			}
		}
	}
}
