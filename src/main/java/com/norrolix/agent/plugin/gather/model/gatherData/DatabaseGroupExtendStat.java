/*
 * Adds a list of standby entries to the group statistics and merges a later sample into it.
 * compress matches each incoming DatabaseGroupStandbyInfo by resID and merges it into the existing
 * entry. Otherwise it appends a new entry seeded with that resID and dbSymbol and then merged. The
 * parent merge runs in finally after the list work. standbyInfoListString is never touched here.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩展集群视图统计项。
 * 
 * 
 */
public class DatabaseGroupExtendStat extends DatabaseGroupStat {

	private static final long serialVersionUID = -4085290669848109046L;
	public String standbyInfoListString;
	public List<DatabaseGroupStandbyInfo> standbyInfoList = new ArrayList<DatabaseGroupStandbyInfo>();
	
	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		if(data == null) {
			return this;
		}
		
		try {
			DatabaseGroupExtendStat nextData = (DatabaseGroupExtendStat) data;
			// An early return still passes through finally, so the parent merge runs even when the
			// incoming list is null.
			if (nextData.standbyInfoList==null) {
				return this;
			}
			if(this.standbyInfoList==null) {
				this.standbyInfoList = new ArrayList<DatabaseGroupStandbyInfo>();
			}
			for(DatabaseGroupStandbyInfo nextStandby : nextData.standbyInfoList) {
				boolean find = false;
				for(DatabaseGroupStandbyInfo standby : this.standbyInfoList) {
					// Only the first entry with an equal resID receives the merge, because the
					// break ends the search there.
					if(standby.getResID()==nextStandby.getResID()) {
						find = true;
						standby.compress(nextStandby);
						break;
					}
				}
				if(!find) {
					DatabaseGroupStandbyInfo newStandby = new DatabaseGroupStandbyInfo();
					newStandby.setResID(nextStandby.getResID());
					newStandby.setDbSymbol(nextStandby.getDbSymbol());
					newStandby.compress(nextStandby);
					this.standbyInfoList.add(newStandby);
				}
			}
			return this;
		} finally {
			super.compress(data);
		}
		
	}

}
