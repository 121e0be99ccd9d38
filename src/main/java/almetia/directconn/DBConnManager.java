/*
 * Opens a new JDBC connection on each call from the alias entries that
 * almetia.connpool.DBConnManager keeps, and first reloads those entries when ConnFunction reports
 * that the connections file has changed.
 */
package almetia.directconn;

import almetia.ConnFunction;
import almetia.DBConnInformationBean;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens a new, unpooled connection for an alias of the connections file. Callers close what it
 * returns.
 */
public class DBConnManager {

	public DBConnManager() {
	}

	public Connection getFinConn(String ConnAlias) throws ClassNotFoundException, SQLException {
		// The lookup uses the lower-cased alias, so "EDITED_MYSQL" finds "edited_mysql", while the
		// error message keeps the caller's spelling.
		String connAlias = ConnAlias.toLowerCase();
		if (ConnFunction.isDirectConnFileChanged())
			almetia.connpool.DBConnManager.readXML();
		DBConnInformationBean dbConnInfo = almetia.connpool.DBConnManager.getDbConnInfoMap().get(connAlias);
		if (dbConnInfo == null)
			throw new SQLException("Unknown connection alias : " + ConnAlias);
		// Loads the entry's driver class, which throws ClassNotFoundException when that driver is
		// not on the class path.
		Class.forName(dbConnInfo.getDriverName());
		return DriverManager.getConnection(dbConnInfo.getUrl(), dbConnInfo.getLoginName(),
				dbConnInfo.getPassword());
	}
}
