/*
 * Shared base for the grouped inspection tasks: the constructor stores the task metadata and keeps
 * its report content, which each subclass writes into. doRun is the template the subclasses run
 * through. It returns early with a warning when dbFail is set or when skip() returns true.
 * Otherwise it runs innerRun and turns any exception into a warning plus an onFail call that flags
 * the section. The helper predicates read database type, instance mode and group info from that
 * same content.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.inspect.model.InspectReport;
import com.norrolix.common.cutil.CMiscUtil;

import java.sql.SQLException;

public abstract class BaseGroupTask extends InspectTask {

    // SQL error codes that mean the database does not support the inspected feature
    private static final Integer[] UNSUPPORT_ERR_CODES = new Integer[]{
            -550,
            -2073,
            -3816,
            -3817,
            -3818,
            -3821,
            -3888,
            -3907,
            -3908,
            -9418,
            -9516,
    };

    /**
     * Report content object taken from the metadata; tasks built on the same metadata write into
     * one shared object.
     */
    protected InspectReport.InspectReportContent content;

    public BaseGroupTask(TaskMetaData metaData, String taskName) {
        super();
        this.setData(metaData);
        this.setTaskName(taskName);
        this.setTaskLevel(2);
        this.content = metaData.getContent();
    }

    protected void doRun() throws Throwable {
        try {
            // DatabaseSummaryTask sets dbFail when it cannot read database info, so tasks running
            // through this method afterwards return with a warning instead of querying.
            if (content.dbFail) {
                setData("WARNING", "Skipped since database is not alive.");
                return;
            }

            if (skip()) {
                setData("WARNING", "Skipped since database not support.");
                return;
            }

            innerRun();
        } catch (Exception e) {
            // Only SQLException codes are checked, matched against UNSUPPORT_ERR_CODES with
            // CMiscUtil.contains; for example, an error code of -3816 is in the list and sets
            // unsupport, while any other exception type leaves it false.
            boolean unsupport = false;
            if (e instanceof SQLException) {
                Integer errCode = ((SQLException) e).getErrorCode();
                unsupport = CMiscUtil.contains(UNSUPPORT_ERR_CODES, errCode);
            }
            setData("WARNING", e.getMessage());
            onFail(e, unsupport);
        }
    }

    /**
     * Subclasses override this to return true when their check does not apply; the default never
     * skips.
     */
    protected boolean skip() {
        return false;
    }

    protected abstract void innerRun() throws Exception;

    protected abstract void onFail(Exception e, boolean unsupport);

    public boolean isAsync() {
        return true;
    }

    protected TaskMetaData getMetaData() {
        return (TaskMetaData) getData();
    }

    @Override
    public String toString() {
        // Yields the database group string, a space, then the task name.
        return new StringBuilder(String.valueOf(getMetaData().getDb().toGroupString())).append(" ").append(getTaskName()).toString();
    }

    protected boolean isMp() {
        return "MP".equals(content.dbType);
    }

    protected boolean isBp() {
        // True for type BP unless the database is both bs and primary: a BP primary whose isBs is
        // false returns true, while a bs primary returns false.
        if ("BP".equals(content.dbType) && (!isBs() || !isPrimary()))
            return true;
        return false;
    }

    private boolean isBs() {
        if (content.dpcInfo != null && content.dpcInfo.isBs())
            return true;
        return false;
    }

    protected boolean isPrimary() {
        return "PRIMARY".equals(content.instanceMode);
    }

    protected boolean isStandby() {
        return "STANDBY".equals(content.instanceMode);
    }

    /**
     * A shadow flag on either the DPC or the MCOPY info is enough; a null info counts as not
     * shadow.
     */
    protected boolean isShadow() {
        if ((content.dpcInfo != null && content.dpcInfo.isShadow())
                ||
                (content.mcopyInfo != null && content.mcopyInfo.isShadow()))
            return true;
        return false;
    }
}
