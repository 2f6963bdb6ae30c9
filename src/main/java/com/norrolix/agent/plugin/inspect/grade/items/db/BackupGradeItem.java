/*
 * Boolean grade item for a database with no valid backup detected; it has the same group and
 * default score 10 as BackupExemptGradeItem, but code 3003 and no standby exemption in its text.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeBooleanItem;

public class BackupGradeItem extends GradeBooleanItem {
	private static final long serialVersionUID = -4343168221972086236L;

	public static final BackupGradeItem DEFAULT_1 = new BackupGradeItem("未检测到数据库存在有效的备份", 10, "建议每周全库备份,每天增量备份");

	BackupGradeItem() {
	}

	public BackupGradeItem(String desc, int score, String suggest) {
		super(3003, "c2_backupset", desc, score, suggest);
	}

	@Override
	public String getName() {
		return "备份状态";
	}
}
