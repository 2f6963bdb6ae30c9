/*
 * Describes one startup parameter: a display key (showKey), a startKey, its value, whether the
 * value is a path, and whether it counts as a startup parameter. It is a plain serializable bean
 * whose constructors fill these fields directly.
 */
package com.norrolix.agent.deploy.model;

import java.io.Serializable;

public class ProcessStartupParam implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String            startKey;
    private String            showKey;
    private String            value;
    private boolean           isPath;
    /**
     * Defaults to true, so both the no-argument constructor and the four-argument one yield a
     * startup parameter.
     */
    private boolean           isStartupParam   = true;

    public ProcessStartupParam()
    {

    }

    /**
     * Takes showKey before startKey, the reverse of the order the fields are declared in, so
     * swapping the two arguments silently swaps the keys.
     */
    public ProcessStartupParam(String showKey, String startKey, String value,
            boolean isPath)
    {
        this(showKey, startKey, value, isPath, true);
    }

    public ProcessStartupParam(String showKey, String startKey, String value,
            boolean isPath, boolean isStartupParam)
    {
        this.showKey = showKey;
        this.startKey = startKey;
        this.value = value;
        this.isPath = isPath;
        this.isStartupParam = isStartupParam;
    }

    public String getStartKey()
    {
        return startKey;
    }

    public void setStartKey(String startKey)
    {
        this.startKey = startKey;
    }

    public String getShowKey()
    {
        return showKey;
    }

    public void setShowKey(String showKey)
    {
        this.showKey = showKey;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public boolean isPath()
    {
        return isPath;
    }

    public void setPath(boolean isPath)
    {
        this.isPath = isPath;
    }

    public boolean isStartupParam()
    {
        return isStartupParam;
    }

    public void setStartupParam(boolean isStartupParam)
    {
        this.isStartupParam = isStartupParam;
    }

}
