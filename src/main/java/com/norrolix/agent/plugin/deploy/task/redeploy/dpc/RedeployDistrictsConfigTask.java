/*
 * Applies an edited layout of districts, centers, domains and instances to the database by issuing
 * SP_* stored-procedure calls over one connection built from the MP node URLs. doService walks the
 * district tree twice. The first pass drops subtrees marked DELETE and applies name, description,
 * commit-flag, mode and priority changes, then updates priorities of instances that belong to no
 * domain. The second pass creates subtrees marked ADD. Each helper formats one statement, reports
 * it through taskUpdated and runs it with execSql. All helpers share the lazily opened conn field,
 * which doService closes when both passes finish or one of them throws.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dpc;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcCenter;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcDistrict;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcDomain;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.IDeployDomainOperation.DomainOperation;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * 修改DPC域地域等配置
 *
 */
public class RedeployDistrictsConfigTask extends BaseRedeployTask {

	/** The ec dpc inst domain config. */
	public static final int EC_DPC_INST_DOMAIN_CONFIG = -3941; 

	/** mp节点URL列表. */
	private List<DeployDbUrl> mpUrls;

	/** 数据库连接. */
	private Connection conn;

	/** 配置的DPC地域信息. */
	private List<DeployDpcDistrict> districts;

	/** 配置的DPC实例信息（包括新增和设置优先级的实例）. */
	private List<DeployDpcEp> epList;

	/**
	 * Instantiates a new redeploy districts config task.
	 *
	 * @param mpUrls the mp urls
	 * @param districts the districts
	 * @param epList the ep list
	 */
	public RedeployDistrictsConfigTask(List<DeployDbUrl> mpUrls, List<DeployDpcDistrict> districts, List<DeployDpcEp> epList) {
		// The lists are kept as given and iterated in doService, so none of them may be null.
		this.mpUrls = mpUrls;
		this.districts = districts;
		this.epList = epList;
	}

	@Override
	public String getTaskName() {
		return "修改地域、数据中心、容错域配置";
	}

