package com.norrolix.sdk.sqlverify;

import java.io.Serializable;

/**
 * One parameter of a rule: its key, its value as text and its description.
 */
public class RuleParameter implements Serializable {

    private static final long serialVersionUID = 5166216449330457813L;

    private String key;

    private String value;

    private String desc;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
