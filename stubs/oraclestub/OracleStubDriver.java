package oraclestub;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;

/**
 * STAND-IN for the Oracle server (none can be had here): a JDBC driver for URLs
 * "jdbc:oraclestub:NAME" that opens the in-memory H2 database NAME in Oracle mode, loads
 * conf/sql/h2/NAME.sql into it the first time (folder: system property oraclestub.sqldir), and
 * hands back a Proxy implementing oracle.jdbc.OracleConnection that forwards the
 * java.sql.Connection calls to H2. Its metadata names the product "Oracle".
 */
public class OracleStubDriver implements Driver {
	private static final String PREFIX = "jdbc:oraclestub:";
	private static final Set<String> loaded = new HashSet<String>();

	static {
		try {
			DriverManager.registerDriver(new OracleStubDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String name = url.substring(PREFIX.length());
		final Connection h2 = new org.h2.Driver().connect("jdbc:h2:mem:" + name
				+ ";MODE=Oracle;NON_KEYWORDS=KEY,VALUE;DB_CLOSE_DELAY=-1", new Properties());
		synchronized (loaded) {
			File script = new File(System.getProperty("oraclestub.sqldir", "conf/sql/h2"), name + ".sql");
			if (loaded.add(name) && script.exists()) {
				Statement st = h2.createStatement();
				st.execute("RUNSCRIPT FROM '" + script.getAbsolutePath().replace("'", "''") + "'");
				st.close();
			}
		}
		return (Connection) Proxy.newProxyInstance(OracleStubDriver.class.getClassLoader(),
				new Class<?>[] { OracleConnection.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						if (m.getName().equals("getMetaData")) {
							return metaData(h2.getMetaData());
						}
						return forward(h2, Connection.class, m, args);
					}
				});
	}

	private static DatabaseMetaData metaData(final DatabaseMetaData h2) {
		return (DatabaseMetaData) Proxy.newProxyInstance(OracleStubDriver.class.getClassLoader(),
				new Class<?>[] { DatabaseMetaData.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						if (m.getName().equals("getDatabaseProductName")) {
							return "Oracle";
						}
						return forward(h2, DatabaseMetaData.class, m, args);
					}
				});
	}

	/** Calls m on target when m belongs to type or Object; anything Oracle-only is not supported. */
	private static Object forward(Object target, Class<?> type, Method m, Object[] args) throws Throwable {
		Method same;
		try {
			same = m.getDeclaringClass() == Object.class ? m : type.getMethod(m.getName(), m.getParameterTypes());
		} catch (NoSuchMethodException e) {
			// Oracle-only methods throw here, unlike Oracle's driver, which implements them.
			throw new SQLFeatureNotSupportedException(m.getName() + " is not supported by the Oracle stand-in");
		}
		try {
			return same.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
