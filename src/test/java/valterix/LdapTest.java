/*
 * Exercises LDAPUtils, LdapEjb and LdapCredentialReader against an in-memory directory server that
 * is started once for the class and shared by every test. Direct calls such as password checks and
 * changes act on the server at once. The offline calls (create, update, old-style reset, disable)
 * write an LDIF file under /ldap instead, which apply() finds, replays into the server and deletes
 * before the test inspects the entries. The tests add and change entries, so each uses its own
 * uid, apart from the read-only lookups on seeded users.
 */
package valterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.crypto.digests.MD4Digest;
import org.bouncycastle.util.encoders.Hex;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldif.LDIFChangeRecord;
import com.unboundid.ldif.LDIFReader;

import ldapserver.LdapServer;

/** LDAPUtils and LdapEjb against the in-memory directory seeded from conf/ldap/directory.ldif. */
public class LdapTest {
    private static InMemoryDirectoryServer server;
    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh LDAPUtils.
     */
    private final LDAPUtils ldap = new LDAPUtils();

    @BeforeClass
    public static void start() throws Exception {
        // The seeded entries that the tests rely on, such as E1001, E1002 and the default policy,
        // come from this start.
        server = LdapServer.start();
    }

    @AfterClass
    public static void stop() {
        // Passing true also closes any client connections that are still open.
        server.shutDown(true);
    }

    /**
     * Computes the NT hash, which is MD4 over the UTF-16LE bytes of the password, hex-encoded, so
     * it can be compared with the sambaNTPassword attribute.
     */
    private static String md4(String password) throws Exception {
        byte[] r = password.getBytes("UTF-16LE");
        MD4Digest d = new MD4Digest();
        d.update(r, 0, r.length);
        byte[] o = new byte[d.getDigestSize()];
        d.doFinal(o, 0);
        return new String(Hex.encode(o));
    }

    private static SearchResultEntry entry(String dn) throws Exception {
        return server.getConnection().getEntry(dn);
    }

    /** Applies the LDIF file that an offline job wrote, as ldapmodify -a would. */
    private static void apply(String prefix, String loginId) throws Exception {
        File newest = null;
        for (File f : new File("/ldap").listFiles()) {
            // Uses >= so that, among files with equal timestamps, the one listed later wins.
            if (f.getName().startsWith(prefix + loginId) && (newest == null || f.lastModified() >= newest.lastModified())) {
                newest = f;
            }
        }
        LDIFReader reader = new LDIFReader(newest);
        LDAPConnection conn = server.getConnection();
        try {
            // The true argument makes records without a changetype be read as adds.
            for (LDIFChangeRecord change; (change = reader.readChangeRecord(true)) != null;) {
                change.processChange(conn);
            }
        } finally {
            reader.close();
            conn.close();
            // Deleting the file means a later apply with the same prefix cannot pick up an old
            // file.
            newest.delete();
        }
    }

    @Test
    public void checkPasswordAndAttributes() {
        assertTrue(ldap.checkPassword("E1001", "Secret@123"));
        assertFalse(ldap.checkPassword("E1001", "wrong"));
        assertFalse(ldap.checkPassword("E1002", "Secret@123"));
        // E1002 fails the two-argument check but passes when the third argument is true.
        assertTrue(ldap.checkPassword("E1002", "Secret@123", true));
        assertEquals("wifi", ldap.getAttributes("E1001", "Secret@123", "enabledService")[1]);
        assertNull(ldap.getAttributes("E1001", "wrong", "enabledService"));
        // An attribute the user does not have gives null, just as a wrong password does.
        assertNull(ldap.getAttributes("E1001", "Secret@123", "mobile"));
        // an empty password binds anonymously and proves nothing
        assertFalse(ldap.checkPassword("E1001", ""));
        assertFalse(ldap.checkPassword("E1002", "", true));
        assertNull(ldap.getAttributes("E1001", "", "enabledService"));
    }

