/*
 * Agent plugin that runs a database inspection. init checks the arguments, loads the ini file,
 * picks command-line or dbtool mode, and converts the agent configuration into an InspectConfig;
 * doStart relies on a successful init. doStart picks the executor, builds each database's tasks
 * from TaskMetaData, appends one ReportFileTask that depends on every database's group task, and
 * runs the list. destroy cancels a running executor.
 */
package com.norrolix.agent.plugin.inspect;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentConfig;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.inspect.model.InspectConfig;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectReport;
import com.norrolix.agent.plugin.inspect.tasks.ReportFileTask;
import com.norrolix.agent.plugin.inspect.tasks.TaskMetaData;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.task.ITask;
import com.norrolix.common.task.TaskExecutor;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.console.ConsoleUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class InspectPlugin extends AbstractPlugin {
    public static Log log = LogFactory.getLog(InspectPlugin.class);
    private static final int MODE_CMD = 1;
    private static final int MODE_DBTOOL = 2;
    private int mode = MODE_CMD;
    /**
     * Created with the plugin so its creation time is set before any task runs; shared with the
     * executor and the report task.
     */
    private volatile InspectReport report;
    private TaskExecutor taskExecutor;
    private InspectConfig inspectConfig;

    public InspectPlugin() {
        super(AbstractPlugin.Type.INSPECT);
        report = new InspectReport();
        report.setInspectName(null);
        report.setCreateTs(System.currentTimeMillis());
    }

    @Override
    public boolean init(String[] args) {
        if (args.length < 2) {
            System.out.println("Usage: start " + type.toString().toLowerCase() + " agent.ini");
            return false;
        }

        if (!loadIni(args[1])) {
            return false;
        }

        // Only the last extra argument decides the mode: "-dbtool" followed by any other argument
        // ends in command-line mode.
        for (int i=2; i<args.length; i++) {
            if (StringUtil.equalsIgnoreCase(args[i], "-dbtool")) {
                mode = MODE_DBTOOL;
            } else {
                mode = MODE_CMD;
            }
        }

        // An empty inspect_databases list stops init before any conversion.
        if (MiscUtil.isEmpty((AgentConfig.InspectDatabase[])Agent.config.inspect_databases.value)) {
            ConsoleUtil.printlnRed("inspect_databases in agent.ini can't be empty!");
            return false;
        }

        inspectConfig = InspectConverter.toInspectConfig(Agent.config);

        return true;
    }

    @Override
    protected void doStart() throws Exception {
        if (mode == MODE_DBTOOL) {
            taskExecutor = new DbtoolInspectExecutor(inspectConfig, report);
            // 设置巡检报告的运行参数
            report.setId(inspectConfig.getExecuteId());
            report.setInspectID(inspectConfig.getInspectId());
            report.setInspectName(inspectConfig.getInspectName());
            report.setLastCreateTs(inspectConfig.getLastTs());
            // 退出时删除ini文件
            new File(Agent.ini).deleteOnExit();
        } else {
            taskExecutor = new CmdInspectExecutor();
        }

        List<ITask> taskList = new LinkedList<>();
        ReportFileTask finalTask = new ReportFileTask(report, inspectConfig);

        for (InspectDatabase db : inspectConfig.getDbList()) {
            // Extra data is looked up by the host parsed from the URL; a host missing from the map
            // sets the extra to null.
            if (MiscUtil.isNotEmpty(inspectConfig.getExtraMap())) {
                db.setExtra((InspectDatabase.Extra) inspectConfig.getExtraMap().get(db.getHost()));
            }

            TaskMetaData metaData = new TaskMetaData(report, inspectConfig, db);
            taskList.addAll(metaData.getTasks());
            finalTask.addDependentTask(metaData.getGroupTask());
        }

        // The report task goes last and depends on each database's group task.
        taskList.add(finalTask);
        taskExecutor.execute(taskList);
    }

    @Override
    public void destroy() throws Exception {
        // Calling destroy before doStart does nothing because no executor exists yet.
        if (taskExecutor != null) {
            taskExecutor.cancel(null, "user canceled.");
        }
    }
}
