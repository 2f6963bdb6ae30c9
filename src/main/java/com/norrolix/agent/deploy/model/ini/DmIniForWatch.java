/*
 * Mutable bean of numeric settings with defaults: an error time of 60, mode status 0, max wait 0,
 * a suspend session value of 60, four redo buffer values (1024, 4096, 1800, 32), offline-TS mode 1
 * and a send/apply value of 64. Two groups of public int constants name the allowed codes for
 * enableOfflineTs and alter_mode_status. The setters accept any int without checking it against
 * those constants.
 */
package com.norrolix.agent.deploy.model.ini;

import com.norrolix.agent.deploy.model.BaseModel;

public class DmIniForWatch extends BaseModel {

    /**
     * Field names mix snake_case and camelCase, and each getter and setter follows its field's
     * spelling, so callers must match it exactly.
     */
    private int dw_error_time = 60;
    private int alter_mode_status = 0;

    /**
     * 0 is the default; the setter stores whatever int it is given.
     */
    private int dw_max_svr_wait_time=0;

    private int sessFreeInSuspend = 60;

    /**
     * Defaults 1024, 4096, 1800 and 32; no relation between them is enforced.
     */
    private int redos_buf_size =1024;
    private int redos_buf_num = 4096;
    private int redos_max_delay = 1800;
    private int redos_pre_load = 32;

    /**
     * Allowed codes for enableOfflineTs: 1 yes, 0 no, 2 forbid standby.
     */
    public static final int ENABLE_OFFLINE_TS_YES = 1;
    public static final int ENABLE_OFFLINE_TS_NO = 0;
    public static final int ENABLE_OFFLINE_TS_FORBID_STANDBY = 2;
    /**
     * Starts at 1, equal to ENABLE_OFFLINE_TS_YES.
     */
    private int enableOfflineTs  = 1;

    private int rlogSendApplyMon = 64;

    /**
     * Codes for alter_mode_status; its default of 0 equals ALTER_MODE_STATUS_NO.
     */
    public static final int ALTER_MODE_STATUS_NO = 0;
    public static final int ALTER_MODE_STATUS_YES = 1;
    public int getDw_error_time() {
        return dw_error_time;
    }

    public void setDw_error_time(int dw_error_time) {
        this.dw_error_time = dw_error_time;
    }

    public int getAlter_mode_status() {
        return alter_mode_status;
    }

    public void setAlter_mode_status(int alter_mode_status) {
        this.alter_mode_status = alter_mode_status;
    }

    public int getDw_max_svr_wait_time() {
        return dw_max_svr_wait_time;
    }

    public void setDw_max_svr_wait_time(int dw_max_svr_wait_time) {
        this.dw_max_svr_wait_time = dw_max_svr_wait_time;
    }

    public int getSessFreeInSuspend() {
        return sessFreeInSuspend;
    }

    public void setSessFreeInSuspend(int sessFreeInSuspend) {
        this.sessFreeInSuspend = sessFreeInSuspend;
    }

    public int getRedos_buf_size() {
        return redos_buf_size;
    }

    public void setRedos_buf_size(int redos_buf_size) {
        this.redos_buf_size = redos_buf_size;
    }

    public int getRedos_buf_num() {
        return redos_buf_num;
    }

    public void setRedos_buf_num(int redos_buf_num) {
        this.redos_buf_num = redos_buf_num;
    }

    public int getRedos_max_delay() {
        return redos_max_delay;
    }

    public void setRedos_max_delay(int redos_max_delay) {
        this.redos_max_delay = redos_max_delay;
    }

    public int getEnableOfflineTs() {
        return enableOfflineTs;
    }

    /**
     * Stores any int, so values other than 0, 1 and 2 pass through unchecked.
     */
    public void setEnableOfflineTs(int enableOfflineTs) {
        this.enableOfflineTs = enableOfflineTs;
    }

    public int getRedos_pre_load() {
        return redos_pre_load;
    }

    public void setRedos_pre_load(int redos_pre_load) {
        this.redos_pre_load = redos_pre_load;
    }

    public int getRlogSendApplyMon() {
        return rlogSendApplyMon;
    }

    public void setRlogSendApplyMon(int rlogSendApplyMon) {
        this.rlogSendApplyMon = rlogSendApplyMon;
    }
}
