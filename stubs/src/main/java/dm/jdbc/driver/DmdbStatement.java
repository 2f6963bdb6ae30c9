/*
 * STAND-IN for the database maker's JDBC statement class (the real driver is not to be had).
 * Statements of the stand-in driver DmDriver implement it; only the members isql calls are declared.
 */
package dm.jdbc.driver;

import java.sql.Statement;

public interface DmdbStatement extends Statement {

	/**
	 * Text printed by the last execution, or null when it printed nothing.
	 */
	String getPrintMsg();

	/**
	 * Id of the last execution, also kept as EXEC_ID in V$SQL_HISTORY; 0 before the first one.
	 */
	long getExecuteId();
}
