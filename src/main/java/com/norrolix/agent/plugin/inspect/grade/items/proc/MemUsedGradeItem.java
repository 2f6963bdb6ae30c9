/*
 * Defines the per-process memory usage grade item, measured in percent, with id 5002 and category
 * "c2_resUsed". Two defaults pair each threshold with its points: 50 scores 5, and 30 scores 2.
 */
package com.norrolix.agent.plugin.inspect.grade.items.proc;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class MemUsedGradeItem extends GradeNumberItem {

    private static final long serialVersionUID = -2771856378768126782L;

    MemUsedGradeItem() {}

    public MemUsedGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
        super(5002, "c2_resUsed", value1, value2, op, desc, score, suggest);
    }

    @Override
    public String getName() {
        return "进程内存使用率";
    }

    @Override
    public String getUnit() {
        return "%";
    }

    private static final String MEM_SUGGESTION = "建议观察此进程是否占用太多内存";
    /**
     * Each threshold has a matching points constant, so threshold 1 goes with 5 points and
     * threshold 2 with 2 points. The descriptions hard-code 50% and 30%, so they must change
     * together with these numbers.
     */
    private static final int MEM_THRESHOLD_1 = 50;
    private static final int MEM_THRESHOLD_1_POINTS = 5;
    private static final int MEM_THRESHOLD_2 = 30;
    private static final int MEM_THRESHOLD_2_POINTS = 2;

    public static final MemUsedGradeItem DEFAULT_1 = new MemUsedGradeItem(String.valueOf(MEM_THRESHOLD_1), null,
            Operator.GREATER_OR_EQUAL, "进程内存使用率超过50%", MEM_THRESHOLD_1_POINTS, MEM_SUGGESTION);
    public static final MemUsedGradeItem DEFAULT_2 = new MemUsedGradeItem(String.valueOf(MEM_THRESHOLD_2), null,
            Operator.GREATER_OR_EQUAL, "进程内存使用率超过30%", MEM_THRESHOLD_2_POINTS, MEM_SUGGESTION);
}
