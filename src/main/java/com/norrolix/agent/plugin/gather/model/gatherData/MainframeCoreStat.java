/*
 * Gathered core-file data for a mainframe: one MainframeCore plus a list of MainframeCoreHistory
 * entries that starts empty and is marked @AlertData.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.AlertData;

import java.util.ArrayList;
import java.util.List;

public class MainframeCoreStat extends MainframeGatherData {

    private static final long serialVersionUID = 8471190846081527246L;

    MainframeCore mfCore;

    @AlertData
    List<MainframeCoreHistory> mfCoreHistoryList = new ArrayList<>();

    public void setMfCoreHistoryList(List<MainframeCoreHistory> mfCoreHistoryList) {
        this.mfCoreHistoryList = mfCoreHistoryList;
    }

    public List<MainframeCoreHistory> getMfCoreHistoryList() {
        return mfCoreHistoryList;
    }

    public void setMainframeCore(MainframeCore mfCore) {
        this.mfCore = mfCore;
    }

    public MainframeCore getMainframeCore() {
        return this.mfCore;
    }

    /**
     * Returns null whatever data is passed, so no compressed series is ever produced for this
     * type.
     */
    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        return null;
    }

}
