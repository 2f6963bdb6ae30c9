/*
 * Base for deployment tasks: doRun runs the forward step (doService) or the rollback step
 * (rollbackService) unless needRun is false, then cleans temporary files after any non-rollback
 * run. Subclasses share helpers that open JDBC connections, pick a primary among several
 * instances, poll a remote process or service through DMAgentClient, and turn auto-restart off or
 * on through an HTTP message or the CSSM native library. The retry loops poll every 2s until
 * MAX_WAIT_TIME passes or the task is cancelled. Progress goes out through taskUpdated, and step
 * and throwDeployException wrap failures with the step text and, if known, the task name and host.
 * The rollback, needRun and taskLevel flags are read when the task runs, so they must be set
 * before it starts.
 */
package com.norrolix.agent.plugin.deploy.task;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployCss;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscEp;
import com.norrolix.agent.plugin.deploy.model.dsc.DeployDscMetaData;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniGrp;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.service.IServiceAndProcessService;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.task.Task;
import com.norrolix.common.task.TaskStatus;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.HttpUtil;
import com.norrolix.common.util.IdGenerator;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.cssm.CssMonDLL;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * 部署任务基类
 */
public abstract class BaseDeployTask extends Task {

    //************** begin of 数据库错误代码 ***************
    public static final int EC_INVALID_RAFT_ARCH = -2074;
    /**
     * When a connection attempt fails with this code, connectEpInner stops retrying and reports a
     * wrong user name or password, unless immediate mode already gave up.
     */
    public static final int EC_INVALID_PASSWORD_PUBLIC = -2501;
    /**
     * connectEpInner returns null instead of retrying on this code, but only when the caller
     * passes isBp as true.
     */
    public static final int EC_DPC_MP_NOT_IN_SERVICE = -3840;
    public static final int EC_RN_OBJ_ALREADY_EXISTS = -7027;
    //************** end of 数据库错误代码 ***************

    public static final int MAX_ASM_ASM_LOGIN_TIME = 2 * 60 * 1000;

    /**
     * Shared wait budget in milliseconds for every polling loop here: 5 * 60 * 1000 = 300000 ms,
     * five minutes, counted in 2000 ms steps.
     */
    public static int MAX_WAIT_TIME = 5 * 60 * 1000;
    /**
     * The logger is named after the base class, so subclasses log under this name unless they
     * replace the field.
     */
    protected Log log = LogFactory.getLog(BaseDeployTask.class);

    protected abstract boolean doService() throws Throwable;

    //回滚时执行的接口
    protected abstract boolean rollbackService() throws Throwable;

    /**
     * Defaults to false, so a task runs its forward path unless setRollback(true) is called first.
     */
    private boolean isRollback;

    //默认每个任务可以互相并行执行
    @Override
    public boolean isAsync() {
        // Returns true, so by default tasks may run side by side; any temp file names must
        // therefore stay distinct per call, as cssmAutoRestart does.
        return true;
    }

    /**
     * Every deploy task reports type 0 unless a subclass overrides this.
     */
    @Override
    public int getTaskType() {
        return 0;
    }

    //任务级别，默认第1层，高层任务需要等待低层所有任务执行完才能执行
    private int taskLevel = 1;
    public int getTaskLevel() {
        return taskLevel;
    }

    public void setTaskLevel(int taskLevel) {
        this.taskLevel = taskLevel;
    }

    /**
     * The finally block runs even when isNeedRun() returns early or the service throws, so a
     * skipped or failed forward task still gets deleteTempFiles; rollback runs never do. The
     * boolean results of doService and rollbackService are not checked here.
     */
    protected void doRun() throws Throwable {
        try {
            //判断是否执行该任务
            if(!isNeedRun()) return;

            if (!isRollback) {
                //不是回滚，则执行正向任务流程
                doService();
            } else {
                //回滚，则执行回滚任务流程
                rollbackService();
            }
        }  catch (Throwable e) {
            throw e;
        } finally {
            if (!isRollback) {
                // Cleanup goes through MiscUtil.execute, so it runs as a lambda after the main
                // work and before the exception, if any, leaves doRun.
                MiscUtil.execute(() -> deleteTempFiles());
            }
        }
    }

