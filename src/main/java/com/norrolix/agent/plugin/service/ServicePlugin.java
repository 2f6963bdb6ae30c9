package com.norrolix.agent.plugin.service;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.service.impl.AgentService;
import com.norrolix.agent.plugin.service.impl.BatchService;
import com.norrolix.agent.plugin.service.impl.DashboardDataService;
import com.norrolix.agent.plugin.service.impl.FileService;
import com.norrolix.agent.plugin.service.impl.ProcessGatherService;
import com.norrolix.agent.plugin.service.impl.ReplaceService;
import com.norrolix.agent.plugin.service.impl.ServiceAndProcessService;
import com.norrolix.agent.plugin.service.impl.SystemService;
import com.norrolix.common.util.rpc.Rpc;

import java.io.IOException;

/**
 * 服务插件：在 service_port 上以Rpc导出Agent的全部服务，调用须携带服务密钥。
 */
public class ServicePlugin extends AbstractPlugin {

    public ServicePlugin() {
        super(Type.SERVICE);
    }

    @Override
    protected void doStart() throws Exception {
        Rpc.Server server = export(Agent.config.service_port.value);
        log.info("Service plugin started on port " + server.getPort() + "!");
    }

    /**
     * 在空闲端口上启动同样的服务，供远端Agent回显进度、日志，返回端口。
     */
    public static int startService() throws IOException {
        return export(0).getPort();
    }

    /**
     * 本进程尚无服务密钥时，使用 agent.ini 的 service_key。
     */
    private static Rpc.Server export(int port) throws IOException {
        Rpc.fillServiceKey(Rpc.extractServiceKey(Agent.config.service_key.value));
        return Rpc.export(port, new AgentService(), new SystemService(), new FileService(), new ServiceAndProcessService(),
            new ProcessGatherService(), new DashboardDataService(), new ReplaceService(), new BatchService());
    }
}
