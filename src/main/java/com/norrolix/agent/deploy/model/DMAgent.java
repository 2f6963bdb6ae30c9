/*
 * Describes one agent endpoint: host, port, version, OS code and word sizes, run status, scan type
 * and its network interface addresses. Each instance gets a generated id when constructed. The
 * static status table turns a run status code into a localized label. Apart from the id, it is a
 * plain mutable bean.
 */
package com.norrolix.agent.deploy.model;

import com.norrolix.common.i18n.Messages;
import com.norrolix.common.util.IdGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DMAgent implements Serializable
{

    private static final long           serialVersionUID = -2176010128550079903L;

    public static final int             RUN_STATUS_RUNNING = 1;                                        // 运行中
    public static final int             RUN_STATUS_STOP    = 2;                                        // 停止
    public static final int             RUN_STATUS_UNKNOWN = 0; // 未知状态
    public static final int             RUN_STATUS_UPGRADE = 3; // 升级中
    /**
     * Indexed by the RUN_STATUS codes (0 unknown, 1 running, 2 stop, 3 upgrade), so
     * RUN_STATUS_ARR[status] gives the label. The messages are fetched once when the class
     * initializes and are not looked up again.
     */
    public static final String[]        RUN_STATUS_ARR   = {
            Messages.getMessage("dmagent.deploy.model.db_agent.run_status_unknown"),
            Messages.getMessage("dmagent.deploy.model.db_agent.run_status_running"),
            Messages.getMessage("dmagent.deploy.model.db_agent.run_status_stop"),
            Messages.getMessage("dmagent.deploy.model.db_agent.run_status_upgrade")};      

    public static final int             SCAN_TYPE_AUTO   = 0;                                          // 自动探测方式
    public static final int             SCAN_TYPE_MANUAL = 1;                                          // 手动录入方式

    /**
     * Set only by the constructor, as there is no setter. Deserialization restores the stored
     * value instead of generating a new one.
     */
    private String                      id;

    protected String                    querySeqId;
    protected String                    host;
    protected int                       subMask;
    protected String                    broadcast;
    /**
     * Defaults to 0, which equals RUN_STATUS_UNKNOWN, until set.
     */
    protected int                       status;
    protected int                       port;
    protected String                    version;
    protected int                       os;
    protected String                    malInstHost;
    protected String                    malHost;
    protected String                    sysUserName;
    protected boolean                   isOs64;
    protected boolean                   isJvm64;
    /**
     * Defaults to 0, which equals SCAN_TYPE_AUTO.
     */
    protected int                       scanType;
    private int                         malLinkMagic;
    /**
     * Starts as an empty list, so getInetAddressList is non-null unless setInetAddressList is
     * passed null.
     */
    protected List<DMAgentInetAddress> InetAddressList  = new ArrayList<DMAgentInetAddress>();

    public DMAgent()
    {
        id = IdGenerator.generateStrId();
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public int getOs()
    {
        return os;
    }

    public void setOs(int os)
    {
        this.os = os;
    }

    public String toString()
    {
        return new StringBuilder().append(host).append(":").append(port)
            .append("(").append(version).append(")").toString();
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it alter this agent.
     */
    public List<DMAgentInetAddress> getInetAddressList()
    {
        return InetAddressList;
    }

    /**
     * Stores the given reference without copying, so later changes to the passed list show
     * through.
     */
    public void setInetAddressList(List<DMAgentInetAddress> inetAddressList)
    {
        InetAddressList = inetAddressList;
    }

    public String getBroadcast()
    {
        return broadcast;
    }

    public void setBroadcast(String broadcast)
    {
        this.broadcast = broadcast;
    }

    public String getMalInstHost()
    {
        return malInstHost;
    }

    public void setMalInstHost(String malInstHost)
    {
        this.malInstHost = malInstHost;
    }

    public String getMalHost()
    {
        return malHost;
    }

    public void setMalHost(String malHost)
    {
        this.malHost = malHost;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getSysUserName()
    {
        return sysUserName;
    }

    public int getSubMask()
    {
        return subMask;
    }

    public void setSubMask(int subMask)
    {
        this.subMask = subMask;
    }

    public String getId()
    {
        return id;
    }

    public void setSysUserName(String sysUserName)
    {
        this.sysUserName = sysUserName;
    }

    public String getQuerySeqId()
    {
        return querySeqId;
    }

    public void setQuerySeqId(String querySeqId)
    {
        this.querySeqId = querySeqId;
    }

    public boolean isOs64()
    {
        return isOs64;
    }

    public void setOs64(boolean isOs64)
    {
        this.isOs64 = isOs64;
    }

    public boolean isJvm64()
    {
        return isJvm64;
    }

    public void setJvm64(boolean isJvm64)
    {
        this.isJvm64 = isJvm64;
    }

    public int getScanType()
    {
        return scanType;
    }

    public void setScanType(int scanType)
    {
        this.scanType = scanType;
    }

	public int getMalLinkMagic() {
		return malLinkMagic;
	}

	public void setMalLinkMagic(int malLinkMagic) {
		this.malLinkMagic = malLinkMagic;
	}

}