    /*
    * 子类可以选择实现该接口，如果部署过程中往公共目录写入了文件，则在此清理，非回滚任务结束后会自动调用
     */
    protected void deleteTempFiles() throws Exception {
    }

    //表明是否是回滚任务
    public void setRollback(boolean isRollback) {
        // Chooses the branch taken by doRun; set it before the task runs.
        this.isRollback = isRollback;
    }

    /**
     * Checked at the start of doRun; when false neither doService nor rollbackService is called,
     * though temp-file cleanup still happens for forward tasks.
     */
    private boolean needRun = true;//默认执行，在doRun函数里判断

    /*
    * 根据校验来判断任务是否需要执行，当一次部署由于校验失败回滚后，
    * 调用者可能会选择跳过校验直接重试部署，那么会从上次失败时的任务
    * 开始重试，由于前面的任务已经执行过了，所以此次部署时该标志为false
    * 则该任务在doRun时不重复执行，除非该任务想每次都执行
     */
    public boolean isNeedRun() {
        return needRun;
    }

    public void setNeedRun(boolean needRun) {
        this.needRun = needRun;
    }

    private boolean runOnRetry = false;
    public boolean isRunOnRetry() {
        return this.runOnRetry;
    }

    public void setRunOnRetry(boolean runOnRetry) {
        this.runOnRetry = runOnRetry;
    }

    /*
     * 休眠状态标识，用于记录任务跳过执行的情形，便于前台根据该标识判断是否真正执行，
     * 直接将该标识返回由前台标识任务跳过了运行
     */
    private volatile boolean dormant = false;

    /**
     * The flag is volatile, so a value set on the task thread is visible to other threads that
     * read it.
     */
    public boolean isDormant() {
        return dormant;
    }

    public void setDormant(boolean dormant) {
        this.dormant = dormant;
    }

    /**
     * 当前部署任务对应的机器，便于打印错误信息
     */
    protected DeployMainframe mainframe;

    /**
     * With this constructor mainframe stays null, so getDisplayMsg yields an empty prefix and step
     * uses the plain Exception form.
     */
    public BaseDeployTask() {
    }

    public BaseDeployTask(DeployMainframe mainframe) {
        this.mainframe = mainframe;
    }

    /*********************以下是数据库连接相关部分********************************/

    /**
     * 根据当前DeployEp构造连接
     */
    protected Connection getConnection(DeployDbUrl dbUrl) throws Exception {
        // Passing null connParams leaves the URL to DeployDbUrl.getDbUrl(String) with no extra
        // parameters.
        return getConnection(dbUrl, null);
    }

    /**
     * 根据当前DeployEp 和 连接参数 构造连接
     */
    protected Connection getConnection(DeployDbUrl dbUrl, String connParams) throws Exception {
        taskUpdated("连接" + dbUrl.getDisplayName());
        // The driver class is loaded by name on every call before DriverManager is asked for a
        // connection.
        Class.forName("dm.jdbc.driver.DmDriver");
        return DriverManager.getConnection(dbUrl.getDbUrl(connParams));
    }

    /**
     * 在给定的dbUrl中获取可用连接
     */
    protected Connection getAliveConnection(List<DeployDbUrl> dbUrlList) throws Exception {
        // Tries each URL in list order and returns the first connection that opens; each failure
        // is only reported, and an empty list goes straight to the exception below.
        for (DeployDbUrl dbUrl : dbUrlList) {
            taskUpdated("连接" + dbUrl.getDisplayName());
            Class.forName("dm.jdbc.driver.DmDriver");
            try {
                return DriverManager.getConnection(dbUrl.getDbUrl());
            } catch (Exception e) {
                taskUpdated("连接失败!");
            }
        }
        // Reached only when every URL failed or the list was empty.
        throw new Exception("所有实例全部连接失败!");
    }

