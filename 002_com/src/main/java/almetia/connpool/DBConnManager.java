package almetia.connpool;

import com.lorvelin.util.persistence.SQLConnUtility;

import almetia.AuditConnection;
import almetia.ConnFunction;
import almetia.DBConnInformationBean;
import almetia.directconn.DirectConnection;
import almetia.errorhandler.ErrorHandler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The pool lists, the counters and tagSet are static and shared by all instances. The lock in
 * callme is taken on the instance, so only calls through the same instance are serialized.
 */
public class DBConnManager extends DBConnection {
	private static List listOConnPool;
	private static List listMConnPool;
	private static int cntAllocateFinConn;
	private static int cntReleaseFinConn;
	private almetia.directconn.DBConnManager directDBConnManager = new almetia.directconn.DBConnManager();
	private static Set<String> tagSet = new HashSet<String>();
	static {
		listOConnPool = new ArrayList();
		listMConnPool = new ArrayList();
		cntAllocateFinConn = 0;
		cntReleaseFinConn = 0;
	}

	public DBConnManager() {
	}

	private Connection callme(int type, String ConnAlias, Connection Conn)
			throws ClassNotFoundException, SQLException {
		synchronized (this) {
			// Cleanup runs before every get and release, so idle expiry, leak marking and the
			// configuration reload happen only when there is traffic. A type other than 1 or 2
			// does only the cleanup and returns null.
			cleanConnectionPool();
			if (type == 1)
				return getFinConn1(ConnAlias);
			if (type == 2)
				releaseFinConn1(Conn);
			return null;
		}
	}

	public Connection getFinConn(String ConnAlias) throws ClassNotFoundException, SQLException {
		return callme(1, ConnAlias, null);
	}

	private Connection getFinConn1(String pConnAlias) throws ClassNotFoundException, SQLException {
		// The alias is lowercased, so getDbConnInfoMap must hold its keys in lower case.
		String strConnAlias = pConnAlias.toLowerCase();
		// This is counted even when the connection comes from the direct path.
		cntAllocateFinConn++;

		// ---------------------------- Direct Connection -------------------
		if (((DBConnInformationBean) getDbConnInfoMap().get(strConnAlias)).getConnType() == 1)
			return directDBConnManager.getFinConn(strConnAlias);

		// ---------------------------- OPoolConnection ---------------------
		for (int i = 0; i < listOConnPool.size(); i++) {
			OPoolConnection oConn = (OPoolConnection) listOConnPool.get(i);
			if ((oConn.getStrConnAlias().equalsIgnoreCase(strConnAlias))
					&& (oConn.getBlnConnAllocated() == false) && (oConn.getValidConn() == true)) {
				oConn.acquireConnection();
				tagSet.add(oConn.getTag());
				try {
					SQLConnUtility sqlcu = new SQLConnUtility();
					// This probe runs after the entry is already acquired and tagged. Only a
					// "rollback required" failure discards the entry and moves on to the next
					// candidate. Any other failure, or a failed close, still hands the connection
					// out.
					sqlcu.getString(oConn, "SELECT SYSDATE FROM DUAL");
				} catch (Exception e) {
					if (e != null && e.getMessage().toLowerCase().contains("rollback required")) {
						ErrorHandler.PrintErrorInFile(
								e,
								"/opt/apache-tomcat1/webapps/finstudio/log/finstudio-error.txt",
								"Open-" + e.getMessage());
						try {
							oConn.closeConn();
							continue;
						} catch (Exception ec) {
						}
					}
				}
				return oConn;
			}
		}
		// ---------------------------- Create New OPoolConnection -----------
		return getNewOFinConn(strConnAlias);

	}

	public void releaseFinConn(Connection Conn) {
		try {
			callme(2, null, Conn);
		} catch (Exception e) {
		}
	}

	private void releaseFinConn1(Connection Conn) {
		// This is counted for every release, including ones that end up as no-ops.
		cntReleaseFinConn++;
		if (Conn instanceof PoolConnection) {
			PoolConnection mConn = (PoolConnection) Conn;
			// The tag is removed before closing, so a second release of the same connection does
			// nothing.
			if (tagSet.contains(mConn.getTag())) {
				// A leak flag set by cleanConnectionPool makes the release write a matching close
				// entry.
				if (mConn.getLeak() == true)
					AuditConnection.insertCloseLog(mConn.getTag());

				tagSet.remove(mConn.getTag());
				try {
					mConn.close();
				} catch (Exception e) {
				}
			}
		} else if (Conn instanceof OPoolConnection) {
			OPoolConnection oConn = (OPoolConnection) Conn;
			try {
				SQLConnUtility sqlcu = new SQLConnUtility();
				sqlcu.getString(oConn, "SELECT SYSDATE FROM DUAL");
			} catch (Exception e) {
				if (e != null && e.getMessage().toLowerCase().contains("rollback required")) {
					ErrorHandler.PrintErrorInFile(
							e,
							"/opt/apache-tomcat1/webapps/finstudio/log/finstudio-error.txt",
							"Close-" + e.getMessage());
					try {
						oConn.closeConn();
					} catch (Exception ec) {
					}
				}
			}
			if (tagSet.contains(oConn.getTag())) {
				if (oConn.getLeak() == true)
					AuditConnection.insertCloseLog(oConn.getTag());
				tagSet.remove(oConn.getTag());
				try {
					oConn.close();
				} catch (Exception e) {
				}
			}
		} else {
			try {
				if (Conn instanceof DirectConnection)
					((DirectConnection) Conn).close();
				else
					Conn.close();
			} catch (Exception e) {
			}
		}
	}

