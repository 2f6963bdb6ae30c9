package com.norrolix.common.util;

/**
 * 可变的值容器，供lambda等只能引用final变量处回写结果。
 */
public class Value<T> {

    private T value;

    public Value(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
