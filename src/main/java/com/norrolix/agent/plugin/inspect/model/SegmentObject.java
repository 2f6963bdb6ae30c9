/*
 * Holds one segment row, with its name, schema, type, tablespace and two space totals, for the
 * report's large and fragmented object lists.
 */
package com.norrolix.agent.plugin.inspect.model;

import java.io.Serializable;

public class SegmentObject implements Serializable {

    private static final long serialVersionUID = -1976183804935253582L;

    public String name;
    public String schema;
    public String type;
    public String tablespace;
    public long size; //使用的总空间
    public long occupySize; //占用的总空间

}
