/*
 * Binds a server socket on the AP port from the static config, hands it to the ListenHandler
 * singleton and starts that handler. If the bind fails, it logs the error, pauses briefly and
 * exits the process.
 */
package com.norrolix.agent;

import com.norrolix.agent.ap.handler.ListenHandler;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * AP实例Agent
 */
class ApAgent{//AP实例agent

    private Log log = LogFactory.getLog(DMAgentRunner.class);

    public void start(String[] args){

        //初始化服务器端口
        ServerSocket ssoc = null;
        try{
            ssoc = new ServerSocket(Config.staticConfig.getApPort());
        }catch(IOException e){
            log.error("Server port bind fail!", e);
            try{
                Thread.sleep(100);
            }catch(InterruptedException e1){}
            System.exit(0);
        }
        
        //创建监听处理handler并启动
        ListenHandler handler = ListenHandler.getInstance(ssoc);
        // This line runs only with a bound socket, because a bind failure exits the process above.
        handler.start();
        
        log.info("DMAgent AP agent started!");
        
    }
    
}
