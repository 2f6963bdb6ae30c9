/*
 * Follows the log files of one instance while it starts or stops, and forwards new log lines to
 * the integration center until the run ends. doService starts a timer thread that reports the
 * elapsed seconds once per second. When MAX_WAIT_SEC is reached, the timer sets the volatile
 * stopFlag, which ends the polling loop with an exception. Each pass of the loop asks the remote
 * agent for fresh content of every file, sends the new lines in batches and empties the cached
 * lines. The loop exits once any file is marked finished. During a start, every 20th pass also
 * checks that the instance is still running.
 */
package com.norrolix.agent.plugin.deploy.task.ss;

import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.deploy.model.ss.StartStopEp;
import com.norrolix.agent.plugin.deploy.model.ss.StartStopMetaData;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployTask;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.osservice.dm.log.DmLogFile;
import com.norrolix.common.util.HttpUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.Collections;

/**
 * 获取实例启动停止时的日志
 *
 */
public class StartStopLogTask extends BaseDeployTask implements IStartStopTask
{
    //读取日志超过1小时还没有启动完成则退出
    private static final int MAX_WAIT_SEC = 60 * 60;

    //集成中心地址
    private String demUrl;

    /**
     * True when following a start, false for a stop; it is passed to updateDmLogFile and enables
     * the liveness check.
     */
    private boolean start;

    /**
     * Chooses the liveness check: by service name when true, by start parameters when false.
     */
    private boolean service;

    private StartStopEp ep;

    /**
     * Written by the timer thread through stop() and read by the polling loop, hence volatile.
     */
    private volatile boolean stopFlag;

    public StartStopLogTask(StartStopMetaData metaData, StartStopEp ep)
    {
        this.demUrl = metaData.getHttpUrl();
        this.start = metaData.isStart();
        this.service = metaData.isService();
        this.ep = ep;
    }

    @Override
    public String getTaskName()
    {
        return "读取实例的运行日志";
    }

