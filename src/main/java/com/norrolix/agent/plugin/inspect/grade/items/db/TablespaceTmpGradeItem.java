/*
 * Grades the size of the temporary tablespace in GB with two preset rules, 10 GB and 5 GB, both
 * using GREATER_OR_EQUAL.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.enums.Operator;

/**
 *
 * @see tablespace: TEMP表空间大小
 */
public class TablespaceTmpGradeItem extends GradeNumberItem {
    private static final long serialVersionUID = 5235053656000160144L;
    
    /**
     * The larger threshold carries the higher score, 5 against 3. A size of 12 meets both 12 >= 10
     * and 12 >= 5, and exactly 5 meets only the second.
     */
    public static final TablespaceTmpGradeItem DEFAULT_1 = new TablespaceTmpGradeItem("10", null, Operator.GREATER_OR_EQUAL, "临时表空间超过10G", 5, "建议清理临时表空间");
    public static final TablespaceTmpGradeItem DEFAULT_2 = new TablespaceTmpGradeItem("5", null, Operator.GREATER_OR_EQUAL, "临时表空间超过5G", 3, "建议清理临时表空间");
    
    TablespaceTmpGradeItem() {
        super();
    }
    
    public TablespaceTmpGradeItem(String value1, String value2, Operator operator, String desc, int score, String suggest) {
        // Code 3014 is fixed here; the group c2_tablespace is shared with the tablespace usage
        // item.
        super(3014, "c2_tablespace", value1, value2, operator, desc, score, suggest);
    }
    
    @Override
    public String getName() {
        return "临时表空间大小";
    }
    
    @Override
    public String getUnit() {
        return "GB";
    }
}
