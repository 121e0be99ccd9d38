package valterix;

import finpack.FinPack;

import almetia.errorhandler.ErrorHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

import javax.annotation.Resource;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

public final class LdapEjb  {
	private String NAME_SUBSTITUTION_PATTERN = "%s";

	
	@Resource
	private String groupBaseDn = "ou=employee,dc=corpdir,dc=example";
	@Resource
	private String groupPwdPolicyBaseDn = "ou=Policies,dc=corpdir,dc=example";
	@Resource

	private String groupSearchFilter = "(&(cn=%s)(|(objectclass=posixAccount)))";
	@Resource	
	private String groupSearchPwdPolicyFilter = "(&(cn=%s)(|(objectclass=pwdPolicy)))";
	
	private Properties ldapProps = null; 

	public LdapEjb(){
		String ldapHost = FinPack.getProperty("ldap_host");	        

        final int ldapPort = 389;
		String dirUrl="ldap://"+ldapHost+":"+ldapPort;
		ldapProps = new Properties();
		// Base system required property for initial context factory (Ldap)
		ldapProps.setProperty("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
		ldapProps.setProperty("java.naming.factory.object", "com.sun.jndi.ldap.obj.LdapGroupFactory");
		ldapProps.setProperty("java.naming.factory.state", "com.sun.jndi.ldap.obj.LdapGroupFactory");
		ldapProps.setProperty("java.naming.provider.url", dirUrl);
		ldapProps.put(Context.SECURITY_AUTHENTICATION, "simple");
		// The bind user is put into the admins branch, not the employee branch used by getDN.
		ldapProps.put(Context.SECURITY_PRINCIPAL, getAdminDN(LdapCredentialReader.getSecureProperty("lruserid")));
		ldapProps.put(Context.SECURITY_CREDENTIALS, LdapCredentialReader.getSecureProperty("lrdusrpass") );	        
		ldapProps.put(Context.SECURITY_PROTOCOL, "plain ssl");

	}

	public String getDN(String user) {
		return "uid="+user+",ou=employee,dc=corpdir,dc=example";
	}

	public String getAdminDN(String user) {
		return "uid="+user+",ou=admins,dc=corpdir,dc=example";
	}

	/**
	 * This utility is to find every occurrence of target
	 * within the builder and replace it with the substitution string.
	 * @param sb the builder to modify
	 * @param target the search pattern to find
	 * @param value the string substitute for the pattern
	 * @return the modified builder
	 */
	public static StringBuilder substitute(StringBuilder sb, String target, String value) {
		int i = sb.indexOf (target);
		while (i >= 0) {
			sb.replace (i, i + target.length(), value);
			i = sb.indexOf (target);
		}
		return sb;
	}

	/**
	 * Escape the characters that have a special meaning in an LDAP search filter.
	 *
	 * @param value the raw filter value
	 * @return the escaped value
	 */
	private static String escapeFilterValue(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\0':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Obtain the LDAP bind properties for creating the
	 * LDAP client context.
	 *
	 * @return the ldapBindProps
	 */
	public Properties getLdapBindProps() {
		return (Properties) this.getLdapProps().clone();
	}

	/**
	 * Search for a single entry below the base DN using subtree scope.
	 *
	 * @param ctx
	 * @param baseDN
	 * @param filter
	 * @param attrs
	 * @return {@link LdapEntry}
	 */
	public LdapEntry objectSearch(DirContext ctx, final String baseDN, 
			final String filter, final String[] attrs) {
		return objectSearch(ctx, baseDN, filter, attrs, SearchControls.SUBTREE_SCOPE);
	}

	/**
	 * Search for a single entry below the base DN.
	 *
	 * @param ctx
	 * @param baseDN
	 * @param filter
	 * @param attrs
	 * @param scope
	 * @return {@link LdapEntry}
	 */
	public LdapEntry objectSearch(DirContext ctx, final String baseDN, 
			final String filter, final String[] attrs, final int scope) {
		LdapEntry result = null;
		NamingEnumeration<?> namingEnum = null;
		SearchControls ctls = new SearchControls();
		ctls.setReturningAttributes(attrs);
		ctls.setSearchScope(scope);

		// Only the first entry is wanted. If a count limit is exceeded, a later enumeration call
		// may throw; that is caught below and the entry already read is still returned.
		ctls.setCountLimit(1L);
		try {
			namingEnum = ctx.search(baseDN, filter, ctls);

			// There should only be one result...
			if (namingEnum.hasMore()) {
				SearchResult sr = (SearchResult) namingEnum.next();

				result = new LdapEntry(sr);
			}

		} 
		catch (final Exception e) {
			ErrorHandler.PrintErrorInFile(e,"/opt/apache-tomcat1/webapps/ldap/ldaplog.txt","Exception from LdapEjb in objectSearch() Error :" + e.toString());
		} finally {
			// Closing happens even after a failure, and a close error is logged on its own so it
			// cannot hide the search result.
			if (namingEnum != null)
				try {
					namingEnum.close();
				} catch (final Exception e) {
					ErrorHandler.PrintErrorInFile(e,"/opt/apache-tomcat1/webapps/ldap/ldaplog.txt","Exception 2 from LdapEjb in objectSearch() Error :" + e.toString());
				}
		}

		return result;
	}

	/**
	 * Find an LDAP group.
	 *
	 * @param groupname
	 * @param attrs attributes
	 * @return the matching entry, or null
	 */
	public LdapEntry findGroup(String groupname, final String[] attrs) {
		LdapEntry result = null;
		final StringBuilder sb = 
				new StringBuilder (getGroupSearchFilter());
		// Escaping has to happen before substitution. Otherwise a name containing "(" or ")" would
		// alter the structure of the filter.
		substitute(sb, getNAME_SUBSTITUTION_PATTERN(), escapeFilterValue(groupname));
		LdapContext ctx = null;
		try {
			ctx = new InitialLdapContext (this.getLdapBindProps(), null);
			result = objectSearch(ctx, getGroupBaseDn(), sb.toString(), attrs);						
		} catch (final Exception e) {			
			ErrorHandler.PrintErrorInFile(e,"/opt/apache-tomcat1/webapps/ldap/ldaplog.txt","Exception from LdapEjb in findGroup() Error :" + e.toString());
		} finally {
			if (ctx != null)
				try {
					ctx.close();
				} catch (final NamingException e) {
					ErrorHandler.PrintErrorInFile(e,"/opt/apache-tomcat1/webapps/ldap/ldaplog.txt","NamingException from LdapEjb in findGroup() Error :" + e.toString());
				}
		}
		return result;
	}
		
	/**
	 * Works like findGroup, but uses the pwdPolicy filter and base DN.
	 */
	public LdapEntry findGroup2(String groupname, final String[] attrs) {
		LdapEntry result = null;		
		final StringBuilder sb = 
				new StringBuilder (getGroupSearchPwdPolicyFilter());
		substitute(sb, getNAME_SUBSTITUTION_PATTERN(), escapeFilterValue(groupname));
		LdapContext ctx = null;
		try {
			ctx = new InitialLdapContext (this.getLdapBindProps(), null);
			result = objectSearch(ctx, getGroupPwdPolicyBaseDn(), sb.toString(), attrs);				
		} catch (final Exception e) {
			ErrorHandler.PrintErrorInFile(e,"/opt/apache-tomcat1/webapps/ldap/ldaplog.txt","Exception at LdapEjb in findGroup2() Error :" + e.toString());
		} finally {
			if (ctx != null)
				try {
					ctx.close();
				} catch (final NamingException e) {
					ErrorHandler.PrintErrorInFile(e,"/opt/apache-tomcat1/webapps/ldap/ldaplog.txt","NamingException at LdapEjb in findGroup2() Error :" + e.toString());					
				}
		}
		return result;
	}
	
	public static String getCurrentDate()	{		
		Date d1 = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String D1 = df.format(d1);
		return D1;
	}

	/**
	 * Parsing and calendar use the JVM default zone, and negative seconds move back in time.
	 */
	public static String addDate(String date1, int seconds) throws ParseException{		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date d1 = df.parse(date1);
		Calendar cal = Calendar.getInstance();
		cal.setTime(d1);				
		cal.add(Calendar.SECOND, seconds);		
		String D1 = df.format(cal.getTime());
		return D1;
	}
	
	/**
	 * Returns "millis:days", where days is truncated toward zero. For example, a difference of 36
	 * hours gives "129600000:1", and a date1 that is earlier gives negative values.
	 */
	public static String compareDate(String date1, String date2) throws ParseException {
    	 Date d1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date1);
    	 Date d2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date2);    
    	 long diff = d1.getTime() - d2.getTime();    	
    	 return diff+":"+diff/(24 * 60 * 60 * 1000);
    } 
	

