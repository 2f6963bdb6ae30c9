/*
 * Grade item that compares the checked value against one or two numeric thresholds using
 * BigDecimal. getSupportOps allows every operator, isLegalItem checks that the thresholds the
 * operator needs are present and numeric, and compare decides whether the value hits.
 */
package com.norrolix.agent.plugin.inspect.grade;

import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.enums.Operator;

import java.math.BigDecimal;

public class GradeNumberItem extends GradeItem {
    private static final long serialVersionUID = -1964978097848310161L;

    public GradeNumberItem() {
    }

    public GradeNumberItem(int id, String group, String value1, String value2, Operator op, String desc, int score,
            String suggest) {
        super(id, group, value1, value2, op, desc, score, suggest);
    }

    @Override
    public Operator[] getSupportOps() {
        return Operator.ALL;
    }

    @Override
    public String isLegalItem() throws RuntimeException {
        String errMsg = super.isLegalItem();
        if (CStringUtil.isNotEmpty(errMsg)) {
            return errMsg;
        }
        if (op.isBinary()) {
            if (CStringUtil.isEmpty(value1)) {
                return "阈值1不能为空!";
            }
            try {
                // The BigDecimal is built only to test parsing; a NumberFormatException is turned
                // into the error message.
                new BigDecimal(value1);
            } catch (NumberFormatException e) {
                return "阈值1不是有效数字!";
            }
        } else if (op.isTernary()) {
            if (CStringUtil.isEmpty(value1)) {
                return "阈值1不能为空!";
            }
            if (CStringUtil.isEmpty(value2)) {
                return "阈值2不能为空!";
            }
            try {
                new BigDecimal(value1);
            } catch (NumberFormatException e) {
                return "阈值1不是有效数字!";
            }
            try {
                new BigDecimal(value2);
            } catch (NumberFormatException e) {
                return "阈值2不是有效数字!";
            }
        }
        return null;
    }
    
    @Override
    protected boolean compare() {
        BigDecimal d = new BigDecimal(value);
        switch (op) {
        // 双目
        case LESS:
            if (d.compareTo(new BigDecimal(value1)) < 0) {
                return true;
            }
            return false;
        case LESS_OR_EQUAL:
            if (d.compareTo(new BigDecimal(value1)) <= 0) {
                return true;
            }
            return false;
        case GREATER:
            if (d.compareTo(new BigDecimal(value1)) > 0) {
                return true;
            }
            return false;
        case GREATER_OR_EQUAL:
            if (d.compareTo(new BigDecimal(value1)) >= 0) {
                return true;
            }
            return false;
        case EQUAL:
            if (d.compareTo(new BigDecimal(value1)) == 0) {
                return true;
            }
            return false;
        case NOT_EQUAL:
            if (d.compareTo(new BigDecimal(value1)) != 0) {
                return true;
            }
            return false;
        // 三目
        case BETWEEN_LEFT_OPEN_RIGHT_OPEN:
            if (d.compareTo(new BigDecimal(value1)) > 0 && d.compareTo(new BigDecimal(value2)) < 0) {
                return true;
            }
            return false;
        case BETWEEN_LEFT_CLOSE_RIGHT_OPEN:
            if (d.compareTo(new BigDecimal(value1)) >= 0 && d.compareTo(new BigDecimal(value2)) < 0) {
                return true;
            }
            return false;
        case BETWEEN_LEFT_OPEN_RIGHT_CLOSE:
            if (d.compareTo(new BigDecimal(value1)) > 0 && d.compareTo(new BigDecimal(value2)) <= 0) {
                return true;
            }
            return false;
        case BETWEEN_LEFT_CLOSE_RIGHT_CLOSE:
            if (d.compareTo(new BigDecimal(value1)) >= 0 && d.compareTo(new BigDecimal(value2)) <= 0) {
                return true;
            }
            return false;
        // Any other operator never hits.
        default:
            break;
        }
        return false;
    }
}
