/*
 * Common base for SQL checking rules that inspect a parsed statement and write a suggestion into
 * the rule context. Every constructed instance adds itself to the shared static ruleMap under its
 * getId() value. Callers go through verify(ruleContext, sqlInfo), which skips disabled rules and
 * otherwise calls the subclass's doVerify. The other helpers classify parser expression nodes,
 * read the login user from a connection, and prepare or run queries that all carry the same SQL
 * prefix.
 */
package com.norrolix.agent.plugin.sqlverify.rule;

import com.norrolix.common.util.StringUtil;
import com.norrolix.sdk.sqlverify.IRule;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.dm_lst_t;
import dm.nexp.nexp_t;
import dm.npar.npar_normal_tv_t;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import plsql.SQLInfo;

public class BaseRule implements IRule, Serializable {
    private static final long serialVersionUID = -1336351089040172193L;
    //******* rule label *******/
    public final static String LABEL_DDL_TABLE = "DDL-表";
    public final static String LABEL_DDL_COLUMN = "DDL-字段";
    public final static String LABEL_DDL_INDEX = "DDL-索引";
    public final static String LABEL_DML_INSERT = "DML-插入";
    public final static String LABEL_DML_UPDATE = "DML-更新";
    public final static String LABEL_DML_DELETE = "DML-删除";
    public final static String LABEL_SELECT = "查询";
    public final static String LABEL_WHERE = "条件";
    /**
     * Shared registry of rule instances keyed by id, filled by the constructor; a later instance
     * with the same id replaces the earlier value but keeps the key's original insertion position.
     */
    public static Map<String, IRule> ruleMap = new LinkedHashMap<String, IRule>(128);
    protected List<RuleParameter> parameterList;

    public BaseRule() {
        // getId() dispatches to the subclass override here, before the subclass constructor body
        // runs, so an id must not depend on subclass fields.
        ruleMap.put(this.getId(), this);
    }

    /**
     * 规则ID
     */
    @Override
    public String getId() {
        return null;
    }

    /**
     * 规则名称
     */
    @Override
    public String getName() {
        return null;
    }

    /**
     * 规则标签
     */
    @Override
    public String getLabel() {
        return null;
    }

    /**
     * 规则描述
     */
    @Override
    public String getDesc() {
        return null;
    }

    /**
     * 规则参数
     */
    @Override
    public List<RuleParameter> getParameterList() {
        return this.parameterList;
    }

    /**
     * 规则校验
     */
    @Override
    public void verify(RuleContext ruleContext) {
    }

    /**
     * Entry point for checking one parsed statement: rules whose context status is 0 do nothing,
     * and all others delegate to doVerify, which subclasses override.
     */
    public void verify(RuleContext ruleContext, SQLInfo sqlInfo) {
        // 状态为0时规则不生效
        if (ruleContext.getStatus() == 0) {
            return;
        }
        doVerify(ruleContext, sqlInfo);
    }

    public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
    }

    /**
     * 获取当前登录数据库的用户名
     */
    public String getCurrentUsername(Connection connection) {
        // Reads the client-info property username first and falls back to user when the first is
        // empty; if reading client info throws SQLException, the result is an empty string.
        try {
            Properties clientInfo = connection.getClientInfo();
            String name = "";
            name = clientInfo.getProperty("username");
            if (StringUtil.isEmpty(name)) {
            	name = clientInfo.getProperty("user");
            }
            return name;
        } catch (SQLException e) {
        }
        return "";
    }

    /**
     * 数据对象是不是常量
     */
    public boolean isConstant(nexp_t data) {
        // 常量类型编号为27至36
        if (data.type == 27
                || data.type == 28
                || data.type == 29
                || data.type == 30
                || data.type == 31
                || data.type == 32
                || data.type == 33
                || data.type == 34
                || data.type == 35
                || data.type == 36) {
            return true;
        }
        return false;
    }


    /**
     * 数据对象是不是函数
     */
    public boolean isFunction(nexp_t data) {
        if (data.type == 11) {
            return true;
        }
        return false;
    }

    /**
     * 数据对象是不是表达式
     */
    public boolean isExpression(nexp_t data) {
        if (data.type == 0) {
            return true;
        }
        return false;
    }

    /**
     * FROM子句是不是只有一张表（没有连接）
     */
    public boolean isSingleTable(dm_lst_t from) {
        // True only when the list is non-null, its first and last node are the same object
        // (exactly one entry), and that entry is a plain table reference node; a null list or a
        // two-table join yields false.
        return from != null && from.start != null && from.start == from.end && from.start.data instanceof npar_normal_tv_t;
    }

    /**
     * 获取sql前缀
     */
    public String getSqlPrefix() {
        // Prepended by prepareStatement to every statement this class prepares, so every query a
        // rule issues carries this comment and hint.
        return "/***DMAgent***//*+ enable_monitor(0) */";
    }

    /**
     * 获取mpp环境下的数据下发条件
     */
    public String getMppSiteFilter(String columnName) {
        // Builds a predicate comparing a row's site sequence number with the current site's; only
        // for the column rowid is an MPP_LOCAL hint put in front. Example: column c gives
        // sf_get_ep_seqno(c) = sf_get_self_ep_seqno().
        if (!StringUtil.equals(columnName, "rowid")) {
            return new StringBuilder("sf_get_ep_seqno(").append(columnName).append(") = sf_get_self_ep_seqno()").toString();
        } else {
            return new StringBuilder("/*+ MPP_LOCAL */").append(" sf_get_ep_seqno(").append(columnName).append(") = sf_get_self_ep_seqno()").toString();
        }
    }

    public PreparedStatement prepareStatement(Connection conn, String sql) throws SQLException {
        return conn.prepareStatement(new StringBuilder(getSqlPrefix()).append(sql).toString());
    }

    public ResultSet executeQuery(Connection conn, String sql, List<Object> paramList)
            throws SQLException {
        // A timeout of 0 means no time limit in JDBC.
        return executeQuery(conn, sql, paramList, 0);
    }

    public ResultSet executeQuery(Connection conn, String sql, List<Object> paramList, int timeout)
            throws SQLException {
        PreparedStatement pstmt = null;
        try {
            pstmt = prepareStatement(conn, sql);
            pstmt.setQueryTimeout(timeout);
            // Makes the statement close itself once the returned ResultSet is closed, so callers
            // only need to close the result set.
            pstmt.closeOnCompletion();
            // Binds paramList in order to 1-based positions, so the list must not be null and its
            // size should match the placeholders in sql.
            int i = 0;
            for (Object obj : paramList) {
                i++;
                pstmt.setObject(i, obj);
            }
            return pstmt.executeQuery();
        } catch (SQLException e) {
            // On failure no result set exists to close the statement, so it is closed here before
            // the original exception is rethrown.
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException ignored) {
                }
            }
            throw e;
        }
    }
}