	/**
	 * The input is read as UTC and printed in Asia/Kolkata time (+05:30). For example, "2020-01-01
	 * 00:00:00" becomes "2020-01-01 05:30:00".
	 */
	public static String convertUTCToISTTime(String datetime) throws ParseException {
			DateFormat formatterUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
			DateFormat formatterIST = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatterIST.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
			java.util.Date date = formatterUTC.parse(datetime);
			return formatterIST.format(date);
	}


	/**
	 * @return the nAME_SUBSTITUTION_PATTERN
	 */
	public String getNAME_SUBSTITUTION_PATTERN() {
		return NAME_SUBSTITUTION_PATTERN;
	}


	/**
	 * @param nAME_SUBSTITUTION_PATTERN the nAME_SUBSTITUTION_PATTERN to set
	 */
	public void setNAME_SUBSTITUTION_PATTERN(String NAME_SUBSTITUTION_PATTERN) {
		this.NAME_SUBSTITUTION_PATTERN = NAME_SUBSTITUTION_PATTERN;
	}

	/**
	 * @return the groupBaseDn
	 */
	public String getGroupBaseDn() {
		return groupBaseDn;
	}

	/**
	 * @param groupBaseDn the groupBaseDn to set
	 */
	public void setGroupBaseDn(String groupBaseDn) {
		this.groupBaseDn = groupBaseDn;
	}

