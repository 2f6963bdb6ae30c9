/*
 * Limits how many rows one INSERT ... VALUES may carry, using a rule parameter whose default is
 * 500. The parameter list is built lazily, while the check reads the limits supplied in the
 * context.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.insert;

import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 限制一条insert values的总行数
 *
 */
public class InsertValuesCountRule extends BaseInsertRule
{
	private static final long serialVersionUID = -1474962464983487759L;

	/**
	 * Key, default value and description of the only parameter this rule declares.
	 */
	public final static String P_MAX_ROWS = "insert_values_max_rows";
	public final static String V_MAX_ROWS = "500";
	public final static String D_MAX_ROWS = "the max rows of insert values, default value is 500.";

	@Override
	public String getId()
	{
		return InsertValuesCountRule.class.getCanonicalName();
	}

	@Override
	public String getName()
	{
		return "插入语句中限制一条insert values的总行数";
	}

	@Override
	public String getLabel()
	{
		return "DML-插入";
	}

	@Override
	public String getDesc()
	{
		return "该规则定义了插入规范,插入语句中限制一条insert values的总行数.";
	}

	@Override
	public List<RuleParameter> getParameterList()
	{
		// The list is built once and cached in the inherited parameterList field, so later calls
		// return the same list.
		if (parameterList != null)
		{
			return parameterList;
		}
		List<RuleParameter> parameterList = new ArrayList<RuleParameter>();
		RuleParameter p = new RuleParameter();
		p.setKey(P_MAX_ROWS);
		p.setValue(V_MAX_ROWS);
		p.setDesc(D_MAX_ROWS);
		parameterList.add(p);
		this.parameterList = parameterList;
		return this.parameterList;
	}

	@Override
	protected void doInsertVerify(RuleContext ruleContext)
	{
		if (insert_stmt.ins_value_list == null)
		{
			return;
		}
		// Each parameter in the context is used as a row limit and its value parsed as an integer;
		// a non-numeric value throws NumberFormatException, which is not caught here.
		for (RuleParameter para : ruleContext.getParameterList())
		{
			int rows = insert_stmt.ins_value_list.size();
			// With the default, 501 value rows sets the suggestion and exactly 500 passes.
			if (rows > Integer.valueOf(para.getValue()))
			{
				ruleContext.setSuggestion(new StringBuilder("插入语句中一条insert value的个数[").append(rows)
						.append("]不能超过最大行数[").append(para.getValue()).append("].").toString());
			}
		}
	}
}
