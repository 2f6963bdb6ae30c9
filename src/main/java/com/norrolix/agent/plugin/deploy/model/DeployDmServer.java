/*
 * Describes one DM database server instance for the deploy model and derives its files, connection
 * data and start command from its working directory, ini and mainframe. getDataFilePath is the
 * root: the ini, dmarch ini and arch paths all append a file name to it with the mainframe's
 * separator. getConnectHost and buildDbUrl turn the instance's address, port and login fields into
 * connection data. getProcessParams and the three service-name parts describe how dmserver is
 * started. Subclasses supply the group-operation checks.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.ini.DmArchIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmIni;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.CryptFieldModel;

import java.util.HashMap;
import java.util.Map;

public abstract class DeployDmServer extends BaseDeployEp {

	private static final long serialVersionUID = -5035935920966277597L;

	/**
	 * Archive settings for this instance; getLocalArchDest reads its local arch node to choose the
	 * archive directory.
	 */
	private DmArchIni dmArchIni = new DmArchIni();

	private DeployDBInitParam deployDbInitParam = new DeployDBInitParam();

	private String loginUserName = "SYSDBA";

	/**
	 * The password is held in a CryptFieldModel; callers only see the string that getFieldStr
	 * returns and hand a string to setFieldStr.
	 */
	private CryptFieldModel loginPassword = new CryptFieldModel("SYSDBA");

	private String loginConnParams;

	private Map<String, String> iniValueMap = new HashMap<String, String>();

	@Override
	protected DmIni createIni() {
		return new DmIni();
	}

	@Override
	public DmIni getIni() {
		// The cast holds because createIni always builds a DmIni for this class.
		return (DmIni) ini;
	}

	public DmArchIni getDmArchIni() {
		return dmArchIni;
	}

	public DeployDBInitParam getDeployDbInitParam() {
		return deployDbInitParam;
	}

	public void setDeployDbInitParam(DeployDBInitParam deployDbInitParam) {
		this.deployDbInitParam = deployDbInitParam;
	}

	public String getDbName() {
		return deployDbInitParam.getDbName();
	}

	public String getDestName() {
		return getInstName();
	}

	/**
	 * 管理工具实例连接的主机名
	 * 
	 * @return
	 */
	public final String getConnectHost() {
		// Only values set through the ini's modify map count here, not the ini as read from disk.
		Map<String, String> modifyIniValueMap = getIni().getModifyIniValueMap();

		if (CMiscUtil.isNotEmpty(modifyIniValueMap)) {
			// A '#' starts an inline comment, so "host1 # note" gives "host1"; a value that is
			// empty or only a comment falls through.
			String listenIp = CStringUtil.trimToEmpty(modifyIniValueMap.get("LISTEN_IP"));
			int i = listenIp.indexOf('#');
			if (i != -1) {
				listenIp = CStringUtil.trimToEmpty(listenIp.substring(0, i));
			}
			if (CStringUtil.isNotEmpty(listenIp)) {
				return listenIp;
			}
		}
		// Used when no modify map exists or LISTEN_IP yields no host.
		return deployMainframe.getOuterIp();
	}

	public String getLoginUserName() {
		return loginUserName;
	}

	@XmlSet("userName")
	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}

	public String getLoginPassword() {
		return loginPassword.getFieldStr();
	}

	public void setLoginPassword(String loginPassword) {
		this.loginPassword.setFieldStr(loginPassword);
	}

	public String getLoginConnParams() {
		return loginConnParams;
	}

	public void setLoginConnParams(String connParams) {
		this.loginConnParams = connParams;
	}

	/**
	 * 生成数据源连接URL
	 */
	public DeployDbUrl buildDbUrl() {
		// Uses the stored login name and password; the overload below takes other credentials.
		return buildDbUrl(getLoginUserName(), getLoginPassword());
	}

	/**
	 * 生成数据源连接URL
	 */
	public DeployDbUrl buildDbUrl(String user, String password) {
		// The host passed is getOuterIp(), not getConnectHost(), and the connection parameters are
		// appended as stored (possibly null).
		return new DeployDbUrl(getInstName(), getEpType().toString(), getOuterIp(), getInstPort(), user, password,
				getLoginConnParams());
	}

	/**
	 * @return <实例工作目录><如果要设置dbName则添加/dbName后值>
	 * 
	 */
	public String getDataFilePath() {
		// The database name is added only when the init param says to use it, e.g. path
		// /opt/dm/data with dbName NORROLIX gives /opt/dm/data/NORROLIX. The ini, dmarch ini and arch
		// paths all build on this value.
		return getPath() + (deployDbInitParam.isUseDbName() ? deployMainframe.getFileSeparator() + getDbName() : "");
	}

	@Override
	public String getIniPath() {
		return getDataFilePath() + deployMainframe.getFileSeparator() + INI.IniType.DM.getIniName();
	}

	public String getDmArchIniPath() {
		return getDataFilePath() + deployMainframe.getFileSeparator() + INI.IniType.DMARCH.getIniName();
	}

	public String getArchPath() {
		return getDataFilePath() + deployMainframe.getFileSeparator() + "arch";
	}

	/**
	 * When the local arch node is flagged as default, the path is built from the data directory;
	 * otherwise the node's own archDest is used as written.
	 */
	public final String getLocalArchDest() {
		// 默认归档路径格式 <实例工作目录>/arch
		return dmArchIni.getLocalArchNode().isDefaultArchPath() ? getDefaultArchDest()
				: dmArchIni.getLocalArchNode().getArchDest();
	}

	public String getDefaultArchDest() {
		return getDataFilePath() + deployMainframe.getFileSeparator() + "arch";
	}

	public String getDmServerPath() {
		String dmServerPath = "";
		// On Windows the server binary carries the .exe suffix; elsewhere it is the bare name.
		if (deployMainframe.isWin()) {
			dmServerPath = getBinPath() + deployMainframe.getFileSeparator() + "dmserver.exe";
		} else {
			dmServerPath = getBinPath() + deployMainframe.getFileSeparator() + "dmserver";
		}
		return dmServerPath;
	}

	/**
	 * 获得dmserver 的进程启动参数
	 * 
	 * @return
	 */
	@Override
	public ProcessParams getProcessParams() {
		ProcessParams processParams = new ProcessParams();
		processParams.setExeFilePath(getBinPath(), "dmserver");
		// dmserver reads its whole configuration from the ini file given as the path parameter.
		processParams.getParamList().add(new ProcessParam("path", getIniPath(), true));
		// The mount parameter is added only when the metadata reports a DW setup.
		if (metaData.isDw()) {
			processParams.getParamList().add(new ProcessParam("mount", "", 2));
		}
		processParams.getParamList().add(new ProcessParam("-noconsole", "", 2));
		return processParams;
	}

	@Override
	protected String getServicePrefix(EpType epType) {
		// The service name is assembled from this fixed prefix, the metadata's infix and the
		// instance name.
		return "DmService";
	}

	@Override
	protected String getServiceInfix(EpType epType) {
		return metaData.getDmserverServiceInfixName();
	}

	@Override
	protected String getServicePostfix(EpType epType) {
		return getInstName();
	}

	public Map<String, String> getIniValueMap() {
		return iniValueMap;
	}

	public void setIniValueMap(Map<String, String> iniValueMap) {
		this.iniValueMap = iniValueMap;
	}

	@Override
	public String getFullName() {
		return getDisplayName(false, true, true, true);
	}

	@Override
	public String toString() {
		// Gives "instName(outerIp:port)", using the mainframe's outer IP.
		return new StringBuilder().append(this.instName).append('(').append(deployMainframe.getOuterIp()).append(':')
				.append(this.instPort).append(')').toString();
	}

	/**
	 * Subclasses report whether their group is running the given operation, or any one of several.
	 */
	abstract public boolean isGroupOperation(IRedeployGroup.GroupOperation operation);

	abstract public boolean isAnyGroupOperation(IRedeployGroup.GroupOperation... operations);

}
