/*
 * Registers newly added DPC nodes and their topology through stored procedure calls, over a
 * connection opened from the MP endpoint the task was built with. doService first sorts the added
 * endpoints into MP, BP and SP lists, collecting each distinct raft group and BP group once. It
 * then issues calls in a fixed order: MPs, tenants, BP rafts, BP instances, BP groups and their
 * raft members, SP rafts, SP instances, and finally districts, centers, fault domains and domain
 * members. The order puts each object ahead of the calls that name it. Each statement is reported
 * through taskUpdated before execSql is called, and the connection is closed in a finally block.
 */
package com.norrolix.agent.plugin.deploy.task.dpc;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployBP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployBpGroup;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcCenter;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcDistrict;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcDomain;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcEp;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcMetaData;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployMP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployRaft;
import com.norrolix.agent.plugin.deploy.model.dpc.DeploySP;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployTenant;
import com.norrolix.agent.plugin.deploy.task.DeployStartDmServerTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * DPC部署过程中增加节点
 * 
 *
 */
public class DeployDpcAddEpTask extends DeployStartDmServerTask {

	/**
	 * Endpoints to register, taken from the metadata's added servers; doService splits this list
	 * into MPs, BPs and SPs.
	 */
	private List<DeployDpcEp> epList;
	/**
	 * Districts drive the last, nested registration pass, while a non-empty tenant list switches
	 * raft creation to the with-tenant procedure.
	 */
	private List<DeployDpcDistrict> districts;
	private List<DeployTenant> tenants;
	
	private DeployDpcMetaData dpcMetaData;

	/**
	 * The MP passed in is both the connection target and the first entry of the MP registration
	 * list.
	 */
	public DeployDpcAddEpTask(DeployMP deployEp) {
		super(deployEp);
		this.epList = deployEp.getMetaData().getAddDmServers();
		this.dpcMetaData = deployEp.getMetaData();
		this.districts = deployEp.getMetaData().getDistricts();
		this.tenants = dpcMetaData.getTenants();
	}

	@Override
	public String getTaskName() {
		return "注册MP,BP,SP,地域,数据中心,容错域,租户";
	}

