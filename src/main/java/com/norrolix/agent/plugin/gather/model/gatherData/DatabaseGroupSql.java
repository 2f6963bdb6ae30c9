/*
 * Extends DatabaseSql with one extra public string field, sessInfo.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

public class DatabaseGroupSql extends DatabaseSql {
    private static final long serialVersionUID = -5095511665833011350L;

    public String sessInfo;
}
