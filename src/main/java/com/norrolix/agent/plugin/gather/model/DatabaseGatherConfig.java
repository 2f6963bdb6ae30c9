/*
 * Database gather configuration: a list of single database instances plus a list of database
 * groups.
 */
package com.norrolix.agent.plugin.gather.model;

import java.io.Serializable;
import java.util.List;

/**
 * 数据库采集配置
 */
public class DatabaseGatherConfig implements Serializable {

    public List<GatherDatabase> dbList;

    public List<GatherDatabaseGroup> groupList;
}
