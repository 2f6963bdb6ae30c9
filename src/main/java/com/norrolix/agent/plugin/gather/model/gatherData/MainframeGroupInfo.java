/*
 * Carries a group's mainframe info as one string, mfInfoListString; its compress ignores the input
 * and returns null.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;

public class MainframeGroupInfo extends MainframeGatherData{

	private static final long serialVersionUID = -7617099486498815377L;
	
	public String mfInfoListString;

	@Override
	public TimeSeriesData compress(TimeSeriesData data) {
		return null;
	}
}
