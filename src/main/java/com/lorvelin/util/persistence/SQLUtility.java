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
	public List getList(String alias, final String sql) throws ClassNotFoundException, SQLException {
		return query(alias, template -> template.queryForList(sql));
	}

	/** A disconnected row set of the query. */
	public SqlRowSet getRowSet(String alias, final String sql) throws ClassNotFoundException, SQLException {
		return query(alias, template -> template.queryForRowSet(sql));
	}

	/** A disconnected row set of a query with named parameters. */
	public SqlRowSet getRowSet(String alias, final String sql, final SqlParameterSource params)
			throws ClassNotFoundException, SQLException {
		return query(alias, template -> new NamedParameterJdbcTemplate(template).queryForRowSet(sql, params));
	}

	public int getInt(String alias, final String sql) throws ClassNotFoundException, SQLException {
		// queryForObject needs exactly one row, so none or several throw, and a NULL value fails
		// when it is unboxed to int.
		return query(alias, template -> template.queryForObject(sql, Integer.class));
	}

	/**
	 * Lets each public method pass its query as a lambda that runs between taking and releasing
	 * the connection.
	 */
	private interface Query<T> {
		T run(JdbcTemplate template);
	}

	/** Runs the query on a connection of the alias and releases the connection afterwards. */
	private <T> T query(String alias, Query<T> query) throws ClassNotFoundException, SQLException {
		Connection conn = dbManager.getOracleConnection(alias);
		try {
			// Passing true makes the data source ignore close calls, so JdbcTemplate leaves the
			// connection open and releaseOracleConnection receives it still open.
			return query.run(new JdbcTemplate(new SingleConnectionDataSource(conn, true)));
		} finally {
			dbManager.releaseOracleConnection(conn);
		}
	}
}
