/*
 * Numeric grade item on ASM disk group usage as a percentage, under code 4002 in group
 * "c2_dbCluster". Both defaults use GREATER_OR_EQUAL, so exactly 90 reaches DEFAULT_1 (score 5)
 * and also DEFAULT_2's threshold of 80 (score 3), while 85 reaches only DEFAULT_2.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class DscAsmGroupGradeItem extends GradeNumberItem {
	private static final long serialVersionUID = 4612167741087008796L;

	public static final DscAsmGroupGradeItem DEFAULT_1 = new DscAsmGroupGradeItem("90", null,
			Operator.GREATER_OR_EQUAL, "ASM磁盘组使用率超过90%", 5, "建议扩展ASM磁盘和文件");
	public static final DscAsmGroupGradeItem DEFAULT_2 = new DscAsmGroupGradeItem("80", null,
			Operator.GREATER_OR_EQUAL, "ASM磁盘组使用率超过80%", 3, "建议扩展ASM磁盘和文件");

	DscAsmGroupGradeItem() {
	}

	public DscAsmGroupGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
		super(4002, "c2_dbCluster", value1, value2, op, desc, score, suggest);
	}

	@Override
	public String getName() {
		return "ASM磁盘组使用率";
	}

	@Override
	public String getUnit() {
		return "%";
	}
}
