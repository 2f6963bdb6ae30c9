/*
 * Base class for the INSERT checks. doVerify needs a connection and a parsed statement; it unwraps
 * a single INSERT, stores it in insert_stmt and hands off to the doInsertVerify hook that
 * subclasses override. Subclasses call getNames to get a schema and table pair, then pass it to
 * getColumnInfoList to get column facts from the data dictionary.
 */
package com.norrolix.agent.plugin.sqlverify.rule.dml.insert;

import com.norrolix.agent.plugin.sqlverify.rule.BaseRule;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.sdk.sqlverify.RuleContext;

import dm.dm_lst_t;
import dm.npar.npar_insert_stmt_t;
import dm.npar.npar_root_t;
import dm.npar.npar_stmt_t;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plsql.SQLInfo;

/**
 * insert语句规则基类
 */
public class BaseInsertRule extends BaseRule
{
	private static final long serialVersionUID = 2300848858125274360L;
	/**
	 * Set by doVerify just before doInsertVerify runs; getNames and subclass code read it, so they
	 * only work when called from inside that flow.
	 */
	protected npar_insert_stmt_t insert_stmt;

	@Override
	public void doVerify(RuleContext ruleContext, SQLInfo sqlInfo)
	{
		if (ruleContext.getConnection() == null)
		{
			return;
		}
		npar_root_t nparRoot = sqlInfo.getNparRoot();
		if (nparRoot == null)
		{
			return;
		}
		// Only a root of type 2 holding a single statement is examined; any other root type ends
		// the check with no suggestion.
		switch (nparRoot.type)
		{
		case 2:
			npar_stmt_t single = (npar_stmt_t) nparRoot.single;
			// 如果不是插入操作,直接返回即可.
			if (single.stmt_type != 5)
			{
				return;
			}
			insert_stmt = single.info.insert_stmt;
			doInsertVerify(ruleContext);
			break;
		default:
			break;
		}
	}

	protected void doInsertVerify(RuleContext ruleContext)
	{

	}

	/**
	 * 获取表名信息,第一个为user下为用户名,第二上表名.
	 */
	protected String[] getNames(RuleContext ruleContext)
	{
		if (insert_stmt.full_tv_name == null)
		{
			return null;
		}
		String[] names = new String[2];
		dm_lst_t qualified_name = insert_stmt.full_tv_name.qualified_name;
		// Two different list ends mean a qualified name, e.g. S1.T1 gives {S1, T1}; a bare T1
		// takes the connection's current user as its schema.
		if (qualified_name.start != qualified_name.end)
		{
			names[0] = qualified_name.start.toString();
			names[1] = qualified_name.end.toString();
		}
		else
		{
			names[0] = getCurrentUsername(ruleContext.getConnection());
			names[1] = qualified_name.start.toString();
		}
		return names;
	}

	/**
	 * 获取表信息列表.
	 */
	protected Map<String, String[]> getColumnInfoList(Connection connection, String schemaName, String tableName)
			throws SQLException
	{
		ResultSet rs = null;
		try
		{
			List<Object> paramList = new ArrayList<Object>();
			// The table name is bound first and the schema second, matching the order of the two
			// placeholders in getSql.
			paramList.add(tableName);
			paramList.add(schemaName);
			rs = executeQuery(connection, getSql(), paramList);
			Map<String, String[]> infoMap = new HashMap<String, String[]>();
			while (rs.next())
			{
				String[] columnInfo = new String[4];
				columnInfo[0] = rs.getString(1);
				columnInfo[1] = rs.getString(2);
				columnInfo[2] = rs.getString(3);
				columnInfo[3] = rs.getString(4);
				// Keyed by column name, each entry is {name, COLID, type, NULLABLE$}; subclasses
				// read index 1 and 3, and an unknown table yields an empty map.
				infoMap.put(columnInfo[0], columnInfo);
			}
			return infoMap;
		}
		finally
		{
			MiscUtil.close(rs);
		}
	}

	protected String getSql()
	{
		StringBuilder sql = new StringBuilder(64);
		sql.append("select NAME, COLID, TYPE$, NULLABLE$");
		sql.append(" from  ");
		sql.append(" (select A.name, A.id, A.colid, A.NULLABLE$,");
		// 根据SYSCOLINFOS中的信息修正列类型.
		sql.append(" CASE WHEN B.INFO1 IS NULL OR (((B.INFO1>>2) & 0x01)=0 AND ((B.INFO1>>3) & 0x01)=0) THEN A.TYPE$ WHEN (B.INFO2 & 0xFF) = 0 THEN 'NUMBER' WHEN ((B.INFO1>>3) & 0x01)=1 THEN 'DATE' ELSE 'FLOAT' END AS TYPE$");
		// The left join keeps columns that have no SYSCOLINFOS row; their INFO1 is null, so the
		// CASE keeps the SYSCOLUMNS type.
		sql.append(" from SYSCOLUMNS A LEFT JOIN SYSCOLINFOS B on A.ID=B.ID AND A.COLID=B.COLID ");
		sql.append(" where A.ID =");
		sql.append(" (select tab_obj.id as id from sysobjects tab_obj, sysobjects sch_obj where tab_obj.name = ? and tab_obj.SUBTYPE$ = 'UTAB' and sch_obj.name = ? and sch_obj.TYPE$ = 'SCH' and sch_obj.id = tab_obj.schid)");
		sql.append(") COL");
		return sql.toString();
	}
}
