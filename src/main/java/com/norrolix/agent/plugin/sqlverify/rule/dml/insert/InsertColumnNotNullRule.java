/*
 * Checks VALUES rows against the table's nullability from the data dictionary. It first builds the
 * ordered target columns: the explicit list, or else all table columns sorted by COLID. It then
 * flags each non-nullable column whose value text is empty or NULL, and each column marked N that
 * the statement never names, all in one suggestion.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.insert;

import com.norrolix.common.util.StringUtil;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.dm_lst_t;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 不能给一个not null的字段插入null，也不能不插入.
 *
 */
public class InsertColumnNotNullRule extends BaseInsertRule
{
	private static final long serialVersionUID = -4053602484260292818L;

	@Override
	public String getId()
	{
		return InsertColumnNotNullRule.class.getCanonicalName();
	}

	@Override
	public String getName()
	{
		return "插入语句中不能为NOT NULL的列插入NULL";
	}

	@Override
	public String getLabel()
	{
		return "DML-插入";
	}

	@Override
	public String getDesc()
	{
		return "该规则定义了插入规范,插入时禁止为NOT NULL的列插入NULL.";
	}

	@Override
	protected void doInsertVerify(RuleContext ruleContext)
	{
		// Without a VALUES list there is nothing to inspect, so the rule stops before any
		// dictionary query.
		if (insert_stmt.ins_value_list == null)
		{
			return;
		}
		try
		{
			String[] names = getNames(ruleContext);
			if (names == null)
			{
				return;
			}

			Map<String, String[]> columnInfoMap = getColumnInfoList(ruleContext.getConnection(), names[0], names[1]);
			if (columnInfoMap.size() == 0)
			{
				return;
			}

			List<String> insertColumnNameList = new ArrayList<String>();
			if (insert_stmt.column_list_null != null)
			{
				for (int i = 0; i < insert_stmt.column_list_null.size(); i++)
				{
					insertColumnNameList.add(insert_stmt.column_list_null.get(i).toString());
				}
			}
			else
			{
				// Values are paired with columns by position, so the columns go in table order (COLID).
				insertColumnNameList.addAll(columnInfoMap.keySet());
				// COLID is read as text, so it is parsed to sort numerically; COLIDs 1, 10, 2 sort
				// as 1, 2, 10, not in string order.
				insertColumnNameList.sort(Comparator.comparing(name -> Integer.valueOf(columnInfoMap.get(name)[1])));
			}
			List<String> verifyList = new ArrayList<String>();
			// 判断插入值是否符合
			for (int i = 0; i < insert_stmt.ins_value_list.size(); i++)
			{
				dm_lst_node_t node = insert_stmt.ins_value_list.get(i);
				dm_lst_t data = (dm_lst_t) node.data;
				// The loop stops at the shorter of the row and the column list, so only the
				// value/column pairs that exist are checked.
				for (int j = 0; j < data.size() && j < insertColumnNameList.size(); j++)
				{
					String[] info = columnInfoMap.get(insertColumnNameList.get(j));
					if (info == null)
					{
						continue;
					}
					String nullable = info[3];
					if (!StringUtil.equals(nullable, "Y"))
					{
						String v = data.get(j).toString();
						// A value counts as null when its text is empty or equals NULL in any
						// letter case.
						if (StringUtil.isEmpty(v) || StringUtil.equals(v.toUpperCase(), "NULL"))
						{
							verifyList.add(insertColumnNameList.get(j));
						}
					}
				}
			}
			// 判断是否有未指定的NOT NULL列
			for (Map.Entry<String, String[]> entry : columnInfoMap.entrySet())
			{
				String columnName = entry.getKey();
				String[] columnInfo = entry.getValue();
				// If column A is marked N, insert into T(B) values (1) reports A; with several
				// rows, one column can be listed more than once.
				if (StringUtil.equals(columnInfo[3], "N") && !insertColumnNameList.contains(columnName))
				{
					verifyList.add(columnName);
				}
			}
			if (verifyList.size() > 0)
			{
				ruleContext.setSuggestion(new StringBuilder("插入表").append(insert_stmt.full_tv_name.toString())
						.append("时字段").append(verifyList.toString()).append("不能为空.").toString());
			}
		}
		catch (SQLException e)
		{
			// Ignore.
		}
	}
}
