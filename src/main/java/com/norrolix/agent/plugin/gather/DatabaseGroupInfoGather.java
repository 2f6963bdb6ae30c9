/*
 * Gathers topology and configuration for database groups of type DPC, MCOPY, DSC, MPP, DW and RW,
 * and sends the list in a group-info request. doGatherData skips groups that are not yet due,
 * stores a fresh GroupInfo on each group, fills shared init parameters from one chosen database,
 * and then calls the builder for the group's type. Most builders fan per-database AgentThread
 * tasks out on AgentExecutorService and collect their writes in a ConcurrentHashMap behind a
 * CountDownLatch. They then refill silent databases from the previous pass and query one chosen
 * database. For watched DPC groups, watchGroupByDomain and watchGroupByDb then hand switchover
 * tasks to SWITCH_OVER_PROCESSOR.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentExecutorService;
import com.norrolix.agent.AgentThread;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcCenter;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcDistrict;
import com.norrolix.agent.plugin.deploy.model.dpc.DeployDpcDomain;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIni;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniEp;
import com.norrolix.agent.plugin.deploy.model.ini.DmDcrCfgIniGrp;
import com.norrolix.agent.plugin.deploy.model.ini.DmMalIniNode;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherDatabaseGroup;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfoInDpc;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfoInDsc;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfoInDw;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfoInMcopy;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseInfoInMpp;
import com.norrolix.agent.plugin.gather.model.gatherData.GroupInfo;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.cutil.CDateUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.Value;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;
import java.util.stream.Collectors;

/* (non-Javadoc)
 * 实例组信息采集
 */
public class DatabaseGroupInfoGather extends BaseDatabaseGather<List<GroupInfo>> {

