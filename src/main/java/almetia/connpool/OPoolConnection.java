/*
 * Wraps one physical Oracle connection so a pool can lend it out again and again:
 * acquireConnection marks it allocated, turns auto-commit on, stamps a fresh tag and records an
 * audit stack trace, and close() hands it back without closing the physical connection. While it
 * is lent out, the standard JDBC methods and a set of Oracle-specific ones first run
 * beforeMethodCall, which rejects use after release only when the server_type property is dev or
 * test. The other Oracle methods go straight to the wrapped connection. Statements created through
 * the wrapper are kept in a list so close() can close them and roll back uncommitted work. Of the
 * methods here, only closeConn closes the physical connection and marks the wrapper invalid.
 */
package almetia.connpool;

import finpack.FinPack;

import almetia.AuditConnection;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleOCIFailover;
import oracle.jdbc.OracleSavepoint;
import oracle.jdbc.pool.OracleConnectionCacheCallback;

/**
 * This is a wrapper class that will wrap around an Oracle database connection
 * to handle connection pooling for Oracle databases. It implements
 * OracleConnection; the methods will all pass through to the base physical
 * connection (conn).
 */
public class OPoolConnection implements OracleConnection {
	/**
	 * The wrapped physical connection. Every delegating method calls it directly, so a null here
	 * (from a null constructor argument) makes them throw NullPointerException; getValidConn
	 * reports false in that case.
	 */
	private OracleConnection conn = null;

	/**
	 * Identifier for the current borrowing, rebuilt on each acquireConnection; it stays null until
	 * the first acquire.
	 */
	private String tag=null;
	/**
	 * Text returned by the audit utility for the current borrowing, replaced on each acquire and
	 * not cleared by close().
	 */
	private String stackTrace=null;

	/**
	 * Set true only by acquireConnection or an outside call to setBlnConnAllocated. It is cleared
	 * by close() and closeConn, and beforeMethodCall reads it on each guarded call.
	 */
	private boolean blnConnAllocated; /* If this physical connection is allocated to a caller program */
	private String strConnAlias; /* Connection alias used to broadly classify connections into groups. */

	/* Some additional housekeeping attributes */
	private long lastAcquireTime; /* The last time the connection was acquired by a caller-program */
	/**
	 * Written only by close(), not by closeConn, so it keeps its value of 0 until the first
	 * release.
	 */
	private long lastReleaseTime; /* The last time the connection was released by a caller-program */

	/* The connection is valid if the connection was created successfully and was
	 not closed / invalidated by the caller program */
	private boolean validConn;
	
	/**
	 * Only stored and returned here; this class never sets or reads it for its own logic, so
	 * callers such as the pool decide what it means.
	 */
	private boolean leak;

	/* Sequence shared by all instances, used to build unique tags */
	private static long counter;

	/* Statements handed out since the last acquire; close() closes them, as closing a connection does */
	private final List<Statement> statements = new ArrayList<Statement>();

	/**
	 * Constructs an OPoolConnection around the given physical connection.
	 * @param connParam The Oracle connection to wrap.
	 * @param strConnAliasParam The connection alias (stored in lower case).
	 */
	public OPoolConnection(Connection connParam, String strConnAliasParam) {
		// The cast fails with ClassCastException unless the argument implements OracleConnection,
		// so only Oracle connections can be wrapped. A null argument passes the cast and leaves
		// conn null.
		this.conn = (OracleConnection) connParam;
		// The alias is lower-cased with the default locale, so "Reports" and "REPORTS" fall in the
		// same group. A null alias throws NullPointerException here.
		this.strConnAlias = strConnAliasParam.toLowerCase();
		// A new wrapper starts valid but not allocated; it must go through acquireConnection
		// before guarded methods accept calls on dev and test servers.
		this.validConn = true;
	}

	public String getTag() {
		// Returns null until acquireConnection has run at least once. After that it holds the tag
		// of the latest borrowing, even after close().
		return this.tag;
	}

	public boolean getBlnConnAllocated() {
		return this.blnConnAllocated;
	}
	public void setBlnConnAllocated(boolean blnConnAllocatedP) {
		this.blnConnAllocated=blnConnAllocatedP;
	}
	public long getLastReleaseTime() {
		return this.lastReleaseTime;
	}
	public long getLastAcquireTime() {
		return this.lastAcquireTime;
	}
	public String getStrConnAlias() {
		return this.strConnAlias;
	}
	public String getStackTrace() {
		return stackTrace;
	}
	/**
	 * Validity is checked lazily: a wrapper built around a null connection reports false on the
	 * first call and stays false, because nothing here sets the flag back to true except
	 * setValidConn.
	 */
	public boolean getValidConn() {
		if (this.validConn) {
			// Only turns the flag off; a closed but non-null physical connection still reports
			// true unless closeConn or setValidConn(false) marked it.
			if(this.conn==null) this.validConn = false;
		}

		return this.validConn;
	}
	/**
	 * Lets the pool mark a wrapper unusable (or usable again) without touching the physical
	 * connection; closeConn calls it with false.
	 */
	public void setValidConn(boolean validConnP) {
		this.validConn = validConnP;
	}
	public boolean getLeak() {
		return this.leak;
	}
	/**
	 * Plain setter; no method in this class reads the flag.
	 */
	public void setLeak(boolean leakP) {
		this.leak = leakP;
	}

