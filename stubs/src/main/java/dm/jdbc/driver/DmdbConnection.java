/*
 * STAND-IN for the database maker's JDBC connection class (the real driver is not to be had).
 * Connections of the stand-in driver DmDriver implement it; they hand every call on to an
 * embedded H2 database. Only the member the agent calls (by reflection, in isql) is declared.
 */
package dm.jdbc.driver;

import java.sql.Connection;
import java.sql.SQLException;

public interface DmdbConnection extends Connection {

	/**
	 * The execution plan of a statement, as text.
	 */
	String getExplainInfo(String sql) throws SQLException;
}
