/*
 * Defines agent error codes as pairs of a numeric code and a short description. The static
 * constants are shared instances, and DMAgentException carries one of them.
 */
package com.norrolix.agent.share;

/**
 * 错误代码定义.
 *
 */
public final class DMAgentError {

	/**
	 * Both fields are public and mutable, so changing a shared constant's fields changes it for
	 * every user.
	 */
	public int errCode;

	public String desc;

	public DMAgentError() {

	}

	public DMAgentError(int errCode, String desc) {
		this.errCode = errCode;
		this.desc = desc;
	}

	/**
	 * The -2000 range holds general agent errors; the -7000 range holds failures to load or run
	 * external libraries and functions.
	 */
	public static final DMAgentError E_INNER = new DMAgentError(-2000, "internal error");

	public static final DMAgentError E_COMM_ERROR = new DMAgentError(-2001, "communicate error");

	public static final DMAgentError E_INVALID_COMMAND = new DMAgentError(-2002, "invalid command");

	public static final DMAgentError E_INVALID_PARAM = new DMAgentError(-2003, "invalid parameter");
	
	public static final DMAgentError E_EXTERNAL_LIB_LOAD_FAIL = new DMAgentError(-7094, "lib load fail");
	
	public static final DMAgentError E_EXTERNAL_FUN_LOAD_FAIL = new DMAgentError(-7095, "fun load fail");
	
	public static final DMAgentError E_EXTERNAL_FAIL = new DMAgentError(-7106, "execute fail");
	
	@Override
	public String toString() {
		// Formats as code, then " - ", then description; for example, "-2003 - invalid parameter".
		return new StringBuilder().append(errCode).append(" - ").append(desc).toString();
	}

}
