/*
 * Builds and sends one MIME message from values the caller sets first through the setters.
 * sendMail turns host, port and the SSL flag into session properties, sets the sender, reply-to,
 * recipients and subject, appends each attachment file to the caller's multipart, then logs in and
 * sends over one SMTP transport that it always closes. The multipart must be set before sending,
 * because the message body is that object.
 */
package com.lorvelin.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends one message over SMTP with login, from the account's user name under the sender name.
 */
public class SendMail {
    private String userName;
    private String password;
    private String host;
    private String port;
    private String isSsl;
    private String[] to;
    private String[] cc;
    private String[] bcc;
    private String subject;
    private MimeMultipart multipart;
    private String[] attachment;
    private Address replyTo;
    private String senderName;

    /**
     * Nothing is sent until every part of the message has been built, so a bad address or an
     * unreadable attachment fails before any connection is opened.
     */
    public void sendMail() throws MessagingException, UnsupportedEncodingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", "true");
        // SSL is on only for "true" in any case; null or any other value leaves a plain
        // connection.
        if ("true".equalsIgnoreCase(isSsl)) {
            props.put("mail.smtp.ssl.enable", "true");
        }
        // The session has no authenticator, so the login happens only in the connect call below,
        // with the stored user name and password.
        Session session = Session.getInstance(props);
        MimeMessage message = new MimeMessage(session);
        // The sender address is the account's user name, and senderName is the display name; an
        // encoding that cannot be used throws UnsupportedEncodingException.
        message.setFrom(new InternetAddress(userName, senderName));
        if (replyTo != null) {
            message.setReplyTo(new Address[] { replyTo });
        }
        addRecipients(message, Message.RecipientType.TO, to);
        addRecipients(message, Message.RecipientType.CC, cc);
        addRecipients(message, Message.RecipientType.BCC, bcc);
        message.setSubject(subject);
        // The files are added into the caller's own multipart, after any parts it already holds.
        if (attachment != null) {
            for (String path : attachment) {
                MimeBodyPart part = new MimeBodyPart();
                try {
                    part.attachFile(path);
                } catch (IOException e) {
                    // An unreadable file is rethrown as MessagingException with its path, so
                    // callers handle only mail exceptions.
                    throw new MessagingException("Attachment could not be read : " + path, e);
                }
                multipart.addBodyPart(part);
            }
        }
        message.setContent(multipart);
        Transport transport = session.getTransport("smtp");
        try {
            // The port text must be a whole number, or Integer.parseInt throws
            // NumberFormatException before the login.
            transport.connect(host, Integer.parseInt(port), userName, password);
            transport.sendMessage(message, message.getAllRecipients());
        } finally {
            // Runs even when the connect or the send fails, so the transport is closed on every
            // path.
            transport.close();
        }
    }

    /**
     * A null array adds no recipients, so to, cc and bcc may each be left unset.
     */
    private static void addRecipients(MimeMessage message, Message.RecipientType type, String[] addresses) throws MessagingException {
        if (addresses != null) {
            for (String address : addresses) {
                message.addRecipient(type, new InternetAddress(address));
            }
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setHost(String host) {
        this.host = host;
    }
    public void setPort(String port) {
        this.port = port;
    }
    public void setIsSsl(String isSsl) {
        this.isSsl = isSsl;
    }
    public void setTo(String[] to) {
        this.to = to;
    }
    public void setCc(String[] cc) {
        this.cc = cc;
    }
    public void setBcc(String[] bcc) {
        this.bcc = bcc;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public void setMultipart(MimeMultipart multipart) {
        this.multipart = multipart;
    }
    public void setAttachment(String[] attachment) {
        this.attachment = attachment;
    }
    public void setReplyTo(Address replyTo) {
        this.replyTo = replyTo;
    }
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
