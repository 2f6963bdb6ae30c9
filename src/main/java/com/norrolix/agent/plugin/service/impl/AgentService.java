package com.norrolix.agent.plugin.service.impl;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.service.IAgentService;
import com.norrolix.agent.plugin.service.model.LogInfo;
import com.norrolix.agent.plugin.service.model.ShellData;
import com.norrolix.agent.plugin.service.model.ShellLog;
import com.norrolix.agent.plugin.upgrade.UpgradePlugin;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.osservice.os.ProcessUtil;
import com.norrolix.common.osservice.os.model.ExecData;
import com.norrolix.common.util.AsyncInputStreamHandle;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.HttpUtil;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.console.ConsoleUtil;
import com.norrolix.common.util.rpc.Rpc;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Agent基本服务实现。
 */
public class AgentService extends BaseService implements IAgentService {

    /**
     * 执行超时的返回值。
     */
    public static final int EXECUTE_TIMEOUT = -3;

    /**
     * 正在执行的shell：id -> 进程（启动前为null）。
     */
    private static final Map<String, AtomicReference<Process>> SHELL_MAP = new ConcurrentHashMap<String, AtomicReference<Process>>();

    @Override
    public long getAgentId() throws Exception {
        return Agent.id;
    }

    @Override
    public long getOtherAgentId(String ip, int port) throws Exception {
        return Rpc.getService(ip, port, IAgentService.class).getAgentId();
    }

    /**
     * 命令写入 REPO_PATH_SERVICE 下的脚本，以shellData.user执行；输出逐行经LogInfoSendThread发往logUrl。
     * 返回脚本的退出码，超时返回 EXECUTE_TIMEOUT。
     */
    @Override
    public int executeShell(ShellData shellData) throws Exception {
        if (StringUtil.isEmpty(shellData.getId())) {
            return EXECUTE_ERROR_EMPTY_ID;
        }
        List<String> commands = shellData.getCommands();
        if (commands == null || commands.isEmpty()) {
            return EXECUTE_ERROR_PARAMETER;
        }
        AtomicReference<Process> processRef = new AtomicReference<Process>();
        if (SHELL_MAP.putIfAbsent(shellData.getId(), processRef) != null) {
            return EXECUTE_ERROR_DUPLICATE_ID;
        }

        File script = null;
        LinkedBlockingQueue<LogInfo> infoQueue = new LinkedBlockingQueue<LogInfo>();
        LogInfoSendThread sendThread = new LogInfoSendThread(shellData, infoQueue);
        AtomicBoolean timeout = new AtomicBoolean(false);
        try {
            File dir = new File(Agent.REPO_PATH_SERVICE);
            dir.mkdirs();
            script = File.createTempFile("shell", SystemUtil.isWindows() ? ".bat" : ".sh", dir);
            StringBuilder sb = new StringBuilder();
            if (StringUtil.isNotEmpty(shellData.getWorkingDirectory())) {
                sb.append(SystemUtil.isWindows() ? "cd /d \"" : "cd \"").append(shellData.getWorkingDirectory()).append("\"").append(SystemUtil.LINE_SEPARATOR);
            }
            sb.append(StringUtil.join(commands, SystemUtil.LINE_SEPARATOR)).append(SystemUtil.LINE_SEPARATOR);
            FileUtil.writeText(script, sb.toString(), SystemUtil.CURRENT_OS_ENCODING);
            if (!SystemUtil.isWindows()) {
                SystemUtil.chmodXXXToFile(script, "ugo+rx");
            }

            ExecData execData = new ExecData();
            execData.user = shellData.getUser();
            execData.passwd = shellData.getPassword();
            execData.command = script.getAbsolutePath();
            execData.redirectErrorStream = true;
            execData.out = new AsyncInputStreamHandle() {
                @Override
                public void handle(String line) throws Exception {
                    LogInfo logInfo = new LogInfo();
                    logInfo.setLogLevel(LogLevel.INFO);
                    logInfo.setContent(line);
                    infoQueue.put(logInfo);
                }
            };
            execData.afterStart = (process -> {
                processRef.set(process);
                if (shellData.getTimeout() > 0) {
                    Thread watchdog = new Thread(() -> {
                        try {
                            if (!process.waitFor(shellData.getTimeout(), TimeUnit.SECONDS)) {
                                timeout.set(true);
                                destroy(process);
                            }
                        } catch (InterruptedException ignored) {
                        }
                    }, "shell-timeout-" + shellData.getId());
                    watchdog.setDaemon(true);
                    watchdog.start();
                }
            });
            sendThread.start();
            int exitCode = ProcessUtil.exec(execData);
            return timeout.get() ? EXECUTE_TIMEOUT : exitCode;
        } finally {
            SHELL_MAP.remove(shellData.getId());
            sendThread.setStopFlag(true);
            sendThread.join();
            if (script != null) {
                FileUtil.delete(script);
            }
        }
    }

