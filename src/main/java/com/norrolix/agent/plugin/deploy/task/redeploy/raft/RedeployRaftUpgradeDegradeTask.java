/*
 * Changes a RAFT group between one replica and several, according to the operation the group
 * carries. doService picks upgrade or degrade. Each one opens a statement on a database from the
 * group's URL list and runs its stored-procedure calls inside setEnv. setEnv raises
 * ALTER_MODE_STATUS to 1 first and restores the earlier value afterwards. Upgrade re-adds each new
 * node and then converts the existing node. Degrade removes the deleted nodes and converts the
 * group to single. When MP URLs are present, unreg then unregisters the removed instances on the
 * MP and switches the kept instance to NORMAL.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.raft;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * RAFT升降级任务
 */
public class RedeployRaftUpgradeDegradeTask extends BaseRedeployTask {

    /**
     * 执行SP_RAFT_TO_SINGLE时忽略的SQL错误码
     */
    private static final int EC_ONLY_RAFT_SUPPORT = -2090;

    /**
     * RAFT对象
     */
    protected DeployRaft raft;

    /**
     * 数据库连接串列表
     */
    protected List<DeployDbUrl> dbUrlList;

    /**
     * MP连接串列表：降级后注销实例用
     */
    private List<DeployDbUrl> mpUrlList;

    /**
     * dbUrlList is read from raft once, here. degrade calls unreg only when MiscUtil.isNotEmpty
     * accepts mpUrlList.
     */
    public RedeployRaftUpgradeDegradeTask(DeployRaft raft, List<DeployDbUrl> mpUrlList) {
        this.raft = raft;
        this.dbUrlList = raft.getDbUrlList();
        this.mpUrlList = mpUrlList;
    }

