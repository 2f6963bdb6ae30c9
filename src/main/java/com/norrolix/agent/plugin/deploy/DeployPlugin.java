/*
 * Runs one deploy from the command line. init reads the config path and flags into fields and
 * static flags. doStart calls deploy, which parses the XML config into metadata, builds the tasks
 * and hands them to a TaskExecutor, then starts a console thread that reads cancel commands from
 * standard input. The static flags are set in init, read in deploy, and the console sets
 * autoRollbackOnFail, so they are shared state between these steps. If deploy throws, the error is
 * printed and the process exits with -1 before the console thread starts.
 */
package com.norrolix.agent.plugin.deploy;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.AbstractXmlConfig;
import com.norrolix.agent.plugin.deploy.config.BaseDeployConfig;
import com.norrolix.agent.plugin.deploy.model.AbstractDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.BaseDeployMetaData;
import com.norrolix.agent.plugin.deploy.model.ss.StartStopMetaData;
import com.norrolix.agent.plugin.deploy.task.DeployTaskGenerator;
import com.norrolix.agent.plugin.deploy.task.ErrorTask;
import com.norrolix.common.task.ITask;
import com.norrolix.common.task.TaskExecutor;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.console.ConsoleUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.dom4j.Element;

public class DeployPlugin extends AbstractPlugin {
    //用户在控制台取消时置为true
    public static volatile boolean autoRollbackOnFail = false;
    //回滚所有操作
    public static volatile boolean rollback = false;
    //需要重试的任务序号
    public static volatile int[] retryArray;

    /**
     * These three values are read from the config root's attributes in deploy, then reused by
     * doStart to report a failure.
     */
    private String httpUrl;     //http地址
    private long deployId;
    private long executeId;

    private String configFilePath;      //部署配置文件路径
    private boolean fromDem;            //是否带-dem参数启动
    /**
     * Stays null until deploy picks an executor, so destroy checks for null before cancelling; the
     * console thread only starts after deploy has returned normally.
     */
    private TaskExecutor executor;

    public DeployPlugin() {
        super(Type.DEPLOY);
    }

    @Override
    public boolean init(String[] args) {
        // args[1] is the config path and args[0] is not read here; from index 2 on, "-dem", "-r"
        // and a "[[...]]" retry list are recognised case by case, and any other argument is
        // ignored.
        if (args.length < 2) {
            printUsage();
            return false;
        } else {
            configFilePath = args[1];
            for (int i = 2; i < args.length; i++) {
                if (StringUtil.equalsIgnoreCase(args[i], "-dem")) {
                    fromDem = true;
                } else if (StringUtil.equalsIgnoreCase(args[i], "-r")) {
                    rollback = true;
                } else if (args[i].startsWith("[[") && args[i].endsWith("]]")) {
                    // The double brackets are stripped and the rest split on underscores, so
                    // "[[1_3_5]]" gives retryArray {1, 3, 5}.
                    String[] indexArray = args[i].substring(2, args[i].length() - 2).split("_");
                    retryArray = new int[indexArray.length];
                    for (int j = 0; j < indexArray.length; j++) {
                        // A non-numeric entry throws NumberFormatException, which propagates out
                        // of init.
                        retryArray[j] = Integer.parseInt(indexArray[j]);
                    }
                }
            }

            Agent.config.upgrade_enable.value = false;
            return true;
        }
    }

    protected void doStart() throws Exception {

        try {
            deploy(configFilePath);
        } catch (Exception e) {
            echoError("deploy failed:");
            // Walks to the innermost cause, so for a RuntimeException wrapping a parser error the
            // parser's own message is what gets printed.
            Throwable cause = e;
            while (cause != null && cause.getCause() != null) {
                cause = cause.getCause();
            }
            echoError(cause.getMessage());
            log.error("start plugin(" + type + ") fail!", e);
            // executeId is still 0 when the failure came before it was parsed, such as a missing
            // config file, and then no error task is sent.
            if (executeId > 0) {
                executor = new DbtoolDeployExecutor(httpUrl, deployId, executeId);
                executor.execute(Arrays.asList(new ITask[]{new ErrorTask(e)}), false);
            }
            // Exiting here means the console thread below is only started after a deploy that did
            // not throw.
            System.exit(-1);
        }

        new ConsoleThread().start();
    }

    public void destroy() throws Exception {
        if (executor != null) {
            executor.cancel(null, "user canceled.");
        }
    }

