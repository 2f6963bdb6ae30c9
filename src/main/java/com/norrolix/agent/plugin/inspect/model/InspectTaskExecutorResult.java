/*
 * Extends the task executor result with a report file prefix, a map of InspectDatabase.Extra
 * values keyed by string, and the built InspectReport. A static builder copies the base fields
 * from a plain result and attaches the three extras. refreshResult runs the base refresh and then
 * takes the three extras from the other result.
 */
package com.norrolix.agent.plugin.inspect.model;

import com.norrolix.common.task.TaskExecutorResult;

import java.util.HashMap;

public class InspectTaskExecutorResult extends TaskExecutorResult {
    private static final long serialVersionUID = -5060739405593801468L;

    private String reportFilePrefix;
    private HashMap<String, InspectDatabase.Extra> extraMap;
    private InspectReport report;

    /**
     * Only the base fields listed here are carried over; the prefix, map and report are stored as
     * the given references, so later changes to that map or report show through this result.
     */
    public static InspectTaskExecutorResult buildInspectTaskExecutorResult(TaskExecutorResult result, String reportFilePrefix,
                                                                           HashMap<String, InspectDatabase.Extra> extraMap,
                                                                           InspectReport report) {
        InspectTaskExecutorResult r = new InspectTaskExecutorResult();
        r.setId(result.getId());
        r.setExecuteId(result.getExecuteId());
        r.setTaskCount(result.getTaskCount());
        r.setFailedCount(result.getFailedCount());
        r.setCanceledCount(result.getCanceledCount());
        r.setFinishedCount(result.getFinishedCount());
        r.setStartTime(result.getStartTime());
        r.setEndTime(result.getEndTime());
        r.setTotalTime(result.getTotalTime());
        r.setNewTasks(result.getNewTasks());
        r.setStart(result.isStart());
        r.setSuccessful(result.isSuccessful());
        r.setFinished(result.isFinished());
        r.setGmtCreate(result.getGmtCreate());
        r.setGmtModify(result.getGmtModify());
        r.setReportFilePrefix(reportFilePrefix);
        r.setExtraMap(extraMap);
        r.setReport(report);
        return r;
    }

    public String getReportFilePrefix() {
        return reportFilePrefix;
    }

    public void setReportFilePrefix(String reportFilePrefix) {
        this.reportFilePrefix = reportFilePrefix;
    }

    public HashMap<String, InspectDatabase.Extra> getExtraMap() {
        return extraMap;
    }

    public void setExtraMap(HashMap<String, InspectDatabase.Extra> extraMap) {
        this.extraMap = extraMap;
    }

    public InspectReport getReport() {
        return report;
    }

    public void setReport(InspectReport report) {
        this.report = report;
    }

    @Override
    public void refreshResult(TaskExecutorResult result) {
        super.refreshResult(result);

        // The casts require the argument to be an InspectTaskExecutorResult; a plain
        // TaskExecutorResult throws ClassCastException here, after super.refreshResult has already
        // updated the base fields.
        this.reportFilePrefix = ((InspectTaskExecutorResult) result).reportFilePrefix;
        this.extraMap = ((InspectTaskExecutorResult) result).extraMap;
        this.report = ((InspectTaskExecutorResult) result).report;
    }
}
