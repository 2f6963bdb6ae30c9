package com.norrolix.agent.plugin.inspect.grade;

/**
 * Inherits the base compare, so check is always false and never deducts. op, value1 and value2
 * stay null.
 */
public class GradeNoValueItem extends GradeItem {

    private static final long serialVersionUID = -7873561885785547454L;

    public GradeNoValueItem() {
    }

    public GradeNoValueItem(int id, String group, String desc, int score, String suggest) {
        super(id, group, null, null, null, desc, score, suggest);
    }

}
