/*
 * Compares the number of values in each VALUES row with the number of target columns. That count
 * comes from the explicit column list or, without one, from the number of table columns in the
 * data dictionary. A row that differs sets a mismatch suggestion.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.insert;

import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.dm_lst_t;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

/**
 * insert的字段列表与值列表不匹配
 *
 */
public class InsertColumnValueRule extends BaseInsertRule
{
	private static final long serialVersionUID = -2069197366778107998L;

	@Override
	public String getId()
	{
		return InsertColumnValueRule.class.getCanonicalName();
	}

	@Override
	public String getName()
	{
		return "插入语句中insert字段列表要和值列表匹配";
	}

	@Override
	public String getLabel()
	{
		return "DML-插入";
	}

	@Override
	public String getDesc()
	{
		return "该规则定义了插入规范,插入语句中字段列表和值列表个数需要匹配.";
	}

	@Override
	protected void doInsertVerify(RuleContext ruleContext)
	{
		if (insert_stmt.ins_value_list == null)
		{
			return;
		}
		try
		{
			int insertColumnCount = 0;
			if (insert_stmt.column_list_null == null)
			{
				String[] names = getNames(ruleContext);
				if (names == null)
				{
					return;
				}
				Map<String, String[]> columnInfoMap = getColumnInfoList(ruleContext.getConnection(), names[0],
						names[1]);
				insertColumnCount = columnInfoMap.size();
			}
			else
			{
				insertColumnCount = insert_stmt.column_list_null.count;
			}
			// A count of zero, as for a table the dictionary does not know, leaves nothing to
			// compare.
			if (insertColumnCount == 0)
			{
				return;
			}
			Iterator<dm_lst_node_t> iterator = insert_stmt.ins_value_list.iterator();
			while (iterator.hasNext())
			{
				dm_lst_t data = (dm_lst_t) iterator.next().data;
				// Each row is checked, so for (c1, c2) values (1, 2), (3) the second row sets the
				// suggestion; later mismatching rows set the same text again.
				if (insertColumnCount != data.size())
				{
					ruleContext.setSuggestion(new StringBuilder("插入表")
							.append(insert_stmt.full_tv_name.toString()).append("时字段列表和值列表不匹配.").toString());
				}
			}
		}
		catch (SQLException e)
		{
			// Ignore.
		}
	}
}
