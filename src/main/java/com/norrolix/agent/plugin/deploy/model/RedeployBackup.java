/*
 * Carries the backup chosen for a redeploy group: the backup type and the settings that type
 * needs. An online backup needs the source database and agent, a remote one the remote host and
 * backup set, an offline one the dm.ini path, and an upload a local backup set. getTypeString and
 * getSourceString turn these values into display text, and equals and hashCode let two option sets
 * be compared.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.XmlSet;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

import java.io.Serializable;
import java.util.Objects;

/**
 * 重新部署时的备份选项
 */
public class RedeployBackup implements Serializable {

    private static final long serialVersionUID = 1556344005658325342L;
    
    /**
     * Starting value of backupParams, kept for the online backup until setBackupParams replaces
     * it.
     */
    public static final String DEFAULT_BACKUP_PARAMS = "MAXPIECESIZE 1024 COMPRESSED TASK THREAD 4 PARALLEL 4"; 
    
    /** 备份文件的类型 */
    public enum BackupType {
        /** 联机备份 */
        ONLINE("联机备份"),
        /** 远程备份 */
        REMOTE("远程备份"),
        /** 脱机备份 */
        OFFLINE("脱机备份"),
        /** 上传备份 */
        UPLOAD("上传备份"),
        /** 无需备份 */
        NULL("无需备份"),
        /** 自动联机备份 */
        AUTO_ONLINE("自动联机备份");
        
        /**
         * Display text returned by getName and passed on by getTypeString.
         */
        private String name;
        
        BackupType(String name) {
            this.name = name;
        }
        
        public String getName() {
            return name;
        }
    }
    
    /** 备份文件类型 */
    private BackupType type = BackupType.NULL;
    
    /** 联机备份源库名称(DB_NAME) */
    private String sourceDb;
    
    /** 联机备份源库名称(DB_NAME)(展示用，不处理逻辑) */
    private String sourceDbForDisplay;
    
    /** 联机备份源库的实例类型 */
    private String sourceDbMode;
    
    /** 源主机 */
    private String agentOuterIP;

    /** 源端口 */
    private int agentPort;
    
    /** 联机备份的执行命令路径 */
    private String binPath;
    
    /** 联机备份时的DbUrl */
    private DeployDbUrl dbUrl;
    
    /** 联机备份使用的参数 */
    private String backupParams = DEFAULT_BACKUP_PARAMS;
    
    /** 是否使用共享目录 */
    private boolean shareFolder;
    
    /** 本地共享目录 */
    private String sharedFolder;
    
    /** 远程备份的远程主机 */
    private String remoteAgentOuterIP;

    /** 远程备份的远程端口 */
    private int remoteAgentPort;
    
    /** 远程备份集路径 */
    private String remoteBackupsetPath;
    
    
    /** 脱机备份的dm.ini路径 */
    private String dmIniPath;
    
    /** 本地备份集路径 */
    private String localBackupsetPath;
    
    /** 本地备份集路径(展示用，不处理逻辑) */
    private String localBackupsetPathForDisplay;
    
    /**
     * 获取备份类型字符串
     */
    public String getTypeString() {
        // Returns the display text of the current type, which for the default NULL is that
        // constant's text.
        return type.getName();
    }
    
    /**
     * 获取备份来源字符串
     */
    public String getSourceString() {
        String str = "";
        // Switching on the type means a null type set through setType throws NullPointerException
        // here.
        switch (type) {
            case ONLINE :
                // ONLINE shows the display copy of the database name, which is null if it was
                // never set.
                str = sourceDbForDisplay;
                break;
            case REMOTE :
                // REMOTE joins host and backup set path with one space after
                // CStringUtil.trimToEmpty, so host1 and /bak give host1 /bak.
                str = new StringBuilder(CStringUtil.trimToEmpty(remoteAgentOuterIP)).append(" ")
                      .append(CStringUtil.trimToEmpty(remoteBackupsetPath)).toString();
                break;
            case OFFLINE :
                str = dmIniPath;
                break;
            case UPLOAD :
                str = localBackupsetPathForDisplay;
                break;
        }
        // NULL and AUTO_ONLINE have no case and return the empty string.
        return str;
    }
    
    public BackupType getType() {
        return type;
    }
    
    /**
     * The default is NULL, meaning no backup, for which getSourceString gives an empty string.
     */
    public void setType(BackupType type) {
        this.type = type;
    }
    
    public String getSourceDb() {
        return sourceDb;
    }
    
    /**
     * The XmlSet key is dbName, not the field name.
     */
    @XmlSet("dbName")
    public void setSourceDb(String sourceDb) {
        this.sourceDb = sourceDb;
    }
    
    
    public String getSourceDbForDisplay() {
		return sourceDbForDisplay;
	}

	/**
	 * getSourceString reads this value for the ONLINE case instead of sourceDb.
	 */
	public void setSourceDbForDisplay(String sourceDbForDisplay) {
		this.sourceDbForDisplay = sourceDbForDisplay;
	}

	public String getSourceDbMode() {
		return sourceDbMode;
	}

	public void setSourceDbMode(String sourceDbMode) {
		this.sourceDbMode = sourceDbMode;
	}

