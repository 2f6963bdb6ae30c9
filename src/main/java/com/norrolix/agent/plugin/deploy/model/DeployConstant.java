/*
 * Static constants for deployment: cluster-type labels, installation-package upload modes, OS
 * flags (win, linux) and SSL names.
 */
package com.norrolix.agent.plugin.deploy.model;

/**
 * Holds only static constants and has no state or behaviour of its own.
 */
public class DeployConstant {
    public static final String DMDSC = "数据共享";
    public static final String DMDPC = "分布式";
    public static final String MPP = "大规模并行处理";
    public static final String DW = "数据守护";
    public static final String MONITOR = "监视器";
    public static final String DFS = "DFS";
    public static final String DMRAC_DFS = "DMTDD";
    public static final String DCSDB = "DCS后台库";

    //安装包上传方式(1:同路径下安装文件上传 2:使用自带安装包上传 3:选择已有安装包)
    public static final int UPLOAD_TYPE_SAME = 1;
    public static final int UPLOAD_TYPE_SELF = 2;
    public static final int UPLOAD_TYPE_EXIST = 3;
    public static final String SAME_OS_HOST_FLAG_WIN = "win";
    public static final String SAME_OS_HOST_FLAG_LINUX = "linux";
    public static final String DEFAULT_SSL = "default";
    public static final String SSL_DIR = "ssl";
}
