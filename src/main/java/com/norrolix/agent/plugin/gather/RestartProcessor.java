package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.service.impl.ServiceAndProcessService;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 自动重启处理器：逐个处理重启任务。配置了服务名的启动该服务，否则执行启动命令；ensure时等待端口开始监听。
 */
public class RestartProcessor extends AgentThread {

    /**
     * 重启任务
     */
    public static class Task {
        public long id;
        public String service;
        public String command;
        public String port;
        public String resourceType;
        public boolean ensure;
        public boolean verifyPwd;
    }

    /**
     * ensure时等待端口监听的最长时间(ms)
     */
    private static final long ENSURE_TIMEOUT = 60 * 1000L;

    private Log log = LogFactory.getLog(RestartProcessor.class);

    private final LinkedBlockingQueue<Task> taskQueue = new LinkedBlockingQueue<>();

    /**
     * 已排队或正在处理的资源id，同一资源不重复排队
     */
    private final Set<Long> pendingIds = ConcurrentHashMap.newKeySet();

    public RestartProcessor() {
        super(true);
    }

    public void process(Task task) {
        if (pendingIds.add(task.id)) {
            taskQueue.offer(task);
        }
    }

    @Override
    public void run() {
        while (true) {
            Task task = null;
            try {
                task = taskQueue.take();
                restart(task);
            } catch (Throwable t) {
                log.warn("Restart " + (task != null ? task.resourceType + "(" + task.id + ")" : "") + " fail!", t);
            } finally {
                if (task != null) {
                    pendingIds.remove(task.id);
                }
            }
        }
    }

    private void restart(Task task) throws Exception {
        log.info("Restart " + task.resourceType + "(" + task.id + ")...");
        ServiceAndProcessService serviceAndProcessService = new ServiceAndProcessService();
        if (StringUtil.isNotEmpty(task.service)) {
            serviceAndProcessService.startOsService(task.service);
        } else if (StringUtil.isNotEmpty(task.command)) {
            serviceAndProcessService.startProcess(task.command);
        } else {
            throw new RuntimeException("neither service nor start command is set");
        }
        if (task.ensure && StringUtil.isNotEmpty(task.port)) {
            int port = Integer.parseInt(task.port.trim());
            long start = System.currentTimeMillis();
            while (!SystemUtil.isPortUsed(port)) {
                if (System.currentTimeMillis() - start > ENSURE_TIMEOUT) {
                    throw new RuntimeException("port " + port + " is not listened after restart");
                }
                MiscUtil.sleep(1000);
            }
        }
        log.info("Restart " + task.resourceType + "(" + task.id + ")...OK");
    }
}
