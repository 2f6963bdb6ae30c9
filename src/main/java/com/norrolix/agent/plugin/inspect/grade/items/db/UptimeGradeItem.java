/*
 * Number grade item for how long the database has been running, in hours, with the group key
 * c2_dbSummary.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class UptimeGradeItem extends GradeNumberItem {
    private static final long serialVersionUID = -456182510025400074L;
    
    /**
     * Operator.LESS with "24" and score 2 matches the desc about a restart within one day, since
     * 24 hours equals one day.
     */
    public static final UptimeGradeItem DEFAULT_1 = new UptimeGradeItem("24", null, Operator.LESS, "数据库在一天内发生过重启", 2, "建议了解重启原因");
    
    UptimeGradeItem() {
        super();
    }
    
    public UptimeGradeItem(String value1, String value2, Operator operator, String desc, int score, String suggest) {
        // Item code 3019 is fixed here; callers supply the threshold and the texts.
        super(3019, "c2_dbSummary", value1, value2, operator, desc, score, suggest);
    }
    
    @Override
    public String getName() {
        return "数据库运行时长";
    }
    
    @Override
    public String getUnit() {
        return "小时";
    }
}
