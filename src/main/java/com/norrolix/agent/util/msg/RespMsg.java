package com.norrolix.agent.util.msg;

/**
 * 应答消息：succ表示处理是否成功，payload为应答数据的JSON文本。
 */
public class RespMsg extends Msg {

    private static final long serialVersionUID = 4185262981577702530L;

    /**
     * 是否处理成功
     */
    public boolean succ;

    public RespMsg() {
        this(TYPE_NULL, null);
    }

    public RespMsg(int type, Object data) {
        super(type, data);
    }

}
