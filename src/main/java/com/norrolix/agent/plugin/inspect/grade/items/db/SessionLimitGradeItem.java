/*
 * Number grade item for the session count as a percentage of the session limit, with the group key
 * c2_sessSummary.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class SessionLimitGradeItem extends GradeNumberItem {
    private static final long serialVersionUID = 6551211445253750335L;
    
    /**
     * Preset rule: Operator.GREATER_OR_EQUAL with "80" and score 2, so exactly 80% already meets
     * it.
     */
    public static final SessionLimitGradeItem DEFAULT_1 = new SessionLimitGradeItem("80", null, Operator.GREATER_OR_EQUAL, "会话数已达到会话上限的80%", 2, "建议分析会话列表");
    
    SessionLimitGradeItem() {
        super();
    }
    
    public SessionLimitGradeItem(String value1, String value2, Operator operator, String desc, int score, String suggest) {
        super(3018, "c2_sessSummary", value1, value2, operator, desc, score, suggest);
    }
    
    @Override
    public String getName() {
        return "会话上限";
    }
    
    @Override
    public String getUnit() {
        // The unit is a percentage, so value is read as a share of the limit and not as a session
        // count.
        return "%";
    }
}
