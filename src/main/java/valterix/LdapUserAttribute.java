/*
 * Holds one user's account and password state as a plain mutable bean, where each getter returns
 * the stored field and each setter overwrites it with no checks, conversions or links between
 * fields.
 */
package valterix;

import java.util.List;

public class LdapUserAttribute {
    private String ldapUserId;
    /**
     * The lock and change times are kept as text, and nothing here parses or checks their format.
     */
    private String pwdAccountLockedTime;
    private String pwdChangedTime;
    /**
     * Both booleans read false, and every reference field reads null, until its setter runs.
     */
    private boolean pwdReset;
    /**
     * A raw List with no element type, so callers cast each element they read.
     */
    private List pwdHistory;
    private boolean validUser;
    private String accountStatus;
    private String enableServices;

    public String getLdapUserId() {
        return ldapUserId;
    }

    public void setLdapUserId(String ldapUserId) {
        this.ldapUserId = ldapUserId;
    }

    public String getPwdAccountLockedTime() {
        return pwdAccountLockedTime;
    }

    public void setPwdAccountLockedTime(String pwdAccountLockedTime) {
        this.pwdAccountLockedTime = pwdAccountLockedTime;
    }

    public String getPwdChangedTime() {
        return pwdChangedTime;
    }

    public void setPwdChangedTime(String pwdChangedTime) {
        this.pwdChangedTime = pwdChangedTime;
    }

    public boolean getPwdReset() {
        return pwdReset;
    }

    public void setPwdReset(boolean pwdReset) {
        this.pwdReset = pwdReset;
    }

    /**
     * Returns the same List the setter stored, so changes made through either reference show in
     * both.
     */
    public List getPwdHistory() {
        return pwdHistory;
    }

    public void setPwdHistory(List pwdHistory) {
        this.pwdHistory = pwdHistory;
    }

    public boolean isValidUser() {
        return validUser;
    }

    public void setValidUser(boolean validUser) {
        this.validUser = validUser;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getEnableServices() {
        return enableServices;
    }

    public void setEnableServices(String enableServices) {
        this.enableServices = enableServices;
    }

}
