/*
 * Boolean grade item for the archive status, whose default has score 5; the constructor fixes code
 * 3001 and the group key, and the caller supplies the texts and score.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeBooleanItem;

public class ArchGradeItem extends GradeBooleanItem {
	private static final long serialVersionUID = 7730533854065961058L;

	public static final ArchGradeItem DEFAULT_1 = new ArchGradeItem("数据库未配置任何归档", 5, "建议打开和配置归档");

	ArchGradeItem() {
	}

	public ArchGradeItem(String desc, int score, String suggest) {
		super(3001, "c2_archStatus", desc, score, suggest);
	}

	@Override
	public String getName() {
		return "归档状态";
	}
}
