/*
 * Warns when a SELECT's ORDER BY uses columns from more than one table. When advancedVerify is
 * false, doVerify only compares table qualifiers on the ORDER BY items. Otherwise it matches
 * unqualified column names against catalog column lists. It gets those lists by passing the FROM
 * tables through parseFrom, parseJoinedTable and parseNormalTable, then querying each table with
 * getSql via getColumnNameList. The rule keeps state in fields: connection is replaced on each
 * call, parseFrom rebuilds tableNameMap, and tableColumnNameMap is built once, when null, and
 * reused by later calls.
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
import dm.npar.npar_joined_table_t;
import dm.npar.npar_normal_tv_t;
import dm.npar.npar_order_by_t;
import dm.npar.npar_query_exp_t;
import dm.npar.npar_root_t;
import dm.npar.npar_select_stmt_t;
import dm.npar.npar_stmt_t;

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

public class SelectOrderMutilTableRule extends BaseRule {

	private static final long serialVersionUID = 6874080627234735850L;
	/**
	 * Maps an alias, or a table name when there is no alias, to its [schema, table, alias] array;
	 * parseNormalTable fills it.
	 */
	private Map<String, String[]> tableNameMap;
	/**
	 * Maps a table key (alias, or schema.table) to the column names read from the catalog.
	 */
	private Map<String, List<String>> tableColumnNameMap;
	private Connection connection;
	private boolean advancedVerify;

	@Override
	public String getId() {
		return SelectOrderMutilTableRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "select语句不建议对多表order by";
	}

	@Override
	public String getLabel() {
		return "查询";
	}

	@Override
	public String getDesc() {
		return "该规则定义了查询规范,select语句不建议对多表order by.";
	}

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		// Without a connection the rule is skipped in both modes, not just in the mode that
		// queries the catalog.
		if(ruleContext.getConnection() == null) {
			return;
		}
		connection = ruleContext.getConnection();
		npar_root_t root = sqlInfo.getNparRoot();
		if(root == null) {
			return;
		}
		
		switch (root.type) {
			case 2:
				npar_stmt_t stmt = (npar_stmt_t)root.single;
				int stmtType = stmt.stmt_type;
				if(stmtType == 2) {
					npar_select_stmt_t select = stmt.info.select_stmt;
					npar_order_by_t order_by_null = select.order_by_null;
					if(order_by_null == null) {
						return;
					}
					if(!advancedVerify) {
						// Every type-19 item adds the same "" key, and every type-20 item adds its
						// qualifier text. Two type-19 items give {""}, size 1, and no suggestion.
						// With a single FROM table (no join) a type-19 item adds no key, since it
						// belongs to the table that any qualifier names.
						Set<String> t_set = new HashSet<String>();
						boolean singleFrom = select.subquery.query_exp != null && isSingleTable(select.subquery.query_exp.from_clause_null);
						dm_lst_node_t lst_node = order_by_null.order_by_list.start;
						while(lst_node != null) {
							if(lst_node.data == null) {
								// A null item ends verification with no suggestion, even if
								// earlier items already named two tables.
								return;
							}
							nexp_t nexp = (nexp_t)lst_node.data;
							if(nexp.type == 19 ||  nexp.type == 20) {
								if(nexp.type == 19) {
									if(!singleFrom) {
										t_set.add("");
									}
								}else if(nexp.type == 20) {
									nexp_member_access_t col_t = nexp.info.member_access;
									nexp_t e = col_t.e;
									if(e != null) {
										t_set.add(e.toString());
									}
								}
								lst_node = lst_node.next;
							}else {
								lst_node = lst_node.next;
							}
						}
						if(t_set.size() > 1) {
							ruleContext.setSuggestion("SELECT语句不建议对多表进行ORDER BY.");
						}
						return;
					}
					// This local map shadows the field of the same name. Its keys are table keys
					// found by column lookup or qualifier text, so two items that resolve to one
					// table count once.
					Map<String, nexp_t> tableNameMap = new HashMap<String, nexp_t>();
					Iterator<dm_lst_node_t> iterator = order_by_null.order_by_list.iterator();
					while(iterator.hasNext()) {
						dm_lst_node_t node_t = iterator.next();
						if(node_t.data == null) {
							return;
						}
						nexp_t nexp = (nexp_t)node_t.data;
						
						if(nexp.type != 19 && nexp.type != 20) {
							continue;
						}
						if(nexp.type == 19) {
							if(tableColumnNameMap == null) {
								// The map is built from the FROM clause of the first statement
								// that needs it and is kept in the field, so later statements
								// reuse the same column lists.
								tableColumnNameMap = getTableColumnNameMap(select.subquery.query_exp);
							}
							String columnName = nexp.toString();
							// Strips one pair of surrounding double quotes, so an item written
							// "ID" is compared as ID against catalog names.
							if(columnName.startsWith("\"") && columnName.endsWith("\"")) {
								columnName = columnName.substring(1, columnName.length()-1);
							}
							Set<Map.Entry<String, List<String>>> tSet = tableColumnNameMap.entrySet();
							// The first table whose list contains the column wins. HashMap
							// iteration order decides which one that is when a column exists in
							// several tables.
							for (Map.Entry<String, List<String>> entry : tSet) {
								boolean containsColumnName = false;
								List<String> columnNameList = entry.getValue();
								for (String string : columnNameList) {
									if(StringUtil.equals(string, columnName)) {
										tableNameMap.put(entry.getKey(), nexp);
										containsColumnName = true;
										break;
									}
								}
								if(containsColumnName) {
									break;
								}
							}
						}else if(nexp.type == 20) {
							nexp_member_access_t col_t = nexp.info.member_access;
							nexp_t e = col_t.e;
							if(e != null) {
								// The qualifier text is the key, so ORDER BY a.x, b.y gives keys a
								// and b, size 2, and a suggestion.
								tableNameMap.put(e.toString(), e);
							}
						}
					}
					if(tableNameMap.size() > 1) {
						StringBuilder sb = new StringBuilder();
						// The field map is set only once parseFrom has run, which happens when a
						// type-19 item triggers the catalog lookup.
						if(this.tableNameMap != null) {
							sb.append("[");
							Set<String> keySet = tableNameMap.keySet();
							for (String string : keySet) {
								// Index 1 of each stored array is the table name. For keys a and b
								// mapped to tables T1 and T2, this builds "[T1, T2, ".
								sb.append(this.tableNameMap.get(string)[1]+", ");
							}
							// Replaces the trailing ", " with "]", turning "[T1, T2, " into "[T1,
							// T2]".
							sb.replace(sb.length()-2, sb.length(), "]");
						} else {
							// Falls back to the raw keys, for example [a, b].
							sb.append(tableNameMap.keySet().toString());
						}
						ruleContext.setSuggestion(new StringBuilder("SELECT语句不建议对多表").append(sb.toString()).append("进行ORDER BY.").toString());
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Builds one entry per distinct table key. The key is the alias when one is given, otherwise
	 * schema.table, matching the form a qualifier or alias takes in the ORDER BY list.
	 */
	private Map<String, List<String>> getTableColumnNameMap(npar_query_exp_t query_exp) {
		Map<String, List<String>> tableColumnNameMap = new HashMap<String, List<String>>();
		//获取表名明细表
		List<String[]> queryTableList = parseFrom(query_exp.from_clause_null);
		for (String[] tableName : queryTableList) {
			// parseNormalTable returns an all-null array for a table without a full name; such
			// entries have nothing to query.
			if(StringUtil.isEmpty(tableName[0]) && StringUtil.isEmpty(tableName[1]) 
					&& StringUtil.isEmpty(tableName[2])) {
				continue;
			}
			String suffix = "";
			if(StringUtil.isNotEmpty(tableName[2])) {
				suffix = tableName[2];
			}else {
				suffix = tableName[0] + "." + tableName[1];
			}
			// A table listed twice under the same key is queried only once.
			if(tableColumnNameMap.containsKey(suffix)) {
				continue;
			}
			try {
				List<String> columnNameList = getColumnNameList(tableName[0], tableName[1]);
				tableColumnNameMap.put(suffix, columnNameList);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return tableColumnNameMap;
	}
	
	/**
	 * A null FROM list returns an empty list before the field map is reset, so the map from an
	 * earlier parse stays in place.
	 */
	private List<String[]> parseFrom(dm_lst_t from_clause_null) {
		if(from_clause_null == null) {
			return new ArrayList<String[]>();
		}
		List<String[]> result = new ArrayList<String[]>();
		tableNameMap = new HashMap<String, String[]>();
		Iterator<dm_lst_node_t> fromIterator = from_clause_null.iterator();
		while (fromIterator.hasNext()) {
			Object idata = fromIterator.next().data;
			// FROM items of any other kind add nothing.
			if (idata instanceof npar_normal_tv_t) {
				result.add(parseNormalTable((npar_normal_tv_t) idata));
			} else if (idata instanceof npar_joined_table_t) {
				parseJoinedTable((npar_joined_table_t) idata, result);
			}
		}
		return result;
	}

	/**
	 * Recurses into both sides of the join, left before right, so nested joins add their plain
	 * tables in source order.
	 */
	private void parseJoinedTable(npar_joined_table_t joinedTable, List<String[]> result) {
		dm_lst_node_t from_tv = joinedTable.from_tv;
		if (from_tv.data instanceof npar_joined_table_t) {
			parseJoinedTable((npar_joined_table_t) from_tv.data, result);
		} else if (from_tv.data instanceof npar_normal_tv_t) {
			result.add(parseNormalTable((npar_normal_tv_t) from_tv.data));
		}
		dm_lst_node_t from_tv2 = joinedTable.from_tv2;
		if (from_tv2.data instanceof npar_joined_table_t) {
			parseJoinedTable((npar_joined_table_t) from_tv2.data, result);
		} else if (from_tv2.data instanceof npar_normal_tv_t) {
			result.add(parseNormalTable((npar_normal_tv_t) from_tv2.data));
		}
	}
	
	/**
	 * Returns [schema, table, alias] and also records the array in the field map under the alias
	 * or the table name.
	 */
	private String[] parseNormalTable(npar_normal_tv_t normalTable) {
		String[] names = new String[3];
		if (normalTable.full_tv_name == null) {
			return names;
		}
		dm_lst_t qualified_name = normalTable.full_tv_name.qualified_name;
		// With more than one name part, the first is taken as the schema and the last as the
		// table. A single part, such as t, gets the current user as its schema: [user, t, ...].
		if(qualified_name.start != qualified_name.end) {
			names[0] = qualified_name.start.toString();
			names[1] = qualified_name.end.toString();
		}else {
			names[0] = getCurrentUsername(connection);
			names[1] = qualified_name.start.toString();
		}
		if (normalTable.alias_name != null) {
			names[2] = normalTable.alias_name != null ? normalTable.alias_name.toString() : "";
			this.tableNameMap.put(names[2], names);
		} else {
			// Without an alias the table key is schema.table, built by getTableColumnNameMap from
			// indexes 0 and 1.
			names[2] = "";
			this.tableNameMap.put(names[1], names);
		}
		return names;
	}
	
	private List<String> getColumnNameList(String schemaName, String tableName) throws SQLException {
		ResultSet rs = null;
		try {
			List<Object> paramList = new ArrayList<Object>();
			// The table name is added before the schema because that is the order of the two
			// placeholders in getSql.
			paramList.add(tableName);
			paramList.add(schemaName);
			rs = executeQuery(connection, getSql(), paramList);
			List<String> columnNameList = new ArrayList<String>();
			while (rs.next()) {
				// Only the first column, NAME, is read.
				columnNameList.add(rs.getString(1));
			}
			return columnNameList;
		} finally {
			// The result set is closed even when reading it throws.
			MiscUtil.close(rs);
		}
	}
	
	/**
	 * Selects the columns of the user table with the given name in the given schema.
	 * getColumnNameList binds the table name first and the schema second. Only NAME is read; the
	 * TYPE$ CASE result goes unused there.
	 */
	private String getSql() {
		StringBuilder sql = new StringBuilder(64);
		sql.append("select NAME, COLID, TYPE$, NULLABLE$");
		sql.append(" from  ");
		sql.append(" (select A.name,A.id,A.colid,A.NULLABLE$,");
		sql.append(" CASE WHEN B.INFO1 IS NULL OR (((B.INFO1>>2) & 0x01)=0 AND ((B.INFO1>>3) & 0x01)=0) THEN A.TYPE$ WHEN (B.INFO2 & 0xFF) = 0 THEN 'NUMBER' WHEN ((B.INFO1>>3) & 0x01)=1 THEN 'DATE' ELSE 'FLOAT' END AS TYPE$");
		sql.append(" from SYSCOLUMNS A LEFT JOIN SYSCOLINFOS B on A.ID=B.ID AND A.COLID=B.COLID  where A.ID ="); 
		sql.append(" (select tab_obj.id as id from sysobjects tab_obj, sysobjects sch_obj where tab_obj.name = ? and tab_obj.SUBTYPE$ = 'UTAB' and sch_obj.name = ? and sch_obj.TYPE$ = 'SCH' and sch_obj.id = tab_obj.schid)");
		sql.append(") COL");
		return sql.toString();
	}
}
