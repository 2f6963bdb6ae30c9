/*
 * Drops the tablespaces of one raft group whose names begin with "TS_" plus the raft name. With no
 * tenants it looks them up and drops them through the SP URLs. Otherwise it connects to the raft's
 * existing endpoints as the tenant's first user that has a password. Both paths run the same
 * DPC_TABLESPACE/DPC_BP_RAFT query, log the list found, then issue DROP TABLESPACE IF EXISTS for
 * each name. A tenant with no such user adds a WARNING entry to the task data and the task still
 * succeeds.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dpc;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployUser;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployTenant;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class RedeployDpcDropTsTask extends BaseRedeployTask {

	private DeployDpcMetaData metaData;
	private DeployRaft raft;
	
	public RedeployDpcDropTsTask(DeployDpcMetaData metaData, DeployRaft raft) {
		this.metaData = metaData;
		this.raft = raft;
	}
	
	@Override
	public String getTaskName() {
		return "删除RAFT组自动创建的混合表空间";
	}

	@Override
	protected boolean doService() throws Throwable {
		// With an empty tenant list the SP connection is used; otherwise the tenant path below is
		// taken.
		if(MiscUtil.isEmpty(metaData.getTenants())) {
			List<DeployDbUrl> sps = metaData.getSpUrlList();
			Connection conn = null;
			Statement stmt = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			try {
				conn = getAliveConnection(sps);
				stmt = conn.createStatement();
				// POSITION(?, T.NAME) = 1 keeps names that start with the prefix, e.g. for raft R1
				// the name TS_R1_01 matches but MY_TS_R1 does not.
				String sql = "SELECT T.NAME FROM DPC_TABLESPACE T, DPC_BP_RAFT R WHERE T.RAFT_ID = R.RAFT_ID AND R.NAME = ? AND POSITION(?, T.NAME) = 1";
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, raft.getName());
				pstmt.setString(2, "TS_" + raft.getName());
				rs = pstmt.executeQuery();
				List<String> dropTss = new ArrayList<String>(1);
				while(rs.next()) {
					dropTss.add(rs.getString(1));
				}
				// When nothing matches, the task succeeds without logging or dropping anything.
				if(dropTss.isEmpty()) {
					return true;
				}
				taskUpdated(new StringBuilder("删除如下表空间: ").append(StringUtil.join(dropTss.toArray(), ",")).toString());
				for(String dropTs : dropTss) {
					// IF EXISTS lets the drop succeed when a tablespace is already gone, e.g. on a
					// rerun.
					sql = String.format("DROP TABLESPACE IF EXISTS %s", dropTs);
					taskUpdated(sql);
					stmt.execute(sql);
				}
				return true;
			} finally {
				MiscUtil.close(rs);
				MiscUtil.close(pstmt);
				MiscUtil.close(stmt);
				MiscUtil.close(conn);
			}
		}
		
		DeployTenant tenant = raft.getTenant();
		// Takes the first user with a non-empty password, because the endpoint URLs below are
		// built from that user's name and password.
		DeployUser user = (DeployUser) MiscUtil.findFirstObj(tenant.getAllUsers(), u-> StringUtil.isNotEmpty(u.getPassword()));
		if(user == null) {
			setWarningMsg(tenant.getName());
			// Returning true turns a tenant without a usable user into a warning rather than a
			// task failure.
			return true;
		}
		// Builds one URL per existing endpoint of this raft, each carrying the chosen user's
		// credentials.
		List<DeployDbUrl> dbUrlList = raft.getExistEpList().stream().map(e-> e.buildDbUrl(user.getName(), user.getPassword())).collect(Collectors.toList());
		
		Connection conn = null;
		Statement stmt = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getPrimaryConnection(dbUrlList);
			stmt = conn.createStatement();
			String sql = "SELECT T.NAME FROM DPC_TABLESPACE T, DPC_BP_RAFT R WHERE T.RAFT_ID = R.RAFT_ID AND R.NAME = ? AND POSITION(?, T.NAME) = 1";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, raft.getName());
			pstmt.setString(2, "TS_" + raft.getName());
			rs = pstmt.executeQuery();
			List<String> dropTss = new ArrayList<String>(1);
			while(rs.next()) {
				dropTss.add(rs.getString(1));
			}
			if(dropTss.isEmpty()) {
				return true;
			}
			taskUpdated(new StringBuilder("删除如下表空间: ").append(StringUtil.join(dropTss.toArray(), ",")).toString());
			for(String dropTs : dropTss) {
				sql = String.format("DROP TABLESPACE IF EXISTS %s", dropTs);
				taskUpdated(sql);
				stmt.execute(sql);
			}
			return true;
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(pstmt);
			MiscUtil.close(stmt);
			MiscUtil.close(conn);
		}
	}
	
	private void setWarningMsg(String tenantName) {
		String orgMsg = StringUtil.toString(getData("WARNING"));
		// Appends to any earlier warning on a new line, e.g. an existing "A" becomes "A", newline,
		// then this message; a null earlier value leaves just this message.
		String message = new StringBuilder(orgMsg == null ? "" : orgMsg +"\n").append("租户").append(tenantName).append("下没有可用的用户,无法查询表空间!").toString();
		setData("WARNING", message);
		taskUpdated(message);
	}
}
