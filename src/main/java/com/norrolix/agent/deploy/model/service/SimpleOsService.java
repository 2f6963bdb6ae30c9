/*
 * Describes an operating-system service: its name, its executable, the directory of the server
 * binaries, a type code, and a run state that uses the RUNNING, STOPPED and UNKNOW constants.
 */
package com.norrolix.agent.deploy.model.service;

import com.norrolix.agent.deploy.model.BaseModel;

public class SimpleOsService extends BaseModel {

    public final static int RUNNING = 1;

    public final static int STOPPED = 2;

    public final static int UNKNOW = -1;

    private int type;

    /**
     * 服务名称
     */
    private String serviceName;

    /**
     * 可执行文件
     */
    private String executePath;

    /**
     * 服务状态
     * 1表示已启动；2表示已停止；-1表示未知
     */
    private int serviceStatus = -1;

    /**
     * /opt/dmdbms/bin
     */
    private String serverBinPath;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getExecutePath() {
        return executePath;
    }

    public void setExecutePath(String executePath) {
        this.executePath = executePath;
    }

    /**
     * Returns UNKNOW (-1) until a caller sets a status, because the field starts at -1.
     */
    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getServerBinPath() {
        return serverBinPath;
    }

    public void setServerBinPath(String serverBinPath) {
        this.serverBinPath = serverBinPath;
    }

    /**
     * Maps the status code to a Chinese label: -1 gives 未知, 1 gives 已启动 and 2 gives 已停止. Any other
     * value gives an empty string rather than an error.
     */
    public String getServiceStatusStr() {
        switch (serviceStatus) {
            case UNKNOW:
                return "未知";
            case RUNNING:
                return "已启动";
            case STOPPED:
                return "已停止";
            default:
                return "";
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
