/*
 * Runs file-replacement tasks described in agent configuration, optionally after an interactive
 * console session that picks a .zip or .tar.gz archive and a target directory and previews the
 * change. In that session userInput compares archive entry names with the directory's relative
 * file paths, then writes the chosen paths into the first replace item config. replace() validates
 * the item configs, builds one ReplaceTask per item, registers each in the static TASK_MAP, checks
 * dependencies, runs the tasks through a TaskExecutor and prints a summary. Messages go through
 * echo, which prints to the console when replace_url is empty and otherwise posts them to that
 * URL, where start and exit also report the execution's begin and end. The static progress bar and
 * log file are shared by the static helpers, and outputToLogFile relies on beforeReplace having
 * created the log file, which happens only when replace_remote is false.
 */
package com.norrolix.agent.plugin.replace;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.replace.model.ReplaceExecuteMessage;
import com.norrolix.agent.plugin.service.ServicePlugin;
import com.norrolix.agent.plugin.service.model.ReplaceExecuteLog;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.RunStatus;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.console.ConsoleUtil;
import com.norrolix.common.util.task.TaskExecutor;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import me.tongfei.progressbar.ProgressBar;
import me.tongfei.progressbar.ProgressBarBuilder;
import me.tongfei.progressbar.ProgressBarStyle;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class ReplacePlugin extends AbstractPlugin {

    public static final String LOG_ENCODING = "UTF-8";

    public static final String REPLACE_PREFIX_NAME = "replace_";

    public static final String BAK_DIR_NAME = "bak";

    public static final String FILE_ACTION_LOG_FILE_NAME = "file_action.log";

    public static final String FILE_ACTION_C = "C";

    public static final String FILE_ACTION_M = "M";

    public static final String FILE_ACTION_A = "A";

    /**
     * Used as the denominator in getStepPrefix, so the step constants below are expected to run
     * from 1 to this value.
     */
    public static final int STEP_COUNT = 7;

    public static final int STEP_UPLOAD = 1;
    public static final int STEP_CHECK = 2;
    public static final int STEP_PRE_SCRIPT = 3;
    public static final int STEP_BACKUP = 4;
    public static final int STEP_REPLACE = 5;
    public static final int STEP_POST_SCRIPT = 6;
    public static final int STEP_CLEAR = 7;

    /**
     * Static, so it is shared by all plugin instances; replace() fills it keyed by each config's
     * id after resetId has assigned the ids.
     */
    public static final Map<Integer, ReplaceTask> TASK_MAP = new HashMap<>();

    /**
     * Assigned only when replace_remote is true, from the port ServicePlugin.startService returns.
     */
    public int servicePort;

    public static final String PRE_SCRIPT_NAME = "pre-script";

    public static final String POST_SCRIPT_NAME = "post-script";

    public static final String SCRIPT_DIR_PREFIX_NAME = "script_";

    /**
     * Stays null until initProgressBar runs, and the step methods do nothing while it is null.
     */
    private static ProgressBar progressBar;

    /**
     * Set only in local mode by beforeReplace; both outputToLogFile and the final "log output in"
     * message need it.
     */
    private static File logFile;

    public ReplacePlugin() {
        super(AbstractPlugin.Type.REPLACE);
    }

    @Override
    protected void doStart() throws Exception {
        // beforeReplace must come first because in interactive mode it fills the first item
        // config's source and target, which replace() then reads.
        beforeReplace();
        replace();
    }

    private void beforeReplace() throws Exception {
        // Without the agent ini the run is forced into local mode and the paths come from the
        // console instead.
        if(!isUseAgentIni()){
            Agent.config.replace_remote.value = false;
            // ===== interactive mode =====
            userInput();
        }

        // --- init log file
        if(!Agent.config.replace_remote.value){
            // The name is replace_ plus a 14-digit timestamp, under the log directory of agent.home.
            logFile = new File(System.getProperty("agent.home") + SystemUtil.FILE_SEPARATOR + "log", REPLACE_PREFIX_NAME +
                    DateUtil.getDate(new Date(), "yyyyMMddHHmmss") + ".log");
            // Creates the log directory if it is missing, so createNewFile below has a parent to
            // write into.
            logFile.getParentFile().mkdirs();
            if(!logFile.exists()){
                logFile.createNewFile();
            }
        }
    }

    private boolean isCanUnzip(File file) {
        // Only the name suffix is checked: "pkg.tar.gz" passes, while "pkg.tgz" or a misnamed file
        // is rejected here.
        if(!file.getName().endsWith(".zip") && !file.getName().endsWith(".tar.gz")){
            return false;
        }
        return true;
    }

    /**
     * read from System.in.
     */
    @SneakyThrows
    public void userInput() throws Exception {
        String sourceFilePath = null;
        String targetDirPath = null;
        // Closing this Scanner at the end of the block also closes System.in, so nothing later can
        // read from the console.
        try (Scanner scanner = new Scanner(System.in)) {
            // --- check input
            while (true) {
                System.out.print("input source file: ");
                sourceFilePath = scanner.nextLine();
                File f = new File(sourceFilePath);
                if (!f.exists()) {
                    System.out.println("not exist! input again.");
                    continue;
                }
                if (!isCanUnzip(f)) {
                    System.out.println("file type error! input again.");
                    continue;
                }
                break;
            }

            while (true) {
                System.out.print("input target directory: ");
                targetDirPath = scanner.nextLine();
                File f = new File(targetDirPath);
                if (!f.exists()) {
                      System.out.println("not exist! input again.");
                      continue;
                }
                if (!f.isDirectory()) {
                    System.out.println("not directory! input again.");
                    continue;
                }
                break;
            }

            // --- output type
            System.out.print("output detailed info? (Y/y: yes N/n: no) [N/n]: ");
            String option = scanner.nextLine();
            // Any answer other than y or Y, including an empty line, selects simple output.
            if (StringUtil.equalsIgnoreCase(option, "y")) {
                Agent.config.replace_simple_output.value = false;
            } else {
                Agent.config.replace_simple_output.value = true;
            }

            final String[] DOTS = {".", "..", "..."};

            // --- analyze file.
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            System.out.print("analyzing file");

            // The dot animation runs on the executor's own thread every 500 ms, starting at once,
            // while this thread reads the directory and the archive.
            executor.scheduleAtFixedRate(new Runnable() {
                 /** 帧计数, 取模得到 DOTS 的索引 */
                 int dotIndex = 0;

                 @Override
                 public void run() {
                     // Trace: frame 0 prints "."; frame 1 erases one char and prints ".."; frame 2
                     // erases two and prints "..."; frame 3 (mod 0) erases three and prints "."
                     // again, so the line keeps cycling through one to three dots.
                     int mod = dotIndex % DOTS.length;

                     if (dotIndex != 0 && mod == 0) {
                         // clear last 3 chars, windows don't support ANSI
                         System.out.print(SystemUtil.isWindows() ? "\b\b\b" : "\b\b\b\033[K");
                     }
                     // erase the dots printed in the previous frame
                     if (mod == 1) {
                         System.out.print(SystemUtil.isWindows() ? "\b" : "\b\033[K");
                     } else if (mod == 2) {
                         System.out.print(SystemUtil.isWindows() ? "\b\b" : "\b\b\033[K");
                     }
                     System.out.print(DOTS[mod]);
                     System.out.flush();
                     dotIndex++;
                 }
            }, 0, 500, TimeUnit.MILLISECONDS);

             List<String> oldFileNames;
             List<String> newFileNames = null;
             try {
                 // Both lists hold '/'-separated paths relative to their root, so they can be
                 // compared as plain strings below.
                 oldFileNames = getFileNamesInDir(targetDirPath);
                 if (sourceFilePath.endsWith(".zip")) {
                     newFileNames = getFileNamesInZip(sourceFilePath);
                 } else {
                     newFileNames = getFileNamesInTarGz(sourceFilePath);
                 }
             } finally {
                 // Shutting down in finally stops the animation even if reading the directory or
                 // archive throws.
                 executor.shutdown();
             }

             int modifiedFileAmount = 0;
             int addedFileAmount = 0;
             // Matching is exact string equality: with archive entries "a/x.txt" and "b.txt" and a
             // directory holding "a/x.txt", the result is 1 modified and 1 added; an entry stored
             // as "pkg/a/x.txt" would count as added.
             for (String newFileName : newFileNames) {
                 if (oldFileNames.contains(newFileName)) {
                     modifiedFileAmount++;
                 } else {
                     addedFileAmount++;
                 }
             }

             // --- summary
             executor.shutdown();
             StringBuilder sb = new StringBuilder();
             // The label is left-justified in a 10-character column after a newline and the "|-"
             // marker.
             String fstr = "\n  |-%-10s %s";
             sb.append(SystemUtil.LINE_SEPARATOR)
                     .append("summary:")
                     .append(String.format(fstr, "file:", sourceFilePath))
                     .append(String.format(fstr, "target:", targetDirPath))
                     .append(String.format(fstr, "output:", Agent.config.replace_simple_output.value ? "simple info" : "detailed info"))
                     .append(String.format(fstr, "change: ", "expected amount of modified/added files: " +
                             modifiedFileAmount + "/" + addedFileAmount))
                     .append(SystemUtil.LINE_SEPARATOR);
             System.out.println(sb);

             // --- confirm
             while(true){
                 System.out.print("sure to replace? (Y/y: yes N/n: no): ");
                 String confirm = scanner.nextLine();
                 if(StringUtil.equalsIgnoreCase(confirm, "y")){
                     break;
                 }else if(StringUtil.equalsIgnoreCase(confirm, "n")){
                     Agent.stop();
                 }
             }
         }

        ((AgentConfig.ReplaceItemConfig[])Agent.config.replace_item_configs.value)[0].source_file.value = sourceFilePath;
        ((AgentConfig.ReplaceItemConfig[])Agent.config.replace_item_configs.value)[0].dest_directory.value  = targetDirPath;
    }

    /**
     * 获取指定目录下的所有文件相对于该目录的路径
     *
     * @throws IOException
     */
    @SneakyThrows
    private List<String> getFileNamesInDir(String dirPath) throws IOException {
        List<String> res = new ArrayList<>();
        Path path = Paths.get(dirPath);
        try (Stream<Path> walk = Files.walk(path)) {
            walk.forEach(p -> {
                if (!Files.isDirectory(p)) {
                    Path relativePath = path.relativize(p);
                    // Converting the platform separator to '/' makes Windows paths match archive
                    // entry names such as "dir/file.txt".
                    res.add(relativePath.toString().replace(File.separatorChar, '/'));
                }
            });
        }
        return res;
    }

    /**
     * 因为部分zip是使用压缩工具压缩的，包内目录没有以"/"/"\"结尾，无法使用常规的根据文件名判断是否为目录的方式进行过滤。解决办法，用entry的isDirector方法获取的结果进行过滤。
     *
     * @throws IOException
     */
    @SneakyThrows
    private List<String> getFileNamesInZip(String zipPath) throws IOException {
        List<String> res = new ArrayList<>();
        try (FileInputStream fileInputStream = new FileInputStream(zipPath);
             ZipArchiveInputStream zipStream = new ZipArchiveInputStream(fileInputStream)) {
            ZipArchiveEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    // Entry names are added exactly as stored in the archive, with no separator or
                    // prefix normalization.
                    res.add(entry.getName());
                }
            }
        }
        return res;
    }

    @SneakyThrows
    private List<String> getFileNamesInTarGz(String tarGzFilePath) throws IOException {
        List<String> res = new ArrayList<>();
        // The file is gunzipped first and the result read as a tar stream; directory entries are
        // dropped just as for zip.
        try (FileInputStream fis = new FileInputStream(tarGzFilePath);
             GzipCompressorInputStream gis = new GzipCompressorInputStream(fis);
             TarArchiveInputStream tais = new TarArchiveInputStream(gis)) {
            TarArchiveEntry entry;
            while ((entry = tais.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    res.add(entry.getName());
                }
            }
        }
        return res;
    }

    /**
     * output to log file.
     * @param progress progress
     */
    public static void outputToLogFile(TaskProgress progress){
        // Passing a null task means no task id or service URL is added to the line.
        String s = getEchoString(null, progress);
        try {
            FileUtil.writeTextAppend(logFile, s);
        } catch (Exception e) {
            // Write failures are rethrown unchecked with the cause kept, so callers need no
            // checked-exception handling.
            throw new RuntimeException("log file write error", e);
        }
    }


    public void replace() throws Exception {
        echo("start check configuration...");
        AgentConfig.ReplaceItemConfig[] configs = (AgentConfig.ReplaceItemConfig[]) Agent.config.replace_item_configs.value;
        // --- config
        if (configs == null || configs.length == 0) {
            echo(new TaskProgress(LogLevel.WARN,"no task detected"));
            return;
        }

        // --- check config
        for (AgentConfig.ReplaceItemConfig config : configs) {
            // Owner and group must be both empty or both set: owner "app" with an empty group
            // fails here, and no task is created for any config.
            if (!StringUtil.isAllEmpty(new String[]{config.owner.value, config.group.value})
                    && !StringUtil.isAllNotEmpty(new String[]{config.owner.value, config.group.value})) {
                echo(new TaskProgress(LogLevel.ERROR, "config item group and owner should set or not set together"));
                return;
            }
        }

        // --- init id
        resetId(configs);
        // --- task
        ReplaceTask[] tasks = new ReplaceTask[configs.length];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = new ReplaceTask(this, configs[i]);
            TASK_MAP.put((Integer) configs[i].id.value, tasks[i]);
        }
        // A false result is reported as a dependency cycle and the run ends before any task
        // executes.
        if (!resetAndCheckDependency(tasks, configs)) {
            echo(new TaskProgress(LogLevel.ERROR, "detect cycle dependency"));
            return;
        }

        // --- init replace service
        if (Agent.config.replace_remote.value) {
            servicePort = ServicePlugin.startService();
            echo("start progress echo service on " + servicePort);
        }

        echo("start replace tasks...");

        long start = System.currentTimeMillis();

        try {
            // start() notifies the replace URL before execution; an exception from either call is
            // echoed as an ERROR, and the summary and exit report still follow.
            start(tasks);
            new TaskExecutor(tasks).start();
        } catch (Exception e) {
            echo(new TaskProgress(LogLevel.ERROR, e.getMessage()));
        }

        if (Agent.config.replace_simple_output.value) {
            System.out.println(SystemUtil.LINE_SEPARATOR);
        }
        // --- summary
        TaskProgress summary = taskSummary(tasks, false);
        // The elapsed time is prefixed to the summary text, e.g. "execute over, escapes: 1520ms, "
        // followed by the original info.
        summary.info = String.format("execute over, escapes: %dms, %s.", System.currentTimeMillis() - start, summary.info);
        echo(summary);
        if(!Agent.config.replace_remote.value){
            System.out.println("log output in " + logFile.getCanonicalPath());
        }

        // --- report the finished execution to the replace service
        exit(tasks);

        // --- stop agent self
        if(!Agent.config.replace_remote.value){
            // return the amount of failed tasks
            int total = tasks.length;
            // Worked case: 5 tasks with 3 in SUCC stop the agent with 2, the number of tasks not
            // in SUCC; when all succeed, Agent.stop is not called here.
            Map<RunStatus, Integer> statusMap = taskStatus(tasks);
            int succ = statusMap.get(RunStatus.SUCC);
            if(total > succ){
                Agent.stop(total - succ);
            }
        }

    }

    /** progress bar init */
    public static void initProgressBar() {
        // Initial maximum of 15 steps, ASCII characters and a rendered width capped at 75.
        progressBar = new ProgressBarBuilder()
                .setInitialMax(15L)
                .setStyle(ProgressBarStyle.ASCII)
                .continuousUpdate()
                .setMaxRenderedLength(75)
                .build();
    }

    public static void progressBarStep() {
        progressBarStepBy(1);
    }

    public static void progressBarStepBy(long n) {
        if (progressBar != null) {
            // Each step blocks the caller for one second so the bar can redraw before further
            // output.
            progressBar.stepBy(n);
            // wait the progress bar to display.
            MiscUtil.sleep(1000);
        }
    }

    public static void progressBarStepTo(long n) {
        if (progressBar != null) {
            progressBar.stepTo(n);
            // wait the progress bar to display.
            MiscUtil.sleep(1000);
        }
    }

    public static TaskProgress getTaskProgressWithStep(
            int curStep, String info) {
        // Example: step 4 with "backup" yields "(4/7) backup".
        String str = getStepPrefix(curStep) + info;
        return new TaskProgress(str);
    }

    public static String getStepPrefix(int curStep) {
        return "(" + curStep + "/" + STEP_COUNT + ") ";
    }

    private void start(ReplaceTask[] tasks){
        // --- online mode
        if(StringUtil.isNotEmpty(Agent.config.replace_url.value)){
            ReplaceExecuteMessage replaceExecuteMessage = new ReplaceExecuteMessage();
            replaceExecuteMessage.setReplaceId(Long.valueOf(Agent.config.replace_id.value));
            replaceExecuteMessage.setExecuteId(Long.valueOf(Agent.config.replace_execute_id.value));
            replaceExecuteMessage.setStart(true);
            ReqMsg reqMsg = new ReqMsg(Msg.TYPE_REPLACE_EXECUTE_STATUS, replaceExecuteMessage);
            http(Agent.config.replace_url.value, reqMsg, RespMsg.class);
        }
    }

    private void exit(ReplaceTask[] tasks){
        // --- online mode
        if(StringUtil.isNotEmpty(Agent.config.replace_url.value)){
            ReplaceExecuteMessage replaceExecuteMessage = new ReplaceExecuteMessage();
            replaceExecuteMessage.setReplaceId(Long.valueOf(Agent.config.replace_id.value));
            replaceExecuteMessage.setExecuteId(Long.valueOf(Agent.config.replace_execute_id.value));

            Map<RunStatus, Integer> statusMap = taskStatus(tasks);
            // Each status is unboxed from the map, so taskStatus must return an entry for FAIL,
            // CANCEL and TIMEOUT.
            int fail = statusMap.get(RunStatus.FAIL);
            int cancel = statusMap.get(RunStatus.CANCEL);
            int timeout = statusMap.get(RunStatus.TIMEOUT);
            replaceExecuteMessage.setFinished(true);
            // The run counts as successful only when no task failed, was cancelled or timed out.
            replaceExecuteMessage.setSuccessful((fail + cancel + timeout) == 0);
            ReqMsg reqMsg = new ReqMsg(Msg.TYPE_REPLACE_EXECUTE_STATUS, replaceExecuteMessage);
            http(Agent.config.replace_url.value, reqMsg, RespMsg.class);
        }
    }

    public void echo(String info) {
        echo(new TaskProgress(info));
    }

    public void echo(TaskProgress progress) {
        echo(null, progress);
    }


    public void echo(ReplaceTask task, TaskProgress progress) {
        String echoString = getEchoString(task, progress);
        // --- offline mode
        if(StringUtil.isEmpty(Agent.config.replace_url.value)) {
            if(progress.level == LogLevel.WARN){
                ConsoleUtil.printlnYellow(echoString);
            } else if (progress.level == LogLevel.ERROR) {
                ConsoleUtil.printlnRed(echoString);
            } else {
                ConsoleUtil.println(echoString);
            }
        }else{
            ReplaceExecuteLog replaceExecuteLog = new ReplaceExecuteLog();
            replaceExecuteLog.setExecuteId(Long.valueOf(Agent.config.replace_execute_id.value));
            // Messages not tied to a task are sent with task id -1.
            replaceExecuteLog.setTaskId(task != null ? (int)task.config.id.value : -1);
            replaceExecuteLog.setLevel(progress.level);
            replaceExecuteLog.setContent(echoString);
            ReqMsg reqMsg = new ReqMsg(Msg.TYPE_REPLACE_LOG, replaceExecuteLog);
            http(Agent.config.replace_url.value, reqMsg, RespMsg.class);
        }
    }

    public static String getEchoString(ReplaceTask task, TaskProgress progress) {
        StringBuilder sb = new StringBuilder(512);
        // --- date
        sb.append(DateUtil.getDateTime() + " - ");
        // Produces "<datetime> - LEVEL", a line break, the info and another line break.
        sb.append(progress.level);
        // The task id and its agent_service_url are added only in remote mode and only when a task
        // is given.
        if (task != null && Agent.config.replace_remote.value) {
            sb.append(" - [" + task.config.id.value + "] - ");
            sb.append(task.config.agent_service_url.value);
        }
        sb.append(SystemUtil.LINE_SEPARATOR);
        sb.append(progress.info);
        sb.append(SystemUtil.LINE_SEPARATOR);
        return sb.toString();
    }
}
