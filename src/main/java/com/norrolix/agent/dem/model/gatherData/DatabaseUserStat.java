/*
 * Wraps the list of collected database users as a DB sample with data type 23; the list is null
 * until set.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.agent.dem.model.DatabaseUser;

import java.util.List;

// 数据库用户信息采集
public class DatabaseUserStat extends BaseGatherData {

    /**
     * Package-private, so classes in this package can read or replace it without going through the
     * accessors.
     */
    List<DatabaseUser> userList;

    @Override
    public String getResType() {
        return RES_TYPE_DB;
    }

    @Override
    public int getDataType() {
        return 23;
    }

    public List<DatabaseUser> getUserList() {
        return userList;
    }

    public void setUserList(List<DatabaseUser> userList) {
        this.userList = userList;
    }
}
