/*
 * Tests mail sending through EmailManager against an in-process GreenMail server, and the caption
 * tree HTML that CommonCaptionUtility builds from the ecommunication tables. The server starts
 * once for the class, and the mail test counts every message it has received so far, so those
 * counts assume a fresh server. The caption test renders the tree for two broker codes and
 * compares which sections each one sees. It then inserts two rows for one check and deletes them
 * again.
 */
package com.lorvelin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.lorvelin.util.captiondesign.CommonCaptionEntityBean;
import com.lorvelin.util.captiondesign.CommonCaptionUtility;

import almetia.directconn.DBConnManager;
import mailserver.MailServer;

public class MailAndCaptionTest {
    /**
     * Shared by all tests of the class, so the received-message counts below are cumulative over
     * its lifetime.
     */
    private static GreenMail greenMail;

    @BeforeClass
    public static void startMail() {
        // Started before any test so that EmailManager has a server to reach; it is stopped once
        // after the last test.
        greenMail = MailServer.start();
    }

    @AfterClass
    public static void stopMail() {
        greenMail.stop();
    }

    @Test
    public void mailGoesToEachRecipientWithBodyAndAttachment() throws Exception {
        File attachment = File.createTempFile("report", ".txt");
        Files.write(attachment.toPath(), "attached text".getBytes("UTF-8"));
        EmailManager manager = new EmailManager();
        manager.setSenderName("Alert Desk");
        manager.setReplyTo("desk@localhost", "Desk");
        // One To, one Cc and one Bcc recipient; the server stores one copy per recipient, hence
        // three received messages.
        manager.sendMail("alerts", new String[] { "a@localhost" }, new String[] { "b@localhost" }, new String[] { "c@localhost" },
                "Daily report", "<b>Hello</b>", new String[] { attachment.getPath() });

        MimeMessage[] received = greenMail.getReceivedMessages();
        assertEquals(3, received.length);
        // Every copy carries the same content, so checking the first one is enough.
        MimeMessage m = received[0];
        assertEquals("Daily report", m.getSubject());
        // The alias alerts resolves to the address alerts@localhost, shown with the sender name
        // set above.
        assertEquals(new InternetAddress("alerts@localhost", "Alert Desk"), m.getFrom()[0]);
        assertEquals("desk@localhost", ((InternetAddress) m.getReplyTo()[0]).getAddress());
        // With an attachment the content is a multipart whose first part is the HTML body and
        // whose second part is the file, named after the file's own name.
        Multipart parts = (Multipart) m.getContent();
        assertEquals("<b>Hello</b>", parts.getBodyPart(0).getContent());
        BodyPart file = parts.getBodyPart(1);
        assertEquals(attachment.getName(), file.getFileName());
        assertEquals("attached text", file.getContent());

        MimeMultipart body = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText("plain body");
        body.addBodyPart(text);
        // This overload takes a ready multipart body with null Cc, Bcc and attachment lists. The
        // alias is given in upper case and still delivers a fourth message, so the alias lookup
        // ignores case.
        manager.sendMail("ALERTS", new String[] { "d@localhost" }, null, null, "Multipart", body, null);
        assertEquals(4, greenMail.getReceivedMessages().length);

        try {
            // An unregistered alias fails with an IllegalArgumentException whose message names the
            // alias.
            manager.sendMail("nobody", new String[] { "a@localhost" }, null, null, "x", "x", null);
            fail("an unknown alias is refused");
        } catch (IllegalArgumentException expected) {
            assertEquals("Mail alias not found for nobody. Please register it first.", expected.getMessage());
        }
    }

    /**
     * Renders the tree for project 1 and module 1 from parent 0 as the given broker code sees it;
     * GenerateTree returns the tree as HTML text.
     */
    private static String tree(String broker) throws Exception {
        CommonCaptionEntityBean bean = new CommonCaptionEntityBean();
        bean.setProjectId("1");
        bean.setModuleId("1");
        bean.setParentId("0");
        bean.setBrokerCode(broker);
        return new CommonCaptionUtility().GenerateTree(bean);
    }

    /**
     * The timeout bounds the database work, so a stalled connection fails the test instead of
     * blocking the run.
     */
    @Test(timeout = 20000)
    public void captionTreeShowsPartnerCaptionsOnlyToPartners() throws Exception {
        // B001 gets bold section headings, listed contents, and download links whose filename goes
        // through Utility.encodeData, with a pdf icon. It also gets the partner-only section, but
        // not the content titled Expired Form.
        String partner = tree("B001");
        assertTrue(partner, partner.contains("<b>Forms</b>"));
        assertTrue(partner.contains("<b>Sub Forms</b>"));
        assertTrue(partner.contains("Account Opening"));
        assertTrue(partner.contains("KYC Note"));
        assertFalse(partner.contains("Expired Form"));
        assertTrue(partner.contains("href='http://localhost:9090/ecommunication/EmailUnsubscribe.fin?resolver=downloadSubscriptionFile&filename="
                + Utility.encodeData("account.opening.pdf") + "&caption=cap'"));
        assertTrue(partner.contains("<img src='images/pdf_icon.jpg' alt='pic'/>"));
        assertTrue(partner.contains("<b>Partner Circulars</b>"));
        assertTrue(partner.contains("MF Circular"));
        assertTrue(partner.contains("Latest Updates"));

        // B002 still gets the common sections, but not the partner one.
        String other = tree("B002");
        assertTrue(other.contains("<b>Forms</b>"));
        assertFalse(other.contains("<b>Partner Circulars</b>"));

        // a content whose caption lost its parent row is listed with the captions that remain
        Connection conn = new DBConnManager().getFinConn("ecommunication_offline");
        // The finally block deletes both rows and closes the connection even when the assertion
        // fails, so a rerun finds the seeded tables as before.
        Statement st = conn.createStatement();
        try {
            st.executeUpdate("INSERT INTO ecommunication.CAPTION_MST VALUES (4, 'Orphans', 'y', 1, 1, NULL, NULL, 99, 'Y', 3, 2)");
            st.executeUpdate("INSERT INTO ecommunication.CONTENT_MST VALUES (14, 4, 'orphan.pdf', 'Orphan Note', NULL, NOW(), '2020-01-01', NULL, 'Y', 1)");
            // The listing names the content, then its caption, then the upload time.
            assertTrue(tree("B002").contains("Orphan Note uploaded in Orphans on"));
        } finally {
            // The content row is removed before its caption row, the reverse of insertion.
            st.executeUpdate("DELETE FROM ecommunication.CONTENT_MST WHERE CNT_ID = 14");
            st.executeUpdate("DELETE FROM ecommunication.CAPTION_MST WHERE CAP_ID = 4");
            conn.close();
        }
    }
}
