/*
 * Abstract base for collected samples: each sample carries a timestamp and a resource id, and each
 * concrete subclass supplies a resource type code and a numeric data type.
 */
package com.norrolix.agent.dem.model.gatherData;

import java.io.Serializable;

public abstract class BaseGatherData implements Serializable{

    public static final String RES_TYPE_MF = "MF";

    public static final String RES_TYPE_DB = "DB";

    protected long ts;

    protected String resId;

    public BaseGatherData() {
        super();
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getTs() {
        return ts;
    }

    /**
     * Writes the same protected field that the setDbId methods of subclasses write.
     */
    public void setResID(String resID) {
        this.resId = resID;
    }

    public String getResID() {
        return resId;
    }

    public abstract String getResType();

    public abstract int getDataType();
}