    @Test
    public void changeAndResetPassword() throws Exception {
        // The entry is added straight into the server so that changePassword has an existing
        // password to bind with.
        server.add("dn: uid=E2001,ou=employee,dc=corp,dc=example", "objectClass: inetOrgPerson", "uid: E2001", "cn: E2001", "sn: E2001",
                "userPassword: {MD5}EuymhqxdTwjk3yel9ANaKA==", "accountStatus: enable", "enabledService: ACL");
        assertTrue(ldap.changePassword("E2001", "Old@123", "New@12345"));
        assertTrue(ldap.checkPassword("E2001", "New@12345"));
        assertFalse(ldap.checkPassword("E2001", "Old@123"));
        // changePassword is expected to keep sambaNTPassword in step with the new password.
        assertEquals(md4("New@12345"), entry("uid=E2001,ou=employee,dc=corp,dc=example").getAttributeValue("sambaNTPassword"));

        // the writer account comes from the credentials file, where a blank line is passed over
        File conf = new File("/tomcat/secure_property_config.txt");
        byte[] original = Files.readAllBytes(conf.toPath());
        try {
            // Adds a leading blank line and appends a property. The finally block writes back the
            // original bytes, so resetLDAPPassword below reads the unchanged file even if the
            // assertion fails.
            Files.write(conf.toPath(), ("\n" + new String(original, "UTF-8") + "ldapnote=read\n").getBytes("UTF-8"));
            assertEquals("read", LdapCredentialReader.getSecureProperty("ldapnote"));
        } finally {
            Files.write(conf.toPath(), original);
        }
        // Unlike resetLDAPPasswordOld, this takes effect at once, with no LDIF file to apply.
        assertTrue(ldap.resetLDAPPassword("E2001", "Reset@123"));
        assertTrue(ldap.checkPassword("E2001", "Reset@123"));
        assertEquals(md4("Reset@123"), entry("uid=E2001,ou=employee,dc=corp,dc=example").getAttributeValue("sambaNTPassword"));
    }

    /**
     * The test fails if the lookups take longer than 20 seconds in total.
     */
    @Test(timeout = 20000)
    public void serviceAndPolicyLookupsThroughJndi() throws Exception {
        // The pattern d-M-yyyy does not zero-pad a single-digit day or month.
        File log = new File("/opt/apache-tomcat1/webapps/log/log/ldap-log-" + new SimpleDateFormat("d-M-yyyy").format(new Date()) + "-debug.txt");
        long logged = log.length();
        LdapUserAttribute services = ldap.checkServiceAvailable("E1001", "enabledService");
        assertTrue(services.isValidUser());
        assertEquals("ACL,wifi", services.getEnableServices());
        // An unknown uid gives a result whose isValidUser is false, not null.
        assertFalse(ldap.checkServiceAvailable("E9999", "enabledService").isValidUser());

        Map<String, String> user = new HashMap<String, String>();
        user.put("userId", "E1001");
        LdapUserAttribute attrs = ldap.getUserLdapAttributes(user);
        assertTrue(attrs.isValidUser());
        assertEquals("enable", attrs.getAccountStatus());
        assertEquals("20261201101500Z", attrs.getPwdChangedTime());
        assertTrue(attrs.getPwdReset());
        // the lookup log, in a served folder, names entries but holds none of their values
        byte[] all = Files.readAllBytes(log.toPath());
        assertFalse(new String(all, (int) logged, all.length - (int) logged, "UTF-8").contains("20261201101500Z"));
        // a name holding the filter's placeholder is searched for as it is
        assertFalse(ldap.checkServiceAvailable("E%s", "enabledService").isValidUser());

        LdapEntry policy = new LdapEjb().findGroup2("default", new String[] { "pwdMaxAge" });
        assertNotNull(policy);
        // 7776000 seconds divided by 86400 gives 90 days.
        assertEquals("7776000", policy.getAttributes().get("pwdMaxAge").get(0));
    }

