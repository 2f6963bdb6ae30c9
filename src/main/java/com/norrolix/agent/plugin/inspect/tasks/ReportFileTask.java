/*
 * Writes the inspection report as a UTF-8 HTML file into the configured output directory, then
 * publishes the report's file-name prefix as INSPECT_FILE_PREFIX data. The report and config come
 * in through the constructor. doRun renders the file and keeps its canonical path, and taskEnded
 * prints that path to standard output.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.inspect.model.InspectConfig;
import com.norrolix.agent.plugin.inspect.model.InspectReport;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.common.report.HtmlReport;
import com.norrolix.common.util.LineBuilder;
import com.norrolix.common.util.MiscUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * 生成巡检报告文件任务
 */
public class ReportFileTask  extends InspectTask {
    private InspectReport report;
    private InspectConfig config;
    private String reportFilePath;

    public ReportFileTask(InspectReport report, InspectConfig config) {
        super();
        this.report = report;
        this.config = config;
        setTaskName(InspectShowableTask.TASK_REPORT_FILE.getTaskName());
    }

    public boolean isAsync() {
        return true;
    }

    @Override
    public void taskEnded() {
        super.taskEnded();
        // If doRun failed before reportFilePath was set, the field is still null and the printed
        // message ends in "null".
        System.out.println("Path to the inspect report files: " + reportFilePath);
    }

    protected void doRun() throws Throwable {
        OutputStreamWriter reportWriter = null;
        try {
            // 验证输出文件夹是否有效
            File dir = new File(config.getOutputDir());
            // A missing output directory is created. A path that exists but is a plain file is
            // rejected before any file is opened.
            if (!dir.exists()) {
                dir.mkdirs();
            } else if (!dir.isDirectory()) {
                throw new RuntimeException("\"" + config.getOutputDir() + "\" is not a directory!");
            }

            String fileNamePrefix = report.getFileNamePrefix();
            // 报告文件
            File reportFile = new File(config.getOutputDir(), report.getReportFileName());
            reportWriter = new OutputStreamWriter(new FileOutputStream(reportFile), "UTF-8");
            // The template is looked up by the id 1001 and renders the report object into the open
            // writer. The writer is closed in the finally block whether rendering succeeds or
            // throws.
            HtmlReport template = HtmlReport.getInstance(1001);
            template.process(report, reportWriter);

            LineBuilder lb = new LineBuilder();
            lb.appendLine().append("\t").append(reportFile.getCanonicalPath());
            // The path is recorded only after rendering returns, so a failed render leaves it
            // unset.
            reportFilePath = lb.toString();
            setData("INSPECT_FILE_PREFIX", fileNamePrefix);
        } finally {
            MiscUtil.close(reportWriter);
        }
    }

    @Override
    public String toString() {
        return getTaskName();
    }
}
