/*
 * String grade item on the DSC instance state; its one default compares against "OK" with
 * NOT_EQUAL, so any other string, such as "ERROR", matches with score 5, under code 4001 in
 * "c2_dbCluster".
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeStringItem;
import com.norrolix.common.enums.Operator;

public class DscStatusGradeItem extends GradeStringItem {
	private static final long serialVersionUID = -3036701415923613014L;

	public static final DscStatusGradeItem DEFAULT_1 = new DscStatusGradeItem("OK", null, Operator.NOT_EQUAL,
			"DSC实例状态异常", 5, "建议查看服务器日志分析原因");

	DscStatusGradeItem() {
	}

	public DscStatusGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
		super(4001, "c2_dbCluster", value1, value2, op, desc, score, suggest);
	}

	@Override
	public String getName() {
		return "DSC实例状态";
	}
}
