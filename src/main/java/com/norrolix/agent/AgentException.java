/*
 * Runtime error type for the agent, carrying a numeric code along with its message. The static
 * constants serve as templates: their instance throwException methods format the template text
 * with MessageFormat and throw a new AgentException with the template's code. The static
 * throwException and throwMessage methods throw with whatever code and text the caller passes.
 */
package com.norrolix.agent;

import java.text.MessageFormat;

public class AgentException  extends RuntimeException {
	private static final long serialVersionUID = 3251305841682648431L;
	/**
	 * Leaves errCode at 0 and message and cause null, so toString returns "null".
	 */
	public AgentException() {}
	
	public int errCode;
	/**
	 * Kept separately from Throwable's own message and holds the unformatted template for the
	 * constants; toString reads this field.
	 */
	public String message;
	public Throwable cause;
	
	// base : 40001, ap : 40101, smoke : 40201, upgrade : 40301
	public static final AgentException SYSTEM_ERROR = new AgentException(-40001, "system error");
	public static final AgentException JAVA_NOT_FOUND = new AgentException(-40002, "Can't find java!");
	public static final AgentException UNZIP_FILE_FAIL = new AgentException(-40003, "Failed to unzip file: {0}!");
	public static final AgentException AP_COMM_ERROR = new AgentException(-40101, "communicate error");
	public static final AgentException AP_INVALID_COMMAND = new AgentException(-40102, "invalid command");
	public static final AgentException AP_INVALID_PARAM = new AgentException(-40103, "invalid parameter");
	public static final AgentException AP_JAVA_CLASS_LOAD_FAIL = new AgentException(-40104, "java class load fail");
	public static final AgentException AP_JAVA_FUNCTION_LOAD_FAIL = new AgentException(-40105, "java function load fail");
	public static final AgentException AP_EXECUTE_FAIL = new AgentException(-40106, "processer execute fail");
	public static final AgentException AP_JAR_PATH_INVALID = new AgentException(-40107, "invalid jar path, jar should under resources/ap directory");
	public static final AgentException SMOKE_CONNECT_FAIL = new AgentException(-40201, "--Connect DB [{0}] failed!");
	public static final AgentException SMOKE_TIMEOUT = new AgentException(-40202, "--Timeout");
	public static final AgentException SMOKE_EXEC_SQL_EXPECT_FAIL_IN_FACT_SUCC = new AgentException(-40203, "--Expect fail, in fact succ");
	public static final AgentException SMOKE_EXEC_SQL_EXPECT_SUCC_IN_FACT_FAIL = new AgentException(-40204, "--Exec fail");
	public static final AgentException SMOKE_EXEC_SQL_WITHOUT_RS = new AgentException(-40205, "");
	public static final AgentException SMOKE_RS_COLUMN_COUNT_NOT_COMPARE = new AgentException(-40206, "--Column count is not expected! expect: {0} **** return: {1}");
	public static final AgentException SMOKE_RS_COLUMN_NAME_NOT_COMPARE = new AgentException(-40207, "--Column name is not expected! expect: {0} **** return: {1}");
	public static final AgentException SMOKE_RS_DATA_NOT_COMPARE = new AgentException(-40208, "--Row {0} is not compared! expect: {1} **** return: {2}");
	public static final AgentException SMOKE_RS_ROW_COUNT_NOT_COMPARE = new AgentException(-40209, "--Row count is not expected! expect: {0} **** return: {1}");
	public static final AgentException UPGRADE_FAIL = new AgentException(-40301, "Failed to upgrade agent!");
	public static final AgentException UPGRADE_CHECK_VERSION_FAIL = new AgentException(-40302, "Failed to check agent version with HTTP POST!");
	public static final AgentException UPGRADE_DOWNLOAD_FAIL = new AgentException(-40303, "Failed to download file with HTTP POST!");
	public static final AgentException UPGRADE_SCRIPT_FAIL = new AgentException(-40304, "Failed to execute upgrade script file!");
	
	
	private AgentException(int errCode, String message) {
		this(errCode, message, null);
	}
	
	/**
	 * The cause goes both to Throwable, for stack traces, and to the public field that toString
	 * and throwException use.
	 */
	private AgentException(int errCode, String message, Throwable cause) {
		super(message, cause);
		
		this.errCode = errCode;
		this.message = message;
		this.cause = cause;
	}
	
	/**
	 * Returns this so it can be chained, as in X.setCause(e).throwException(). The cause set here
	 * is the one the first throwException overload attaches.
	 */
	public AgentException setCause(Throwable cause) { this.cause = cause; return this; }
	
	/**
	 * Formats only when arguments are given. For example, SMOKE_CONNECT_FAIL.throwException("db1")
	 * throws code -40201 with "--Connect DB [db1] failed!", while a call with no arguments keeps
	 * "{0}" literally.
	 */
	public void throwException(String... args) { throwException(errCode, (args!=null && args.length > 0) ? new MessageFormat(message).format(args) : message, cause); }
	/**
	 * Same as the overload above, except that the thrown exception's cause is t rather than this
	 * instance's stored cause.
	 */
	public void throwException(Throwable t, String... args) { throwException(errCode, (args!=null && args.length > 0) ? new MessageFormat(message).format(args) : message, t); }
	
	/**
	 * Throws with code 0. Named apart from throwException, so that a constant called with one string
	 * formats its template with it.
	 */
	public static void throwMessage(String message) { throwException(0, message, null); };
	public static void throwException(int errCode, String message) { throw new AgentException(errCode, message); }
	/**
	 * Throws a new exception whose message is used as given, without MessageFormat.
	 */
	public static void throwException(int errCode, String message, Throwable cause) { throw new AgentException(errCode, message, cause); }
	
	public String toString() {
		// Appends the cause's message after a space when there is a cause, for example "system
		// error boom".
		return this.message + (this.cause==null ? "" : " " + this.cause.getMessage());
	}
}
