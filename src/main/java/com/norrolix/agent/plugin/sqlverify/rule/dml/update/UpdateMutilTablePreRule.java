/*
 * Asks for table prefixes on SET columns when an UPDATE names more than one table. doVerify
 * reaches the UPDATE statement and stops if its table list has one entry or none. It then collects
 * every SET target written as a single name into one suggestion.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.update;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_update_stmt_t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plsql.SQLInfo;

/**
 * 多表update时，检测各列是否指定表的前缀.
 * 
 *
 */
public class UpdateMutilTablePreRule extends BaseRule {
	private static final long serialVersionUID = 6313929014111822175L;

	@Override
	public String getId() {
		return UpdateMutilTablePreRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "update多表时检测各列是否指定表的前缀";
	}

	@Override
	public String getLabel() {
		return "DML-更新";
	}

	@Override
	public String getDesc() {
		return "该规则定义了更新规范,update多表时需要为各列指定表的前缀.";
	}

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null)
			return;
		switch (nparRoot.type) {
		case 2: // SQL语句块
			npar_stmt_t single = (npar_stmt_t) nparRoot.single;
			int stmt_type = single.stmt_type;
			if (stmt_type != 4) // UPDATE语句
				return;

			npar_update_stmt_t update_stmt = single.info.update_stmt;
			// A single-table UPDATE needs no prefix, so only two or more list entries continue.
			boolean isMultiTabel = update_stmt.update_tv_list.size() > 1;
			if (!isMultiTabel)
				return;

			Iterator<dm_lst_node_t> iterator = update_stmt.set_value_list.iterator();
			List<String> columnList = new ArrayList<String>();
			while (iterator.hasNext()) {
				dm_lst_node_t next = iterator.next();
				dm_lst_t data = (dm_lst_t) next.data;
				// Each SET target is a list of name parts: objname has one part and is collected,
				// while t1.objname or dbo.t1.objname have more parts and pass.
				if (data.size() == 1) {
					columnList.add(data.toString());
				}
			}
			if (columnList.size() > 0) {
				ruleContext
						.setSuggestion("UPDATE多表时,列" + columnList.toString() + "需要指定表的前缀.");
			}
			break;
		}
	}

}