	public String getAgentOuterIP() {
        return agentOuterIP;
    }
    
    @XmlSet("agentOuterIP")
    public void setAgentOuterIP(String agentOuterIP) {
        this.agentOuterIP = agentOuterIP;
    }
    
    public int getAgentPort() {
        return agentPort;
    }
    
    @XmlSet("agentPort")
    public void setAgentPort(int agentPort) {
        this.agentPort = agentPort;
    }
    
    public String getBinPath() {
        return binPath;
    }
    
    @XmlSet("binPath")
    public void setBinPath(String binPath) {
        this.binPath = binPath;
    }
    
    public DeployDbUrl getDbUrl() {
        return dbUrl;
    }
    
    public void setDbUrl(DeployDbUrl dbUrl) {
        this.dbUrl = dbUrl;
    }
    
    public String getBackupParams() {
        return backupParams;
    }
    
    /**
     * An XmlSet value replaces DEFAULT_BACKUP_PARAMS completely; nothing is merged.
     */
    @XmlSet("backupParams")
    public void setBackupParams(String backupParams) {
        this.backupParams = backupParams;
    }
    
    public boolean isShareFolder() {
        return shareFolder;
    }
    
    /**
     * shareFolder and sharedFolder can be set from XML but take no part in equals or hashCode.
     */
    @XmlSet("shareFolder")
    public void setShareFolder(boolean shareFolder) {
        this.shareFolder = shareFolder;
    }
    
    public String getSharedFolder() {
        return sharedFolder;
    }
    
    @XmlSet("sharedFolder")
    public void setSharedFolder(String sharedFolder) {
        this.sharedFolder = sharedFolder;
    }
    
    public String getRemoteAgentOuterIP() {
        return remoteAgentOuterIP;
    }
    
    /**
     * The remote host, port and path carry no XmlSet key, unlike the source agent fields.
     */
    public void setRemoteAgentOuterIP(String remoteAgentOuterIP) {
        this.remoteAgentOuterIP = remoteAgentOuterIP;
    }
    
    public int getRemoteAgentPort() {
        return remoteAgentPort;
    }
    
    public void setRemoteAgentPort(int remoteAgentPort) {
        this.remoteAgentPort = remoteAgentPort;
    }
    
    public String getRemoteBackupsetPath() {
        return remoteBackupsetPath;
    }
    
    public void setRemoteBackupsetPath(String remoteBackupsetPath) {
        this.remoteBackupsetPath = remoteBackupsetPath;
    }
    
    public String getDmIniPath() {
        return dmIniPath;
    }
    
    public void setDmIniPath(String dmIniPath) {
        this.dmIniPath = dmIniPath;
    }
    
    public String getLocalBackupsetPath() {
        return localBackupsetPath;
    }
    
    public void setLocalBackupsetPath(String localBackupsetPath) {
        this.localBackupsetPath = localBackupsetPath;
    }
    
    public String getLocalBackupsetPathForDisplay() {
		return localBackupsetPathForDisplay;
	}

	/**
	 * getSourceString reads this value for UPLOAD in place of localBackupsetPath.
	 */
	public void setLocalBackupsetPathForDisplay(String localBackupsetPathForDisplay) {
		this.localBackupsetPathForDisplay = localBackupsetPathForDisplay;
	}

	@Override
    public boolean equals (Object obj) {
        // Null and objects of other classes are never equal, while subclasses pass the instanceof
        // check.
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof RedeployBackup)) {
            return false;
        }
        RedeployBackup o = (RedeployBackup) obj;

        // Compares type by identity, strings through CStringUtil.equals and dbUrl through
        // CMiscUtil.equals. sourceDbMode, binPath, shareFolder and sharedFolder are not compared,
        // so two backups that differ only in those fields count as equal.
        if (this.type == o.type
                && CStringUtil.equals(this.sourceDb, o.sourceDb)
                && CStringUtil.equals(this.sourceDbForDisplay, o.sourceDbForDisplay)
                && CStringUtil.equals(this.agentOuterIP, o.agentOuterIP)
                && this.agentPort == o.agentPort
                && CMiscUtil.equals(this.dbUrl, o.dbUrl)
                && CStringUtil.equals(this.backupParams, o.backupParams)
                && CStringUtil.equals(this.remoteAgentOuterIP, o.remoteAgentOuterIP)
                && this.remoteAgentPort == o.remoteAgentPort
                && CStringUtil.equals(this.remoteBackupsetPath, o.remoteBackupsetPath)
                && CStringUtil.equals(this.dmIniPath, o.dmIniPath)
                && CStringUtil.equals(this.localBackupsetPath, o.localBackupsetPath)
                && CStringUtil.equals(this.localBackupsetPathForDisplay, o.localBackupsetPathForDisplay)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the compared fields except dbUrl; this set is a subset of what equals checks, so
        // equal objects still get the same hash.
        return Objects.hash(type, sourceDb, sourceDbForDisplay, agentOuterIP, agentPort, backupParams,
                remoteAgentOuterIP, remoteAgentPort, remoteBackupsetPath, dmIniPath, localBackupsetPath,
                localBackupsetPathForDisplay);
    }

}
