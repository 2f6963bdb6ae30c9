/*
 * Grade item that hits when the checked value's text parses as true under Boolean.parseBoolean;
 * thresholds and operator are left null.
 */
package com.norrolix.agent.plugin.inspect.grade;

public class GradeBooleanItem extends GradeItem {
    private static final long serialVersionUID = -1073273020781698796L;

    public GradeBooleanItem() {
    }

    public GradeBooleanItem(int id, String group, String desc, int score, String suggest) {
        super(id, group, null, null, null, desc, score, suggest);
    }

    @Override
    protected boolean compare() {
        return Boolean.parseBoolean(value);
    }
}
