/*
 * Holds the contents of the service key file: a format version, the name of the engine used to
 * encrypt the key, and the key text before encryption. ServiceKeyPlugin fills it in and
 * ServiceKeyUtil turns it into bytes and back.
 */
package com.norrolix.agent.plugin.misc;

import com.norrolix.common.util.LineBuilder;

public class ServiceKey {

    /**
     * Version number that ServiceKeyPlugin stamps into each key file it creates.
     */
    public final static int VERSION = 1;

    /**
     * 密钥文件版本
     */
    private int version;

    /**
     * 加密套件
     */
    private String engine;

    /**
     * 加密的密钥原文
     */
    private String plainKey;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getPlainKey() {
        return plainKey;
    }

    public void setPlainKey(String plainKey) {
        this.plainKey = plainKey;
    }

    @Override
    public String toString() {
        LineBuilder lb = new LineBuilder();
        lb.append("version: ").appendLine(version);
        lb.append("engine: ").appendLine(engine);
        lb.append("plainKey: ").append(plainKey);
        return lb.toString();
    }


}
