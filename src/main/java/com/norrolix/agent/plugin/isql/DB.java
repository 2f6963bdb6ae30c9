/*
 * Holds the settings and live JDBC connection of the interactive SQL plugin. Callers set url, user
 * and password. connect() then closes any earlier connection, fills in defaults, picks the
 * database type from the URL prefix and opens a new connection. Driver classes for the listed
 * types are loaded once when the class initialises. Connection failures are reported through the
 * plugin instead of being thrown.
 */
package com.norrolix.agent.plugin.isql;

import com.norrolix.common.util.DBType;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.io.Closeable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class DB implements Closeable{

	public String user;
	public String password;
	public String url;
	public Connection connection;
	/**
	 * Set by connect() from the URL and cleared by close(); the executor branches on it for
	 * database-specific behaviour.
	 */
	public DBType type;
	
	public ISQLPlugin isql;
	
	static {
		// Each load swallows any failure, so a missing driver only shows up later as an error from
		// connect().
		load(DBType.DM);
		load(DBType.Oracle);
		load(DBType.MySQL);
		load(DBType.DB2);
		load(DBType.SQLServer);
		load(DBType.Postgres);
		load(DBType.Informix);
	}
	
	public DB(ISQLPlugin isql) {
		this.isql = isql;
	}

	public void close() {
		MiscUtil.close(connection);
		connection = null;
		type = null;
	}
	
	public boolean connect() {
		close();
		
		if (StringUtil.isEmpty(url)) url = "jdbc:dm://LOCALHOST:5236";
		if (!url.toLowerCase().startsWith("jdbc:")) url = "jdbc:dm://" + url;
		
		type = find(url);
		if (type == DBType.DM && StringUtil.isEmpty(user)) user = "SYSDBA";
		if (type == DBType.DM && StringUtil.isEmpty(password)) password = "SYSDBA";
		
		try {
			Properties props = new Properties();
			props.setProperty("user", user);
			props.setProperty("password", password);
			if (url.startsWith("jdbc:mysql:")) {
				props.setProperty("allowLoadLocalInfile", "false");
				props.setProperty("allowUrlInLocalInfile", "false");
			}
			connection = DriverManager.getConnection(url, props);
			return true;
		} catch (Exception e) {
			isql.prompt(e);
			return false;
		}
	}

	public boolean hasConnect() {
		return connection != null ? true : false;
	}

	public boolean isClosed() {
		boolean closed = true;
		try {
			// If isClosed() itself throws, closed keeps its initial true.
			closed = connection == null || connection.isClosed();
		} catch (SQLException e) {
		}
		return closed;
	}
	
	public static void load(DBType dbType) {
		try {
			Class.forName(dbType.driver);
		} catch (Throwable t) {
		}
	}

	public static DBType find(String url) {
		for (DBType type : DBType.values()) {
			if (StringUtil.startWithIgnoreCase(url, type.url)) {
				return type;
			}
		}
		// A URL that matches no known prefix falls back to DM, in line with the DM defaults in
		// connect().
		return DBType.DM;
	}
	
	public static void main(String[] args) {
		System.out.println(DBType.SQLServer);
	}
}
