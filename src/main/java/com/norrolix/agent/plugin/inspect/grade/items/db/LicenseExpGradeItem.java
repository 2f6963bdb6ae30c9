/*
 * Grades the number of days left before the license expires. Three preset rules apply
 * LESS_OR_EQUAL to 30, 60 and 90 days, and the frontend row shows the remaining days inside desc.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.enums.Operator;

public class LicenseExpGradeItem extends GradeNumberItem {
    private static final long serialVersionUID = -8341331462499085282L;
    
    /**
     * The closer the threshold, the higher the score: 30 days scores 60, 60 days scores 40 and 90
     * days scores 20. A value of 25 meets all three thresholds.
     */
    public static final LicenseExpGradeItem DEFAULT_1 = new LicenseExpGradeItem("30", null, Operator.LESS_OR_EQUAL, "LICENSE授权即将到期,还有%s天", 60, "建议联系星河公司进行授权");
    public static final LicenseExpGradeItem DEFAULT_2 = new LicenseExpGradeItem("60", null, Operator.LESS_OR_EQUAL, "LICENSE授权即将到期,还有%s天", 40, "建议联系星河公司进行授权");
    public static final LicenseExpGradeItem DEFAULT_3 = new LicenseExpGradeItem("90", null, Operator.LESS_OR_EQUAL, "LICENSE授权即将到期,还有%s天", 20, "建议联系星河公司进行授权");
    
    LicenseExpGradeItem() {
        super();
    }
    
    public LicenseExpGradeItem(String value1, String value2, Operator operator, String desc, int score, String suggest) {
        super(3012, "c2_dbSummary", value1, value2, operator, desc, score, suggest);
    }
    
    @Override
    public String getName() {
        return "授权过期";
    }
    
    @Override
    public String getUnit() {
        return "天";
    }
    
    @Override
    public String[] toFrontend() {
        // desc is formatted with value parsed as an int, so "12" gives a desc ending in 12 days; a
        // non-integer value such as "12.5" throws NumberFormatException.
        return new String[] { group, CStringUtil.format(desc, Integer.parseInt(value)), String.valueOf(score), suggest };
    }
}
