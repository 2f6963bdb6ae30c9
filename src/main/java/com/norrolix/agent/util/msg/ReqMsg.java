package com.norrolix.agent.util.msg;

/**
 * 请求消息。
 */
public class ReqMsg extends Msg {

    private static final long serialVersionUID = -1371924335516530437L;

    public ReqMsg(int type) {
        this(type, null);
    }

    public ReqMsg(int type, Object data) {
        super(type, data);
    }

}
