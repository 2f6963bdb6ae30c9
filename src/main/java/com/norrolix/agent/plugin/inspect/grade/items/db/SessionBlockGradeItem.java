/*
 * Number grade item that counts blocked sessions in the database, with unit "个" and the group key
 * c2_dbSummary.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class SessionBlockGradeItem extends GradeNumberItem {
    private static final long serialVersionUID = 4295559270441035414L;
    
    /**
     * Preset rule: Operator.GREATER with "0" and score 2, so one or more blocked sessions meets
     * it.
     */
    public static final SessionBlockGradeItem DEFAULT_1 = new SessionBlockGradeItem("0", null, Operator.GREATER, "数据库存在阻塞会话", 2, "建议分析阻塞的和被等待的会话");
    
    SessionBlockGradeItem() {
        super();
    }
    
    public SessionBlockGradeItem(String value1, String value2, Operator operator, String desc, int score, String suggest) {
        // Code 3023 is fixed here, and this item shares the group c2_dbSummary with the license
        // and uptime items.
        super(3023, "c2_dbSummary", value1, value2, operator, desc, score, suggest);
    }
    
    @Override
    public String getName() {
        return "阻塞会话";
    }
    
    @Override
    public String getUnit() {
        return "个";
    }
}
