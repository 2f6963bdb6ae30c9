/*
 * Database entry read from an import file: it extends GatherDatabase with a description, mainframe
 * id, public flag, the linked group object and the group's name.
 */
package com.norrolix.agent.plugin.demclient.model;

import com.norrolix.agent.plugin.gather.model.GatherDatabase;

public class DatabaseResource extends GatherDatabase
{

    private static final long serialVersionUID = -1492641953974704790L;
    
    private String desc;
    
    /**
     * Stays 0 when the import file has no mainframe element, since DatabaseParse sets it only when
     * a value was parsed.
     */
    private long mfId;
    
    private boolean isPublic;
    
    /**
     * Filled in by DatabaseParse only when the database's groupId matches a parsed group;
     * otherwise group and gname stay null.
     */
    private DatabaseGroupResource group;
    
    private String gname;
    
    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public long getMfId()
    {
        return mfId;
    }

    public void setMfId(long mfId)
    {
        this.mfId = mfId;
    }

    public boolean isPublic()
    {
        return isPublic;
    }

    public void setPublic(boolean isPublic)
    {
        this.isPublic = isPublic;
    }

    public DatabaseGroupResource getGroup()
    {
        return group;
    }

    public void setGroup(DatabaseGroupResource group)
    {
        this.group = group;
    }

    public String getGname()
    {
        return gname;
    }

    public void setGname(String gname)
    {
        this.gname = gname;
    }
}
