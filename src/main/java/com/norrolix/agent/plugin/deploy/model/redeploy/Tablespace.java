package com.norrolix.agent.plugin.deploy.model.redeploy;

import com.norrolix.agent.plugin.XmlSet;

import java.io.Serializable;

/**
 * 重部署DPC时需要迁移的表空间：从RAFT组from迁移到RAFT组to
 */
public class Tablespace implements Serializable {

    private static final long serialVersionUID = -3618843506467718291L;

    /** 迁移时机 */
    public enum Type {
        /** 删除实例前迁移 */
        MOVE_BEFORE_DELETE,
        /** 新增实例后迁移 */
        MOVE_AFTER_ADD
    }

    /** 迁移方式，showString为迁移语句末尾的选项 */
    public enum Mode {
        /** 默认方式，语句不带选项 */
        NORMAL(""),
        /** 联机迁移 */
        ONLINE("ONLINE"),
        /** 脱机迁移 */
        OFFLINE("OFFLINE");

        private String showString;

        Mode(String showString) {
            this.showString = showString;
        }

        public String toShowString() {
            return showString;
        }

        /**
         * 空值为NORMAL，其他按名称解析，不区分大小写
         */
        public static Mode parseMode(String mode) {
            if (mode == null || mode.trim().isEmpty()) {
                return NORMAL;
            }
            return Mode.valueOf(mode.trim().toUpperCase());
        }
    }

    private Type type;

    private String name;

    private String from;

    private String to;

    private Mode mode = Mode.NORMAL;

    public Tablespace(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    @XmlSet("name")
    public void setName(String name) {
        this.name = name;
    }

    public String getFrom() {
        return from;
    }

    @XmlSet("from")
    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    @XmlSet("to")
    public void setTo(String to) {
        this.to = to;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
