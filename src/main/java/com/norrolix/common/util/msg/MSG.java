package com.norrolix.common.util.msg;

import com.norrolix.common.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * 消息基类：payload为数据的JSON文本，token为发送时的校验令牌。
 * HTTP发送时以表单 msg=&lt;消息JSON&gt;&amp;token=&lt;token&gt; 提交（见HttpUtil）。
 */
public class MSG implements Serializable {

    private static final long serialVersionUID = -3526907473461502417L;

    private static final Gson GSON = new GsonBuilder().create();

    /**
     * 数据内容，JSON文本
     */
    public String payload;

    /**
     * 校验令牌
     */
    public String token;

    public MSG(Object data) {
        this.payload = data == null ? null : encode(data);
    }

    /**
     * 以当前时间重新生成令牌，返回本消息。
     */
    public MSG resetToken() {
        this.token = calcToken();
        return this;
    }

    /**
     * 令牌为加密后的当前毫秒时间。
     */
    public static String calcToken() {
        return StringUtil.encrypt(String.valueOf(System.currentTimeMillis()));
    }

    public static String encode(Object data) {
        return GSON.toJson(data);
    }

    public static <T> T decode(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
