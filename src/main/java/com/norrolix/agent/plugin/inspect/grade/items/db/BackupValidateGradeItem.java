/*
 * Boolean grade item for backups that failed validation, with default score 5; only the name and
 * the fixed code 3005 in group "c2_backupset" are set here, and the checking is inherited from
 * GradeBooleanItem.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeBooleanItem;

public class BackupValidateGradeItem extends GradeBooleanItem {
	private static final long serialVersionUID = 2024361006015164377L;

	public static final BackupValidateGradeItem DEFAULT_1 = new BackupValidateGradeItem("存在校验失败的备份", 5, "建议检查备份列表及寻找原因");

	BackupValidateGradeItem() {
	}

	public BackupValidateGradeItem(String desc, int score, String suggest) {
		super(3005, "c2_backupset", desc, score, suggest);
	}

	@Override
	public String getName() {
		return "备份有效性";
	}
}