    @Test
    public void offlineJobsWriteLdifThatApplies() throws Exception {
        Map<String, String> hm = new HashMap<String, String>();
        hm.put("LOGINID", "E3001");
        hm.put("EMP_NAME", "Asha Patel\nRetail Desk");
        hm.put("EMAIL", "asha@localhost");
        hm.put("PWD", "First@123");
        hm.put("MECODE", "E3001");
        hm.put("COMP_NAME", "Example Pvt Ltd");
        hm.put("FUN_NAME", "Sales");
        hm.put("SUBFUN_NAME", "Retail Sales");
        hm.put("DESIG_NAME", "Manager");
        hm.put("GRADE_NAME", "M7");
        hm.put("LOC_NAME", "Surat");
        // a map without the employee's name writes nothing and says so
        Map<String, String> noName = new HashMap<String, String>(hm);
        noName.remove("EMP_NAME");
        assertFalse(ldap.craeteLDAPUser(noName));
        assertFalse(ldap.updateLDAPUser(noName));
        assertTrue(ldap.craeteLDAPUser(hm));
        // Creation writes a file whose name starts with "c" and the login id; update, old-style
        // reset and disable use "u", "r" and "d".
        apply("c", "E3001");
        String dn = "uid=E3001,ou=employee,dc=corp,dc=example";
        SearchResultEntry user = entry(dn);
        assertEquals("Asha Patel\nRetail Desk", user.getAttributeValue("pager"));
        assertTrue(user.hasAttributeValue("enabledService", "imail"));
        assertFalse(user.hasAttributeValue("enabledService", "wifi"));
        assertEquals("S-1-5-21-1422437514-341155702-3763343914-693001", user.getAttributeValue("sambaSID"));
        // Without IS_HO_EMP the user is expected to be non-HO; E3002, with IS_HO_EMP "1", gets HO
        // and the spark service.
        assertEquals("non-HO", user.getAttributeValue("employeeType"));
        // For DESIG_NAME "Manager", the user is expected among the memberUid values of
        // cn=desig_manager.
        assertTrue(entry("cn=desig_manager,ou=designation,ou=groups,dc=corp,dc=example").hasAttributeValue("memberUid", "E3001"));
        assertTrue(ldap.checkPassword("E3001", "First@123"));

        hm.put("MOBILE", "9999999999");
        hm.put("DESIG_NAME", "Senior Manager");
        hm.put("GRADE_NAME", "M2");
        assertTrue(ldap.updateLDAPUser(hm));
        apply("u", "E3001");
        assertTrue(entry(dn).hasAttributeValue("enabledService", "wifi"));
        assertEquals("9999999999", entry(dn).getAttributeValue("mobile"));
        assertEquals("Senior Manager", entry(dn).getAttributeValue("title"));

        assertTrue(ldap.resetLDAPPasswordOld("E3001", "Second@123"));
        apply("r", "E3001");
        assertTrue(ldap.checkPassword("E3001", "Second@123"));
        assertEquals(md4("Second@123"), entry(dn).getAttributeValue("sambaNTPassword"));

        assertTrue(ldap.disableLDAPUser("E3001"));
        apply("d", "E3001");
        assertEquals("disable", entry(dn).getAttributeValue("accountStatus"));
        // Once accountStatus is disable, the last valid password no longer passes the check.
        assertFalse(ldap.checkPassword("E3001", "Second@123"));

        // Reuses hm, so MOBILE and GRADE_NAME M2 from the update carry over to the new user E3002.
        hm.put("LOGINID", "E3002");
        hm.put("MECODE", "E3002");
        hm.put("IS_HO_EMP", "1");
        hm.put("DESIG_NAME", "Manager");
        assertTrue(ldap.craeteLDAPUser(hm));
        apply("c", "E3002");
        assertEquals("HO", entry("uid=E3002,ou=employee,dc=corp,dc=example").getAttributeValue("employeeType"));
        assertTrue(entry("uid=E3002,ou=employee,dc=corp,dc=example").hasAttributeValue("enabledService", "spark"));
    }

    @Test
    public void dateHelpers() throws Exception {
        // Adding 150 seconds to 23:59:00 crosses midnight, giving 00:01:30 on the next day and
        // year.
        assertEquals("2026-01-01 00:01:30", LdapEjb.addDate("2025-12-31 23:59:00", 150));
        // 86400 is the number of seconds in the one day between the two arguments; the expected
        // string adds ":1".
        assertEquals("86400:1", LdapEjb.compareDate("2026-01-02 10:00:00", "2026-01-01 10:00:00"));
        // The expected result is 5 hours 30 minutes later, 10:00 becoming 15:30.
        assertEquals("2026-03-05 15:30:00", LdapEjb.convertUTCToISTTime("2026-03-05 10:00:00"));
    }
}
