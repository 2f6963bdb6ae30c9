/*
 * Suggests naming the target columns when an INSERT has no explicit column list, without querying
 * the database.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.insert;

import com.norrolix.sdk.sqlverify.RuleContext;

/**
 * 指定显式的字段列表,类似于insert into t1 (c1, c2, c3) values (?, ?, 1);
 * 而不是insert into t1 values (?, ?, 1);
 *
 */
public class InsertColumnAssignRule extends BaseInsertRule
{
	private static final long serialVersionUID = -7043669398405612027L;

	@Override
	public String getId()
	{
		return InsertColumnAssignRule.class.getCanonicalName();
	}

	@Override
	public String getName()
	{
		return "插入语句指定insert字段列表";
	}

	@Override
	public String getLabel()
	{
		return "DML-插入";
	}

	@Override
	public String getDesc()
	{
		return "该规则定义了插入规范,插入语句建议指定insert字段列表.";
	}

	@Override
	protected void doInsertVerify(RuleContext ruleContext)
	{
		// column_list_null is null only when no list was written; the rule then sets the
		// suggestion and otherwise leaves the context untouched.
		if (insert_stmt.column_list_null == null)
		{
			ruleContext.setSuggestion("插入语句中建议指定insert字段列表.");
		}
	}
}
