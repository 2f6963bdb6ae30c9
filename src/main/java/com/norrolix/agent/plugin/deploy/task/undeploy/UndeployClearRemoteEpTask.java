/*
 * Deletes one instance's files on its remote machine through the agent. The executable directory
 * is always removed. The working directory, two levels above the ini file, is removed unless data
 * files are kept. The log directory is removed unless log files are kept.
 */
package com.norrolix.agent.plugin.deploy.task.undeploy;

import com.norrolix.agent.plugin.deploy.model.undeploy.UndeployEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.deploy.task.BaseDeployTask;
import com.norrolix.common.util.StringUtil;

/**
 * 清除实例所在机器的执行码、日志、数据文件
 */
public class UndeployClearRemoteEpTask extends BaseDeployTask
{
    private UndeployEp ep;

    //是否保留数据文件
    private boolean preserveDataFile;

    //是否保留日志文件
    private boolean preserveLogFile;

    public UndeployClearRemoteEpTask(UndeployEp ep, boolean preserveDataFile, boolean preserveLogFile)
    {
        this.ep = ep;
        this.preserveDataFile = preserveDataFile;
        this.preserveLogFile = preserveLogFile;
    }

    @Override
    public String getTaskName()
    {
        // The name grows with the flags; with nothing preserved it names executable, data and log
        // files.
        String taskName = new StringBuilder("删除").append(ep.getInstName()).append("的执行码").toString();
        if (!preserveDataFile)
        {
            taskName = taskName + "和数据文件";
        }
        if (!preserveLogFile)
        {
            taskName = taskName + "以及日志文件";
        }
        return taskName;
    }

    @Override
    protected boolean doService() throws Throwable
    {
        String mfIp = ep.getAgentOuterIP();
        int mfPort = ep.getAgentPort();
        //只删除实例执行码
        deleteRemoteFile("", mfIp, mfPort, ep.getBinPath(), false);

        //删除数据文件
        if (!preserveDataFile)
        {
            // An OS code of 1 is treated as Windows and decides which path separator
            // getAncestorPath uses when it climbs two levels up from the ini path.
            boolean isWin = (DMAgentClient.getOS(mfIp, mfPort) == 1);
            String epWorkPath = StringUtil.getAncestorPath(ep.getIniPath(), 2, isWin);
            deleteRemoteFile("", mfIp, mfPort, epWorkPath, false);
        }

        //删除日志
        if (!preserveLogFile)
        {
            boolean isWin = (DMAgentClient.getOS(mfIp, mfPort) == 1);
            //删除日志目录
            deleteRemoteFile("", mfIp, mfPort, ep.getLogPath(), isWin);
        }
        return true;
    }

    @Override
    protected boolean rollbackService() throws Throwable
    {
        // Nothing is rolled back; deleted files stay deleted.
        return true;
    }
}
