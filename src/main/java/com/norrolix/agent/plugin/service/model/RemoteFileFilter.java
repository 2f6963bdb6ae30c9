package com.norrolix.agent.plugin.service.model;

import java.io.Serializable;

/**
 * 远端文件过滤条件。
 */
public class RemoteFileFilter implements Serializable {

    private static final long serialVersionUID = 467160250446527675L;

    /** 文件类型：2 只要文件，3 只要目录，其他不限 */
    private int filterFileType;

    /** 名称匹配：1 以filterValue开头，2 以filterValue开头且忽略大小写 */
    private int filterType;

    /** 匹配值 */
    private String filterValue;

    public int getFilterFileType() {
        return filterFileType;
    }

    public void setFilterFileType(int filterFileType) {
        this.filterFileType = filterFileType;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }
}
