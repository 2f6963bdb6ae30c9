/*
 * String grade item that matches the database state with EQUAL against three defaults: "CLOSED"
 * has score 100, "MOUNT" 20 and "SUSPEND" 10. Each default holds a different exact string, so a
 * state such as "MOUNT" equals only DEFAULT_2's value1; the comparison itself is inherited from
 * GradeStringItem.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeStringItem;
import com.norrolix.common.enums.Operator;

public class DbStatusGradeItem extends GradeStringItem {
	private static final long serialVersionUID = 8167842789032388255L;

	public static final DbStatusGradeItem DEFAULT_1 = new DbStatusGradeItem("CLOSED", null, Operator.EQUAL,
			"数据库处于关闭状态", 100, "建议查看数据库状态");
	public static final DbStatusGradeItem DEFAULT_2 = new DbStatusGradeItem("MOUNT", null, Operator.EQUAL, "数据库处于MOUNT状态",
			20, "建议查看数据库状态");
	public static final DbStatusGradeItem DEFAULT_3 = new DbStatusGradeItem("SUSPEND", null, Operator.EQUAL,
			"数据库处于SUSPEND状态", 10, "建议查看数据库状态");

	DbStatusGradeItem() {
	}

	public DbStatusGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
		super(3006, "c2_dbSummary", value1, value2, op, desc, score, suggest);
	}

	@Override
	public String getName() {
		return "数据库状态";
	}
}