	@Override
	protected boolean doService() throws Throwable {
		// The finally block closes the shared connection whether both passes finish or a helper
		// throws; the first failing statement stops all remaining work.
		try
		{
			// 1. 删除地域、数据中心、容错域、实例
			for (DeployDpcDistrict district : districts) {
				// A DELETE district drops its whole subtree through dropDistrict, so its centers
				// are not visited again in this loop.
				if (district.isOperation(DomainOperation.DELETE)) {
					dropDistrict(district);
				}
				else { 
					// 修改地域
					if (district.getSource() != null) {
						// A non-null source holds the stored values; modifyDistrict finds the row
						// by the old name and issues only the changes that differ.
						modifyDistrict(district.getSource().getName(), district.getName(), district.getSource().getDesc(), district.getDesc());
					}
					for (DeployDpcCenter center : district.getCenters()) {
						// 删除数据中心
						if (center.isOperation(DomainOperation.DELETE)) {
							dropCenter(center);
						}
						else {
							// 修改数据中心
							if (center.getSource() != null) {
								// The source name is passed as the old name because the row is
								// still stored under it at this point.
								modifyCenter(center.getSource().getName(), center.getName(), center.getSource().getDesc(), center.getDesc(),
										center.getSource().getCommitFlag(), center.getCommitFlag());
							}
							for (DeployDpcDomain domain : center.getDomains()) {
								// 删除容错域
								if (domain.isOperation(DomainOperation.DELETE)) {
									dropDomain(domain);
								}
								else { 
									// 修改容错域
									if (domain.getSource() != null) {
										modifyDomain(domain.getSource().getName(), domain.getName(), domain.getSource().getDesc(), domain.getDesc(),
												domain.getSource().getMode(), domain.getMode(), domain.getSource().getPriority(), domain.getPriority());
									}
									for (DeployDpcEp dpcEp : domain.getEps()) {
										// 删除实例
										if (dpcEp.isOperation(DomainOperation.DELETE)) {
											dropInstance(dpcEp);
										}
										else {
											// AUTO_DELETE issues no SQL here; it only logs the
											// message, and a priority change may still follow.
											if (dpcEp.isOperation(DomainOperation.AUTO_DELETE)) {
												taskUpdated(String.format("实例(%s)已从MP中注销,同时自动从容错域(%s)中移除。", dpcEp.getInstName(), domain.getName()));
											}

											// 修改实例
											if (dpcEp.getSource() != null) {
												// Priority is the only instance attribute that
												// modifyEp changes.
												modifyEp(dpcEp.getInstName(), dpcEp.getPriority());
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// Runs after the tree walk and before any create, covering instances with a changed
			// priority that belong to no domain.
			for (DeployDpcEp dpcEp : epList) {
				if (dpcEp.getSource() != null && dpcEp.getDomain() == null) {
					// 修改实例
					modifyEp(dpcEp.getInstName(), dpcEp.getPriority());
				}
			}

			// 2. 创建地域、数据中心、容错域、实例
			for (DeployDpcDistrict district : districts) {
				// The create pass starts only after every drop and modify above, so creates run
				// against the names left by the first pass.
				if (district.isOperation(DomainOperation.ADD)) {
					// createDistrict builds all of its centers, domains and instance memberships,
					// so nodes below an ADD district are not descended into again.
					createDistrict(district);
				}
				else {
					for (DeployDpcCenter center : district.getCenters()) {
						if (center.isOperation(DomainOperation.ADD)) {
							createCenter(center);
						}
						else {
							for (DeployDpcDomain domain : center.getDomains()) {
								if (domain.isOperation(DomainOperation.ADD)) {
									createDomain(domain);
								}
								else {
									for (DeployDpcEp ep : domain.getEps()) {
										if (ep.isOperation(DomainOperation.ADD)) {
											// Instances marked ADD in an existing domain are only
											// joined to it through SP_DPC_DOMAIN_ADD_INSTANCE.
											addInstance(domain.getName(), ep.getInstName());
										}
									}
								}
							}
						}
					}
				}
			}
		}
		finally
		{
			MiscUtil.close(conn);
		}

		// Returns true whenever no exception escaped; failures surface only as thrown exceptions.
		return true;
	}

	/**
	 * 删除地域.
	 *
	 * @param district 地域
	 * @throws Exception 异常
	 */
	private void dropDistrict(DeployDpcDistrict district) throws Exception {
		// Children go first: each center, with its domains and instances, is removed before
		// SP_DROP_DPC_DISTRICT runs on the district name.
		for (DeployDpcCenter center : district.getCenters()) {
			dropCenter(center);
		}
		dropDistrict(district.getName());
	}

	/**
	 * 删除数据中心.
	 *
	 * @param center the center
	 * @throws Exception the exception
	 */
	private void dropCenter(DeployDpcCenter center) throws Exception {
		if (center.getCommitFlag() == 1) {	// 由于数据中心提交规则开关为1无法删除，需先将开关设置为0
			taskUpdated("已开启数据中心提交规则开关的数据中心不允许删除最后一个副本,需要关闭数据中心规则开关。");
			// Same name and description are passed, so modifyCenter issues a single COMMIT_FLAG
			// call (1 becomes 0) before any domain is dropped; its lookup throws if no DPC_CENTER
			// row matches the name.
			modifyCenter(center.getName(), center.getName(), center.getDesc(), center.getDesc(), center.getCommitFlag(), 0);
		}
		for (DeployDpcDomain domain : center.getDomains()) {
			dropDomain(domain);
		}
		dropCenter(center.getName());
	}

	/**
	 * 删除容错域.
	 *
	 * @param domain the domain
	 * @throws Exception the exception
	 */
	private void dropDomain(DeployDpcDomain domain) throws Exception {
		// Only DELETE instances get an explicit removal; unmarked instances get no statement
		// before SP_DROP_DPC_DOMAIN runs.
		for (DeployDpcEp dpcEp : domain.getEps()) {
			// 删除实例
			if (dpcEp.isOperation(DomainOperation.DELETE)) {
				dropInstance(dpcEp);
			}
			else {
				// Logs only, as in the first pass of doService.
				if (dpcEp.isOperation(DomainOperation.AUTO_DELETE)) {
					taskUpdated(String.format("实例(%s)已从MP中注销,同时自动从容错域(%s)中移除。", dpcEp.getInstName(), domain.getName()));
				}
			}
		}
		dropDomain(domain.getName());
	}

	/**
	 * 删除实例.
	 *
	 * @param dpcEp the dpc ep
	 * @throws Exception the exception
	 */
	private void dropInstance(DeployDpcEp dpcEp) throws Exception {
		// Uses the instance's own domain, so getDomain() must be non-null for any DELETE instance;
		// a priority change, if any, is applied after the removal.
		dropInstance(dpcEp.getDomain().getName(), dpcEp.getInstName());
		if (dpcEp.getSource() != null) {
			// 修改实例
			modifyEp(dpcEp.getInstName(), dpcEp.getPriority());
		}
	}

	/**
	 * 创建地域.
	 *
	 * @param district the district
	 * @throws Exception the exception
	 */
	private void createDistrict(DeployDpcDistrict district) throws Exception {
		// The district row is created before its centers, which name it as their parent.
		createDistrict(district.getName(), district.getDesc());
		for (DeployDpcCenter center : district.getCenters()) {
			createCenter(center);
		}
	}

	/**
	 * 创建数据中心.
	 *
	 * @param center the center
	 * @throws Exception the exception
	 */
	private void createCenter(DeployDpcCenter center) throws Exception {
		// center.getDistrict() supplies the parent name, so each center must be linked to its
		// district.
		createCenter(center.getName(), center.getCommitFlag(), center.getDistrict().getName(), center.getDesc());
		for (DeployDpcDomain domain : center.getDomains()) {
			createDomain(domain);
		}
	}

	/**
	 * 创建容错域.
	 *
	 * @param domain the domain
	 * @throws Exception the exception
	 */
	private void createDomain(DeployDpcDomain domain) throws Exception {
		// Instances are joined only after the domain row exists, each through addInstance with its
		// tolerated error code.
		createDomain(domain.getName(), domain.getPriority(), domain.getCenter().getName(), domain.getDesc());
		for (DeployDpcEp ep : domain.getEps()) {
			addInstance(domain.getName(), ep.getInstName());
		}
	}

	/**
	 * 转义SQL字符串字面量中的单引号.
	 *
	 * @param value 原始值
	 * @return 转义后的值，null原样返回
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so a value stays inside its SQL literal, e.g. a'b becomes
		// a''b; null stays null, and String.format then writes it as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 创建地域.
	 *
	 * @param name 地域名称
	 * @param desc 地域描述
	 * @throws Exception 异常
	 */
	private void createDistrict(String name, String desc) throws Exception {
		Connection connection = getConnection();
		// The description goes through StringUtil.trimToEmpty before escaping; the name is only
		// escaped.
		String sql = String.format("SP_CREATE_DPC_DISTRICT('%s', '%s');", escapeSql(name), escapeSql(StringUtil.trimToEmpty(desc)));
		taskUpdated(String.format("创建地域(%s): %s", name, sql));
		try {
			execSql(connection, sql);
		} catch (SQLException e) {
			// An SQLException with code -7027 is swallowed and the task continues; any other code
			// is rethrown. createCenter and createDomain follow the same rule.
			if (e.getErrorCode() != -7027) {
				throw e;
			}
		}
	}

	/**
	 * 删除地域.
	 *
	 * @param name 地域名称
	 * @throws Exception 异常
	 */
	private void dropDistrict(String name) throws Exception {
		Connection connection = getConnection();
		String sql = String.format("SP_DROP_DPC_DISTRICT('%s');", escapeSql(name));
		taskUpdated(String.format("删除地域(%s): %s", name, sql));
		// Unlike createDistrict, no error code is filtered here; any SQLException propagates.
		execSql(connection, sql);
	}

	/**
	 * 修改地域配置信息.
	 *
	 * @param oldName 旧地域名称
	 * @param name 新地域名称
	 * @param oldDesc 旧地域描述
	 * @param desc 新地域描述
	 * @throws Exception 异常
	 */
	private void modifyDistrict(String oldName, String name, String oldDesc, String desc) throws Exception {
		Connection connection = getConnection();
		// Looks up the numeric ID by the old name, because the SP_MODIFY_DPC_DISTRICT calls take
		// the ID rather than a name.
		String sql = String.format("SELECT ID FROM DPC_DISTRICT WHERE NAME='%s';", escapeSql(oldName));
		taskUpdated(String.format("查询地域(%s)的ID: %s", oldName, sql));
		Statement stmt = null;
		ResultSet rs = null;
		int id = -1;
		try {
			stmt = connection.createStatement();
			rs = stmt.executeQuery(sql);
			// Only the first row is read; -1 stays as the marker for no match.
			if (rs.next()) {
				id = rs.getInt(1);
			}
			MiscUtil.close(rs);
		} finally {
			MiscUtil.close(stmt);
			MiscUtil.close(rs);
		}
		// A missing row aborts the task with an exception instead of skipping the change.
		if (id == -1) {
			throw new Exception(String.format("查询地域(%s)的ID失败!", oldName));
		}
		// Each attribute is compared separately and gets its own call. For example, a rename alone
		// issues one call, and an unchanged district issues none beyond the ID lookup.
		if (!StringUtil.equals(oldName, name)) {
			sql = String.format("SP_MODIFY_DPC_DISTRICT(%s, 'NAME', '%s');", id, escapeSql(name));
			taskUpdated(String.format("修改地域名称(%s -> %s): %s", oldName, name, sql));
			execSql(connection, sql);
		}
		if (!StringUtil.equals(oldDesc, desc)) {
			sql = String.format("SP_MODIFY_DPC_DISTRICT(%s, 'DESCRIPTION', '%s');", id, escapeSql(desc));
			taskUpdated(String.format("修改地域描述(%s -> %s): %s", oldDesc, desc, sql));
			execSql(connection, sql);
		}
	}

	/**
	 * 创建数据中心.
	 *
	 * @param name 数据中心名称
	 * @param commitFlag 数据中心提交规则开关
	 * @param districtName 地域名称
	 * @param desc 数据中心描述
	 * @throws Exception 异常
	 */
	private void createCenter(String name, int commitFlag, String districtName, String desc) throws Exception {
		Connection connection = getConnection();
		// commitFlag is written unquoted as a number, while the names and the description are
		// quoted literals.
		String sql = String.format("SP_CREATE_DPC_CENTER('%s', %s, '%s', '%s');", escapeSql(name), commitFlag, escapeSql(districtName), escapeSql(StringUtil.trimToEmpty(desc)));
		taskUpdated(String.format("创建数据中心(%s): %s", name, sql));
		try {
			execSql(connection, sql);
		}
		catch (SQLException e) {
			if (e.getErrorCode() != -7027) {
				throw e;
			}
		}
	}

	/**
	 * 删除数据中心.
	 *
	 * @param centerName 数据中心名称
	 * @throws Exception 异常
	 */
	private void dropCenter(String centerName) throws Exception {
		Connection connection = getConnection();
		String sql = String.format("SP_DROP_DPC_CENTER('%s');", escapeSql(centerName));
		taskUpdated(String.format("删除数据中心(%s): %s", centerName, sql));
		execSql(connection, sql);
	}

	/**
	 * 修改数据中心配置信息.
	 *
	 * @param oldName 旧数据中心名称
	 * @param name 新数据中心名称
	 * @param oldDesc 旧数据中心描述
	 * @param desc 新数据中心描述
	 * @param oldCommitFlag 旧数据中心提交规则开关
	 * @param commitFlag 新数据中心提交规则开关
	 * @throws Exception 异常
	 */
	private void modifyCenter(String oldName, String name, String oldDesc, String desc, int oldCommitFlag, int commitFlag) throws Exception {
		Connection connection = getConnection();
		String sql = String.format("SELECT ID FROM DPC_CENTER WHERE NAME='%s';", escapeSql(oldName));
		taskUpdated(String.format("查询数据中心(%s)的ID: %s", oldName, sql));
		Statement stmt = null;
		ResultSet rs = null;
		int id = -1;
		try {
			stmt = connection.createStatement();
			rs = stmt.executeQuery(sql);
			if (rs.next()) {
				id = rs.getInt(1);
			}
			MiscUtil.close(rs);
		} finally {
			MiscUtil.close(stmt);
			MiscUtil.close(rs);
		}
		if (id == -1) {
			throw new Exception(String.format("查询数据中心(%s)的ID失败!", oldName));
		}
		if (!StringUtil.equals(oldName, name)) {
			sql = String.format("SP_MODIFY_DPC_CENTER(%s, 'NAME', '%s');", id, escapeSql(name));
			taskUpdated(String.format("修改数据中心名称(%s -> %s): %s", oldName, name, sql));
			execSql(connection, sql);
		}
		if (!StringUtil.equals(oldDesc, desc)) {
			sql = String.format("SP_MODIFY_DPC_CENTER(%s, 'DESCRIPTION', '%s');", id, escapeSql(desc));
			taskUpdated(String.format("修改数据中心描述(%s -> %s): %s", oldDesc, desc, sql));
			execSql(connection, sql);
		}
		if (oldCommitFlag != commitFlag) {
			// The flag is written as a bare number; dropCenter depends on this being the only
			// branch that fires when it clears the flag.
			sql = String.format("SP_MODIFY_DPC_CENTER(%s, 'COMMIT_FLAG', %s);", id, commitFlag);
			taskUpdated(String.format("修改数据中心提交规则: %s", sql));
			execSql(connection, sql);
		}
	}

	/**
	 * 创建容错域.
	 *
	 * @param name 容错域名称
	 * @param priority 容错域优先级
	 * @param centerName 数据中心名称
	 * @param desc 容错域描述
	 * @throws Exception 异常
	 */
	private void createDomain(String name, int priority, String centerName, String desc) throws Exception {
		Connection connection = getConnection();
		String sql = String.format("SP_CREATE_DPC_DOMAIN('%s', %s, '%s', '%s');", escapeSql(name), priority, escapeSql(centerName), escapeSql(StringUtil.trimToEmpty(desc)));
		taskUpdated(String.format("创建容错域(%s): %s", name, sql));
		try {
			execSql(connection, sql);
		}
		catch (SQLException e) {
			if (e.getErrorCode() != -7027) {
				throw e;
			}
		}
	}

	/**
	 * 删除容错域.
	 *
	 * @param domainName 容错域名称
	 * @throws Exception 异常
	 */
	private void dropDomain(String domainName) throws Exception {
		Connection connection = getConnection();
		String sql = String.format("SP_DROP_DPC_DOMAIN('%s');", escapeSql(domainName));
		taskUpdated(String.format("删除容错域(%s): %s", domainName, sql));
		execSql(connection, sql);
	}

	/**
	 * 修改容错域配置信息.
	 *
	 * @param oldName 旧容错域名称
	 * @param name 新容错域名称
	 * @param oldDesc 旧容错域描述
	 * @param desc 新容错域描述
	 * @param oldMode 旧容错域模式
	 * @param mode 新容错域模式
	 * @param oldPriority 旧容错域优先级
	 * @param priority 新容错域优先级
	 * @throws Exception 异常
	 */
	private void modifyDomain(String oldName, String name, String oldDesc, String desc, int oldMode, int mode, int oldPriority, int priority) throws Exception {
		Connection connection = getConnection();
		// Same lookup-then-modify pattern as modifyDistrict, against DPC_DOMAIN.
		String sql = String.format("SELECT ID FROM DPC_DOMAIN WHERE NAME='%s';", escapeSql(oldName));
		taskUpdated(String.format("查询容错域(%s)的ID: %s", oldName, sql));
		Statement stmt = null;
		ResultSet rs = null;
		int id = -1;
		try {
			stmt = connection.createStatement();
			rs = stmt.executeQuery(sql);
			if (rs.next()) {
				id = rs.getInt(1);
			}
			MiscUtil.close(rs);
		} finally {
			MiscUtil.close(stmt);
			MiscUtil.close(rs);
		}
		if (id == -1) {
			throw new Exception(String.format("查询容错域(%s)的ID失败!", oldName));
		}
		if (!StringUtil.equals(oldName, name)) {
			sql = String.format("SP_MODIFY_DPC_DOMAIN(%s, 'NAME', '%s');", id, escapeSql(name));
			taskUpdated(String.format("修改容错域名称(%s -> %s): %s", oldName, name, sql));
			execSql(connection, sql);
		}
		if (!StringUtil.equals(oldDesc, desc)) {
			sql = String.format("SP_MODIFY_DPC_DOMAIN(%s, 'DESCRIPTION', '%s');", id, escapeSql(desc));
			taskUpdated(String.format("修改容错域描述(%s -> %s): %s", oldDesc, desc, sql));
			execSql(connection, sql);
		}
		if (oldMode != mode) {
			sql = String.format("SP_MODIFY_DPC_DOMAIN(%s, 'MODE', %s);", id, mode);
			taskUpdated(String.format("修改容错域模式: %s", sql));
			execSql(connection, sql);
		}
		// Example: with the same name, description and mode, and priority changed from 1 to 2,
		// only the PRIORITY call runs.
		if (oldPriority != priority) {
			sql = String.format("SP_MODIFY_DPC_DOMAIN(%s, 'PRIORITY', %s);", id, priority);
			taskUpdated(String.format("修改容错域优先级: %s", sql));
			execSql(connection, sql);
		}
	}

	/**
	 * 将实例加入容错域.
	 *
	 * @param domainName 容错域名称
	 * @param instName 实例名称
	 * @throws Exception 异常
	 */
	private void addInstance(String domainName, String instName) throws Exception {
		Connection connection = getConnection();
		String sql = String.format("SP_DPC_DOMAIN_ADD_INSTANCE('%s', '%s');", escapeSql(domainName), escapeSql(instName));
		taskUpdated(String.format("将实例(%s)加入容错域(%s): %s", instName, domainName, sql));
		try {
			execSql(connection, sql);
		}
		catch (SQLException e) {
			// Only EC_DPC_INST_DOMAIN_CONFIG is tolerated here, unlike the -7027 code that the
			// create helpers ignore.
			if (e.getErrorCode() != EC_DPC_INST_DOMAIN_CONFIG) {
				throw e;
			}
		}
	}

	/**
	 * 将实例从容错域中移除.
	 *
	 * @param domainName 容错域名称
	 * @param epName 实例名称
	 * @throws Exception 异常
	 */
	private void dropInstance(String domainName, String epName) throws Exception {
		Connection connection = getConnection();
		String sql = String.format("SP_DPC_DOMAIN_DROP_INSTANCE('%s', '%s');", escapeSql(domainName), escapeSql(epName));
		taskUpdated(String.format("将实例(%s)从容错域(%s)中移除: %s", epName, domainName, sql));
		// Unlike addInstance, any SQLException from the removal propagates.
		execSql(connection, sql);
	}

	/**
	 * 修改实例优先级.
	 *
	 * @param instName 实例名称
	 * @param priority 实例优先级
	 * @throws Exception 异常
	 */
	private void modifyEp(String instName, int priority) throws Exception {
		Connection connection = getConnection();
		// Passes empty strings for the four middle arguments and the priority as a bare number
		// last; the priority is the only value this call supplies.
		String sql = String.format("SP_MODIFY_DPC_INSTANCE('%s', '', '', '', '', %s);", escapeSql(instName), priority);
		taskUpdated(String.format("修改实例(%s)的优先级: %s", instName, sql));
		execSql(connection, sql);
	}

	/**
	 * Gets the connection.
	 *
	 * @return the connection
	 * @throws Exception the exception
	 */
	private Connection getConnection() throws Exception {
		// Opens the connection once per task run; later calls reuse it until doService closes it.
		if (conn == null) {
			conn = getPrimaryConnection(mpUrls);
		}

		return conn;
	}
}
