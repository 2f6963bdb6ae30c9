/*
 * Defines the shared base for agent plugins. It handles start-up arguments, loads the agent ini
 * file into the shared static Agent.config, and settles the repository directory and related
 * system properties. It also renumbers duplicate task ids, links tasks to their dependencies and
 * rejects cyclic dependency graphs, then counts task statuses into a progress summary. Subclasses
 * supply doStart. Callers run init first, because it fills Agent.ini and Agent.config before start
 * calls doStart; start also swallows and logs any failure.
 */
package com.norrolix.agent.plugin;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig.DependentConfig;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.HttpUtil;
import com.norrolix.common.util.LogLevel;
import com.norrolix.common.util.RunStatus;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.task.Task;
import com.norrolix.common.util.task.TaskProgress;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件抽象类
 *
 */
public abstract class AbstractPlugin {

    /**
     * Built from the runtime class, so each subclass logs under its own class name.
     */
    protected Log  log = LogFactory.getLog(this.getClass());

    /**
     * Cleared by init when fewer than two arguments are given; other code can read it through
     * isUseAgentIni() to tell whether an ini file was loaded.
     */
    private boolean isUseAgentIni = true;
    public static final String FILE_PREFIX = "`";

    public Type type;

    public AbstractPlugin(Type type) {
        this.type = type;
    }

    /**
     * The ini path is read from args[1]. With fewer than two arguments only REPLACE may continue
     * without a config; every other type prints the usage line and fails.
     */
    public boolean init(String[] args) {
        if (args.length < 2) {
            isUseAgentIni = false;
            if (mustUseIni()) {
                System.out.println("Usage: start " + type.toString().toLowerCase() + " agent.ini");
                return false;
            }
        }

        // Reached with isUseAgentIni false only for REPLACE, which returns true without touching
        // Agent.config.
        return isUseAgentIni ? loadIni(args[1]) : true;
    }

