/*
 * Reads the basic facts of one database and records them in the shared report content: status,
 * start time, version, instance name and mode, cluster membership, page and extent sizes,
 * character settings and license data. Unlike the other group tasks it overrides doRun itself, so
 * it has no skip check and never calls onFail. Instead, any throwable sets dbFail and status
 * CLOSED, and later BaseGroupTask.doRun calls read dbFail and skip their work. On success it
 * stores the gathered DatabaseInfo on the metadata, where ArchiveTask and DmIniTask read it.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseGroupInfoGather;
import com.norrolix.agent.plugin.gather.DatabaseInfoGather;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfo;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfoInDpc;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfoInDw;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfoInMcopy;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseLicense;
import com.norrolix.agent.plugin.gather.model.gatherData.GroupInfo;
import com.norrolix.agent.plugin.inspect.InspectPlugin;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectReport;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.util.Collections;

public class DatabaseSummaryTask extends BaseGroupTask {

    public DatabaseSummaryTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_DB_SUMMARY.getTaskName());
    }

    @Override
    protected void doRun() throws Throwable {
        InspectReport.InspectReportContent content = getMetaData().getContent();
        InspectDatabase db = getMetaData().getDb();
        // Set before the try so the report names the database even when the info query fails.
        content.dbName = db.toString();
        try {
            DatabaseInfoGather databaseInfoGather = new DatabaseInfoGather();
            DatabaseInfo dbInfo = databaseInfoGather.getDatabaseInfo(db, false);
            // dbType set here is what isMp and isBp in BaseGroupTask compare against.
            content.dbType = db.getType();
            content.dbStatus = dbInfo.getStatus();
            content.dbStartupTime = dbInfo.getStartTime();
            content.dbVersion = dbInfo.getSvrVersion();
            content.instanceName = dbInfo.getInstanceName();
            content.instanceMode = dbInfo.getMode();

            // The four cluster lookups each run inside MiscUtil.execute with a one-element
            // database list; the DPC, MCOPY and Dw results are taken as the first value of the map
            // each call returns.
            MiscUtil.execute(() -> {
                DatabaseGroupInfoGather gather = new DatabaseGroupInfoGather();
                GroupInfo.DscGroupInfo ginfo = gather.getGroupInfo4Dsc(null, Collections.singletonList(db));
                content.dscEpInfos = ginfo.getDscEpInfos();
                content.dscAsmGroups = ginfo.getDscAsmGroups();
            });
            MiscUtil.execute(() -> {
                DatabaseGroupInfoGather gather = new DatabaseGroupInfoGather();
                content.dpcInfo = (DatabaseInfoInDpc) gather.getGroupInfo4Dpc(null, Collections.singletonList(db)).getDb2DpcInfo().values().iterator().next();
            });
            MiscUtil.execute(() -> {
                DatabaseGroupInfoGather gather = new DatabaseGroupInfoGather();
                content.mcopyInfo = (DatabaseInfoInMcopy) gather.getGroupInfo4Mcopy(null, Collections.singletonList(db)).getDb2McopyInfo().values().iterator().next();
            });
            MiscUtil.execute(() -> {
                DatabaseGroupInfoGather gather = new DatabaseGroupInfoGather();
                content.dwInfo = (DatabaseInfoInDw) gather.getGroupInfo4Dw(null, Collections.singletonList(db)).getDb2DwInfo().values().iterator().next();
            });

            // cluster type
            content.clusterType = getClusterType(dbInfo, content.dwInfo);
            content.pageSize = dbInfo.getPageSize();
            content.extentSize = dbInfo.getExtentSize();
            // Only a value of exactly 1 counts as case sensitive; any other value gives false.
            content.caseSensitive = dbInfo.getCaseSensitive() == 1;
            content.charCode = dbInfo.getCharCode();

            DatabaseLicense license = dbInfo.getLicense();
            // With no license object, the license fields keep whatever values they already had.
            if (license != null) {
                content.licenseSeriesNo = license.seriesNo;
                content.licenseServerSerie = license.serverSeries;
                content.licenseExpiredDate = license.expiredDate;
                content.licenseUser = license.authorizedCustomer;
                content.licenseUserNum = license.authorizedUserNumber;
                content.liveDays = license.liveDays;
            }

            // Stored last, so dbInfo reaches the metadata only after every step above has
            // succeeded.
            getMetaData().setDbInfo(dbInfo);
        } catch (Throwable e) {
            // Catches Throwable rather than only Exception, so errors also mark the database as
            // failed instead of propagating.
            InspectPlugin.log.debug("Errors in DatabaseSummaryTask:", e);
            content.dbFail = true;
            content.dbStatus = "CLOSED";
            setData("WARNING", new StringBuilder("Failed to get database info from ").append(db.getHost()).append(".").toString());
        }
    }

    /**
     * Checks in a fixed order and returns the first match. A Dw info with a non-empty group name
     * wins, then DPC, MCOPY, MPP and DSC from dbInfo, else "--"; a database reporting both DPC and
     * MPP yields DPC. dwInfo is the value just assigned by the fourth lookup.
     */
    private String getClusterType(DatabaseInfo dbInfo, DatabaseInfoInDw dwInfo) {
        if (dwInfo != null && StringUtil.isNotEmpty(dwInfo.getGroupName()))
            return "数据守护";

        if (dbInfo.isDpc())
            return "DPC";
        if (dbInfo.isMcopy())
            return "MCOPY";
        if (dbInfo.isMpp())
            return "MPP";
        if (dbInfo.isDsc())
            return "DSC";

        return "--";
    }

    /**
     * Left empty because doRun is overridden and never calls it.
     */
    @Override
    protected void innerRun() throws Exception {

    }

    /**
     * Empty for the same reason; failures are handled in the catch block of doRun.
     */
    @Override
    protected void onFail(Exception e, boolean unsupport) {

    }
}