    /**
     * 在给定的dbUrl中获取可用连接
     */
    protected Connection getAliveConnection(List<DeployDbUrl> dbUrlList, String connParams) throws Exception {
        // Same as the overload above, except connParams is passed into getDbUrl for each URL.
        for (DeployDbUrl dbUrl : dbUrlList) {
            taskUpdated("连接" + dbUrl.getDisplayName());
            Class.forName("dm.jdbc.driver.DmDriver");
            try {
                return DriverManager.getConnection(dbUrl.getDbUrl(connParams));
            } catch (Exception e) {
                taskUpdated("连接失败!");
            }
        }
        throw new Exception("所有实例全部连接失败!");
    }

    /**
     * 在给定的dbUrl中获取主节点连接
     */
    protected Connection getPrimaryConnection(List<DeployDbUrl> dbUrlList) throws Exception {
        // conn is reused across attempts; each failed or rejected connection is closed before the
        // next URL, so only the returned one stays open.
        Connection conn = null;
        int count = 1;
        int time = 0;
        // Turns false once any instance accepts a connection and then stays false, so later passes
        // keep waiting instead of failing at once.
        boolean allFail = true;
        do {
            for (DeployDbUrl dbUrl : dbUrlList) {
                try {
                    taskUpdated("连接" + dbUrl.getDisplayName());
                    Class.forName("dm.jdbc.driver.DmDriver");
                    conn = DriverManager.getConnection(dbUrl.getDbUrl());
                    // A URL whose db type equals the SP mode name is returned as soon as it
                    // connects, with no primary check.
                    if (DeployDpcEp.DpcMode.SP.name().equals(dbUrl.getDbType())) {
                        return conn;
                    }
                } catch (Exception e) {
                    taskUpdated("连接失败!");
                    MiscUtil.close(conn);
                    continue;
                }
                allFail = false;
                try {
                    if (isPrimary(conn)) {
                        taskUpdated(dbUrl.getDisplayName() + "为主库!");
                        return conn;
                    } else {
                        taskUpdated(dbUrl.getDisplayName() + "为备库,不可用,关闭连接!");
                        MiscUtil.close(conn);
                    }
                } catch (Exception e) {
                    taskUpdated("查询主库失败,关闭连接!");
                    MiscUtil.close(conn);
                    continue;
                }
                // Cancellation is checked only after a reachable standby has been closed; the
                // method then returns null.
                if (getTaskStatus() == TaskStatus.CANCELED) {
                    return null;
                }
            }
            if (allFail) {
                throw new Exception("所有实例都连接失败!");
            } else {
                taskUpdated("第" + (count++) + "次遍历查询主库,未发现可连接的主库!");
                taskUpdated("存在可连接的实例,但均不为主库,可能正在进行主备切换,等待2s...");
                // Each full pass with no primary costs 2000 ms; after 150 waits time is 300000,
                // not yet over the limit, and the 151st makes it 302000 and throws.
                sleep(2000);
                time += 2000;
                if (time > MAX_WAIT_TIME) {
                    throw new Exception("连接超时!");
                }
            }
        } while (true);

    }

