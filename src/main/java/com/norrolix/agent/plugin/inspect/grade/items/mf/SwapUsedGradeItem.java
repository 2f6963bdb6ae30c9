/*
 * Defines the host swap usage grade item, measured in percent. It passes id 2004 and category
 * "c2_resUsed" to GradeNumberItem. Its two defaults both use GREATER_OR_EQUAL, scoring 5 at 90 and
 * 2 at 80.
 */
package com.norrolix.agent.plugin.inspect.grade.items.mf;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class SwapUsedGradeItem extends GradeNumberItem {

    private static final long serialVersionUID = -5418933296626180962L;

    /**
     * Package-private no-argument constructor; it sets no id, category or threshold here.
     */
    SwapUsedGradeItem() {}

    public SwapUsedGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
        super(2004, "c2_resUsed", value1, value2, op, desc, score, suggest);
    }

    @Override
    public String getName() {
        return "主机交换区使用率";
    }

    @Override
    public String getUnit() {
        return "%";
    }

    public static final SwapUsedGradeItem DEFAULT_1 = new SwapUsedGradeItem("90", null, Operator.GREATER_OR_EQUAL, "交换区使用率超过90%", 5,
            "建议观察系统交换区");
    public static final SwapUsedGradeItem DEFAULT_2 = new SwapUsedGradeItem("80", null, Operator.GREATER_OR_EQUAL, "交换区使用率超80%", 2,
            "建议观察系统交换区");
}
