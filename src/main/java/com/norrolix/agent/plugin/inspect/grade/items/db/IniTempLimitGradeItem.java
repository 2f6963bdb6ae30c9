/*
 * Defines the grade item for the INI parameter TEMP_SPACE_LIMIT, measured in MB, with a single
 * preset rule and a frontend row that puts the current value into the suggestion text.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.enums.Operator;

/**
 *
 * @see dmini: TEMP_SPACE_LIMIT
 */
public class IniTempLimitGradeItem extends GradeNumberItem {
    private static final long serialVersionUID = -6892246528029645595L;
    
    /**
     * Preset rule with threshold "0", Operator.EQUAL and score 1; its text says the temporary
     * space has no upper size limit.
     */
    public static final IniTempLimitGradeItem DEFAULT_1 = new IniTempLimitGradeItem("0", null, Operator.EQUAL, "数据库临时表空间未设置上限大小", 1, "当前值: %s, 建议调整数据库TEMP_SPACE_LIMIT参数为非0值");
    
    IniTempLimitGradeItem() {
        super();
    }
    
    public IniTempLimitGradeItem(String value1, String value2, Operator operator, String desc, int score, String suggest) {
        super(3010, "c2_dmini", value1, value2, operator, desc, score, suggest);
    }
    
    @Override
    public String getName() {
        return "INI参数TEMP_SPACE_LIMIT";
    }
    
    @Override
    public String getUnit() {
        return "MB";
    }
    
    @Override
    public String[] toFrontend() {
        // Returns group, desc, score as text, and suggest with value placed in its %s, so a value
        // of 0 appears after the current-value label.
        return new String[] { group, desc, String.valueOf(score), CStringUtil.format(suggest, value) };
    }
}
