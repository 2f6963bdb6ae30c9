/*
 * Adjusts archive destinations across the servers of a deploy group over JDBC during a redeploy,
 * picking the work from an ArchOperation fixed at construction. doService opens a connection per
 * source server with connectEp, calls addArch or deleteArch for each destination, and closes the
 * connection in a finally block. disableArch works on the primary instead, setting archive status
 * for realtime and timely standbys before their destinations are removed. The add and delete
 * helpers issue ALTER DATABASE ARCHIVELOG statements only for the source and destination type
 * pairs they allow. The throw helpers turn specific SQL error codes, such as a destination that
 * already exists or is already missing, into progress messages instead of failures.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dw;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployGroup;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIniNode;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class RedeployDwAdjustArchTask extends BaseRedeployTask {
    /**
     * ADD ARCH('DEST= 目标站点名, TYPE= 归档类型)
     */
    private static final String ADD_ARCH = " ALTER DATABASE ADD ARCHIVELOG 'DEST= %s, TYPE= %s'; ";

    /**
     * ADD ARCH('DEST= 目标站点名, TYPE= 归档类型, ARCH_TIMER_NAME= 定时器名称')
     */
    private static final String ADD_ASYNC_ARCH = " ALTER DATABASE ADD ARCHIVELOG 'DEST= %s, TYPE= %s, ARCH_TIMER_NAME= %s'; ";

    /**
     * DELETE ARCH('DEST= 目标站点名')
     */
    private static final String DEL_ARCH = " ALTER DATABASE DELETE ARCHIVELOG 'DEST= %s'; ";
    private DeployGroup group;
    /**
     * Selects the doService branch; the one-argument constructor uses ADJUST.
     */
    private ArchOperation operation;

    /**
     * Each constant carries the text that getTaskName returns. DEL_FROM_PS, SELF_MODIFY and
     * ADD_IN_PS act on the first server in the group's operate list or its operate source, while
     * ADJUST works from the group's added and deleted lists.
     */
    public static enum ArchOperation {
        ADJUST("动态调整归档配置"),
        DEL_FROM_PS("删除其他主备库对待切换备库的现有归档"),
        SELF_MODIFY("修改待切换实例的归档配置"),
        ADD_IN_PS("在其他主备库上添加对待切换实例的新归档");

        private String desc;

        ArchOperation(String desc) {
            this.desc = desc;
        }
    }

    public RedeployDwAdjustArchTask(DeployGroup group) {
        this(group, ArchOperation.ADJUST);
    }

    public RedeployDwAdjustArchTask(DeployGroup group, ArchOperation operation) {
        this.group = group;
        this.operation = operation;
    }

    @Override
    public String getTaskName() {
        return operation.desc;
    }

    @Override
    protected boolean doService() throws Throwable {
        // One variable is reused for every connection, and each branch passes it to MiscUtil.close
        // in a finally block before the next connect.
        Connection conn = null;
        if (operation == ArchOperation.ADJUST) {
            // Deleted servers from the false-flag list are disabled on the primary first;
            // disableArch keeps only realtime and timely standbys, so for other types this call
            // does nothing.
            List<DeployEp> delDmServerList = group.getDelDmServerList(false);
            if (MiscUtil.isNotEmpty(delDmServerList)) {
                disableArch(group.getPrimaryEp(), delDmServerList);
            }
            // A copy is made so that removing the deleted servers leaves the group's own list
            // untouched; these lists use the true flag, unlike the false-flag lists used for the
            // primary and the added servers.
            List<DeployEp> existEps = new ArrayList<>(group.getExistDmServerList(true));
            existEps.removeAll(group.getDelDmServerList(true));
            // Every surviving server gets an archive to each added server and loses its archive to
            // each deleted one. For example, with surviving P and S, added N and deleted D, P runs
            // add N then delete D, then S does the same, each subject to the type checks in
            // addArch and deleteArch.
            for (DeployEp existEp : existEps) {
                try {
                    conn = connectEp(existEp.getConnectHost(), String.valueOf(existEp.getInstPort()), existEp
                            .getLoginUserName(), existEp.getLoginPassword(), false, true,
                            existEp.getMetaData().getSslLoginUrl(), false);
                    for (DeployEp addEp : group.getAddDmServerList(false)) {
                        addArch(existEp, conn, addEp);
                    }
                    for (DeployEp delEp : delDmServerList) {
                        // A DSC virtual endpoint is replaced by its first member server, whose
                        // destination name and type are then used by deleteArch.
                        if (delEp instanceof DeployDscVirtualEp) {
                            delEp = ((DeployDscVirtualEp) delEp).getExistDmServerList().get(0);
                        }
                        deleteArch(existEp, conn, delEp);
                    }
                } finally {
                    MiscUtil.close(conn);
                }
            }
            return true;
        } else if (operation == ArchOperation.DEL_FROM_PS) {
            // The operate source of the first operated server is the standby whose destinations
            // are removed: it is disabled on the primary, then deleted from every other existing
            // server.
            DeployEp switchSourceEp = group.getOperateDmServerList(true).get(0).getOperateSourceEp();
            disableArch(group.getPrimaryEp(), Arrays.asList(switchSourceEp));
            for (DeployEp existEp : group.getExistDmServerList(true)) {
                // The source itself is skipped; deleteArch would also return early on equal
                // instance names.
                if (StringUtil.equals(existEp.getInstName(), switchSourceEp.getInstName())) {
                    continue;
                }
                try {
                    conn = connectEp(existEp.getConnectHost(), String.valueOf(existEp.getInstPort()), existEp
                            .getLoginUserName(), existEp.getLoginPassword(), false, true,
                            existEp.getMetaData().getSslLoginUrl(), false);
                    deleteArch(existEp, conn, switchSourceEp);
                } finally {
                    MiscUtil.close(conn);
                }
            }
            return true;
        } else if (operation == ArchOperation.SELF_MODIFY) {
            // This branch connects to the operate source, not to switchEp, and edits that server's
            // own destinations. A realtime or timely source drops its destinations to every other
            // existing server. An async or sync source gets destinations toward each existing
            // server other than switchEp, with switchEp passed as the source argument whose type
            // addArch checks. Any other source type changes nothing, and control falls through to
            // the final return.
            DeployEp switchEp = group.getOperateDmServerList(true).get(0);
            DeployEp switchSourceEp = switchEp.getOperateSourceEp();
            try {
                conn = connectEp(switchSourceEp.getConnectHost(), String.valueOf(switchSourceEp.getInstPort()),
                        switchSourceEp.getLoginUserName(), switchSourceEp.getLoginPassword(), false, true,
                        switchSourceEp.getMetaData().getSslLoginUrl(), false);
                if (switchSourceEp.isEpType(BaseDeployEp.EpType.STANDBY_REALTIME) || switchSourceEp
                        .isEpType(BaseDeployEp.EpType.STANDBY_TIMELY)) {
                    for (DeployEp existEp : group.getExistDmServerList(true)) {
                        if (StringUtil.equals(existEp.getInstName(), switchSourceEp.getInstName())) {
                            continue;
                        }
                        deleteArch(switchSourceEp, conn, existEp);
                    }
                } else if (switchSourceEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC) || switchSourceEp
                        .isEpType(BaseDeployEp.EpType.STANDBY_SYNC)) {
                    for (DeployEp existEp : group.getExistDmServerList(true)) {
                        if (StringUtil.equals(existEp.getInstName(), switchEp.getInstName())) {
                            continue;
                        }
                        addArch(switchEp, conn, existEp);
                    }
                }
            } finally {
                MiscUtil.close(conn);
            }
        } else if (operation == ArchOperation.ADD_IN_PS) {
            // Each existing server other than the switched one connects and adds an archive toward
            // it, subject to addArch's type checks.
            DeployEp switchEp = group.getOperateDmServerList(true).get(0);
            for (DeployEp existEp : group.getExistDmServerList(true)) {
                if (StringUtil.equals(existEp.getInstName(), switchEp.getInstName())) {
                    continue;
                }
                try {
                    conn = connectEp(existEp.getConnectHost(), String.valueOf(existEp.getInstPort()), existEp
                            .getLoginUserName(), existEp.getLoginPassword(), false, true,
                            existEp.getMetaData().getSslLoginUrl(), false);
                    addArch(existEp, conn, switchEp);
                } finally {
                    MiscUtil.close(conn);
                }
            }
            return true;
        }
        return true;
    }

    /**
     * 删除待切换备节点对应的归档
     * 
     * @param primaryEp
     */
    protected void disableArch(DeployEp primaryEp, List<DeployEp> epList) throws Exception {
        // Only realtime and timely standbys are kept; an empty result returns before any
        // connection is opened.
        epList = epList.stream()
                .filter(ep -> ep.isEpType(BaseDeployEp.EpType.STANDBY_REALTIME) || ep.isEpType(BaseDeployEp.EpType.STANDBY_TIMELY))
                .collect(Collectors.toList());
        if (MiscUtil.isEmpty(epList)) {
            return;
        }
        // A DSC virtual primary is expanded to its member servers, each with its own connection; a
        // plain primary gives a single connection.
        List<? extends DeployEp> primaryEps = primaryEp instanceof DeployDscVirtualEp
                                              ? ((DeployDscVirtualEp) primaryEp).getExistDmServerList()
                                              : Collections.singletonList(primaryEp);
        List<DeployDbUrl> primaryUrls = primaryEps.stream().map(ep -> ep.buildDbUrl()).collect(Collectors.toList());
        List<Connection> primaryConns = new ArrayList<>(primaryUrls.size());
        // If any connect fails, the connections already opened are closed before the exception is
        // rethrown, because the later finally block is not reached.
        try {
            for (int i = 0; i < primaryUrls.size(); i++) {
                DeployDbUrl dbUrl = primaryUrls.get(i);
                // Primary connections go through getConnection with each member's built URL,
                // unlike the connectEp calls in doService.
                Connection conn = getConnection(dbUrl);
                primaryConns.add(conn);
            }
        } catch (Exception e){
            primaryConns.forEach(c -> MiscUtil.close(c));
            throw e;
        }
        try {
            // With more than one primary member, the database is suspended through the first
            // connection only; error -515, which the code reports as already suspended, is
            // tolerated by throwSuspendException.
            if (primaryUrls.size() > 1) {
                taskUpdated(String.format("主库为%s, 执行[ALTER DATABASE SUSPEND;]挂起主库", "数据共享"));
                try {
                    execSql(primaryConns.get(0), "ALTER DATABASE SUSPEND;");
                } catch (Exception e){
                    throwSuspendException(e);
                }
            }
            // Every primary member runs SP_SET_ARCH_STATUS with status 1 for each target's
            // destination name; for a two-member primary and one target the statement runs twice,
            // once per member connection, and error -953 is tolerated.
            for (int i = 0; i < primaryUrls.size(); i++) {
                DeployDbUrl dbUrl = primaryUrls.get(i);
                Connection conn = primaryConns.get(i);
                String sqlTemp = "SP_SET_ARCH_STATUS('%s', 1);";
                // DSC virtual targets are expanded to their member servers, so one statement runs
                // per member destination name; repeating the expansion for later primaries leaves
                // the already flat list unchanged.
                epList = epList.stream().flatMap(ep -> ep instanceof DeployDscVirtualEp
                                                       ? ((DeployDscVirtualEp) ep).getExistDmServerList().stream()
                                                       : Stream.of(ep)).collect(Collectors.toList());
                for (DeployEp delDb : epList) {
                    String sql = String.format(sqlTemp, delDb.getDestName());
                    taskUpdated(String.format("在主库%s上执行语句使归档无效化: %s", dbUrl.getInstanceName(), sql));
                    try {
                        execSql(conn, sql);
                    } catch (Exception e){
                        throwDelException(e);
                    }
                }
            }
            // After a suspend, every member connection runs OPEN FORCE; error -514, which the code
            // reports as already open, is only logged.
            if (primaryUrls.size() > 1) {
                taskUpdated(String.format("主库为%s, 执行ALTER DATABASE OPEN FORCE开启各节点", "数据共享"));
                for (Connection c : primaryConns) {
                    try {
                        execSql(c, "ALTER DATABASE OPEN FORCE;");
                    } catch (Exception e){
                        if (e instanceof SQLException && ((SQLException)e).getErrorCode() == -514) {
                            taskUpdated("实例已是OPEN状态");
                        } else {
                            throw e;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On any failure, a multi-member primary runs OPEN FORCE on every connection, each
            // wrapped in MiscUtil.execute, before the original exception is rethrown; the finally
            // block closes all connections in every case.
            if (primaryUrls.size() > 1) {
                primaryConns.forEach(c1 -> MiscUtil.execute(() -> execSql(c1, "ALTER DATABASE OPEN FORCE;")));
            }
            throw e;
        } finally {
            primaryConns.forEach(c2 -> MiscUtil.close(c2));
        }
    }

    /**
     * 添加新增备节点对应的归档
     * 
     * @param deployEp
     *            源节点
     * @param conn
     *            源节点连接
     * @param destEp
     *            目标节点
     * @throws Exception
     */
    protected void addArch(DeployEp deployEp, Connection conn, DeployEp destEp) throws Exception {
        // An archive from a server to itself is never added.
        if (StringUtil.equals(deployEp.getInstName(), destEp.getInstName())) {
            return;
        }
        try {
            // An async destination is added when it has no host endpoint name and the source is
            // the primary or a realtime or timely standby, or when its host endpoint name equals
            // the source's instance name; it uses the statement with the timer name.
            if (destEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC)) {
                if (StringUtil.isEmpty(destEp.getHostEpName()) && (deployEp.isEpType(BaseDeployEp.EpType.PRIMARY) || deployEp
                        .isEpType(BaseDeployEp.EpType.STANDBY_REALTIME) || deployEp.isEpType(BaseDeployEp.EpType.STANDBY_TIMELY)) || StringUtil
                        .equals(destEp.getHostEpName(), deployEp.getInstName())) {
                    taskUpdated(new StringBuilder("实例").append(deployEp.getInstName()).append("动态添加到")
                            .append(destEp.getInstName()).append("的归档配置").toString());
                    try {
                        execSql(conn, String
                                .format(ADD_ASYNC_ARCH, destEp.getDestName(), getArchType(destEp).toString(), destEp
                                        .getTimer().getNodeName()));
                    } catch (Exception e){
                        // On error -980 the same statement is retried through alterMountExecute
                        // with this connection; a -806 there, which the code reports as an
                        // existing destination, is tolerated.
                        if (e instanceof SQLException && ((SQLException)e).getErrorCode() == -980) {
                            alterMountExecute(conn, dbUrl -> {
                                try {
                                    execSql(dbUrl, String
                                            .format(ADD_ASYNC_ARCH, destEp.getDestName(), getArchType(destEp)
                                                    .toString(), destEp.getTimer().getNodeName()));
                                } catch (Exception ee){
                                    throwAddException(ee);
                                }
                            });
                        } else {
                            throwAddException(e);
                        }
                    }
                }
            } else if (!destEp.isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE) && (deployEp.isEpType(BaseDeployEp.EpType.PRIMARY) || deployEp
                    .isEpType(BaseDeployEp.EpType.STANDBY_REALTIME) || deployEp.isEpType(BaseDeployEp.EpType.STANDBY_TIMELY))) {
                taskUpdated(new StringBuilder("实例").append(deployEp.getInstName()).append("动态添加到")
                        .append(destEp.getInstName()).append("的归档配置").toString());
                execSql(conn, String.format(ADD_ARCH, destEp.getDestName(), getArchType(destEp).toString()));
            }
        } catch (Exception e){
            throwAddException(e);
        }
    }

    /**
     * 删除已存在备节点对应的归档
     * 
     * @param deployEp
     *            源节点
     * @param conn
     *            源节点连接
     * @param destEp
     *            目标点
     * @throws Exception
     */
    protected void deleteArch(DeployEp deployEp, Connection conn, DeployEp destEp) throws Exception {
            // The same endpoint rules as in addArch apply: self is skipped, and an async
            // destination needs either an empty host endpoint name with a primary, realtime or
            // timely source, or a host endpoint name equal to the source's.
            if (StringUtil.equals(deployEp.getInstName(), destEp.getInstName())) {
                return;
            }
        try {
            if (destEp.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC)) {
                if (StringUtil.isEmpty(destEp.getHostEpName()) && (deployEp.isEpType(BaseDeployEp.EpType.PRIMARY) || deployEp
                        .isEpType(BaseDeployEp.EpType.STANDBY_REALTIME) || deployEp.isEpType(BaseDeployEp.EpType.STANDBY_TIMELY)) || StringUtil
                        .equals(destEp.getHostEpName(), deployEp.getInstName())) {
                    taskUpdated(new StringBuilder("实例").append(deployEp.getInstName()).append("动态删除到")
                            .append(destEp.getInstName()).append("的归档配置").toString());
                    try {
                        execSql(conn, String.format(DEL_ARCH, destEp.getDestName()));
                    } catch (Exception e){
                        // Error -981 triggers a retry through alterMountExecute; -953, which the
                        // code reports as a destination that no longer exists, is tolerated both
                        // there and in the outer catch.
                        if (e instanceof SQLException && ((SQLException)e).getErrorCode() == -981) {
                            alterMountExecute(conn, dbUrl -> {
                                try {
                                    execSql(dbUrl, String.format(DEL_ARCH, destEp.getDestName()));
                                } catch (Exception ee){
                                    throwDelException(ee);
                                }
                            });
                        } else {
                            throwDelException(e);
                        }
                    }
                }
            } else if (!destEp.isEpType(BaseDeployEp.EpType.STANDBY_SUBSCRIBE) && (deployEp.isEpType(BaseDeployEp.EpType.PRIMARY) || deployEp
                    .isEpType(BaseDeployEp.EpType.STANDBY_REALTIME) || deployEp.isEpType(BaseDeployEp.EpType.STANDBY_TIMELY))) {
                taskUpdated(new StringBuilder("实例").append(deployEp.getInstName()).append("动态删除到")
                        .append(destEp.getInstName()).append("的归档配置").toString());
                execSql(conn, String.format(DEL_ARCH, destEp.getDestName()));
            }
        } catch (Exception e){
            throwDelException(e);
        }
    }

    /**
     * The destination's standby type is mapped to the archive type written into the statement; an
     * endpoint that matches none of the four standby types gets REALTIME.
     */
    private DmArchIniNode.ArchType getArchType(DeployEp ep) {
        if (ep.isEpType(BaseDeployEp.EpType.STANDBY_REALTIME)) {
            return DmArchIniNode.ArchType.REALTIME;
        } else if (ep.isEpType(BaseDeployEp.EpType.STANDBY_TIMELY)) {
            return DmArchIniNode.ArchType.TIMELY;
        } else if (ep.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC)) {
            return DmArchIniNode.ArchType.ASYNC;
        } else if (ep.isEpType(BaseDeployEp.EpType.STANDBY_SYNC)) {
            return DmArchIniNode.ArchType.SYNC;
        } else {
            return DmArchIniNode.ArchType.REALTIME;
        }
    }

    /**
     * Only SQLException -953 is reduced to a progress message; anything else is rethrown, and
     * every delete path routes its errors here.
     */
    private void throwDelException(Exception e) throws Exception{
        if (e instanceof SQLException && ((SQLException)e).getErrorCode() == -953) {
            taskUpdated("归档目标已不存在");
        } else {
            throw e;
        }
    }

    /**
     * Only SQLException -806 is reduced to a progress message; anything else is rethrown, so
     * repeating an add of an existing destination does not fail.
     */
    private void throwAddException(Exception e) throws Exception{
        if (e instanceof SQLException && ((SQLException)e).getErrorCode() == -806) {
            taskUpdated("归档目标已存在");
        } else {
            throw e;
        }
    }

    /**
     * Only SQLException -515 is reduced to a progress message; any other suspend failure is
     * rethrown and reaches disableArch's catch, which forces the primary members open.
     */
    private void throwSuspendException(Exception e) throws Exception{
        if (e instanceof SQLException && ((SQLException)e).getErrorCode() == -515) {
            taskUpdated("实例已是SUSPEND状态");
        } else {
            throw e;
        }
    }
}
