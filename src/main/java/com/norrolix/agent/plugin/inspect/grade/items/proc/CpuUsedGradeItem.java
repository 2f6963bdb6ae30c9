/*
 * Defines the per-process CPU usage grade item, measured in percent, with id 5001 and category
 * "c2_resUsed". Its two defaults sit at 50 (score 5) and 30 (score 2), and both share one
 * suggestion text.
 */
package com.norrolix.agent.plugin.inspect.grade.items.proc;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class CpuUsedGradeItem extends GradeNumberItem {

    private static final long serialVersionUID = -2995644282913384033L;

    CpuUsedGradeItem() {}

    public CpuUsedGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
        super(5001, "c2_resUsed", value1, value2, op, desc, score, suggest);
    }

    @Override
    public String getName() {
        return "进程CPU使用率";
    }

    @Override
    public String getUnit() {
        return "%";
    }

    private static final String CPU_SUGGESTION = "建议观察此进程是否占用太多CPU";
    /**
     * String.valueOf turns each int threshold into the string value, so 50 becomes "50". The
     * description strings repeat 50% and 30% literally, so a change here must also be made there.
     */
    private static final int CPU_THRESHOLD_1 = 50;
    private static final int CPU_THRESHOLD_2 = 30;

    public static final CpuUsedGradeItem DEFAULT_1 = new CpuUsedGradeItem(String.valueOf(CPU_THRESHOLD_1), null,
            Operator.GREATER_OR_EQUAL, "进程CPU使用率超过50%", 5, CPU_SUGGESTION);
    public static final CpuUsedGradeItem DEFAULT_2 = new CpuUsedGradeItem(String.valueOf(CPU_THRESHOLD_2), null,
            Operator.GREATER_OR_EQUAL, "进程CPU使用率超过30%", 2, CPU_SUGGESTION);
}
