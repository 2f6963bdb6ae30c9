/*
 * Carries an array of database audit records as one collected sample of resource type DB with data
 * type 32.
 */
package com.norrolix.agent.dem.model.gatherData;

import com.norrolix.audit.AuditRecord;

// 数据库审计日志采集
public class DatabaseAuditRecord extends BaseGatherData {

    public AuditRecord records[];

    @Override
    public String getResType() {
        return RES_TYPE_DB;
    }

    @Override
    public int getDataType() {
        return 32;
    }
}
