package com.norrolix.common.enums;

/**
 * 比较运算符。双目运算符与一个阈值比较，三目运算符（区间）与两个阈值比较。
 */
public enum Operator {
    LESS, LESS_OR_EQUAL, GREATER, GREATER_OR_EQUAL, EQUAL, NOT_EQUAL,
    BETWEEN_LEFT_OPEN_RIGHT_OPEN, BETWEEN_LEFT_CLOSE_RIGHT_OPEN, BETWEEN_LEFT_OPEN_RIGHT_CLOSE, BETWEEN_LEFT_CLOSE_RIGHT_CLOSE;

    /**
     * 不支持任何运算符。
     */
    public static final Operator[] NONE = new Operator[0];

    public static final Operator[] ALL = values();

    /**
     * 只支持相等与不等。
     */
    public static final Operator[] ONLY_EQUAL = new Operator[] { EQUAL, NOT_EQUAL };

    public boolean isBinary() {
        return ordinal() <= NOT_EQUAL.ordinal();
    }

    public boolean isTernary() {
        return ordinal() >= BETWEEN_LEFT_OPEN_RIGHT_OPEN.ordinal();
    }
}