    /**
     * True for every type except REPLACE.
     */
    private boolean mustUseIni() {
        if (type != Type.REPLACE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isUseAgentIni() {
        return isUseAgentIni;
    }

    /**
     * Returns false on a missing file, a load error or a malformed umask, and true otherwise. The
     * order matters: Agent.ini must be set before Agent.config.load reads it.
     */
    protected boolean loadIni(String path) {

        //加载配置文件
        File iniFile = new File(path);
        if (!iniFile.exists()) {
            log.error("ini file(" + path + ") not exists");
            return false;
        }
        try {
            // Stored as a canonical path so later users of Agent.ini do not depend on the current
            // working directory.
            Agent.ini = iniFile.getCanonicalPath();
        } catch (IOException e) {
            log.error("set ini file fail", e);
            return false;
        }
        try {
            Agent.config.load(Agent.ini, "UTF-8");
            if (StringUtil.isNotEmpty(Agent.config.dm_bin_path.value)) {
                System.setProperty("dm.library.path", Agent.config.dm_bin_path.value);
            }

            //初始化工作目录
            File repositoryFile;
            // Any configured path that is missing, not a directory or lacks read, write or execute
            // permission is logged and replaced by Agent.REPO_PATH rather than failing the load.
            boolean defaultRepositoryPath = true;
            String repositoryPath = Agent.config.repository_path.value;
            if (StringUtil.isNotEmpty(repositoryPath)) {
                defaultRepositoryPath = false;
                repositoryFile = new File(repositoryPath);
                if (!repositoryFile.exists()) {
                    log.error("Repository path(" + repositoryPath + ") doesn't exist!");
                    defaultRepositoryPath = true;
                } else if (!repositoryFile.isDirectory()) {
                    log.error("Repository path(" + repositoryPath + ") isn't a directory!");
                    defaultRepositoryPath = true;
                } else if (!repositoryFile.canRead() || !repositoryFile.canWrite() || !repositoryFile.canExecute()) {
                    log.error("Repository path(" + repositoryPath + ") hasn't read, write or execute permission!");
                    defaultRepositoryPath = true;
                } else {
                    Agent.config.repository_path.value = repositoryFile.getCanonicalPath();
                }
            }
            // The fallback directory is created when absent and opened to 777 only for root on
            // non-Windows systems.
            if (defaultRepositoryPath) {
                Agent.config.repository_path.value = Agent.REPO_PATH;
                repositoryFile = new File(Agent.REPO_PATH);
                if (!repositoryFile.exists()) {
                    repositoryFile.mkdirs();
                }
                if (!SystemUtil.isWindows() && SystemUtil.isRoot()) {
                    SystemUtil.chmodXXXToFile(repositoryFile, "777");//默认的工作目录权限为777
                }
            }
            if (Agent.config.collect_data_by_command.value != null) {
                System.setProperty(Agent.config.collect_data_by_command.name, Agent.config.collect_data_by_command.value.toString());
            }
            // 设置默认umask
            String umask = StringUtil.trimToEmpty(Agent.config.deploy_umask.value);
            // An empty or blank umask is allowed and ends the load successfully without setting
            // the property.
            if (!StringUtil.isNotEmpty(umask)) {
                return true;
            }

            // The umask must be four characters and pass StringUtil.isInteger, so "0022" is set as
            // a system property while "022" fails the whole load.
            if (umask.length() == 4 && StringUtil.isInteger(umask)) {
                System.setProperty(Agent.config.deploy_umask.name, umask);
            } else {
                log.error("the value of " + Agent.config.deploy_umask.name + " is illegal");
                return false;
            }
        } catch (Throwable t) {
            log.error("load ini file (" + Agent.ini + ") fail: " + t.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Failures in doStart are only logged, so a caller cannot tell from start whether the plugin
     * came up.
     */
    public void start() {
        try {
            doStart();

        } catch (Throwable t) {
            log.error("start plugin(" + type + ") fail!", t);
        }
    }

    protected abstract void doStart() throws Exception;

    public void destroy() throws Exception {
    }

    /**
     * Assigns fresh ids above every id and dependency id already present. For ids [1,1,2] with no
     * dependencies, maxId is 2, the second config becomes 3 and the result is [1,3,2]. The cast in
     * the loop expects each dependency_id value to be a non-null int[].
     */
    public void resetId(DependentConfig[] configs) {
        int maxId = Integer.MIN_VALUE;
        for (DependentConfig config : configs) {
            if (((int) config.id.value) > maxId) {
                maxId = (int) config.id.value;
            }
            for (int id : (int[]) config.dependency_id.value) {
                if (id > maxId) {
                    maxId = id;
                }
            }
        }

        Map<Integer, DependentConfig> sqlMap = new HashMap<>(configs.length);
        // Filled from the end so that, for a duplicated id, the earliest config in the array owns
        // the key.
        for (int i = configs.length - 1; i >= 0; i--) {
            sqlMap.put((Integer) configs[i].id.value, configs[i]);
        }

        for (DependentConfig config : configs) {
            DependentConfig tconfig = sqlMap.get(config.id.value);
            // Keeps incrementing until the id is free or already mapped to this same config; each
            // new id is recorded so later configs cannot take it.
            while (tconfig != null && tconfig != config) {
                config.id.value = ++maxId;
                tconfig = sqlMap.get(config.id.value);
            }
            sqlMap.put(config.id.value, config);
        }
    }

    /**
     * Returns false when the dependency graph has a cycle; the tasks' dependency links are
     * rewritten either way.
     */
    public boolean resetAndCheckDependency(Task[] tasks, DependentConfig[] taskConfigs) {
        resetDependency(tasks, taskConfigs);

        // A copy is passed because the cycle check removes entries from the list.
        List<Task> taskList = new ArrayList<>(tasks.length);
        taskList.addAll(Arrays.asList(tasks));
        return !hasCycleDependency(taskList);
    }

    /**
     * tasks and taskConfigs are parallel arrays matched by index. If an id repeats, the task with
     * the later index wins in taskMap.
     */
    private void resetDependency(Task[] tasks, DependentConfig[] taskConfigs) {
        Map<Integer, Task> taskMap = new HashMap<>();
        for (int i = 0; i < tasks.length; i++) {
            taskMap.put((Integer) taskConfigs[i].id.value, tasks[i]);
        }

        for (int i = 0; i < tasks.length; i++) {
            int[] depIds = (int[]) taskConfigs[i].dependency_id.value;
            // A task with no dependency ids keeps whatever tasks array it already had.
            if (depIds == null || depIds.length == 0) {
                continue;
            }

            List<Task> depTaskList = new ArrayList<>();
            for (int id : depIds) {
                Task task = taskMap.get(id);
                // Unknown ids and self-references are dropped from the dependency list.
                if (task == null || task == tasks[i]) {
                    continue;
                }
                depTaskList.add(task);
            }
            tasks[i].tasks = depTaskList.toArray(new Task[0]);
        }
    }

    /**
     * Peels off one task at a time that has no dependencies, or whose dependencies are all outside
     * the list, and recurses on the rest. If no task can be removed, a cycle exists. For A->B and
     * B with none, B goes, then A, and the result is false. For A->B, B->A and C->A, nothing can
     * be removed, so the result is true.
     */
    private boolean hasCycleDependency(List<Task> taskList) {
        // 任务列表为空返回false
        if (taskList == null || taskList.size() == 0) {
            return false;
        }

        for (Task task : taskList) {
            // taskList中任意一项无依赖项或者依赖项不在taskList中，则移除该项后继续检查剩余项
            if (task.tasks == null || task.tasks.length == 0) {
                // The method returns right after removing, so the for-each loop never continues
                // over the modified list. Recursion depth grows with the number of tasks.
                taskList.remove(task);
                return hasCycleDependency(taskList);
            }

            boolean noneInstance = true;
            for (Task dtask : task.tasks) {
                if (dtask == task) {
                    continue;
                }
                if (taskList.indexOf(dtask) >= 0) {
                    noneInstance = false;
                    break;
                }
            }
            if (noneInstance) {
                taskList.remove(task);
                return hasCycleDependency(taskList);
            }
        }
        // taskList中每项都依赖taskList中的其他项，则视为有循环依赖
        return true;
    }

    /**
     * Statuses outside the six listed cases are not counted.
     */
    public Map<RunStatus, Integer> taskStatus(Task[] tasks) {
        Map<RunStatus, Integer> statusMap = new HashMap<>(8);
        int wait = 0;
        int run = 0;
        int succ = 0;
        int fail = 0;
        int cancel = 0;
        int timeout = 0;
        for (Task task : tasks) {
            switch (task.status) {
                case WAIT:
                    wait++;
                    break;

                case RUN:
                    run++;
                    break;

                case SUCC:
                    succ++;
                    break;

                case FAIL:
                    fail++;
                    break;

                case CANCEL:
                    cancel++;
                    break;

                case TIMEOUT:
                    timeout++;
                    break;

                default:
                    break;
            }
        }

        // All six keys are always present, even at zero, so the unboxing in taskSummary cannot
        // meet a null.
        statusMap.put(RunStatus.WAIT, wait);
        statusMap.put(RunStatus.RUN, run);
        statusMap.put(RunStatus.SUCC, succ);
        statusMap.put(RunStatus.FAIL, fail);
        statusMap.put(RunStatus.CANCEL, cancel);
        statusMap.put(RunStatus.TIMEOUT, timeout);

        return statusMap;
    }

    public TaskProgress taskSummary(Task[] tasks, boolean all) {
        return taskSummary(tasks, all, true);
    }

    /**
     * The English form with all set adds wait and run counts. The Chinese form derives the
     * remaining count, so total 10, succ 6 and fail 1 give 3 remaining.
     */
    public TaskProgress taskSummary(Task[] tasks, boolean all, boolean english) {
        int total = tasks.length;


        Map<RunStatus, Integer> statusMap = taskStatus(tasks);
        int wait = statusMap.get(RunStatus.WAIT);
        int run = statusMap.get(RunStatus.RUN);
        int succ = statusMap.get(RunStatus.SUCC);
        int fail = statusMap.get(RunStatus.FAIL);
        int cancel = statusMap.get(RunStatus.CANCEL);
        int timeout = statusMap.get(RunStatus.TIMEOUT);

        // Any failed, cancelled or timed-out task raises the summary level to WARN.
        LogLevel level = ((fail + cancel + timeout > 0) ? LogLevel.WARN : LogLevel.INFO);
        String summary;
        if (english) {
            if (all) {
                summary = String.format("total: %d, wait: %d, run: %d, succ: %d, fail: %d, cancel: %d, timeout: %d", total, wait, run, succ, fail, cancel, timeout);
            } else {
                summary = String.format("total: %s, succ: %d, fail: %d, cancel: %d, timeout: %d", total, succ, fail, cancel, timeout);
            }
        } else {
            summary = String.format("进度:任务总数: %d,已完成: %d,出错: %d,取消: %d,超时: %d,剩余: %d", total, succ, fail, cancel, timeout, total - succ - fail - cancel - timeout);
        }
        return new TaskProgress(level, summary);
    }

    /**
     * Sends the request with msg.resetToken() and returns null if it throws, so callers must
     * handle a null result.
     */
    public <T> T http(String url, Msg msg, Class<T> clazz) {
        T ret = null;
        try {
            ret = HttpUtil.request(url, msg.resetToken(), clazz);
        } catch (Exception e) {
            log.error("http request fail - ", e);
        }
        return ret;
    }

    /**
     * Each constant's name string equals its identifier, and toString returns it; init prints it
     * in lower case in the usage line.
     */
    public enum Type {

        AGGREGATE("AGGREGATE"),//聚合

        AP("AP"),

        BUILD("BUILD"),

        SERVICE("SERVICE"),

        GATHER("GATHER"),

        UPGRADE("UPGRADE"),

        SMOKE("SMOKE"),

        TPCC("TPCC"),
        TPCC_TABLE("TPCC_TABLE"),
        TPCC_LOAD("TPCC_LOAD"),
        TPCC_INDEX("TPCC_INDEX"),
        TPCC_RUN("TPCC_RUN"),

        TPCH("TPCH"),
        TPCDS("TPCDS"),
        ISQL("ISQL"),

        DEPLOY("DEPLOY"),
        DEPLOYUI("DEPLOYUI"),

        INSPECT("INSPECT"),

        COMMAND("COMMAND"),

        ENCRYPT("ENCRYPT"),

        DECRYPT("DECRYPT"),

        SQL("SQL"),

        REPLACE("REPLACE"),

        SSH("SSH"),

        STACK("STACK"),

        SERVERLOG("SERVERLOG"),

        SQLVERIFY("SQLVERIFY"),

        INDEXOPTIMIZE("INDEXOPTIMIZE"),

        INSTALL_SERVICE_KEY("INSTALL_SERVICE_KEY"),

        UNINSTALL_SERVICE_KEY("UNINSTALL_SERVICE_KEY"),

        DEMCLIENT("DEMCLIENT");

        private String name;

        Type(String name) {
            this.name = name;
        }

        public String toString() {
            return this.name;
        }

    }
}
