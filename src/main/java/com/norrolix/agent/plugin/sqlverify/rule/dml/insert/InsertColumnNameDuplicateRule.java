/*
 * Walks the explicit INSERT column list once, keeping each name in a set and recording every later
 * repeat, then reports the repeats against the target table. Statements without a column list are
 * skipped.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.insert;

import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 插入insert字段名不能重复
 *
 */
public class InsertColumnNameDuplicateRule extends BaseInsertRule
{
	private static final long serialVersionUID = 3781171478809476903L;

	@Override
	public String getId()
	{
		return InsertColumnNameDuplicateRule.class.getCanonicalName();
	}

	@Override
	public String getName()
	{
		return "插入语句中insert字段名不能重复";
	}

	@Override
	public String getLabel()
	{
		return "DML-插入";
	}

	@Override
	public String getDesc()
	{
		return "该规则定义了插入规范,插入时禁止重复的列.";
	}

	@Override
	protected void doInsertVerify(RuleContext ruleContext)
	{
		if (insert_stmt.column_list_null == null)
		{
			return;
		}
		Iterator<dm_lst_node_t> iterator = insert_stmt.column_list_null.iterator();
		Set<String> columnNameSet = new HashSet<String>();
		List<String> duplicateNameList = new ArrayList<String>();
		while (iterator.hasNext())
		{
			String columnName = iterator.next().toString();
			// Every occurrence after the first is recorded, so (c1, c2, c1, c1) yields [c1, c1];
			// names are compared as exact strings.
			if (columnNameSet.contains(columnName))
			{
				duplicateNameList.add(columnName);
			}
			columnNameSet.add(columnName);
		}
		if (duplicateNameList.size() > 0)
		{
			ruleContext.setSuggestion(new StringBuilder("插入表").append(insert_stmt.full_tv_name.toString())
					.append("中存在重复的字段名").append(duplicateNameList.toString()).append(".").toString());
		}
	}
}
