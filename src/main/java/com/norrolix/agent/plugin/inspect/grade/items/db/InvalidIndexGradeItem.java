/*
 * Number grade item that counts invalid indexes, with unit "个" and the group key c2_index.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

public class InvalidIndexGradeItem extends GradeNumberItem {
    private static final long serialVersionUID = 7602715734201109102L;
    
    /**
     * Preset rule: Operator.GREATER with threshold "0" and score 2, matching the desc that invalid
     * indexes exist.
     */
    public static final InvalidIndexGradeItem DEFAULT_1 = new InvalidIndexGradeItem("0", null, Operator.GREATER, "数据库存在失效索引", 2, "建议分析索引失效原因");
    
    InvalidIndexGradeItem() {
        super();
    }
    
    public InvalidIndexGradeItem(String value1, String value2, Operator operator, String desc, int score, String suggest) {
        // Item code 3017 and the group are fixed here; callers supply only the threshold, operator
        // and texts.
        super(3017, "c2_index", value1, value2, operator, desc, score, suggest);
    }
    
    @Override
    public String getName() {
        return "失效索引";
    }
    
    @Override
    public String getUnit() {
        return "个";
    }
}
