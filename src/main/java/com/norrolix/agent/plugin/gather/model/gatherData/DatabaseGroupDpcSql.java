/*
 * Carries one cluster SQL execution record as public fields, including ids, texts, timings, memory
 * and read counters, and parameters. It has no logic of its own, so merging and point counting
 * come from DatabaseGatherData.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

/**
 * 集群SQL执行信息。
 * 
 * 
 */
public class DatabaseGroupDpcSql extends DatabaseGatherData {
	
	/**
	 * A fixed serialVersionUID keeps serialized records readable as long as this value is left
	 * unchanged.
	 */
	private static final long serialVersionUID = 6070495515473266360L;

	public long id;

	public int execId;

	public int seqNo;

	public int sqlId;

	public long sessId;

	public int sessSeq;

	public long trxId;

	public long threadId;

	public String topSqlText;

	public String sqlMd5;

	public String thrdSqltext;

	public long startTime;

	public long timeUsed;

	public boolean isOver;

	public long vm;

	public long stkfrm;

	public int stkLevel;

	public long bytesDynamicAlloced;

	public long bytesDynamicFreed;

	public long curSqlNode;

	public long logicRead;

	public long phyRead;

	public int affectedRows;

	public int hardParseFlag;

	public int mppExecId;

	public int commandType;
	
	public String sessInfo;
	
	public String sqlParams;
	
	public String ecptCode;
	
	public long count;
}
