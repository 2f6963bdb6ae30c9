/*
 * Plain serializable record of one transaction wait from v$trxwait, holding the waiting
 * transaction's time, ids, client, application and SQL, with the same details for the transaction
 * it waits for. The fields are public and set directly; @AlertData marks selected ones, and the
 * two SQL texts take the PATICAL setting.
 */
package com.norrolix.agent.plugin.gather.model.gatherData;

import com.norrolix.common.annotation.AlertData;

import java.io.Serializable;

public class DatabaseTrxWait implements Serializable {
    private static final long serialVersionUID = 8438819186316058513L;

    public static final String HELP_CONTENT_TRX_WAIT = "显示数据库等待事务的历史数据，数据由查询v$trxwait计算获取";
    public static final String TITLE = "等待事务";

    public long ts;
    public long dbId;
    @AlertData
    public long waitTime;
    @AlertData
    public long trxId;
    public long sessId;
    @AlertData
    public String clntIp;
    @AlertData
    public String appname;
    @AlertData(AlertData.AlertDataStr.PATICAL)
    public String sql;

    public String state;
    public long waitForWaitTime;
    public String waitForSessState;
    @AlertData
    public long waitForTrxId;
    public long waitForSessId;
    @AlertData
    public String waitForClntIp;
    @AlertData
    public String waitForAppname;
    @AlertData(AlertData.AlertDataStr.PATICAL)
    public String waitForSql;

}
