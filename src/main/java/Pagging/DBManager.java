package Pagging;

import almetia.connpool.DBConnManager;

import java.sql.Connection;

public class DBManager{


    DBConnManager dbconnmngr = new DBConnManager();
	almetia.directconn.DBConnManager dbconnmngr_mysql = new almetia.directconn.DBConnManager(); 
	com.lorvelin.util.persistence.DBManager db = new com.lorvelin.util.persistence.DBManager();

    /**
	 * Gets a connection for the given alias; the "Registration" alias uses a direct connection.
	*/
	public Connection  getFinConn(String strAlias) throws Exception {
		// Only the alias "Registration" (trimmed, case-insensitive) goes through the
		// direct-connection manager; all other aliases use the pooled one.
		if (strAlias.trim().equalsIgnoreCase("Registration")){
			return dbconnmngr_mysql.getFinConn(strAlias);
		} else {
        	return dbconnmngr.getFinConn(strAlias);
        }
	}
	
	/**
	 * Releases a connection; MySQL connections are closed directly.
	  */ 
	public void releaseFinConn(Connection conn) {
		// The release path is chosen by the connection's toString text: one containing "com.mysql"
		// is closed and errors ignored, otherwise it goes back to the pool. A null connection
		// throws here.
		if (conn.toString().contains("com.mysql")){
			try{
				conn.close();
			}catch(Exception e){}
		} else {
			dbconnmngr.releaseFinConn(conn);
		}
	}
	
	/**
	 * Gets an Oracle connection for the given alias.
	*/
	public Connection  getOracleConn(String strAlias) throws Exception {
        // Oracle and MySQL connections from these methods must be released through the matching
        // release method, not releaseFinConn.
        return db.getOracleConnection(strAlias);
	}
	
	/**
	 * Releases an Oracle connection.
	  */ 
	public void releaseOracleConn(Connection conn) {
		db.releaseOracleConnection(conn);
	}
	
	/**
	 * Gets a MySQL connection for the given alias.
	*/
	public Connection  getMysqlConn(String strAlias) throws Exception {
        return db.getMySQLConnection(strAlias);
	}
	
	/**
	 * Releases a MySQL connection.
	  */ 
	public void releaseMysqlConn(Connection conn) {
		db.releaseMySQLConnection(conn);
	}

}
