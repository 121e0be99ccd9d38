/*
 * Holds one database connection's settings: driver, URL, login, password and a lower-cased alias,
 * plus a type code derived from the driver name.
 */
package almetia;

public class DBConnInformationBean {		
	
	private String StrDriverName;
	private String StrUrl;
	private String StrLoginName;
	private String StrPassword;	
	private String StrConnAlias;
	private int    connType;
	
	public void setDriverName(String DriverName) {
		StrDriverName = DriverName;		
		// Type 1 when the driver name contains lowercase mysql, otherwise 0; a null name throws.
		if(DriverName.indexOf("mysql") != -1) {
			connType = 1;
		}
		else {
			connType = 0;
		}
	}
	
	public void setUrl(String Url) {
		StrUrl = Url;
	}	
	
	public void setLoginName(String LoginName) {
		StrLoginName = LoginName;		
		
	}
	
	public void setPassword(String Password) {
		StrPassword = Password;
	}
	
	public void setConnAlias(String ConnAlias) {
		// Stored lower-cased, so My_DB and my_db give the same alias; a null alias throws.
		StrConnAlias = ConnAlias.toLowerCase();
	}
	
	public String getDriverName() {
		return StrDriverName;
	}
	
	public String getUrl() {
		return StrUrl;
	}	
	
	public String getLoginName() {
		return StrLoginName;		
	}
	
	public String getPassword() {
		return StrPassword;
	}
	
	public String getConnAlias() {
		return StrConnAlias;
	}
	
	public int getConnType() {
		return connType;
	}
}
