/*
 * Grades the usage rate of tablespaces that do not extend automatically, as a percentage, with two
 * preset rules using GREATER_OR_EQUAL.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

/**
 *
 * @see tablespace: 表空间使用率
 */
public class TablespaceUsedGradeItem extends GradeNumberItem {
    private static final long serialVersionUID = -1078330606811865632L;
    
    /**
     * 90% scores 10 and 80% scores 5. A usage of 85 meets only the 80 rule, while 95 meets both.
     */
    public static final TablespaceUsedGradeItem DEFAULT_1 = new TablespaceUsedGradeItem("90", null, Operator.GREATER_OR_EQUAL, "非自动扩展表空间使用率超过90%", 10, "建议检查表空间");
    public static final TablespaceUsedGradeItem DEFAULT_2 = new TablespaceUsedGradeItem("80", null, Operator.GREATER_OR_EQUAL, "非自动扩展表空间使用率超过80%", 5, "建议检查表空间");
    
    TablespaceUsedGradeItem() {
        super();
    }
    
    public TablespaceUsedGradeItem(String value1, String value2, Operator operator, String desc, int score, String suggest) {
        // Code 3015 is fixed here, and the group c2_tablespace matches that of
        // TablespaceTmpGradeItem.
        super(3015, "c2_tablespace", value1, value2, operator, desc, score, suggest);
    }
    
    @Override
    public String getName() {
        return "表空间使用率";
    }
    
    @Override
    public String getUnit() {
        return "%";
    }
}