    private static void destroy(Process process) {
        process.descendants().forEach(ProcessHandle::destroyForcibly);
        process.destroyForcibly();
    }

    /**
     * 有handleUrl时以HTTP转发（消息类型500），否则在本地控制台输出。
     */
    @Override
    public void handleShellLog(ShellLog shellLog) {
        if (StringUtil.isNotEmpty(shellLog.getHandleUrl())) {
            try {
                HttpUtil.request(shellLog.getHandleUrl(), new ReqMsg(ReqMsg.TYPE_COMMAND_LOG, shellLog), RespMsg.class);
            } catch (Exception e) {
                log.warn("forward shell log to (" + shellLog.getHandleUrl() + ") fail!", e);
            }
            return;
        }
        for (LogInfo logInfo : shellLog.getSendList()) {
            String line = "[" + shellLog.getPrefix() + "] " + logInfo.getContent();
            if (logInfo.getLogLevel() == LogLevel.ERROR) {
                ConsoleUtil.printlnRed(line);
            } else if (logInfo.getLogLevel() == LogLevel.WARN) {
                ConsoleUtil.printlnYellow(line);
            } else {
                ConsoleUtil.println(line);
            }
        }
    }

    @Override
    public void stopExecShell(ShellData shellData) {
        AtomicReference<Process> processRef = SHELL_MAP.get(shellData.getId());
        if (processRef != null && processRef.get() != null) {
            destroy(processRef.get());
        }
    }

    @Override
    public Boolean isExecShellAlive(ShellData shellData) {
        AtomicReference<Process> processRef = SHELL_MAP.get(shellData.getId());
        return processRef != null && (processRef.get() == null || processRef.get().isAlive());
    }

    /**
     * 依次连接 ip:port 上的Agent服务，返回第一个id为agentId的 "ip:port"；都不通时返回null。
     */
    @Override
    public String checkConnectivity(List<String> ips, int port, long agentId) {
        if (ips != null) {
            for (String ip : ips) {
                try {
                    if (Rpc.getService(ip, port, 3000, 10000, IAgentService.class).checkToken(agentId)) {
                        return ip + ":" + port;
                    }
                } catch (Throwable t) {
                    log.debug("check connectivity of " + ip + ":" + port + " fail: " + t.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * 令牌为本Agent的id时通过。
     */
    @Override
    public boolean checkToken(long token) {
        return token == Agent.id;
    }

    @Override
    public String echo(String echo) {
        return echo;
    }

    @Override
    public void print(String str) {
        System.out.print(str);
    }

    @Override
    public void println(String str) {
        System.out.println(str);
    }

    /**
     * 升级程序已启动时，1秒后退出本Agent，由升级脚本替换并重启。
     */
    @Override
    public void upgradeAgent() throws Exception {
        if (new UpgradePlugin(Agent.ini).doUpgrade(null)) {
            Thread exit = new Thread(() -> {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
                Agent.stop();
            });
            exit.start();
        }
    }

    @Override
    public String getAgentHome() {
        return Agent.AGENT_HOME;
    }

    @Override
    public String getAgentUploadDir() {
        return Agent.REPO_PATH_SERVICE;
    }

    @Override
    public String getAgentUploadDeployDir() {
        return Agent.REPO_PATH_DEPLOY;
    }

}
