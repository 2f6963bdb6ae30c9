/*
 * Boolean grade item for locked user accounts, with no threshold or operator, only a desc, score
 * and suggestion.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeBooleanItem;

public class UserLockedGradeItem extends GradeBooleanItem {
    private static final long serialVersionUID = -157049760496953476L;
    
    /**
     * Single preset rule with score 5, which asks to analyse why the account was locked and to
     * unlock it.
     */
    public static final UserLockedGradeItem DEFAULT_1 = new UserLockedGradeItem("存在被锁定的用户", 5, "分析锁定原因并解锁");
    
    UserLockedGradeItem() {
        super();
    }
    
    public UserLockedGradeItem(String desc, int score, String suggest) {
        // Code 3016 is fixed here, and the group c2_user is shared with the password expiry item.
        super(3016, "c2_user", desc, score, suggest);
    }
    
    @Override
    public String getName() {
        return "用户登录被锁定";
    }
}
