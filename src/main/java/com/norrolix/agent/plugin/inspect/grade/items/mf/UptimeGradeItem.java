/*
 * Defines the host uptime grade item, measured in hours, with id 2005 and category "c2_mfSummary".
 * Its single default uses LESS with threshold 24 and scores 2, and its description reports this as
 * a restart within the last day.
 */
package com.norrolix.agent.plugin.inspect.grade.items.mf;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class UptimeGradeItem extends GradeNumberItem {

    private static final long serialVersionUID = -1917490942055950450L;

    UptimeGradeItem() {}

    public UptimeGradeItem(String value1, String value2, Operator op, String desc, int score, String suggest) {
        super(2005, "c2_mfSummary", value1, value2, op, desc, score, suggest);
    }

    @Override
    public String getName() {
        return "主机运行时长";
    }

    @Override
    public String getUnit() {
        return "小时";
    }

    public static final UptimeGradeItem DEFAULT_1 = new UptimeGradeItem("24", null, Operator.LESS, "主机在一天内发生过重启", 2,
            "建议了解重启原因");
}
