/*
 * Runs index advice over a list of SQL texts on one connection and reports through the owning
 * plugin. Callers set the connection, the SQL list and the two statistics flags, then call check,
 * which returns this. Each list entry holds the SQL text and a user name used as the default
 * schema. For each SQL, check parses it and can first refresh statistics of the tables it touches,
 * resolving views down to base tables. It then asks IndexOptimizeService for advice strings and
 * turns them into IndexRecommend objects. The plugin's counters record outcomes, and a
 * recommendation this executor has already produced is not reported again.
 */
package com.norrolix.agent.plugin.indexoptimize;

import com.norrolix.agent.plugin.indexoptimize.model.DependObject;
import com.norrolix.agent.plugin.indexoptimize.model.IndexRecommend;
import com.norrolix.agent.plugin.indexoptimize.model.Schema;
import com.norrolix.agent.plugin.indexoptimize.model.Table;
import com.norrolix.common.util.LogLevel;

import dm.jdbc.util.StringUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import plsql.ParseUtil;
import plsql.SQLInfo;

public class IndexOptimizeExecutor {

    // 数据库连接
    private Connection connection;

    // 对数据库缺省统计信息进行搜集
    private boolean updateDatabaseStatistic;

    // 对表级统计量进行搜集
    private boolean updateTableStatistic;

    // 待优化的SQL
    private List<String[]> sqlList;

    // 当前解析的SQL内容
    private SQLInfo sqlInfo;

    // 父辈插件
    private IndexOptimizePlugin plugin;

    // 用于存储所有已经解析过的建议项
    private List<IndexRecommend> duplicateList = new ArrayList<>();