	private Connection getNewOFinConn(String connAlias) throws ClassNotFoundException,
			SQLException {
		DBConnInformationBean dbConnInfo = (DBConnInformationBean) getDbConnInfoMap().get(connAlias);
		Class.forName(dbConnInfo.getDriverName());

		Connection Conn = DriverManager.getConnection(dbConnInfo.getUrl(),
				dbConnInfo.getLoginName(), dbConnInfo.getPassword());

		OPoolConnection oConn = new OPoolConnection(Conn, connAlias);
		// A new entry is added already acquired. The pool has no size limit, so it grows whenever
		// no free matching entry exists.
		listOConnPool.add(oConn);
		oConn.acquireConnection();
		tagSet.add(oConn.getTag());
		return oConn;
	}

	public String[] getConnAliasArray() {
		Object[] o = getDbConnInfoMap().keySet().toArray();
		String s[] = new String[o.length];
		for (int i = 0; i < s.length; i++)
			s[i] = (String) o[i];
		return s;
	}

	public String[] getConnPoolAliasArray() {
		// Entries from listOConnPool come first, then those from listMConnPool. Entries that are
		// held get the suffix "-Allocated".
		String StrConnAlias[] = new String[listOConnPool.size() + listMConnPool.size()];
		int j = 0;
		for (int i = 0; i < listOConnPool.size(); i++) {
			StrConnAlias[j] = "";
			OPoolConnection oConn = (OPoolConnection) listOConnPool.get(i);
			StrConnAlias[j] = oConn.getStrConnAlias();
			if (oConn.getBlnConnAllocated() == true)
				StrConnAlias[j] = StrConnAlias[j] + "-Allocated";
			j++;
		}
		for (int i = 0; i < listMConnPool.size(); i++) {
			StrConnAlias[j] = "";
			PoolConnection mConn = (PoolConnection) listMConnPool.get(i);
			StrConnAlias[j] = mConn.getStrConnAlias();
			if (mConn.getBlnConnAllocated() == true)
				StrConnAlias[j] = StrConnAlias[j] + "-Allocated";
			j++;
		}
		return StrConnAlias;
	}

	public int getCntAllocateFinConn() {
		return cntAllocateFinConn;
	}

	public int getCntReleaseFinConn() {
		return cntReleaseFinConn;
	}

	private void cleanConnectionPool() {
		// --------------------- OPoolConnection -----------------------------
		for (int i = 0; i < listOConnPool.size(); i++) {
			OPoolConnection oConn = (OPoolConnection) listOConnPool.get(i);
			if (oConn.getBlnConnAllocated() == false) {
				// --------- OPoolConnection is idle for more than 5 min -----
				if ((System.currentTimeMillis() - oConn.getLastReleaseTime()) > 300000) {
					try {
						oConn.setValidConn(false);
						oConn.closeConn();
					} catch (Exception e) {
					}
					;
				}
			}
			// ----------- OPoolConnection is used for more than 10 min ------
			else
			if ((System.currentTimeMillis() - oConn.getLastAcquireTime()) > 600000) {
				try {
					// --- set OPoolConnection as leak ---
					if (oConn.getLeak() == false) {
						oConn.setLeak(true);
						AuditConnection.insertStackTrace(oConn.getStackTrace());
					}
				} catch (Exception e) {
				}
				;
			}
		}
		// ---------------------- PoolConnection -----------------------------
		for (int i = 0; i < listMConnPool.size(); i++) {
			PoolConnection mConn = (PoolConnection) listMConnPool.get(i);
			if (mConn.getBlnConnAllocated() == false) {
				// --------- PoolConnection is idle for more than given min ----
				if (mConn.isConnectionTimedOut()) {
					try {
						mConn.setValidConn(false);
						mConn.closeConn();
					} catch (Exception e) {
					}
					;
				}
			}
			// --------- PoolConnection is used for more than 10 min ---------
			else if ((System.currentTimeMillis() - mConn.getLastAcquireTime()) > 600000) {
				try {
					// --- set PoolConnection as leak ---
					if (mConn.getLeak() == false) {
						mConn.setLeak(true);
						AuditConnection.insertStackTrace(mConn.getStackTrace());
					}
				} catch (Exception e) {
				}
				;
			}
		}
		// ---------------------- Remove Unused ------------------
		List l1 = new ArrayList();
		for (int i = 0; i < listOConnPool.size(); i++) {
			OPoolConnection oConn = (OPoolConnection) listOConnPool.get(i);
			if (oConn.getValidConn() == true)
				l1.add(oConn);
		}
		listOConnPool = l1;
		List l2 = new ArrayList();
		for (int i = 0; i < listMConnPool.size(); i++) {
			PoolConnection mConn = (PoolConnection) listMConnPool.get(i);
			if (mConn.getValidConn() == true)
				l2.add(mConn);
		}
		listMConnPool = l2;
		if (ConnFunction.isPoolConnFileChanged()) {
			readXML();
		}
	}
}