    @Override
    protected boolean doService() throws Throwable
    {
        final String filePath = getFilePathDisplay();
        //每秒提示一下耗时
        Thread timer = new AgentThread(false)
        {
            @Override
            public void run()
            {
                // Counts one per slept second, so the loop ends after 3600 iterations, about one
                // hour.
                int waitedSec = 0;
                while (waitedSec < MAX_WAIT_SEC)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        break;
                    }
                    waitedSec++;
                    StringBuilder sb = new StringBuilder(100);
                    sb.append("正在读取日志 ").append(filePath).append(" (已耗时").append(waitedSec).append("秒).");
                    // After 600 seconds, that is 10 minutes, each progress message also carries
                    // the failure warning.
                    if (waitedSec > 600)
                    {
                        sb.append("持续时间已超过10分钟,集群启停可能遇到了故障.1小时后任务将自动结束,或在页面中手动点击【停止所有任务】.");
                    }
                    StartStopLogTask.this.taskUpdated(sb.toString());
                }
                // Reached both on timeout and on the interrupt from doService's finally block; in
                // the second case the polling loop has already ended, so setting the flag has no
                // further effect.
                StartStopLogTask.this.stop();
            }
        };
        timer.start();
        // The loop runs while the flag is clear, the file list is non-null and no file is
        // finished; a null list skips it entirely and the task succeeds at once.
        try
        {
            //检查实例是否已经运行
            int aliveCheckCnt = 0;
            // 直到实例启停完成或任务被中止才退出.
            while (!stopFlag//没有发生超时等问题
                    && ep.getDmLogFiles() != null
                    && !ep.getDmLogFiles().stream().anyMatch(dmLogFile -> dmLogFile.isFinish()))
            {
                for (int i = 0; i < ep.getDmLogFiles().size(); i++)
                {
                    try
                    {
                        // The entry is replaced by the object the agent returns, which carries the
                        // new lines and the finish state.
                        ep.getDmLogFiles().set(i, DMAgentClient.updateDmLogFile(ep.getAgentOuterIP(), ep.getAgentPort(), start, ep.getDmLogFiles().get(i)));
                    }
                    catch (Exception e)
                    {
                        log.error("Read log file of " + ep.getInstName() + " failed.", e);
                        // A read failure marks the file finished, so the loop condition ends
                        // polling after this pass.
                        ep.getDmLogFiles().get(i).setFinish(true);
                    }
                    // Runs even after a failure; sendLogData returns early when there are no
                    // lines.
                    sendLogData(ep.getDmLogFiles().get(i));
                    //清空日志缓存,防止几个小时后,内存不够用了
                    ep.getDmLogFiles().get(i).setDmLogs(Collections.emptyList());
                }
                MiscUtil.sleep(500);
                // The counter is 0 on the first pass, so the first check happens on the 21st pass,
                // then every 20 passes (about 10 seconds of sleeping plus read time).
                if (start && aliveCheckCnt == 20)
                {
                    boolean isAlive = service ? DMAgentClient.isServiceRunning(ep.getAgentOuterIP(), ep.getAgentPort(), ep.getServiceName())
                            : DMAgentClient.isRunning(ep.getAgentOuterIP(), ep.getAgentPort(), ep.getStartParam());
                    if (!isAlive)
                    {
                        // The exception leaves doService, and the finally block still interrupts
                        // the timer.
                        throw new Exception("实例在启动完成前异常退出,建议查看日志分析原因");
                    }
                    aliveCheckCnt = 0;
                }
                aliveCheckCnt++;
            }
            //相当于超时了
            if (stopFlag)
            {
                StringBuilder sb = new StringBuilder(50);
                //todo 时间统一赋值
                sb.append("读取日志 ").append(filePath).append(" 已耗时").append(MAX_WAIT_SEC / 60 / 60).append("小时,未读取到启动成功的关键日志,建议查看日志分析原因.");
                throw new Exception(sb.toString());
            }
        }
        finally
        {
            // Stops the timer so it posts no more progress updates after the task ends, whether it
            // succeeded or threw.
            timer.interrupt();
        }
        return true;
    }

    @Override
    protected boolean rollbackService() throws Throwable
    {
        return true;
    }

    private void stop()
    {
        this.stopFlag = true;
    }

    /**
     * 将日志上报给集成中心
     *
     * @param logFile 日志
     * @throws Exception
     */
    private void sendLogData(DmLogFile logFile) throws Exception
    {
        // Nothing is sent without a URL, with any of the three ids equal to 0, or with no lines.
        if (StringUtil.isEmpty(demUrl) || logFile.getDeployId() == 0 || logFile.getExecuteId() == 0
                || logFile.getDbId() == 0 || logFile.getDmLogs().isEmpty())
        {
            return;
        }
        int arraySize = logFile.getDmLogs().size();
        int i = 0;

        //每次只发送300条
        int batchSize = 300;
        while (i < arraySize)
        {
            DmLogFile newLogFile = new DmLogFile();
            newLogFile.setDeployId(logFile.getDeployId());
            newLogFile.setExecuteId(logFile.getExecuteId());
            newLogFile.setDbId(logFile.getDbId());
            // With 650 lines the batches are [0,300), [300,600) and [600,650), giving three
            // requests.
            int j = Math.min(i + batchSize, arraySize);
            // subList is a view of the original list, not a copy.
            newLogFile.setDmLogs(logFile.getDmLogs().subList(i, j));
            i = j;
            ReqMsg req = new ReqMsg(Msg.TYPE_DEPLOY_LOG_UPDATE, newLogFile);
            HttpUtil.request(demUrl, req, RespMsg.class);
        }
    }

    private String getFilePathDisplay()
    {
        // Joins all file paths with ", "; the result is an empty string when the list is null.
        StringBuilder filePath = new StringBuilder(100);
        if (ep.getDmLogFiles() != null)
        {
            for (int i = 0; i < ep.getDmLogFiles().size(); i++)
            {
                DmLogFile dmLogFile = ep.getDmLogFiles().get(i);
                if (i > 0)
                {
                    filePath.append(", ");
                }
                filePath.append(dmLogFile.getFilePath());
            }
        }
        return filePath.toString();
    }

    @Override
    public StartStopEp getEp()
    {
        return ep;
    }
}
