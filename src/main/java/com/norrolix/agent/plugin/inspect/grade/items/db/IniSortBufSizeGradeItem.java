/*
 * Numeric grade item on SORT_BUF_SIZE in MB, with three defaults: LESS than 2 (score 2), GREATER
 * than 100 (score 3) and GREATER than 50 (score 2). A value of 120 exceeds both upper thresholds,
 * 60 exceeds only 50, and 1 falls below 2.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.enums.Operator;

public class IniSortBufSizeGradeItem extends GradeNumberItem {
	private static final long serialVersionUID = 7801705291642814623L;
	public static final IniSortBufSizeGradeItem DEFAULT_1 = new IniSortBufSizeGradeItem("2", null, Operator.LESS,
			"数据库SORT_BUF_SIZE配置小于2M不合理", 2, "当前值: %s, 建议调整数据库SORT_BUF_SIZE参数为10~20");
	public static final IniSortBufSizeGradeItem DEFAULT_2 = new IniSortBufSizeGradeItem("100", null, Operator.GREATER,
			"数据库SORT_BUF_SIZE配置大于100M不合理", 3, "当前值: %s, 建议调整数据库SORT_BUF_SIZE参数为10~20");
	public static final IniSortBufSizeGradeItem DEFAULT_3 = new IniSortBufSizeGradeItem("50", null, Operator.GREATER,
			"数据库SORT_BUF_SIZE配置大于50M不合理", 2, "当前值: %s, 建议调整数据库SORT_BUF_SIZE参数为10~20");

	IniSortBufSizeGradeItem() {
	}

	public IniSortBufSizeGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
		super(3009, "c2_dmini", value1, value2, op, desc, score, suggest);
	}

	@Override
	public String getName() {
		return "INI参数SORT_BUF_SIZE";
	}

	@Override
	public String getUnit() {
		return "MB";
	}

	@Override
	public String[] toFrontend() {
		// The suggestion's single %s is filled with the current value, so 60 yields "当前值: 60,
		// ..."; desc is passed as it stands because its default texts hold no placeholder.
		return new String[] { group, desc, String.valueOf(score), CStringUtil.format(suggest, this.value) };
	}
}
