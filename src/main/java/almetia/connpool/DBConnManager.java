/*
 * Keeps a process-wide pool of database connections, described by aliases read from an XML file,
 * and hands them out and takes them back. The get and release calls take the class lock, and each
 * first runs cleanConnectionPool, so idle connections are closed, long-held ones are flagged as
 * leaks and the alias map is reloaded when the file changes. Pooled connections are reused by
 * alias, checked with a test query, and created through DriverManager when none is free. Each
 * handed-out pooled connection's tag sits in tagSet until it is released. Aliases of connection
 * type 1 go to a separate direct-connection manager instead.
 */
package almetia.connpool;

import com.lorvelin.util.persistence.SQLConnUtility;

import almetia.AuditConnection;
import almetia.ConnFunction;
import almetia.DBConnInformationBean;
import almetia.errorhandler.ErrorHandler;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DBConnManager {

	/**
	 * cleanConnectionPool replaces this list with a filtered copy, so it is reassigned, not just
	 * changed.
	 */
	private static List listOConnPool; // For OPoolConnection

	private static List listMConnPool; // For PoolConnection

	private static Map<String, DBConnInformationBean> dbConnInfoMap = new HashMap(); // Read from the connection info file

	/**
	 * A release closes a pooled connection only if its tag is in this set, and removing the tag
	 * means a second release of the same connection does nothing.
	 */
	private static Set<String> tagSet = new HashSet(); // For Connection Leaking

	/**
	 * These counters are changed only under the class lock but are read without it.
	 */
	private static int cntAllocateFinConn = 0;

	private static int cntReleaseFinConn = 0;

	private almetia.directconn.DBConnManager directDBConnManager = new almetia.directconn.DBConnManager();

	static {
		// readXML runs before the lists exist, and it touches only the alias map.
		readXML();
		listOConnPool = new ArrayList();
		listMConnPool = new ArrayList();
	}

	public DBConnManager() {
	}

	/**
	 * The connection information of the connections file, keyed by lower-case alias.
	 */
	public static Map<String, DBConnInformationBean> getDbConnInfoMap() {
		return dbConnInfoMap;
	}

	/**
	 * Every get and release first runs cleanConnectionPool under this lock. The lock is the
	 * class, as the pool lists, counters and tags are shared by all managers. Type 1 returns a
	 * connection, type 2 releases Conn, and any other type returns null.
	 */
	private Connection callLocked(int type, String ConnAlias, Connection Conn)
			throws ClassNotFoundException, SQLException {
		synchronized (DBConnManager.class) {
			cleanConnectionPool();
			if (type == 1)
				return getFinConn1(ConnAlias);
			if (type == 2)
				releaseFinConn1(Conn);
			return null;
		}
	}

	public Connection getFinConn(String ConnAlias) throws ClassNotFoundException, SQLException {
		return callLocked(1, ConnAlias, null);
	}

	private Connection getFinConn1(String pConnAlias) throws ClassNotFoundException, SQLException {
		// The lookup needs the lower-case key; an alias with no map entry makes get return null,
		// and the call then throws NullPointerException.
		String connAlias = pConnAlias.toLowerCase();
		cntAllocateFinConn++;

		if (dbConnInfoMap.get(connAlias).getConnType() == 1)
			return directDBConnManager.getFinConn(connAlias);

		// Search for free OPoolConnection
		for (int i = 0; i < listOConnPool.size(); i++) {
			OPoolConnection oConn = (OPoolConnection) listOConnPool.get(i);
			if ((oConn.getStrConnAlias().equalsIgnoreCase(connAlias) && oConn.getBlnConnAllocated() == false
					&& oConn.getValidConn())) {
				// The connection is marked allocated and tagged before the test query, so it
				// counts as handed out even while it is being checked.
				oConn.acquireConnection();
				tagSet.add(oConn.getTag());
				try {
					SQLConnUtility sqlcu = new SQLConnUtility();
					String checkSql = "SELECT SYSDATE FROM DUAL";
					sqlcu.getString(oConn, checkSql);
				} catch (Exception e) {
					// Only a "rollback required" failure discards the connection. Any other
					// exception from the check, one without a message too, still hands this
					// connection out.
					if (e != null && e.getMessage() != null && e.getMessage().toLowerCase().contains("rollback required")) {
						ErrorHandler.PrintErrorInFile(e,
								"/opt/apache-tomcat1/webapps/finstudio/log/finstudio-error.txt",
								"Open-" + e.getMessage());
						try {
							oConn.closeConn();
							// The loop moves on to the next candidate. If closeConn throws, the
							// empty catch falls through and this connection is returned anyway.
							continue;
						} catch (Exception e1) {
						}
					}
				}

				return oConn;
			}
		}
		// If No Free Connection Found Create New OPoolConnection
		return getNewOFinConn(connAlias);
	}

	public void releaseFinConn(Connection Conn) {
		try {
			callLocked(2, null, Conn);
		} catch (Exception ex) {
		}
	}

	/**
	 * Every release is counted, including those later ignored because their tag is not tracked.
	 */
	private void releaseFinConn1(Connection Conn) {
		cntReleaseFinConn++;

		if (Conn instanceof PoolConnection) {
			PoolConnection mConn = (PoolConnection) Conn;
			if (tagSet.contains(mConn.getTag()) == false)
				return;
			if (mConn.getLeak())
				AuditConnection.insertCloseLog(mConn.getTag());
			tagSet.remove(mConn.getTag());
			try {
				mConn.close();
			} catch (Exception ex) {
			}
		} else if (Conn instanceof OPoolConnection) {
			OPoolConnection oConn = (OPoolConnection) Conn;
			// The test query runs before the tag check, so an untracked OPoolConnection is still
			// checked and may be closed here.
			try {
				SQLConnUtility sqlcu = new SQLConnUtility();
				String checkSql = "SELECT SYSDATE FROM DUAL";
				sqlcu.getString(oConn, checkSql);
			} catch (Exception e) {
				if (e != null && e.getMessage() != null && e.getMessage().toLowerCase().contains("rollback required")) {
					ErrorHandler.PrintErrorInFile(e, "/opt/apache-tomcat1/webapps/finstudio/log/finstudio-error.txt",
							"Close-" + e.getMessage());
					try {
						oConn.closeConn();
					} catch (Exception e1) {
					}
				}
			}
			if (tagSet.contains(oConn.getTag()) == false)
				return;
			if (oConn.getLeak())
				AuditConnection.insertCloseLog(oConn.getTag());
			tagSet.remove(oConn.getTag());
			try {
				oConn.close();
			} catch (Exception ex) {
			}
		} else {
			// A connection that is neither pooled type is simply closed.
			try {
				Conn.close();
			} catch (Exception ex) {
			}
		}
	}

	private Connection getNewOFinConn(String connAlias) throws ClassNotFoundException, SQLException {
		DBConnInformationBean dbConnInfo = dbConnInfoMap.get(connAlias);
		// The driver class is loaded before DriverManager is asked for the connection; a missing
		// driver throws ClassNotFoundException to the caller.
		Class.forName(dbConnInfo.getDriverName());
		Connection Conn = DriverManager.getConnection(dbConnInfo.getUrl(), dbConnInfo.getLoginName(),
				dbConnInfo.getPassword());
		OPoolConnection oConn = new OPoolConnection(Conn, connAlias);
		// The new connection joins the pool already allocated and tagged, just like a reused one.
		listOConnPool.add(oConn);
		oConn.acquireConnection();
		tagSet.add(oConn.getTag());
		return oConn;
	}

	public String[] getConnAliasArray() {
		// The order follows HashMap key iteration, so it is unspecified.
		Object[] o = dbConnInfoMap.keySet().toArray();
		String[] s = new String[o.length];
		for (int i = 0; i < s.length; i++) {
			s[i] = (String) o[i];
		}
		return s;
	}

	public String[] getConnPoolAliasArray() {
		// OPoolConnection entries come first, then PoolConnection entries, with "-Allocated" added
		// to busy ones; for example "sales-Allocated" for a held connection with alias "sales".
		String[] StrConnAlias = new String[listOConnPool.size() + listMConnPool.size()];
		int j = 0;
		for (int i = 0; i < listOConnPool.size(); i++) {
			StrConnAlias[j] = "";
			OPoolConnection oConn = (OPoolConnection) listOConnPool.get(i);
			StrConnAlias[j] = oConn.getStrConnAlias();
			if (oConn.getBlnConnAllocated())
				StrConnAlias[j] += "-Allocated";
			j++;
		}
		for (int i = 0; i < listMConnPool.size(); i++) {
			StrConnAlias[j] = "";
			PoolConnection mConn = (PoolConnection) listMConnPool.get(i);
			StrConnAlias[j] = mConn.getStrConnAlias();
			if (mConn.getBlnConnAllocated())
				StrConnAlias[j] += "-Allocated";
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

	/**
	 * Called only under the class lock from callLocked, so the list swaps below cannot race with a
	 * get or release.
	 */
	private void cleanConnectionPool() {
		for (int i = 0; i < listOConnPool.size(); i++) {
			OPoolConnection oConn = (OPoolConnection) listOConnPool.get(i);
			if (oConn.getBlnConnAllocated() == false) {
				// Example: a connection released at t ms and still free at t + 300001 ms is
				// invalidated and closed, then dropped from the list below.
				if ((System.currentTimeMillis() - oConn.getLastReleaseTime()) > 300000) { // 5 Minutes
					try {
						oConn.setValidConn(false);
						oConn.closeConn();
					} catch (Exception exc) {
					}
				}
			} else {
				// Leak flagging happens once per connection, because the flag is checked first.
				// The stack trace is logged, and the later release writes a close log for it.
				if ((System.currentTimeMillis() - oConn.getLastAcquireTime()) > 600000 && oConn.getLeak() == false) { // 10 Minutes
					try {
						oConn.setLeak(true);
						AuditConnection.insertStackTrace(oConn.getStackTrace());
					} catch (Exception exc) {
					}
				}
			}
		}
		for (int i = 0; i < listMConnPool.size(); i++) {
			PoolConnection mConn = (PoolConnection) listMConnPool.get(i);
			if (mConn.getBlnConnAllocated() == false) {
				// PoolConnection decides idle timeout itself instead of using the fixed five
				// minutes.
				if (mConn.isConnectionTimedOut()) {
					try {
						mConn.setValidConn(false);
						mConn.closeConn();
					} catch (Exception exc) {
					}
				}
			} else {
				if ((System.currentTimeMillis() - mConn.getLastAcquireTime()) > 600000
						&& mConn.getLeak() == false) { // 10 Minutes
					try {
						mConn.setLeak(true);
						AuditConnection.insertStackTrace(mConn.getStackTrace());
					} catch (Exception exc) {
					}
				}
			}
		}

		// Rebuilding the list with only valid connections removes those closed above and any
		// invalidated elsewhere.
		List l1 = new ArrayList();
		for (int i = 0; i < listOConnPool.size(); i++) {
			OPoolConnection oConn = (OPoolConnection) listOConnPool.get(i);
			if (oConn.getValidConn())
				l1.add(oConn);
		}
		listOConnPool = l1;

		List l2 = new ArrayList();
		for (int i = 0; i < listMConnPool.size(); i++) {
			PoolConnection mConn = (PoolConnection) listMConnPool.get(i);
			if (mConn.getValidConn()) {
				l2.add(mConn);
			}
		}
		listMConnPool = l2;

		// Reloading adds or overwrites entries but never clears the map, so aliases removed from
		// the file stay usable.
		if (ConnFunction.isPoolConnFileChanged())
			readXML();
	}

	public static void readXML() {

		try {
			File fileXML = new File(ConnFunction.getFileConnName());
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// keep external entities out of the parsed configuration
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setXIncludeAware(false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			// Any parse or file error, here or below, is printed to standard output and leaves the
			// map as it was.
			Document doc = docBuilder.parse(fileXML);

			// normalize text representation
			doc.getDocumentElement().normalize();
			NodeList listOfConnInfo = doc.getElementsByTagName("conninfo");

			for (int s = 0; s < listOfConnInfo.getLength(); s++) {
				DBConnInformationBean dbConnInfo = new DBConnInformationBean();

				Node connInfoNode = listOfConnInfo.item(s);
				if (connInfoNode.getNodeType() == Node.ELEMENT_NODE) {

					Element connInfoElement = (Element) connInfoNode;

					// Each field is the first text child of the first matching tag, trimmed. A
					// missing or empty tag throws, which stops the loop, so later entries are not
					// loaded while earlier ones stay.
					NodeList nodeList = connInfoElement.getElementsByTagName("connalias");
					Element element = (Element) nodeList.item(0);
					nodeList = element.getChildNodes();
					dbConnInfo.setConnAlias(nodeList.item(0).getNodeValue().trim());

					nodeList = connInfoElement.getElementsByTagName("loginname");
					element = (Element) nodeList.item(0);
					nodeList = element.getChildNodes();
					dbConnInfo.setLoginName(nodeList.item(0).getNodeValue().trim());

					nodeList = connInfoElement.getElementsByTagName("password");
					element = (Element) nodeList.item(0);
					nodeList = element.getChildNodes();
					dbConnInfo.setPassword(nodeList.item(0).getNodeValue().trim());

					nodeList = connInfoElement.getElementsByTagName("url");
					element = (Element) nodeList.item(0);
					nodeList = element.getChildNodes();
					dbConnInfo.setUrl(nodeList.item(0).getNodeValue().trim());

					nodeList = connInfoElement.getElementsByTagName("driver");
					element = (Element) nodeList.item(0);
					nodeList = element.getChildNodes();
					dbConnInfo.setDriverName(nodeList.item(0).getNodeValue().trim());

				}

				// The key is the alias exactly as written in the file, and a later entry with the
				// same alias replaces an earlier one.
				dbConnInfoMap.put(dbConnInfo.getConnAlias(), dbConnInfo);
			}
		} catch (Exception ex) {
			System.out.println("Error in readXML : " + ex.getMessage());
		}
	}
}