	@Override
	protected boolean doService() throws Throwable {
		Connection connection = null;
		try {
			// The cast holds because the constructor only accepts a DeployMP.
			DeployMP deployMp = (DeployMP)deployEp;
			connection = testConnect(deployEp, true);
			String sql = null;
			List<DeployBpGroup> bpGroupList = new ArrayList<>();
			List<DeployRaft> bpRaftList = new ArrayList<>();
			List<DeployBP> bpList = new ArrayList<>();
			
			List<DeployRaft> spRaftList = new ArrayList<>();
			List<DeploySP> spList = new ArrayList<>();
			
			// The connected MP goes first, so it is registered before any other MP listed among
			// the added endpoints.
			List<DeployMP> mpList = new ArrayList<>();
			mpList.add(deployMp);
			
			for (DeployDpcEp ep : epList) {
				if (ep.isEpType(BaseDeployEp.EpType.BP)) {
					DeployBP bp = (DeployBP) ep;
					bpList.add(bp);

					DeployRaft bpRaft = bp.getDeployRaft();
					// Several BPs can share one raft, and a raft can belong to several BP groups;
					// the contains checks keep each raft and group once, in first-seen order, so
					// each is created once.
					if (!bpRaftList.contains(bpRaft)) {
						bpRaftList.add(bpRaft);
					}

					List<DeployBpGroup> temBpGroupList = bpRaft.getBpGroupList();
					for (DeployBpGroup bpGroup : temBpGroupList) {
						if (!bpGroupList.contains(bpGroup)) {
							bpGroupList.add(bpGroup);
						}
					}
				} else if (ep.isEpType(BaseDeployEp.EpType.SP)) {
					DeploySP sp = (DeploySP)ep;
					DeployRaft spRaft = sp.getDeployRaft();
					spList.add(sp);
					
					if (!spRaftList.contains(spRaft)) {
						spRaftList.add(spRaft);
					}
				} else if (ep.isEpType(BaseDeployEp.EpType.MP)) {
					// The connected MP is already in mpList, and equals skips it so it is not
					// registered twice.
					if (!deployEp.equals(ep)) {
						mpList.add((DeployMP)ep);
					}
				}
			}

			// 注册MP节点
			String createMpSql = "SP_CREATE_DPC_INSTANCE(NULL, '%s', 'MP', %s, %s, '%s', '%s', '%s', %s, 'MP instance', %s);";
			// Fallback form without the trailing priority argument, used when the ten-argument
			// call throws.
			String createMpSqlOld = "SP_CREATE_DPC_INSTANCE(NULL, '%s', 'MP', %s, %s, '%s', '%s', '%s', %s, 'MP instance');";
			for (DeployMP mpEp : mpList) {
				try {
					// Mode and flag depend on the MP count: one MP gives 'NORMAL', 1, while two or
					// more register every MP as 'STANDBY', 0.
					sql = String.format(createMpSql, escapeLiteral(mpEp.getInstName()),
							mpEp.getApPortNum(), mpEp.getInstPort(), escapeLiteral(mpEp.getInnerIp()), escapeLiteral(mpEp.getOuterIp()),
							mpList.size() > 1 ? "STANDBY" : "NORMAL", mpList.size() > 1 ? 0 : 1, mpEp.getPriority());
					taskUpdated(String.format("注册MP节点%s: %s", mpEp.getInstName(), sql));
					execSql(connection, sql);
				}catch (Exception e) {
					sql = String.format(createMpSqlOld, escapeLiteral(mpEp.getInstName()),
							mpEp.getApPortNum(), mpEp.getInstPort(), escapeLiteral(mpEp.getInnerIp()), escapeLiteral(mpEp.getOuterIp()),
							mpList.size() > 1 ? "STANDBY" : "NORMAL", mpList.size() > 1 ? 0 : 1);
					taskUpdated(String.format("注册失败,兼容模式注册MP节点%s: %s", mpEp.getInstName(), sql));
					execSql(connection, sql);
				}
			}

			// 注册租户
			if (MiscUtil.isNotEmpty(tenants)) {
				String createTenantSql = "SP_CREATE_TENANT('%s', '%s');";
				for (DeployTenant tenant : tenants) {
					sql = String.format(createTenantSql, escapeLiteral(tenant.getName()), escapeLiteral(StringUtil.trimToEmpty(tenant.getDesc())));
					taskUpdated(String.format("注册租户%s: %s", tenant.getName(), sql));
					execSql(connection, sql);
				}
			}
			
			// 注册BP-RAFT组
			String createBpRaftSql = MiscUtil.isNotEmpty(tenants) ?
					"SP_CREATE_DPC_RAFT_WITH_TENANT('BP', '%s', '%s');" : 
					"SP_CREATE_DPC_RAFT('BP', '%s');";
			for (DeployRaft bpRaft : bpRaftList) {
				// The tenant for a raft is the first tenant whose added rafts include one with the
				// same name.
				if (MiscUtil.isNotEmpty(tenants)) {
					DeployTenant tenant = MiscUtil.findFirstObj(tenants, 
							(o) -> MiscUtil.existObj(o.getAddRafts(), 
									(r) -> StringUtil.equals(r.getName(), bpRaft.getName())));
					sql = String.format(createBpRaftSql, escapeLiteral(bpRaft.getName()), escapeLiteral(tenant.getName()));
				} else {
					sql = String.format(createBpRaftSql, escapeLiteral(bpRaft.getName()));
				}
				taskUpdated(String.format("注册BP-RAFT组%s: %s", bpRaft.getName(), sql));
				execSql(connection, sql);
			}

			// 注册BP节点
			String createBpSql = "SP_CREATE_DPC_INSTANCE('%s', '%s', 'BP', %s, %s, '%s', '%s', '%s', %s, 'BP instance', %s);";
			String createBpSqlOld = "SP_CREATE_DPC_INSTANCE('%s', '%s', 'BP', %s, %s, '%s', '%s', '%s', %s, 'BP instance');";
			for (DeployBP bpEp : bpList) {
				try {
					// Mode and flag come from the size of the raft's added-endpoint list: a raft
					// with three added BPs registers each as 'STANDBY', 0, and a raft with one
					// gives 'NORMAL', 1.
					sql = String.format(createBpSql, escapeLiteral(bpEp.getDeployRaft().getName()),
							escapeLiteral(bpEp.getInstName()), bpEp.getApPortNum(), bpEp.getInstPort(), escapeLiteral(bpEp.getInnerIp()), escapeLiteral(bpEp.getOuterIp()),
							(bpEp.getDeployRaft().getAddEpList().size() > 1 ? "STANDBY" : "NORMAL"), 
							(bpEp.getDeployRaft().getAddEpList().size() > 1 ? 0 : 1), bpEp.getPriority());
					taskUpdated(String.format("注册BP节点%s: %s", bpEp.getInstName(), sql));
					execSql(connection, sql);
				} catch (Exception e) {
					sql = String.format(createBpSqlOld, escapeLiteral(bpEp.getDeployRaft().getName()),
							escapeLiteral(bpEp.getInstName()), bpEp.getApPortNum(), bpEp.getInstPort(), escapeLiteral(bpEp.getInnerIp()), escapeLiteral(bpEp.getOuterIp()),
							(bpEp.getDeployRaft().getAddEpList().size() > 1 ? "STANDBY" : "NORMAL"), 
							(bpEp.getDeployRaft().getAddEpList().size() > 1 ? 0 : 1));
					taskUpdated(String.format("注册失败,兼容模式注册BP节点%s: %s", bpEp.getInstName(), sql));
					execSql(connection, sql);
				}
			}

			// 增加BP组
			String createBpGroupSql = "SP_CREATE_DPC_BP_GROUP('%s', '%s');";
			for (DeployBpGroup bpGroup : bpGroupList) {
				sql = String.format(createBpGroupSql, escapeLiteral(bpGroup.getName()), escapeLiteral(StringUtil.trimToEmpty(bpGroup.getDesc())));
				taskUpdated(String.format("增加BP组%s: %s", bpGroup.getName(), sql));
				execSql(connection, sql);
			}
			
			// 在BP组内增加RAFT组
			String addRaftToGroupSql = "SP_BP_GROUP_ADD_RAFT('%s', '%s');";
			// Runs after all groups and rafts exist; groups with an empty name are skipped here.
			for (DeployRaft bpRaft : bpRaftList) {
				for (DeployBpGroup bpGroup : bpRaft.getBpGroupList()) {
					if (StringUtil.isEmpty(bpGroup.getName())) {
						continue;
					}
					sql = String.format(addRaftToGroupSql, escapeLiteral(bpGroup.getName()), escapeLiteral(bpRaft.getName()));
					taskUpdated(String.format("在BP组%s内添加RAFT组%s: %s", bpGroup.getName(), bpRaft.getName(), sql));
					execSql(connection, sql);
				}
			}
			
			// 注册SP-RAFT组
			String createSpRaftSql = MiscUtil.isNotEmpty(tenants) ?
					"SP_CREATE_DPC_RAFT_WITH_TENANT('SP', '%s', '%s');" : 
					"SP_CREATE_DPC_RAFT('SP', '%s');";
			for (DeployRaft spRaft : spRaftList) {
				if (MiscUtil.isNotEmpty(tenants)) {
					DeployTenant tenant = MiscUtil.findFirstObj(tenants, 
							(o) -> MiscUtil.existObj(o.getAddRafts(), 
									(r) -> StringUtil.equals(r.getName(), spRaft.getName())));
					sql = String.format(createSpRaftSql, escapeLiteral(spRaft.getName()), escapeLiteral(tenant.getName()));
				} else {
					sql = String.format(createSpRaftSql, escapeLiteral(spRaft.getName()));
				}
				taskUpdated(String.format("注册SP-RAFT组%s: %s", spRaft.getName(), sql));
				execSql(connection, sql);
			}
			
			// 注册SP节点
			String createSpSql = "SP_CREATE_DPC_INSTANCE('%s', '%s', 'SP', %s, %s, '%s', '%s', 'NORMAL', 1, 'SP instance');";
			for (DeploySP sp : spList) {
				sql = String.format(createSpSql, escapeLiteral(sp.getDeployRaft().getName()),
						escapeLiteral(sp.getInstName()), sp.getApPortNum(), sp.getInstPort(), escapeLiteral(sp.getInnerIp()), escapeLiteral(sp.getOuterIp()));
				taskUpdated(String.format("注册SP节点%s: %s", sp.getInstName(), sql));
				execSql(connection, sql);
			}
			
			// 注册地域
			String createDistrictSql = "SP_CREATE_DPC_DISTRICT('%s', '%s');";
			// 注册数据中心
			String createCenterSql = "SP_CREATE_DPC_CENTER('%s', %s, '%s', '%s');";
			// 注册容错域
			String createDomainSql = "SP_CREATE_DPC_DOMAIN('%s', %s, '%s', '%s');";
			// 注册节点到容错域
			String domainAddSql = "SP_DPC_DOMAIN_ADD_INSTANCE('%s', '%s');";
			
			// The nested loops walk district, center, domain and endpoint so each parent is
			// created before the children that name it. A domain's endpoints are added by instance
			// name, and those instances were registered above.
			for (DeployDpcDistrict district : districts) {
				sql = String.format(createDistrictSql, escapeLiteral(district.getName()),
						escapeLiteral(StringUtil.trimToEmpty(district.getDesc())));
				taskUpdated(String.format("注册地域%s: %s", district.getName(), sql));
				execSql(connection, sql);
				for (DeployDpcCenter center : district.getCenters()) {
					sql = String.format(createCenterSql, escapeLiteral(center.getName()), 
							center.getCommitFlag(),
							escapeLiteral(district.getName()), escapeLiteral(StringUtil.trimToEmpty(center.getDesc())));
					taskUpdated(String.format("注册数据中心%s: %s", center.getName(), sql));
					execSql(connection, sql);
					
					for (DeployDpcDomain domain : center.getDomains()) {
						sql = String.format(createDomainSql, escapeLiteral(domain.getName()), domain.getPriority(),
								escapeLiteral(center.getName()), escapeLiteral(StringUtil.trimToEmpty(domain.getDesc())));
						taskUpdated(String.format("注册容错域%s: %s", domain.getName(), sql));
						execSql(connection, sql);
						
						for (DeployDpcEp ep : domain.getEps()) {
							sql = String.format(domainAddSql, escapeLiteral(domain.getName()), escapeLiteral(ep.getInstName()));
							taskUpdated(String.format("添加实例%s到容错域%s: %s", ep.getInstName(), domain.getName(), sql));
							execSql(connection, sql);
						}
					}
				}
			}
			
			return true;
		} finally {
			MiscUtil.close(connection);
		}
	}

	/**
	 * Doubles single quotes so a value stays inside its quoted SQL literal, e.g. O'Brien becomes
	 * O''Brien. Null stays null, which String.format writes as the text null. Ports and other
	 * unquoted numeric arguments are not passed through here.
	 */
	private static String escapeLiteral(Object value) {
		return value == null ? null : value.toString().replace("'", "''");
	}
}
