/*
 * Numeric grade item on the deadlock count, in units of "个", under code 3007. Both defaults use
 * GREATER, with thresholds 5 (score 5) and 0 (score 2), so a count of 3 exceeds only the 0
 * threshold while 8 exceeds both.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class DeadlockGradeItem extends GradeNumberItem {
	private static final long serialVersionUID = -1742312837444184549L;

	public static final DeadlockGradeItem DEFAULT_1 = new DeadlockGradeItem("5", null, Operator.GREATER,
			"数据库频繁发生死锁", 5, "建议调整应用");
	public static final DeadlockGradeItem DEFAULT_2 = new DeadlockGradeItem("0", null, Operator.GREATER, "数据库发生死锁", 2,
			"建议查看应用");

	DeadlockGradeItem() {
	}

	public DeadlockGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
		super(3007, "c2_deadlock", value1, value2, op, desc, score, suggest);
	}

	@Override
	public String getName() {
		return "死锁";
	}

	@Override
	public String getUnit() {
		return "个";
	}
}
