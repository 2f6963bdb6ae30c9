/*
 * Numeric grade item counting disabled jobs; its only default matches any count greater than 0
 * with score 2, so a single job already matches. It shares group "c2_job" with ErrorJobGradeItem
 * under its own code 3021.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class DisableJobGradeItem extends GradeNumberItem {
	private static final long serialVersionUID = -6627213032985997977L;

	public static final DisableJobGradeItem DEFAULT_1 = new DisableJobGradeItem("0", null, Operator.GREATER,
			"数据库存在未启用作业", 2, "建议分析作业未启用原因");

	DisableJobGradeItem() {
	}

	public DisableJobGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
		super(3021, "c2_job", value1, value2, op, desc, score, suggest);
	}

	@Override
	public String getName() {
		return "未启用作业";
	}

	@Override
	public String getUnit() {
		return "个";
	}
}
