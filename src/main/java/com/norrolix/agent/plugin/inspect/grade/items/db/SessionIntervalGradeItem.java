/*
 * Number grade item for the response interval of active sessions, measured in seconds, with the
 * group key c2_sessActive.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class SessionIntervalGradeItem extends GradeNumberItem {
    private static final long serialVersionUID = -3405732280938829435L;
    
    /**
     * Preset rule: Operator.GREATER with "30" and score 1. An interval of exactly 30 does not meet
     * it, while 31 does.
     */
    public static final SessionIntervalGradeItem DEFAULT_1 = new SessionIntervalGradeItem("30", null, Operator.GREATER, "活动会话响应间隔超过30秒", 1, "建议分析长会话");
    
    SessionIntervalGradeItem() {
        super();
    }
    
    public SessionIntervalGradeItem(String value1, String value2, Operator operator, String desc, int score, String suggest) {
        // Item code 3020 and the group are fixed here; callers choose only the threshold, operator
        // and texts.
        super(3020, "c2_sessActive", value1, value2, operator, desc, score, suggest);
    }
    
    @Override
    public String getName() {
        return "会话响应间隔";
    }
    
    @Override
    public String getUnit() {
        return "秒";
    }
}
