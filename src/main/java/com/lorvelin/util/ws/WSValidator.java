package com.lorvelin.util.ws;

import com.lorvelin.util.Utility;

import finpack.FinPack;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;

/**
 * This is a Utility class used to do following :-
 * 1> Checking IP of client at runtime.
 * 2> Authenticating Client who is trying to use web-service.
 */
public final class WSValidator {
    /**
     * Both values are read once when the class loads, so a changed property takes effect only
     * after the class is loaded again.
     */
    private static String logPath = FinPack.getProperty("tomcat1_path") + "/webapps/log/log/jar-webservice-log.txt";
    private static String logLevel = FinPack.getProperty("ws_log_level");

    /**
     * This method is used for Client IP Authorization.
     *
     * @param request the incoming request
     * @param methodName the called method
     * @return true if the client IP is allowed
     */
    public static boolean isValidClient(HttpServletRequest request, String methodName) {
        StringBuilder logStr = new StringBuilder();
        logStr.append("RequestURI=" + request.getRequestURI() + " ");
        logStr.append("CurrentTime=" + Utility.getCurrentTime() + " ");
        String clientIP = request.getRemoteAddr();     // Do Not change this line you will get the client ip in this line.
        String serverIP = FinPack.getProperty("java_server_ip");
        String productionServerIP = FinPack.getProperty("ws_valid_client_ip");
        logStr.append("ClientIP=" + clientIP + " ");
        boolean validIP;
        if (productionServerIP.contains("all") || (clientIP.equalsIgnoreCase(serverIP)) || isListedIP(productionServerIP, clientIP) || clientIP.equalsIgnoreCase("127.0.0.1"))
            validIP = true;
        else
            validIP = false;
        logStr.append("validIP=" + validIP + " ");
        // Only the value "off", in any letter case, stops logging. Every other level writes the
        // same line.
        if (!logLevel.equalsIgnoreCase("off")) {
            log(logPath, logStr.toString().trim());
        }
        return validIP;
    }

    /**
     * Checks whether the given IP appears as a whole entry in the configured IP list.
     *
     * @param ipList the configured list of IPs
     * @param ip the IP to look for
     * @return true if the IP is one of the entries of the list
     */
    private static boolean isListedIP(String ipList, String ip) {
        // A null or empty address is never treated as listed.
        if (ipList == null || ip == null || ip.length() == 0) {
            return false;
        }
        for (String entry : ipList.split("[^0-9A-Fa-f.:]+")) {
            if (entry.equalsIgnoreCase(ip)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method is used for Client Authorization.
     *
     * @param producerName the web-service producer
     * @param clientName the client trying to use it
     * @param password the password given by the client
     * @return true if the password matches the registered one
     */
    public static boolean clientAuthentication(String producerName, String clientName, String password) {
        return WSXMLReader.clientAuthentication(producerName, clientName, password);
    }

    /**
     * This method logs the given message in the file specified.
     *
     * @param strFileName
     * @param strData
     */
    private static void log(String strFileName, String strData) {
        // Every write failure is swallowed, so logging never changes the validation result.
        try {
            File f = new File(strFileName);
            boolean flag = false;
            if (f.exists()) {
                // The cap is 5 * 1024 * 1024 = 5,242,880 bytes. Past it, new lines are dropped
                // rather than rotated. The size is checked before writing, so the file can end
                // slightly above the cap.
                if (f.length() > 5 * 1024 * 1024) {
                    flag = true;
                }
            }
            if (!flag) {
                FileWriter fw = new FileWriter(f, true);
                PrintWriter pw = new PrintWriter(fw);
                pw.println(strData);
                pw.close();
                fw.close();
            }
        } catch (Exception e) {

        }
    }
}
