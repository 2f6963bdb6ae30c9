/*
 * Flags a SELECT whose GROUP BY columns come from more than one table, in one of two modes chosen
 * by advancedVerify. The default mode reads only the outermost query expression and counts
 * distinct column qualifiers. The advanced mode walks the set-operation branches, matches
 * unqualified columns against column lists read from the database catalog, and names the tables in
 * the suggestion. doVerify must store the connection before anything else runs, because parseFrom
 * and getColumnNameList use it; tableNameMap and tableColumnNameMap are instance state rebuilt
 * during each walk.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.select;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_node_t;
import dm.dm_lst_t;
import dm.nexp.nexp_member_access_t;
import dm.nexp.nexp_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;
import dm.npar.npar_subquery_t;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import plsql.SQLInfo;

/**
 * 
 * <p>
 * Description: SELECT语句不建议对多表进行GROUP BY.
 * </p>
 */
public class SelectGroupMutilTableRule extends BaseRule {

	private static final long serialVersionUID = 3980741460839192467L;

	/**
	 * Taken from the rule context on every doVerify call and used by the catalog lookups in
	 * parseFrom and getColumnNameList.
	 */
	private Connection connection;
	/**
	 * Chooses between the qualifier-counting path and the catalog-backed path in doVerify.
	 */
	private boolean advancedVerify = false;

	/**
	 * Maps an alias, or schema.table when there is no alias, to [schema, table, alias]. It is
	 * reassigned at the start of every parseFrom call, including the calls made for derived
	 * tables, so it holds only the entries added since the most recent call.
	 */
	private Map<String, String[]> tableNameMap;
	/**
	 * Rebuilt by recursion for each query expression it processes; maps the same keys as
	 * tableNameMap to that table's column names.
	 */
	private Map<String, List<String>> tableColumnNameMap;

	@Override
	public String getId() {
		return SelectGroupMutilTableRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "select语句不建议对多表group by";
	}

	@Override
	public String getLabel() {
		return "查询";
	}

	@Override
	public String getDesc() {
		return "该规则定义了查询规范,select语句不建议对多表进行group by.";
	}

