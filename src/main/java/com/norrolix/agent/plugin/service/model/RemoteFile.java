package com.norrolix.agent.plugin.service.model;

import java.io.Serializable;

/**
 * 远端主机上的一个文件。
 */
public class RemoteFile implements Serializable {

    private static final long serialVersionUID = 362767072706823871L;

    /** 文件名 */
    private String name;

    /** 1 文件，2 目录 */
    private int type;

    /** 最后修改时间，毫秒 */
    private long lastModified;

    /** 最后修改时间，yyyy-MM-dd HH:mm:ss */
    private String lastModifiedDate;

    /** 可读 */
    private boolean canRead;

    /** 可写 */
    private boolean canWrite;

    /** 可执行 */
    private boolean canExecute;

    /** 绝对路径 */
    private String absolutePath;

    /** 规范路径 */
    private String path;

    /** 是否根目录 */
    private boolean rootFile;

    /** 长度，根目录为总空间，字节 */
    private long length;

    /** 可读的大小 */
    private String fileSize;

    /** 上级目录 */
    private RemoteFile parent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public boolean isCanRead() {
        return canRead;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public boolean isCanWrite() {
        return canWrite;
    }

    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
    }

    public boolean isCanExecute() {
        return canExecute;
    }

    public void setCanExecute(boolean canExecute) {
        this.canExecute = canExecute;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isRootFile() {
        return rootFile;
    }

    public void setRootFile(boolean rootFile) {
        this.rootFile = rootFile;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public RemoteFile getParent() {
        return parent;
    }

    public void setParent(RemoteFile parent) {
        this.parent = parent;
    }
}
