/*
 * Defines the host memory usage grade item, measured in percent. It passes id 2003 and category
 * "c2_resUsed" to GradeNumberItem. It provides two defaults: 90 or more scores 5, and 80 or more
 * scores 2.
 */
package com.norrolix.agent.plugin.inspect.grade.items.mf;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class MemUsedGradeItem extends GradeNumberItem {

    private static final long serialVersionUID = 618812769718996963L;

    /**
     * Package-private no-argument constructor; it passes no id, category or threshold to the
     * superclass.
     */
    MemUsedGradeItem() {}

    public MemUsedGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
        super(2003, "c2_resUsed", value1, value2, op, desc, score, suggest);
    }

    @Override
    public String getName() {
        return "主机内存使用率";
    }

    @Override
    public String getUnit() {
        return "%";
    }

    public static final MemUsedGradeItem DEFAULT_1 = new MemUsedGradeItem("90", null, Operator.GREATER_OR_EQUAL, "内存使用率超过90%", 5,
            "建议观察系统内存");
    public static final MemUsedGradeItem DEFAULT_2 = new MemUsedGradeItem("80", null, Operator.GREATER_OR_EQUAL, "内存使用率超过80%", 2,
            "建议观察系统内存");
}