	@Override
	@SuppressWarnings("unchecked")
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		// Without a connection the rule reports nothing, even on the default path, which does no
		// catalog lookups.
		if (ruleContext.getConnection() == null) {
			return;
		}
		this.connection = ruleContext.getConnection();
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null) {
			return;
		}
		// Only root type 2 holding statement type 2 is examined; any other value falls out of both
		// switches and sets no suggestion.
		switch (nparRoot.type) {
		case 2:
			npar_stmt_t stmt = (npar_stmt_t) nparRoot.single;
			switch (stmt.stmt_type) {
			case 2:
				npar_select_stmt_t select_stmt = stmt.info.select_stmt;
				npar_subquery_t subquery = select_stmt.subquery;
				// On this path only the outermost query expression's GROUP BY is read, and
				// set-operation branches are not visited.
				if (!advancedVerify) {
					npar_query_exp_t query_exp = subquery.query_exp;
					if (query_exp == null) {
						return;
					}
					dm_lst_t group_null = query_exp.group_null;
					if (group_null == null) {
						return;
					}
					// With several FROM entries every unqualified column adds the same empty key, so
					// GROUP BY a, b counts as one table. GROUP BY t1.a, t2.b gives {t1, t2}, size 2,
					// and raises the suggestion.
					Set<String> nameSet = new HashSet<>();
					// With a single FROM table (no join) an unqualified column belongs to the table
					// that any qualifier names, so it adds no key.
					boolean singleFrom = isSingleTable(query_exp.from_clause_null);
					Iterator<dm_lst_node_t> iter = group_null.iterator();
					while (iter.hasNext()) {
						dm_lst_node_t item = iter.next();
						// A null list entry ends the whole check at once, but keeps any suggestion
						// already set.
						if (item.data == null) {
							return;
						}
						nexp_t nexp = (nexp_t) item.data;
						// 19: unqualified column, 20: qualified member access
						switch (nexp.type) {
						case 19:
						case 20:
							// GROUP BY items of any other expression type fall through the switch
							// and add nothing to nameSet.
							if (nexp.type == 19) {
								if (!singleFrom) {
									nameSet.add("");
								}
							} else if (nexp.type == 20) {
								nexp_member_access_t member_access = nexp.info.member_access;
								nexp_t e = member_access.e;
								if (e != null) {
									nameSet.add(e.toString());
								}
							}
							// The size is checked after each item, so the suggestion is set as
							// soon as a second key appears and is set again for each later item.
							if (nameSet.size() > 1) {
								ruleContext.setSuggestion("SELECT语句不建议对多表进行GROUP BY.");
							}
						}
					}
					break;
				} else {
					// Each key is a table alias, a qualifier or a schema.table name, mapped to the
					// GROUP BY expression that last referred to it; the walk fills the map across
					// all branches.
					Map<String, nexp_t> tableMap = new HashMap<>();
					recursion(subquery, tableMap);
					if (tableMap.size() > 1) {
						StringBuilder sb = new StringBuilder();
						if (this.tableNameMap != null) {
							sb.append("[");
							// Example: keys o and c, with o→[APP, ORDERS, o] and c→[APP, CUST, c],
							// build "[APP.ORDERS, APP.CUST, ". The order follows HashMap
							// iteration.
							for (String alias : tableMap.keySet()) {
								sb.append(tableNameMap.get(alias)[0] + "." + tableNameMap.get(alias)[1] + ", ");
							}
							// Replaces the trailing ", " with "]"; the map has at least two keys
							// here, so the loop has appended at least once.
							sb.replace(sb.length() - 2, sb.length(), "]");
						} else {
							// Falls back to the raw keys in Set format, such as "[o, c]".
							sb.append(tableMap.keySet().toString());
						}
						ruleContext.setSuggestion("SELECT语句不建议对多表" + sb.toString() + "进行GROUP BY.");
					}
				}
			}
		}
	}

	/**
	 * Visits subquery1 and then subquery2 depth-first before the current level, so GROUP BY tables
	 * in different UNION branches add to one shared tableMap. An early return skips only the
	 * current level.
	 */
	@SuppressWarnings("unchecked")
	private void recursion(npar_subquery_t subquery, Map<String, nexp_t> tableMap) {

		if (subquery.subquery1 != null) {
			recursion(subquery.subquery1, tableMap);
		}
		if (subquery.subquery2 != null) {
			recursion(subquery.subquery2, tableMap);
		}

		npar_query_exp_t query_exp = subquery.query_exp;
		if (query_exp == null) {
			return;
		}
		dm_lst_t group_null = query_exp.group_null;
		if (group_null == null) {
			return;
		}

		// The column map is recomputed for every level that has a GROUP BY, which runs one catalog
		// query per distinct table.
		this.tableColumnNameMap = getTableColumnNameMap(query_exp);

		Iterator<dm_lst_node_t> iter = group_null.iterator();
		while (iter.hasNext()) {
			dm_lst_node_t item = iter.next();
			if (item.data == null) {
				// A null entry stops only this level; branches that were already visited keep
				// their entries.
				return;
			}
			nexp_t nexp = (nexp_t) item.data;
			switch (nexp.type) {
			case 19:
				// resolve an unqualified column to the first FROM table that has it
				String columnName = nexp.toString();
				// Strips the surrounding double quotes so that a quoted identifier can be compared
				// with the catalog's stored column name.
				if (columnName.startsWith("\"") && columnName.endsWith("\"")) {
					columnName = columnName.substring(1, columnName.length() - 1);
				}
				// The first table whose columns contain the name takes the entry. When several
				// FROM tables share the column, HashMap order decides which one. A name found in
				// no table adds nothing.
				for (Map.Entry<String, List<String>> entry : tableColumnNameMap.entrySet()) {
					boolean existFlag = false;
					for (String name : entry.getValue()) {
						if (StringUtil.equals(name, columnName)) {
							tableMap.put(entry.getKey(), nexp);
							existFlag = true;
							break;
						}
					}
					if (existFlag) {
						break;
					}
				}
				break;
			case 20:
				nexp_member_access_t member_access = nexp.info.member_access;
				nexp_t e = member_access.e;
				if (e != null) {
					// Keyed by the qualifier's text, so t1.a and t1.b make one entry.
					tableMap.put(e.toString(), e);
				}
			}
		}

	}

	/**
	 * Builds a map from each FROM key to its column names. Duplicate keys are skipped, so each
	 * table is queried once. On a SQLException the trace is printed and that table is left out, so
	 * its columns cannot be resolved.
	 */
	private Map<String, List<String>> getTableColumnNameMap(npar_query_exp_t query_exp) {
		Map<String, List<String>> tableColumnNameMap = new HashMap<>();
		List<String[]> result = new ArrayList<>();
		parseFrom(query_exp.from_clause_null, result);
		for (String[] fields : result) {
			// Example: FROM APP.ORDERS o gives key "o"; FROM ORDERS with no alias gives "<current
			// user>.ORDERS".
			String key = "";
			if (StringUtil.isNotEmpty(fields[2])) {
				key = fields[2];
			} else {
				key = fields[0] + "." + fields[1];
			}
			if (tableColumnNameMap.containsKey(key)) {
				continue;
			}
			try {
				List<String> columnNameList = getColumnNameList(fields[0], fields[1]);
				tableColumnNameMap.put(key, columnNameList);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return tableColumnNameMap;
	}

	/**
	 * Each FROM entry is cast to npar_normal_tv_t. A named table adds a [schema, table, alias]
	 * triple to result. A derived table has its inner FROM lists flattened into the same result
	 * through recursionFrom.
	 */
	@SuppressWarnings("unchecked")
	private void parseFrom(dm_lst_t from_clause_null, List<String[]> result) {
		if (from_clause_null == null) {
			return;
		}
		tableNameMap = new HashMap<>();
		Iterator<dm_lst_node_t> fromIterator = from_clause_null.iterator();
		while (fromIterator.hasNext()) {
			npar_normal_tv_t data = (npar_normal_tv_t) fromIterator.next().data;
			if (data.full_tv_name != null) {
				dm_lst_t qualified_name = data.full_tv_name.qualified_name;
				// names: [schema, table, alias]
				String[] names = new String[3];
				// When start and end differ they are taken as schema and table; a one-part name is
				// given the connection's current user as its schema.
				if (qualified_name.start != qualified_name.end) {
					names[0] = qualified_name.start.toString();
					names[1] = qualified_name.end.toString();
				} else {
					names[0] = getCurrentUsername(connection);
					names[1] = qualified_name.start.toString();
				}
				// Aliased tables are keyed by their alias and the rest by schema.table, the same
				// keys that getTableColumnNameMap builds.
				if (data.alias_name != null) {
					names[2] = data.alias_name != null ? data.alias_name.toString() : "";
					tableNameMap.put(names[2], names);
				} else {
					names[2] = "";
					tableNameMap.put(names[0] + "." + names[1], names);
				}
				result.add(names);
			} else {
				npar_subquery_t subquery = data.derived_table.subquery;
				recursionFrom(subquery, result);
			}
		}
	}

	/**
	 * Appends the base tables of a derived table's set-operation branches to result; nested
	 * derived tables recurse further through parseFrom.
	 */
	private void recursionFrom(npar_subquery_t subquery, List<String[]> result) {

		if (subquery.subquery1 != null) {
			recursionFrom(subquery.subquery1, result);
		}
		if (subquery.subquery2 != null) {
			recursionFrom(subquery.subquery2, result);
		}
		npar_query_exp_t query_exp = subquery.query_exp;
		if (query_exp == null) {
			return;
		}
		parseFrom(query_exp.from_clause_null, result);
	}

	/**
	 * Binds the table name and then the schema, matching the order of the two placeholders in
	 * getSql (tab_obj.name first, sch_obj.name second). An unknown table gives an empty list. The
	 * result set is closed in the finally block even when reading fails.
	 */
	private List<String> getColumnNameList(String schemaName, String tableName) throws SQLException {
		ResultSet rs = null;
		try {
			List<Object> paramList = new ArrayList<>();
			paramList.add(tableName);
			paramList.add(schemaName);
			rs = executeQuery(connection, getSql(), paramList);
			List<String> columnNameList = new ArrayList<>();
			while (rs.next()) {
				columnNameList.add(rs.getString(1));
			}
			return columnNameList;
		} finally {
			MiscUtil.close(rs);
		}
	}

	/**
	 * Only the first column, NAME, is read by getColumnNameList; COLID and the computed TYPE$ are
	 * not used by this rule.
	 */
	private String getSql() {
		StringBuilder sql = new StringBuilder(64);
		sql.append("select NAME, COLID, TYPE$");
		sql.append(" from  ");
		sql.append(" (select A.name,A.id,A.colid,");
		sql.append(" CASE WHEN B.INFO1 IS NULL OR (((B.INFO1>>2) & 0x01)=0 AND ((B.INFO1>>3) & 0x01)=0) THEN A.TYPE$ WHEN (B.INFO2 & 0xFF) = 0 THEN 'NUMBER' WHEN ((B.INFO1>>3) & 0x01)=1 THEN 'DATE' ELSE 'FLOAT' END AS TYPE$");
		sql.append(" from SYSCOLUMNS A LEFT JOIN SYSCOLINFOS B on A.ID=B.ID AND A.COLID=B.COLID ");
		sql.append(" where A.ID =");
		sql.append(
				" (select tab_obj.id as id from sysobjects tab_obj, sysobjects sch_obj where tab_obj.name = ? and tab_obj.SUBTYPE$ = 'UTAB' and sch_obj.name = ? and sch_obj.TYPE$ = 'SCH' and sch_obj.id = tab_obj.schid)");
		sql.append(") COL");
		return sql.toString();
	}

}
