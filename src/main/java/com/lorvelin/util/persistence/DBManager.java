/*
 * Hands out and returns database connections by alias through one connection manager created with
 * each DBManager instance.
 */
package com.lorvelin.util.persistence;

import almetia.connpool.DBConnManager;

import java.sql.Connection;
import java.sql.SQLException;

public class DBManager {
	
	DBConnManager dbconnmngrpool = null;
	
	public DBManager() {
		dbconnmngrpool = new DBConnManager();
	}
	
	public Connection getOracleConnection(String strAlias) throws ClassNotFoundException,SQLException {
		return dbconnmngrpool.getFinConn(strAlias);
	}
	
	public void releaseOracleConnection(Connection con) {
		dbconnmngrpool.releaseFinConn(con);
	}
	
	/**
	 * Uses the same manager calls as the Oracle pair, so only the alias passed in differs between
	 * the two.
	 */
	public Connection getMySQLConnection(String strAlias) throws ClassNotFoundException, SQLException {
		return dbconnmngrpool.getFinConn(strAlias);
	}
	
	public void releaseMySQLConnection(Connection con) {
		dbconnmngrpool.releaseFinConn(con);
	}

}
