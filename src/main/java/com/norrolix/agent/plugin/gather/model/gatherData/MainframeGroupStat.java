/*
 * Holds one time-series point for a mainframe group: a list of per-host MainframeStat entries plus
 * a MainframeGroupStatistics holder. compress merges a later point into this one by matching hosts
 * on resId, so repeated calls fold a series of points into a single growing object.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;

import java.util.ArrayList;
import java.util.List;

@Table(name="dem_tsd.mainframe_group_stat", aggregate=true, resType=TableMetaData.ResType.GROUP)
public class MainframeGroupStat extends MainframeGatherData {
	
	private static final long serialVersionUID = -6452150761842405944L;
	
	@Column(name = "MF_STAT_INFO")
	public List<MainframeStat> statList = new ArrayList<MainframeStat>();
	
	public MainframeGroupStatistics statistics = new MainframeGroupStatistics();
	
	public static final String	HELP_CONTENT_CPU	= "显示组内所有主机CPU使用率的历史数据，数据由agent获取";
	public static final String	HELP_CONTENT_MEM					= "显示组内所有主机内存使用率的历史数据，数据由agent获取";
	public static final String	HELP_CONTENT_SWAP					= "显示组内所有主机交换区使用率的历史数据，数据由agent获取";
	public static final String	HELP_CONTENT_NR						= "显示组内所有主机网络接收速率的历史数据，数据由agent获取";
	public static final String	HELP_CONTENT_NS						= "显示组内所有主机网络发送速率的历史数据，数据由agent获取";
	public static final String	HELP_CONTENT_FR						= "显示组内所有主机磁盘读速率的历史数据，数据由agent获取";
	public static final String	HELP_CONTENT_FW						= "显示组内所有主机磁盘写速率的历史数据，数据由agent获取";
	public static final String	HELP_CONTENT_IO_AWAIT				= "显示组内所有主机IO等待的历史数据，数据由agent获取,目前仅支持Linux平台";
	public String mfStatListString;
	
	
	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
    	// A null input leaves this point unchanged and does not count a point.
    	if(data == null) return this;
		
		MainframeGroupStat nextData = (MainframeGroupStat)data;
		// When this list is null, the other point's list is adopted by reference rather than
		// copied.
		if(this.statList == null)
			this.statList = nextData.statList;
		else if(nextData.statList != null){
			//存在可能的数据对不齐
			for (MainframeStat nextMfStat : nextData.statList){
				boolean find = false;
				for(MainframeStat mfStat : statList){
					if (mfStat.resId == nextMfStat.resId){
						find = true;
						// The return value of MainframeStat.compress is not used; only changes it
						// makes to mfStat itself are kept.
						mfStat.compress(nextMfStat);
						break;
					}
				}
				if(!find){
					statList.add(nextMfStat);
				}
			}
		}
		// Counted once per merge, however many hosts were merged; the statistics field is not
		// touched here.
		incrementPoint();
		return this;
	}
}
