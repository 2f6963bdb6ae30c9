package com.norrolix.agent.plugin.sqlverify;

import com.norrolix.sdk.sqlverify.IRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import java.util.Arrays;
import java.util.List;

/**
 * A custom rule as a user's jar in lib/ext holds one: flags a SQL text longer than its parameter.
 */
public class LongSqlRule implements IRule {

	public String getId() {
		return LongSqlRule.class.getName();
	}

	public String getName() {
		return "custom long sql";
	}

	public String getLabel() {
		return "custom";
	}

	public String getDesc() {
		return "SQL text no longer than max_sql_length";
	}

	public List<RuleParameter> getParameterList() {
		RuleParameter p = new RuleParameter();
		p.setKey("max_sql_length");
		p.setValue("40");
		return Arrays.asList(p);
	}

	public void verify(RuleContext ruleContext) {
		int max = Integer.parseInt(ruleContext.getParameterList().get(0).getValue());
		if (ruleContext.getSql().length() > max) {
			ruleContext.setSuggestion("SQL longer than " + max);
		}
	}
}