    /**
     * 部署完新EP 连接该EP
     *
     * @param ip 待连接的IP
     * @param port 待连接的端口
     * @param userName 待连接的用户名
     * @param password 待连接的密码
     * @param isMppLocal 是否为MPP实例
     * @param immediate 是否快速连接，快速连接，不成功直接抛错，非快速连接将不断重连
     * @param isBp 是否是备份还原任务，如果是，那么遇到 -3840 错误时直接返回null
     * @return 连接成功的EP实例
     */
    protected Connection connectEp(final String ip, final String port, final String userName, final String password, boolean immediate, boolean isMppLocal, String sslUrl, boolean isBp) throws Exception {
        //连接数据库
        taskUpdated(String.format("连接数据库(%s:%s)...", ip, port));
        String jdbcUrl = "";
        if (isMppLocal) {
            jdbcUrl = new StringBuilder("jdbc:dm://").append(ip).append(":").append(port).append("?mppLocal=true").toString();
            if (StringUtil.isNotEmpty(sslUrl))
                jdbcUrl += "&" + sslUrl;
        } else {
            jdbcUrl = new StringBuilder("jdbc:dm://").append(ip).append(":").append(port).toString();
            if (StringUtil.isNotEmpty(sslUrl)) {
                jdbcUrl = new StringBuilder(jdbcUrl).append("?").append(sslUrl).toString();
            }
        }
        return connectEpInner(userName, password, jdbcUrl, immediate, isBp);
    }

    /**
     * Loops until a connection opens, the task is cancelled (null), immediate mode fails once
     * (exception), isBp meets EC_DPC_MP_NOT_IN_SERVICE (null), credentials are rejected, or
     * MAX_WAIT_TIME passes.
     */
    protected Connection connectEpInner(final String userName, final String password, String jdbcUrl, boolean immediate, boolean isBp) throws Exception {
        int time = 0;
        int count = 1;
        do {
            try {
                // Cancellation is checked both before each attempt and after each failure, so a
                // cancel during a long connect returns null instead of sleeping.
                if (getTaskStatus() == TaskStatus.CANCELED) {
                    return null;
                }
                if (!immediate) {
                    taskUpdated("第" + (count++) + "次尝试连接...");
                }
                Class.forName("dm.jdbc.driver.DmDriver");
                return DriverManager.getConnection(jdbcUrl, userName, password);
            } catch (Exception e) {
                if (getTaskStatus() == TaskStatus.CANCELED) {
                    return null;
                }
                // In immediate mode the first failure ends the call, and the specific SQL error
                // code is not examined.
                if (immediate) {
                    throw new Exception("数据库连接失败!");
                }
                // Any other exception, including non-SQL ones, falls through to the 2s wait and
                // another attempt.
                if (e instanceof SQLException) {
                    SQLException sqlE = (SQLException) e;
                    if (sqlE.getErrorCode() == EC_DPC_MP_NOT_IN_SERVICE && isBp) {
                        return null;
                    } else if (sqlE.getErrorCode() == EC_INVALID_PASSWORD_PUBLIC) {
                        throw new Exception("用户名或密码错误!");
                    }
                }
                sleep(2000);
                taskUpdated("连接不上,等待2s...");
                time += 2000;
                // With 2000 ms per wait and a limit of 300000 ms, the 151st failed wait pushes
                // time to 302000 and ends the loop.
                if (time > MAX_WAIT_TIME) {
                    throw new Exception("连接超时!");
                }
            }
        } while (true);
    }

    protected void sleep(long mill) {
        MiscUtil.sleep(mill);
    }

    /**
     * The statement is always closed, while the connection stays owned by the caller and is left
     * open.
     */
    protected void execSql(Connection conn, String execSql) throws SQLException {
        Statement state = null;
        try {
            state = conn.createStatement();
            state.execute(execSql);
        } finally {
            MiscUtil.close(state);
        }
    }

