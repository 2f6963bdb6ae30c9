/*
 * Moves a batch of tablespaces to a target RAFT group by running ALTER TABLESPACE statements over
 * one database connection. Tablespaces are added with addTs before the task runs. doService
 * connects to the SP URLs when there are no tenants, otherwise to the source group's instances as
 * a tenant user, then passes each tablespace to moveTs. moveTs skips tablespaces already in the
 * target and retries on error code -2074.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dpc;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployUser;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployTenant;
import com.norrolix.agent.plugin.deploy.model.redeploy.Tablespace;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class RedeployDpcMoveTablespaceTask extends BaseRedeployTask {

	/**
	 * This is the total sleep allowed for -2074 retries of one statement. With 60000 and 5-second
	 * steps, the statement runs at most 13 times, because the 13th failure raises the counter to
	 * 65000 and rethrows.
	 */
	public static int MAX_WAIT_MS = 60 * 1000;
	private DeployDpcMetaData metaData;
	/**
	 * Must hold at least one entry before getTaskName or doService runs, since both read its first
	 * element.
	 */
	private List<Tablespace> tsList = new ArrayList<>();
	
	public RedeployDpcMoveTablespaceTask(DeployDpcMetaData metaData) {
		this.metaData = metaData;
	}
	
	@Override
	public String getTaskName() {
		return new StringBuilder("迁移表空间到").append(tsList.get(0).getTo()).toString();
	}
	
	public void addTs(Tablespace ts) {
		MiscUtil.addIfAbsent(tsList, ts);
	}
	
	@Override
	protected boolean doService() throws Throwable {
		List<DeployDbUrl> dbs = null;
		
		if (MiscUtil.isEmpty(metaData.getTenants())) {
			// 没有租户时在SP上执行语句
			dbs = metaData.getSpUrlList();
		} else {
			// 有租户时用租户下的用户连接源RAFT组的实例执行语句
			DeployRaft fromRaft = MiscUtil.findFirstObj(metaData.getDeployGroupList(), r->StringUtil.equals(r.getName(), tsList.get(0).getFrom()));
			// The source group is found by the first tablespace's from name, so the whole batch
			// runs through that one group.
			DeployTenant tenant = fromRaft.getTenant();
			// Only the first user with a non-empty password is used; without one, the task fails
			// before any connection attempt.
			DeployUser user = MiscUtil.findFirstObj(tenant.getAllUsers(), u->StringUtil.isNotEmpty(u.getPassword()));
			if (user == null) {
				throw new Exception(String.format("租户%s下没有可用的用户!", tenant.getName()));
			}
			dbs = fromRaft.getExistEpList()
						  .stream()
						  .map(e->e.buildDbUrl(user.getName(), user.getPassword()))
						  .collect(Collectors.toList());
		}
		
		Connection conn = null;
		try {
			conn = getAliveConnection(dbs);
			for (Tablespace ts : tsList) {
				moveTs(conn, ts.getName(), ts.getFrom(), ts.getTo(), ts.getMode().toShowString());
			}
			return true;
			
		} finally {
			MiscUtil.close(conn);
		}
	}
	
	private void moveTs(Connection conn, String name, String from, String to, String mode) throws Exception {
		Statement stmt = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			
			// Reads the name of the group that now holds the tablespace; if no row comes back, the
			// move is attempted.
			pstmt = conn.prepareStatement("SELECT NAME FROM DPC_BP_RAFT WHERE RAFT_ID=(SELECT RAFT_ID FROM DPC_TABLESPACE WHERE NAME=?)");
			pstmt.setString(1, name);
			rs = pstmt.executeQuery();
			if (rs.next() && StringUtil.equalsIgnoreCase(rs.getString(1), to)) {
				taskUpdated(String.format("表空间%s已经在%s中", name, to));
				return;
			}
			
			String sql = String.format("ALTER TABLESPACE %s MOVE TO %s %s;", 
					name, 
					to, 
					mode);
			
			int time = 0;
			while (true) {
				try {
					taskUpdated(String.format("迁移表空间%s(%s -> %s): %s", name, from, to, sql));
					stmt.execute(sql);
					break;
					
				} catch (SQLException e) {
					if (e.getErrorCode() == -2074) {
						taskUpdated("归档无效,执行失败,等待5秒...");
						sleep(5 * 1000);
						
						time += 5 * 1000;
						// Only sleep time is counted. Any other SQL error is rethrown at once.
						if (time > MAX_WAIT_MS) {
							throw e;
						}
					} else {
						throw e;
					}
				}
			}
		
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(pstmt);
			MiscUtil.close(stmt);
		}
	}

}
