/*
 * A table-mapped statistics row for backup sets. compress merges another instance of the same
 * class into this one: it combines maxUsedTime with MAX and combines size, errorCount and
 * executeCount with SUM, all through calc, and it concatenates the backupset lists. compress
 * returns this, so samples can be folded in one after another.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.util.List;

/**
*<b>描述:</b>
* <br>显示备份统计数据
*/
@Table(name = "dem_tsd.database_backupset_statistic", aggregate = true, resType = TableMetaData.ResType.DB)
public class DatabaseBackupsetStatistic extends DatabaseGatherData{

	private static final long serialVersionUID = -3316288703323710884L;

	/**
	* 备份路径
	*/
	@Column
	public String backupDir;

	/**
	* 备份范围
	* <br>	库备份(1),
 	* <br>	表空间备份(2),
 	* <br> 表级备份(3),
 	* <br> 归档备份(4)
	*/
	@Column(name="range#", aggregateKey=2)
	public int range;

	/**
	* 备份类型
	* <br>	基备份(0),
 	* <br>	增量备份(1),
 	* <br>	表备份(2),
 	* <br>	归档备份(3);
	*/
	@Column(name="type#")
	public int type;

	/**
	 * 耗时
	 */
	@Column
	public long maxUsedTime;

	@Column(name="size#")
	public double size;	

	/**
	 * 异常确认
	 * 异常：FAIL个数，由对个个体的status聚合形成
	 * 正常：全成功，确定为成功；有一个状态为FAIL及失败
	 */
	@Column
	public long errorCount;
	
	/**
	 * 执行数
	 */
	@Column
	public long executeCount;
	
	public List<DatabaseBackupset> backupsetList;

	public static final String FIELD_MAX_USED_TIME="FIELD_MAX_USED_TIME";
	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		// A null sample leaves this unchanged and counts no point. A sample of any other class
		// fails the cast with a ClassCastException.
		if(data==null) return this;
		DatabaseBackupsetStatistic nextData = (DatabaseBackupsetStatistic)data;
		maxUsedTime=calc(Aggregation.MAX,maxUsedTime,nextData.maxUsedTime,FIELD_MAX_USED_TIME,nextData);
		size=calc(Aggregation.SUM,size,nextData.size,"",nextData);	
		errorCount=calc(Aggregation.SUM,errorCount, nextData.errorCount, "",nextData);
		executeCount=calc(Aggregation.SUM,executeCount, nextData.executeCount, "",nextData);

		// When this has no list, it adopts the other sample's list object itself, so later addAll
		// calls also change that sample's list. If both lists are null, the result stays null.
		if(this.backupsetList==null) this.backupsetList=nextData.backupsetList;
		else{
			if(nextData.backupsetList!=null)
				this.backupsetList.addAll(nextData.backupsetList);
		}
		incrementPoint();
		return this;
	}

	/**
	 * Any recorded failure makes the whole aggregate unsuccessful: errorCount 0 gives true, and
	 * any nonzero count gives false.
	 */
	public boolean isSuccess(){
		if(this.errorCount==0) {
			return true;
		}else{
			return false;	
		}
		
	}
}
