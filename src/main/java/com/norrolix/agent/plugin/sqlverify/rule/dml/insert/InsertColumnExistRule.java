/*
 * Looks up the INSERT's target table in the data dictionary and reports it as missing when no
 * columns come back. Otherwise, when a column list is given, every listed name not found among the
 * table's columns is collected and reported in one suggestion. A failed dictionary query is
 * swallowed, so the rule then sets nothing.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.insert;

import com.norrolix.sdk.sqlverify.RuleContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * insert的表和字段可能不存在
 *
 */
public class InsertColumnExistRule extends BaseInsertRule
{
	private static final long serialVersionUID = 2146218697013222172L;

	@Override
	public String getId()
	{
		return InsertColumnExistRule.class.getCanonicalName();
	}

	@Override
	public String getName()
	{
		return "插入语句检测insert表和字段是否存在";
	}

	@Override
	public String getLabel()
	{
		return "DML-插入";
	}

	@Override
	public String getDesc()
	{
		return "该规则定义了插入规范,插入语句检测insert表和字段是否存在.";
	}

	@Override
	protected void doInsertVerify(RuleContext ruleContext)
	{
		try
		{
			// 获取表名,表名信息没获取到,直接返回.
			String[] names = getNames(ruleContext);
			if (names == null)
			{
				return;
			}

			Map<String, String[]> columnInfoMap = getColumnInfoList(ruleContext.getConnection(), names[0], names[1]);
			// The query returns one row per column, so an empty map is the only sign of a missing
			// table, and the column check is skipped.
			if (columnInfoMap.size() == 0)
			{
				ruleContext.setSuggestion(
						new StringBuilder("表").append(insert_stmt.full_tv_name.toString()).append("不存在.").toString());
				return;
			}
			// 判断字段是否存在
			if (insert_stmt.column_list_null != null)
			{
				List<String> notExistColumnNameList = new ArrayList<String>();
				for (int i = 0; i < insert_stmt.column_list_null.size(); i++)
				{
					String columnName = insert_stmt.column_list_null.get(i).toString();
					// Matching is exact string equality against the dictionary's NAME values.
					if (!columnInfoMap.containsKey(columnName))
					{
						notExistColumnNameList.add(columnName);
					}
				}
				if (notExistColumnNameList.size() > 0)
				{
					ruleContext.setSuggestion(new StringBuilder("插入表")
							.append(insert_stmt.full_tv_name.toString()).append("时字段")
							.append(notExistColumnNameList.toString()).append("不存在.").toString());
				}
			}
		}
		catch (SQLException e)
		{
			// Ignore.
		}
	}
}
