/*
 * Sends mail with SMTP settings read from an XML file of mailinfo entries, each keyed by its
 * mailalias. A static map filled by readXML when the class loads is shared by all instances, while
 * each instance keeps its own reply-to address and sender name. Both public sendMail overloads
 * look the alias up; the string overload first wraps HTML content in a multipart. Both end in the
 * private method that fills a SendMail object and sends it. Only the multipart overload rereads
 * the file when an alias is missing.
 */
package com.lorvelin.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EmailManager {
    /**
     * An absolute path, so the file is found in the same place whatever the working directory is.
     */
    private static String FILE_NAME = "/tomcat/MailConfig.xml";
    /**
     * Synchronized so lookups stay consistent while a reload writes; entries are added or replaced
     * but never removed.
     */
    private static Map<String,EmailHolder> emailHolderMap=Collections.synchronizedMap(new HashMap<String,EmailHolder>());
    static{
        // Runs once at class initialisation; a read failure only prints a message, leaving the map
        // empty or partly filled.
        readXML();
    }
    /**
     * Per instance and null until set; it is passed to every message this instance sends.
     */
    private Address replyTo=null;
    private String senderName=null;
    
    public EmailManager() {
        
    }
    private void sendMail(EmailHolder emailHolder,String[] to,String[] cc,String[] bcc,String subject,String content,String[] attachment) 
            throws MessagingException,GeneralSecurityException,UnsupportedEncodingException {
        // The HTML body becomes the single part of a "related" multipart, so both public paths
        // send the same structure.
        BodyPart messageBodyPart = new MimeBodyPart();
        messageBodyPart.setContent(content, "text/html");
        MimeMultipart multipart=new MimeMultipart("related");
        multipart.addBodyPart(messageBodyPart);
        sendMail(emailHolder, to, cc, bcc, subject, multipart, attachment);
    }
    private void sendMail(EmailHolder emailHolder,String[] to,String[] cc,String[] bcc,String subject,MimeMultipart multipart,String[] attachment) 
            throws MessagingException,GeneralSecurityException,UnsupportedEncodingException {
        // A new SendMail is filled for each message, so settings from one send never carry over to
        // the next.
        SendMail sendMail=new SendMail();
        sendMail.setUserName(emailHolder.getUsername());
        sendMail.setPassword(emailHolder.getPassword());
        sendMail.setHost(emailHolder.getHost());
        sendMail.setPort(emailHolder.getPort());
        sendMail.setIsSsl(emailHolder.getIsSsl());
        sendMail.setTo(to);
        sendMail.setCc(cc);
        sendMail.setBcc(bcc);
        sendMail.setSubject(subject);
        sendMail.setMultipart(multipart);
        sendMail.setAttachment(attachment);
        sendMail.setReplyTo(replyTo);
        sendMail.setSenderName(senderName);
        sendMail.sendMail();
    }
    public void sendMail(String mailAlias,String[] to,String[] cc,String[] bcc,String subject,String content,String[] attachment) 
            throws MessagingException,GeneralSecurityException,UnsupportedEncodingException {
        // Lookup lowercases the alias, as the holders store it; unlike the multipart overload,
        // this path never reloads the file.
        EmailHolder emailHolder=emailHolderMap.get(mailAlias.toLowerCase());
        // IllegalArgumentException is unchecked, so callers see it even though it is not in the
        // throws clause.
        if(emailHolder!=null && emailHolder.getMailAlias()!=null) {
            sendMail(emailHolder, to, cc, bcc, subject, content, attachment);
        }else{
            throw new IllegalArgumentException("Mail alias not found for "+mailAlias+". Please register it first.");
        }
    }
    public void sendMail(String mailAlias,String[] to,String[] cc,String[] bcc,String subject,MimeMultipart multipart,String[] attachment) 
            throws MessagingException,GeneralSecurityException,UnsupportedEncodingException {
        EmailHolder emailHolder=emailHolderMap.get(mailAlias.toLowerCase());
        if(emailHolder==null || emailHolder.getMailAlias()==null) {
            // alias unknown: reload the config file once before giving up
            readXML();
            emailHolder=emailHolderMap.get(mailAlias.toLowerCase());
            if(emailHolder==null || emailHolder.getMailAlias()==null) {
                throw new IllegalArgumentException("Mail alias not found for "+mailAlias+". Please register it first.");
            }
        }
        sendMail(emailHolder, to, cc, bcc, subject, multipart, attachment);
    }
    /**
     * The InternetAddress constructor throws UnsupportedEncodingException if the display name
     * cannot be encoded.
     */
    public void setReplyTo(String replyToAddr,String replyToName) throws UnsupportedEncodingException {
        replyTo=new InternetAddress(replyToAddr, replyToName);
    }
    public void setSenderName(String senderName) {
        this.senderName=senderName;
    }
    /**
     * Returns the key set in Set.toString form, for example "[alerts, reports]".
     */
    public String getAliases(){
        return emailHolderMap.keySet().toString();
    }
    /**
     * Static synchronized, so the reload in sendMail and the class initialiser never parse and
     * fill the map at the same time.
     */
    private static synchronized void readXML(){
        try {
            File fileXML = new File(FILE_NAME);
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // These three features stop the parser from fetching external entities or DTDs named
            // inside the config file.
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(fileXML);
            // Normalizing merges adjacent text nodes, so item(0) below holds the whole text of
            // each element.
            doc.getDocumentElement().normalize();
            
            NodeList listOfMailInfo = doc.getElementsByTagName("mailinfo");
            NodeList nodeList=null;
            Element element=null;
            // Each mailinfo element yields one holder; a later entry with the same alias replaces
            // an earlier one.
            for (int s = 0; s < listOfMailInfo.getLength(); s++) {
                EmailHolder emailHolder=new EmailHolder();
                Node mailInfoNode = listOfMailInfo.item(s);
                if (mailInfoNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element mailInfoElement = (Element) mailInfoNode;
                    nodeList = mailInfoElement.getElementsByTagName("mailalias");
                    // Only the first matching tag is used; a missing tag or empty text throws,
                    // ending the loop while entries already stored stay in the map.
                    element = (Element) nodeList.item(0);
                    nodeList = element.getChildNodes();
                    // Values are trimmed; the holder keeps the alias in lower case for the
                    // lowercase lookup in sendMail.
                    emailHolder.setMailAlias(nodeList.item(0).getNodeValue().trim());
                    nodeList = mailInfoElement.getElementsByTagName("username");
                    element = (Element) nodeList.item(0);
                    nodeList = element.getChildNodes();
                    emailHolder.setUsername(nodeList.item(0).getNodeValue().trim());
                    nodeList = mailInfoElement.getElementsByTagName("password");
                    element = (Element) nodeList.item(0);
                    nodeList = element.getChildNodes();
                    emailHolder.setPassword(nodeList.item(0).getNodeValue().trim());
                    nodeList = mailInfoElement.getElementsByTagName("host");
                    element = (Element) nodeList.item(0);
                    nodeList = element.getChildNodes();
                    emailHolder.setHost(nodeList.item(0).getNodeValue().trim());
                    nodeList = mailInfoElement.getElementsByTagName("port");
                    element = (Element) nodeList.item(0);
                    nodeList = element.getChildNodes();
                    emailHolder.setPort(nodeList.item(0).getNodeValue().trim());
                    nodeList = mailInfoElement.getElementsByTagName("is_ssl");
                    element = (Element) nodeList.item(0);
                    nodeList = element.getChildNodes();
                    emailHolder.setIsSsl(nodeList.item(0).getNodeValue().trim());
                }
                emailHolderMap.put(emailHolder.getMailAlias(), emailHolder);
            }
        } catch (Exception e) {
            // Errors are printed instead of thrown, so a bad file only shows up later as an
            // unknown alias.
            System.out.println("Error while reading : "+FILE_NAME+" - " + e.toString());
        }
    }
}
