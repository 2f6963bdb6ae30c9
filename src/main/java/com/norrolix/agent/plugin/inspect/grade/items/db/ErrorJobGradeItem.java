/*
 * Numeric grade item counting failed jobs, in units of "个"; its default matches any count greater
 * than 0 with score 2. It mirrors DisableJobGradeItem in group "c2_job" but uses code 3022.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class ErrorJobGradeItem extends GradeNumberItem {
	private static final long serialVersionUID = -6237326154943001385L;

	public static final ErrorJobGradeItem DEFAULT_1 = new ErrorJobGradeItem("0", null, Operator.GREATER, "数据库存在执行失败的作业",
			2, "建议查看错误码和错误信息分析作业失败原因");

	ErrorJobGradeItem() {
	}

	public ErrorJobGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
		super(3022, "c2_job", value1, value2, op, desc, score, suggest);
	}

	@Override
	public String getName() {
		return "失败作业";
	}

	@Override
	public String getUnit() {
		return "个";
	}
}
