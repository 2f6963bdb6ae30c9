/*
 * A serializable incremental-progress record keyed by type and database id. It carries a
 * timestamp, per-backup-set timestamps, and a max timestamp string with its count. The
 * two-argument constructor sets only the key.
 */
package com.norrolix.agent.plugin.gather.model;

import java.io.Serializable;
import java.util.Map;

public class Increment implements Serializable {
    private static final long serialVersionUID = 1404846053378398126L;

    public int type;
    public long dbId;

    public long ts;

    public Map<String, Long> bakupsetTsMap;

    public String maxTs;
    public int maxTsCount;

    public Increment() {
    }

    public Increment(int type, long dbId) {
        this.type = type;
        this.dbId = dbId;
    }
}