    private void deploy(String configFile) throws Exception {
        //1、解析配置文件
        if (!new File(configFile).exists()) {
            // Checked before parsing so a wrong path fails with a clear message instead of a
            // parser error.
            throw new RuntimeException("配置文件" + configFile + "不存在!");
        }
        Element root = AbstractXmlConfig.parseRootElement(configFile);
        httpUrl = root.attributeValue("httpUrl");
        // Both ids are assigned inside MiscUtil.execute; if the assignment does not happen, the
        // field keeps its earlier value, initially 0.
        MiscUtil.execute(() -> deployId = Long.parseLong(root.attributeValue("deployId")));
        MiscUtil.execute(() -> executeId = Long.parseLong(root.attributeValue("executeId")));
        BaseDeployMetaData metaData =
                BaseDeployMetaData.createDeployMetaData(root.attributeValue("deployType"), root.attributeValue("type"));
        // The root attributes are copied onto the metadata so the executors built below and
        // saveConfig see the same URL and ids.
        metaData.setHttpUrl(httpUrl);
        metaData.setDeployId(deployId);
        metaData.setExecuteId(executeId);
        BaseDeployConfig<?> deployConfig = BaseDeployConfig.createDeployConfig(metaData, true);
        echo("解析配置文件(" + configFile + ")...");
        try {
            deployConfig.parseConfig(root);
        } catch (Exception e) {
            throw new RuntimeException("配置解析失败", e);
        }

        //2、生成task
        echo("创建部署任务...");
        List<ITask> tasks = new DeployTaskGenerator(metaData).createTasks();
        // Only a null list is treated as failure; an empty list goes on to the executor.
        if (tasks == null) {
            echoError("创建部署任务失败!");
            throw new RuntimeException("创建部署任务失败!");
        }

        //3、执行task
        int concurrency = executorConcurrency(metaData, tasks.size());
        // With -dem a DbtoolDeployExecutor is used, and only it receives the rollback flag and
        // supports retryRun; otherwise a CmdDeployExecutor runs the tasks.
        if (fromDem) {
            executor = new DbtoolDeployExecutor(concurrency, metaData, rollback);
        } else {
            executor = new CmdDeployExecutor(concurrency);
        }

        // A redeploy never takes the rollback path even when -r was given; it retries the listed
        // task indexes only when running under -dem.
        if (metaData instanceof AbstractDeployMetaData && ((AbstractDeployMetaData) metaData).isRedeploy()) {
            if (retryArray != null && retryArray.length > 0 && executor instanceof DbtoolDeployExecutor) {
                ((DbtoolDeployExecutor) executor).retryRun(tasks, retryArray);
            } else {
                executor.execute(tasks);
            }
        } else {
            // For a normal deploy -r takes priority over any retry list.
            if (rollback) {
                executor.rollbackExecute(tasks);
            } else {
                if (retryArray != null && retryArray.length > 0 && executor instanceof DbtoolDeployExecutor) {
                    ((DbtoolDeployExecutor) executor).retryRun(tasks, retryArray);
                } else {
                    executor.execute(tasks);
                }
            }
        }
    }

    /**
     * Start/stop gets at least one slot per task, e.g. 10 tasks give 10 and 2 tasks give 4; a
     * redeploy gets half, e.g. 20 tasks give 10 and 6 give 4; every other kind gets 4.
     */
    private int executorConcurrency(BaseDeployMetaData metaData, int taskNum) {
        if (metaData instanceof StartStopMetaData) {
            return Math.max(taskNum, 4);
        } else if (metaData instanceof AbstractDeployMetaData && ((AbstractDeployMetaData) metaData).isRedeploy()) {
            return Math.max(taskNum / 2, 4);
        }
        return 4;
    }

    public static void echo(String info) {
        System.out.println(info);
    }

    public static void echoError(String error) {
        ConsoleUtil.printlnRed(error);
    }

    /**
     * Commands are trimmed and case-insensitive, and blank lines are skipped; the loop ends on exit
     * or rollback, or when standard input ends, leaving the deploy to run on.
     */
    private void console() {
        String input = null;
        Scanner scanner = new Scanner(System.in);
        do {
            try {
                input = StringUtil.trimToEmpty(scanner.nextLine());
            } catch (Exception e) {
                // nextLine throws once standard input is closed, and the console then stops
                // without cancelling anything.
                MiscUtil.close(scanner);
                return;
            }
            if (StringUtil.isEmpty(input)) {
                continue;
            }

            boolean valid = true;
            switch (input.toLowerCase()) {
                case "exit":
                case "rollback":
                    // exit and rollback behave the same: both set the flag before cancelling the
                    // executor, then close the scanner and end the thread.
                    autoRollbackOnFail = true;
                    executor.cancel(null, "用户取消");
                    MiscUtil.close(scanner);
                    return;
                case "help":
                    System.out.println("Valid commands: rollback | exit | help");
                    break;
                default:
                    valid = false;
                    break;
            }
            if (!valid) {
                System.out.println("Invalid command!");
            }
        } while (true);
    }

    private void printUsage() {
        System.out.println("Usage: start " + type.toString().toLowerCase() + " config.xml [-r]");
        System.out.println("    -r option can rollback all actions done by deploy");
        System.out.println("    You can find templates of config.xml in ./resources/deploy");
    }

    class ConsoleThread extends AgentThread {
        public ConsoleThread() {
            super(true);
        }

        public void run() {
            console();
        }
    }


}
