/*
 * Boolean grade item for missing valid backups with standby databases exempt; it shares the
 * "c2_backupset" group with the other backup items under its own code 3024, and its default has
 * score 10.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeBooleanItem;

public class BackupExemptGradeItem extends GradeBooleanItem {
	private static final long serialVersionUID = 8545029936145056157L;

	public static final BackupExemptGradeItem DEFAULT_1 = new BackupExemptGradeItem(
			"未检测到数据库(备库除外)存在有效的备份", 10, "建议非备库的数据库每周全库备份,每天增量备份");

	BackupExemptGradeItem() {
	}

	public BackupExemptGradeItem(String desc, int score, String suggest) {
		super(3024, "c2_backupset", desc, score, suggest);
	}

	@Override
	public String getName() {
		return "备份状态(备库豁免)";
	}
}
