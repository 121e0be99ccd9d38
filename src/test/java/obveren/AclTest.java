/*
 * Tests the ObveRen servlet filter and ACLAgent against tables seeded on the acl_offline
 * connection. Requests carry a context path, a servlet path and a fresh session, and an employee
 * request also carries ACLEmpCode and a base64 sid in the session. A request that passes the
 * filter reaches the MockFilterChain, whose getRequest is then non-null. A refused request leaves
 * it null and gets either a redirect to the ACL error page or an access-denied body.
 */
package obveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.Base64;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import prinovel.ACLAgent;

/** ObveRen and ACLAgent against the seeded acl_offline tables (conf/sql/mariadb/acl.sql). */
public class AclTest {

    /**
     * The request URI is the context path plus the page, while the servlet path holds the page
     * alone.
     */
    private static MockHttpServletRequest request(String page) {
        MockHttpServletRequest req = new MockHttpServletRequest("GET", "/esignDemo/" + page);
        req.setContextPath("/esignDemo");
        req.setServletPath("/" + page);
        req.setSession(new MockHttpSession());
        return req;
    }

    private static MockHttpServletRequest employee(String page, String code, String sid) {
        MockHttpServletRequest req = request(page);
        req.getSession().setAttribute("ACLEmpCode", code);
        // The sid is stored base64 encoded; the agent test shows that E001 with a different value
        // is refused.
        req.getSession().setAttribute("sid", Base64.getEncoder().encodeToString(sid.getBytes()));
        return req;
    }

    /**
     * Returns the chain, so callers can tell whether the filter passed the request on.
     */
    private static MockFilterChain filter(MockHttpServletRequest req, MockHttpServletResponse res) throws Exception {
        MockFilterChain chain = new MockFilterChain();
        new ObveRen().doFilter(req, res, chain);
        return chain;
    }

    @Test
    public void filterPassesSkippedAndStaticPagesAndRefusesTheRest() throws Exception {
        // callPages.do passes with no session data, and so does a static css file.
        assertNotNull(filter(request("callPages.do"), new MockHttpServletResponse()).getRequest());
        assertNotNull(filter(request("css/site.css"), new MockHttpServletResponse()).getRequest());

        MockHttpServletResponse res = new MockHttpServletResponse();
        // With no employee or user-type data the request stops at the filter and is redirected to
        // the error page with flag 2 and the original URI.
        assertNull(filter(request("report.do"), res).getRequest());
        assertEquals("http://localhost:9090/acl/ACLerrors/error.jsp?flag=2&in=&out=&fromuri=/esignDemo/report.do",
                res.getRedirectedUrl());

        // The same page passes once the session holds E001 and its matching sid.
        assertNotNull(filter(employee("report.do", "E001", "sess-e001"), new MockHttpServletResponse()).getRequest());
        // only the application's own ws folder is skipped, not a folder of that name deeper down
        assertNotNull(filter(request("ws/sign.do"), new MockHttpServletResponse()).getRequest());
        assertNull(filter(request("reports/ws/report.do"), new MockHttpServletResponse()).getRequest());
        assertNull(filter(request("reports/manager/report.do"), new MockHttpServletResponse()).getRequest());
    }

    @Test
    public void filterChecksTheAclUserType() throws Exception {
        MockHttpServletRequest partner = request("report.do");
        partner.getSession().setAttribute("acl_user_type", "partner");
        // A partner user type admits report.do but not admin.do, and that refusal writes an ACCESS
        // DENIED page instead of redirecting.
        assertNotNull(filter(partner, new MockHttpServletResponse()).getRequest());

        MockHttpServletRequest other = request("admin.do");
        other.getSession().setAttribute("acl_user_type", "partner");
        MockHttpServletResponse res = new MockHttpServletResponse();
        assertNull(filter(other, res).getRequest());
        assertTrue(res.getContentAsString().contains("!! ACCESS DENIED !!"));
    }

    @Test
    public void agentGrantsByPositionAndDeniesWithItsFlag() throws Exception {
        Connection conn = new almetia.directconn.DBConnManager().getFinConn("acl_offline");
        try {
            // Granted for E001 with the sid that matches its record.
            assertTrue(new ACLAgent(employee("report.do", "E001", "sess-e001"), new MockHttpServletResponse(), conn, false).AccessGranted());
            // a wrong session id, then an employee without rights
            assertFalse(new ACLAgent(employee("report.do", "E001", "other"), new MockHttpServletResponse(), conn, false).AccessGranted());
            MockHttpServletResponse res = new MockHttpServletResponse();
            // With the last argument true, the refusal of E002 leaves a redirect to the error page
            // with flag 9; the cases with false do not inspect the response.
            assertFalse(new ACLAgent(employee("report.do", "E002", "sess-e002"), res, conn, true).AccessGranted());
            assertTrue(res.getRedirectedUrl(), res.getRedirectedUrl().contains("error.jsp?flag=9&"));

            MockHttpServletRequest partner = request("report.do");
            partner.getSession().setAttribute("acl_user_type", "partner");
            // hasAccessToACLUserType admits the partner type and refuses broker for this page.
            assertTrue(new ACLAgent(partner, new MockHttpServletResponse(), conn, true).hasAccessToACLUserType());
            partner.getSession().setAttribute("acl_user_type", "broker");
            assertFalse(new ACLAgent(partner, new MockHttpServletResponse(), conn, true).hasAccessToACLUserType());
        } finally {
            // Closed in finally so that a failed assertion does not leave the connection open.
            conn.close();
        }
    }
}
