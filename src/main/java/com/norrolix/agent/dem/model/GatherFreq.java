/*
 * Describes a gathering schedule. The normal type repeats every peroid milliseconds, the custom
 * type repeats every peroid milliseconds starting at firstTime, and the third type is disabled.
 * equals and hashCode look only at the fields that matter for the current gatherType, so two
 * disabled settings are equal whatever their period or start time.
 */
package com.norrolix.agent.dem.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public class GatherFreq implements Serializable{
	public static final int GATHER_TYPE_NORMAL = 0;
	public static final int GATHER_TYPE_CUSTOM = 1;
	public static final int GATHER_TYPE_DISABLE = 2;

	// 采集方式，见GATHER_TYPE常量
	private int gatherType = 0;
	// 当gatherType=0时， 毫秒数
	// 当gatherType=1时， 开始时间之后，每隔多少毫秒执行一次采集
	private long peroid = 60000;
	// 开始时间:在gatherType=1时会用到
	private Date firstTime;

	public int getGatherType() {
		return gatherType;
	}

	public void setGatherType(int gatherType) {
		this.gatherType = gatherType;
	}

	public Date getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(Date firstTime) {
		this.firstTime = firstTime;
	}

	/**
	 * For the custom type, this instance's firstTime must be non-null, because its equals is
	 * called directly.
	 */
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		GatherFreq gf = (GatherFreq) obj;
		if (this.gatherType != gf.getGatherType()) {
			return false;
		}
		if (this.gatherType == GatherFreq.GATHER_TYPE_NORMAL) {
			if (this.peroid != gf.getPeroid()) {
				return false;
			}
		} else if (this.gatherType == GatherFreq.GATHER_TYPE_CUSTOM) {
			if (this.peroid != gf.getPeroid()
					|| !(this.firstTime.equals(gf.getFirstTime()))) {
				return false;
			}
		}
		return true;
	}

	public void setPeroid(long peroid) {
		this.peroid = peroid;
	}

	public long getPeroid() {
		return peroid;
	}

	/**
	 * The normal type prints just the millisecond count, such as 60000. The custom type prints
	 * whole days by integer division, so 172800000 ms shows 2 and 60000 ms shows 0, followed by
	 * the start time. Any other type prints the disabled label.
	 */
	public String toString() {
		if (this.gatherType == GatherFreq.GATHER_TYPE_NORMAL) {
			return String.valueOf(this.peroid);
		} else if (this.gatherType == GatherFreq.GATHER_TYPE_CUSTOM) {
			return new StringBuilder().append("每隔").append(peroid / (1000 * 60 * 60 * 24))
					.append("天").append(", 开始时间：")
					.append(new Timestamp(this.firstTime.getTime()).toString())
					.toString();
		} else {
			return "禁用";
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + gatherType;
		// Period and start time enter the hash only for the types whose equals compares them,
		// which keeps the hashes of equal objects equal.
		if (gatherType == GATHER_TYPE_NORMAL || gatherType == GATHER_TYPE_CUSTOM)
			result = prime * result + (int) (peroid ^ (peroid >>> 32));
		if (gatherType == GATHER_TYPE_CUSTOM)
			result = prime * result + (firstTime == null ? 0 : firstTime.hashCode());
		return result;
	}

}
