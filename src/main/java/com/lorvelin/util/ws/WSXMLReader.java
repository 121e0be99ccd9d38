/*
 * Authenticates a web-service client by streaming a registry XML file through SAX and comparing
 * the password stored there with the one the client gave. The static clientAuthentication builds a
 * new reader instance for each call, holding the producer and client names. The parser then calls
 * startElement and endElement in document order; these toggle the flag and capture a password,
 * which the caller reads afterwards through getPassword. Since all matching state lives in that
 * one instance, separate calls share none of it.
 */
package com.lorvelin.util.ws;

import finpack.FinPack;

import almetia.errorhandler.ErrorHandler;

import java.io.FileReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class extends DefaultHandler.This class is used for XML parsing to
 * authenticate Client who are using the web-service.
 */

public class WSXMLReader extends DefaultHandler {
    private String clientName = null;
    private String producerName = null;
    private String registeredPassword = null;
    /**
     * True while the parser is inside an element named like the producer, and only then can a
     * client entry match.
     */
    private boolean flag = false;

    public WSXMLReader() {
    }

    public WSXMLReader(String producerName, String clientName) {
        this.producerName = producerName;
        this.clientName = clientName;
    }

    public String getPassword() {
        return this.registeredPassword;
    }

    /**
     * Names are compared case-insensitively. The flag is set before the attributes are scanned, so
     * a name attribute on the producer element itself also counts. The password is read from the
     * attribute directly after name, so the registry must put it in that position; a later
     * matching entry overwrites an earlier one.
     */
    public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException {
        if ((localName).equalsIgnoreCase(producerName))
            flag = true;
        for (int i = 0; i < attr.getLength(); i++) {
            if (attr.getLocalName(i).equalsIgnoreCase("name")) {                     //name content will also check
                if (attr.getValue(i).equalsIgnoreCase(clientName) && flag) {
                    registeredPassword = attr.getValue(i + 1);
                    break;
                }
            }
        }
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        if ((localName).equalsIgnoreCase(producerName)) {
            flag = false;
        }
    }

    /**
     * Returns false for a missing entry, a wrong password or any exception while reading or
     * parsing, and the password check is case-sensitive, unlike the name matching.
     */
    public static boolean clientAuthentication(String producerName, String clientName, String password) {
        boolean returnValue = false;

        String logPath = FinPack.getProperty("tomcat1_path") + "/webapps/log/log/ws_log.txt";
        String logLevel = FinPack.getProperty("ws_log_level");
        try {
            if (logLevel.equalsIgnoreCase("all") || logLevel.equalsIgnoreCase("info"))
                ErrorHandler.PrintInLog(logPath, "clientName=" + clientName);

            org.xml.sax.XMLReader xr = XMLReaderFactory.createXMLReader();

            WSXMLReader reader = new WSXMLReader(producerName, clientName);
            xr.setContentHandler(reader);
            FileReader registry = new FileReader("/tomcat/ws_server_registry.xml");
            try {
                xr.parse(new InputSource(registry));
            } finally {
                registry.close();
            }

            if (reader.getPassword() != null) {
                if (reader.getPassword().equals(password))
                    returnValue = true;
                else
                    returnValue = false;
            } else {
                returnValue = false;
            }
        } catch (Exception e) {
            returnValue = false;
            if (logLevel.equalsIgnoreCase("all") || logLevel.equalsIgnoreCase("error"))
                ErrorHandler.PrintInLog(logPath, "In Catch Block Of clientAuthentication " + e.getMessage());
        }
        return returnValue;
    }
}
