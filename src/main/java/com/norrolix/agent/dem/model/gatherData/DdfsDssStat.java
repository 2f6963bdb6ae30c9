/*
 * Records receive and send rates for one RapidIo instance in the shared cluster, together with the
 * group it belongs to, keyed by ddfsId and stamped with its own ts. Like DdfsDsStat, it implements
 * Serializable directly instead of extending BaseGatherData, so it carries no resource type or
 * data type code. Each field is a plain value with no derivation or checks.
 */
package com.norrolix.agent.dem.model.gatherData;

import java.io.Serializable;

public class DdfsDssStat implements Serializable{
    /**
     * A fixed id keeps serialized forms of this class matching while the fields stay the same.
     * Adding or removing fields without reconsidering it can break reading of previously
     * serialized objects.
     */
    private final static long serialVersionUID = 1L;

    // 当前时间戳
    private long ts;

    // 监测点集合主键 MonitorLatest的resId
    // DM数据共享集群（Data ShareCluster）中的某一台 DmServer
    private String ddfsId;

    /**
     * Set independently of dssInstName and ddfsId; nothing here ties the id to the name or the
     * node.
     */
    private String dssId;

    // RapidIo实例名
    private String dssInstName;

    // 节点每秒接收消息量
    private long recievedBytesPerSecond;

    // 节点每秒发送消息量
    private long sentBytesPerSecond;

    /**
     * groupId and groupName have separate setters, so they can disagree or one can stay null while
     * the other is set.
     */
    private String groupId;

    private String groupName;

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getDdfsId() {
        return ddfsId;
    }

    public void setDdfsId(String ddfsId) {
        this.ddfsId = ddfsId;
    }

    public String getDssId() {
        return dssId;
    }

    public void setDssId(String dssId) {
        this.dssId = dssId;
    }

    public String getDssInstName() {
        return dssInstName;
    }

    public void setDssInstName(String dssInstName) {
        this.dssInstName = dssInstName;
    }

    public long getRecievedBytesPerSecond() {
        return recievedBytesPerSecond;
    }

    public void setRecievedBytesPerSecond(long recievedBytesPerSecond) {
        this.recievedBytesPerSecond = recievedBytesPerSecond;
    }

    public long getSentBytesPerSecond() {
        return sentBytesPerSecond;
    }

    public void setSentBytesPerSecond(long sentBytesPerSecond) {
        this.sentBytesPerSecond = sentBytesPerSecond;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
