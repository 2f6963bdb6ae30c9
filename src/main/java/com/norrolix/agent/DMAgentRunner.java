/*
 * Starts the agent process. It defaults a few system properties and exits if another instance is
 * already running. It can write its process ID to a file, then loads configuration and starts
 * components in tiers chosen by the configured run mode. A mode above zero first sends the center
 * a time-comparison request, starts the connection processor and creates an RMI registry on the
 * configured port. The upgrade and deploy agents then bind their services into that registry
 * through bingRMI. A console thread and a delayed cleanup of the temp directory are started last.
 */
package com.norrolix.agent;

import com.norrolix.agent.ap.handler.RequestHandler;
import com.norrolix.agent.dem.model.Msg;
import com.norrolix.agent.dem.model.ReqMsg;
import com.norrolix.agent.dem.model.RespMsg;
import com.norrolix.agent.dem.util.HttpClientUtil;
import com.norrolix.agent.deploy.service.imp.DMAgentService;
import com.norrolix.agent.deploy.service.imp.DMAgentUpgradeService;
import com.norrolix.agent.rmi.DEMRMIClientSocketFactory;
import com.norrolix.agent.rmi.DEMRMIServerSocketFactory;
import com.norrolix.agent.rmi.DMAgentRunningHandler;
import com.norrolix.agent.running.ConnCenterProcessor;
import com.norrolix.agent.share.DMAgentStaticConfig;
import com.norrolix.agent.util.RMIUtil;
import com.norrolix.common.i18n.Messages;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.net.InterfaceAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class DMAgentRunner {
    /**
     * Assigned in main only after the logging properties are defaulted; bingRMI takes its logger
     * as a parameter instead of reading this field.
     */
    private static Log log;
    /**
     * Cleared when the first argument is -noconsole; read by the console thread to choose between
     * reading stdin and idling.
     */
    private static boolean consoleFlag = true;

    public static void main(String args[]) {
        // The logging configuration defaults to log4j.xml only when none was passed, and this
        // happens before the logger is created below.
        if (System.getProperty("norrolix.log.file") == null) {
            System.setProperty("norrolix.log.file", "log4j.xml");
        }

        if (StringUtil.isEmpty(System.getProperty("sun.java.command"))) {
            System.setProperty("sun.java.command", DMAgentRunner.class.getName());
        }

        log = LogFactory.getLog(DMAgentRunner.class);

        // Any value other than a case-insensitive "true" parses as false; the negated flag is what
        // the running-instance check receives.
        Globals.WRAPPER_FLAG = Boolean.parseBoolean(StringUtil.trimToEmpty(System.getProperty(Globals.DM_AGENT_WRAPPER_FLAG, "false")));
        // 判断是否已经有DMAgent在运行
        if (SystemUtil.isJavaProcessExist(DMAgentRunner.class, !Globals.WRAPPER_FLAG)) {
            log.error("DMAgent has already running!");
            return;
        }

        // The PID file is handled only when its property is set. A missing path is created, but a
        // path that is a directory makes createNewFile return false, so startup stops there; an
        // IOException also stops startup.
        String dmagentPIDFilePath = StringUtil.trimToEmpty(System.getProperty(Globals.DM_AGENT_PID_FILE));
        if (StringUtil.isNotEmpty(dmagentPIDFilePath)) {
            int pid = SystemUtil.getPID();
            File dmagentPIDFile = new File(dmagentPIDFilePath);
            try {
                if (!dmagentPIDFile.exists() || !dmagentPIDFile.isFile()) {
                    if (!dmagentPIDFile.createNewFile()) {
                        log.error(new StringBuilder("Failed to generate the PID file(").append(dmagentPIDFilePath).append(")!").toString());
                        return;
                    }
                }
                FileUtil.writeText(dmagentPIDFile, String.valueOf(pid));
            } catch (IOException e) {
                log.error(new StringBuilder("Failed to generate the PID file(").append(dmagentPIDFilePath).append(")!").toString(), e);
                return;
            }
        }

        Config.loadConfig();

        List<DMAgentRunningHandler> handlerList = new ArrayList<DMAgentRunningHandler>();
        Registry registry = null;
        // Mode tiers, traced: mode 0 starts only ApAgent; mode 1 adds the registry, upgrade and
        // monitor agents; mode 2 or more adds the deploy agent; a negative mode starts no agent
        // but still runs the console thread.
        int runMode = Config.staticConfig.getRunMode();
        if (runMode > 0) {
            compareTime();

            // 向DMCenter发送请求
            ConnCenterProcessor connCenterProcessor = new ConnCenterProcessor();
            connCenterProcessor.start();
            try {
                // Both socket factories are built from the same running ID and collected in
                // handlerList, which is handed to the already started processor once the registry
                // exists.
                DEMRMIClientSocketFactory demRMIClientSocketFactory = new DEMRMIClientSocketFactory(Config.DMAGENT_RUNNING_ID);
                DEMRMIServerSocketFactory demRMIServerSocketFactory = new DEMRMIServerSocketFactory(Config.DMAGENT_RUNNING_ID);

                handlerList.add(demRMIClientSocketFactory);
                handlerList.add(demRMIServerSocketFactory);

                // A RemoteException here ends main before any agent or the console thread starts.
                registry = LocateRegistry.createRegistry(Config.staticConfig.getRmiPort(), demRMIClientSocketFactory, demRMIServerSocketFactory);
            } catch (RemoteException e) {
                log.error(new StringBuilder("Failed to register the RMI(").append(Config.staticConfig.getRmiPort()).append(")!").toString(), e);
                return;
            }
            connCenterProcessor.setHandlerList(handlerList);
        }

        // ap only
        if (runMode >= 0) {
            ApAgent apAgent = new ApAgent();
            apAgent.start(args);
        }

        // ap & upgrade & monitor
        if (runMode >= 1) {
            // registry is non-null here because any mode of 1 or more also took the
            // mode-above-zero branch that created it.
            UpgradeAgent upgradeAgent = new UpgradeAgent(registry);
            upgradeAgent.start(args);

            Messages.registerResource("/com/norrolix/tool/resource/i18n/deploy/messages");

            MonitorAgent monitorAgent = new MonitorAgent();
            monitorAgent.start(args);
        }

        // ap & upgrade & monitor & deploy
        if (runMode >= 2) {
            Messages.registerResource("/com/norrolix/tool/resource/i18n/dmagent/messages");
            Messages.registerResource("/com/norrolix/tool/resource/i18n/serviceviewer/messages");
            Messages.registerResource("/com/norrolix/tool/resource/i18n/base/messages");
            Messages.registerResource("/com/norrolix/tool/resource/i18n/deploy/messages");
            Messages.registerResource("/com/norrolix/tool/resource/i18n/messages");

            DeployAgent deployAgent = new DeployAgent(registry);
            deployAgent.start(args);
        }

        // Only the first argument is checked, trimmed and case-insensitively, so "-NoConsole" also
        // disables the console.
        if (args.length > 0) {
            String tmp = StringUtil.trimToEmpty(args[0]);
            if (tmp.equalsIgnoreCase("-noconsole")) {
                consoleFlag = false;
            }
        }
        // 有从console输入命令的情况
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // With the console on, each line is trimmed and matched case-insensitively against
                // exit, show and session. A read failure sets input to null, which counts as empty
                // and just loops again. With the console off, the thread sleeps in 10000 ms steps
                // forever.
                Scanner scanner = null;
                String input = null;

                if (consoleFlag) {
                    scanner = new Scanner(System.in);
                }
                while (true) {
                    if (consoleFlag) {
                        try {
                            input = StringUtil.trimToEmpty(scanner.nextLine());
                        } catch (Exception e) {
                            input = null;
                        }

                        if (StringUtil.isEmpty(input)) {
                            continue;
                        } else if (StringUtil.equalsIgnoreCase(input, "exit")) {
                            // Ends the whole JVM, including every agent thread started above.
                            System.exit(0);
                        } else if (StringUtil.equalsIgnoreCase(input, "show")) {
                            Config.show();
                        } else if (StringUtil.equalsIgnoreCase(input, "session")) {
                            System.out.println(new StringBuilder("sessions: ").append(RequestHandler.COUNTER).toString());
                        } else {
                            System.out.println("Invalid command!");
                        }
                    } else {
                        try {
                            Thread.sleep(10000l);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        });
        thread.setName("DMAgent - Console");
        thread.start();

        log.info("=== DM AGENT READY ===");
        // Started after the ready message; the cleanup itself waits 10000 ms on its own thread.
        cleanTmpDir();
    }

    /**
     * Sends a type-102 request carrying the current time in milliseconds to the center URL with
     * "_time" appended. For example, "X/agent" becomes "X/agent_time", and a null URL becomes
     * "null_time". A null response is ignored, and a failed response has its payload decoded as a
     * String and logged. Any exception is logged without its stack trace, so this method never
     * throws.
     */
    public static void compareTime() {
        try {
            ReqMsg reqMsg = new ReqMsg(Long.valueOf(System.currentTimeMillis()));
            reqMsg.setType(102);

            // 向dmcenter发送本地时间戳
            RespMsg respMsg = HttpClientUtil.postWithoutLog(new StringBuilder(String.valueOf(Config.getCenterHttpUrl())).append("_time").toString(), reqMsg);
            if (respMsg == null) {
                return;
            }

            // 接收dmcenter接受后的返回消息
            if (!respMsg.isSucc()) {
                String returnMsg = Msg.decode(respMsg.getPayload(), String.class);
                if (StringUtil.isNotEmpty(returnMsg)) {
                    log.error(returnMsg);
                }
            }
        } catch (Exception e) {
            log.error("Failed to send the compare time's message!");
        }
    }

    /**
     * 清理tmp文件夹下dmagent_或old_dmagent_开头的文件
     */
    public static void cleanTmpDir() {
        // The thread waits 10000 ms, ignoring interruption, then deletes only direct children of
        // the tmp directory under the agent home. The prefix match is case-sensitive. A missing
        // tmp directory makes it return without deleting anything.
        Thread cleanTmpThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(10000l);
                } catch (InterruptedException e1) {
                }
                // 清理tmp文件夹下dmagent_或old_dmagent_开头的文件
                File file = new File(Globals.getDmAgentHome(), Globals.DMAGENT_TMP_STR);
                if (!file.exists() || !file.isDirectory()) {
                    return;
                }
                File[] fileArr = file.listFiles();
                for (int i = 0; i < fileArr.length; i++) {
                    File tmpFile = fileArr[i];
                    if (tmpFile.getName().startsWith("dmagent_") || tmpFile.getName().startsWith("old_dmagent_")) {
                        FileUtil.delete(tmpFile);
                    }
                }
            }
        });
        cleanTmpThread.start();
    }

    /**
     * 根据网卡信息绑定DMAgent/DMAgentUpgrade的服务为RMI方式
     */
    public static void bingRMI(Registry registry, Log log, boolean isUpgrade) {
        Remote remote = null;
        boolean hasLocalHost = false;
        // 绑定本机所有IP为RMI
        List<InterfaceAddress> list = SystemUtil.getInterfaceAddressList();
        List<String> ipList = new ArrayList<String>();
        for (InterfaceAddress address : list) {
            String ip = StringUtil.trimToEmpty(address.getAddress().getHostAddress());
            if (StringUtil.isEmpty(ip) || ipList.contains(ip)) {
                continue;
            }
            ipList.add(ip);
        }
        DMAgentStaticConfig staticConfig = Config.staticConfig;
        for (String ip : ipList) {
            if (ip.equalsIgnoreCase("localhost") || ip.equals("127.0.0.1")) {
                hasLocalHost = true;
                continue;
            }
            System.setProperty("java.rmi.server.hostname", ip);
            try {
                remote = isUpgrade ? new DMAgentUpgradeService() : new DMAgentService();
                registry.bind(RMIUtil.getRegRmiName(ip, isUpgrade ? staticConfig.getAgentUpgradeRmiName() : staticConfig.getAgentRmiName()), remote);
            } catch (Exception e) {
                log.warn(new StringBuilder("Failed to registry rmi(").append(ip).append(") for ").append(isUpgrade ? "Upgrade" : "DMAgent").append("!").toString(), e);
            }
        }
        if (!hasLocalHost) {
            System.setProperty("java.rmi.server.hostname", "127.0.0.1");
            try {
                remote = isUpgrade ? new DMAgentUpgradeService() : new DMAgentService();
                registry.bind(RMIUtil.getRegRmiName(null, isUpgrade ? staticConfig.getAgentUpgradeRmiName() : staticConfig.getAgentRmiName()), remote);
            } catch (Exception e) {
                log.warn(new StringBuilder("Failed to registry rmi(127.0.0.1) for ").append(isUpgrade ? "Upgrade" : "DMAgent").append("!").toString(), e);
            }
        }
    }
}
