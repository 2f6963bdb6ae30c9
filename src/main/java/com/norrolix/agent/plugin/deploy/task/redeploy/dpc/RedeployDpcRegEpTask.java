/*
 * Registers or drops extra replica instances of a RAFT group on the MP. It reuses the parent's
 * connection, dispatch and existence checks but never creates or drops the group itself.
 * Registration first sets the group's single-replica instance to STANDBY, then creates each
 * missing instance in STANDBY and sets CFG_PORT for MP ones. Unregistration reverses this: it
 * drops the instances that are present, then sets the single replica back to NORMAL.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dpc;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployRaftEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployMP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.common.util.MiscUtil;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

public class RedeployDpcRegEpTask extends RedeployDpcRegRaftTask {

	public RedeployDpcRegEpTask(DeployRaft raft, List<DeployDbUrl> mpUrlList, boolean isReg) {
		super(raft, mpUrlList, isReg);
	}
	
	@Override
	public String getTaskName() {
		return isReg ? "注册新增副本实例" : "注销删除副本实例";
	}
	
	@Override
	protected void reg() throws Throwable {
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = getPrimaryConnection(mpUrlList);
			stmt = conn.createStatement();
			
			// 先将单副本实例的MODE修改为STANDBY
			DeployRaftEp primaryEp = raft.getSingleRaftEp();
			if (primaryEp != null) {
				// quoteLiteral doubles single quotes so that the instance name stays inside its
				// SQL string literal.
				String sql = String.format("SP_ALTER_DPC_INSTANCE('%s','STANDBY',4,1);", quoteLiteral(primaryEp.getInstName()));
				taskUpdated(String.format("将单副本实例%s的MODE修改为STANDBY: %s", primaryEp.getInstName(), sql));
				stmt.execute(sql);
			}
			
			// doService calls reg only when isReg is true, so this loop walks the added endpoints.
			// Already registered ones are skipped, so a rerun does not create them twice. Every
			// endpoint must be a DeployDpcEp, and MP endpoints a DeployMP, or the casts throw
			// ClassCastException.
			for (DeployRaftEp ep : isReg ? raft.getAddEpList() : raft.getDelEpList()) {
				// 判断是否已经注册，如果没有注册则注册
				if (!epRegistered(stmt, ep.getInstName())) {
					// 注册
					String sql = String.format("SP_CREATE_DPC_INSTANCE('%s', '%s', '%s', %s, %s, '%s', '%s', '%s', %s, '%s instance');", 
							quoteLiteral(raft.getName()), 
							quoteLiteral(ep.getInstName()), 
							ep.getEpType().toString(), 
							((DeployDpcEp)ep).getApPortNum(),
							ep.getInstPort(),
							quoteLiteral(((DeployDpcEp)ep).getInnerIp()),
							quoteLiteral(ep.getOuterIp()),
							"STANDBY",
							0,
							ep.getEpType().toString());
					// Unlike the parent's registration, the IPs come from the endpoint itself
					// rather than its mainframe, and the mode is always STANDBY with 0.
					taskUpdated(String.format("注册实例%s: %s", ep.getInstName(), sql));
					stmt.execute(sql);
					
					// 只有MP实例才需要修改CFG_PORT
					if (ep.isEpType(BaseDeployEp.EpType.MP)) {
						// 修改注册在MP上的信息
						sql = String.format("SP_MODIFY_DPC_INSTANCE('%s', 'CFG_PORT', %s);", 
								quoteLiteral(ep.getInstName()), 
								((DeployMP)ep).getMpPort());
						taskUpdated("修改注册在MP上的信息: " + sql);
						stmt.execute(sql);
					}
				}
			}
			
		} finally {
			MiscUtil.close(stmt);
			MiscUtil.close(conn);
		}
	}
	
	@Override
	protected void unreg() throws Throwable {
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = getPrimaryConnection(mpUrlList);
			stmt = conn.createStatement();
			
			// doService calls unreg only when isReg is false, so this loop walks the deleted
			// endpoints and skips those that are not registered.
			for (DeployRaftEp ep : isReg ? raft.getAddEpList() : raft.getDelEpList()) {
				// 判断是否已经注册，如果没有注册则跳过
				if (epRegistered(stmt, ep.getInstName())) {
					String sql = String.format("SP_DROP_DPC_INSTANCE('%s');", quoteLiteral(ep.getInstName()));
					taskUpdated(String.format("注销实例%s: %s", ep.getInstName(), sql));
					stmt.execute(sql);
				}
			}
			// 将单副本的EP实例MODE改回NORMAL
			DeployRaftEp primaryEp = raft.getSingleRaftEp();
			// This runs after the drops, the reverse of the order in reg; nothing changes when the
			// group has no single-replica instance.
			if (primaryEp != null) {
				String sql = String.format("SP_ALTER_DPC_INSTANCE('%s','NORMAL', 4, 1);", quoteLiteral(primaryEp.getInstName()));
				taskUpdated(String.format("修改实例%s的MODE为NORMAL: %s", primaryEp.getInstName(), sql));
				stmt.execute(sql);
			}
			
		} finally {
			MiscUtil.close(stmt);
			MiscUtil.close(conn);
		}
	}
	
	/**
	 * A null value stays null, and String.format then writes the text null inside the quotes.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
