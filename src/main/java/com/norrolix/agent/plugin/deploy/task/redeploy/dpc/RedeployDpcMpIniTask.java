/*
 * Builds mp.ini content by querying V$DPC_MP_CFG over a connection obtained from the given URLs,
 * turning each row into host and port entries. When that path throws and offline text was
 * supplied, the text is used instead. doService stores either form in the inherited fields before
 * delegating to the parent's doService.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dpc;

import com.norrolix.agent.plugin.deploy.model.DeployDbUrl;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.task.DeploySubIniConifgTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * mp.ini有两种获取方式:
 * 	优先从平台联机获取最新的mp.ini信息,
 * 	联机获取失败时使用原部署时用户指定的脱机mp.ini内容.
 */
public class RedeployDpcMpIniTask extends DeploySubIniConifgTask {

	private List<DeployDbUrl> spUrlList;
	private String offlineMpIni;
	public RedeployDpcMpIniTask(DeployEp deployEp, List<DeployDbUrl> spUrlList, String offlineMpIni) {
		super(deployEp, "mp.ini", null, false);
		this.spUrlList = spUrlList;
		this.offlineMpIni = offlineMpIni;
	}

	@Override
	protected boolean doService() throws Throwable {
		Object content = getMpIniContent();
		// A String result is the offline text; otherwise it is the key-value list built from the
		// query.
		if(content instanceof String){
			this.rawContent = (String)content;
		}
		else{
			this.iniKeyValues = (List<String[]>)content;
		}
		return super.doService();
	}

	private Object getMpIniContent() throws Exception{
		logInfo("联机获取mp.ini信息");
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getAliveConnection(spUrlList);
			stmt = conn.createStatement();
			String sql = "SELECT INST_NAME, IP_ADDRESS, MP_PORT FROM V$DPC_MP_CFG";
			taskUpdated("联机获取mp.ini信息: " + sql);
			rs = stmt.executeQuery(sql);
			List<String[]> rows = new ArrayList<>();
			while(rs.next()){
				rows.add(new String[]{rs.getString(1), rs.getString(2), rs.getString(3)});
			}
			List<String[]> mpIniKeyValues = new ArrayList<>();
			for(String[] row : rows){
				// Section headers appear only with several instances: rows A and B give [A],
				// MP_HOST, MP_PORT, [B], MP_HOST, MP_PORT, while one row gives just the two pairs.
				if(rows.size() > 1){
					mpIniKeyValues.add(new String[]{"[" + row[0] + "]"});
				}
				mpIniKeyValues.add(new String[]{"MP_HOST", row[1]});
				mpIniKeyValues.add(new String[]{"MP_PORT", row[2]});
			}
			// An empty view yields an empty list, not the offline fallback.
			return mpIniKeyValues;
		}
		catch(Exception e){
			//联机获取失败时使用原用户部署时的初始mp.ini信息.
			if(StringUtil.isEmpty(this.offlineMpIni)){
				// Without offline text, the original failure propagates.
				throw e;
			}
			else{
				taskUpdated("使用脱机mp.ini信息.");
				return this.offlineMpIni;
			}
		}
		finally{
			MiscUtil.close(rs);
			MiscUtil.close(stmt);
			MiscUtil.close(conn);
		}
	}

}
