/*
 * Records receive and send rates for one data server node in the shared cluster, keyed by ddfsId
 * and stamped with its own ts. Unlike the BaseGatherData subclasses, it implements Serializable
 * directly. It therefore has no resource type or data type code, and each field is a plain
 * settable value with no derivation or validation.
 */
package com.norrolix.agent.dem.model.gatherData;

import java.io.Serializable;

public class DdfsDsStat implements Serializable{
    /**
     * A fixed id keeps serialized forms of this class matching while the fields stay the same.
     * Changing the fields without reconsidering it can break reading of previously serialized
     * objects.
     */
    private final static long serialVersionUID = 1L;

    // 监测点集合主键 MonitorLatest的resId
    // DM数据共享集群（Data ShareCluster）中的某一台 DmServer
    private String ddfsId;

    // 节点每秒接收消息量
    private long recievedBytesPerSecond;

    // 节点每秒发送消息量
    private long sentBytesPerSecond;

    /**
     * Set separately from ddfsId and dsInstName; nothing here checks that these values belong
     * together.
     */
    private String dsId;

    // 数据库实例名
    private String dsInstName;

    // 时间戳
    private long ts;

    public String getDdfsId() {
        return ddfsId;
    }

    public void setDdfsId(String ddfsId) {
        this.ddfsId = ddfsId;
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

    public String getDsId() {
        return dsId;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }

    public String getDsInstName() {
        return dsInstName;
    }

    public void setDsInstName(String dsInstName) {
        this.dsInstName = dsInstName;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
