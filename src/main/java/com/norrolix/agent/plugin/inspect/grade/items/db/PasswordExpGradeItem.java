/*
 * Grades user password expiry as a signed day count: a negative value means the password has
 * already expired, and a positive value means days remain.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNumberItem;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.enums.Operator;

public class PasswordExpGradeItem extends GradeNumberItem {
    private static final long serialVersionUID = 1975185821382129608L;
    
    /**
     * Operator.LESS with "0" catches negative values, meaning already expired, for score 5.
     * DEFAULT_2 catches 0 to 15 remaining days for score 3.
     */
    public static final PasswordExpGradeItem DEFAULT_1 = new PasswordExpGradeItem("0", null, Operator.LESS, "用户口令已过期%s天", 5, "建议尽快更换口令");
    public static final PasswordExpGradeItem DEFAULT_2 = new PasswordExpGradeItem("15", null, Operator.LESS_OR_EQUAL, "用户口令即将过期,还有%s天", 3, "建议尽快更换口令");
    
    PasswordExpGradeItem() {
        super();
    }
    
    public PasswordExpGradeItem(String value1, String value2, Operator operator, String desc, int score, String suggest) {
        super(3013, "c2_user", value1, value2, operator, desc, score, suggest);
    }
    
    @Override
    public String getName() {
        return "用户口令过期";
    }
    
    @Override
    public String getUnit() {
        return "天";
    }
    
    @Override
    public String[] toFrontend() {
        // Math.abs turns a value of -3 into 3, so the already-expired text reads as 3 days instead
        // of a negative count.
        return new String[] { group, CStringUtil.format(desc, Math.abs(Integer.parseInt(value))), String.valueOf(score), suggest };
    }
}
