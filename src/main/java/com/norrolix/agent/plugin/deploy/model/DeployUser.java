/*
 * Holds a deployment user with a numeric id, a name, a password and the tenant it belongs to.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployTenant;
import com.norrolix.common.util.CryptFieldModel;

import java.util.Random;

public class DeployUser extends BaseModel {

    private static final long serialVersionUID = -4617578505272893855L;

    private int id;
    private String name;
    /**
     * The password lives inside a CryptFieldModel, and getPassword and setPassword pass through
     * its getFieldStr and setFieldStr rather than a plain string field.
     */
    private CryptFieldModel password = new CryptFieldModel();
    
    private DeployTenant tenant;
    
    public DeployUser() {
        // Each new user gets a random int id, which may be negative, until setId overrides it.
        this.id = new Random().nextInt();
    }
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    @XmlSet("name")
    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password.getFieldStr();
    }

    public void setPassword(String password) {
        this.password.setFieldStr(password);
    }
    
    public DeployTenant getTenant() {
        return tenant;
    }
    
    public void setTenant(DeployTenant tenant) {
        this.tenant = tenant;
    }
}
