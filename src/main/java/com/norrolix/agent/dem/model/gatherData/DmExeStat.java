/*
 * Carries one gathered status sample for a database executable instance: its identity, run status,
 * CPU and memory percentages, host stats, DDFS sub-stat lists and start configuration. getResType
 * always reports "DB". getDataType derives the record's data type code from exeType, and from
 * dbType in one case, so both must be set before the type is read. The int status field is read by
 * isRunning, which counts STATUS_RUNNING and every code at or above DRS_SS_ST_VALID as running.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.agent.deploy.model.config.TopoNodeConfig;

import java.util.List;

@SuppressWarnings("serial")
public class DmExeStat extends BaseGatherData {

	private static final long serialVersionUID = 1L;

    @Override
    public String getResType() {
        return "DB";
    }
	
	/**
	 * Maps exeType to a data type code. 9, 11, 13, 16 and 15 each have their own code, 17 and 18
	 * share 110, and 7 yields 109 only when dbType is 1. Any other exeType returns -1, and so does
	 * 7 with dbType left at its default of -1.
	 */
	@Override
	public int getDataType() {
		switch (exeType) {
		case  9:
			return 105;
		case  11:
			return 106;
		case  13:
			return 107;
		case  16:
			return 108;
		case  15:
			return 111;
		case  17:
		case  18:
			return 110;
		case  7:
			if (dbType == 1) {
				return 109;
			}else {
				return -1;
			}
		}
		
		return -1;
	}

	/**DM实例ID标识**/
	private String exeId;
	
	private int status;
	private double cpuPercent;
	private double memPercent;
	private MainframeStat mfStat;
	
	private int exeType;
	private String pid;
	
	/**
	 * Defaults to -1, so an instance whose dbType was never set falls through to -1 in getDataType
	 * when exeType is 7.
	 */
	private int dbType=-1;
	
	private List<DdfsDsStat> dsStats;
	
	private List<DdfsDssStat> dssStats;
	
	private String ddfsdbMode;

	public String getExeId() {
		return exeId;
	}

	public void setExeId(String exeId) {
		this.exeId = exeId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getCpuPercent() {
		return cpuPercent;
	}

	public void setCpuPercent(double cpuPercent) {
		this.cpuPercent = cpuPercent;
	}

	public double getMemPercent() {
		return memPercent;
	}

	public void setMemPercent(double memPercent) {
		this.memPercent = memPercent;
	}

	public MainframeStat getMfStat() {
		return mfStat;
	}

	public void setMfStat(MainframeStat mfStat) {
		this.mfStat = mfStat;
	}

	public int getExeType() {
		return exeType;
	}

	public void setExeType(int exeType) {
		this.exeType = exeType;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getDbType() {
		return dbType;
	}

	public void setDbType(int dbType) {
		this.dbType = dbType;
	}

	public List<DdfsDsStat> getDsStats() {
		return dsStats;
	}

	public void setDsStats(List<DdfsDsStat> dsStats) {
		this.dsStats = dsStats;
	}

	public List<DdfsDssStat> getDssStats() {
		return dssStats;
	}

	public void setDssStats(List<DdfsDssStat> dssStats) {
		this.dssStats = dssStats;
	}

	public String getDdfsdbMode() {
		return ddfsdbMode;
	}

	public void setDdfsdbMode(String ddfsdbMode) {
		this.ddfsdbMode = ddfsdbMode;
	}
	
	private String dcsIp;
	
	
	public String getDcsIp() {
		return dcsIp;
	}

	public void setDcsIp(String dcsIp) {
		this.dcsIp = dcsIp;
	}

	private String ddfsId;
	private String ddfsdbId;

	public String getDdfsId() {
		return ddfsId;
	}

	public void setDdfsId(String ddfsId) {
		this.ddfsId = ddfsId;
	}

	public String getDdfsdbId() {
		return ddfsdbId;
	}

	public void setDdfsdbId(String ddfsdbId) {
		this.ddfsdbId = ddfsdbId;
	}
	
	/**
	 * Instance form of isRunning, applied to this sample's status field.
	 */
	public boolean isRuning() {
		return isRunning(status);
	}
	
	/**
	 * Static so callers can test a raw status code. Example: STATUS_RUNNING (1) and
	 * DRS_SS_ST_DISCONNECTED (101) both return true, the latter because 101 >= 100. STATUS_STOP
	 * (2) and STATUS_UNKNOWN (0) return false.
	 */
	public static boolean isRunning(int status) {
		if (status == STATUS_RUNNING || status >= DRS_SS_ST_VALID) {
			return true;
		}else {
			return false;
		}
	}

	private boolean primaryDcs;

	public boolean isPrimaryDcs() {
		return primaryDcs;
	}

	public void setPrimaryDcs(boolean primaryDcs) {
		this.primaryDcs = primaryDcs;
	}

	private String dcsMfId;

	public String getDcsMfId() {
		return dcsMfId;
	}

	public void setDcsMfId(String dcsMfId) {
		this.dcsMfId = dcsMfId;
	}
	
	private TopoNodeConfig startParamConfig;
	
	public TopoNodeConfig getStartParamConfig() {
		return startParamConfig;
	}

	public void setStartParamConfig(TopoNodeConfig startParamConfig) {
		this.startParamConfig = startParamConfig;
	}

	/**
	 * 0 is also the value of status on a fresh object, so an unset sample reads as unknown and not
	 * running.
	 */
	public static final int STATUS_UNKNOWN = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_STOP = 2;
	
	//DRS相关的状态
	public static final int DRS_SS_ST_VALID = 100;
    /**
     * Every code in this block sits at or above DRS_SS_ST_VALID, so isRunning reports each of them
     * as running, including disconnected, invalid and deleted.
     */
    public static final int DRS_SS_ST_DISCONNECTED = 101;
    public static final int DRS_SS_ST_INVALID = 102;
    public static final int DRS_SS_ST_REPAIR = 103;
    public static final int DRS_SS_ST_TO_INVALID = 104;
    public static final int DRS_SS_ST_TRANSFER = 105;
    public static final int DRS_SS_ST_DELETED = 106;
    public static final int DRS_SS_ST_MOUNT = 107;
}
