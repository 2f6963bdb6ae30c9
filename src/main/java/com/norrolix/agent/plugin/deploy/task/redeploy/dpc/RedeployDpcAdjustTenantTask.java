/*
 * Reconciles tenants and tenant users on a DPC cluster during redeploy, in one of two phases
 * chosen by preTask. The pre phase registers tenants marked TENANT_NEW through the SP URLs,
 * skipping names already in DPC_TENANT, then drops each tenant's delUsers over a connection to
 * that tenant's existing rafts. The post phase drops tenants marked TENANT_DEL that are still
 * registered, then creates each tenant's addUsers and grants them DBA. The JDBC locals are shared
 * by every block and closed in each block's finally.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dpc;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployUser;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployTenant;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

public class RedeployDpcAdjustTenantTask extends BaseRedeployTask {

	private DeployDpcMetaData metaData;
	/**
	 * Selects which phase doService runs and which task name getTaskName returns.
	 */
	private boolean preTask;

	public RedeployDpcAdjustTenantTask(DeployDpcMetaData metaData, boolean preTask) {
		this.metaData = metaData;
		this.preTask = preTask;
	}

	@Override
	public String getTaskName() {
		return preTask ? "注册租户、注销租户用户" : "注销租户、注册租户用户";
	}

	@Override
	protected boolean doService() throws Throwable {

		Connection conn = null;
		Statement stmt = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		if(preTask) {
			// Only tenants flagged TENANT_NEW are registered, and no SP connection is opened when
			// there are none.
			List<DeployTenant> newTenants = MiscUtil.filter(metaData.getTenants(), t->t.isOperation(IRedeployGroup.GroupOperation.TENANT_NEW)); 
			if (MiscUtil.isNotEmpty(newTenants)) {
				try {
					// One SP connection serves both the existence query and the SP_CREATE_TENANT
					// calls for every new tenant.
					conn = getAliveConnection(metaData.getSpUrlList());
					stmt = conn.createStatement();
					pstmt = conn.prepareStatement("SELECT NAME FROM DPC_TENANT WHERE NAME=?");
					for (DeployTenant tenant : newTenants) {
						pstmt.setString(1, tenant.getName());
						rs = pstmt.executeQuery();
						// The existence check lets the step run again safely: an already
						// registered tenant is reported and skipped rather than created twice.
						if (rs.next()) {
							taskUpdated(String.format("租户%s已注册", tenant.getName()));
						} else {
							// single quotes in the name and description are doubled so the SQL literals stay intact
							String sql = String.format("SP_CREATE_TENANT('%s', '%s');", tenant.getName().replace("'", "''"),
									StringUtil.trimToEmpty(tenant.getDesc()).replace("'", "''"));
							taskUpdated(String.format("注册租户%s: %s", tenant.getName(), sql));
							stmt.execute(sql);
						}
						// Each result set is closed before the next query, so only one is open at
						// a time; the finally covers a failure part way through the loop.
						MiscUtil.close(rs);
					}
				} finally {
					MiscUtil.close(rs);
					MiscUtil.close(pstmt);
					MiscUtil.close(stmt);
					MiscUtil.close(conn);
				}
			}
			
			// Walks every tenant, not only new ones; a tenant with no users to delete is skipped
			// without opening a connection.
			for(DeployTenant tenant : metaData.getTenants()) {
				List<DeployUser> delUsers = tenant.getDelUsers();
				if (MiscUtil.isEmpty(delUsers)) {
					continue;
				}
				// Flattens the URLs of all the tenant's existing rafts in raft order, e.g. two
				// rafts with two URLs each give a list of four.
				List<DeployDbUrl> dbUrls = tenant.getExistRafts().stream().flatMap(r->r.getDbUrlList().stream()).collect(Collectors.toList());
				try {
					conn = getAliveConnection(dbUrls);
					stmt = conn.createStatement();
					for(DeployUser user : delUsers) {
						String sql = String.format("DROP USER IF EXISTS %s;", user.getName());
						taskUpdated(String.format("注销租户用户%s: %s", user.getName(), sql));
						stmt.execute(sql);
					}
				} finally {
					MiscUtil.close(stmt);
					MiscUtil.close(conn);
				}
			}
			return true;
		}

		// Post phase: only tenants flagged TENANT_DEL are dropped.
		List<DeployTenant> delTenants = MiscUtil.filter(metaData.getTenants(), t->t.isOperation(IRedeployGroup.GroupOperation.TENANT_DEL)); 
		if (MiscUtil.isNotEmpty(delTenants)) {
			try {
				conn = getAliveConnection(metaData.getSpUrlList());
				stmt = conn.createStatement();
				pstmt = conn.prepareStatement("SELECT NAME FROM DPC_TENANT WHERE NAME=?");
				for (DeployTenant tenant : delTenants) {
					pstmt.setString(1, tenant.getName());
					rs = pstmt.executeQuery();
					// Only a tenant still present in DPC_TENANT is dropped; a missing one is
					// reported as already deregistered, so a rerun does not fail.
					if (rs.next()) {
						String sql = String.format("SP_DROP_TENANT('%s');", tenant.getName().replace("'", "''"));
						taskUpdated(String.format("注销租户%s: %s", tenant.getName(), sql));
						stmt.execute(sql);
					} else {
						taskUpdated(String.format("租户%s已注销", tenant.getName()));
					}
					MiscUtil.close(rs);
				}
			} finally {
				MiscUtil.close(rs);
				MiscUtil.close(pstmt);
				MiscUtil.close(stmt);
				MiscUtil.close(conn);
			}
		}
		
		for(DeployTenant tenant : metaData.getTenants()) {
			List<DeployUser> addUsers = tenant.getAddUsers();
			if (MiscUtil.isEmpty(addUsers)) {
				continue;
			}
			// Uses all rafts rather than only existing ones, and within each raft orders endpoints
			// so one marked isPrimaryInDem comes before the one it is compared with, e.g.
			// [standby, primary] becomes [primary, standby], before building a URL for each.
			List<DeployDbUrl> dbUrls = tenant.getAllRafts().stream().flatMap(r->r.getAllEpList().stream().sorted((ep1, ep2)-> ep1.isPrimaryInDem() ? -1 : 1).map(ep->ep.buildDbUrl())).collect(Collectors.toList());
			try {
				conn = getAliveConnection(dbUrls);
				stmt = conn.createStatement();
				for(DeployUser user : addUsers) {
					// The name goes into the SQL unquoted, so it must pass the identifier check; a
					// bad name throws and aborts the task.
					String userName = checkIdentifier(user.getName());
					// The password sits in double quotes with any embedded double quote doubled,
					// e.g. ab"c becomes "ab""c".
					String sql = String.format("CREATE USER IF NOT EXISTS %s IDENTIFIED BY \"%s\";", userName, user.getPassword().replace("\"", "\"\""));
					// The logged copy masks the password with one asterisk per character, e.g. an
					// 8-character password shows as 8 asterisks.
					String showSql = String.format("CREATE USER IF NOT EXISTS %s IDENTIFIED BY \"%s\";", userName, StringUtil.repeat("*", user.getPassword().length()));
					String grantSql = String.format("GRANT DBA TO %s;", userName);
					taskUpdated(String.format("租户%s创建用户%s: %s %s", tenant.getName(), user.getName(), showSql, grantSql));
					// CREATE must run before GRANT because the grant targets the user just
					// created.
					stmt.execute(sql);
					stmt.execute(grantSql);
				}
			} finally {
				MiscUtil.close(stmt);
				MiscUtil.close(conn);
			}
		}
		return true;
	}

	/**
	 * Accepts a name that starts with a letter or underscore, followed by letters, digits, _, $ or
	 * #. For example app_user1 passes, while 1user, a-b and null throw IllegalArgumentException.
	 */
	private static String checkIdentifier(String name) {
		if (name == null || !name.matches("[\\p{L}_][\\p{L}\\p{N}_$#]*")) {
			throw new IllegalArgumentException("非法的用户名: " + name);
		}
		return name;
	}
}
