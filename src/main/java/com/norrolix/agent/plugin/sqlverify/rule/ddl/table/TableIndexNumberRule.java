/*
 * Checks CREATE INDEX statements against a limit on indexes per table by querying the catalog
 * through the rule context's connection. doVerify stores that connection in a field and resolves
 * the schema and table with getNames. getTableIndexCount then runs the SQL from getSql with those
 * names bound, and doVerify compares the result with each limit. The connection field is written
 * at the start of every doVerify call and read by getTableIndexCount, so that helper relies on
 * doVerify running first. With no connection, or when the query throws SQLException, no suggestion
 * is made.
 */
package com.norrolix.agent.plugin.sqlverify.rule.ddl.table;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.sdk.sqlverify.RuleContext;
import com.norrolix.sdk.sqlverify.RuleParameter;

import dm.dm_lst_t;
import dm.npar.npar_create_index_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import plsql.SQLInfo;

/**
 * Description 表定义规划-限制表索引的数量
 */
public class TableIndexNumberRule extends BaseRule {

	private static final long serialVersionUID = -8775384718485874176L;
	public static final String P_MAX_NUMBER = "table_index_max_number";
	/**
	 * Kept as text and parsed with Long.valueOf on every comparison.
	 */
	public static final String V_MAX_NUMBER = "7";
	public static final String D_MAX_NUMBER = "the max number of table indexs, default value is " + V_MAX_NUMBER + ".";
	/**
	 * Holds the connection of the latest doVerify call for getTableIndexCount.
	 */
	private Connection connection;

	@Override
	public String getId() {
		return TableIndexNumberRule.class.getCanonicalName();
	}

	@Override
	public String getName() {
		return "限制表索引的数量";
	}

	@Override
	public String getLabel() {
		return "DDL-表";
	}

	@Override
	public String getDesc() {
		return "该规则指定表的使用规范,限制表索引的数量.";
	}

	@Override
	public List<RuleParameter> getParameterList() {
		if (this.parameterList != null) {
			return this.parameterList;
		}
		List<RuleParameter> parameterList = new ArrayList<RuleParameter>();
		RuleParameter p = new RuleParameter();
		p.setKey(P_MAX_NUMBER);
		p.setValue(V_MAX_NUMBER);
		p.setDesc(D_MAX_NUMBER);
		parameterList.add(p);
		this.parameterList = parameterList;
		return this.parameterList;
	}

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo) {
		// Counting existing indexes needs the database, so without a connection the rule does
		// nothing, even before the parse tree is read.
		if (ruleContext.getConnection() == null)
			return;
		this.connection = ruleContext.getConnection();
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null) {
			return;
		}
		switch (nparRoot.type) {
			case 2 : {
				npar_stmt_t single = (npar_stmt_t) nparRoot.single;
				int stmtType = single.stmt_type;
				switch (stmtType) {
				case 142:{	// create index
					npar_create_index_stmt_t create_index_stmt = single.info.create_index_stmt;
					try {
						// names[0] is the schema and names[1] the table, the order
						// getTableIndexCount expects.
						String[] names = getNames(create_index_stmt, ruleContext);
						long indexCount = getTableIndexCount(names[0], names[1]);
						for (RuleParameter para : ruleContext.getParameterList()) {
							// The limit is compared with the count after creation, which the message
							// also shows. With the limit 7, seven existing indexes give a suggestion
							// reporting 8, and six give none. A count of -1 (no row) never reaches
							// a non-negative limit.
							if(indexCount >= Long.valueOf(para.getValue())) {
								ruleContext.setSuggestion(new StringBuilder("若成功创建该索引,")
										.append("表[").append(create_index_stmt.full_table_name.toString()).append("]")
										.append("索引数量[").append(indexCount + 1).append("]")
										.append("超过了最大限制[").append(para.getValue()).append("].").toString());
							}
						}
					} catch (SQLException e) {
						return;
					}
					break;
				}
				default:
					return;
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * When the name list has more than one node, the first node is taken as the schema and the
	 * last as the table, so S1.T1 gives {"S1","T1"}. A single node T1 gives {getCurrentUsername of
	 * the context's connection, "T1"}.
	 */
	private String[] getNames(npar_create_index_stmt_t create_index_stmt, RuleContext ruleContext) {
		String[] names = new String[2];
		dm_lst_t full_table_name = create_index_stmt.full_table_name;
		if(full_table_name.start != full_table_name.end) {
			names[0] = full_table_name.start.toString();
			names[1] = full_table_name.end.toString();
		}else {
			names[0] = getCurrentUsername(ruleContext.getConnection());
			names[1] = full_table_name.start.toString();
		}
		return names;
	}

	/**
	 * 获取某个Table的索引个数
	 * @param schemaName 模式名
	 * @param tableName 表名
	 * @return 索引个数, 无结果时返回-1
	 * @throws SQLException 
	 */
	private long getTableIndexCount(String schemaName, String tableName) throws SQLException {
		ResultSet rs = null;
		try {
			List<Object> paramList = new ArrayList<Object>();
			// Bind order follows the placeholders in getSql: the table name fills the first ? and
			// the schema name the second.
			paramList.add(tableName);
			paramList.add(schemaName);
			rs = executeQuery(connection, getSql(), paramList);
			if (rs.next()) {
				return rs.getLong(1);
			}
			// A result of -1 means the query returned no row.
			return -1;
		} finally {
			MiscUtil.close(rs);
		}
	}

	/**
	 * Counts distinct index ids for one table, joining index objects to the table named by the
	 * first placeholder and to the schema named by the second.
	 */
	private String getSql() {
		StringBuilder sql = new StringBuilder(64);
		sql.append("select count(distinct INDS.ID) from");
		sql.append("(select * from SYSINDEXES where ROOTFILE != -1 ");
		sql.append("or (XTYPE & 0x1000) = 0x1000 or (XTYPE & 0x2000) = 0x2000 ");
		sql.append("or (XTYPE & 0x08) = 0x08 or (FLAG & 0x08) = 0x08 or (XTYPE & 0x8000) = 0x8000 or (XTYPE & 0x40) = 0x40)");
		sql.append(" INDS, ");
		sql.append("SYSCOLUMNS COLS, ");
		sql.append("(select * from SYSOBJECTS IND_OBJ_INNER where IND_OBJ_INNER.SUBTYPE$ = 'INDEX') IND_OBJ, ");
		// The table is matched by name only, and TAB_OBJ.SCHID must then equal SCH_OBJ.ID, so a
		// table of the same name in another schema is not counted.
		sql.append("(select ID, NAME, SCHID from SYSOBJECTS where TYPE$='SCHOBJ' and SUBTYPE$ like '_TAB' and NAME = ?) TAB_OBJ, ");
		sql.append("(select ID, NAME from SYSOBJECTS where TYPE$='SCH' and NAME = ?) SCH_OBJ ");
		sql.append("where INDS.ID=IND_OBJ.ID and IND_OBJ.PID=TAB_OBJ.ID and TAB_OBJ.SCHID=SCH_OBJ.ID ");
		sql.append(" and COLS.ID = IND_OBJ.PID");
		sql.append(" and ");
		// Joining to the table's columns can give several rows per index, which is why the count
		// uses distinct index ids.
		sql.append("(SF_COL_IS_IDX_KEY(INDS.KEYNUM, INDS.KEYINFO, COLS.COLID)=1 ");
		sql.append("or (INDS.XTYPE & 0x1000) = 0x1000 ");
		sql.append("or (INDS.XTYPE & 0x2000) = 0x2000 ");
		sql.append("or (XTYPE & 0x08) = 0x08)");
		return sql.toString();
	}

}
