/*
 * Numeric grade item for the number of days the valid backups span, reported in days. Both
 * defaults use GREATER, with thresholds 30 (score 10) and 7 (score 5), so a value of 40 exceeds
 * both and 10 exceeds only 7; this class does not choose between them.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class BackupDayGradeItem extends GradeNumberItem {
	private static final long serialVersionUID = 6302220418189191918L;

	public static final BackupDayGradeItem DEFAULT_1 = new BackupDayGradeItem("30", null, Operator.GREATER, "有效备份文件超过一个月",
			10, "建议每周全库备份,每天增量备份");
	public static final BackupDayGradeItem DEFAULT_2 = new BackupDayGradeItem("7", null, Operator.GREATER, "有效备份文件超过一星期", 5,
			"建议每周全库备份,每天增量备份");

	BackupDayGradeItem() {
	}

	public BackupDayGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
		super(3004, "c2_backupset", value1, value2, op, desc, score, suggest);
	}

	@Override
	public String getName() {
		return "有效备份天数";
	}

	@Override
	public String getUnit() {
		return "天";
	}
}
