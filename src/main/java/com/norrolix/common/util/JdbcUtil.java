package com.norrolix.common.util;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JDBC结果集辅助方法
 */
public class JdbcUtil {

	public static boolean isNumeric(int sqlType) {
		switch (sqlType) {
		case Types.BIT:
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			return true;
		default:
			return false;
		}
	}

	public static boolean isTime(int sqlType) {
		switch (sqlType) {
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
		case Types.TIME_WITH_TIMEZONE:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			return true;
		default:
			return false;
		}
	}

	/**
	 * @return 结果集各列的列标签
	 */
	public static String[] getResultSetColumns(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		String[] columns = new String[md.getColumnCount()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = md.getColumnLabel(i + 1);
		}
		return columns;
	}

	/**
	 * 当前行：按columns的顺序，列标签对应第几列的值（列名重复时后面的列不覆盖前面的列）
	 */
	public static Map<String, Object> getResultSetRow(ResultSet rs, String[] columns) throws SQLException {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < columns.length; i++) {
			if (!row.containsKey(columns[i])) {
				row.put(columns[i], rs.getObject(columns[i]));
			}
		}
		return row;
	}
}
