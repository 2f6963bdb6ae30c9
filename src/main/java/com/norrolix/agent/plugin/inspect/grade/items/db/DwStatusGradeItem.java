/*
 * String grade item on the data guard status; its one default compares against "OPEN" with
 * NOT_EQUAL, so any other string, such as "MOUNT", matches with score 5, under code 4101 in
 * "c2_dbCluster".
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeStringItem;
import com.norrolix.common.enums.Operator;

public class DwStatusGradeItem extends GradeStringItem {
	private static final long serialVersionUID = 1874488597100997395L;

	public static final DwStatusGradeItem DEFAULT_1 = new DwStatusGradeItem("OPEN", null, Operator.NOT_EQUAL,
			"数据守护状态异常", 5, "建议查看守护进程和监视器");

	DwStatusGradeItem() {
	}

	public DwStatusGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
		super(4101, "c2_dbCluster", value1, value2, op, desc, score, suggest);
	}

	@Override
	public String getName() {
		return "数据守护状态";
	}
}
