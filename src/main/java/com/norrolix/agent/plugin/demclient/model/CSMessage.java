package com.norrolix.agent.plugin.demclient.model;

import java.io.Serializable;

/**
 * Message the center returns when a demclient request fails.
 */
public class CSMessage implements Serializable
{

    private static final long serialVersionUID = 5236518407739182611L;

    private String message;

    public CSMessage()
    {
    }

    public CSMessage(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
