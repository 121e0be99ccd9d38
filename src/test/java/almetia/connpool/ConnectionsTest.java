/*
 * Checks the connection managers against live databases and the connections file under /tomcat.
 * Aliases served by OPoolConnection are pooled and come back as the same object after release,
 * which rolls back and closes statements, while the other aliases open direct connections that
 * release closes. Other tests edit and restore the connections file and check that the edit is
 * reloaded, backdate a connection so that the next pool call audits it as a leak, and check that
 * an unknown alias and a released connection are refused.
 */
package almetia.connpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.Test;

import almetia.AuditConnection;

import com.lorvelin.util.persistence.SQLConnUtility;

public class ConnectionsTest {
    private final DBConnManager pool = new DBConnManager();

    private static String one(Connection conn, String sql) throws Exception {
        return new SQLConnUtility().getString(conn, sql);
    }

    @Test
    public void oracleAliasIsPooledAndReused() throws Exception {
        // The counters may already be nonzero from earlier calls, so the checks compare against
        // values read before.
        int allocated = pool.getCntAllocateFinConn();
        int released = pool.getCntReleaseFinConn();
        Connection conn = pool.getFinConn("MFTRAN");
        assertTrue(conn instanceof OPoolConnection);
        assertEquals("C01", one(conn, "SELECT MIN(CCODE) FROM MFTRAN.COMPANY"));
        // A borrowed connection shows in the alias array as "mftran-Allocated" until it is
        // released.
        assertTrue(Arrays.asList(pool.getConnPoolAliasArray()).contains("mftran-Allocated"));
        pool.releaseFinConn(conn);
        assertFalse(Arrays.asList(pool.getConnPoolAliasArray()).contains("mftran-Allocated"));
        assertEquals(allocated + 1, pool.getCntAllocateFinConn());
        assertEquals(released + 1, pool.getCntReleaseFinConn());

        Connection again = pool.getFinConn("mftran");
        // The alias is matched in any case, and the released connection is handed out again as the
        // same object.
        assertSame(conn, again);

        // release rolls back what the borrower left uncommitted and closes its statements
        Statement st = again.createStatement();
        // IF NOT EXISTS lets repeated runs reuse the table; the insert below stays uncommitted
        // because autocommit is off.
        st.executeUpdate("CREATE TABLE IF NOT EXISTS MFTRAN.RELEASE_CHECK (N INT)");
        again.setAutoCommit(false);
        st.executeUpdate("INSERT INTO MFTRAN.RELEASE_CHECK VALUES (1)");
        pool.releaseFinConn(again);
        assertTrue(st.isClosed());
        Connection third = pool.getFinConn("mftran");
        assertSame(conn, third);
        // A count of 0 shows that the release rolled back the insert before the connection was
        // lent again.
        assertEquals("0", one(third, "SELECT COUNT(*) FROM MFTRAN.RELEASE_CHECK"));
        pool.releaseFinConn(third);
    }

    @Test
    public void mysqlAliasIsDirectAndClosedOnRelease() throws Exception {
        Connection conn = pool.getFinConn("njindiainvest_online");
        assertFalse(conn instanceof OPoolConnection);
        assertEquals("2", one(conn, "SELECT COUNT(*) FROM EXCHANGE_MST"));
        pool.releaseFinConn(conn);
        // A direct connection is not kept, so release closes it.
        assertTrue(conn.isClosed());
    }

    @Test
    public void paggingDBManagerChoosesDirectOrPool() throws Exception {
        // The Pagging manager must pick a direct connection for "Registration" and a pooled one
        // for "njhr", and its Oracle and MySQL methods must do the same for their aliases.
        Pagging.DBManager db = new Pagging.DBManager();
        Connection registration = db.getFinConn("Registration");
        assertFalse(registration instanceof OPoolConnection);
        db.releaseFinConn(registration);
        assertTrue(registration.isClosed());

        OPoolConnection njhr = (OPoolConnection) db.getFinConn("njhr");
        db.releaseFinConn(njhr);
        assertFalse(njhr.getBlnConnAllocated());
        // After release, the pooled connection is free and still valid, ready to be lent again.
        assertTrue(njhr.getValidConn());

        Connection oracle = db.getOracleConn("fas");
        assertTrue(oracle instanceof OPoolConnection);
        db.releaseOracleConn(oracle);
        Connection mysql = db.getMysqlConn("registration");
        assertFalse(mysql instanceof OPoolConnection);
        db.releaseMysqlConn(mysql);
        assertTrue(mysql.isClosed());
    }

