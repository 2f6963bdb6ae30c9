package com.norrolix.agent.plugin.demclient.model;

import com.norrolix.agent.plugin.gather.model.GatherDatabaseGroup;

/**
 * Database group entry read from an import file, adding a description and a public flag to
 * GatherDatabaseGroup.
 */
public class DatabaseGroupResource extends GatherDatabaseGroup
{

    private static final long serialVersionUID = 2934521093488307163L;

    private String desc;

    private boolean isPublic;

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public boolean isPublic()
    {
        return isPublic;
    }

    public void setPublic(boolean isPublic)
    {
        this.isPublic = isPublic;
    }
}
