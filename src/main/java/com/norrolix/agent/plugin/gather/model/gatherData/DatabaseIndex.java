/*
 * A serializable record of one database index, holding its name, type, schema and table as public
 * string fields with no logic.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import java.io.Serializable;

public class DatabaseIndex implements Serializable {

    private static final long serialVersionUID = 155950696748049438L;

    // 索引名
    public String name;

    // 索引类型
    public String type;

    // 索引所在模式
    public String schema;

    // 索引所在表
    public String table;

}
