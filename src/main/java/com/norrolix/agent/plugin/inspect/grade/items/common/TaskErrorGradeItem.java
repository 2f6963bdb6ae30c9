/*
 * Grades an inspection task that failed to run. check keeps an unsupported flag and two padding
 * strings from its extra arguments, then calls the boolean base check with only the value.
 * toFrontend formats those strings into the description and suggestion, so check must run before
 * toFrontend.
 */
package com.norrolix.agent.plugin.inspect.grade.items.common;

import com.norrolix.agent.plugin.inspect.grade.GradeBooleanItem;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

public class TaskErrorGradeItem extends GradeBooleanItem {
	private static final long serialVersionUID = -1093450393073444762L;

	public static final TaskErrorGradeItem DEFAULT_1 = new TaskErrorGradeItem("巡检项【%s】执行出错", 5,
			"建议分析报错信息: %s");

	private boolean unsupport;
	private String descPadding;
	private String suggestPadding;

	TaskErrorGradeItem() {
	}

	public TaskErrorGradeItem(String desc, int score, String suggest) {
		super(1001, "c2_misc", desc, score, suggest);
	}

	@Override
	public String getName() {
		return "巡检项执行出错";
	}

	@Override
	public boolean check(Object value, Object... objs) {
		if (CMiscUtil.isNotEmpty(objs)) {
			// The extra arguments must be, in order, a Boolean, a String and a String; a shorter
			// array or other types throw.
			this.unsupport = (boolean) objs[0];
			this.descPadding = (String) objs[1];
			this.suggestPadding = (String) objs[2];
		}
		return super.check(value);
	}

	@Override
	public String[] toFrontend() {
		// An unsupported statement reports a fixed description and a score of "0" in place of the
		// configured desc and score.
		if (this.unsupport) {
			return new String[] { group, CStringUtil.format("巡检项【%s】执行语句不支持", descPadding), "0",
					CStringUtil.format("建议分析报错信息: %s", suggestPadding) };
		}
		return new String[] { group, CStringUtil.format(desc, this.descPadding), String.valueOf(score),
				CStringUtil.format(suggest, this.suggestPadding) };
	}
}
