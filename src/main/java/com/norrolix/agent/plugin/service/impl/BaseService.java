package com.norrolix.agent.plugin.service.impl;

import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.rpc.RpcContext;

/**
 * 服务实现的基类。
 */
public class BaseService {

    protected Log log = LogFactory.getLog(this.getClass());

    /**
     * rpc调用结束后由Rpc服务端调用；t为调用抛出的异常，成功时为null。
     */
    public void afterInvoke(RpcContext context, Throwable t) {
        if (t != null) {
            log.error(context, t);
        }
    }
}
