package com.norrolix.agent.plugin.demclient.model;

import java.io.Serializable;

/**
 * One system configuration item of the center: its group, name and value.
 */
public class DemConfigResource implements Serializable
{

    private static final long serialVersionUID = -6655214335380981254L;

    private String group;

    private String name;

    private String value;

    public String getGroup()
    {
        return group;
    }

    public void setGroup(String group)
    {
        this.group = group;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
