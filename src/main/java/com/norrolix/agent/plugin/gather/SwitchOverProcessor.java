package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcDomain;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 自动切换处理器：逐个处理切换任务。raft内的切换先挂起主库工作线程，再在备库上执行切换，失败时唤醒主库；
 * 域级别的切换任务只记录日志。
 */
public class SwitchOverProcessor extends AgentThread {

    /**
     * 切换任务：raft内切换填primary/standby，域切换填sp/primaryDomain/standbyDomain
     */
    public static class Task {
        public GatherDatabase primary;
        public GatherDatabase standby;
        public GatherDatabase sp;
        public DeployDpcDomain primaryDomain;
        public DeployDpcDomain standbyDomain;
    }

    private Log log = LogFactory.getLog(SwitchOverProcessor.class);

    private final LinkedBlockingQueue<Task> taskQueue = new LinkedBlockingQueue<>();

    /**
     * 借用数据库采集器的连接方式
     */
    private BaseDatabaseGather<Object> connector;

    public SwitchOverProcessor() {
        super(true);
    }

    public void process(Task task) {
        taskQueue.offer(task);
    }

    @Override
    public void run() {
        connector = new BaseDatabaseGather<Object>() {
            @Override
            protected Object doGatherData() {
                return null;
            }
        };
        while (true) {
            try {
                Task task = taskQueue.take();
                if (task.primary != null && task.standby != null) {
                    switchOver(task.primary, task.standby);
                } else {
                    log.warn("Domain switchover " + (task.primaryDomain != null ? task.primaryDomain.getName() : null)
                            + " -> " + (task.standbyDomain != null ? task.standbyDomain.getName() : null) + " is not supported.");
                }
            } catch (Throwable t) {
                log.warn("Switchover fail!", t);
            }
        }
    }

    private void switchOver(GatherDatabase primary, GatherDatabase standby) throws Exception {
        log.info("Switchover " + primary + " -> " + standby + "...");
        Connection primConn = null;
        Connection stbyConn = null;
        try {
            primConn = connector.getConnection(primary);
            stbyConn = connector.getConnection(standby);
            // 主库挂起工作线程
            connector.executeUpdate(primConn, "SP_RAFT_SUSPEND_THREAD();");
            try {
                // 备库切换为主库
                connector.executeUpdate(stbyConn, "SP_RAFT_SWITCHOVER();");
            } catch (Exception e) {
                // 切换失败，唤醒主库工作线程
                try {
                    connector.executeUpdate(primConn, "SP_RAFT_RESUME_THREAD(?);", Collections.<Object>singletonList(primary.getInstName()));
                } catch (Throwable ignore) {
                }
                throw e;
            }
            log.info("Switchover " + primary + " -> " + standby + "...OK");
        } finally {
            MiscUtil.close(primConn);
            MiscUtil.close(stbyConn);
        }
    }
}
