package com.norrolix.common.osservice.dm.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 启停过程中跟踪的一个数据库日志文件：路径、已读到的位置、进程类型、开始跟踪的时间、读出的日志与是否已读到完成标志，
 * 以及所属的部署、执行与数据库的id
 */
public class DmLogFile implements Serializable {
	private static final long serialVersionUID = 1L;

	private String filePath;
	private long offset;
	private String type;
	private long startTs;
	private boolean finish;
	private List<DmLog> dmLogs = new ArrayList<DmLog>();
	private long deployId;
	private long executeId;
	private long dbId;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getStartTs() {
		return startTs;
	}

	public void setStartTs(long startTs) {
		this.startTs = startTs;
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	public List<DmLog> getDmLogs() {
		return dmLogs;
	}

	public void setDmLogs(List<DmLog> dmLogs) {
		this.dmLogs = dmLogs;
	}

	public long getDeployId() {
		return deployId;
	}

	public void setDeployId(long deployId) {
		this.deployId = deployId;
	}

	public long getExecuteId() {
		return executeId;
	}

	public void setExecuteId(long executeId) {
		this.executeId = executeId;
	}

	public long getDbId() {
		return dbId;
	}

	public void setDbId(long dbId) {
		this.dbId = dbId;
	}
}
