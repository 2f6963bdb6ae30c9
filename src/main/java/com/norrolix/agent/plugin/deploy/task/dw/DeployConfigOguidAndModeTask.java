/*
 * Sets the OGUID and changes the database mode of a shared-storage (DSC) virtual endpoint. It
 * opens a connection to the first member of the virtual endpoint's DSC list and passes it with the
 * virtual endpoint to modifyOguidAndMode, then closes it.
 */
package com.norrolix.agent.plugin.deploy.task.dw;

import com.norrolix.agent.plugin.deploy.model.DeployDscVirtualEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.task.DeployStartDmServerTask;

import java.sql.Connection;
import java.util.List;

/**
 * 
 * 共享存储设置OGUID和模式的task执行类
 *
 */
public class DeployConfigOguidAndModeTask extends DeployStartDmServerTask {
	/**
	 * 
	 * 功能描述： 获取正在操作的数据库地址名
	 * 
	 * @param ep
	 *            部署对象
	 */
	@Override
	protected String getDbName(DeployEp ep) {
		// Reads the task's own deployEp field rather than the ep argument, so that field must be a
		// DeployDscVirtualEp; instance name X yields 共享存储(X).
		return new StringBuilder("共享存储(").append(((DeployDscVirtualEp) deployEp).getInstName()).append(")").toString();
	}

	public DeployConfigOguidAndModeTask(DeployEp deployEp, String loginSslUrl, boolean isPs) {
		super(deployEp, null, loginSslUrl, isPs, false, null);
	}

	@Override
	public String getTaskName() {
		return getDbName(this.deployEp) + "设置OGUID,修改数据库模式";
	}

	@Override
	protected boolean doService() throws Throwable {
		List<DeployEp> eps = ((DeployDscVirtualEp) this.deployEp).getDscEpList();
		Connection connection = null;
		try {
			// Only the first DSC member is used; an empty member list makes get(0) throw before
			// any connection is opened.
			connection = testConnect(eps.get(0), true);
			modifyOguidAndMode(connection, this.deployEp);
		} finally {
			if (connection != null) {
				// Closing in finally releases the connection even when modifyOguidAndMode throws.
				connection.close();
			}
		}
		return true;
	}

	@Override
	protected boolean rollbackService() throws Throwable {
		// No rollback step; it always reports success.
		return true;
	}

	@Override
	protected DeployEp getDeployEp() {
		// Returns the first DSC member instead of the virtual endpoint itself.
		return ((DeployDscVirtualEp) this.deployEp).getDscEpList().get(0);
	}

}