    @Override
    public String getTaskName() {
        // Returns null when the operation is neither upgrade nor degrade. In that case doService
        // runs no SQL and still reports success.
        if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_UPGRADE)) {
            return "单副本RFAT升级为多副本RAFT";
        } else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_DEGRADE)) {
            return "多副本RAFT降级为单副本RAFT";
        }
        return null;
    }

    @Override
    protected boolean doService() throws Throwable {

        if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_UPGRADE)) {
            // 单副本RFAT升级为多副本RAFT
            this.upgrade();
        } else if (raft.isOperation(IRedeployGroup.GroupOperation.RAFT_DEGRADE)) {
            // 多副本RAFT降级为单副本RAFT
            this.degrade();
        }

        // Success is always true here, so failures reach the caller only as thrown exceptions.
        return true;
    }

    /**
     * 单副本RFAT升级为多副本RAFT
     */
    private void upgrade() throws Throwable {
        // Only the first existing endpoint is used. Its metadata chooses the center ID, and its
        // INI intervals, address and self ID feed SP_SINGLE_TO_RAFT. An empty list throws here
        // before any connection is opened.
        DeployRaftEp existEp = raft.getExistEpList().get(0);
        Connection conn = null;
        Statement state = null;
        try {
            conn = getPrimaryConnection(dbUrlList);
            state = conn.createStatement();
            // DPC模式下RAFT中心ID为65535，否则为0
            final int raftCenterId = existEp.getMetaData().isDpc() ? 65535 : 0;

            //向单副本RAFT组中加入RAFT节点
            setEnv(state, stmt -> {
                // Each added node first has any old entry with the same instance name deleted,
                // then is added with its address, port, self ID and center ID. A failing add
                // propagates, so SP_SINGLE_TO_RAFT never runs on a partly built member list.
                for (DeployRaftEp addEp : raft.getAddEpList()) {
                    //删除单节点RAFT组中原有RAFT节点
                    MiscUtil.execute(() -> stmt.execute(String.format("SP_DELETE_RAFT_NODE_FOR_SINGLE('%s');", escapeLiteral(addEp.getInstName()))));
                    //向单副本RAFT组中加入RAFT节点
                    String sql = String.format("SP_ADD_RAFT_NODE_FOR_SINGLE('%s', '%s', %s, %s, %s);", escapeLiteral(addEp.getInstName()), escapeLiteral(addEp.getDestIp()), addEp.getDestPort(), addEp.getRaftSelfId(), raftCenterId);
                    taskUpdated(String.format("向单副本RAFT组中加入RAFT节点(%s): %s", addEp.getInstName(), sql));
                    stmt.execute(sql);
                }

                //单副本节点升级为多副本节点
                String sql = String.format("SP_SINGLE_TO_RAFT(%s, %s, %s, '%s', %s, %s, %s);",
                        existEp.getDmArchIni().getXmalHbInterval(),
                        existEp.getDmArchIni().getRaftHbInterval(),
                        existEp.getDmArchIni().getRaftVoteInterval(), escapeLiteral(existEp.getDestIp()),
                        existEp.getDestPort(), existEp.getRaftSelfId(), raftCenterId);
                taskUpdated("将单副本节点升级为多副本节点: " + sql);
                // Runs only after every added node was registered by the loop above.
                stmt.execute(sql);
            });
        } finally {
            MiscUtil.close(state);
            MiscUtil.close(conn);
        }
    }

    /**
     * 多副本RAFT降级为单副本RAFT
     */
    private void degrade() throws Throwable {
        Connection conn = null;
        Statement state = null;
        try {
            // Degrade takes any reachable node, unlike upgrade, which asks for the primary.
            conn = getAliveConnection(dbUrlList);
            state = conn.createStatement();

            setEnv(state, stmt -> {
                // Every removed node is deleted before SP_RAFT_TO_SINGLE. Each delete is wrapped
                // on its own, so one failing node does not block the others.
                for (DeployRaftEp delEp : raft.getDelEpList()) {
                    //删除多节点RAFT组中原有RAFT节点
                    MiscUtil.execute(() -> stmt.execute(String.format("SP_DELETE_RAFT_NODE_FOR_SINGLE('%s');", escapeLiteral(delEp.getInstName()))));
                }

                //多节点RAFT降级为单节点RAFT
                String sql = "SP_RAFT_TO_SINGLE();";
                taskUpdated("将多副本节点降级为单副本节点: " + sql);
                // Error code -2090 is swallowed and the task carries on to unreg. Any other
                // SQLException propagates and skips unreg, while setEnv still restores the
                // parameter.
                try {
                    stmt.execute(sql);
                } catch (SQLException e) {
                    // 忽略EC_ONLY_RAFT_SUPPORT错误
                    if (e.getErrorCode() != EC_ONLY_RAFT_SUPPORT) {
                        throw e;
                    }
                }

                // Runs inside the setEnv callback, so the MP changes happen while
                // ALTER_MODE_STATUS is still raised on the database connection.
                if (MiscUtil.isNotEmpty(mpUrlList)) {
                    // 注销MP上的其他成员
                    unreg();
                }
            });
        } finally {
            MiscUtil.close(state);
            MiscUtil.close(conn);
        }
    }

    /**
     * 注销MP上的其他成员，并将保留实例的MODE改为NORMAL
     */
    private void unreg() throws Exception {
        Connection conn = null;
        Statement stmt = null;
        try {
            // Uses its own connection to the MP primary, separate from the database statement that
            // setEnv holds.
            conn = getPrimaryConnection(this.mpUrlList);
            stmt = conn.createStatement();
            for (DeployRaftEp ep : raft.getDelEpList()) {
                // Only instances that the MP actually lists are dropped, so names that are already
                // gone do not make SP_DROP_DPC_INSTANCE fail.
                if (epRegistered(stmt, ep.getInstName())) {
                    String sql = String.format("SP_DROP_DPC_INSTANCE('%s');", escapeLiteral(ep.getInstName()));
                    taskUpdated(String.format("(MP上执行)注销实例%s: %s", ep.getInstName(), sql));
                    stmt.execute(sql);
                }
            }

            DeployRaftEp primaryEp = raft.getSingleRaftEp();
            // When getSingleRaftEp returns null, the drops still happen but no instance's mode is
            // changed.
            if (primaryEp != null) {
                String sql = String.format("SP_ALTER_DPC_INSTANCE('%s','NORMAL', 4, 1);", escapeLiteral(primaryEp.getInstName()));
                taskUpdated(String.format("(MP上执行)修改实例%s的MODE为NORMAL: %s", primaryEp.getInstName(), sql));
                stmt.execute(sql);
            }
        } finally {
            MiscUtil.close(stmt);
            MiscUtil.close(conn);
        }
    }

    /**
     * 检查实例是否已注册到MP
     *
     * @throws SQLException
     */
    protected boolean epRegistered(Statement stmt, String epName) throws SQLException {
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        try {
            // Runs on the same connection as stmt. The TOP 1 query yields at most one row, so
            // rs.next() is true exactly when a DPC_INSTANCE row has that name.
            pstmt = stmt.getConnection().prepareStatement("SELECT TOP 1 1 FROM DPC_INSTANCE WHERE NAME=?");
            pstmt.setString(1, epName);
            rs = pstmt.executeQuery();
            return rs.next();
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(pstmt);
        }
    }

    /**
     * 转义SQL字符串常量中的单引号
     */
    private static String escapeLiteral(String value) {
        // Doubles single quotes for use inside quoted SQL literals, for example a'b becomes a''b.
        // A null value stays null, and String.format then prints it as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 将ALTER_MODE_STATUS置为1后执行func，结束后还原原值
     *
     * @throws Throwable
     */
    private void setEnv(Statement stmt, StmtFunction func) throws Throwable {
        // Stays 0 if the query returns no row. The parameter is then set to 1 and later reset to
        // 0.
        int alterModeStatus = 0;
        String sql = "SELECT TOP 1 SF_GET_PARA_VALUE(2, 'ALTER_MODE_STATUS')";
        ResultSet rs = null;
        try {
            rs = stmt.executeQuery(sql);
            if (rs.next()) {
                alterModeStatus = rs.getInt(1);
                taskUpdated(String.format("查询%s参数值: %s", INI.IniParam.ALTER_MODE_STATUS, sql));
                taskUpdated(INI.IniParam.ALTER_MODE_STATUS + "=" + alterModeStatus);
            }
        } finally {
            MiscUtil.close(rs);
        }

        String sqlFormat = "SP_SET_PARA_VALUE(1, '%s', %s);";
        try {
            // Example: if 0 was read, the parameter is set to 1, func runs, and 0 is written back.
            // If 1 was read, nothing is set or restored.
            if (alterModeStatus != 1) {
                sql = String.format(sqlFormat, INI.IniParam.ALTER_MODE_STATUS, 1);
                taskUpdated("修改ALTER_MODE_STATUS为1: " + sql);
                stmt.execute(sql);
            }
            func.exec(stmt);
        } finally {
            // The restore sits in finally, so it also happens when func throws. It is retried
            // through MiscUtil.repeatExecute with 2000 and MAX_WAIT_TIME.
            if (alterModeStatus != 1) {
                String revertParamSql = String.format(sqlFormat, INI.IniParam.ALTER_MODE_STATUS, alterModeStatus);
                taskUpdated("还原修改ALTER_MODE_STATUS: " + revertParamSql);
                MiscUtil.repeatExecute(() -> stmt.execute(revertParamSql), 2000, MAX_WAIT_TIME);
            }
        }
    }

}
