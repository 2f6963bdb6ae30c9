/*
 * Wraps the list of disk entries gathered for one host, reported under resource type "MF" with
 * data type 13.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.agent.dem.model.MainframeDisk;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class MainframeDiskStat extends BaseGatherData {

	/**
	 * Starts as an empty list, but setMfDiskList stores whatever reference it is given, so the
	 * field can later hold null.
	 */
	List<MainframeDisk> mfDiskList = new ArrayList<MainframeDisk>();
	
	public List<MainframeDisk> getMfDiskList() {
		return mfDiskList;
	}

	public void setMfDiskList(List<MainframeDisk> mfDiskList) {
		this.mfDiskList = mfDiskList;
	}

	@Override
	public String getResType() {
		return "MF";
	}

	@Override
	public int getDataType() {
		return 13;
	}

}
