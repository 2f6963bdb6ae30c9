/*
 * Remote interface with an echo call and a handler that turns a request message into a response.
 */
package com.norrolix.agent.plugin.service;

import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;

import java.rmi.Remote;

public interface IEmService extends Remote {
    public String echo(String echo);
    
    /**
     * 消息通知接口。
     * @param msg
     * @return
     */
    public RespMsg msgProcessor(ReqMsg msg);
}
