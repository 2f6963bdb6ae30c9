/*
 * Serializable holder for one table's identity: numeric table and database ids plus schema and
 * table names. getFullName joins the two names into a quoted qualified name, and toString prefixes
 * that name with a label.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

public class DatabaseTable implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling.
     */
    private static final long serialVersionUID = 492476560101540555L;

    private long tabId;

    private long dbId;

    private String schName;

    private String tabName;

    public long getTabId() {
        return tabId;
    }

    public String getSchName() {
        return schName;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabId(long tabId) {
        this.tabId = tabId;
    }

    public void setSchName(String schName) {
        this.schName = schName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getFullName() {
        // Quotes each part and joins them with a dot, so schema app and table users give
        // "app"."users"; a null part appends the text null.
        return new StringBuilder("\"").append(schName).append("\".\"").append(tabName).append("\"").toString();
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public long getDbId() {
        return dbId;
    }

    @Override
    public String toString() {
        return new StringBuilder("表:").append(getFullName()).toString();
    }
}
