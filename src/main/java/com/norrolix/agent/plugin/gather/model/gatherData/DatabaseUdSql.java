/*
 * Holds one user-defined SQL definition bound to a database; toString shows only the SQL text
 * after a fixed label.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

public class DatabaseUdSql implements Serializable {
    private static final long serialVersionUID = -9047968801267440907L;

    public long id;
    public String name;
    public String frequence;
    public int timeout;
    public int legend;

    public String sql;
    public long dbId;
    public long lastTs;

    /**
     * Copies only dbId and sql, so id, name, frequence, timeout, legend and lastTs keep their
     * values.
     */
    public void reset(DatabaseUdSql udSql){
        this.dbId = udSql.dbId;
        this.sql = udSql.sql;
    }

    @Override
    public String toString(){
        return new StringBuilder("自定义SQL:").append(sql).toString();
    }

}
