package com.norrolix.common.util;

/**
 * isql支持的数据库：连接串前缀与JDBC驱动类
 */
public enum DBType {
	DM("jdbc:dm:", "dm.jdbc.driver.DmDriver"),
	Oracle("jdbc:oracle:", "oracle.jdbc.OracleDriver"),
	MySQL("jdbc:mysql:", "com.mysql.cj.jdbc.Driver"),
	DB2("jdbc:db2:", "com.ibm.db2.jcc.DB2Driver"),
	SQLServer("jdbc:sqlserver:", "com.microsoft.sqlserver.jdbc.SQLServerDriver"),
	Postgres("jdbc:postgresql:", "org.postgresql.Driver"),
	Informix("jdbc:informix-sqli:", "com.informix.jdbc.IfxDriver");

	public final String url;
	public final String driver;

	private DBType(String url, String driver) {
		this.url = url;
		this.driver = driver;
	}
}
