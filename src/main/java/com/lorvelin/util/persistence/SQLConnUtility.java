package com.lorvelin.util.persistence;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Queries on a connection that the caller holds; the connection is left open.
 */
public class SQLConnUtility {

	/** The first column of the first row, or null when there is no row. */
	public String getString(Connection conn, String sql) throws SQLException {
		// The result set and statement are closed even when the query fails; rows after the first
		// are never read.
		Statement stmt = conn.createStatement();
		try {
			ResultSet rs = stmt.executeQuery(sql);
			try {
				return rs.next() ? rs.getString(1) : null;
			} finally {
				rs.close();
			}
		} finally {
			stmt.close();
		}
	}
}
