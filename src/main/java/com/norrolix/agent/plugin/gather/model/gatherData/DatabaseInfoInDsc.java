/*
 * Describes one node of a DSC cluster by sequence number, mode, node type, controlling instance
 * name and owning database instance name. The type predicates compare type with fixed names
 * ignoring case, and the parent-name accessors and getFirstNeighborDbInstName depend on them.
 * Because of this, type must be set before those methods give useful results. reset copies every
 * field from another node, and subclasses override the parent-name methods and extend reset.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.cutil.CStringUtil;

import java.io.Serializable;

/** DSC环境下的数据库信息。*/
public class DatabaseInfoInDsc implements Serializable{
    private static final long serialVersionUID = -6541902522353976556L;

    /** 序号。 */
    protected int seqno;
    /** 状态。 */
    protected String mode;
    /** 节点类型。 */
    protected String type;
    /** 控制节点名字。 */
    protected String controlInstName;
    /** 归属库名字。 */
    protected String dbInstName;

    public int getSeqno() {
        return seqno;
    }

    public void setSeqno(int seqno) {
        this.seqno = seqno;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getControlInstName() {
        return controlInstName;
    }

    public void setControlInstName(String controlInstName) {
        this.controlInstName = controlInstName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDbInstName() {
        return dbInstName;
    }

    public void setDbInstName(String dbInstName) {
        this.dbInstName = dbInstName;
    }

    public boolean isDB(){
        return CStringUtil.equalsIgnoreCase(this.type, "DB");
    }
    public boolean isCss(){
        return CStringUtil.equalsIgnoreCase(this.type, "CSS");
    }
    /**
     * Both "ASM" and "ASMM" count as ASM nodes.
     */
    public boolean isAsm(){
        return CStringUtil.equalsIgnoreCase(this.type, "ASM") || CStringUtil.equalsIgnoreCase(this.type, "ASMM");
    }
    /**
     * Only CSS and ASM nodes report a parent, taken from dbInstName; DB and other nodes, and an
     * empty dbInstName, give null.
     */
    public String getParentDbInstName(){
        return (isCss() || isAsm()) && CStringUtil.isNotEmpty(dbInstName) ? dbInstName : null;
    }
    /**
     * Ignored unless type is already CSS or ASM, so set type before calling this.
     */
    public void setParentDbInstName(String parentDbInstName){
        if (isCss() || isAsm())
            this.dbInstName = parentDbInstName;
    }

    /**
     * Gives controlInstName only for a DB node whose mode equals "control node" ignoring case;
     * every other node gives null.
     */
    public String getFirstNeighborDbInstName() {
        if (isDB() && CStringUtil.equalsIgnoreCase(mode, "control node"))
            return controlInstName;
        return null;
    }

    /**
     * A null source leaves this object unchanged; otherwise all five fields are overwritten,
     * including with nulls from the source.
     */
    public void reset(DatabaseInfoInDsc admin) {
        if (admin == null)
            return;
        this.seqno = admin.seqno;
        this.mode = admin.mode;
        this.type = admin.type;
        this.controlInstName = admin.controlInstName;
        this.dbInstName = admin.dbInstName;
    }

}
