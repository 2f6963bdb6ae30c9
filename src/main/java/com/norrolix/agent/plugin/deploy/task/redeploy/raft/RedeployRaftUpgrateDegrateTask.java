/*
 * Moves a RAFT group between single-replica and multi-replica form by calling stored procedures
 * over a connection from getPrimaryConnection. doService picks upgrate or degrate from the
 * constructor flag, and rollbackService runs the reverse. After an upgrade, rollback removes the
 * added nodes; after a downgrade, it starts the deleted nodes' databases and adds them back around
 * the single RAFT endpoint. Both helpers assign the shared conn field and close it in finally, so
 * they must not run concurrently on one instance.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.raft;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployMainframe;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.redeploy.RedeployEpUseRaft;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

/**
 * 单副本RAFT与多副本RAFT之间的升级/降级
 */
public class RedeployRaftUpgrateDegrateTask extends BaseRedeployTask {

    protected DeployRaft raft;
    protected List<DeployDbUrl> dbUrlList;

    private Connection conn;

    private boolean upgrate;

    /**
     * The mainframe passed to the base is null, and the DB URL list is read from raft once, here.
     */
    public RedeployRaftUpgrateDegrateTask(DeployRaft raft, boolean upgrate) {
        super((DeployMainframe)null);
        this.raft = raft;
        this.dbUrlList = raft.getDbUrlList();
        this.upgrate = upgrate;
    }

    @Override
    public String getTaskName() {
        return upgrate ? "单副本RFAT升级为多副本RAFT" : "多副本RAFT降级为单副本RAFT";
    }

    @Override
    protected boolean doService() throws Throwable {
        if (upgrate) {
            // Only the first existing endpoint is used; it is the node that SP_SINGLE_TO_RAFT
            // converts.
            this.upgrate(raft.getExistEpList().get(0), raft.getAddEpList());
        } else {
            this.degrate(raft.getDelEpList());
        }
        return true;
    }

    @Override
    protected boolean rollbackService() throws Throwable {
        if (upgrate) {
            this.degrate(raft.getAddEpList());
        } else {
            for (DeployEp delEp : raft.getDelEpList()) {
                // Each deleted node's database is started before the nodes are re-added to the
                // group.
                this.startDb(delEp);
            }
            this.upgrate(raft.getSingleRaftEp(), raft.getDelEpList());
        }

        return true;
    }

    private void upgrate(DeployEp existEp, List<DeployEp> addEpList) throws Throwable {
        Statement state = null;
        try {
            conn = getPrimaryConnection(dbUrlList);
            state = conn.createStatement();

            for (DeployEp addEp : addEpList) {
                // A delete call for the same instance name precedes each add; it goes through
                // MiscUtil.execute rather than state.
                MiscUtil.execute(() -> this.execSql(conn, String.format("SP_DELETE_RAFT_NODE_FOR_SINGLE('%s');",
                    addEp.getInstName())));

                // The cast requires every added endpoint to be a RedeployEpUseRaft; any other type
                // throws ClassCastException.
                RedeployEpUseRaft raftEp = (RedeployEpUseRaft)addEp;
                String sql = String.format("SP_ADD_RAFT_NODE_FOR_SINGLE('%s', '%s', %s, %s, %s);",
                    raftEp.getInstName(), raftEp.getDestIp(), raftEp.getDestPort(), raftEp.getRaftSelfId(), raftEp.getSelfCenterId());
                taskUpdated(String.format("向单副本RAFT组中加入RAFT节点(%s): %s", addEp.getInstName(), sql));
                state.execute(sql);
            }

            RedeployEpUseRaft raftEp = (RedeployEpUseRaft)existEp;
            // Heartbeat and vote intervals come from the existing endpoint's arch ini, along with
            // its address and ids; only the IP is quoted.
            String sql = String.format("SP_SINGLE_TO_RAFT(%s, %s, %s, '%s', %s, %s, %s);",
                raftEp.getDmArchIni().getXmalHbInterval(), raftEp.getDmArchIni().getRaftHbInterval(), raftEp.getDmArchIni().getRaftVoteInterval(),
                raftEp.getDestIp(), raftEp.getDestPort(), raftEp.getRaftSelfId(), raftEp.getSelfCenterId());
            taskUpdated("将单副本节点升级为多副本节点: " + sql);
            // Issued only after every add statement in the loop has executed.
            state.execute(sql);
        } finally {
            MiscUtil.close(conn);
        }
    }

    private void degrate(List<DeployEp> delEpList) throws Throwable {
        try {
            conn = getPrimaryConnection(dbUrlList);
            for (DeployEp delEp : delEpList) {
                MiscUtil.execute(() -> this.execSql(conn, String.format("SP_DELETE_RAFT_NODE_FOR_SINGLE('%s');",
                    delEp.getInstName())));
            }

            // The switch back to single runs after every listed node has had its delete call.
            String sql = "SP_RAFT_TO_SINGLE()";
            taskUpdated("将多副本节点降级为单副本节点: " + sql);
            execSql(conn, sql);
        } finally {
            MiscUtil.close(conn);
        }
    }
}