    @Test
    public void editedConnectionsFileIsReloaded() throws Exception {
        // The test edits the real connections file and restores its text in the finally block.
        File file = new File("/tomcat/connections.xml");
        long time = file.lastModified();
        String original = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // the first calls only record the file's time
        pool.releaseFinConn(pool.getFinConn("fas"));
        new almetia.directconn.DBConnManager().getFinConn("registration").close();
        try {
            String added = "<conninfo><connalias>Edited_Oracle</connalias><loginname>x</loginname><password>x</password>"
                    + "<url>jdbc:oraclestub:oracle</url><driver>oraclestub.OracleStubDriver</driver></conninfo>"
                    + "<conninfo><connalias>edited_mysql</connalias><loginname>finuser</loginname><password>finpass</password>"
                    + "<url>jdbc:mysql://localhost:3306/registration</url><driver>com.mysql.cj.jdbc.Driver</driver></conninfo>";
            Files.write(file.toPath(), original.replace("</connections>", added + "</connections>").getBytes("UTF-8"));
            // The change time is moved 10 seconds forward, so the reload check sees a newer time
            // even when the write lands within the file system's time step.
            file.setLastModified(time + 10000);

            // The file spells the alias "Edited_Oracle", so this lower-case request shows that the
            // reloaded entries are matched in any case.
            Connection oracle = pool.getFinConn("edited_oracle");
            assertTrue(oracle instanceof OPoolConnection);
            pool.releaseFinConn(oracle);
            Connection direct = new almetia.directconn.DBConnManager().getFinConn("EDITED_MYSQL");
            assertNotNull(one(direct, "SELECT DATABASE()"));
            direct.close();
        } finally {
            Files.write(file.toPath(), original.getBytes("UTF-8"));
            // The restore moves the time forward again, to 20 seconds after the start, so a later
            // run reloads the original entries.
            file.setLastModified(time + 20000);
        }
    }

    @Test
    public void connectionHeldTooLongIsAudited() throws Exception {
        OPoolConnection conn = (OPoolConnection) pool.getFinConn("njhr");
        Field acquired = OPoolConnection.class.getDeclaredField("lastAcquireTime");
        acquired.setAccessible(true);
        // Reflection backdates the borrow by 600001 ms, just over ten minutes, without waiting for
        // that time to pass.
        acquired.setLong(conn, System.currentTimeMillis() - 600001);

        pool.releaseFinConn(pool.getFinConn("fas")); // any call cleans the pool
        assertTrue(conn.getLeak());
        String day = AuditConnection.getCurrentDateTime();
        String open = read("/opt/apache-tomcat1/webapps/log/log/jar-conn-open-" + day + ".txt");
        // The open log of the day must hold an entry that starts with the connection's tag
        // followed by "1,".
        assertTrue(open.contains(conn.getTag() + "1,"));

        pool.releaseFinConn(conn);
        // Releasing the audited connection writes a matching entry to the close log of the day.
        assertTrue(read("/opt/apache-tomcat1/webapps/log/log/jar-conn-close-" + day + ".txt").contains(conn.getTag() + "1,"));
    }

    @Test(expected = Exception.class)
    public void unknownAliasFails() throws Exception {
        pool.getFinConn("no_such_alias");
    }

    @Test
    public void releasedConnectionRefusesUse() throws Exception {
        Connection conn = pool.getFinConn("mftran");
        pool.releaseFinConn(conn);
        try {
            conn.createStatement();
            throw new AssertionError("a released connection is refused on a test server");
        } catch (java.sql.SQLException expected) {
            // The exact message is checked, so any other SQLException fails the test.
            assertEquals("Connection has been already released.", expected.getMessage());
        }
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }
}
