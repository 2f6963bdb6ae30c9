/*
 * Holds one database's archive statistics as time-series data and merges later samples into it
 * through compress. Archive queue entries are matched by type and file growth entries by name.
 * Each match is folded in with the entry's own compress, and an unmatched entry is copied into a
 * new object that this instance owns. compress leaves the plain archive file list as it stands.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.orm.Column;
import com.norrolix.common.annotation.orm.Table;
import com.norrolix.common.annotation.orm.TableMetaData;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc   数据库归档采集数据
 *
 * 
 */
@Table(name = "dem_tsd.database_arch_stat", aggregate = true, resType = TableMetaData.ResType.DB)
public class DatabaseArchStat extends DatabaseGatherData {

	private static final long serialVersionUID = 3613422764221279228L;

	/** 归档文件列表  */
	private List<DatabaseArchFile> archFileList;
	/** 归档文件增速列表  */
	@Column(name="FILE_INCREMENT")
	private List<DatabaseArchFile> archFileIncreaseRateList;
	/** 归档队列列表*/
	@Column(name="QUEUE")
	private List<DatabaseArchQueue> archQueueList;

	/**
	 * 空构造函数
	 */
	public DatabaseArchStat(){

	}


	/**
	 * 获取归档文件列表
	 *
	 * @return 归档文件列表
	 */
	public List<DatabaseArchFile> getArchFileList() {
		return this.archFileList;
	}

	/**
	 * 设置归档文件列表
	 *
	 * @param archFileList 归档信息列表
	 */
	public void setArchFileList(List<DatabaseArchFile> archFileList) {
		this.archFileList = archFileList;
	}

	/**
	 * 获取归档文件增速列表
	 *
	 * @return 归档文件增速队列
	 */
	public List<DatabaseArchFile> getArchFileIncreaseRateList() {
		return this.archFileIncreaseRateList;
	}

	/**
	 * 设置归档文件增速列表
	 *
	 * @param archFileIncreaseRateList 归档文件增速列表
	 */
	public void setArchFileIncreaseRateList(List<DatabaseArchFile> archFileIncreaseRateList) {
		this.archFileIncreaseRateList = archFileIncreaseRateList;
	}

	/**
	 * 获取归档队列列表
	 *
	 * @return 归档文件队列列表
	 */
	public List<DatabaseArchQueue> getArchQueueList() {
		return this.archQueueList;
	}

	/**
	 * 设置归档文件队列列表
	 *
	 * @param archQueueList 归档队列列表
	 */
	public void setArchQueueList(List<DatabaseArchQueue> archQueueList) {
		this.archQueueList = archQueueList;
	}

	@Override
	public TimeSeriesData compress(TimeSeriesData e) {
		if (e == null) {
			return this;
		}

		try {
			DatabaseArchStat next = (DatabaseArchStat) e;

			// A null incoming list means there is nothing to merge. A null own list is created on
			// demand, so the first sample can seed it.
			if (next.archQueueList != null) {
				if (archQueueList == null) {
					archQueueList = new ArrayList<DatabaseArchQueue>();
				}
				// Example: own types LOCAL, incoming LOCAL and REMOTE gives LOCAL merged in place
				// and REMOTE appended, two entries in all. The break stops at the first match, so
				// if this list held a type twice only its first copy would be merged. A repeated
				// incoming type finds the entry added for its first copy.
				for (DatabaseArchQueue nextArchQueue : next.archQueueList) {
					boolean find = false;
					for (DatabaseArchQueue archQueue : archQueueList) {
						if (CStringUtil.equals(archQueue.getType(), nextArchQueue.getType())) {
							find = true;
							archQueue.compress(nextArchQueue);
							break;
						}
					}
					if (!find) {
						// A fresh entry carrying only the type is compressed from the incoming
						// one, rather than adding the incoming object itself. Later merges then
						// change this list's object and not the caller's.
						DatabaseArchQueue newArchQueue = new DatabaseArchQueue();
						newArchQueue.setType(nextArchQueue.getType());
						newArchQueue.compress(nextArchQueue);
						archQueueList.add(newArchQueue);
					}
				}
			}

			// File growth entries follow the same rules as queues, keyed by getName instead of
			// getType.
			if (next.archFileIncreaseRateList != null) {
				if (this.archFileIncreaseRateList == null) {
					this.archFileIncreaseRateList = new ArrayList<DatabaseArchFile>();
				}
				for (DatabaseArchFile nextArchFile : next.archFileIncreaseRateList) {
					boolean find = false;
					for (DatabaseArchFile archFile : this.archFileIncreaseRateList) {
						if (CStringUtil.equals(archFile.getName(), nextArchFile.getName())) {
							find = true;
							archFile.compress(nextArchFile);
							break;
						}
					}
					if (!find) {
						DatabaseArchFile newArchFile = new DatabaseArchFile();
						newArchFile.setName(nextArchFile.getName());
						newArchFile.compress(nextArchFile);
						archFileIncreaseRateList.add(newArchFile);
					}
				}
			}
		} finally {
			// This sits in finally, so the point count rises once per call even when the cast or a
			// nested compress throws.
			incrementPoint();
		}
		return this;
	}

}
