/*
 * Boolean grade item for archives without a disk space limit; the constructor fixes code 3002 in
 * the "c2_archStatus" group it shares with ArchGradeItem, and DEFAULT_1 has score 2.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeBooleanItem;

public class ArchSpaceLimitGradeItem extends GradeBooleanItem {
	private static final long serialVersionUID = -1160239529052159620L;

	public static final ArchSpaceLimitGradeItem DEFAULT_1 = new ArchSpaceLimitGradeItem("数据库本地或远程归档未设置磁盘空间限制", 2, "建议将归档配置文件中的ARCH_SPACE_LIMIT设为非0值");

	ArchSpaceLimitGradeItem() {
	}

	public ArchSpaceLimitGradeItem(String desc, int score, String suggest) {
		super(3002, "c2_archStatus", desc, score, suggest);
	}

	@Override
	public String getName() {
		return "归档文件空间限制";
	}
}
