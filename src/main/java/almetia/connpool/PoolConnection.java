package almetia.connpool;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Pool wrapper of a MySQL connection, the sibling of OPoolConnection, with the members that the
 * pool's release and cleanup code use.
 */
public class PoolConnection {
	private Connection conn;
	private String tag;
	private String stackTrace;
	private String strConnAlias;
	private boolean blnConnAllocated;
	/**
	 * Starts true, but getValidConn also needs a non-null conn, so a wrapper with no connection
	 * never reports valid.
	 */
	private boolean validConn = true;
	private boolean leak;
	private long lastAcquireTime;
	/**
	 * Stays 0 until the first close, so isConnectionTimedOut is true for a wrapper that was never
	 * released.
	 */
	private long lastReleaseTime;

	public String getTag() {
		return tag;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public String getStrConnAlias() {
		return strConnAlias;
	}

	public boolean getBlnConnAllocated() {
		return blnConnAllocated;
	}

	public boolean getValidConn() {
		return validConn && conn != null;
	}

	public void setValidConn(boolean validConnP) {
		validConn = validConnP;
	}

	public boolean getLeak() {
		return leak;
	}

	public void setLeak(boolean leakP) {
		leak = leakP;
	}

	public long getLastAcquireTime() {
		return lastAcquireTime;
	}

	/** Idle for more than 5 minutes since the last release, as the Oracle pool counts it. */
	public boolean isConnectionTimedOut() {
		return System.currentTimeMillis() - lastReleaseTime > 300000;
	}

	/** Back to the pool: the physical connection stays open. */
	public void close() throws SQLException {
		blnConnAllocated = false;
		lastReleaseTime = System.currentTimeMillis();
	}

	/** Closes the physical connection. */
	public void closeConn() throws SQLException {
		// Both flags are cleared before conn.close(), so the wrapper is already unallocated and
		// invalid even if close throws.
		blnConnAllocated = false;
		validConn = false;
		conn.close();
	}
}
