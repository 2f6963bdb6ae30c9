/*
 * Creates one hybrid tablespace per BP raft group, stored on that raft. With tenants, rafts are
 * grouped by tenant, and each group is handled over a connection from getPrimaryConnection, logged
 * in as the first tenant user that has a password; tenants without such a user only get a warning.
 * Without tenants, one connection from getAliveConnection over the SP URLs serves every raft. In
 * both cases existing tablespace names are read first so a non-clashing name can be chosen, and
 * rollback does nothing.
 */
package com.norrolix.agent.plugin.deploy.task.dpc;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployUser;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployTenant;
import com.norrolix.agent.plugin.deploy.task.BaseDeployEpTask;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 根据租户、RAFT组创建表空间
 * 
 */
public class DeployDpcCreateTsTask extends BaseDeployEpTask<DeployDpcEp> {

	/**
	 * Source of the tenants, BP rafts, added endpoints and SSL login URL used by doService.
	 */
	protected DeployDpcMetaData metaData;
	
	public DeployDpcCreateTsTask(DeployDpcMetaData metaData) {
		this.metaData = metaData;
	}

	@Override
	public String getTaskName() {
		return "为新增RAFT组创建混合表空间";
	}

	@Override
	protected boolean doService() throws Throwable {
		if (!MiscUtil.isEmpty(metaData.getTenants())) { // 创建租户混合表空间
			Map<DeployTenant, List<DeployRaft>> tenantRaftsMap = new HashMap<>();
			// Rafts with no tenant are skipped in this branch, so they get no tablespace whenever
			// any tenant exists.
			for (DeployRaft raft : metaData.getBpRaftList()) {
				DeployTenant tenant = raft.getTenant();
				if (tenant != null) {
					List<DeployRaft> rafts = tenantRaftsMap.computeIfAbsent(tenant, k -> new ArrayList<>());
					rafts.add(raft);
				}
			}
			
			for (Map.Entry<DeployTenant, List<DeployRaft>> entry : tenantRaftsMap.entrySet()) {
				DeployTenant tenant = entry.getKey();
				List<DeployRaft> rafts = entry.getValue();
				
				// Users with an empty password are passed over, because the connection is built
				// with the chosen user's credentials.
				DeployUser user = CMiscUtil.findFirstObj(tenant.getAllUsers(), u -> StringUtil.isNotEmpty(u.getPassword()));
				
				if (user == null) {
					setWarningMsg(tenant.getName());
					continue;
				}
				
				// Endpoints come from the tenant's first raft only and carry the chosen user's
				// credentials.
				List<DeployDbUrl> dbUrlList = rafts.get(0).getAllEpList().stream()
						.map(e -> e.buildDbUrl(user.getName(), user.getPassword())).collect(Collectors.toList());

				Connection conn = null;
				try {
					conn = getPrimaryConnection(dbUrlList);
					// Names are read once per connection and not updated as tablespaces are
					// created.
					Set<String> existTsNameSet = getExistTablespaceNameSet(conn);
					for (DeployRaft raft : rafts) {
						String raftName = raft.getName();
						String tsName = new StringBuilder("TS_").append(raftName).toString();
						// Picks the first free name. For raft R1 with TS_R1 and TS_R1_0 taken, the
						// loop tries TS_R1_0 and then TS_R1_1, which is used.
						for (int i = 0; existTsNameSet.contains(tsName) && i < Integer.MAX_VALUE; i++) {
							tsName = new StringBuilder("TS_").append(raftName).append('_').append(i).toString();
						}
						// The raft name sits in a double-quoted identifier, so it goes through
						// escapeIdentifier. The tablespace name is used unquoted as the object
						// name and is single-quote escaped inside the file and path literals.
						String sql = String.format("CREATE TABLESPACE %s DATAFILE '%s.dbf' SIZE 128 WITH HUGE PATH 'H%s' STORAGE (ON \"%s\");",
								tsName, escapeLiteral(tsName), escapeLiteral(tsName), escapeIdentifier(raftName));
						taskUpdated(new StringBuilder("创建表空间: ").append(sql).toString());
						execSql(conn, sql);
					}
				} finally {
					MiscUtil.close(conn);
				}
			}
			return true;
		} else {
			List<DeployDbUrl> sps = getSpUrls();
			Connection conn = null;
			try {
				conn = getAliveConnection(sps, metaData.getSslLoginUrl());
				Set<String> existTsNameSet = getExistTablespaceNameSet(conn);
				for (DeployRaft raft : metaData.getBpRaftList()) {
					String raftName = raft.getName();
					String tsName = new StringBuilder("TS_").append(raftName).toString();
					for (int i = 0; existTsNameSet.contains(tsName) && i < Integer.MAX_VALUE; i++) {
						tsName = new StringBuilder("TS_").append(raftName).append('_').append(i).toString();
					}
					String sql = String.format("CREATE TABLESPACE %s DATAFILE '%s.dbf' SIZE 128 WITH HUGE PATH 'H%s' STORAGE (ON \"%s\");",
							tsName, escapeLiteral(tsName), escapeLiteral(tsName), escapeIdentifier(raftName));
					taskUpdated(new StringBuilder("创建表空间: ").append(sql).toString());
					execSql(conn, sql);
				}
				return true;
			} finally {
				MiscUtil.close(conn);
			}
		}
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		return true;
	}

	/**
	 * Returns SP endpoint URLs, plus BP endpoint URLs when isBpAsBs is set.
	 */
	protected List<DeployDbUrl> getSpUrls() {
		return metaData.getAddEps().stream()
				.filter(e -> e.isEpType(BaseDeployEp.EpType.SP) || (e.isEpType(BaseDeployEp.EpType.BP) && metaData.isBpAsBs()))
				.map(e -> e.buildDbUrl()).collect(Collectors.toList());
	}

	/**
	 * Takes the union of DPC_TABLESPACE and DPC_HTS names, since a new name must clash with
	 * neither.
	 */
	private Set<String> getExistTablespaceNameSet(Connection conn) {
		Set<String> set = new HashSet<>();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery("SELECT NAME FROM DPC_TABLESPACE UNION SELECT NAME FROM DPC_HTS;");
			while(rs.next()) {
				set.add(rs.getString(1));
			}
		} catch (Exception e) {
			// 查询失败时返回已读取到的表空间名
		} finally {
			MiscUtil.close(rs);
			MiscUtil.close(stmt);
		}
		return set;
	}
	
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Doubles double quotes for use inside a quoted identifier, e.g. a"b becomes a""b.
	 */
	private static String escapeIdentifier(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}

	/**
	 * Appends to any earlier WARNING value on a new line, so each tenant without a usable user
	 * adds one line, and reports the whole text through taskUpdated.
	 */
	private void setWarningMsg(String tenantName) {
		String orgMsg = StringUtil.toString(getData("WARNING"));
		String message = new StringBuilder(orgMsg == null ? "" : (orgMsg + "\n"))
				.append("租户").append(tenantName).append("下没有可用的用户,无法创建表空间!").toString();
		setData("WARNING", message);
		taskUpdated(message);
	}
}
