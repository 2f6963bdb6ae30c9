/*
 * Grade item that compares the checked value's text with value1. getSupportOps offers
 * Operator.ONLY_EQUAL.
 */
package com.norrolix.agent.plugin.inspect.grade;

import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.enums.Operator;

public class GradeStringItem extends GradeItem {
    private static final long serialVersionUID = -8016440156924278246L;

    public GradeStringItem() {
    }

    public GradeStringItem(int id, String group, String value1, String value2, Operator op, String desc, int score,
            String suggest) {
        super(id, group, value1, value2, op, desc, score, suggest);
    }

    @Override
    public Operator[] getSupportOps() {
        return Operator.ONLY_EQUAL;
    }

    @Override
    protected boolean compare() {
        // Only EQUAL and NOT_EQUAL are handled: NOT_EQUAL hits whenever the text differs from
        // value1, and any other operator returns false, so nothing is deducted.
        switch (op) {
        case EQUAL:
            return CStringUtil.equals(value, value1);
        case NOT_EQUAL:
            return !CStringUtil.equals(value, value1);
        default:
            break;
        }
        return false;
    }
}
