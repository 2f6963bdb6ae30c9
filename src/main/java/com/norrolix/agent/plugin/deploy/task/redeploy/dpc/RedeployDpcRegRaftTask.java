/*
 * Registers or unregisters a RAFT group and its instances by calling DPC stored procedures over a
 * connection taken from the MP URL list. doService chooses reg or unreg from isReg. reg creates
 * the group, with its tenant when there is one, then each missing added instance. unreg drops each
 * registered deleted instance and then the group. raftRegistered and epRegistered query
 * DPC_BP_RAFT and DPC_INSTANCE first, so a rerun after partial success skips what already exists.
 * Subclasses reuse the fields, checks and dispatch.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dpc;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class RedeployDpcRegRaftTask extends BaseRedeployTask {
	
	/**
	 * Provides the group name, tenant, endpoint type and the added and deleted endpoint lists used
	 * by reg and unreg.
	 */
	protected DeployRaft raft;
	protected List<DeployDbUrl> mpUrlList;
	/**
	 * Chooses between reg and unreg in doService and sets the task name.
	 */
	protected boolean isReg;
	
	public RedeployDpcRegRaftTask(DeployRaft raft, List<DeployDbUrl> mpUrlList, boolean isReg) {
		this.raft = raft;
		this.mpUrlList = mpUrlList;
		this.isReg = isReg;
	}
	
	@Override
	public String getTaskName() {
		return isReg ? "注册RAFT组及组内实例" : "注销RAFT组及组内实例";
	}
	
	@Override
	protected boolean doService() throws Throwable {
		
		if (isReg) {
			reg();
		} else {
			unreg();
		}
		return true;
	}
	
	protected void reg() throws Throwable {
		String raftName = raft.getName();
		Connection conn = null;
		Statement stmt = null;
		try {
			// 连接到主节点的MP进行注册
			conn = getPrimaryConnection(mpUrlList);
			stmt = conn.createStatement();
			
			// 判断组是否已注册
			if (!raftRegistered(stmt, raftName)) {
				// 注册RAFT组，有租户时同时指定租户
				String sql;
				// The tenant variant passes the tenant name as a third argument; both variants
				// pass the group's endpoint type first.
				if (raft.getTenant() != null) {
					sql = (String.format("SP_CREATE_DPC_RAFT_WITH_TENANT('%s', '%s', '%s');", 
										 raft.getEpType().toString(),
									     quoteLiteral(raftName),
									     quoteLiteral(raft.getTenant().getName())));
				} else {
					sql = (String.format("SP_CREATE_DPC_RAFT('%s', '%s');", 
										 raft.getEpType().toString(),
									     quoteLiteral(raftName)));
				}
				
				taskUpdated(String.format("注册RAFT组%s: %s", raftName, sql));
				stmt.execute(sql);
			}
			
			// Each endpoint must be a DeployDpcEp for the AP port cast. The mode and the numeric
			// argument depend on how many endpoints are added. Three added MP endpoints give
			// STANDBY and 0, while a single one gives NORMAL and 1. An SP endpoint always gets 2,
			// but its mode still follows the list size.
			for (DeployRaftEp ep : raft.getAddEpList()) {
				// 判断是否已经注册，如果没有注册则注册
				if (!epRegistered(stmt, ep.getInstName())) {
					// 注册
					String sql = String.format("SP_CREATE_DPC_INSTANCE('%s', '%s', '%s', %s, %s, '%s', '%s', '%s', %s, '%s instance');", 
							quoteLiteral(raftName), 
							quoteLiteral(ep.getInstName()), 
							ep.getEpType().toString(), 
							((DeployDpcEp)ep).getApPortNum(),
							ep.getInstPort(),
							quoteLiteral(ep.getDeployMainframe().getInnerIp()),
							quoteLiteral(ep.getDeployMainframe().getOuterIp()),
							raft.getAddEpList().size() > 1 ? "STANDBY" : "NORMAL",
							ep.isEpType(BaseDeployEp.EpType.SP) ? 2 : (raft.getAddEpList().size() > 1 ? 0 : 1),
							ep.getEpType().toString());
					// Here the inner and outer IPs come from the endpoint's mainframe, not from
					// the endpoint itself as in the subclass.
					taskUpdated(String.format("注册实例%s: %s", ep.getInstName(), sql));
					stmt.execute(sql);
				}
			}
			
		} finally {
			MiscUtil.close(stmt);
			MiscUtil.close(conn);
		}
	}
	
	protected void unreg() throws Throwable {
		Connection conn = null;
		Statement stmt = null;
		try {
			// 连接到主节点的MP进行注销
			conn = getPrimaryConnection(mpUrlList);
			stmt = conn.createStatement();
			
			// Instances are dropped before their group. The group drop is skipped when the
			// group is no longer registered.
			for (DeployRaftEp ep : raft.getDelEpList()) {
				// 判断是否已经注册，如果没有注册则跳过
				if (epRegistered(stmt, ep.getInstName())) {
					String sql = String.format("SP_DROP_DPC_INSTANCE('%s');", quoteLiteral(ep.getInstName()));
					taskUpdated(String.format("注销实例%s: %s", ep.getInstName(), sql));
					stmt.execute(sql);
				}
			}
			
			// 注销RAFT组
			if (raftRegistered(stmt, raft.getName())) {
				String sql = String.format("SP_DROP_DPC_BP_RAFT('%s');", quoteLiteral(raft.getName()));
				taskUpdated(String.format("注销RAFT组%s: %s", raft.getName(), sql));
				stmt.execute(sql); 
			}
			
		} finally {
			MiscUtil.close(stmt);
			MiscUtil.close(conn);
		}
	}
	
	/**
	 * The lookup runs on the shared statement's connection and is closed here, leaving the
	 * caller's statement open for the next procedure call. Any returned row counts as registered.
	 */
	protected boolean raftRegistered(Statement stmt, String raft) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = stmt.getConnection().prepareStatement("SELECT TOP 1 1 FROM DPC_BP_RAFT WHERE NAME=?");
			pstmt.setString(1, raft);
			rs = pstmt.executeQuery();
			return rs.next();
			
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(pstmt);
		}
	}
	
	/**
	 * Uses the same pattern as raftRegistered but against DPC_INSTANCE; an empty result means not
	 * registered, which leads reg to create and unreg to skip.
	 */
	protected boolean epRegistered(Statement stmt, String epName) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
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
	 * This method is private, so the subclass keeps its own copy; it doubles single quotes so
	 * values fit inside the quoted procedure arguments.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
}
