/*
 * Serializable batch payload holding a resource's id, its dependency ids, an agent service URL,
 * user and password fields, a resource name, a pid and a command.
 */
package com.norrolix.agent.plugin.batch.stack.model;

import com.norrolix.agent.plugin.batch.model.BaseBatchtData;
import com.norrolix.common.util.CryptFieldModel;

public class StackData extends BaseBatchtData
{

    
    private static final long serialVersionUID = -6988301476411165910L;
    public long resId;
    public String id;
    public String[] dependencyIds;
    

    public String agentServiceUrl;
    /**
     * User and password start as non-null empty CryptFieldModel instances, so callers can fill
     * them in without creating them first.
     */
    public CryptFieldModel user = new CryptFieldModel();
    
    public CryptFieldModel password = new CryptFieldModel();
    
    public String resource;
    
    public String pid;
    
    public String command;
}
