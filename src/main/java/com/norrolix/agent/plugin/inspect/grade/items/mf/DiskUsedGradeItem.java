/*
 * Defines the host disk usage grade item, measured in percent, with id 2002. Its category is
 * "c2_mfDisk", unlike the CPU, memory and swap items, which share "c2_resUsed". Its two defaults
 * score 5 at 90 or more and 2 at 80 or more.
 */
package com.norrolix.agent.plugin.inspect.grade.items.mf;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class DiskUsedGradeItem extends GradeNumberItem {

    private static final long serialVersionUID = -5445126723802812970L;

    /**
     * Package-private no-argument constructor; it sets no id, category or threshold here.
     */
    DiskUsedGradeItem() {}

    public DiskUsedGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
        super(2002, "c2_mfDisk", value1, value2, op, desc, score, suggest);
    }

    @Override
    public String getName() {
        return "主机磁盘使用率";
    }

    @Override
    public String getUnit() {
        return "%";
    }

    public static final DiskUsedGradeItem DEFAULT_1 = new DiskUsedGradeItem("90", null, Operator.GREATER_OR_EQUAL, "磁盘使用率超过90%", 5,
            "建议观察系统磁盘");
    public static final DiskUsedGradeItem DEFAULT_2 = new DiskUsedGradeItem("80", null, Operator.GREATER_OR_EQUAL, "磁盘使用率超过80%", 2,
            "建议观察系统磁盘");
}
