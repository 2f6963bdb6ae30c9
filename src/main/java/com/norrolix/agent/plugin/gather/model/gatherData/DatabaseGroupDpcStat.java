package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 集群节点统计项。
 * 
 * 
 */
public class DatabaseGroupDpcStat extends DatabaseGroupStat {

	private static final long serialVersionUID = -6927489675750477066L;

	public List<DatabaseStat> spStatList = new ArrayList<DatabaseStat>();
	public List<DatabaseStat> mpStatList = new ArrayList<DatabaseStat>();
	public List<DatabaseStat> bpStatList = new ArrayList<DatabaseStat>();
	public DatabaseGroupStatistics spStatistics = new DatabaseGroupStatistics();
	public DatabaseGroupStatistics mpStatistics = new DatabaseGroupStatistics();
	public DatabaseGroupStatistics bpStatistics = new DatabaseGroupStatistics();

	/**
	 * Regroups the current dbStatList into SP, MP and BP lists, then merges each group's statistics.
	 * The parent merge runs last, in finally.
	 */
	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		if(data == null) {
			return this;
		}
		try {
			DatabaseGroupDpcStat nextData = (DatabaseGroupDpcStat) data;
		
			// 按节点类型重新划分当前的节点统计
			this.spStatList.clear();
			this.bpStatList.clear();
			this.mpStatList.clear();
			// The three lists are rebuilt from scratch on every call, from dbStatList as it stands
			// before the parent merge. Types other than SP, MP or BP appear in none of them.
			for(DatabaseStat dbStat : this.dbStatList) {
				if(CStringUtil.equals(dbStat.getDbSymbol().getType(),"SP")) {
					this.spStatList.add(dbStat);
				}
				else if(CStringUtil.equals(dbStat.getDbSymbol().getType(),"MP")) {
					this.mpStatList.add(dbStat);
				}
				else if(CStringUtil.equals(dbStat.getDbSymbol().getType(),"BP")) {
					this.bpStatList.add(dbStat);
				}
			}
			
			// A missing statistics object on this side is created empty first, so the next
			// sample's values are still merged in.
			if (nextData.bpStatistics != null) {
				if (this.bpStatistics==null) {
					this.bpStatistics = new DatabaseGroupStatistics();
				}
				this.bpStatistics.compress(nextData.bpStatistics);
			}
			
			if (nextData.spStatistics != null) {
				if (this.spStatistics==null) {
					this.spStatistics = new DatabaseGroupStatistics();
				}
				this.spStatistics.compress(nextData.spStatistics);
			}
			
			if (nextData.mpStatistics != null) {
				if (this.mpStatistics==null) {
					this.mpStatistics = new DatabaseGroupStatistics();
				}
				this.mpStatistics.compress(nextData.mpStatistics);
			}
			
			return this;
		} finally {
			super.compress(data);
		}
	}
}
