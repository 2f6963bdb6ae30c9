/*
 * Mutable bean describing one node's archive setup: its type, destination, file size, space limit
 * and wait flag, plus a list of per-destination entries and nested configurations of the same
 * type. Most fields start with defaults, so a freshly built instance is already a LOCAL setup with
 * size 128 and no space limit. Getters and setters read and replace fields directly and check
 * nothing. Flags beside the Windows and Linux path fields record whether the default archive and
 * incoming paths are kept.
 */
package com.norrolix.agent.deploy.model.ini;

import com.norrolix.agent.deploy.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class DmArchIni extends BaseModel {

    /**
     * These constants are not final, so archType below copies whatever ARCH_TYPE_LOCAL holds at
     * the moment each instance is constructed.
     */
    public static String ARCH_TYPE_LOCAL = "LOCAL";
    public static String ARCH_TYPE_REALTIME = "REALTIME";
    public static String ARCH_TYPE_ASYNC = "ASYNC";
    public static String ARCH_TYPE_TIMELY = "TIMELY";
    public static String ARCH_TYPE_MARCH = "MARCH";
    public static String ARCH_TYPE_REMOTE = "REMOTE";

    /**
     * A key string, separate from the two int values below that archWaitApply is compared against.
     */
    public static String ARCH_WAIT_APPLY = "ARCH_WAIT_APPLY";

    //不等待
    public static final int ARCH_WAIT_APPLY_NO = 0;

    //等待
    public static final int ARCH_WAIT_APPLY_YES = 1;
    private String nodeName;
    /**
     * Starts as LOCAL, unlike DmArchIniNode.archType, which starts null.
     */
    private String archType = DmArchIni.ARCH_TYPE_LOCAL;
    private String archDest;
    private int archFileSize = 128;//归档文件大小
    private long archSpaceLimit = 0 ;//磁盘限制
    /**
     * -1 matches neither ARCH_WAIT_APPLY_NO (0) nor ARCH_WAIT_APPLY_YES (1), so it shows that no
     * wait choice has been stored yet.
     */
    private int archWaitApply = -1;
    /**
     * Created empty by the constructor, so it is non-null unless setArchIniNodeList is given null;
     * the setter stores the caller's list itself rather than a copy.
     */
    private List<DmArchIniNode> archIniNodeList ;

    /**
     * Both flags start true; nothing in this class changes them when the Windows or Linux path
     * fields are set.
     */
    private boolean defaultArchPath = true;
    private boolean samePathWithData = true;
    private String winArchDestPath;
    private String linuxArchDestPath;


    private String archIncomingPath;
    private boolean defaultArchIncomingPath = true;


    /**
     * Holds further instances of this same class and stays null until setRemoteDmArchIni is
     * called, so callers must check it before iterating.
     */
    private DmArchIni[] remoteDmArchIni;

    /**
     * Gives every instance its own empty list, so adding entries never touches another instance's
     * list.
     */
    public DmArchIni(){
        this.archIniNodeList = new ArrayList<>();
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getArchType() {
        return archType;
    }

    public void setArchType(String archType) {
        this.archType = archType;
    }

    public String getArchDest() {
        return archDest;
    }

    public void setArchDest(String archDest) {
        this.archDest = archDest;
    }

    public int getArchFileSize() {
        return archFileSize;
    }

    public void setArchFileSize(int archFileSize) {
        this.archFileSize = archFileSize;
    }

    public long getArchSpaceLimit() {
        return archSpaceLimit;
    }

    public void setArchSpaceLimit(long archSpaceLimit) {
        this.archSpaceLimit = archSpaceLimit;
    }

    public List<DmArchIniNode> getArchIniNodeList() {
        return archIniNodeList;
    }

    public void setArchIniNodeList(List<DmArchIniNode> archIniNodeList) {
        this.archIniNodeList = archIniNodeList;
    }

    public int getArchWaitApply() {
        return archWaitApply;
    }

    public void setArchWaitApply(int archWaitApply) {
        this.archWaitApply = archWaitApply;
    }

    public boolean isDefaultArchPath() {
        return defaultArchPath;
    }

    public void setDefaultArchPath(boolean defaultArchPath) {
        this.defaultArchPath = defaultArchPath;
    }

    public boolean isSamePathWithData() {
        return samePathWithData;
    }

    public void setSamePathWithData(boolean samePathWithData) {
        this.samePathWithData = samePathWithData;
    }

    public String getWinArchDestPath() {
        return winArchDestPath;
    }

    public void setWinArchDestPath(String winArchDestPath) {
        this.winArchDestPath = winArchDestPath;
    }

    public String getLinuxArchDestPath() {
        return linuxArchDestPath;
    }

    public void setLinuxArchDestPath(String linuxArchDestPath) {
        this.linuxArchDestPath = linuxArchDestPath;
    }

    public String getArchIncomingPath() {
        return archIncomingPath;
    }

    public void setArchIncomingPath(String archIncomingPath) {
        this.archIncomingPath = archIncomingPath;
    }

    public boolean isDefaultArchIncomingPath() {
        return defaultArchIncomingPath;
    }

    public void setDefaultArchIncomingPath(boolean defaultArchIncomingPath) {
        this.defaultArchIncomingPath = defaultArchIncomingPath;
    }

    public DmArchIni[] getRemoteDmArchIni() {
        return remoteDmArchIni;
    }

    public void setRemoteDmArchIni(DmArchIni[] remoteDmArchIni) {
        this.remoteDmArchIni = remoteDmArchIni;
    }
}