    protected boolean isPrimary(Connection conn) throws SQLException {
        // Reads the mode of the instance the connection is attached to; only the first row is
        // examined.
        String sql = "SELECT MODE$ FROM SYS.V$INSTANCE WHERE SF_GET_EP_SEQNO(ROWID)=SF_GET_SELF_EP_SEQNO();";
        taskUpdated(String.format("查询是否为主库: %s", sql));
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            if (rs.next()) {
                String mode = rs.getString(1);
                // NORMAL and PRIMARY both count as primary; any other mode, or no row at all,
                // leads to false.
                if ("NORMAL".equals(mode) || "PRIMARY".equals(mode)) {
                    taskUpdated("MODE=" + mode);
                    return true;
                }
            }
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(stmt);
        }
        return false;
    }

    /**
     * 测试进程或service
     *
     * @param serviceName 服务名，为空时检查进程
     */
    protected boolean testProcess(String ip, int rmiport, boolean expectRunning, String serviceName, ProcessParams processParams) throws Exception {
        // Polls every 2s until the observed state equals expectRunning, returning that value; on
        // cancellation it also returns expectRunning, so callers cannot tell a cancel from
        // success.
        int time = 0;
        int count = 1;
        IServiceAndProcessService service = DMAgentClient.getServiceAndProcessService(ip, rmiport);
        do {
            if (getTaskStatus() == TaskStatus.CANCELED) {
                return expectRunning;
            }
            boolean running = false;
            // A non-empty serviceName asks for an OS service state; otherwise processParams is
            // used to look for a process.
            if (StringUtil.isNotEmpty(serviceName)) {
                taskUpdated("第" + (count++) + "次检查服务状态...");
                running = service.isRunningOsService(serviceName);
            } else {
                taskUpdated("第" + (count++) + "次检查进程状态...");
                running = service.isExistProcess(processParams);
            }
            if (running == expectRunning) {
                return expectRunning;
            } else {
                sleep(2000);
                taskUpdated("等待2s...");
                time += 2000;
                // Same budget as the connect loops: more than 150 waits of 2000 ms exceed
                // MAX_WAIT_TIME and throw.
                if (time > MAX_WAIT_TIME) {
                    throw new Exception("测试超时!");
                }
            }
        }  while (true);

    }

    /**
     * Delegates straight to DMAgentClient; the check flag is passed through unchanged.
     */
    public void startRemoteProcessWithCheck(String ip, int rmiPort, ProcessParams processParams, DmProcessScriptProps dmProcessScriptProps, boolean check) throws Exception{
        DMAgentClient.startProcessWithCheck(ip, rmiPort, processParams, dmProcessScriptProps, check);
    }

    /**
     * Each array is one line: a single element is written as is, otherwise the first two become
     * key= value, so {"K","V"} gives K= V; elements past the second are ignored and each array
     * needs at least one.
     */
    protected String getIniFileContent(List<String[]> iniKeyValues) {
        StringBuilder sb = new StringBuilder();
        for (String[] iniKeyValue: iniKeyValues) {
            if (iniKeyValue.length == 1) {
                sb.append(iniKeyValue[0]);
            } else {
                sb.append(iniKeyValue[0]).append("= ").append(iniKeyValue[1]);
            }
            sb.append(SystemUtil.LINE_SEPARATOR);
        }
        return sb.toString();
    }

    /**
     * 抑制EP自动拉起服务(DEPLOY部分)
     */
    protected void suppressAutoRestart(BaseDeployEp ep, String demUrl) {
        // Does nothing unless the instance has auto-restart enabled in DEM; the request is passed
        // to MiscUtil.execute and its response is not checked.
        if (ep.isAutoRestartInDem()) {
            taskUpdated("关闭DEM中对本实例的自动拉起守护");
            // The suppress message carries the id and outer IP as strings, while the recover
            // message below sends the id and 1 as longs.
            ReqMsg reqMsg = new ReqMsg(Msg.TYPE_DEPLOY_SUPPRESS_AUTO_RESTART, new String[]{ Long.toString(ep.getId()), ep.getOuterIp() });
            MiscUtil.execute(() -> HttpUtil.request(demUrl, reqMsg, RespMsg.class));
        }
    }

    /**
     * 恢复EP自动拉起服务(DEPLOY部分)
     */
    protected void recoverAutoRestart(BaseDeployEp ep, String demUrl) {
        if (ep.isAutoRestartInDem()) {
            taskUpdated("重新开启DEM中对本实例的自动拉起守护");
            ReqMsg reqMsg = new ReqMsg(Msg.TYPE_DEPLOY_AUTO_START, new long[]{ep.getId(), 1});
            MiscUtil.execute(() -> HttpUtil.request(demUrl, reqMsg, RespMsg.class));
        }
    }

    /**
     * 通过调用CSSM接口抑制或恢复DB和ASM组的自动拉起
     */
    protected void cssmAutoRestart(DeployDscMetaData metadata, List<DeployDscEp> dscEps, boolean on) throws Exception {
        taskUpdated(String.format("调用CSSM%s自动拉起", on?"打开":"关闭"));
        // The temp ini file name includes a generated id, so calls running at the same time write
        // different files.
        File file = new File(Agent.REPO_PATH_DEPLOY + SystemUtil.FILE_SEPARATOR + "cssm_tmp_" + IdGenerator.generateStrId() + ".ini");
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            LineBuilder lb = new LineBuilder();
            // The file holds one CSSM_OGUID line and then one CSSM_CSS_IP line of ip:port per
            // given DSC instance, in list order.
            lb.append(INI.IniParam.CSSM_OGUID.name()).append("= ").appendLine(metadata.getDmDcrCfgIni().getDcrOguid());
            for (DeployDscEp ep : dscEps) {
                DeployCss css = ep.getCss();
                lb.append(INI.IniParam.CSSM_CSS_IP.name()).append("= ").append(css.getOuterIp())
                        .append(':').appendLine(css.getInstPort());
            }
            FileUtil.writeText(file, lb.toString());

            CssMonDLL cssmDll = new CssMonDLL();
            if (!cssmDll.cssm_init_handle()) {
                throw new Exception("dmcssm init handle failed!");
            }
            // A negative code means env setup failed; env and handle are released here because the
            // inner finally that does this is not yet in effect.
            int code = cssmDll.cssm_init_env(file.getPath(), null);
            if (code < 0) {
                String errMsg = cssmDll.cssm_get_error_msg_by_code(code).getMsg();
                cssmDll.cssm_deinit_env();
                cssmDll.cssm_free_handle();
                throw new Exception("dmcssm init env failed! " + errMsg);
            }
            try {
                // Only groups of type DB or ASM are toggled; other group types are left as they
                // are.
                String[] groupNames = metadata.getDmDcrCfgIni().getGroups().stream().filter(g -> g.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.DB) || g.isDcrGrpType(DmDcrCfgIniGrp.DcrGrpType.ASM)).map(g -> g.getDcrGrpName())
                        .toArray(String[]::new);
                for (String groupName : groupNames) {
                    taskUpdated(String.format("在CSSM中执行set %s auto restart %s命令", groupName, on?"on":"off"));
                    code = cssmDll.cssm_set_group_auto_restart(groupName, (byte)(on?1:0));
                    // The first failing group stops the loop, so groups after it keep their
                    // previous setting; the inner finally still releases the env and handle.
                    if (code < 0) {
                        String errMsg = cssmDll.cssm_get_error_msg_by_code(code).getMsg();
                        throw new Exception(String.format("dmcssm set auto restart %s failed! %s", on?"on":"off", errMsg));
                    }
                }
            } finally {
                cssmDll.cssm_deinit_env();
                cssmDll.cssm_free_handle();
            }
        } finally {
            // The outer finally removes the temp ini file whether the CSSM calls succeeded or
            // threw.
            MiscUtil.execute(() -> file.delete());
        }
    }

    /**
     * Gives taskName-outerIp, or an empty string when no host is known, so messages then start
     * with a bare colon.
     */
    private String getDisplayMsg(DeployMainframe mf) {
        return mf != null ? getTaskName() + "-" + mf.getOuterIp() : "";
    }

    protected void logInfo(String msg) {
        log.info(getDisplayMsg(mainframe) + ":" + msg);
    }

    /**
     * Throws a plain Throwable whose message is prefix:msg followed by 失败!, keeping e as its
     * cause.
     */
    protected void throwDeployException(DeployMainframe mf, String msg, Throwable e) throws Throwable {
        throw new Throwable(getDisplayMsg(mf) + ":" + msg + "失败!", e);
    }

    /**
     * Same wording without the host prefix, thrown as Exception.
     */
    protected void throwDeployException(String msg, Throwable e) throws Exception {
        throw new Exception(msg + "失败!", e);
    }

    /**
     * Walks the cause chain and returns the innermost throwable; a throwable with no cause returns
     * itself.
     */
    protected Throwable getCoreThrowable(Throwable t) {
        Throwable core = t;
        while (core.getCause() != null) {
            core = core.getCause();
        }
        return core;
    }

    /**
     * Lets a step body throw any Throwable, so checked exceptions need no wrapping inside the
     * lambda.
     */
    @FunctionalInterface
    public interface StepFunction {
        void exec() throws Throwable;
    }

    /**
     * Reports tip, runs the body and on any failure rethrows with tip in the message: with a host
     * it uses the Throwable form carrying the host prefix, otherwise the Exception form.
     */
    protected void step(String tip, StepFunction function) throws Throwable {
        taskUpdated(tip);
        try {
            function.exec();
        } catch (Throwable e) {
            if (mainframe != null) {
                this.throwDeployException(mainframe, tip, e);
            } else {
                this.throwDeployException(tip, e);
            }
        }
    }

    /**
     * Returns silently when ip or path is empty; with ignore the delete goes through
     * MiscUtil.execute, otherwise a failure from DMAgentClient propagates to the caller.
     */
    protected void deleteRemoteFile(String tip, String ip, int port, String path, boolean ignore) throws Throwable {
        if (StringUtil.isAnyEmpty(ip, path)) {
            return;
        }
        // A non-empty tip replaces the default message naming the host and path.
        taskUpdated(StringUtil.isNotEmpty(tip) ? tip : String.format("在主机%s上删除文件%s", ip, path));
        if (ignore) {
            MiscUtil.execute(() -> DMAgentClient.deleteRemoteFile(ip, port, path));
        } else {
            DMAgentClient.deleteRemoteFile(ip, port, path);
        }
    }

    /**
     * Like deleteRemoteFile, but asks the remote side whether the path exists first, with isFile
     * passed to existFile, and deletes only when it does.
     */
    protected void deleteRemoteFileWithCheck(String tip, String ip, int port, String path, boolean ignore, boolean isFile) throws Throwable {
        if (StringUtil.isAnyEmpty(ip, path)) {
            return;
        }
        taskUpdated(StringUtil.isNotEmpty(tip) ? tip : String.format("在主机%s上删除文件%s", ip, path));
        if (ignore) {
            // With ignore, both the existence check and the delete run inside MiscUtil.execute.
            MiscUtil.execute(() -> {
                if (DMAgentClient.existFile(ip, port, path, isFile)) {
                    DMAgentClient.deleteRemoteFile(ip, port, path);
                }
            });
        } else if (DMAgentClient.existFile(ip, port, path, isFile)) {
            DMAgentClient.deleteRemoteFile(ip, port, path);
        }
    }

    /**
     * Gives name--主机 plus the host IP when a host is set; String.valueOf turns a null task name
     * into the text null.
     */
    public String getFullTaskName() {
        if (mainframe != null) {
            return new StringBuilder(String.valueOf(getTaskName())).append("--").append("主机").append(mainframe.getOuterIp()).toString();
        }
        return getTaskName();
    }

    /**
     * Only the task name is shown, without the host that getFullTaskName adds.
     */
    @Override
    public String toString() {
        return getTaskName();
    }
}