    /**
     * The request is built only after super.beforeSendData() returns. It wraps the gathered data
     * under the group-info message type, so this reqMsg is the one in place when sending starts.
     */
    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_GROUP_INFO, data);
    }

    /**
     * Returns null when there are no groups at all. Otherwise it returns a list that may be empty.
     * A Throwable from one group is logged and only that group is dropped, so the remaining groups
     * are still gathered in the same pass.
     */
    @Override
    protected List<GroupInfo> doGatherData() throws Exception {
        if (MiscUtil.isEmpty(groupList)) {
            return null;
        }

        // The timestamp is taken once, so every GroupInfo produced in this pass carries the same
        // ts value.
        long ts = System.currentTimeMillis();
        List<GroupInfo> groupInfos = new ArrayList<GroupInfo>(8);
        // Each of these is assigned by the branch for its group type before it is read, so a value
        // left over from an earlier group is never attached to a later one.
        GroupInfo.DpcGroupInfo dpcGroupInfo = null;
        GroupInfo.McopyGroupInfo mcopyGroupInfo = null;
        GroupInfo.DscGroupInfo dscGroupInfo = null;
        GroupInfo.DwGroupInfo dwGroupInfo = null;
        GroupInfo.MppGroupInfo mppGroupInfo = null;

        for (GatherDatabaseGroup group : groupList) {
            try {
                // A group that is not due keeps the GroupInfo it already holds, because the loop
                // continues before setGroupInfo is reached.
                if (!shouldRun(group, Agent.config.gather_db_group_info_freq)) {
                    continue;
                }
                // The previous GroupInfo is captured before it is replaced. The type builders
                // receive its type-specific part, so that databases that do not answer in this
                // pass keep last pass's values.
                GroupInfo preGroupInfo = group.getGroupInfo();
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setGid(group.getId());
                groupInfo.setTs(ts);
                // The new GroupInfo is stored on the group before any builder runs. If a builder
                // then returns null, the group still holds this object without type data but is
                // not added to the list. The next pass therefore finds nothing to refill from.
                group.setGroupInfo(groupInfo);

                // An SQLException from setCommonInfo lands in the catch below, so the whole group
                // is left out of this pass. When no query database is found, setCommonInfo returns
                // quietly and the type builder still runs.
                setCommonInfo(groupInfo, group);
                // A group whose type matches none of these branches still reaches the add below,
                // and carries only the common information.
                if (group.isType("DPC")) {
                    // The previous DPC part is passed only when an earlier GroupInfo exists. On a
                    // group's first pass, the builder therefore has nothing to refill from.
                    dpcGroupInfo = getGroupInfo4Dpc(preGroupInfo != null ? preGroupInfo.getDpcGroupInfo() : null, group.getDbs());
                    if ((dpcGroupInfo == null)) {
                        continue;
                    }
                    // This must precede the watch calls, because watchGroupByDomain and
                    // watchGroupByDb read the districts through
                    // group.getGroupInfo().getDpcGroupInfo().
                    groupInfo.setDpcGroupInfo(dpcGroupInfo);

                    //变更databse的PrimaryDb
                    if (group.isPsWatch() && MiscUtil.isNotEmpty(dpcGroupInfo.getDpcDistricts())) {
                        // Watching defaults to on. Only a reply with a non-empty payload changes
                        // it, and that payload goes through Boolean.parseBoolean. So "true" in any
                        // case keeps watching, and any other text turns it off for this pass.
                        Value<Boolean> isWatch = new Value<>(true);
                        MiscUtil.execute(() -> {
                            // The server is asked per group, by group id sent as a Long, whether
                            // switchover watching is currently allowed.
                            ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_GROUP_PS_WATCH, Long.valueOf(group.getId()));
                            RespMsg respMsg = REQ_RESP(reqMsg);
                            String resp = respMsg != null ? respMsg.payload : null;
                            if (StringUtil.isNotEmpty(resp)) {
                                isWatch.setValue(Boolean.parseBoolean(resp));
                            }
                        });
                        if (isWatch.getValue()) {
                            // The domain-level check runs before the per-raft database check. Both
                            // take their inputs from the GroupInfo stored on the group above.
                            watchGroupByDomain(group);
                            watchGroupByDb(group);
                        }
                    }
                } else if (group.isType("MCOPY")) {
                    mcopyGroupInfo = getGroupInfo4Mcopy(preGroupInfo != null ? preGroupInfo.getMcopyGroupInfo() : null, group.getDbs());
                    if ((mcopyGroupInfo == null)) {
                        continue;
                    }
                    groupInfo.setMcopyGroupInfo(mcopyGroupInfo);
                } else if (group.isType("DSC")) {
                    dscGroupInfo = getGroupInfo4Dsc(preGroupInfo != null ? preGroupInfo.getDscGroupInfo() : null, group.getDbs());
                    if ((dscGroupInfo == null)) {
                        continue;
                    }
                    groupInfo.setDscGroupInfo(dscGroupInfo);
                } else if (group.isType("MPP")) {
                    mppGroupInfo = getGroupInfo4Mpp(preGroupInfo != null ? preGroupInfo.getMppGroupInfo() : null, group.getDbs());
                    if ((mppGroupInfo == null)) {
                        continue;
                    }
                    groupInfo.setMppGroupInfo(mppGroupInfo);
                }
                else if (group.isType("DW") ||group.isType("RW")) {
                    dwGroupInfo = getGroupInfo4Dw(preGroupInfo != null ? preGroupInfo.getDwGroupInfo() : null, group.getDbs());
                    if ((dwGroupInfo == null)) {
                        continue;
                    }
                    groupInfo.setDwGroupInfo(dwGroupInfo);
                }

                if (groupInfo != null) {
                    groupInfos.add(groupInfo);
                }
            } catch (Throwable t) {
                printGatherDataException(t, group);
            }
        }
        return groupInfos;
    }

    /**
     * Picks the one database used for the common queries. DPC delegates to getDpcQueryDb. MCOPY,
     * MPP, DW and RW take the first alive database whose mode is not STANDBY, compared without
     * regard to case. DSC takes the first alive database in any mode. Any other type, or a list
     * with no match, yields null. In each case the order of group.getDbs() decides the winner.
     */
    private GatherDatabase getQueryDb(GatherDatabaseGroup group) {
        GatherDatabase queryDb = null;
        List<GatherDatabase> gdbs = group.getDbs();

        if (group.isType("DPC")) {
            queryDb = getDpcQueryDb(gdbs);
        } else if (group.isType("MCOPY")) {
            for (GatherDatabase gdb : gdbs) {
                if (gdb.isDb() && gdb.isAlive() && !StringUtil.equalsIgnoreCase(gdb.getMode(), "STANDBY")) {
                    queryDb = gdb;
                    break;
                }
            }
        } else if (group.isType("DSC")) {
            for (GatherDatabase gdb : gdbs) {
                if (gdb.isDb() && gdb.isAlive()) {
                    queryDb = gdb;
                    break;
                }
            }
        } else if (group.isType("MPP")) {
            for (GatherDatabase gdb : gdbs) {
                if (gdb.isDb() && gdb.isAlive() && !StringUtil.equalsIgnoreCase(gdb.getMode(), "STANDBY")) {
                    queryDb = gdb;
                    break;
                }
            }
        }
        else if (group.isType("DW") ||group.isType("RW")) {
            for (GatherDatabase gdb : gdbs) {
                if (gdb.isDb() && gdb.isAlive() && !StringUtil.equalsIgnoreCase(gdb.getMode(), "STANDBY")) {
                    queryDb = gdb;
                    break;
                }
            }
        }
        return queryDb;
    }

    /**
     * Fills dminitMap with two-element lists, the current value first and the default second, plus
     * the names of user objects. Everything runs over one connection and statement. The map and
     * list are attached to groupInfo only after every query has succeeded, so a failure leaves the
     * group's common data unset.
     */
    private void setCommonInfo(GroupInfo groupInfo, GatherDatabaseGroup group) throws SQLException {
        GatherDatabase queryDb = getQueryDb(group);
        if (queryDb == null) {
            return;
        }

        HashMap<String, List<String>> dminitMap = new HashMap<>();
        List<String> userList = new ArrayList<>();
		// This column counter is reset before each row is read. The first query's five columns are
		// then taken as 1 to 5 by post-increment.
		int i = 1;

        String sql = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            conn = getConnection(queryDb);
            stmt = conn.createStatement();

            // A single row supplies five values. Their defaults are fixed in the code (16, 8, 1, 0
            // and null) rather than read from the server. The page size is divided by 1024 in SQL,
            // so a function result of 8192 is stored as 8.
            sql = "SELECT TOP 1 SF_GET_EXTENT_SIZE(), SF_GET_PAGE_SIZE()/1024, CASE_SENSITIVE(), UNICODE(), SF_GET_ENCRYPT_NAME() FROM SYS.V$INSTANCE";
            rs = executeQuery(stmt, sql);
            if (rs.next()) {
				i = 1;
                dminitMap.put(INI.IniParam.EXTENT_SIZE.name(), Arrays.asList(rs.getString(i++), String.valueOf(16)));
                dminitMap.put(INI.IniParam.PAGE_SIZE.name(), Arrays.asList(rs.getString(i++), String.valueOf(8)));
                dminitMap.put(INI.IniParam.CASE_SENSITIVE.name(), Arrays.asList(rs.getString(i++), String.valueOf(1)));
                dminitMap.put(INI.IniParam.CHARSET.name(), Arrays.asList(rs.getString(i++), String.valueOf(0)));
                dminitMap.put(INI.IniParam.ENCRYPT_NAME.name(), Arrays.asList(rs.getString(i++), null));
            }
            MiscUtil.close(rs);

            // The log size is converted from bytes to megabytes and capped at 8192. For example,
            // 268435456 bytes becomes 256, and a 20 GB log is stored as 8192. Only the first row
            // returned is used.
            sql = "SELECT TOP 1 LEAST(RLOG_SIZE/1024/1024, 8192) FROM V$RLOGFILE;";
            rs = executeQuery(stmt, sql);
            if (rs.next()) {
                dminitMap.put(INI.IniParam.LOG_SIZE.name(), Arrays.asList(rs.getString(1), String.valueOf(256)));
            }
            MiscUtil.close(rs);

            sql = "SELECT TOP 1 NAME FROM V$DATABASE;";
            rs = executeQuery(stmt, sql);
            if (rs.next()) {
                // The database name is paired with a fixed literal as its default value.
                dminitMap.put(INI.IniParam.DB_NAME.name(), Arrays.asList(rs.getString(1), "NORROLIX"));
            }
            MiscUtil.close(rs);

            // Each triple gives the parameter name to look up, the key to store it under, and a
            // default. The default is used only if the retry path runs. Some keys differ from the
            // queried name: ENABLE_PAGE_CHECK is stored as PAGE_CHECK, and GLOBAL_PRIV_FLAG as
            // PRIV_FLAG.
            getDmInitParamFromV$PARAMETER(stmt, dminitMap,
                    new String[]{"SEC_PRIV_MODE", "SEC_PRIV_MODE", String.valueOf(0)},
                    new String[]{"BUFFER", "BUFFER", String.valueOf(1000)},
                    new String[]{"ENABLE_PAGE_CHECK", INI.IniParam.PAGE_CHECK.name(), String.valueOf(3)},
                    new String[]{"EXTERNAL_CRYPTO_NAME", "EXTERNAL_CRYPTO_NAME", null},
                    new String[]{INI.IniParam.BLANK_PAD_MODE.name(), INI.IniParam.BLANK_PAD_MODE.name(), String.valueOf(0)},
                    new String[]{INI.IniParam.USE_NEW_HASH.name(), INI.IniParam.USE_NEW_HASH.name(), String.valueOf(1)},
                    new String[]{"HUGE_WITH_DELTA", "HUGE_WITH_DELTA", String.valueOf(1)},
                    new String[]{"RLOG_GEN_FOR_HUGE", "RLOG_GEN_FOR_HUGE", String.valueOf(1)},
                    new String[]{"PSEG_MGR_FLAG", "PSEG_MGR_FLAG", String.valueOf(0)},
                    new String[]{"CHAR_FIX_STORAGE", "CHAR_FIX_STORAGE", String.valueOf(0)},
                    new String[]{"SQL_LOG_FORBID", "SQL_LOG_FORBID", String.valueOf(0)},
                    new String[]{"GLOBAL_PRIV_FLAG", INI.IniParam.PRIV_FLAG.name(), String.valueOf(0)});

            // TIME_ZONE is read on its own because both its value and its default pass through
            // CDateUtil.parseTimeZone. It follows the same two-step pattern as
            // getDmInitParamFromV$PARAMETER. If that falls back, the default is parseTimeZone
            // applied to "0".
            try {
                sql = "SELECT TOP 1 VALUE,DEFAULT_VALUE FROM V$PARAMETER WHERE NAME='%s';";
                rs = executeQuery(stmt, String.format(sql, INI.IniParam.TIME_ZONE.name()));
                if (rs.next()) {
                    dminitMap.put(INI.IniParam.TIME_ZONE.name(), Arrays.asList(CDateUtil.parseTimeZone(rs.getString(1)),
                            CDateUtil.parseTimeZone(rs.getString(2))));
                }
            } catch (SQLException e) {
                MiscUtil.close(rs);
                // Only error code -2111 leads to the retry without the DEFAULT_VALUE column. Any
                // other SQL error is rethrown, which aborts setCommonInfo and leaves the group
                // without common data.
                if (e.getErrorCode() == -2111) {
                    sql = "SELECT TOP 1 VALUE FROM V$PARAMETER WHERE NAME='%s';";
                    rs = executeQuery(stmt, String.format(sql, INI.IniParam.TIME_ZONE.name()));
                    if (rs.next()) {
                        dminitMap.put(INI.IniParam.TIME_ZONE.name(), Arrays.asList(CDateUtil.parseTimeZone(rs.getString(1)),
                                CDateUtil.parseTimeZone(String.valueOf(0))));
                    }
                } else {
                    throw e;
                }
            } finally {
                MiscUtil.close(rs);
            }

            // Only VALUE is read here, and it is paired with a fixed default of 4096. This query
            // has no retry, so a failure propagates.
            sql = "SELECT TOP 1 VALUE FROM V$PARAMETER WHERE NAME='%s';";
            rs = executeQuery(stmt, String.format(sql, "PAGE_ENC_SLICE_SIZE"));
            if (rs.next()) {
                dminitMap.put("PAGE_ENC_SLICE_SIZE", Arrays.asList(rs.getString(1), String.valueOf(4096)));
            }
            MiscUtil.close(rs);

            // Each triple gives a parameter holding a cipher id, the key under which the resolved
            // cipher name is stored, and a fallback default. Every fallback here is null.
            getDmInitParamFromV$CIPHERS(stmt, dminitMap,
                    new String[]{"PAGE_CHECK_ID", "PAGE_HASH_NAME", null},
                    new String[]{"EXTERNAL_CIPHER_ID", "EXTERNAL_CIPHER_NAME", null},
                    new String[]{"EXTERNAL_HASH_ID", "EXTERNAL_HASH_NAME", null},
                    new String[]{"RLOG_ENC_ID", "RLOG_ENCRYPT_NAME", null}
            );

            groupInfo.setTimerIniSys(isIniSys(stmt, "TIMER_INI"));

            // Collects the names of all rows in SYSOBJECTS whose SUBTYPE$ is USER. An empty result
            // leaves an empty list rather than null.
            rs = executeQuery(stmt, "SELECT O.NAME FROM SYSOBJECTS O WHERE O.SUBTYPE$='USER'");
            while (rs.next()) {
                userList.add(rs.getString(1));
            }
            MiscUtil.close(rs);
        } finally {
            // Runs even when a query throws, and releases the result set, statement and connection
            // in that order.
            MiscUtil.close(rs);
            MiscUtil.close(stmt);
            MiscUtil.close(conn);
        }

        groupInfo.setDminitMap(dminitMap);
        groupInfo.setUserList(userList);
    }

    /**
     * Runs once per triple on the caller's statement and never closes that statement. If no row
     * matches, the key is simply absent from the map. When error -2111 occurs, the VALUE-only
     * query is repeated and param[2] is paired with it as the default. Any other error is
     * rethrown, and the remaining triples are then not read.
     */
    private void getDmInitParamFromV$PARAMETER(Statement stmt, HashMap<String, List<String>> dminitMap, String[]... params) throws SQLException {
        String sql = "SELECT TOP 1 VALUE,DEFAULT_VALUE FROM V$PARAMETER WHERE NAME='%s';";
        String retrySql = "SELECT TOP 1 VALUE FROM V$PARAMETER WHERE NAME='%s';";
        ResultSet rs = null;

        for (String[] param : params) {
            try {
                // The parameter name is inserted as-is inside the quoted literal. For example,
                // BUFFER gives WHERE NAME='BUFFER'.
                rs = executeQuery(stmt, String.format(sql, param[0]));
                if (rs.next()) {
                    dminitMap.put(param[1], Arrays.asList(rs.getString(1), rs.getString(2)));
                }
            } catch (SQLException e) {
                // The failed result set is closed before the retry, because the retry reuses the
                // same Statement.
                MiscUtil.close(rs);
                if (e.getErrorCode() == -2111) {
                    rs = executeQuery(stmt, String.format(retrySql, param[0]));
                    if (rs.next()) {
                        dminitMap.put(param[1], Arrays.asList(rs.getString(1), param[2]));
                    }
                } else {
                    throw e;
                }
            } finally {
                MiscUtil.close(rs);
            }
        }
    }

    /**
     * Resolves each parameter's stored cipher id to a cipher name in two steps. First the VALUE id
     * is looked up. Only if that yields a name is the DEFAULT_VALUE id looked up. A failure in the
     * first query propagates. A failure in the second stores param[2] as the default. If the
     * second query returns no row, the key is not stored at all.
     */
    private void getDmInitParamFromV$CIPHERS(Statement stmt, HashMap<String, List<String>> dminitMap, String[]... params) throws SQLException {
        // The template has two slots, the column to read and the parameter name. For example,
        // format(sql, "VALUE", "RLOG_ENC_ID") selects CYT_NAME for the id held in RLOG_ENC_ID's
        // VALUE.
        String sql = "SELECT CYT_NAME FROM V$CIPHERS WHERE CYT_ID = (SELECT TOP 1 %s FROM V$PARAMETER WHERE NAME='%s');";
        ResultSet rs = null;

        for (String[] param : params) {
            String value = null;
            try {
                rs = executeQuery(stmt, String.format(sql, "VALUE", param[0]));
                if (rs.next()) {
                    value = rs.getString(1);
                }
            } finally {
                MiscUtil.close(rs);
            }
            if (value != null) {
                try {
                    rs = executeQuery(stmt, String.format(sql, "DEFAULT_VALUE", param[0]));
                    if (rs.next()) {
                        dminitMap.put(param[1], Arrays.asList(value, rs.getString(1)));
                    }
                } catch (Exception e) {
                    dminitMap.put(param[1], Arrays.asList(value, param[2]));
                } finally {
                    MiscUtil.close(rs);
                }
            }
        }
    }

    /**
     * Returns true only when the parameter's TYPE equals SYS, ignoring case. A missing row gives
     * false, and query errors propagate to setCommonInfo.
     */
    private boolean isIniSys(Statement stmt, String iniName) throws SQLException {
        String sql = "SELECT TYPE FROM V$PARAMETER WHERE NAME='%s'";
        ResultSet rs = null;
        try {
            rs = executeQuery(stmt, String.format(sql, iniName));
            if (rs.next()) {
                return StringUtil.equalsIgnoreCase(rs.getString(1), "SYS");
            }
            return false;
        } finally {
            MiscUtil.close(rs);
        }
    }

    /**
     * Dead databases are skipped, and the scan stops at the first alive SP, or at the first alive
     * BS in PRIMARY or NORMAL mode, whichever comes first. An alive MP in one of those modes is
     * only remembered, the last such MP winning, and is returned only if the scan ends without a
     * stop. For example, the list [MP primary, BS normal, SP] yields the BS. Mode comparisons here
     * are case-sensitive.
     */
    public GatherDatabase getDpcQueryDb(List<GatherDatabase> gdbs) {
        GatherDatabase queryDb = null;
        for (GatherDatabase gdb : gdbs) {
            if (!gdb.isAlive()) continue;
            if (gdb.isType("SP")) {
                return gdb;
            } else if (gdb.isType("MP")) {
                if (("PRIMARY".equals(gdb.getMode()) || "NORMAL".equals(gdb.getMode()))) {
                    queryDb = gdb;
                }
            } else if (gdb.isType("BS")) {
                if (("PRIMARY".equals(gdb.getMode()) || "NORMAL".equals(gdb.getMode()))) {
                    return gdb;
                }
            }
        }
        return queryDb;
    }

    /**
     * Gathers per-instance data from every database in parallel. It then reads districts, centers,
     * domains, tenants, archive links and per-instance placement from one query database. It
     * returns null when no per-instance data exists at all. There is one exception: if no query
     * database is found, the early return hands back the object with whatever per-instance data
     * exists, even none.
     */
    @SuppressWarnings("unchecked")
    public GroupInfo.DpcGroupInfo getGroupInfo4Dpc(GroupInfo.DpcGroupInfo preDpcGroupInfo, List<GatherDatabase> gdbs) throws Exception {
        GroupInfo.DpcGroupInfo groupInfo = new GroupInfo.DpcGroupInfo();

        // Keyed by instance name. DpcInfoTask adds an entry only for an alive database whose
        // instance name resolved and whose queries all succeeded.
        Map<String, DatabaseInfoInDpc> dpcInfoMap = new ConcurrentHashMap<>(gdbs.size());
        // Every task counts the latch down in its finally block, including on early returns and
        // errors, so the await ends once all submitted tasks have finished.
        CountDownLatch cdl = new CountDownLatch(gdbs.size());
        for (GatherDatabase gdb : gdbs) {
            AgentExecutorService.submit(new DpcInfoTask(gdb, dpcInfoMap, cdl));
        }

        MiscUtil.await(cdl);

        // A database missing from this pass gets last pass's DatabaseInfoInDpc object. It is the
        // same object, not a copy, so the setters below update it in place.
        for (GatherDatabase gdb : gdbs) {
            if (!dpcInfoMap.containsKey(gdb.getInstName()) && preDpcGroupInfo != null && MiscUtil.containsKey(preDpcGroupInfo.getDb2DpcInfo(),gdb.getInstName())) {
                dpcInfoMap.put(gdb.getInstName(), preDpcGroupInfo.getDb2DpcInfo().get(gdb.getInstName()));
            }
        }

        String sql, instName, raftName;
        Object[] domainInfo;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            // All remaining queries run on this one database. When none qualifies, only the task
            // results and the refilled entries are returned.
            GatherDatabase sp = getDpcQueryDb(gdbs);
            if (sp == null) {
                if (!dpcInfoMap.isEmpty()) {
                    groupInfo.setDb2DpcInfo(new HashMap(dpcInfoMap));
                }
                return groupInfo;
            }

            conn = getConnection(sp);
            stmt = conn.createStatement();

            // District, center and domain objects built here form the tree later stored as
            // dpcDistricts. getDomainInfoById and the watch methods search this tree.
            List<DeployDpcDistrict> districts = new ArrayList<>(2);

            // Searches the tree linearly for a domain id. It returns {domain name, center id,
            // center name, district id, district name}, or {null, 0, null, 0, null} when the id is
            // not found, for example when the tree is empty because the fallback query ran.
            Function<Integer, Object[]> getDomainInfoById = new Function<Integer, Object[]>() {
                @Override
                public Object[] apply(Integer t) {
                    for (DeployDpcDistrict d : districts) {
                        for (DeployDpcCenter c : d.getCenters()) {
                            for (DeployDpcDomain o : c.getDomains()) {
                                if (o.getId() == t) {
                                    return new Object[]{o.getName(), c.getId(), c.getName(), d.getId(), d.getName()};
                                }
                            }
                        }
                    }
                    return new Object[]{null, 0, null, 0, null};
                }
            };

            // The full joins yield rows for instances without a domain and for districts, centers
            // or domains without instances. The domain id is info2 shifted right by 48 bits, so an
            // info2 of (3 << 48) plus any lower bits gives domain 3.
            sql = "select ins.name, ins.raft_id, ins.sys_mode, ins.ip_external, ins.inst_port, dom.id, dom.name, dom.mode, dom.priority, dom.description, ctr.id, ctr.name, ctr.commit_flag, ctr.description, dis.id, dis.name, dis.description from dpc_instance ins " + "full join dpc_domain dom on (ins.info2>>48)=dom.id " + "full join dpc_center ctr on dom.center_id=ctr.id " + "full join dpc_district dis on ctr.district_id=dis.id";
            DeployDpcDistrict district = null;
            DeployDpcCenter center = null;
            DeployDpcDomain domain = null;
            DatabaseInfoInDpc dpcInfo = null;
            try {
                rs = executeQuery(stmt, sql);
                while (rs.next()) {
                    String disName = rs.getString(16);
                    // Tree nodes are matched by name, so the id and description come from the
                    // first row that introduced a name. A row without a district also drops its
                    // center and domain. A center therefore needs a district, and a domain needs a
                    // center, to appear in the tree.
                    if (StringUtil.isNotEmpty(disName)) {
                        district = (DeployDpcDistrict) MiscUtil.findFirstObj(districts, d -> disName.equals(d.getName()));
                        if (district == null) {
                            district = new DeployDpcDistrict();
                            district.setId(rs.getInt(15));
                            district.setName(disName);
                            district.setDesc(rs.getString(17));
                            districts.add(district);
                        }
                    } else {
                        district = null;
                    }

                    String ctrName = rs.getString(12);
                    if (district != null && StringUtil.isNotEmpty(ctrName)) {
                        center = MiscUtil.findFirstObj(district.getCenters(), c -> ctrName.equals(c.getName()));
                        if (center == null) {
                            center = new DeployDpcCenter();
                            center.setId(rs.getInt(11));
                            center.setName(ctrName);
                            center.setCommitFlag(rs.getInt(13));
                            center.setDesc(rs.getString(14));
                            district.getCenters().add(center);
                        }
                    } else {
                        center = null;
                    }

                    String domName = rs.getString(7);
                    if (center != null && StringUtil.isNotEmpty(domName)) {
                        domain = MiscUtil.findFirstObj(center.getDomains(), d -> domName.equals(d.getName()));
                        if (domain == null) {
                            domain = new DeployDpcDomain();
                            domain.setId(rs.getInt(6));
                            domain.setName(domName);
                            domain.setMode(rs.getInt(8));
                            domain.setPriority(rs.getInt(9));
                            domain.setDesc(rs.getString(10));
                            center.getDomains().add(domain);
                        }
                    } else {
                        domain = null;
                    }

                    // Rows without an instance name are skipped only after they have added their
                    // tree nodes, so domains with no instances still appear.
                    instName = rs.getString(1);
                    if (StringUtil.isEmpty(instName)) {
                        continue;
                    }

                    // Instances listed on the server but not among the group's databases also get
                    // entries. Existing entries, including refilled ones, have these fields
                    // overwritten.
                    dpcInfo = dpcInfoMap.computeIfAbsent(instName, k -> new DatabaseInfoInDpc());
                    dpcInfo.setRaftId(rs.getInt(2));
                    dpcInfo.setSysMode(rs.getString(3));
                    dpcInfo.setExternalIp(SystemUtil.getIpV6AddressByName(rs.getString(4)));
                    dpcInfo.setPort(rs.getInt(5));

                    // Instance names are collected per domain only when this row's domain was
                    // placed in the tree.
                    if (domain != null) {
                        if (domain.getDbNames() == null) {
                            domain.setDbNames(new ArrayList<>(3));
                        }
                        domain.getDbNames().add(instName);
                    }
                }
                MiscUtil.close(rs);
            } catch (Exception e) {
                sql = "select ins.name, ins.raft_id, ins.sys_mode, ins.ip_external, ins.inst_port from dpc_instance ins ";
                rs = executeQuery(stmt, sql);
                while (rs.next()) {
                    instName = rs.getString(1);
                    if (StringUtil.isEmpty(instName)) {
                        continue;
                    }

                    dpcInfo = dpcInfoMap.computeIfAbsent(instName, k -> new DatabaseInfoInDpc());
                    dpcInfo.setRaftId(rs.getInt(2));
                    dpcInfo.setSysMode(rs.getString(3));
                    dpcInfo.setExternalIp(SystemUtil.getIpV6AddressByName(rs.getString(4)));
                    dpcInfo.setPort(rs.getInt(5));
                }
                MiscUtil.close(rs);
            }

            GroupInfo.Tenant tenant = null;
            List<GroupInfo.Tenant> tenants = new ArrayList<>();
            // The tenant id is the low 8 bits of r.info1, so an info1 of 0x0203 gives tenant 3. A
            // tenant id of zero or less, including SQL NULL from the left join, which getInt
            // returns as 0, is skipped. Tenants are de-duplicated by id, and any error leaves the
            // tenants gathered so far.
            sql = "select r.name, t.tenant_id, t.name, t.description from dpc_bp_raft r left join dpc_tenant t on r.info1&0xff=t.tenant_id;";
            try {
                rs = executeQuery(stmt, sql);
                while (rs.next()) {
                    int tenantId = rs.getInt(2);
                    if (tenantId <= 0) continue;
                    tenant = MiscUtil.findFirstObj(tenants, t -> t.getId() == tenantId);
                    if (tenant == null) {
                        tenant = new GroupInfo.Tenant();
                        tenant.setId(tenantId);
                        tenant.setName(rs.getString(3));
                        tenant.setDesc(rs.getString(4));
                        tenants.add(tenant);
                    }
                    raftName = rs.getString(1);
                    if (StringUtil.isNotEmpty(raftName)) {
                        if (tenant.getRafts() == null) {
                            tenant.setRafts(new ArrayList<>());
                        }
                        tenant.getRafts().add(raftName);
                    }
                }
                MiscUtil.close(rs);
            } catch (Exception e) {
            }

            // Users attach only to tenants already found by the previous query. Rows whose tenant
            // is unknown, or whose tenant id is zero or less, are ignored, and errors are
            // swallowed.
            sql = "select u.name, r.tenant_id from dpc_tenant_obj u left join dpc_tenant_obj_relate r on u.tid=r.tid where u.type=47;";
            try {
                rs = executeQuery(stmt, sql);
                while (rs.next()) {
                    int tenantId = rs.getInt(2);
                    if (tenantId <= 0) continue;
                    tenant = MiscUtil.findFirstObj(tenants, t -> t.getId() == tenantId);
                    if (tenant == null) continue;
                    String userName = rs.getString(1);
                    if (StringUtil.isNotEmpty(userName)) {
                        if (tenant.getUsers() == null) {
                            tenant.setUsers(new ArrayList<>());
                        }
                        tenant.getUsers().add(userName);
                    }
                }
                MiscUtil.close(rs);
            } catch (Exception e) {
            }

            // Passing true reads every archive row without the site filter. RAFT rows are keyed by
            // arch_dest and LOCAL rows by arch_src. Both record arch_src as the primary instance,
            // and any other arch_type is ignored.
            List<String[]> archTypeValues = getDwArchTypes(sp, true);
            if (MiscUtil.isNotEmpty(archTypeValues)) {
                for (String[] archTypeValue : archTypeValues) {
                    switch (archTypeValue[0]) {
                        case "RAFT":
                            dpcInfo = dpcInfoMap.computeIfAbsent(archTypeValue[1], k -> new DatabaseInfoInDpc());
                            dpcInfo.setArchType(archTypeValue[0]);
                            dpcInfo.setPrimaryInstName(archTypeValue[2]);
                            break;
                        case "LOCAL":
                            dpcInfo = dpcInfoMap.computeIfAbsent(archTypeValue[2], k -> new DatabaseInfoInDpc());
                            dpcInfo.setArchType(archTypeValue[0]);
                            dpcInfo.setPrimaryInstName(archTypeValue[2]);
                    }
                }
            }

            // Updates only instances that already have an entry. The priority is info2 shifted
            // right by 32, modulo 1024. For example, info2 = (5 << 48) | (1030 << 32) gives domain
            // 5 and priority 6. Domain, center and district names come from the tree built above.
            sql = "select i.name, i.xmal_port, i.info2>>48 domid, (i.info2>>32)%1024 priority, r.raft_id, r.name from dpc_instance i left join dpc_bp_raft r on i.raft_id=r.raft_id";
            rs = executeQuery(stmt, sql);
            while (rs.next()) {
                instName = rs.getString(1);
                dpcInfo = dpcInfoMap.get(instName);
                if (dpcInfo != null) {
                    dpcInfo.setApPort(rs.getInt(2));
                    dpcInfo.setDomainId(rs.getInt(3));

                    domainInfo = getDomainInfoById.apply(dpcInfo.getDomainId());
                    dpcInfo.setDomainName((String) domainInfo[0]);
                    dpcInfo.setCenterId((int) domainInfo[1]);
                    dpcInfo.setCenterName((String) domainInfo[2]);
                    dpcInfo.setDistrictId((int) domainInfo[3]);
                    dpcInfo.setDistrictName((String) domainInfo[4]);

                    dpcInfo.setPriority(rs.getInt(4));
                    dpcInfo.setRaftId(rs.getInt(5));
                    dpcInfo.setRaftName(rs.getString(6));
                }
            }
            MiscUtil.close(rs);

            // Marks an instance as bs only when bs_flag is exactly 1. Names without an entry are
            // ignored.
            sql = new StringBuilder("select distinct(name), bs_flag from v$dpc_edct_instance where ").append(getMppSiteFilter()).toString();
            rs = executeQuery(stmt, sql);
            while (rs.next()) {
                instName = rs.getString(1);
                dpcInfo = dpcInfoMap.get(instName);
                if (dpcInfo != null) {
                    dpcInfo.setBs(rs.getInt(2) == 1);
                }
            }
            MiscUtil.close(rs);

            // Keyed by getNameWithIp, so two databases with the same key keep only the last one's
            // id.
            groupInfo.setDbIdMap(getDbIdMap(gdbs));

            if (!dpcInfoMap.isEmpty()) {
                // Copies into a plain HashMap so the result does not hold the concurrent map the
                // tasks wrote into. Empty collections are left unset rather than stored as empty.
                groupInfo.setDb2DpcInfo(new HashMap<>(dpcInfoMap));
            }
            if (!districts.isEmpty()) {
                groupInfo.setDpcDistricts(districts);
            }
            if (!tenants.isEmpty()) {
                groupInfo.setTenants(tenants);
            }
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(stmt);
            MiscUtil.close(conn);
        }

        // A null result makes doGatherData skip the group for this pass.
        if (MiscUtil.isEmpty(groupInfo.getDb2DpcInfo())) {
            return null;
        }
        return groupInfo;
    }

    /**
     * Same fan-out and refill as the DPC builder. Its only further server work is
     * getMCopyPrimaryDb, whose return value is not used here; it is called for the archive entries
     * it writes into the map. Whenever it returns, the result is non-null, even with no
     * per-instance data.
     */
    @SuppressWarnings("unchecked")
    public GroupInfo.McopyGroupInfo getGroupInfo4Mcopy(GroupInfo.McopyGroupInfo preMcopyGroupInfo, List<GatherDatabase> gdbs) throws Exception {
        GroupInfo.McopyGroupInfo groupInfo = new GroupInfo.McopyGroupInfo();

        Map<String, DatabaseInfoInMcopy> mcopyInfoMap = new ConcurrentHashMap<>(gdbs.size());
        CountDownLatch cdl = new CountDownLatch(gdbs.size());
        for (GatherDatabase gdb : gdbs) {
            AgentExecutorService.submit(new MCopyInfoTask(gdb, mcopyInfoMap, cdl));
        }
        MiscUtil.await(cdl);

        for (GatherDatabase gdb : gdbs) {
            if (!mcopyInfoMap.containsKey(gdb.getInstName()) && preMcopyGroupInfo != null && MiscUtil.containsKey(preMcopyGroupInfo.getDb2McopyInfo(),gdb.getInstName())) {
                mcopyInfoMap.put(gdb.getInstName(), preMcopyGroupInfo.getDb2McopyInfo().get(gdb.getInstName()));
            }
        }

        getMCopyPrimaryDb(gdbs, mcopyInfoMap);
        // Unlike the other builders, this map is keyed by instance name, so databases whose name
        // never resolved all share the null key.
        groupInfo.setDbIdMap(getMcopyDbIdMap(gdbs));

        if (MiscUtil.isNotEmpty(mcopyInfoMap)) {
            groupInfo.setDb2McopyInfo(new HashMap<String, DatabaseInfoInMcopy>(mcopyInfoMap));
        }

        return groupInfo;
    }

    /**
     * Works from a single query database, the first alive one, with no per-database tasks. It
     * returns null when no database is alive or when no entries were gathered. Any query error
     * propagates, and doGatherData then drops the group.
     */
    @SuppressWarnings("unchecked")
    public GroupInfo.DscGroupInfo getGroupInfo4Dsc(GroupInfo.DscGroupInfo preDscGroupInfo, List<GatherDatabase> gdbs) throws Exception {
        GroupInfo.DscGroupInfo groupInfo = new GroupInfo.DscGroupInfo();

        Map<String, DatabaseInfoInDsc> dscInfoMap = new ConcurrentHashMap<>(gdbs.size());
        String controlInstName;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            GatherDatabase queryDb = null;
            for (GatherDatabase gdb : gdbs) {
                if (gdb.isDb() && gdb.isAlive()) {
                    queryDb = gdb;
                    break;
                }
            }
            if (queryDb == null) {
                return null;
            }

            conn = getConnection(queryDb);
            stmt = conn.createStatement();

            DatabaseInfoInDsc dscInfo = null;
            controlInstName = null;
            // The list is ordered by ep_mode, and the first row's name becomes the control
            // instance for every node entry.
            List<GroupInfo.DscEpInfo> dscEpInfos = getDscEpInfos(conn, stmt);
            if (MiscUtil.isNotEmpty(dscEpInfos)) {
                groupInfo.setDscEpInfos(dscEpInfos);
                controlInstName = dscEpInfos.get(0).getName();

                for (GroupInfo.DscEpInfo epInfo : dscEpInfos) {
                    dscInfo = dscInfoMap.computeIfAbsent(epInfo.getName(), k -> new DatabaseInfoInDsc());
                    dscInfo.setType("DB");
                    dscInfo.setControlInstName(controlInstName);
                    dscInfo.setSeqno(epInfo.getSeqno());
                    dscInfo.setMode(epInfo.getMode());
                }
            }

            // CSS and ASM endpoints are keyed by getNameWithIp. If no DSC node info came back,
            // their control instance stays null. The DCR configuration is read only when at least
            // one such endpoint exists.
            List<GroupInfo.DcrEp> dcrEps = getDscDcrEps(conn, stmt);
            if (MiscUtil.isNotEmpty(dcrEps)) {
                groupInfo.setDcrEps(dcrEps);
                for (GroupInfo.DcrEp dcrEp : dcrEps) {
                    dscInfo = new DatabaseInfoInDsc();
                    dscInfo.setType(dcrEp.getGroupType());
                    dscInfo.setControlInstName(controlInstName);
                    dscInfo.setDbInstName(dcrEp.getDbInstName());
                    dscInfoMap.put(dcrEp.getNameWithIp(), dscInfo);
                }

                // Passes whether the host's OS code equals 1 as the isWin flag, which getDscDcr
                // uses when trimming paths.
                DmDcrCfgIni dcr = getDscDcr(conn, stmt, queryDb.getMfInfo().getOs() == 1);
                groupInfo.setDcr(dcr);
            }

            // ASM groups and MAL nodes are read whether or not the nodes were found, so their
            // failures also abort the builder.
            groupInfo.setDscAsmGroups(getDscAsmGroups(conn, stmt));
            groupInfo.setMalInis(getDmMalIniNodes(conn, stmt));
            groupInfo.setDbIdMap(getDbIdMap(gdbs));

            // The result is null when no node or endpoint entry exists, even if ASM or MAL data
            // was read.
            if (dscInfoMap.isEmpty()) {
                return null;
            }
            groupInfo.setDb2DscInfo(new HashMap(dscInfoMap));
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(stmt);
            MiscUtil.close(conn);
        }
        return groupInfo;
    }

    /**
     * Opens its own connection to gdb and closes it afterwards. Callers use it when they hold no
     * connection.
     */
    private List<DmMalIniNode> getDmMalIniNodes(GatherDatabase gdb) throws SQLException {
        Connection conn = null;
        Statement stmt = null;

        try {
            conn = getConnection(gdb);
            stmt = conn.createStatement();
            return getDmMalIniNodes(conn, stmt);
        } finally {
            MiscUtil.close(stmt);
            MiscUtil.close(conn);
        }
    }

    /**
     * The first query includes mal_inst_dw_port. On any Throwable, a second query with a different
     * column list is run instead, and the inst dw port is then never set. Hosts on both paths are
     * resolved with SystemUtil.getIpV6AddressByName. The caller's statement is reused and is not
     * closed here.
     */
    private List<DmMalIniNode> getDmMalIniNodes(Connection conn, Statement stmt) throws SQLException {
        ResultSet rs = null;
        String sql = null;
        List<DmMalIniNode> dmMalIniNodes = new ArrayList<>();
        DmMalIniNode dmMalIniNode = null;

        try {
            sql = new StringBuilder("select mal_inst_name, mal_host, mal_port, mal_inst_host, mal_inst_port, mal_dw_port, mal_inst_dw_port from v$dm_mal_ini where ").append(getMppSiteFilter()).toString();

            rs = executeQuery(stmt, sql);
            int index = 0;
            while (rs.next()) {
                index = 0;
                dmMalIniNode = new DmMalIniNode();
                dmMalIniNode.setMalInstName(rs.getString(++index));
                dmMalIniNode.setMalHost(SystemUtil.getIpV6AddressByName(rs.getString(++index)));
                dmMalIniNode.setMalPort(rs.getInt(++index));
                dmMalIniNode.setMalInstHost(SystemUtil.getIpV6AddressByName(rs.getString(++index)));
                dmMalIniNode.setMalInstPort(rs.getInt(++index));
                dmMalIniNode.setMalDwPort(rs.getInt(++index));
                dmMalIniNode.setMalInstDwPort(rs.getInt(++index));
                dmMalIniNodes.add(dmMalIniNode);
            }
            return dmMalIniNodes;
        } catch (Throwable e) {
            MiscUtil.close(rs);
            // Rows gathered before the first query failed are discarded so the two column layouts
            // never mix.
            dmMalIniNodes = new ArrayList<>();
            sql = new StringBuilder("select inst_name, ip, mal_port, inst_ip, inst_port, mal_dw_port from v$dm_mal_ini where ").append(getMppSiteFilter()).toString();

            rs = executeQuery(stmt, sql);
            int index = 0;
            while (rs.next()) {
                index = 0;
                dmMalIniNode = new DmMalIniNode();
                dmMalIniNode.setMalInstName(rs.getString(++index));
                dmMalIniNode.setMalHost(SystemUtil.getIpV6AddressByName(rs.getString(++index)));
                dmMalIniNode.setMalPort(rs.getInt(++index));
                dmMalIniNode.setMalInstHost(SystemUtil.getIpV6AddressByName(rs.getString(++index)));
                dmMalIniNode.setMalInstPort(rs.getInt(++index));
                dmMalIniNode.setMalDwPort(rs.getInt(++index));
                dmMalIniNodes.add(dmMalIniNode);
            }
            return dmMalIniNodes;
        } finally {
            MiscUtil.close(rs);
        }
    }

    /**
     * Maps each database's getNameWithIp to its id. A later database with the same key overwrites
     * an earlier one.
     */
    private HashMap<String, Long> getDbIdMap(List<GatherDatabase> gdbs) {
        HashMap<String, Long> dbIdMap = new HashMap<String, Long>();
        for (GatherDatabase gdb : gdbs) {
            dbIdMap.put(gdb.getNameWithIp(), gdb.getId());
        }
        return dbIdMap;
    }

    private HashMap<String, Long> getMcopyDbIdMap(List<GatherDatabase> gdbs) {
        HashMap<String, Long> dbIdMap = new HashMap<String, Long>();
        for (GatherDatabase gdb : gdbs) {
            dbIdMap.put(gdb.getInstName(), gdb.getId());
        }
        return dbIdMap;
    }

    /**
     * Returns rows of {arch_type, arch_dest, arch_src}. When mpp is true, all rows are read.
     * Otherwise the site filter limits them. If the first query fails after the connection was
     * made, a join with v$instance on the endpoint sequence number is tried instead, and its third
     * element is the instance name. A failure of that query propagates.
     */
    private List<String[]> getDwArchTypes(GatherDatabase gdb, boolean mpp) throws SQLException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String sql = null;
        List<String[]> archTypeList = new ArrayList<>();

        try {
            conn = getConnection(gdb);
            stmt = conn.createStatement();
            // StringBuilder.append(Object) renders Boolean true as "true", so the mpp case ends
            // with "where true".
            sql = new StringBuilder("select arch_type, arch_dest, arch_src from v$arch_status where ").append(mpp ? true : getMppSiteFilter()).toString();

            rs = executeQuery(stmt, sql);
            while (rs.next()) {
                archTypeList.add(new String[]{rs.getString(1), rs.getString(2), rs.getString(3)});
            }
            return archTypeList;
        } catch (Throwable t) {
            // A null connection means getConnection itself failed, so the original error is
            // rethrown without trying the second query.
            if (conn == null) {
                throw t;
            }
            MiscUtil.close(rs);
            archTypeList = new ArrayList<>();
            sql = "select arch.arch_type, arch.arch_dest, inst.name from v$arch_status arch, v$instance inst where sf_get_ep_seqno(arch.rowid) = sf_get_ep_seqno(inst.rowid)";
            rs = executeQuery(stmt, sql);
            while (rs.next()) {
                archTypeList.add(new String[]{rs.getString(1), rs.getString(2), rs.getString(3)});
            }
            return archTypeList;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(stmt);
            MiscUtil.close(conn);
        }
    }

    /**
     * Each row is {inst_name as String, ep_seqno as Integer, state as String}. getGroupInfo4Mpp
     * casts the elements back in that order.
     */
    private List<Object[]> getMppConfigs(GatherDatabase gdb) throws SQLException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String sql = null;
        List<Object[]> epList = new ArrayList<>();
        try {
            conn = getConnection(gdb);
            stmt = conn.createStatement();
            sql = new StringBuilder("select inst_name, ep_seqno, state from v$mpp_cfg_item where ").append(getMppSiteFilter()).toString();

            rs = executeQuery(stmt, sql);
            while (rs.next()) {
                epList.add(new Object[]{rs.getString(1), rs.getInt(2), rs.getString(3)});
            }
            return epList;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(stmt);
            MiscUtil.close(conn);
        }
    }

    /**
     * Reads one DmWatcher per row of the site-filtered watcher view. last_msg_time is converted to
     * epoch milliseconds.
     */
    private List<DmWatcher> getDmWatchers(GatherDatabase gdb) throws SQLException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String sql = null;
        DmWatcher watcher = null;
        List<DmWatcher> watchers = new ArrayList<>();
        try {
            conn = getConnection(gdb);
            stmt = conn.createStatement();
            sql = new StringBuilder("select inst_name, group_name, dw_type, dw_mode, auto_restart, dw_status, last_msg_time, switch_count from sys.v$dmwatcher where ").append(getMppSiteFilter()).toString();
            rs = executeQuery(stmt, sql);
            int index = 0;
            while (rs.next()) {
                index = 0;
                watcher = new DmWatcher();
                watcher.instName = rs.getString(++index);
                watcher.groupName = rs.getString(++index);
                watcher.dwType = rs.getString(++index);
                watcher.dwMode = rs.getString(++index);
                watcher.autoRestart = rs.getInt(++index);
                watcher.dwStatus = rs.getString(++index);
                watcher.lastMsgTime = rs.getTimestamp(++index).getTime();
                watcher.switchCount = rs.getInt(++index);
                watchers.add(watcher);
            }
            return watchers;
        } finally {
            MiscUtil.close(rs);
            MiscUtil.close(stmt);
            MiscUtil.close(conn);
        }
    }

    /**
     * Ordered by ep_mode. Callers treat element 0 as the control node and return early when the
     * list is empty.
     */
    private List<GroupInfo.DscEpInfo> getDscEpInfos(Connection conn, Statement stmt) throws SQLException {
        ResultSet rs = null;
        try {
            List<GroupInfo.DscEpInfo> dscEpInfos = new ArrayList<>(4);
            GroupInfo.DscEpInfo epInfo = null;
            String sql = "select ep_seqno, ep_name, ep_guid, ep_timestamp, ep_mode, ep_status from sys.v$dsc_ep_info order by ep_mode";
            rs = executeQuery(stmt, sql);
            while (rs.next()) {
                epInfo = new GroupInfo.DscEpInfo();
                epInfo.setSeqno(rs.getInt(1));
                epInfo.setName(rs.getString(2));
                epInfo.setGuid(rs.getLong(3));
                epInfo.setTimestamp(rs.getLong(4));
                epInfo.setMode(rs.getString(5));
                epInfo.setStatus(rs.getString(6));
                dscEpInfos.add(epInfo);
            }

            return dscEpInfos;
        } finally {
            MiscUtil.close(rs);
        }
    }

    /**
     * Joins DCR endpoints of CSS and ASM groups to the DSC node with the same sequence number.
     * That node's name is stored as dbInstName. Endpoints with a port of zero or less are dropped.
     */
    private List<GroupInfo.DcrEp> getDscDcrEps(Connection conn, Statement stmt) throws SQLException {
        ResultSet rs = null;
        try {
            List<GroupInfo.DcrEp> dcrEps = new ArrayList<>();
            GroupInfo.DcrEp dcrEp = null;
            String sql = "select grp.group_type, grp.group_name, ep.ep_name, ep.ep_seqno, ep.ep_host, ep_port, ep.shm_key, ep.shm_size, ep.asm_load_path, ep_info.ep_name from sys.v$dcr_ep  ep, sys.v$dcr_group grp, v$dsc_ep_info ep_info where ep.group_name = grp.group_name and grp.group_type in ('CSS','ASM') and ep.ep_seqno = ep_info.ep_seqno";
            rs = executeQuery(stmt, sql);
            int index = 0;
            while (rs.next()) {
                index = 0;
                dcrEp = new GroupInfo.DcrEp();
                dcrEp.setGroupType(rs.getString(++index));
                dcrEp.setGroupName(rs.getString(++index));
                dcrEp.setEpName(rs.getString(++index));
                dcrEp.setSeqNo(rs.getInt(++index));
                dcrEp.setEpHost(SystemUtil.getIpV6AddressByName(rs.getString(++index)));
                dcrEp.setEpPort(rs.getInt(++index));
                dcrEp.setShmKey(rs.getInt(++index));
                dcrEp.setShmSize(rs.getInt(++index));
                dcrEp.setAsmLoadPath(rs.getString(++index));
                dcrEp.setDbInstName(rs.getString(++index));
                if (dcrEp.getEpPort() > 0) {
                    dcrEps.add(dcrEp);
                }
            }

            MiscUtil.close(rs);
            return dcrEps;
        } finally {
            MiscUtil.close(rs);
        }
    }

    /**
     * If the first query cannot be executed, the second one derives the values from au_size
     * instead: au_size/1024/1024 gives MB, and totals are AU MB times the unit count. For example,
     * a 4194304-byte AU with total_size 1000 gives 4 MB and 4000 MB. The type is empty and the
     * redo size is 1. Rows are ordered by group_id, so each group's rows are adjacent.
     */
    private List<GroupInfo.DscAsmGroup> getDscAsmGroups(Connection conn, Statement stmt) throws SQLException {
        ResultSet rs = null;
        String sql = null;
        List<GroupInfo.DscAsmGroup> asmGroups = new ArrayList<>(4);
        try {
            sql = "select g.group_id, g.group_name, g.type, g.n_disk, g.au_size_mb, g.\"REDO_SIZE(MB)\", g.total_mb, g.free_mb, d.failgroup_name, d.disk_path, d.size from v$asmgroup g, v$asmdisk d where g.group_id = d.group_id order by g.group_id";
            rs = executeQuery(stmt, sql);
        } catch (Exception e) {
            sql = "select g.group_id, g.group_name, '', g.n_disk, g.au_size/1024/1024, 1, g.au_size/1024/1024*g.total_size, g.au_size/1024/1024*g.free_size, d.failgroup_name, d.disk_path, d.size from v$asmgroup g, v$asmdisk d where g.group_id = d.group_id order by g.group_id";
            rs = executeQuery(stmt, sql);
        }

        try {
            GroupInfo.DscAsmGroup asmGroup = null;
            GroupInfo.DscAsmGroup failGroup = null;
            GroupInfo.DscShareDisk disk = null;
            String failGroupName;
            int groupId, i;
            while (rs.next()) {
                i = 0;
                groupId = rs.getInt(++i);
                // A change of group_id starts a new ASM group and clears the current fail group,
                // so a fail group never spans two ASM groups.
                if (asmGroup == null || asmGroup.getGroupId() != groupId) {
                    asmGroup = new GroupInfo.DscAsmGroup();
                    failGroup = null;
                    asmGroup.setGroupId(groupId);
                    asmGroup.setGroupName(rs.getString(++i));
                    asmGroup.setType(rs.getString(++i));
                    asmGroup.setnDisk(rs.getInt(++i));
                    asmGroup.setAuSize(rs.getInt(++i));
                    asmGroup.setRedoSize(rs.getInt(++i));
                    asmGroup.setTotalMb(rs.getInt(++i));
                    asmGroup.setFreeMb(rs.getInt(++i));
                    asmGroups.add(asmGroup);
                } else {
                    // Moves past columns 2 to 8, which the first row of the group already read.
                    // With i at 1 after the group id, it becomes 8, and the next ++i reads column
                    // 9.
                    i += 7;
                }

                failGroupName = rs.getString(++i);
                if (StringUtil.isEmpty(failGroupName)) {
                    // Matching is against the preceding row's fail group only, so a fail group's
                    // rows must be adjacent to collect under one node.
                    failGroup = null;
                } else if (failGroup == null || !failGroup.getGroupName().equals(failGroupName)) {
                    failGroup = new GroupInfo.DscAsmGroup();
                    failGroup.setGroupName(failGroupName);

                    if (asmGroup.getFailAsmGroups() == null) {
                        asmGroup.setFailAsmGroups(new ArrayList<>(3));
                    }
                    asmGroup.getFailAsmGroups().add(failGroup);
                }

                disk = new GroupInfo.DscShareDisk();
                disk.setDiskPath(rs.getString(++i));
                disk.setSize(rs.getInt(++i));
                // A disk hangs under its fail group when it has one, and directly under the ASM
                // group otherwise.
                GroupInfo.DscAsmGroup fatherGroup = failGroup != null ? failGroup : asmGroup;
                if (fatherGroup.getShareDisks() == null) {
                    fatherGroup.setShareDisks(new ArrayList<>(2));
                }
                fatherGroup.getShareDisks().add(disk);
            }

            return asmGroups;
        } finally {
            MiscUtil.close(rs);
        }
    }

    /**
     * Reads the DCR paths and OGUID, then the DCR groups with their endpoints. When the VTD path
     * and the DCR path are equal, both are replaced by StringUtil.getAncestorPath(path, 1, isWin).
     * DcrGrpType.valueOf throws IllegalArgumentException for a group_type name not in that enum,
     * and the error propagates.
     */
    private DmDcrCfgIni getDscDcr(Connection conn, Statement stmt, boolean isWin) throws SQLException {
        ResultSet rs = null;
        String sql = null;
        try {
            DmDcrCfgIni dcr = new DmDcrCfgIni();
            sql = "select vtd_path, dcr_path, udp_oguid from v$dcr_info";
            rs = executeQuery(stmt, sql);
            if (rs.next()) {
                dcr.setDcrVtdPath(rs.getString(1));
                dcr.setDcrPath(rs.getString(2));
                if (StringUtil.equals(dcr.getDcrVtdPath(), dcr.getDcrPath())) {
                    dcr.setDcrVtdPath(StringUtil.getAncestorPath(dcr.getDcrVtdPath(), 1, isWin));
                    dcr.setDcrPath(StringUtil.getAncestorPath(dcr.getDcrPath(), 1, isWin));
                }
                dcr.setDcrOguid(rs.getInt(3));
            }

            MiscUtil.close(rs);
            sql = "select g.group_type, g.group_name, g.dskchk_cnt, e.ep_name, e.ep_seqno, e.ep_host, e.ep_port, e.shm_key, e.shm_size from v$dcr_group g, v$dcr_ep e where g.group_name=e.group_name order by g.group_type, e.ep_seqno";

            DmDcrCfgIniGrp grp = null;
            DmDcrCfgIniEp ep = null;
            List<DmDcrCfgIniGrp> grps = new ArrayList<>(3);
            dcr.setGroups(grps);
            // This query goes through the Connection overload of executeQuery rather than the
            // shared statement.
            rs = executeQuery(conn, sql);
            while (rs.next()) {
                DmDcrCfgIniGrp.DcrGrpType grpType = DmDcrCfgIniGrp.DcrGrpType.valueOf(rs.getString(1));
                // Rows are ordered by group type, so consecutive rows of one type fold into one
                // group. That group keeps the first row's name and disk-check count.
                if (grp == null || !grp.isDcrGrpType(grpType)) {
                    grp = new DmDcrCfgIniGrp(dcr);
                    grp.setDcrGrpType(grpType);
                    grp.setDcrGrpName(rs.getString(2));
                    grp.setDcrGrpDskchkCnt(rs.getInt(3));
                    grp.setEps(new ArrayList<>(2));
                    grps.add(grp);
                }

                // Each endpoint holds its parent group and is added in ep_seqno order. Hosts are
                // stored as returned, without address resolution.
                ep = new DmDcrCfgIniEp(grp);
                ep.setDcrEpName(rs.getString(4));
                ep.setDcrEpSeqno(rs.getInt(5));
                ep.setDcrEpHost(rs.getString(6));
                ep.setDcrEpPort(rs.getInt(7));
                ep.setDcrEpShmKey(rs.getInt(8));
                ep.setDcrEpShmSize(rs.getInt(9));
                grp.getEps().add(ep);
            }

            MiscUtil.close(rs);
            return dcr;
        } finally {
            MiscUtil.close(rs);
        }
    }

    /**
     * Runs DwInfoTask for each database and refills from the previous pass. It then finds the
     * primary through getDwPrimaryDb, which also records archive links, and returns null when none
     * is found. Next come watcher and MAL data from that primary, SUBSCRIBE detection for
     * databases with no archive type, and DSC expansion per database. Watcher endpoints are filled
     * last.
     */
    @SuppressWarnings("unchecked")
    public GroupInfo.DwGroupInfo getGroupInfo4Dw(GroupInfo.DwGroupInfo preDwGroupInfo, List<GatherDatabase> gdbs) throws Exception {
        GroupInfo.DwGroupInfo groupInfo = new GroupInfo.DwGroupInfo();

        Map<String, DatabaseInfoInDw> dwInfoMap = new ConcurrentHashMap<>(gdbs.size());
        CountDownLatch cdl = new CountDownLatch(gdbs.size());
        for (GatherDatabase gdb : gdbs) {
            AgentExecutorService.submit(new DwInfoTask(gdb, dwInfoMap, cdl));
        }
        MiscUtil.await(cdl);


        DatabaseInfoInDw dwInfo = null;
        for (GatherDatabase gdb : gdbs) {
            // Refill keys are getNameWithIp for non-database members and instance name for
            // databases. An entry is carried over only when this pass produced none under that
            // key.
            String key = (!gdb.isDb()) ? gdb.getNameWithIp() : gdb.getInstName();
            if (!dwInfoMap.containsKey(key) && preDwGroupInfo != null && MiscUtil.containsKey(preDwGroupInfo.getDb2DwInfo(),key)) {
                dwInfoMap.put(key, preDwGroupInfo.getDb2DwInfo().get(key));
            }
        }
        // A failure after the previous-pass fill reaches doGatherData, which logs it and leaves
        // the group out of this pass.
        GatherDatabase primaryDb = getDwPrimaryDb(gdbs,dwInfoMap);
        if (primaryDb == null) {
            return null;
        }
        // Watcher rows create entries for any instance they name, even one absent from the group's
        // database list.
        List<DmWatcher> dmWatchers = getDmWatchers(primaryDb);
        if (MiscUtil.isNotEmpty(dmWatchers)) {

            for (DmWatcher dmWatcher : dmWatchers) {
                dwInfo = dwInfoMap.computeIfAbsent(dmWatcher.instName, k -> new DatabaseInfoInDw());
                dwInfo.setGroupName(dmWatcher.groupName);
                dwInfo.setDwType(dmWatcher.dwType);
                dwInfo.setDwMode(dmWatcher.dwMode);
                dwInfo.setAutoRestart(dmWatcher.autoRestart);
                dwInfo.setDwStatus(dmWatcher.dwStatus);
                dwInfo.setLastMsgTime(dmWatcher.lastMsgTime);
                dwInfo.setSwitchCount(dmWatcher.switchCount);
            }
        }

        // Every MAL instance is marked as type DB, whether its entry already existed or is created
        // here.
        List<DmMalIniNode> malIniNodes = getDmMalIniNodes(primaryDb);
        if (MiscUtil.isNotEmpty(malIniNodes)) {
            groupInfo.setMalInis(malIniNodes);

            for (DmMalIniNode malIni : malIniNodes) {
                dwInfo = dwInfoMap.computeIfAbsent(malIni.getMalInstName(), k -> new DatabaseInfoInDw());
                dwInfo.setType("DB");
            }
        }

        // Collects alive databases that have an entry but still no archive type, that is, none of
        // the primary's archive rows named them. Databases with no entry at all are left out.
        List<GatherDatabase> unknownArchTypeList = new ArrayList<>();
        for (GatherDatabase gdb:gdbs){
            if (gdb.isDb() && gdb.isAlive()){
                dwInfo=dwInfoMap.get(gdb.getInstName());
                if (dwInfo==null){
                    continue;
                }
                if(StringUtil.isEmpty(dwInfo.getArchType())){
                    unknownArchTypeList.add(gdb);
                }
            }
        }
        if (MiscUtil.isNotEmpty(unknownArchTypeList)) {
            // The latch variable is reused, and this new latch counts only the SUBSCRIBE checks.
            cdl = new CountDownLatch(unknownArchTypeList.size());
            for (GatherDatabase gdb : unknownArchTypeList) {
                AgentExecutorService.submit(new DwSubscribeDbTask(gdb,dwInfoMap,cdl));
            }
            MiscUtil.await(cdl);
        }

        // These four maps are keyed by each DSC cluster's control instance name and are filled
        // concurrently by DwDscInfoTask.
        Map<String, List<GroupInfo.DscEpInfo>> dscEpInfoMap = new ConcurrentHashMap<>(gdbs.size());
        Map<String, List<GroupInfo.DcrEp>> dcrEpMap = new ConcurrentHashMap<>(gdbs.size());
        Map<String, List<GroupInfo.DscAsmGroup>> dscAsmGroupMap = new ConcurrentHashMap<>(gdbs.size());
        Map<String, DmDcrCfgIni> dcrMap = new ConcurrentHashMap<>(gdbs.size());
        cdl = new CountDownLatch(gdbs.size());
        for (GatherDatabase gdb:gdbs){
            // Every database gets a task. Each one that has an archive type gets the primary's
            // instance name written as its primary, replacing the value set by getDwPrimaryDb.
            AgentExecutorService.submit(new DwDscInfoTask(gdb,dwInfoMap,cdl,primaryDb.getInstName(),dscEpInfoMap,dcrEpMap,dscAsmGroupMap,dcrMap));
        }
        MiscUtil.await(cdl);

        if (MiscUtil.isNotEmpty(malIniNodes)) {
            // Runs after DSC expansion because setDwWatcherInfo copies the control instance name
            // that expansion writes into each database entry.
            setDwWatcherInfo(primaryDb, dwInfoMap, malIniNodes);
        }

        groupInfo.setDbIdMap(getDbIdMap(gdbs));

        if (dwInfoMap.isEmpty()) {
            return null;
        }
        groupInfo.setDb2DwInfo(new HashMap<>(dwInfoMap));
        if(!dscEpInfoMap.isEmpty()){
            groupInfo.setDscEpInfoMap(new HashMap<>(dscEpInfoMap));
        }
        if (!dcrEpMap.isEmpty()){
            groupInfo.setDcrEpMap(new HashMap<>(dcrEpMap));
        }
        if (!dscAsmGroupMap.isEmpty()){
            groupInfo.setDscAsmGroupMap(new HashMap<>(dscAsmGroupMap));
        }
        if (!dcrMap.isEmpty()){
            groupInfo.setDcrMap(new HashMap<>(dcrMap));
        }
        return groupInfo;
    }

    /**
     * As in the DW path, failures here propagate, and doGatherData skips the group for the pass.
     */
    @SuppressWarnings("unchecked")
    public GroupInfo.MppGroupInfo getGroupInfo4Mpp(GroupInfo.MppGroupInfo preMppGroupInfo, List<GatherDatabase> gdbs) throws Exception {
        // Finds the first alive non-standby database as primary and collects monitor entries in
        // parallel. It then applies the primary's archive links and resolves SUBSCRIBE standbys
        // against LOCAL primaries. Finally it adds MPP config items, watcher rows and MAL watcher
        // endpoints. It returns null when there is no primary or no entry.
        GroupInfo.MppGroupInfo groupInfo = new GroupInfo.MppGroupInfo();

        GatherDatabase primaryDb = null;      //mpp集群数据库只从非备库采集
        for (GatherDatabase gdb : gdbs) {
            if (gdb.isDb() && gdb.isAlive() && !StringUtil.equalsIgnoreCase(gdb.getMode(), "STANDBY")) {
                primaryDb = gdb;
                break;
            }
        }
        if (primaryDb == null) {
            return null;
        }

        //到各主机依次获取MONITOR信息
        Map<String, DatabaseInfoInMpp> mppInfoMap = new ConcurrentHashMap<>(gdbs.size());
        // MppInfoTask records only monitors, so database entries come from the primary's queries
        // that follow.
        CountDownLatch cdl = new CountDownLatch(gdbs.size());
        for (GatherDatabase gdb : gdbs) {
            AgentExecutorService.submit(new MppInfoTask(gdb, mppInfoMap, cdl));
        }

        MiscUtil.await(cdl);
        for (GatherDatabase gdb : gdbs) {
            // A database is refilled by instance name and any other member by getNameWithIp, but
            // only when this pass left that key empty.
            String key = (!gdb.isDb()) ? gdb.getNameWithIp() : gdb.getInstName();
            if (!mppInfoMap.containsKey(key) && preMppGroupInfo != null && MiscUtil.containsKey(preMppGroupInfo.getDb2MppInfo(), key)) {
                mppInfoMap.put(key, preMppGroupInfo.getDb2MppInfo().get(key));
            }
        }

        //到primaryDb获取各库的归档关系
        DatabaseInfoInMpp mppInfo = null;
        List<String[]> archTypeValues = null;
        // LOCAL rows are keyed by arch_src. ASYNC, SYNC, REALTIME and TIMELY rows are keyed by
        // arch_dest. Both record arch_src as the primary, and any other arch_type is ignored. For
        // example, rows (LOCAL, -, A) and (SYNC, B, A) give A as LOCAL and B as SYNC, both with
        // primary A.
        archTypeValues = getDwArchTypes(primaryDb, true);
        if (MiscUtil.isNotEmpty(archTypeValues)) {
            for (String[] archTypeValue : archTypeValues) {
                switch (archTypeValue[0]) {
                    case "LOCAL":
                        mppInfo = mppInfoMap.computeIfAbsent(archTypeValue[2], k -> new DatabaseInfoInMpp());
                        mppInfo.setType("DB");
                        mppInfo.setArchType(archTypeValue[0]);
                        mppInfo.setPrimaryInstName(archTypeValue[2]);
                        break;
                    case "ASYNC":
                    case "SYNC":
                    case "REALTIME":
                    case "TIMELY":
                        mppInfo = mppInfoMap.computeIfAbsent(archTypeValue[1], k -> new DatabaseInfoInMpp());
                        mppInfo.setType("DB");
                        mppInfo.setArchType(archTypeValue[0]);
                        mppInfo.setPrimaryInstName(archTypeValue[2]);
                        break;
                }
            }
        }

        //未取得归档信息的库查询SUBSCRIBE归档，并对应到LOCAL主库
        List<GatherDatabase> subscribeStanbyList = new ArrayList<>();
        // Alive databases with no entry become SUBSCRIBE candidates. Alive databases whose entry
        // is LOCAL become the primaries those candidates are matched against.
        List<GatherDatabase> primaryList = new ArrayList<>();
        for (GatherDatabase gdb : gdbs) {
            if (gdb.isDb() && gdb.isAlive()) {
                mppInfo = mppInfoMap.get(gdb.getInstName());
                if (mppInfo == null) {
                    subscribeStanbyList.add(gdb);
                } else if (StringUtil.equals("LOCAL",mppInfo.getArchType())){
                    primaryList.add(gdb);
                }
            }
        }
        // Runs only when at least one LOCAL primary is known to match against. Each task stores
        // the SUBSCRIBE arch_dest as a provisional primary name. A primary whose getNameWithIp()
        // appears inside that string replaces it with its instance name, and when several match,
        // the last one wins. A database that gained no entry is skipped. An entry must have a
        // non-null primary name, or this loop throws.
        if (MiscUtil.isNotEmpty(subscribeStanbyList) && MiscUtil.isNotEmpty(primaryList)){
            cdl = new CountDownLatch(subscribeStanbyList.size());
            for (GatherDatabase gdb:subscribeStanbyList){
                AgentExecutorService.submit(new MppDwSubscribeDbTask(gdb, mppInfoMap, cdl));
            }
            MiscUtil.await(cdl);
            for (GatherDatabase subscribeStanby:subscribeStanbyList){
                mppInfo = mppInfoMap.get(subscribeStanby.getInstName());
                if (mppInfo == null) {
                    continue;
                }
                for (GatherDatabase primary:primaryList){
                    if (mppInfo.getPrimaryInstName().contains(primary.getNameWithIp())){
                        mppInfo.setPrimaryInstName(primary.getInstName());
                    }
                }
            }
        }

        // Creates or updates an entry for every configured instance, with its endpoint sequence
        // number and state.
        List<Object[]> epList = getMppConfigs(primaryDb);
        if (MiscUtil.isNotEmpty(epList)) {
            for (Object[] ep : epList) {
                mppInfo = mppInfoMap.computeIfAbsent((String) ep[0], k -> new DatabaseInfoInMpp());
                mppInfo.setType("DB");
                mppInfo.setEpSeqno((int) ep[1]);
                mppInfo.setEpState((String) ep[2]);
            }
        }

        List<DmWatcher> dmWatchers = getDmWatchers(primaryDb);
        if (MiscUtil.isNotEmpty(dmWatchers)) {
            for (DmWatcher dmWatcher : dmWatchers) {
                mppInfo = mppInfoMap.computeIfAbsent(dmWatcher.instName, k -> new DatabaseInfoInMpp());
                mppInfo.setType("DB");
                mppInfo.setGroupName(dmWatcher.groupName);
                mppInfo.setDwType(dmWatcher.dwType);
                mppInfo.setDwMode(dmWatcher.dwMode);
                mppInfo.setAutoRestart(dmWatcher.autoRestart);
                mppInfo.setDwStatus(dmWatcher.dwStatus);
                mppInfo.setLastMsgTime(dmWatcher.lastMsgTime);
                mppInfo.setSwitchCount(dmWatcher.switchCount);
            }
        }

        List<DmMalIniNode> malIniNodes = getDmMalIniNodes(primaryDb);
        if (MiscUtil.isNotEmpty(malIniNodes)) {
            groupInfo.setMalInis(malIniNodes);

            String watcherNameWithIp = null;
            for (DmMalIniNode malIniNode : malIniNodes) {
                // MAL nodes with a dw port of 0 have no watcher and are skipped.
                if (malIniNode.getMalDwPort() == 0) continue;

                watcherNameWithIp = malIniNode.getWatcherNameWithIp();
                mppInfo = mppInfoMap.computeIfAbsent(watcherNameWithIp, k -> new DatabaseInfoInMpp());
                mppInfo.setType("WATCHER");
                mppInfo.setDbInstName(malIniNode.getMalInstName());
                // The lookup uses get, so the MAL instance must already have an entry from the
                // steps above for its primary name to be copied.
                mppInfo.setPrimaryInstName(mppInfoMap.get(mppInfo.getDbInstName()).getPrimaryInstName());
            }
        }

        // The id map is set before the emptiness check, but it is discarded along with the object
        // when null is returned.
        groupInfo.setDbIdMap(getDbIdMap(gdbs));
        if (mppInfoMap.isEmpty()) {
            return null;
        }
        groupInfo.setDb2MppInfo(new HashMap<>(mppInfoMap));
        return groupInfo;
    }

    /**
     * Maps each domain to its non-SP databases whose DPC info carries that domain id. Domains
     * without such databases are never considered. A mode-1 domain with no alive database is
     * switched to the best reachable domain. A mode-1 domain that is alive is switched only when
     * another domain has strictly higher priority. For example, priority 5 against a candidate of
     * 7 switches, but against another 5 it does not.
     */
    private void watchGroupByDomain(GatherDatabaseGroup group) {
        // Without an SP, or a fallback from findValidSp, no domain switchover is attempted.
        GatherDatabase sp = findValidSp(group.getDbs());
        if (sp == null) {
            return;
        }

        List<DeployDpcDistrict> districts = group.getGroupInfo().getDpcGroupInfo().getDpcDistricts();
        Map<DeployDpcDomain, List<GatherDatabase>> domainDbMap = new HashMap<>();
        for (DeployDpcDistrict district : districts) {
            for (DeployDpcCenter center : district.getCenters()) {
                for (DeployDpcDomain domain : center.getDomains()) {
                    List<GatherDatabase> gdbs = group.getDbs().stream().filter(o -> o.isNotType("SP") && o.getDpcInfo()!=null &&  o.getDpcInfo().getDomainId() == domain.getId()).collect(Collectors.toList());
                    if (!gdbs.isEmpty()) {
                        domainDbMap.put(domain, gdbs);
                    }
                }
            }
        }
        List<DeployDpcDomain> primaryOffDomains = domainDbMap.keySet().stream().filter(d -> d.getMode() == 1 && !domainAlive(d, domainDbMap)).collect(Collectors.toList());
        for (DeployDpcDomain domain : primaryOffDomains) {
            SwitchOverProcessor.Task task = new SwitchOverProcessor.Task();
            task.sp = sp;
            task.primaryDomain = domain;
            // The standby domain may be null when no alive domain shares a raft, and the task is
            // submitted anyway.
            task.standbyDomain = getNewPrimaryDomain(domain, domainDbMap);
            SWITCH_OVER_PROCESSOR.process(task);
        }

        List<DeployDpcDomain> primaryOnDomains = domainDbMap.keySet().stream().filter(d -> d.getMode() == 1 && domainAlive(d, domainDbMap)).collect(Collectors.toList());
        for (DeployDpcDomain domain : primaryOnDomains) {
            DeployDpcDomain maxDomain = getNewPrimaryDomain(domain, domainDbMap);
            if (maxDomain == null || maxDomain.getPriority() <= domain.getPriority()) {
                continue;
            }

            SwitchOverProcessor.Task task = new SwitchOverProcessor.Task();
            task.sp = sp;
            task.primaryDomain = domain;
            task.standbyDomain = maxDomain;
            SWITCH_OVER_PROCESSOR.process(task);
        }
    }

    /**
     * Groups the databases by raft name and skips rafts with only one member. Within each raft,
     * the PRIMARY database must be alive. A standby replaces it only with a higher priority, or
     * with equal priority when it sits in a mode-1 domain and the current choice does not. Primary
     * at 3 in a mode-1 domain: a standby at 3 gives no switch, a standby at 4 does.
     */
    private void watchGroupByDb(GatherDatabaseGroup group) {
        // doGatherData calls this only when the districts list is non-empty, so the domain lookups
        // below always have a tree to search.
        List<DeployDpcDistrict> districts = group.getGroupInfo().getDpcGroupInfo().getDpcDistricts();
        DatabaseInfoInDpc dpcInfo = null;
        Map<String, List<GatherDatabase>> raftDbMap = new HashMap<>();
        List<GatherDatabase> dbs;
        int currentPriority, newPrimaryPriority;
        for (GatherDatabase db : group.getDbs()) {
            dpcInfo = db.getDpcInfo();
            if (dpcInfo == null) continue;

            dbs = raftDbMap.computeIfAbsent(dpcInfo.getRaftName(), k -> new ArrayList<>(5));
            dbs.add(db);
        }

        for (List<GatherDatabase> dbs2 : raftDbMap.values()) {
            if (dbs2.size() == 1) continue;

            // The first database whose mode is exactly PRIMARY counts as the raft's primary. A
            // raft without one, or with a dead one, is left alone.
            GatherDatabase primary = MiscUtil.findFirstObj(dbs2, db -> "PRIMARY".equals(db.getMode()));
            if (primary == null || !primary.isAlive()) {
                continue;
            }

            // The search starts from the primary itself, so a standby must beat the primary's
            // priority, not just another standby's.
            GatherDatabase newPrimary = primary;
            for (GatherDatabase db : dbs2) {
                if (db.isAlive() && !db.isShadow() && "STANDBY".equals(db.getMode())) {
                    if (db == primary) continue;

                    currentPriority = db.getDpcInfo() != null ? db.getDpcInfo().getPriority() : 0;
                    newPrimaryPriority = newPrimary.getDpcInfo() != null ? newPrimary.getDpcInfo().getPriority() : 0;

                    if (currentPriority > newPrimaryPriority) {
                        newPrimary = db;
                    } else if ((currentPriority == newPrimaryPriority) && (!inPrimaryDomain(districts, newPrimary) && inPrimaryDomain(districts, db))) {
                        newPrimary = db;
                    }
                }
            }

            if (newPrimary != primary) {
                SwitchOverProcessor.Task task = new SwitchOverProcessor.Task();
                task.primary = primary;
                task.standby = newPrimary;
                SWITCH_OVER_PROCESSOR.process(task);
            }
        }
    }

    /**
     * Prefers an alive SP. The MP and then BS fallbacks match on a PRIMARY mode alone.
     */
    private GatherDatabase findValidSp(List<GatherDatabase> dbs) {
        GatherDatabase sp = dbs.stream().filter(o -> o.isAlive() && o.isType("SP")).findFirst().orElse(null);
        if (sp == null) {
            sp = dbs.stream().filter(o -> o.isType("MP") && "PRIMARY".equals(o.getMode())).findFirst().orElse(null);
        }
        if (sp == null) {
            sp = dbs.stream().filter(o -> o.isType("BS") && "PRIMARY".equals(o.getMode())).findFirst().orElse(null);
        }
        return sp;
    }

    /**
     * The first domain with the database's id decides the result. A database without DPC info uses
     * id 0, and a missing domain gives false.
     */
    private boolean inPrimaryDomain(List<DeployDpcDistrict> districts, GatherDatabase db) {
        int domainId = db.getDpcInfo() != null ? db.getDpcInfo().getDomainId() : 0;
        for (DeployDpcDistrict district : districts) {
            for (DeployDpcCenter center : district.getCenters()) {
                for (DeployDpcDomain domain : center.getDomains()) {
                    if (domain.getId() == domainId) {
                        if (domain.getMode() == 1) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The domain must be a key of the map. Both callers pass only keys taken from its keySet.
     */
    private boolean domainAlive(DeployDpcDomain domain, Map<DeployDpcDomain, List<GatherDatabase>> domainDbMap) {
        return domainDbMap.get(domain).stream().anyMatch(db -> db.isAlive());
    }

    /**
     * Picks, among other alive domains that share at least one raft with this one, the one with
     * the highest priority. HashMap key order is unspecified, so which of several equal-priority
     * domains wins is not fixed.
     */
    private DeployDpcDomain getNewPrimaryDomain(DeployDpcDomain domain, Map<DeployDpcDomain, List<GatherDatabase>> domainDbMap) {
        DeployDpcDomain newDomain = domainDbMap.keySet().stream().filter(d -> d != domain && domainAlive(d, domainDbMap) && canSwitchTo(domain, d, domainDbMap)).max((d1, d2) -> Integer.compare(d1.getPriority(), d2.getPriority())).orElse(null);
        return newDomain;
    }

    /**
     * rafts1 is a fresh set built for this call, so narrowing it to the intersection leaves the
     * map untouched. For example, {r1, r2} and {r2, r3} leave {r2}, so the switch is allowed.
     */
    private boolean canSwitchTo(DeployDpcDomain domain1, DeployDpcDomain domain2, Map<DeployDpcDomain, List<GatherDatabase>> domainDbMap) {
        Set<String> rafts1 = raftsInDomain(domain1, domainDbMap);
        Set<String> rafts2 = raftsInDomain(domain2, domainDbMap);
        MiscUtil.retainAll(rafts1, rafts2);
        return !rafts1.isEmpty();
    }

    /**
     * Databases without DPC info or without a raft name add nothing, so a domain made only of such
     * databases can never be a switch target.
     */
    private Set<String> raftsInDomain(DeployDpcDomain domain, Map<DeployDpcDomain, List<GatherDatabase>> domainDbMap) {
        List<GatherDatabase> dbs = domainDbMap.get(domain);
        Set<String> rafts = new HashSet<>(dbs.size());
        DatabaseInfoInDpc dpcInfo = null;
        for (GatherDatabase db : dbs) {
            dpcInfo = db.getDpcInfo();
            if (dpcInfo != null && !StringUtil.isEmpty(dpcInfo.getRaftName())) {
                rafts.add(dpcInfo.getRaftName());
            }
        }
        return rafts;
    }

    /**
     * Reads the first SUBSCRIBE archive row on one standby and stores its arch_dest as a
     * provisional primary name under the database's instance name. With no such row, no entry is
     * stored. Errors are logged, and the latch is always counted down in finally.
     */
    class MppDwSubscribeDbTask extends AgentThread {
        GatherDatabase gdb;
        Map<String, DatabaseInfoInMpp> mppInfoMap;
        CountDownLatch cdl;

        public MppDwSubscribeDbTask(GatherDatabase gdb, Map<String, DatabaseInfoInMpp> mppInfoMap, CountDownLatch cdl) {
            this.gdb = gdb;
            this.mppInfoMap = mppInfoMap;
            this.cdl = cdl;
        }

        @Override
        public void run() {
            String sql = null;
            Connection conn = null;
            Statement stmt = null;
            ResultSet rs = null;
            DatabaseInfoInMpp mppInfo = null;
            try {
                conn = getConnection(gdb);
                stmt = conn.createStatement();
                sql = new StringBuilder("select arch_dest from v$arch_status where arch_type = 'SUBSCRIBE' and ").append(getMppSiteFilter()).toString();
                rs = executeQuery(stmt, sql);
                if (rs.next()){
                    mppInfo = new DatabaseInfoInMpp();
                    mppInfo.setType("DB");
                    mppInfo.setArchType("SUBSCRIBE");
                    mppInfo.setPrimaryInstName(rs.getString(1));
                    mppInfoMap.put(gdb.getInstName(),mppInfo);
                }
                MiscUtil.close(rs);
            } catch (Exception e){
                printGatherDataException(e, gdb);
                return;
            } finally {
                MiscUtil.close(rs);
                MiscUtil.close(stmt);
                MiscUtil.close(conn);
                cdl.countDown();
            }
        }
    }

    /**
     * Opens the connection before checking the mode, and returns without changes unless the
     * database is in STANDBY mode. The map key is the instance_name read from the server, not
     * gdb's stored name. An existing entry is replaced by a copy marked SUBSCRIBE only when a
     * SUBSCRIBE archive row exists.
     */
    class DwSubscribeDbTask extends AgentThread{
        GatherDatabase gdb;
        Map<String, DatabaseInfoInDw> dwInfoMap;
        CountDownLatch cdl;

        public DwSubscribeDbTask(GatherDatabase gdb, Map<String, DatabaseInfoInDw> dwInfoMap, CountDownLatch cdl) {
            this.gdb = gdb;
            this.dwInfoMap = dwInfoMap;
            this.cdl = cdl;
        }

        @Override
        public void run() {
            String sql = null;
            Connection conn = null;
            Statement stmt = null;
            ResultSet rs = null;
            DatabaseInfoInDw newDwInfo = null;
            DatabaseInfoInDw dwInfo = null;
            String instName = null;
            try {
                conn = getConnection(gdb);
                stmt = conn.createStatement();
                if(!StringUtil.equalsIgnoreCase(gdb.getMode(),"STANDBY")){
                    return;
                }
                newDwInfo = new DatabaseInfoInDw();
                sql = "select instance_name from v$instance";
                rs = executeQuery(stmt, sql);
                if (rs.next()){
                    instName = rs.getString(1);
                    dwInfo =dwInfoMap.get(instName);
                }
                MiscUtil.close(rs);
                if (dwInfo!=null){
                    // The entry is copied into a new object and put back, rather than the shared
                    // object being changed in place.
                    newDwInfo.reset(dwInfo);
                    sql = new StringBuilder("select arch_type from v$arch_status where arch_type = 'SUBSCRIBE' and ").append(getMppSiteFilter()).toString();
                    rs = executeQuery(stmt, sql);
                    if (rs.next()){
                        newDwInfo.setArchType("SUBSCRIBE");
                        dwInfoMap.put(instName,newDwInfo);
                    }
                    MiscUtil.close(rs);
                }
            } catch (Exception e){
                printGatherDataException(e, gdb);
                return;
            } finally {
                MiscUtil.close(rs);
                MiscUtil.close(stmt);
                MiscUtil.close(conn);
                cdl.countDown();
            }
        }
    }

    //获取DW中各实例名、模式及MONITOR信息
    class DwInfoTask extends AgentThread {
        /**
         * Writes at most one entry per member. Databases are keyed by instance name and monitors
         * by gdb.getInstName(). Any other member only counts the latch down.
         */
        GatherDatabase gdb;
        Map<String, DatabaseInfoInDw> dwInfoMap;
        CountDownLatch cdl;

        public DwInfoTask(GatherDatabase gdb, Map<String, DatabaseInfoInDw> dwInfoMap, CountDownLatch cdl) {
            this.gdb = gdb;
            this.dwInfoMap = dwInfoMap;
            this.cdl = cdl;
        }

        @Override
        public void run() {
            String sql = null;
            Connection conn = null;
            Statement stmt = null;
            ResultSet rs = null;
            DatabaseInfoInDw dwInfo = null;

            try {
                if (gdb.isDb()) {
                    if (!gdb.isAlive()) {
                        return;
                    }

                    conn = getConnection(gdb);
                    stmt = conn.createStatement();

                    sql = new StringBuilder("select top 1 name, mode$ from sys.v$instance where ").append(getMppSiteFilter()).toString();
                    rs = executeQuery(stmt, sql);
                    if (rs.next()) {
                        // The instance name and mode are written onto the shared GatherDatabase.
                        // getDwPrimaryDb and the later loops read these values after the await.
                        // With no row, the earlier name is kept and the entry is still created
                        // under it.
                        gdb.setInstName(rs.getString(1));
                        gdb.setMode(rs.getString(2));
                    }
                    MiscUtil.close(rs);
                    if (StringUtil.isEmpty(gdb.getInstName())) {
                        return;
                    }

                    dwInfo = new DatabaseInfoInDw();
                    dwInfo.setType("DB");
                    dwInfoMap.put(gdb.getInstName(), dwInfo);
                } else if (gdb.isType("MONITOR")) {
                    if (gdb.isAlive() && StringUtil.isNotEmpty(gdb.getIniPath())) {
                        //从dmmonitor配置文件中获取dw信息
                        dwInfo = readMonInfoFromMonitorIni(gdb);
                        if(dwInfo!=null){
                            dwInfo.setType("MONITOR");
                            dwInfoMap.put(gdb.getInstName(),dwInfo);
                        }
                    }
                }
            } catch (Exception e) {
                printGatherDataException(e, gdb);
                return;
            } finally {
                MiscUtil.close(rs);
                MiscUtil.close(stmt);
                MiscUtil.close(conn);
                cdl.countDown();
            }
        }
    }

    //获取DW中各DSC集群的节点、DCR及ASM信息
    class DwDscInfoTask extends AgentThread{
        /**
         * Runs for alive databases that already carry an archive type, and for monitors. A
         * database with no DSC nodes returns right after its primary name is set.
         */
        GatherDatabase gdb;
        Map<String, DatabaseInfoInDw> dwInfoMap;
        CountDownLatch cdl;
        String primaryInstName ;
        Map<String, List<GroupInfo.DscEpInfo>> dscEpInfoMap;
        Map<String, List<GroupInfo.DcrEp>> dcrEpMap;
        Map<String, List<GroupInfo.DscAsmGroup>> dscAsmGroupMap;
        Map<String, DmDcrCfgIni> dcrMap;

        public DwDscInfoTask(GatherDatabase gdb, Map<String, DatabaseInfoInDw> dwInfoMap, CountDownLatch cdl,String primaryInstName, Map<String, List<GroupInfo.DscEpInfo>> dscEpInfoMap,Map<String, List<GroupInfo.DcrEp>> dcrEpMap,Map<String, List<GroupInfo.DscAsmGroup>> dscAsmGroupMap,Map<String, DmDcrCfgIni> dcrMap) {
            this.gdb = gdb;
            this.dwInfoMap = dwInfoMap;
            this.cdl = cdl;
            this.primaryInstName = primaryInstName;
            this.dscEpInfoMap = dscEpInfoMap;
            this.dcrEpMap = dcrEpMap;
            this.dscAsmGroupMap = dscAsmGroupMap;
            this.dcrMap = dcrMap;
        }


        @Override
        public void run() {
            Connection conn = null;
            Statement stmt = null;
            ResultSet rs = null;
            DatabaseInfoInDw dwInfo = null;

            try {
                if (gdb.isDb()) {
                    if (!gdb.isAlive()) {
                        return;
                    }

                    dwInfo =dwInfoMap.get(gdb.getInstName());
                    if (dwInfo==null || StringUtil.isEmpty(dwInfo.getArchType())){
                        return;
                    }
                    // Every qualifying database is pointed at the primary found by getDwPrimaryDb.
                    if (StringUtil.isNotEmpty(primaryInstName)){
                        dwInfo.setPrimaryInstName(primaryInstName);
                    }

                    conn = getConnection(gdb);
                    stmt = conn.createStatement();
                    DatabaseInfoInDw selectDwInfo = dwInfoMap.get(gdb.getInstName());
                    String controlInstName = null;
                    List<GroupInfo.DscEpInfo> dscEpInfos = getDscEpInfos(conn, stmt);
                    if (MiscUtil.isEmpty(dscEpInfos)) return;
                    controlInstName = dscEpInfos.get(0).getName();

                    for (GroupInfo.DscEpInfo epInfo : dscEpInfos) {
                        dwInfo = new DatabaseInfoInDw();
                        // Each node's entry is rebuilt from its current contents. It inherits the
                        // archive type and primary of the database this task connected to.
                        dwInfo.reset(dwInfoMap.get(epInfo.getName()));
                        dwInfo.setType("DB");
                        dwInfo.setMode(epInfo.getMode());
                        dwInfo.setControlInstName(controlInstName);
                        dwInfo.setArchType(selectDwInfo.getArchType());
                        dwInfo.setPrimaryInstName(selectDwInfo.getPrimaryInstName());
                        dwInfoMap.put(epInfo.getName(),dwInfo);
                    }
                    // Nodes of the same cluster produce the same control name, so concurrent tasks
                    // write the same keys and the last put wins.
                    dscEpInfoMap.put(controlInstName, dscEpInfos);

                    List<GroupInfo.DcrEp> dcrEps = getDscDcrEps(conn, stmt);
                    if (MiscUtil.isNotEmpty(dcrEps)) {
                        for (GroupInfo.DcrEp dcrEp : dcrEps) {
                            dwInfo = new DatabaseInfoInDw();
                            dwInfo.setType(dcrEp.getGroupType());
                            dwInfo.setControlInstName(controlInstName);
                            dwInfo.setDbInstName(dcrEp.getDbInstName());
                            dwInfo.setPrimaryInstName(selectDwInfo.getPrimaryInstName());
                            dwInfoMap.put(dcrEp.getNameWithIp(), dwInfo);
                        }
                        dcrEpMap.put(controlInstName,dcrEps);
                    }

                    List<GroupInfo.DscAsmGroup> asmGroups= getDscAsmGroups(conn, stmt);
                    if (!asmGroups.isEmpty()){
                        dscAsmGroupMap.put(controlInstName,asmGroups);
                    }

                    // The DCR configuration is read even when no CSS or ASM endpoint was found,
                    // and it is stored under the control name.
                    DmDcrCfgIni dcr = getDscDcr(conn, stmt, gdb.getMfInfo().getOs() == 1);
                    dcrMap.put(controlInstName,dcr);

                } else if (gdb.isType("MONITOR")) {
                    if (gdb.isAlive() && StringUtil.isNotEmpty(gdb.getIniPath())) {
                        //从dmmonitor配置文件中获取dw信息
                        dwInfo = readMonInfoFromMonitorIni(gdb);
                        if(dwInfo!=null){
                            dwInfo.setType("MONITOR");
                            dwInfoMap.put(gdb.getInstName(),dwInfo);
                        }
                    }
                }
            } catch (Exception e) {
                printGatherDataException(e, gdb);
                return;
            } finally {
                MiscUtil.close(rs);
                MiscUtil.close(stmt);
                MiscUtil.close(conn);
                cdl.countDown();
            }
        }

    }

    /**
     * Returns the first alive non-standby database whose archive query succeeds with at least one
     * row. Databases that fail or return nothing are passed over. The sync kinds are keyed by
     * arch_dest, REMOTE and LOCAL by arch_src, and arch_src is recorded as the primary. Rows
     * (LOCAL, -, A) and (ASYNC, B, A) give A as LOCAL and B as ASYNC, both with primary A.
     */
    private GatherDatabase getDwPrimaryDb(List<GatherDatabase> group, Map<String, DatabaseInfoInDw> dwInfoMap) {

        DatabaseInfoInDw dwInfo = null;
        for (GatherDatabase gdb : group) {      //dw集群数据库只从非备库采集
            if (gdb.isDb() && gdb.isAlive() && !StringUtil.equalsIgnoreCase(gdb.getMode(), "STANDBY")) {
                List<String[]> archTypeValues = null;
                try {
                    archTypeValues = getDwArchTypes(gdb, false);
                } catch (Throwable e) {
                    continue;
                }
                if (MiscUtil.isEmpty(archTypeValues)) {
                    continue;
                }
                for (String[] archTypeValue : archTypeValues) {
                    switch (archTypeValue[0]) {
                        case "TIMELY":
                        case "REALTIME":
                        case "SYNC":
                        case "ASYNC":
                            dwInfo = dwInfoMap.computeIfAbsent(archTypeValue[1], k -> new DatabaseInfoInDw());
                            dwInfo.setArchType(archTypeValue[0]);
                            dwInfo.setPrimaryInstName(archTypeValue[2]);
                            break;
                        case "REMOTE":
                        case "LOCAL":
                            dwInfo = dwInfoMap.computeIfAbsent(archTypeValue[2], k -> new DatabaseInfoInDw());
                            dwInfo.setArchType(archTypeValue[0]);
                            dwInfo.setPrimaryInstName(archTypeValue[2]);
                            break;
                    }
                }
                return gdb;
            }
        }
        return null;
    }

    /**
     * Turns each MAL node with a non-zero dw port into a WATCHER entry keyed by its watcher
     * address. The primary and control names are copied from the entry of the node's instance,
     * which must already exist. The entry object is a DatabaseInfoInMpp reset from any previous
     * entry at that address.
     */
    private void setDwWatcherInfo(GatherDatabase gdb, Map<String, DatabaseInfoInDw> dwInfoMap, List<DmMalIniNode> malIniNodes) throws SQLException {
        String listenAddress = null;
        DatabaseInfoInDw dwInfo = null;
        DatabaseInfoInDw dbInstDwInfo = null;
        for (DmMalIniNode malIniNode : malIniNodes) {
            if (malIniNode.getMalDwPort() == 0) continue;

            listenAddress = malIniNode.getWatcherNameWithIp();
            dwInfo = new DatabaseInfoInMpp();
            dwInfo.reset(dwInfoMap.get(listenAddress));
            dwInfo.setType("WATCHER");
            dwInfo.setDbInstName(malIniNode.getMalInstName());
            dbInstDwInfo = dwInfoMap.get(dwInfo.getDbInstName());
            dwInfo.setPrimaryInstName(dbInstDwInfo.getPrimaryInstName());
            dwInfo.setControlInstName(dbInstDwInfo.getControlInstName());
            dwInfoMap.put(listenAddress, dwInfo);
        }
    }

    /**
     * Records only alive monitors that have an ini path. The monitor data read as a
     * DatabaseInfoInDw is converted through the DatabaseInfoInMpp constructor and keyed by
     * gdb.getInstName().
     */
    class MppInfoTask extends AgentThread {
        GatherDatabase gdb;
        Map<String, DatabaseInfoInMpp> mppInfoMap;
        CountDownLatch cdl;

        public MppInfoTask(GatherDatabase gdb, Map<String, DatabaseInfoInMpp> mppInfoMap, CountDownLatch cdl) {
            this.gdb = gdb;
            this.mppInfoMap = mppInfoMap;
            this.cdl = cdl;
        }

        @Override
        public void run() {
            Connection conn = null;
            Statement stmt = null;
            ResultSet rs = null;
            try {
                if (!gdb.isType("MONITOR")) return;

                if (!gdb.isAlive() || !StringUtil.isNotEmpty(gdb.getIniPath())) return;

                DatabaseInfoInDw monitorInfo = readMonInfoFromMonitorIni(gdb);
                if (monitorInfo != null) {
                    DatabaseInfoInMpp mppInfo = new DatabaseInfoInMpp(monitorInfo);
                    if (mppInfo != null) {
                        mppInfo.setType("MONITOR");
                        mppInfoMap.put(gdb.getInstName(), mppInfo);
                    }
                    return;
                }
            } catch (Exception e) {
                printGatherDataException(e, gdb);
                return;
            } finally {
                MiscUtil.close(rs);
                MiscUtil.close(stmt);
                MiscUtil.close(conn);
                cdl.countDown();
            }
        }
    }

    /**
     * For a database with a known instance name that is not in STANDBY mode, it applies archive
     * rows and MAL watcher endpoints. Each change goes through a reset copy that replaces the
     * entry. Any exception is swallowed without logging, and only the latch countdown runs.
     */
    class MppDwInfoTask extends AgentThread {
        GatherDatabase gdb;
        Map<String, DatabaseInfoInMpp> mppInfoMap;
        CountDownLatch cdl;

        public MppDwInfoTask(GatherDatabase gdb, Map<String, DatabaseInfoInMpp> mppInfoMap, CountDownLatch cdl) {
            this.gdb = gdb;
            this.mppInfoMap = mppInfoMap;
            this.cdl = cdl;
        }

        @Override
        public void run() {
            try {
                if (gdb.isDb()) {
                    if (!StringUtil.isEmpty(gdb.getInstName()) && !StringUtil.equalsIgnoreCase(gdb.getMode(), "STANDBY")) {
                        List<String[]> archTypeValues = null;
                        try {
                            archTypeValues = getDwArchTypes(gdb, false);
                        } catch (Throwable e) {
                            return;
                        }
                        if (MiscUtil.isEmpty(archTypeValues)) {
                            return;
                        }
                        DatabaseInfoInMpp mppInfo = null;
                        for (String[] archTypeValue : archTypeValues) {
                            switch (archTypeValue[0]) {
                                case "LOCAL":
                                    mppInfo = new DatabaseInfoInMpp();
                                    mppInfo.reset(mppInfoMap.get(archTypeValue[2]));
                                    mppInfo.setArchType(archTypeValue[0]);
                                    mppInfo.setPrimaryInstName(archTypeValue[2]);
                                    mppInfoMap.put(archTypeValue[2], mppInfo);
                                    break;
                                case "TIMELY":
                                case "REALTIME":
                                case "SYNC":
                                case "ASYNC":
                                    mppInfo = new DatabaseInfoInMpp();
                                    mppInfo.reset(mppInfoMap.get(archTypeValue[1]));
                                    mppInfo.setArchType(archTypeValue[0]);
                                    mppInfo.setPrimaryInstName(archTypeValue[2]);
                                    mppInfoMap.put(archTypeValue[1], mppInfo);
                                    break;
                            }
                        }
                        List<DmMalIniNode> malIniNodes = getDmMalIniNodes(gdb);
                        if (MiscUtil.isNotEmpty(malIniNodes)) {
                            String listenAddress = null;
                            for (DmMalIniNode malIniNode : malIniNodes) {
                                if (malIniNode.getMalDwPort() == 0) continue;
                                listenAddress = malIniNode.getWatcherNameWithIp();
                                mppInfo = new DatabaseInfoInMpp();
                                mppInfo.reset(mppInfoMap.get(listenAddress));
                                mppInfo.setType("WATCHER");
                                mppInfo.setDbInstName(malIniNode.getMalInstName());
                                mppInfo.setPrimaryInstName(mppInfoMap.get(mppInfo.getDbInstName()).getPrimaryInstName());
                                mppInfoMap.put(listenAddress, mppInfo);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            } finally {
                cdl.countDown();
            }
        }
    }

    /**
     * Stores an entry only after every query for the database has succeeded. On an exception,
     * nothing is stored, and the builder's refill from the previous pass applies. The extra raft
     * and port queries run only for BP, BS and MP members.
     */
    class DpcInfoTask extends AgentThread {
        GatherDatabase gdb;
        Map<String, DatabaseInfoInDpc> dpcInfoMap;
        CountDownLatch cdl;

        public DpcInfoTask(GatherDatabase gdb, Map<String, DatabaseInfoInDpc> dpcInfoMap, CountDownLatch cdl) {
            this.gdb = gdb;
            this.dpcInfoMap = dpcInfoMap;
            this.cdl = cdl;
        }

        @Override
        public void run() {
            String sql = null;
            Connection conn = null;
            Statement stmt = null;
            ResultSet rs = null;
            try {
                if (!gdb.isAlive()) {
                    return;
                }

                conn = getConnection(gdb);
                stmt = conn.createStatement();

                sql = new StringBuilder("select top 1 name from sys.v$instance where ").append(getMppSiteFilter()).toString();
                rs = executeQuery(stmt, sql);
                if (rs.next()) {
                    gdb.setInstName(rs.getString(1));
                }
                MiscUtil.close(rs);
                if (StringUtil.isEmpty(gdb.getInstName())) {
                    return;
                }

                DatabaseInfoInDpc dpcInfo = new DatabaseInfoInDpc();
                if (gdb.isType("BP") || gdb.isType("BS") || gdb.isType("MP")) {
                    sql = new StringBuilder("select top 1 raft_shadow from v$rlog_raft_info where ").append(getMppSiteFilter()).toString();
                    rs = executeQuery(stmt, sql);
                    if (rs.next()) {
                        dpcInfo.setShadow(rs.getInt(1) == 1);
                    }
                    MiscUtil.close(rs);

                    sql = new StringBuilder("SELECT TOP 1 XMAL_HB_INTERVAL, RAFT_HB_INTERVAL, RAFT_VOTE_INTERVAL, RAFT_SELF_ID FROM V$ARCH_SYS WHERE ").append(getMppSiteFilter()).toString();
                    rs = executeQuery(stmt, sql);
                    if (rs.next()) {
                        dpcInfo.setXmalHbInterval(rs.getInt(1));
                        dpcInfo.setRaftHbInterval(rs.getInt(2));
                        dpcInfo.setRaftVoteInterval(rs.getInt(3));
                        int raftSelfId = rs.getInt(4);
                        // A raft self id outside 0 to 31 is stored as -1. For example, 7 is kept
                        // and 40 becomes -1.
                        dpcInfo.setRaftSelfId(raftSelfId >= 0 && raftSelfId <= 31 ? raftSelfId : -1);
                    }
                    MiscUtil.close(rs);

                    if (gdb.isType("MP")) {
                        // 实例名中的单引号需转义
                        sql = new StringBuilder("select mp_port from v$dpc_mp_cfg where inst_name='").append(gdb.getInstName().replace("'", "''")).append("'").toString();
                        rs = executeQuery(stmt, sql);
                        if (rs.next()) {
                            dpcInfo.setMpPort(rs.getInt(1));
                        }
                        MiscUtil.close(rs);
                    }
                }
                dpcInfoMap.put(gdb.getInstName(), dpcInfo);
            } catch (Exception e) {
                printGatherDataException(e, gdb);
                return;
            } finally {
                MiscUtil.close(rs);
                MiscUtil.close(stmt);
                MiscUtil.close(conn);
                cdl.countDown();
            }
        }

    }

    /**
     * Unlike DpcInfoTask, it queries every alive member regardless of type, and also records the
     * XMAL port. The entry is stored only when all queries succeed.
     */
    class MCopyInfoTask extends AgentThread {
        GatherDatabase gdb;
        Map<String, DatabaseInfoInMcopy> mcopyInfoMap;
        CountDownLatch cdl;

        public MCopyInfoTask(GatherDatabase gdb, Map<String, DatabaseInfoInMcopy> mcopyInfoMap, CountDownLatch cdl) {
            this.gdb = gdb;
            this.mcopyInfoMap = mcopyInfoMap;
            this.cdl = cdl;
        }

        @Override
        public void run() {
            String sql = null;
            Connection conn = null;
            Statement stmt = null;
            ResultSet rs = null;
            try {
                if (!gdb.isAlive()) {
                    return;
                }

                conn = getConnection(gdb);
                stmt = conn.createStatement();

                sql = new StringBuilder("select top 1 name from sys.v$instance where ").append(getMppSiteFilter()).toString();
                rs = executeQuery(stmt, sql);
                if (rs.next()) {
                    gdb.setInstName(rs.getString(1));
                }
                MiscUtil.close(rs);
                if (StringUtil.isEmpty(gdb.getInstName())) {
                    return;
                }

                DatabaseInfoInMcopy mcopyInfo = new DatabaseInfoInMcopy();
                sql = new StringBuilder("select top 1 raft_shadow from v$rlog_raft_info where ").append(getMppSiteFilter()).toString();
                rs = executeQuery(stmt, sql);
                if (rs.next()) {
                    mcopyInfo.setShadow(rs.getInt(1) == 1);
                }
                MiscUtil.close(rs);

                sql = new StringBuilder("SELECT TOP 1 XMAL_PORT, XMAL_HB_INTERVAL, RAFT_HB_INTERVAL, RAFT_VOTE_INTERVAL, RAFT_SELF_ID FROM V$ARCH_SYS WHERE ").append(getMppSiteFilter()).toString();
                rs = executeQuery(stmt, sql);
                if (rs.next()) {
                    mcopyInfo.setXmalPort(rs.getInt(1));
                    mcopyInfo.setXmalHbInterval(rs.getInt(2));
                    mcopyInfo.setRaftHbInterval(rs.getInt(3));
                    mcopyInfo.setRaftVoteInterval(rs.getInt(4));
                    int raftSelfId = rs.getInt(5);
                    // Same range rule as in DpcInfoTask: only ids 0 to 31 are kept, and anything
                    // else becomes -1.
                    mcopyInfo.setRaftSelfId(raftSelfId >= 0 && raftSelfId <= 31 ? raftSelfId : -1);
                }
                MiscUtil.close(rs);
                mcopyInfoMap.put(gdb.getInstName(), mcopyInfo);
            } catch (Exception e) {
                printGatherDataException(e, gdb);
                return;
            } finally {
                MiscUtil.close(rs);
                MiscUtil.close(stmt);
                MiscUtil.close(conn);
                cdl.countDown();
            }
        }

    }

    /**
     * Same selection as getDwPrimaryDb, the first alive non-standby database with archive rows.
     * Here LOCAL rows are keyed by arch_src and RAFT rows by arch_dest, with arch_src as the
     * primary.
     */
    private GatherDatabase getMCopyPrimaryDb(List<GatherDatabase> gdbs, Map<String, DatabaseInfoInMcopy> mCopyInfoMap) {
        DatabaseInfoInMcopy mCopyInfo = null;
        for (GatherDatabase gdb : gdbs) {
            if (gdb.isDb() && gdb.isAlive() && !StringUtil.equalsIgnoreCase(gdb.getMode(), "STANDBY")) {
                List<String[]> archTypeValues = null;
                try {
                    archTypeValues = getDwArchTypes(gdb, false);
                } catch (Throwable e) {
                    continue;
                }
                if (MiscUtil.isEmpty(archTypeValues)) {
                    continue;
                }

                for (String[] archTypeValue : archTypeValues) {
                    switch (archTypeValue[0]) {
                        case "LOCAL":
                            mCopyInfo = mCopyInfoMap.computeIfAbsent(archTypeValue[2], k -> new DatabaseInfoInMcopy());
                            mCopyInfo.setArchType(archTypeValue[0]);
                            mCopyInfo.setPrimaryInstName(archTypeValue[2]);
                            break;
                        case "RAFT":
                            mCopyInfo = mCopyInfoMap.computeIfAbsent(archTypeValue[1], k -> new DatabaseInfoInMcopy());
                            mCopyInfo.setArchType(archTypeValue[0]);
                            mCopyInfo.setPrimaryInstName(archTypeValue[2]);
                            break;
                    }
                }
                return gdb;
            }
        }
        return null;
    }

    /**
     * Holds one row of sys.v$dmwatcher as read by getDmWatchers. The DW and MPP builders copy it
     * field by field into their entries.
     */
    private class DmWatcher {
        public String instName;
        public String groupName;
        public String dwType;
        public String dwMode;
        public int autoRestart;
        public String dwStatus;
        public long lastMsgTime;
        public int switchCount;
    }
}
