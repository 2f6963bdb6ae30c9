/*
 * Table-mapped deadlock count for a sample, with the list of deadlock records behind it. compress
 * adds another sample's count through calc with Aggregation.SUM under FIELD_TOTAL_COUNT and
 * appends that sample's records.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.util.List;

/**
*<b>描述:</b>
* <br>显示数据库死锁统计数据
*/
@Table(name="dem_tsd.database_deadlock",aggregate=true,resType=TableMetaData.ResType.DB)
public class DatabaseDeadlockStat extends DatabaseGatherData{
	private static final long serialVersionUID = -902339521756807586L;
	public static final String FIELD_TOTAL_COUNT = "totalCount";
	public DatabaseDeadlockStat(){
		
	}
	
	/**
	 * 死锁个数
	 */
	@Column(name="NUM")
	public long deadlockCount;
	
	@Column(name="INFO")
	public List<DatabaseDeadlock> dbDeadlockList;
	
	
	public long getDeadlockCount() {
		return deadlockCount;
	}


	public void setDeadlockCount(long deadlockCount) {
		this.deadlockCount = deadlockCount;
	}


	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		// Returns this untouched for null, so no point is counted. Any other class passed in fails
		// the cast.
		if(data==null) return this;
		DatabaseDeadlockStat nextData = (DatabaseDeadlockStat)data;
		long newCount=calc(Aggregation.SUM,getDeadlockCount(), nextData.getDeadlockCount(), FIELD_TOTAL_COUNT,nextData);
		setDeadlockCount(newCount);
		// Adopts the other list by reference when this one is null, so both samples then share one
		// list. If both lists are null, the result stays null.
		if(this.dbDeadlockList==null) this.dbDeadlockList=nextData.dbDeadlockList;
		else{
			if(nextData.dbDeadlockList!=null)
				this.dbDeadlockList.addAll(nextData.dbDeadlockList);
		}
		incrementPoint();
		return this;
	}

}
