/*
 * Carries one database account as gathered: identity, lock flag and status, lock times,
 * failed-login counters, table and session counts, and expiry date. Each value is exposed through
 * a plain getter and setter with no validation. Dates stay as strings and are never parsed.
 * compress always returns null, so user samples are never merged.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.agent.plugin.gather.model.TimeSeriesData;
import com.norrolix.common.annotation.AlertData;

public class DatabaseUser extends DatabaseGatherData {
    private static final long serialVersionUID = -1346355696961220768L;

    /*实体输入*/
    private int userId;

    @AlertData
    private String userName;
    /**
     * 账户锁定
     */
    @AlertData
    private boolean locked;
    /**
     * 账户状态
     */
    private int lockedStatus;
    /**
     * 账户最近一次锁定时间
     */
    private String lastestLocked;
    /**
     * 账户被锁定的时间
     */
    private int lockTime;
    /**
     * 失败登录总次数
     */
    private int failedNum;
    /**
     * 当前失败登录次数
     */
    private int failedAttemps;
    /**
     * 用户拥有表的数目
     */
    private int tableNum;
    /**
     * Set only through setTableNumIncre; nothing in this class derives it from tableNum.
     */
    private int tableNumIncre;
    /**
     * 用户拥有会话的数目
     */
    private int sessNum;
    /**
     * 用户拥有会话的上限
     */
    private int sessPerUser;
    /**
     * 用户过期日期
     */
    private String expireDate;

    /*实体输出*/

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The boolean locked and the int lockedStatus are stored independently, so setting one does
     * not change the other.
     */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getLockedStatus() {
        return lockedStatus;
    }

    public void setLockedStatus(int lockedStatus) {
        this.lockedStatus = lockedStatus;
    }

    public String getLastestLocked() {
        return lastestLocked;
    }

    public void setLastestLocked(String lastestLocked) {
        this.lastestLocked = lastestLocked;
    }

    public int getLockTime() {
        return lockTime;
    }

    public void setLockTime(int lockTime) {
        this.lockTime = lockTime;
    }

    public int getFailedNum() {
        return failedNum;
    }

    public void setFailedNum(int failedNum) {
        this.failedNum = failedNum;
    }

    /**
     * Kept apart from failedNum; each counter is set on its own, and neither is computed from the
     * other.
     */
    public int getFailedAttemps() {
        return failedAttemps;
    }

    public void setFailedAttemps(int failedAttemps) {
        this.failedAttemps = failedAttemps;
    }

    public int getTableNum() {
        return tableNum;
    }

    public void setTableNum(int tableNum) {
        this.tableNum = tableNum;
    }

    public int getTableNumIncre() {
        return tableNumIncre;
    }

    public void setTableNumIncre(int tableNumIncre) {
        this.tableNumIncre = tableNumIncre;
    }

    public int getSessNum() {
        return sessNum;
    }

    public void setSessNum(int sessNum) {
        this.sessNum = sessNum;
    }

    public int getSessPerUser() {
        return sessPerUser;
    }

    /**
     * sessPerUser is stored as given, with no check that sessNum stays within it.
     */
    public void setSessPerUser(int sessPerUser) {
        this.sessPerUser = sessPerUser;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * Returning null means a user sample offers nothing to merge with a following one.
     */
    @Override
    public TimeSeriesData compress(TimeSeriesData data) {
        return null;
    }
}
