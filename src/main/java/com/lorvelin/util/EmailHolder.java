/*
 * Holds the settings of one mail account as plain text fields, filled through setters, with the
 * alias stored in lower case.
 */
package com.lorvelin.util;

/**
 * One mail account of the mail config file, registered by its alias.
 */
public class EmailHolder {
    private String mailAlias;
    private String username;
    private String password;
    private String host;
    /**
     * The port is stored as text; SendMail parses its own port field only when it connects.
     */
    private String port;
    /**
     * Text rather than a boolean; in SendMail only "true", in any case, turns SSL on.
     */
    private String isSsl;

    public String getMailAlias() {
        return mailAlias;
    }
    /**
     * Aliases are kept in lower case, so lookups ignore case.
     */
    public void setMailAlias(String mailAlias) {
        // A null alias throws NullPointerException here, so every holder has a non-null lower-case
        // alias.
        this.mailAlias = mailAlias.toLowerCase();
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getHost() {
        return host;
    }
    public void setHost(String host) {
        this.host = host;
    }
    public String getPort() {
        return port;
    }
    public void setPort(String port) {
        this.port = port;
    }
    public String getIsSsl() {
        return isSsl;
    }
    public void setIsSsl(String isSsl) {
        this.isSsl = isSsl;
    }
}