	/**
	 *  Acquire connection (get connection from pool - move it to active state)
	 */
	public void acquireConnection() throws SQLException {
		/* Set boolean field that will denote that the current connection is being
		 in active use. Also set the last acquire time. */
		setBlnConnAllocated(true);  
		// This must follow setBlnConnAllocated(true), because setAutoCommit goes through
		// beforeMethodCall and would throw on dev and test servers while the wrapper is still
		// marked released. Forcing auto-commit on gives every borrower the same starting state,
		// whatever the previous one set.
		setAutoCommit(true);
		// Taken after auto-commit is set, so a failing setAutoCommit leaves the wrapper allocated
		// but with the previous acquire time and tag.
		this.lastAcquireTime = System.currentTimeMillis();
		// The counter is static and shared by all wrappers, so it is incremented under the class
		// lock. Two threads acquiring at once then cannot read the same value.
		synchronized(OPoolConnection.class) {
			counter++;
			// The tag joins three pieces as text: the literal prefix, the nanosecond clock and the
			// counter. For example, a clock of 5000 and a counter of 7 give "20150007". The tag
			// and the connection's toString are then passed to the audit utility, whose result
			// becomes stackTrace.
			this.tag="201"+System.nanoTime()+counter;
		}
		/* Get stack trace from the connection auditing utility */
		stackTrace=AuditConnection.getStackTrace(conn.toString(),this.tag);
	}

	/**
	 * Closes the actual connection
	 */
	public void closeConn() throws SQLException {
		// Both flags are cleared before the physical close, so even if conn.close() throws, the
		// wrapper is already marked unallocated and invalid and is not handed out again as good.
		setBlnConnAllocated(false); 
		setValidConn(false);
		// The wrapper keeps its reference to the closed connection; getValidConn still returns
		// false because the flag was cleared above.
		conn.close();		
	}

	/**
	 * Check if the connection is still allocated; on dev and test servers throw an
	 * SQLException if it has been released.
	 */
	private void beforeMethodCall() throws SQLException {

		// An allocated wrapper always passes. A released one fails only on servers whose
		// server_type is dev or test; on any other value, or when the property is missing, the
		// call goes on to the physical connection.
		if(!this.blnConnAllocated) {
			String excMsg = "Connection has been already released.";		    
			// The null check comes first so a missing server_type property never reaches equals.
			// The property is read up to three times per call, so a change between reads is seen
			// part-way.
			if (FinPack.getProperty("server_type")!=null && (FinPack.getProperty("server_type").equals("dev") || FinPack.getProperty("server_type").equals("test")))
				throw new SQLException(excMsg);
		}
	}

	/**
	 * Delegates to the physical connection, so it answers for the driver's classes, not for
	 * OPoolConnection itself.
	 */
	@Override
	  public boolean isWrapperFor(Class<?> iface) throws SQLException {
	    beforeMethodCall();
	    return conn.isWrapperFor(iface);
	  }

	  /**
	   * Returns the driver's object, not this wrapper, so code that unwraps can use the connection
	   * without the allocation check or statement tracking.
	   */
	  @Override
	  public <T> T unwrap(Class<T> iface) throws SQLException {
	    beforeMethodCall();
	    return conn.unwrap(iface);
	  }

	  @Override
	  public void clearWarnings() throws SQLException {
	    beforeMethodCall();
	    conn.clearWarnings();
	  }

	  /**
	   * No beforeMethodCall here, so close() may be called again after release on any server type.
	   * A second call closes nothing, because the list was already emptied, and skips the rollback
	   * when auto-commit is on.
	   */
	  @Override
	  public void close() throws SQLException {
		// This marks the wrapper as released and records the time. The physical connection
		// stays open so it can be handed out again; closeConn is what actually closes it. The
		// statements of the borrower are closed and what it left uncommitted is rolled back, so
		// the next acquire's setAutoCommit(true) cannot commit it.
		setBlnConnAllocated(false); 
		// Recorded before the statements are closed, so the time marks the start of the release.
		lastReleaseTime = System.currentTimeMillis();
		// Locked on the same list that track() uses, so a statement added from another thread
		// cannot change the list while it is being walked.
		synchronized (statements) {
			for (Statement statement : statements) {
				try {
					// A failure on one statement is ignored so the loop goes on and the others are
					// still closed.
					statement.close();
				} catch (SQLException e) {
				}
			}
			// Emptied after closing so the next borrower starts with no statements from this one.
			statements.clear();
		}
		// conn is called directly rather than this.getAutoCommit(), because the wrapper is already
		// marked released and the guarded method would throw on dev and test servers. Any
		// exception from these two calls propagates after the wrapper has already been marked
		// released.
		if (!conn.getAutoCommit())
			conn.rollback();
	  }

	  /**
	   * Records a statement handed to the caller and returns the same object, so callers get the
	   * driver's statement unchanged. The list only grows between releases; close() is what
	   * empties it.
	   */
	  private <T extends Statement> T track(T statement) {
		synchronized (statements) {
			// Adding under the list's lock matches the lock taken in close(), so additions and the
			// closing loop never overlap.
			statements.add(statement);
		}
		return statement;
	  }

	  /**
	   * Guarded like the other standard transaction calls; with auto-commit on, which
	   * acquireConnection sets, the driver decides how an explicit commit behaves.
	   */
	  @Override
	  public void commit() throws SQLException {
	    beforeMethodCall();
	    conn.commit();
	  }

