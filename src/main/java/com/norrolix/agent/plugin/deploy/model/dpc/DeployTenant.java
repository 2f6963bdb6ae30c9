/*
 * Holds a deployment tenant with its rafts and users, each split into lists of existing, added and
 * deleted members (auto-deleted for rafts). Most add methods keep the back-reference in step by
 * setting the member's tenant. getAllRafts and getAllUsers derive the resulting membership as
 * existing, minus deleted, plus added. The tenant also carries its own operation type, which
 * isOperation tests by identity.
 */
package com.norrolix.agent.plugin.deploy.model.dpc;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.agent.plugin.deploy.model.BaseModel;
import com.norrolix.agent.plugin.deploy.model.DeployUser;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.common.cutil.CMiscUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DeployTenant extends BaseModel {

    private static final long serialVersionUID = 4894784779058829665L;

    private int id;

    private String name;

    private String desc;

    /**
     * 该租户的操作类型
     */
    private IRedeployGroup.GroupOperation operation = IRedeployGroup.GroupOperation.NULL;

    private List<DeployRaft> existRafts = new ArrayList<>();

    private List<DeployRaft> addRafts = new ArrayList<>();

    private List<DeployRaft> autoDelRafts = new ArrayList<>();

    private List<DeployUser> existUsers = new ArrayList<>();

    private List<DeployUser> addUsers = new ArrayList<>();

    private List<DeployUser> delUsers = new ArrayList<>();

    public DeployTenant() {
        // Random.nextInt can return any int, negatives included, and two tenants can draw the same
        // id; setId replaces it.
        this.id = new Random().nextInt();
    }

    public void addExistRaft(DeployRaft raft) {
        this.existRafts.add(raft);
        raft.setTenant(this);
    }

    /**
     * Unlike removeAddRaft, this method and removeAutoDelRaft leave the raft's tenant reference in
     * place.
     */
    public void removeExistRaft(DeployRaft raft) {
        this.existRafts.remove(raft);
    }

    public void addAddRaft(DeployRaft raft) {
        this.addRafts.add(raft);
        raft.setTenant(this);
    }

    public void removeAddRaft(DeployRaft raft) {
        this.addRafts.remove(raft);
        raft.setTenant(null);
    }

    public void addAutoDelRaft(DeployRaft raft) {
        this.autoDelRafts.add(raft);
        raft.setTenant(this);
    }

    public void removeAutoDelRaft(DeployRaft raft) {
        this.autoDelRafts.remove(raft);
    }

    public void addExistUser(DeployUser user) {
        this.existUsers.add(user);
        user.setTenant(this);
    }

    public void removeExistUser(DeployUser user) {
        this.existUsers.remove(user);
    }

    public void addAddUser(DeployUser user) {
        this.addUsers.add(user);
        user.setTenant(this);
    }

    public void removeAddUser(DeployUser user) {
        this.addUsers.remove(user);
        user.setTenant(null);
    }

    public void addDelUser(DeployUser user) {
        // Does not set the user's tenant, unlike the other add methods.
        this.delUsers.add(user);
    }

    /**
     * Removes the user from delUsers, undoing addDelUser.
     */
    public void removeDelRaft(DeployUser user) {
        this.delUsers.remove(user);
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

    public String getDesc() {
        return desc;
    }

    @XmlSet("desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public IRedeployGroup.GroupOperation getOperation() {
        return operation;
    }

    public void setOperation(IRedeployGroup.GroupOperation operation) {
        this.operation = operation;
    }

    public boolean isOperation(IRedeployGroup.GroupOperation operation) {
        if (getOperation() == operation) {
            return true;
        }
        return false;
    }

    public List<DeployRaft> getAllRafts() {
        List<DeployRaft> raftList = new ArrayList<>();
        raftList.addAll(getExistRafts());
        // Example: existing [A, B], auto-deleted [B] and added [C] give [A, C]. Removal matches by
        // DeployRaft.equals, that is name plus bp groups, so an auto-deleted entry that differs
        // only in its bp groups is not removed.
        raftList.removeAll(getAutoDelRafts());
        raftList.addAll(getAddRafts());
        return raftList;
    }

    public List<DeployRaft> getExistRafts() {
        return existRafts;
    }

    public void setExistRafts(List<DeployRaft> existRafts) {
        // Each raft in the new list is pointed back at this tenant, then the list itself is stored
        // without copying, so later changes to the caller's list show up here; the add and
        // auto-delete setters behave the same.
        if (CMiscUtil.isNotEmpty(existRafts)) {
            existRafts.forEach(o -> o.setTenant(this));
        }
        this.existRafts = existRafts;
    }

    public List<DeployRaft> getAddRafts() {
        return addRafts;
    }

    public void setAddRafts(List<DeployRaft> addRafts) {
        if (CMiscUtil.isNotEmpty(addRafts)) {
            addRafts.forEach(o -> o.setTenant(this));
        }
        this.addRafts = addRafts;
    }

    public List<DeployRaft> getAutoDelRafts() {
        return autoDelRafts;
    }

    public void setAutoDelRafts(List<DeployRaft> autoDelRafts) {
        if (CMiscUtil.isNotEmpty(autoDelRafts)) {
            autoDelRafts.forEach(o -> o.setTenant(this));
        }
        this.autoDelRafts = autoDelRafts;
    }

    public List<DeployUser> getAllUsers() {
        List<DeployUser> userList = new ArrayList<>();
        userList.addAll(getExistUsers());
        // Same rule as getAllRafts, with delUsers in place of auto-deleted rafts; removal relies
        // on DeployUser equality.
        userList.removeAll(getDelUsers());
        userList.addAll(getAddUsers());
        return userList;
    }

    public List<DeployUser> getExistUsers() {
        return existUsers;
    }

    public void setExistUsers(List<DeployUser> existUsers) {
        // Unlike the raft setters, the user setters do not set each user's tenant.
        this.existUsers = existUsers;
    }

    public List<DeployUser> getAddUsers() {
        return addUsers;
    }

    public void setAddUsers(List<DeployUser> addUsers) {
        this.addUsers = addUsers;
    }

    public List<DeployUser> getDelUsers() {
        return delUsers;
    }

    public void setDelUsers(List<DeployUser> delUsers) {
        this.delUsers = delUsers;
    }
}
