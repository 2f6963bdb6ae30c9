/*
 * Judges the BUFFER setting against data size and memory. check stores both sizes from the extra
 * arguments, and the overridden compare sets suggestSize only when it returns true; toFrontend
 * then formats the current value and that suggestion.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNoValueItem;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

public class IniBufferGradeItem extends GradeNoValueItem {
	private static final long serialVersionUID = -2000866848685394209L;

	public static final IniBufferGradeItem DEFAULT_1 = new IniBufferGradeItem("数据库BUFFER设置不合理", 2,
			"当前值: %s, 建议调整数据库BUFFER参数: %s");

	private long tsT;
	private long memT;
	private String suggestSize;

	IniBufferGradeItem() {
	}

	public IniBufferGradeItem(String desc, int score, String suggest) {
		super(3008, "c2_dmini", desc, score, suggest);
	}

	@Override
	public String getName() {
		return "INI参数BUFFER";
	}

	@Override
	public boolean check(Object value, Object... objs) {
		if (CMiscUtil.isNotEmpty(objs)) {
			// The extra arguments must be two Long values, data size then memory, in bytes; an
			// Integer or a missing argument throws.
			this.tsT = (long) objs[0];
			this.memT = (long) objs[1];
		}
		return super.check(value, objs);
	}

	@Override
	protected boolean compare() {
		// The value is taken in MB and converted to bytes; non-numeric text throws
		// NumberFormatException.
		long buffer = Long.parseLong(value) * 1024 * 1024;
		if (tsT > memT) {
			// 数据量超过内存时, BUFFER小于数据量且低于内存70%满足条件
			if (tsT > buffer && buffer < memT * 0.7) {
				suggestSize = new StringBuilder("70%内存(")
						.append((long) (memT * 0.7 / 1024 / 1024))
						.append(" MB)以上").toString();
				return true;
			}
		} else if (tsT > buffer) {
			// 数据量超过BUFFER满足条件
			suggestSize = new StringBuilder("数据总量(").append(tsT / 1024 / 1024).append(" MB)以上").toString();
			// Here memory covers the data, so the suggestion is the data size; for example, 4 GB
			// of data against a 1 GB BUFFER suggests 4096 MB.
			return true;
		}
		return false;
	}

	@Override
	public String[] toFrontend() {
		return new String[] { group, desc, String.valueOf(score),
				CStringUtil.format(suggest, this.value, this.suggestSize) };
	}
}