	/**
	 * @return the groupPwdPolicyBaseDn
	 */
	public String getGroupPwdPolicyBaseDn() {
		return groupPwdPolicyBaseDn;
	}

	/**
	 * @param groupPwdPolicyBaseDn the groupPwdPolicyBaseDn to set
	 */
	public void setGroupPwdPolicyBaseDn(String groupPwdPolicyBaseDn) {
		this.groupPwdPolicyBaseDn = groupPwdPolicyBaseDn;
	}

	/**
	 * @return the groupSearchFilter
	 */
	public String getGroupSearchFilter() {
		return groupSearchFilter;
	}

	/**
	 * @param groupSearchFilter the groupSearchFilter to set
	 */
	public void setGroupSearchFilter(String groupSearchFilter) {
		this.groupSearchFilter = groupSearchFilter;
	}

	/**
	 * @return the groupSearchPwdPolicyFilter
	 */
	public String getGroupSearchPwdPolicyFilter() {
		return groupSearchPwdPolicyFilter;
	}

	/**
	 * @param groupSearchPwdPolicyFilter the groupSearchPwdPolicyFilter to set
	 */
	public void setGroupSearchPwdPolicyFilter(String groupSearchPwdPolicyFilter) {
		this.groupSearchPwdPolicyFilter = groupSearchPwdPolicyFilter;
	}

	/**
	 * @return the ldapProps
	 */
	public Properties getLdapProps() {
		return ldapProps;
	}

	/**
	 * @param ldapProps the ldapProps to set
	 */
	public void setLdapProps(Properties ldapProps) {
		this.ldapProps = ldapProps;
	}
}
