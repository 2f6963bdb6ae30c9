/*
 * Tracks the progress of updating one agent: a coarse status, the current step, the result, an
 * error message, three step flags and a restart start time. The static methods turn a status or
 * result code into a localized label. Fields change only through the setters, so whatever drives
 * the update must move them itself.
 */
package com.norrolix.agent.deploy.model;

import com.norrolix.common.i18n.Messages;

public class DMAgentUpdateInfo
{
    /**
     * Coarse progress codes held in updateStatus. getUpdateStatusStr labels these three and
     * returns an empty string for any other value.
     */
    public static final int UPDATE_STATUS_FINISH      = 2;
    public static final int UPDATE_STATUS_RUNNING     = 1;
    public static final int UPDATE_STATUS_NO_BEGIN    = 0;

    /**
     * Step codes numbered 0 to 4: not begun, then check, upload and restart, then finish.
     */
    public static final int UPDATE_STEP_NO_BEGIN      = 0;
    public static final int UPDATE_STEP_CHECK_DBAGENT = 1;
    public static final int UPDATE_STEP_UPLOAD_DBAGENT   = 2;
    public static final int UPDATE_STEP_RESTART       = 3;
    public static final int UPDATE_STEP_FINISH        = 4;

    /**
     * Result codes. getUpdateResultStr labels them and returns an empty string for other values.
     */
    public static final int UPDATE_RESULT_SUCCESS     = 0;
    public static final int UPDATE_RESULT_ERROR       = 1;
    public static final int UPDATE_RESULT_WAITING     = 2;

    private DMAgent         dMAgent;

    private boolean            hasDbAgentJarPath;
    private boolean            uploadFlag;
    private boolean            restartFlag;

    private String          errorMsg;
    private int             updateStatus    = UPDATE_STATUS_NO_BEGIN;
    private int             updateStep      = UPDATE_STEP_NO_BEGIN;
    /**
     * Starts as success even though no update has begun, so a fresh object reports the success
     * label until set otherwise.
     */
    private int             updateResult    = UPDATE_RESULT_SUCCESS;
    /**
     * Stays 0 until setRestartStartTime is called.
     */
    private long            restartStartTime;

    /**
     * The label is fetched from Messages on each call rather than cached.
     */
    public static String getUpdateStatusStr(int updateStatus)
    {
        switch (updateStatus)
        {
        case UPDATE_STATUS_NO_BEGIN:
            return Messages.getMessage("dmagent.deploy.model.db_agent_update_info.unstart");
        case UPDATE_STATUS_RUNNING:
            return Messages.getMessage("dmagent.deploy.model.db_agent_update_info.updateing");
        case UPDATE_STATUS_FINISH:
            return Messages.getMessage("dmagent.deploy.model.db_agent_update_info.updated");
        default:
            return "";
        }
    }

    public static String getUpdateResultStr(int updateResult)
    {
        switch (updateResult)
        {
        case UPDATE_RESULT_SUCCESS:
            return Messages.getMessage("dmagent.deploy.model.db_agent_update_info.succ");
        case UPDATE_RESULT_ERROR:
            return Messages.getMessage("dmagent.deploy.model.db_agent_update_info.fail");
        case UPDATE_RESULT_WAITING:
            return Messages.getMessage("dmagent.deploy.model.db_agent_update_info.wait");
        default:
            return "";
        }
    }

    /**
     * Returns the agent being updated, or null if none was set.
     */
    public DMAgent getDbAgent()
    {
        return dMAgent;
    }

    public void setDbAgent(DMAgent dMAgent)
    {
        this.dMAgent = dMAgent;
    }

    public boolean isHasDbAgentJarPath()
    {
        return hasDbAgentJarPath;
    }

    public void setHasDbAgentJarPath(boolean hasDbAgentJarPath)
    {
        this.hasDbAgentJarPath = hasDbAgentJarPath;
    }

    public boolean isUploadFlag()
    {
        return uploadFlag;
    }

    public void setUploadFlag(boolean uploadFlag)
    {
        this.uploadFlag = uploadFlag;
    }

    public boolean isRestartFlag()
    {
        return restartFlag;
    }

    public void setRestartFlag(boolean restartFlag)
    {
        this.restartFlag = restartFlag;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public int getUpdateStatus()
    {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus)
    {
        this.updateStatus = updateStatus;
    }

    public int getUpdateStep()
    {
        return updateStep;
    }

    public void setUpdateStep(int updateStep)
    {
        this.updateStep = updateStep;
    }

    public int getUpdateResult()
    {
        return updateResult;
    }

    public void setUpdateResult(int updateResult)
    {
        this.updateResult = updateResult;
    }

    public long getRestartStartTime()
    {
        return restartStartTime;
    }

    public void setRestartStartTime(long restartStartTime)
    {
        this.restartStartTime = restartStartTime;
    }

}
