/*
 * Defines the host CPU usage grade item, measured in percent. It passes the fixed id 2001 and
 * category "c2_resUsed" to GradeNumberItem. It also supplies two ready rules: a value of 90 or
 * more scores 5, and a value of 80 or more scores 2.
 */
package com.norrolix.agent.plugin.inspect.grade.items.mf;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class CpuUsedGradeItem extends GradeNumberItem {

    private static final long serialVersionUID = 1417402231351654044L;

    /**
     * Package-private no-argument constructor; it passes no id, category or threshold to the
     * superclass.
     */
    CpuUsedGradeItem() {}

    public CpuUsedGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
        super(2001, "c2_resUsed", value1, value2, op, desc, score, suggest);
    }

    @Override
    public String getName() {
        return "主机CPU使用率";
    }

    @Override
    public String getUnit() {
        return "%";
    }

    public static final CpuUsedGradeItem DEFAULT_1 = new CpuUsedGradeItem("90", null, Operator.GREATER_OR_EQUAL, "CPU使用率超过90%", 5,
            "建议观察系统CPU");
    public static final CpuUsedGradeItem DEFAULT_2 = new CpuUsedGradeItem("80", null, Operator.GREATER_OR_EQUAL, "CPU使用率超过80%", 2,
            "建议观察系统CPU");
}
