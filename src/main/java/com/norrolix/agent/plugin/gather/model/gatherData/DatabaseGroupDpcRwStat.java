/*
 * Merges cluster read/write statistics made of per-node access entries and one transaction-count
 * record. For each incoming DatabaseGroupDpcAccess, compress looks for an existing entry with the
 * same raftId and siteId and merges into it. If none is found, it appends a new entry seeded only
 * with those two ids and then merged from the sample. trxCount is merged after the list, and the
 * point counter is bumped in finally.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

import java.util.ArrayList;
import java.util.List;

/**
 * 集群读写访问统计项。
 * 
 * 
 */
public class DatabaseGroupDpcRwStat extends DatabaseGatherData {

	private static final long serialVersionUID = 3076006244797077963L;

	public List<DatabaseGroupDpcAccess> accessList;
	public DatabaseGroupDpcTrxCount trxCount;
	
	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		if(data == null) {
			return this;
		}
		try {
			DatabaseGroupDpcRwStat nextData = (DatabaseGroupDpcRwStat) data;
			if (nextData.accessList != null) {
				if (this.accessList==null) {
					this.accessList = new ArrayList<DatabaseGroupDpcAccess>();
				}
				
				for(DatabaseGroupDpcAccess nextAccess : nextData.accessList) {
					boolean find = false;
					for(DatabaseGroupDpcAccess access : this.accessList) {
						// Both ids must match. An entry with raftId 1 and siteId 2 matches only
						// raftId 1 with siteId 2, never raftId 1 with siteId 3.
						if(access.raftId==nextAccess.raftId && access.siteId == nextAccess.siteId) {
							find = true;
							access.compress(nextAccess);
							break;
						}
					}
					if(!find) {
						// Only the ids are copied before the merge. dbSymbol is not set, so the
						// new entry keeps its default of null.
						DatabaseGroupDpcAccess newAccess = new DatabaseGroupDpcAccess();
						newAccess.raftId = nextAccess.raftId;
						newAccess.siteId = nextAccess.siteId;
						newAccess.compress(nextAccess);
						this.accessList.add(newAccess);
					}
				}
			}			
			trxCount.compress(nextData.trxCount);
			return this;
		} finally {
			// finally bumps the count even when the cast or a nested merge throws, but not for a
			// null sample, which returns before the try.
			incrementPoint();
		}
	}
		
}
