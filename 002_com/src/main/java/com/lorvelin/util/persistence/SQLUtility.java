package com.lorvelin.util.persistence;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * Queries by connection alias. Each call takes a connection from DBManager, reads the whole
 * result, and releases the connection before it returns.
 */
public class SQLUtility {

	private final DBManager dbManager = new DBManager();

	public SQLUtility() {
	}

	/** Rows as maps keyed by column label, case-insensitive. */
	public List getList(String alias, String sql) throws ClassNotFoundException, SQLException {
		Connection conn = dbManager.getOracleConnection(alias);
		try {
			return template(conn).queryForList(sql);
		} finally {
			dbManager.releaseOracleConnection(conn);
		}
	}

	/** A disconnected row set of the query. */
	public SqlRowSet getRowSet(String alias, String sql) throws ClassNotFoundException, SQLException {
		Connection conn = dbManager.getOracleConnection(alias);
		try {
			return template(conn).queryForRowSet(sql);
		} finally {
			dbManager.releaseOracleConnection(conn);
		}
	}

	/** A disconnected row set of a query with named parameters. */
	public SqlRowSet getRowSet(String alias, String sql, SqlParameterSource params)
			throws ClassNotFoundException, SQLException {
		Connection conn = dbManager.getOracleConnection(alias);
		try {
			return new NamedParameterJdbcTemplate(template(conn)).queryForRowSet(sql, params);
		} finally {
			dbManager.releaseOracleConnection(conn);
		}
	}

	public int getInt(String alias, String sql) throws ClassNotFoundException, SQLException {
		Connection conn = dbManager.getOracleConnection(alias);
		try {
			return template(conn).queryForObject(sql, Integer.class);
		} finally {
			dbManager.releaseOracleConnection(conn);
		}
	}

	private static JdbcTemplate template(Connection conn) {
		return new JdbcTemplate(new SingleConnectionDataSource(conn, true));
	}
}