    public IndexOptimizeExecutor(IndexOptimizePlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * One SQL failing does not stop the loop; each outcome raises succCount or failCount and calls
     * echoStatus. Tables are refreshed at most once per check call, while duplicateList keeps
     * recommendations across calls. sqlList and connection must be set first.
     */
    public IndexOptimizeExecutor check() throws SQLException {
        // 存储已经执行过搜集统计的表
        Map<String, Table> updatedTableMap = new HashMap<>();

        // 采集数据库缺省统计量
        if (updateDatabaseStatistic) {
            plugin.echo("Updating database statistics...", LogLevel.INFO);
            // Runs once per call before any SQL and outside the per-SQL try, so an exception here
            // ends check.
            IndexOptimizeService.updateDatabaseStatistic(connection);
        }

        for (String[] sql : sqlList) {
            try {
                // Kept in the sqlInfo field because parseSchemaAndTable reads it from there, so
                // the table lookup uses the SQL parsed here.
                sqlInfo = ParseUtil.parseSql(sql[0]);

                if (sqlInfo.isError()) {// 判断sql语法解析结果
                    plugin.echo("There are syntax errors in the SQL!", LogLevel.WARN);
                    plugin.failCount++;
                    plugin.echoStatus(false);
                } else {//语法解析没有错误，执行功能逻辑
                    // 只对特定类型的SQL语句进行分析，其余类型直接计为成功
                    if (sqlInfo.getSqlType() == 4
                            || sqlInfo.getSqlType() == 1
                            || sqlInfo.getSqlType() == 3
                            || sqlInfo.getSqlType() == 2) {
                        // 打印当前正在分析的SQL语句
                        plugin.echo("Processing SQL: " + sql[0], LogLevel.INFO);

                        // 数据表统计信息采集
                        if (updateTableStatistic) {
                            plugin.echo("Updating table statistics...", LogLevel.INFO);
                            doUpdateTableStatistic(sql[0], sql[1], updatedTableMap);  // 需要计算SQL影响的表，然后执行表的采集
                        }

                        // 获得索引优化建议
                        plugin.echo("Getting index optimization suggestions...", LogLevel.INFO);
                        // Advice strings take the form schema.table(columns); null or an empty
                        // list means no advice and still counts as success.
                        List<String> adviceInfos = IndexOptimizeService.getAdviceInfos(connection, sql[0]);

                        // 解析索引优化建议、数据落地展现
                        if (adviceInfos == null || adviceInfos.size() == 0) {    // 返回结果为空，说明没有建议
                            plugin.succCount++;
                            plugin.echoStatus(false);
                        } else {
                            // A fresh list is passed, so repeats are filtered by text within this
                            // SQL and by duplicateList across earlier ones; an empty result prints
                            // nothing but still counts as success.
                            List<IndexRecommend> indexRecommendList = parseAdvices(adviceInfos, new ArrayList<>());
                            if (indexRecommendList != null && indexRecommendList.size() > 0) {
                                plugin.echo(indexRecommendList);
                            }
                            plugin.succCount++;
                            plugin.echoStatus(false);
                        }
                    } else {
                        plugin.succCount++;
                        plugin.echoStatus(false);
                    }
                }
            } catch (Exception e) {
                // Failures in parsing, statistics, advice or malformed advice text all land here,
                // are counted once, and the loop goes on with the next SQL.
                plugin.echo("Exception processing SQL!", LogLevel.WARN);
                plugin.echo(e.getMessage(), LogLevel.WARN);
                plugin.failCount++;
                plugin.echoStatus(false);
            }
        }

        return this;
    }

    private void doUpdateTableStatistic(String sql, String currentUserName, Map<String, Table> updatedTableMap) throws Exception {
        List<Table> tableList = parseSchemaAndTable(sql, currentUserName);

        for (Table table : tableList) {
            // The map is created in check and shared by all SQL of that call, keyed by
            // Table.getFullName.
            if (updatedTableMap.containsKey(table.getFullName())) {//已经采集过的不再采集
                continue;
            }

            updatedTableMap.put(table.getFullName(), table);

            plugin.echo("Updating table[" + table.getFullName() + "]" + "statistics...", LogLevel.INFO);

            IndexOptimizeService.updateTableStatistic(connection, table, true, false, false);
        }
    }

    /**
     * 从sql对象中获取涉及到的表、视图，判断对象类型，是table，添加到list，是view，则递归调用，获取下层的原始表。
     */
    private List<Table> parseSchemaAndTable(String sql, String currentUserName) throws Exception {
        Set<String> tvVisitedSet = new HashSet<>();        // 已经处理过的表、视图
        List<Table> tableList = new ArrayList<>();        // 需要统计的表

        // Without a parse result, or with no referenced objects, no tables are returned.
        if (sqlInfo == null) {
            return tableList;
        }

        if (sqlInfo.getTvSet() == null || sqlInfo.getTvSet().size() == 0) {
            return tableList;
        }

        String[] tvs;
        for (String tv : sqlInfo.getTvSet()) {
            // Splits at the first dot only, e.g. S1.T1 gives schema S1 and name T1, A.B.C gives A
            // and B.C, and an unqualified T1 uses currentUserName as schema.
            tvs = tv.split("\\.", 2);
            if (tvs.length == 2) {
                determineTableOrView(tvVisitedSet, tvs[0], tvs[1], tableList);
            } else if (tvs.length == 1) {
                determineTableOrView(tvVisitedSet, currentUserName, tvs[0], tableList);
            }
        }
        return tableList;
    }

    private void determineTableOrView(Set<String> tvVisitedSet, String schemaName, String tvName, List<Table> tableList) throws SQLException {
        // The visited set, keyed schema.name, is shared with the view walk, so each name is looked
        // up once per SQL.
        if (tvVisitedSet.contains(schemaName + '.' + tvName)) {
            return;
        }

        tvVisitedSet.add(schemaName + '.' + tvName);

        // Objects not found are skipped; only UTAB becomes a table here, VIEW is expanded, and
        // other types are ignored.
        DependObject dependObject = IndexOptimizeService.getObject(connection, schemaName, tvName);

        if (dependObject == null) {
            return;
        }
        if (StringUtil.equals(dependObject.getType(), "UTAB")) {
            Schema schema = new Schema();
            schema.setName(schemaName);
            Table table = new Table();
            table.setName(tvName);
            table.setSchema(schema);
            tableList.add(table);
        } else if (StringUtil.equals(dependObject.getType(), "VIEW")) {
            parseViewDependToObjectList(tvVisitedSet, tableList, dependObject);
        }
    }

    /**
     * 递归确定出视图的本质表
     */
    private void parseViewDependToObjectList(Set<String> tvVisitedSet, List<Table> tableList, DependObject dependObject) throws SQLException {
        // Each dependency is marked visited by getFullName before handling, which stops repeats
        // and loops between views; UTAB or TABLE become tables, VIEW recurses depth-first.
        List<DependObject> dependObjectList = IndexOptimizeService.getDependToObjectList(connection, dependObject.getId());
        for (DependObject obj : dependObjectList) {
            if (tvVisitedSet.contains(obj.getFullName())) {
                continue;
            }

            tvVisitedSet.add(obj.getFullName());

            if (StringUtil.equals(obj.getType(), "UTAB")
                    || StringUtil.equals(obj.getType(), "TABLE")) {
                Schema schema = new Schema();
                schema.setName(obj.getSchName());
                Table table = new Table();
                table.setName(obj.getName());
                table.setSchema(schema);
                tableList.add(table);
            } else if (StringUtil.equals(obj.getType(), "VIEW")) {
                parseViewDependToObjectList(tvVisitedSet, tableList, obj);
            }
        }
    }

    /**
     * 分析建议信息
     */
    private List<IndexRecommend> parseAdvices(List<String> adviceInfos, List<String> tableAndColNames) throws SQLException {
        List<IndexRecommend> indexRecommendList = new ArrayList<>();

        // 分析建议信息、解析数据填充到建议bean中：schema.table(index_col)
        for (String adviceInfo : adviceInfos) {
            // E.g. S1.T1(C1,C2) gives schema S1, table T1 and colStr (C1,C2) with parentheses
            // kept. Text lacking '.' or '(' makes substring throw, which check counts as a
            // failure.
            String schemaName = adviceInfo.substring(0, adviceInfo.indexOf("."));
            String tableName = adviceInfo.substring(adviceInfo.indexOf(".") + 1, adviceInfo.indexOf("("));
            String colStr = adviceInfo.substring(adviceInfo.indexOf("("), adviceInfo.length());

            // 获得已建索引
            List<String> existIndexes = IndexOptimizeService.getIndexsByTableName(connection, schemaName, tableName);
            String existIndexStr = "";
            // Joins names with commas, e.g. I1 and I2 give I1,I2; with no indexes the string stays
            // empty and the fixed placeholder is stored.
            for (int i = 0; i < existIndexes.size(); i++) {
                existIndexStr += existIndexes.get(i);
                if (i != existIndexes.size() - 1) {
                    existIndexStr += ",";
                }
            }

            // 存储表名列名信息
            IndexRecommend indexRecommend = new IndexRecommend();
            indexRecommend.setSchemaName(schemaName);
            indexRecommend.setTableOrViewName(tableName);
            if (StringUtil.isEmpty(existIndexStr)) {
                indexRecommend.setExistIndex("无");
            } else {
                indexRecommend.setExistIndex(existIndexStr);
            }
            indexRecommend.setRecommendIndex(colStr);

            // 配置校验，检测分析的表名-循环的索引部分信息是否已经存在，存在跳过，不存在，进行接下来的分析
            if (tableAndColNames.contains(indexRecommend.getSchemaName() + "." + indexRecommend.getTableOrViewName() + indexRecommend.getRecommendIndex())) {
                continue;
            } else {
                tableAndColNames.add(indexRecommend.getSchemaName() + "." + indexRecommend.getTableOrViewName() + indexRecommend.getRecommendIndex());
            }

            // 进行重复校验，如果分析的已经存在，进行跳过，不存在，进行下面的分析
            if (duplicateList.contains(indexRecommend)) {
                continue;
            }

            // 解析的存入临时容器中
            plugin.recommendCount++;
            duplicateList.add(indexRecommend);
            indexRecommendList.add(indexRecommend);
        }

        return indexRecommendList;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public boolean isUpdateDatabaseStatistic() {
        return updateDatabaseStatistic;
    }

    public void setUpdateDatabaseStatistic(boolean updateDatabaseStatistic) {
        this.updateDatabaseStatistic = updateDatabaseStatistic;
    }

    public boolean isUpdateTableStatistic() {
        return updateTableStatistic;
    }

    public void setUpdateTableStatistic(boolean updateTableStatistic) {
        this.updateTableStatistic = updateTableStatistic;
    }

    public List<String[]> getSqlList() {
        return sqlList;
    }

    /**
     * check iterates this list directly; each element needs the SQL at index 0 and the default
     * schema name at index 1.
     */
    public void setSqlList(List<String[]> sqlList) {
        this.sqlList = sqlList;
    }
}
