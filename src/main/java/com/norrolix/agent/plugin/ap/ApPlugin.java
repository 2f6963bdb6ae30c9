package com.norrolix.agent.plugin.ap;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.ap.handler.ListenHandler;

import java.net.ServerSocket;

/**
 * AP插件：在 ap_port 上监听，执行数据库外部函数调用（JEXE）等请求。
 */
public class ApPlugin extends AbstractPlugin {

    public ApPlugin() {
        super(Type.AP);
    }

    @Override
    protected void doStart() throws Exception {
        // 端口绑定失败时抛出，由start记录，监听不启动
        ServerSocket ssoc = new ServerSocket(Agent.config.ap_port.value);

        // 创建监听处理handler并启动
        ListenHandler.getInstance(ssoc, log).start();

        log.info("AP plugin started!");
    }

}