	  @Override
	  public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
	    beforeMethodCall();
	    return conn.createArrayOf(typeName, elements);
	  }

	  @Override
	  public Blob createBlob() throws SQLException {
	    beforeMethodCall();
	    return conn.createBlob();
	  }

	  @Override
	  public Clob createClob() throws SQLException {
	    beforeMethodCall();
	    return conn.createClob();
	  }

	  @Override
	  public NClob createNClob() throws SQLException {
	    beforeMethodCall();
	    return conn.createNClob();
	  }

	  @Override
	  public SQLXML createSQLXML() throws SQLException {
	    beforeMethodCall();
	    return conn.createSQLXML();
	  }

	  /**
	   * Statements from all three createStatement forms pass through track, so close() can close
	   * them later. Objects from createBlob, createClob and the like are not tracked.
	   */
	  @Override
	  public Statement createStatement() throws SQLException {
	    beforeMethodCall();
	    return track(conn.createStatement());
	  }

	  @Override
	  public Statement createStatement(int resultSetType, int resultSetConcurrency)
	      throws SQLException {
	    beforeMethodCall();
	    return track(conn.createStatement(resultSetType, resultSetConcurrency));
	  }

	  @Override
	  public Statement createStatement(int resultSetType, int resultSetConcurrency,
	      int resultSetHoldability) throws SQLException {
	    beforeMethodCall();
	    return track(conn.createStatement(resultSetType, resultSetConcurrency,
	        resultSetHoldability));
	  }

	  @Override
	  public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
	    beforeMethodCall();
	    return conn.createStruct(typeName, attributes);
	  }

	  /**
	   * Guarded, so it cannot be used on a released wrapper on dev and test servers; close() reads
	   * the physical connection directly for that reason.
	   */
	  @Override
	  public boolean getAutoCommit() throws SQLException {
	    beforeMethodCall();
	    return conn.getAutoCommit();
	  }

	  @Override
	  public String getCatalog() throws SQLException {
	    beforeMethodCall();
	    return conn.getCatalog();
	  }

	  @Override
	  public String getClientInfo(String name) throws SQLException {
	    beforeMethodCall();
	    return conn.getClientInfo(name);
	  }

	  @Override
	  public Properties getClientInfo() throws SQLException {
	    beforeMethodCall();
	    return conn.getClientInfo();
	  }

	  @Override
	  public int getHoldability() throws SQLException {
	    beforeMethodCall();
	    return conn.getHoldability();
	  }

	  @Override
	  public DatabaseMetaData getMetaData() throws SQLException {
	    beforeMethodCall();
	    return conn.getMetaData();
	  }

	  @Override
	  public int getTransactionIsolation() throws SQLException {
	    beforeMethodCall();
	    return conn.getTransactionIsolation();
	  }

	  @Override
	  public Map<String, Class<?>> getTypeMap() throws SQLException {
	    beforeMethodCall();
	    return conn.getTypeMap();
	  }

	  @Override
	  public SQLWarning getWarnings() throws SQLException {
	    beforeMethodCall();
	    return conn.getWarnings();
	  }

	  /**
	   * Reports the physical connection, so after close() it still returns false: the wrapper is
	   * released but the socket stays open. On dev and test servers the guard throws before the
	   * driver is asked.
	   */
	  @Override
	  public boolean isClosed() throws SQLException {
	    beforeMethodCall();
	    return conn.isClosed();
	  }

	  @Override
	  public boolean isReadOnly() throws SQLException {
	    beforeMethodCall();
	    return conn.isReadOnly();
	  }

	  /**
	   * Checks the physical connection within the given timeout; the pool's own validity flag from
	   * getValidConn is separate and not updated here.
	   */
	  @Override
	  public boolean isValid(int timeout) throws SQLException {
	    beforeMethodCall();
	    return conn.isValid(timeout);
	  }

	  @Override
	  public String nativeSQL(String sql) throws SQLException {
	    beforeMethodCall();
	    return conn.nativeSQL(sql);
	  }

	  /**
	   * All three prepareCall forms are tracked, so CallableStatements are closed with the others
	   * on release.
	   */
	  @Override
	  public CallableStatement prepareCall(String sql) throws SQLException {
	    beforeMethodCall();
	    return track(conn.prepareCall(sql));
	  }

	  @Override
	  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
	      throws SQLException {
	    beforeMethodCall();
	    return track(conn.prepareCall(sql, resultSetType, resultSetConcurrency));
	  }

	  @Override
	  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
	      int resultSetHoldability) throws SQLException {
	    beforeMethodCall();
	    return track(conn.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
	  }

	  /**
	   * All six prepareStatement forms are tracked. The keyed Oracle forms further down, such as
	   * prepareStatementWithKey, are not passed through track and are not closed by close().
	   */
	  @Override
	  public PreparedStatement prepareStatement(String sql) throws SQLException {
	    beforeMethodCall();
	    return track(conn.prepareStatement(sql));
	  }

	  @Override
	  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
	      throws SQLException {
	    beforeMethodCall();
	    return track(conn.prepareStatement(sql, resultSetType, resultSetConcurrency));
	  }

	  @Override
	  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
	      int resultSetHoldability) throws SQLException {
	    beforeMethodCall();
	    return track(conn.prepareStatement(sql, resultSetType, resultSetConcurrency,
	        resultSetHoldability));
	  }

	  @Override
	  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
	      throws SQLException {
	    beforeMethodCall();
	    return track(conn.prepareStatement(sql, autoGeneratedKeys));
	  }

	  @Override
	  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
	    beforeMethodCall();
	    return track(conn.prepareStatement(sql, columnIndexes));
	  }

	  @Override
	  public PreparedStatement prepareStatement(String sql, String[] columnNames)
	      throws SQLException {
	    beforeMethodCall();
	    return track(conn.prepareStatement(sql, columnNames));
	  }

	  @Override
	  public void releaseSavepoint(Savepoint savepoint) throws SQLException {
	    beforeMethodCall();
	    conn.releaseSavepoint(savepoint);
	  }

	  @Override
	  public void rollback() throws SQLException {
	    beforeMethodCall();
	    conn.rollback();
	  }

	  @Override
	  public void rollback(Savepoint savepoint) throws SQLException {
	    beforeMethodCall();
	    conn.rollback(savepoint);
	  }

	  /**
	   * acquireConnection relies on this method, so its guard is why acquireConnection sets the
	   * allocated flag first.
	   */
	  @Override
	  public void setAutoCommit(boolean autoCommit) throws SQLException {
	    beforeMethodCall();
	    conn.setAutoCommit(autoCommit);
	  }

	  @Override
	  public void setCatalog(String catalog) throws SQLException {
	    beforeMethodCall();
	    conn.setCatalog(catalog);
	  }

	  /**
	   * No guard here: the interface lets this method throw only SQLClientInfoException, and
	   * beforeMethodCall throws plain SQLException, so client info can be set even after release.
	   */
	  @Override
	  public void setClientInfo(String name, String value) throws SQLClientInfoException {
	    conn.setClientInfo(name, value);
	  }

	  @Override
	  public void setClientInfo(Properties properties) throws SQLClientInfoException {
	    conn.setClientInfo(properties);
	  }

	  @Override
	  public void setHoldability(int holdability) throws SQLException {
	    beforeMethodCall();
	    conn.setHoldability(holdability);
	  }

	  @Override
	  public void setReadOnly(boolean readOnly) throws SQLException {
	    beforeMethodCall();
	    conn.setReadOnly(readOnly);
	  }

	  @Override
	  public Savepoint setSavepoint() throws SQLException {
	    beforeMethodCall();
	    return conn.setSavepoint();
	  }

	  @Override
	  public Savepoint setSavepoint(String name) throws SQLException {
	    beforeMethodCall();
	    return conn.setSavepoint(name);
	  }

	  @Override
	  public void setTransactionIsolation(int level) throws SQLException {
	    beforeMethodCall();
	    conn.setTransactionIsolation(level);
	  }
	  
	  @Override
	  public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
	    beforeMethodCall();
	    conn.setTypeMap(map);
	  }

	/**
	 * From here to setNetworkTimeout, the Oracle-specific and newer JDBC methods pass straight
	 * through without beforeMethodCall, so a released wrapper still forwards them on every server
	 * type. Statements they return are not tracked.
	 */
	@Override
	public Connection _getPC()  {
		return conn._getPC();
	}

	@Override
	public void applyConnectionAttributes(Properties connAttr) throws SQLException {
		conn.applyConnectionAttributes(connAttr);		
	}

	@Override
	public void archive(int mode, int aseq, String acstext) throws SQLException {
		conn.archive(mode, aseq, acstext);		
	}

	/**
	 * Unlike close(), this forwards to the physical connection: it neither marks the wrapper
	 * released nor closes tracked statements, and it leaves the validity flag untouched.
	 */
	@Override
	public void close(int opt) throws SQLException {
		conn.close(opt);		
	}

	/**
	 * Like close(int), this reaches the physical connection directly and skips the release
	 * bookkeeping that close() does.
	 */
	@Override
	public void close(Properties connAttr) throws SQLException {
		conn.close(connAttr);		
	}

	@Override
	public boolean getAutoClose() throws SQLException {
		return conn.getAutoClose();
	}

	@Override
	public CallableStatement getCallWithKey(String key) throws SQLException {
		return conn.getCallWithKey(key);
	}

	@Override
	public Properties getConnectionAttributes() throws SQLException {
		return conn.getConnectionAttributes();
	}

	@Override
	public int getConnectionReleasePriority() throws SQLException {
		return conn.getConnectionReleasePriority();
	}

	@Override
	public boolean getCreateStatementAsRefCursor() {
		return conn.getCreateStatementAsRefCursor(); 
	}

	@Override
	public int getDefaultExecuteBatch() {
		return conn.getDefaultExecuteBatch();
	}

	@Override
	public int getDefaultRowPrefetch() {
		return conn.getDefaultRowPrefetch();
	}

	@Override
	public Object getDescriptor(String sqlName) {
		return conn.getDescriptor(sqlName);
	}

	@Override
	public short getEndToEndECIDSequenceNumber() throws SQLException {
		return conn.getEndToEndECIDSequenceNumber();
	}

	@Override
	public String[] getEndToEndMetrics() throws SQLException {
		return conn.getEndToEndMetrics();
	}

	@Override
	public boolean getExplicitCachingEnabled() throws SQLException {
		  return conn.getExplicitCachingEnabled();
	}

	@Override
	public boolean getImplicitCachingEnabled() throws SQLException {
		return conn.getImplicitCachingEnabled();
	}

	@Override
	public boolean getIncludeSynonyms() {
		return conn.getIncludeSynonyms();
	}

	@Override
	public Object getJavaObject(String sqlName) throws SQLException {
		return conn.getJavaObject(sqlName);
	}

	@Override
	public Properties getProperties() {
		return conn.getProperties();
	}

	@Override
	public boolean getRemarksReporting() {
		return conn.getRemarksReporting();
	}

	@Override
	public boolean getRestrictGetTables() {
		return conn.getRestrictGetTables();
	}

	@Override
	public String getSQLType(Object obj) throws SQLException {
		return conn.getSQLType(obj);
	}

	@Override
	public String getSessionTimeZone() {
		return conn.getSessionTimeZone();
	}

	@Override
	public int getStatementCacheSize() throws SQLException {
		return conn.getStatementCacheSize();
	}

	@Override
	public PreparedStatement getStatementWithKey(String key) throws SQLException {
		return conn.getStatementWithKey(key);
	}

	@Override
	public int getStmtCacheSize() {
		return conn.getStmtCacheSize();
	}

	@Override
	public short getStructAttrCsId() throws SQLException {
		return conn.getStructAttrCsId();
	}

	@Override
	public Properties getUnMatchedConnectionAttributes() throws SQLException {
		return conn.getUnMatchedConnectionAttributes();
	}

	@Override
	public String getUserName() throws SQLException {
		return conn.getUserName();
	}

	@Override
	public boolean getUsingXAFlag() {
		return conn.getUsingXAFlag();
	}

	@Override
	public boolean getXAErrorFlag() {
		return conn.getXAErrorFlag();
	}

	@Override
	public boolean isLogicalConnection() {
		return conn.isLogicalConnection();
	}

	@Override
	public boolean isProxySession() {
		return conn.isProxySession();
	}

	@Override
	public void openProxySession(int type, Properties prop) throws SQLException {
		conn.openProxySession(type, prop);		
	}

	@Override
	public void oracleReleaseSavepoint(OracleSavepoint savepoint) throws SQLException {
		conn.oracleReleaseSavepoint(savepoint);		
	}

	@Override
	public void oracleRollback(OracleSavepoint savepoint) throws SQLException {
		conn.oracleRollback(savepoint);		
	}

	@Override
	public OracleSavepoint oracleSetSavepoint() throws SQLException {
		return conn.oracleSetSavepoint();
	}

	@Override
	public OracleSavepoint oracleSetSavepoint(String name) throws SQLException {
		return conn.oracleSetSavepoint(name);
	}

	@Override
	public oracle.jdbc.internal.OracleConnection physicalConnectionWithin() {
		return conn.physicalConnectionWithin();
	}

	/**
	 * The timed ping is unguarded, while the no-argument pingDatabase further down runs
	 * beforeMethodCall first, so the two behave differently on a released wrapper on dev and test
	 * servers.
	 */
	@Override
	public int pingDatabase(int timeOut) throws SQLException {
		return conn.pingDatabase(timeOut);
	}

	@Override
	public CallableStatement prepareCallWithKey(String key) throws SQLException {
		return conn.prepareCallWithKey(key);
	}

	@Override
	public PreparedStatement prepareStatementWithKey(String key) throws SQLException {
		return conn.prepareStatementWithKey(key);
	}

	@Override
	public void purgeExplicitCache() throws SQLException {
		conn.purgeExplicitCache();		
	}

	@Override
	public void purgeImplicitCache() throws SQLException {
		conn.purgeImplicitCache();		
	}

	@Override
	public void putDescriptor(String sqlName, Object desc) throws SQLException {
		conn.putDescriptor(sqlName, desc);
	}

	@Override
	public void registerConnectionCacheCallback(OracleConnectionCacheCallback callback, Object userObj, int callbackFlag)
			throws SQLException {
		conn.registerConnectionCacheCallback(callback, userObj, callbackFlag);
	}

	@Override
	public void registerSQLType(String sqlName, Class javaClass) throws SQLException {
		conn.registerSQLType(sqlName, javaClass);
	}

	@Override
	public void registerSQLType(String sqlName, String javaClassName) throws SQLException {
		conn.registerSQLType(sqlName, javaClassName);
	}

	@Override
	public void registerTAFCallback(OracleOCIFailover callback, Object obj) throws SQLException {
		conn.registerTAFCallback(callback, obj);		
	}

	@Override
	public void setAutoClose(boolean autoClose) throws SQLException {
		conn.setAutoClose(autoClose);
	}

	@Override
	public void setConnectionReleasePriority(int priority) throws SQLException {
		conn.setConnectionReleasePriority(priority);
	}

	@Override
	public void setCreateStatementAsRefCursor(boolean value) {
		conn.setCreateStatementAsRefCursor(value);
	}

	@Override
	public void setDefaultExecuteBatch(int batch) throws SQLException {
		conn.setDefaultExecuteBatch(batch);
	}

	@Override
	public void setDefaultRowPrefetch(int rows) throws SQLException {
		conn.setDefaultRowPrefetch(rows);
	}

	@Override
	public void setEndToEndMetrics(String[] metrics, short sequenceNumber) throws SQLException {
		conn.setEndToEndMetrics(metrics, sequenceNumber);
	}

	@Override
	public void setExplicitCachingEnabled(boolean cache) throws SQLException {
		conn.setExplicitCachingEnabled(cache);
	}

	@Override
	public void setImplicitCachingEnabled(boolean cache) throws SQLException {
		conn.setImplicitCachingEnabled(cache);
	}

	@Override
	public void setIncludeSynonyms(boolean synonyms) {
		conn.setIncludeSynonyms(synonyms);
	}

	@Override
	public void setPlsqlWarnings(String setting) throws SQLException {
		conn.setPlsqlWarnings(setting);
	}

	@Override
	public void setRemarksReporting(boolean reportRemarks) {
		conn.setRemarksReporting(reportRemarks);
	}

	@Override
	public void setRestrictGetTables(boolean restrictGetTables) {
		conn.setRestrictGetTables(restrictGetTables);
	}

	@Override
	public void setSessionTimeZone(String regionName) throws SQLException {
		conn.setSessionTimeZone(regionName);
	}

	@Override
	public void setStatementCacheSize(int size) throws SQLException {
		conn.setStatementCacheSize(size);
	}

	@Override
	public void setStmtCacheSize(int size) throws SQLException {
		conn.setStmtCacheSize(size);
	}

	@Override
	public void setStmtCacheSize(int size, boolean clearMetaData) throws SQLException {
		conn.setStmtCacheSize(size, clearMetaData);
	}

	@Override
	public void setUsingXAFlag(boolean value) {
		conn.setUsingXAFlag(value);
	}

	/**
	 * Forwards the wrapper to the driver connection as given; this class does not pass itself
	 * here.
	 */
	@Override
	public void setWrapper(OracleConnection wrapper) {
		conn.setWrapper(wrapper);
	}

	@Override
	public void setXAErrorFlag(boolean value) {
		conn.setXAErrorFlag(value);
	}

	@Override
	public void shutdown(DatabaseShutdownMode mode) throws SQLException {
		conn.shutdown(mode);		
	}

	@Override
	public void startup(String startupString, int mode) throws SQLException {
		conn.startup(startupString, mode);	
	}

	/**
	 * Returns whatever the driver reports as its unwrapped connection, not this OPoolConnection,
	 * so the result bypasses the allocation check.
	 */
	@Override
	public OracleConnection unwrap() {
		return conn.unwrap();
	}

	/**
	 * The executor form of abort is unguarded; the no-argument abort below runs beforeMethodCall
	 * first.
	 */
	@Override
	public void abort(Executor executor) throws SQLException {
		conn.abort(executor);		
	}

	@Override
	public void setSchema(String schema) throws SQLException {
		conn.setSchema(schema);		
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return conn.getNetworkTimeout();
	}

	@Override
	public String getSchema() throws SQLException {
		return conn.getSchema();
	}

	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		conn.setNetworkTimeout(executor, milliseconds);
	}

	/**
	 * From here to the end, except isUsable and toString, methods run beforeMethodCall before
	 * delegating, like the standard JDBC methods above.
	 */
	@Override
	public void abort() throws SQLException {
		beforeMethodCall();
		conn.abort();
	}

	@Override
	public void cancel() throws SQLException {
		beforeMethodCall();
		conn.cancel();
	}

	@Override
	public void clearAllApplicationContext(String nameSpace) throws SQLException {
		beforeMethodCall();
		conn.clearAllApplicationContext(nameSpace);
	}

	/**
	 * Commits with the given options through the physical connection; guarded like the plain
	 * commit.
	 */
	@Override
	public void commit(java.util.EnumSet<CommitOption> enumSet) throws SQLException {
		beforeMethodCall();
		conn.commit(enumSet);
	}

	/**
	 * This factory and the createDATE, createNUMBER, createTIMESTAMP and similar ones below only
	 * build value objects through the driver; they are guarded but do not add anything to the
	 * statement list.
	 */
	@Override
	public oracle.sql.ARRAY createARRAY(String typeName, Object elements) throws SQLException {
		beforeMethodCall();
		return conn.createARRAY(typeName, elements);
	}

	@Override
	public oracle.sql.BINARY_DOUBLE createBINARY_DOUBLE(double doubleValue) throws SQLException {
		beforeMethodCall();
		return conn.createBINARY_DOUBLE(doubleValue);
	}

	@Override
	public oracle.sql.BINARY_FLOAT createBINARY_FLOAT(float floatValue) throws SQLException {
		beforeMethodCall();
		return conn.createBINARY_FLOAT(floatValue);
	}

	@Override
	public oracle.sql.DATE createDATE(String string) throws SQLException {
		beforeMethodCall();
		return conn.createDATE(string);
	}

	@Override
	public oracle.sql.DATE createDATE(java.sql.Date date) throws SQLException {
		beforeMethodCall();
		return conn.createDATE(date);
	}

	@Override
	public oracle.sql.DATE createDATE(java.sql.Date date, java.util.Calendar calendar) throws SQLException {
		beforeMethodCall();
		return conn.createDATE(date, calendar);
	}

	@Override
	public oracle.sql.DATE createDATE(java.sql.Time time) throws SQLException {
		beforeMethodCall();
		return conn.createDATE(time);
	}

	@Override
	public oracle.sql.DATE createDATE(java.sql.Time time, java.util.Calendar calendar) throws SQLException {
		beforeMethodCall();
		return conn.createDATE(time, calendar);
	}

	@Override
	public oracle.sql.DATE createDATE(java.sql.Timestamp timestamp) throws SQLException {
		beforeMethodCall();
		return conn.createDATE(timestamp);
	}

	@Override
	public oracle.sql.DATE createDATE(java.sql.Timestamp timestamp, java.util.Calendar calendar) throws SQLException {
		beforeMethodCall();
		return conn.createDATE(timestamp, calendar);
	}

	@Override
	public oracle.sql.INTERVALDS createINTERVALDS(String string) throws SQLException {
		beforeMethodCall();
		return conn.createINTERVALDS(string);
	}

	@Override
	public oracle.sql.INTERVALYM createINTERVALYM(String string) throws SQLException {
		beforeMethodCall();
		return conn.createINTERVALYM(string);
	}

	@Override
	public oracle.sql.NUMBER createNUMBER(boolean booleanValue) throws SQLException {
		beforeMethodCall();
		return conn.createNUMBER(booleanValue);
	}

	@Override
	public oracle.sql.NUMBER createNUMBER(byte byteValue) throws SQLException {
		beforeMethodCall();
		return conn.createNUMBER(byteValue);
	}

	@Override
	public oracle.sql.NUMBER createNUMBER(double doubleValue) throws SQLException {
		beforeMethodCall();
		return conn.createNUMBER(doubleValue);
	}

	@Override
	public oracle.sql.NUMBER createNUMBER(float floatValue) throws SQLException {
		beforeMethodCall();
		return conn.createNUMBER(floatValue);
	}

	@Override
	public oracle.sql.NUMBER createNUMBER(int intValue) throws SQLException {
		beforeMethodCall();
		return conn.createNUMBER(intValue);
	}

	@Override
	public oracle.sql.NUMBER createNUMBER(String string, int intValue) throws SQLException {
		beforeMethodCall();
		return conn.createNUMBER(string, intValue);
	}

	@Override
	public oracle.sql.NUMBER createNUMBER(java.math.BigDecimal bigDecimal) throws SQLException {
		beforeMethodCall();
		return conn.createNUMBER(bigDecimal);
	}

	@Override
	public oracle.sql.NUMBER createNUMBER(java.math.BigInteger bigInteger) throws SQLException {
		beforeMethodCall();
		return conn.createNUMBER(bigInteger);
	}

	@Override
	public oracle.sql.NUMBER createNUMBER(long longValue) throws SQLException {
		beforeMethodCall();
		return conn.createNUMBER(longValue);
	}

	@Override
	public oracle.sql.NUMBER createNUMBER(short shortValue) throws SQLException {
		beforeMethodCall();
		return conn.createNUMBER(shortValue);
	}

	@Override
	public java.sql.Array createOracleArray(String typeName, Object elements) throws SQLException {
		beforeMethodCall();
		return conn.createOracleArray(typeName, elements);
	}

	@Override
	public oracle.sql.TIMESTAMP createTIMESTAMP(String string) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMP(string);
	}

	@Override
	public oracle.sql.TIMESTAMP createTIMESTAMP(java.sql.Date date) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMP(date);
	}

	@Override
	public oracle.sql.TIMESTAMP createTIMESTAMP(java.sql.Time time) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMP(time);
	}

	@Override
	public oracle.sql.TIMESTAMP createTIMESTAMP(java.sql.Timestamp timestamp) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMP(timestamp);
	}

	@Override
	public oracle.sql.TIMESTAMP createTIMESTAMP(oracle.sql.DATE oracleDate) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMP(oracleDate);
	}

	@Override
	public oracle.sql.TIMESTAMPLTZ createTIMESTAMPLTZ(String string, java.util.Calendar calendar) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMPLTZ(string, calendar);
	}

	@Override
	public oracle.sql.TIMESTAMPLTZ createTIMESTAMPLTZ(java.sql.Date date, java.util.Calendar calendar) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMPLTZ(date, calendar);
	}

	@Override
	public oracle.sql.TIMESTAMPLTZ createTIMESTAMPLTZ(java.sql.Time time, java.util.Calendar calendar) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMPLTZ(time, calendar);
	}

	@Override
	public oracle.sql.TIMESTAMPLTZ createTIMESTAMPLTZ(java.sql.Timestamp timestamp, java.util.Calendar calendar) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMPLTZ(timestamp, calendar);
	}

	@Override
	public oracle.sql.TIMESTAMPLTZ createTIMESTAMPLTZ(oracle.sql.DATE oracleDate, java.util.Calendar calendar) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMPLTZ(oracleDate, calendar);
	}

	@Override
	public oracle.sql.TIMESTAMPTZ createTIMESTAMPTZ(String string) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMPTZ(string);
	}

	@Override
	public oracle.sql.TIMESTAMPTZ createTIMESTAMPTZ(String string, java.util.Calendar calendar) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMPTZ(string, calendar);
	}

	@Override
	public oracle.sql.TIMESTAMPTZ createTIMESTAMPTZ(java.sql.Date date) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMPTZ(date);
	}

	@Override
	public oracle.sql.TIMESTAMPTZ createTIMESTAMPTZ(java.sql.Date date, java.util.Calendar calendar) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMPTZ(date, calendar);
	}

	@Override
	public oracle.sql.TIMESTAMPTZ createTIMESTAMPTZ(java.sql.Time time) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMPTZ(time);
	}

	@Override
	public oracle.sql.TIMESTAMPTZ createTIMESTAMPTZ(java.sql.Time time, java.util.Calendar calendar) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMPTZ(time, calendar);
	}

	@Override
	public oracle.sql.TIMESTAMPTZ createTIMESTAMPTZ(java.sql.Timestamp timestamp) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMPTZ(timestamp);
	}

	@Override
	public oracle.sql.TIMESTAMPTZ createTIMESTAMPTZ(java.sql.Timestamp timestamp, java.util.Calendar calendar) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMPTZ(timestamp, calendar);
	}

	@Override
	public oracle.sql.TIMESTAMPTZ createTIMESTAMPTZ(oracle.sql.DATE oracleDate) throws SQLException {
		beforeMethodCall();
		return conn.createTIMESTAMPTZ(oracleDate);
	}

	/**
	 * Both dequeue forms and enqueue are guarded, so on dev and test servers queue operations fail
	 * once the wrapper has been released.
	 */
	@Override
	public oracle.jdbc.aq.AQMessage dequeue(String queueName, oracle.jdbc.aq.AQDequeueOptions aqDequeueOptions, byte[] byteArray) throws SQLException {
		beforeMethodCall();
		return conn.dequeue(queueName, aqDequeueOptions, byteArray);
	}

	@Override
	public oracle.jdbc.aq.AQMessage dequeue(String queueName, oracle.jdbc.aq.AQDequeueOptions aqDequeueOptions, String typeName) throws SQLException {
		beforeMethodCall();
		return conn.dequeue(queueName, aqDequeueOptions, typeName);
	}

	@Override
	public void enqueue(String queueName, oracle.jdbc.aq.AQEnqueueOptions aqEnqueueOptions, oracle.jdbc.aq.AQMessage aqMessage) throws SQLException {
		beforeMethodCall();
		conn.enqueue(queueName, aqEnqueueOptions, aqMessage);
	}

	@Override
	public oracle.sql.TypeDescriptor[] getAllTypeDescriptorsInCurrentSchema() throws SQLException {
		beforeMethodCall();
		return conn.getAllTypeDescriptorsInCurrentSchema();
	}

	@Override
	public String getAuthenticationAdaptorName() throws SQLException {
		beforeMethodCall();
		return conn.getAuthenticationAdaptorName();
	}

	@Override
	public String getCurrentSchema() throws SQLException {
		beforeMethodCall();
		return conn.getCurrentSchema();
	}

	@Override
	public String getDataIntegrityAlgorithmName() throws SQLException {
		beforeMethodCall();
		return conn.getDataIntegrityAlgorithmName();
	}

	/**
	 * The registration and unregistration calls for change notifications are guarded and go to the
	 * physical connection; close() does not undo them, so they outlive a release.
	 */
	@Override
	public oracle.jdbc.dcn.DatabaseChangeRegistration getDatabaseChangeRegistration(int registrationId) throws SQLException {
		beforeMethodCall();
		return conn.getDatabaseChangeRegistration(registrationId);
	}

	@Override
	public java.util.TimeZone getDefaultTimeZone() throws SQLException {
		beforeMethodCall();
		return conn.getDefaultTimeZone();
	}

	@Override
	public String getEncryptionAlgorithmName() throws SQLException {
		beforeMethodCall();
		return conn.getEncryptionAlgorithmName();
	}

	@Override
	public String getSessionTimeZoneOffset() throws SQLException {
		beforeMethodCall();
		return conn.getSessionTimeZoneOffset();
	}

	@Override
	public oracle.sql.TypeDescriptor[] getTypeDescriptorsFromList(String[][] stringArrays) throws SQLException {
		beforeMethodCall();
		return conn.getTypeDescriptorsFromList(stringArrays);
	}

	@Override
	public oracle.sql.TypeDescriptor[] getTypeDescriptorsFromListInCurrentSchema(String[] strings) throws SQLException {
		beforeMethodCall();
		return conn.getTypeDescriptorsFromListInCurrentSchema(strings);
	}

	/**
	 * Unguarded, so the pool can ask the driver about usability even while the wrapper is
	 * released.
	 */
	@Override
	public boolean isUsable() {
		return conn.isUsable();
	}

	/**
	 * Guarded, unlike the timed pingDatabase(int) above.
	 */
	@Override
	public int pingDatabase() throws SQLException {
		beforeMethodCall();
		return conn.pingDatabase();
	}

	@Override
	public oracle.jdbc.aq.AQNotificationRegistration[] registerAQNotification(String[] queueNames, java.util.Properties[] options, java.util.Properties globalOptions) throws SQLException {
		beforeMethodCall();
		return conn.registerAQNotification(queueNames, options, globalOptions);
	}

	@Override
	public oracle.jdbc.dcn.DatabaseChangeRegistration registerDatabaseChangeNotification(java.util.Properties properties) throws SQLException {
		beforeMethodCall();
		return conn.registerDatabaseChangeNotification(properties);
	}

	@Override
	public void setApplicationContext(String nameSpace, String attribute, String value) throws SQLException {
		beforeMethodCall();
		conn.setApplicationContext(nameSpace, attribute, value);
	}

	@Override
	public void setDefaultTimeZone(java.util.TimeZone timeZone) throws SQLException {
		beforeMethodCall();
		conn.setDefaultTimeZone(timeZone);
	}

	/**
	 * This startup form is guarded, while startup(String, int) above passes straight through.
	 */
	@Override
	public void startup(DatabaseStartupMode databaseStartupMode) throws SQLException {
		beforeMethodCall();
		conn.startup(databaseStartupMode);
	}

	@Override
	public void unregisterAQNotification(oracle.jdbc.aq.AQNotificationRegistration aqNotificationRegistration) throws SQLException {
		beforeMethodCall();
		conn.unregisterAQNotification(aqNotificationRegistration);
	}

	@Override
	public void unregisterDatabaseChangeNotification(int registrationId) throws SQLException {
		beforeMethodCall();
		conn.unregisterDatabaseChangeNotification(registrationId);
	}

	@Override
	public void unregisterDatabaseChangeNotification(int registrationId, String host, int tcpPort) throws SQLException {
		beforeMethodCall();
		conn.unregisterDatabaseChangeNotification(registrationId, host, tcpPort);
	}

	@Override
	public void unregisterDatabaseChangeNotification(long registrationId, String callback) throws SQLException {
		beforeMethodCall();
		conn.unregisterDatabaseChangeNotification(registrationId, callback);
	}

	@Override
	public void unregisterDatabaseChangeNotification(oracle.jdbc.dcn.DatabaseChangeRegistration databaseChangeRegistration) throws SQLException {
		beforeMethodCall();
		conn.unregisterDatabaseChangeNotification(databaseChangeRegistration);
	}

	/**
	 * Returns the physical connection's text, the same string acquireConnection passes to the
	 * audit utility, so a wrapper and its connection print alike.
	 */
	public String toString() {
		return conn.toString();
	}
}
