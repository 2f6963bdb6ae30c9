/*
 * Reports UPDATE targets that do not exist in the database. Each plain table reference in the
 * UPDATE list is turned into a schema.table pair by getNames, and its columns are read through
 * getColumnInfoMap with the query from getSql. Each SET target is then matched against those
 * column maps. Missing tables and unmatched columns end up in one suggestion on the rule context.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.update;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_update_stmt_t;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import plsql.SQLInfo;

/**
 * 检测update语句的表和字段是否存在
 */
public class UpdateColumnExistRule extends BaseRule {
	private static final long serialVersionUID = -4903179566828379504L;

	@Override
	public String getId() {
		return UpdateColumnExistRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "update语句检测表和字段是否存在";
	}

	@Override
	public String getLabel() {
		return "DML-更新";
	}

	@Override
	public String getDesc() {
		return "该规则定义了更新规范,update语句检测表和字段是否存在.";
	}

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null)
			return;
		switch (nparRoot.type) {
		case 2: // SQL语句块
			npar_stmt_t single = (npar_stmt_t) nparRoot.single;
			int stmt_type = single.stmt_type;
			if (stmt_type != 4) // UPDATE语句
				return;

			npar_update_stmt_t update_stmt = single.info.update_stmt;

			// 判断表存在.
			// 获取当前用户名.
			String currentUsername = getCurrentUsername(ruleContext.getConnection());
			List<String> tableList = new ArrayList<String>();
			// tableMap, tableList and failedList all key tables as schema.table, so the SET
			// lookups below must build names in the same form to match.
			Map<String, Map<String, String[]>> tableMap = new HashMap<>();// 存在的表.
			List<String> failedList = new ArrayList<String>();// 无法读取列信息的表.

			dm_lst_node_t tv = update_stmt.update_tv_list.start;
			while (tv != null) {
				if (!(tv.data instanceof npar_normal_tv_t)) {
					tv = tv.next;
					continue;
				}
				npar_normal_tv_t npar_normal_tv = (npar_normal_tv_t) tv.data;
				String[] names = getNames(ruleContext, npar_normal_tv);
				if (names == null) {
					tv = tv.next;
					continue;
				}

				// If the query throws, the table lands in failedList only. Columns that may refer to
				// it are then not checked.
				try {
					Map<String, String[]> columnInfoMap = getColumnInfoMap(ruleContext.getConnection(), names[0],
							names[1]);
					// No rows means no user table of that name exists in that schema, so the table
					// is reported missing rather than treated as having no columns.
					if (columnInfoMap.size() == 0)
						tableList.add(names[0] + "." + names[1]);
					else
						tableMap.put(names[0] + "." + names[1], columnInfoMap);
				} catch (SQLException e) {
					failedList.add(names[0] + "." + names[1]);
				}
				tv = tv.next;
			}

			// 判断字段存在.
			List<String> columnList = new ArrayList<String>();
			// 遍历update set子句需要更新的列的结构体链表.
			for (dm_lst_node_t start = update_stmt.set_value_list.start; start != null; start = start.next) {
				String[] close = new String[2]; // 0:表名| 1:列名.
				dm_lst_t data = (dm_lst_t) start.data;
				if (data.count == 3) {// eg: dbo.t_object1.objname
					dm_lst_node_t column = data.start;// 架构名.
					String sch = column.toString();
					column = column.next;
					String tab = column.toString();
					column = column.next;
					String col = column.toString();
					close[0] = sch + "." + tab;
					close[1] = col;
				} else if (data.count == 2) {// eg: t_object2.objname
					// A two-part name's table is placed in the current user's schema, so for user
					// U, t_object2.objname is looked up as U.t_object2.
					close[0] = currentUsername + "." + data.start.toString();
					close[1] = data.end.toString();
				} else if (data.count == 1) {// eg: objname
					close[1] = data.start.toString();
				}

				if (close[0] != null) {// 已指定表名
					if (failedList.contains(close[0]))
						continue;
					Map<String, String[]> map = tableMap.get(close[0]);
					// A column is reported when its table was not resolved at all, in which case
					// the table is also in tableList, or when the table has no key exactly equal
					// to the column name; the match is case-sensitive against the NAME values the
					// query returned.
					if (map == null || !map.keySet().contains(close[1]))
						columnList.add(data.toString());
				} else {// 未指定表名. 遍历key查看是是否存在.
					// With no resolved tables, or any table whose columns could not be read, an
					// unqualified column cannot be checked and is not reported.
					if (tableMap.size() == 0 || failedList.size() > 0)
						continue;
					// Any resolved table having the column is enough: with tables A(id) and
					// B(name), SET name passes without deciding which table owns it.
					boolean exist = false;
					Iterator<Entry<String, Map<String, String[]>>> iterator = tableMap.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, Map<String, String[]>> entry = iterator.next();
						Map<String, String[]> map = entry.getValue();
						if (map.keySet().contains(close[1])) {
							exist = true;
							break;
						}
					}
					if (!exist)
						columnList.add(data.toString());
				}
			}

			StringBuilder suggesstion = new StringBuilder();
			if (tableList.size() > 0)
				suggesstion.append("update语句中表" + tableList.toString() + "不存在.");
			if (columnList.size() > 0)
				suggesstion.append("update语句中列" + columnList.toString() + "不存在.");
			if (suggesstion.length() > 0)
				ruleContext.setSuggestion(suggesstion.toString());
			break;
		}
	}

	/**
	 * Returns {schema, table}, or null when the reference has no full name. Distinct first and
	 * last nodes become schema and table, so any middle nodes are ignored; a single node is paired
	 * with the current username.
	 */
	protected String[] getNames(RuleContext ruleContext, npar_normal_tv_t tv) {
		// 0:架构名|1:表名.
		String[] names = new String[2];
		if (tv.full_tv_name == null)
			return null;
		dm_lst_t qualified_name = tv.full_tv_name.qualified_name;// 表名,架构|表名.
		if (qualified_name.start != qualified_name.end) {
			names[0] = qualified_name.start.toString();
			names[1] = qualified_name.end.toString();
		} else {
			names[0] = getCurrentUsername(ruleContext.getConnection());
			names[1] = qualified_name.start.toString();
		}
		return names;
	}

	/**
	 * 获取列信息.<br>
	 * [列名,列ID,数据类型,是否为空]
	 * 
	 * @throws SQLException 
	 */
	protected Map<String, String[]> getColumnInfoMap(Connection connection, String schemaName, String tableName) throws SQLException {
		// Binds the table name first and the schema name second, matching the placeholder order in
		// getSql, and keys each row by its column name, so a repeated name keeps the last row. The
		// result set is closed in finally, and an SQLException reaches the caller.
		ResultSet rs = null;
		try {
			List<Object> paramList = new ArrayList<Object>();
			paramList.add(tableName);
			paramList.add(schemaName);
			rs = executeQuery(connection, getSql(), paramList);
			Map<String, String[]> infoMap = new HashMap<String, String[]>();
			String[] columnInfo;
			while (rs.next()) {
				columnInfo = new String[4];
				columnInfo[0] = rs.getString(1);
				columnInfo[1] = rs.getString(2);
				columnInfo[2] = rs.getString(3);
				columnInfo[3] = rs.getString(4);
				infoMap.put(columnInfo[0], columnInfo);
			}
			return infoMap;
		} finally {
			MiscUtil.close(rs);
		}
	}

	/**
	 * The innermost select finds the id of the UTAB object with the given name whose owning SCH
	 * object has the given name, and that object's SYSCOLUMNS rows are listed. The left join lets
	 * the CASE replace TYPE$ with NUMBER, DATE or FLOAT only when bit 2 or 3 of INFO1 is set.
	 */
	protected String getSql() {
		StringBuilder sql = new StringBuilder(64);
		sql.append("select NAME, COLID, TYPE$, NULLABLE$");
		sql.append(" from  ");
		sql.append(
				" (select A.name, A.id, A.colid, A.NULLABLE$,");
		sql.append(
				" CASE WHEN B.INFO1 IS NULL OR (((B.INFO1>>2) & 0x01)=0 AND ((B.INFO1>>3) & 0x01)=0) THEN A.TYPE$ WHEN (B.INFO2 & 0xFF) = 0 THEN 'NUMBER' WHEN ((B.INFO1>>3) & 0x01)=1 THEN 'DATE' ELSE 'FLOAT' END AS TYPE$");
		sql.append(
				" from SYSCOLUMNS A LEFT JOIN SYSCOLINFOS B on A.ID=B.ID AND A.COLID=B.COLID  where A.ID =");
		sql.append(
				" (select tab_obj.id as id from sysobjects tab_obj, sysobjects sch_obj where tab_obj.name = ? and tab_obj.SUBTYPE$ = 'UTAB' and sch_obj.name = ? and sch_obj.TYPE$ = 'SCH' and sch_obj.id = tab_obj.schid)");
		sql.append(") COL");
		return sql.toString();
	}

}
