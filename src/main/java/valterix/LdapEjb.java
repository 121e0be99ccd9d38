package valterix;

import finpack.FinPack;

import almetia.errorhandler.ErrorHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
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

public final class LdapEjb
{
    private String NAME_SUBSTITUTION_PATTERN = "%s";

    @Resource
    private String groupBaseDn = "ou=employee,dc=corp,dc=example";

    @Resource
    private String groupPwdPolicyBaseDn = "ou=Policies,dc=corp,dc=example";

    @Resource
    private String groupSearchFilter = "(&(cn=%s)(|(objectclass=posixAccount)))";

    @Resource
    private String groupSearchPwdPolicyFilter = "(&(cn=%s)(|(objectclass=pwdPolicy)))";

    public String getDN(String user)
    {
        String Dn="uid="+user+",ou=employee,dc=corp,dc=example";

        return Dn;
    }

    public String getAdminDN(String user)
    {
        String Dn="uid="+user+",ou=admins,dc=corp,dc=example";
        return Dn;
    }
    public static StringBuilder substitute(StringBuilder sb, String target, String value)
    {
        int i = sb.indexOf(target);
        // the search goes on after the value put in, so a value holding the target is kept as it is
        for (; i >= 0; i = sb.indexOf(target, i+value.length()))
            sb.replace(i, i+target.length(), value);

        return sb;
    }

    // Escapes the characters that have a special meaning in an LDAP search filter value.
    private static String escapeFilterValue(String value)
    {
        if (value == null)
            return null;
        StringBuilder escaped = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': escaped.append("\\5c"); break;
                case '*': escaped.append("\\2a"); break;
                case '(': escaped.append("\\28"); break;
                case ')': escaped.append("\\29"); break;
                case '\u0000': escaped.append("\\00"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    public Properties getLdapProps()
    {
        return ldapProps;
    }

    public void setLdapProps(Properties ldapProps)
    {
        this.ldapProps = ldapProps;
    }

    public Properties getLdapBindProps()
    {
        return (Properties)getLdapProps().clone();
    }

    public LdapEntry objectSearch(
        DirContext ctx,
        String baseDN,
        String filter,
        String attrs[])
    {
        ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() Start----0---");

        return objectSearch(ctx, baseDN, filter, attrs, SearchControls.SUBTREE_SCOPE);
    }

    public LdapEntry objectSearch(
        DirContext ctx,
        String baseDN,
        String filter,
        String attrs[],
        int scope)
    {
        ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() Start----1---");
        ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() ctx---"+ctx);
        ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() baseDN---"+baseDN);
        ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() filter---"+filter);
        ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() attrs---"+Arrays.toString(attrs));
        ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() scope---"+scope);

        LdapEntry result = null;
        NamingEnumeration namingEnum = null;
        SearchControls ctls = new SearchControls();
        ctls.setReturningAttributes(attrs);
        ctls.setSearchScope(scope);
        ctls.setCountLimit(1);

        try {
            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() try block Start---");
            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() baseDN---"+baseDN);
            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() filter---"+filter);
            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() ctls---"+ctls.toString());


            namingEnum = ctx.search(baseDN, filter, ctls);

            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() namingEnum---"+namingEnum.toString());
            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() namingEnum.hasMore()---"+namingEnum.hasMore());


            if (namingEnum.hasMore()) {
                ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() namingEnum.hasMore()--- is true----");


                SearchResult sr = (SearchResult)namingEnum.next();

                ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() namingEnum.hasMore()--- SearchResult sr----"+sr.getName());


                result = new LdapEntry(sr);

                ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb objectSearch() namingEnum.hasMore()--- result----"+result.toString());
            }
        }
        catch (Exception e) {       
            ErrorHandler.PrintErrorInFile(e,"/opt/apache-tomcat1/webapps/ldap/ldaplog.txt","Exception from LdapEjb in objectSearch() Error :"+e.toString());
        }
        finally {
            if (namingEnum != null) {
                try {
                    namingEnum.close();
                }
                catch (Exception e) {
                	 ErrorHandler.PrintErrorInFile(e,"/opt/apache-tomcat1/webapps/ldap/ldaplog.txt","Exception 2 from LdapEjb in objectSearch() Error :"+e.toString());
                }
            }
        }

        return result;
    }

    public LdapEntry findGroup(String groupname, String attrs[])
    {
        
        ErrorHandler.PrintInLog(FinPack.getProperty("tomcat1_path") + "/webapps/acl/log/Data.txt", "--start findGroup()--");

        ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup() Start----1---");
        ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt","Group Name:::"+groupname+"::::::String[] attrs::::"+Arrays.toString(attrs));

        LdapEntry result = null;
       
       StringBuilder sb = new StringBuilder(getGroupSearchFilter());
        ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup() Start----2---");

		ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Sb 1 ----------"+sb.toString());
       sb = substitute(sb, getNAME_SUBSTITUTION_PATTERN(), escapeFilterValue(groupname));

       ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup() Start----3---");
       ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----getNAME_SUBSTITUTION_PATTERN()---"+getNAME_SUBSTITUTION_PATTERN());
       ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Sb after substring ---------"+sb.toString());

        LdapContext ctx = null;
        try {
        	
        	ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup() Start----4--try block-");
        	
            ctx = new InitialLdapContext(getLdapBindProps(), null);
            Properties loggedProps = getLdapBindProps();
            loggedProps.remove(Context.SECURITY_CREDENTIALS);
            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup()----getLdapBindProps()---"+loggedProps.toString());
            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup()----ctx---"+ctx.toString());
            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup() Start----5---");
            
            
            result = objectSearch(ctx, getGroupBaseDn(), sb.toString(), attrs);
            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup()---this.getGroupBaseDn()::::::"+getGroupBaseDn());
            
            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup()---result------"+result);
            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup() Start----6---Try End");

        }
        catch (Exception e) {
            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup() Start----Catch block -7---"+e.toString());

        	ErrorHandler.PrintErrorInFile(e,"/opt/apache-tomcat1/webapps/ldap/ldaplog.txt","Exception from LdapEjb in findGroup() Error :"+e.toString());

        }
        finally {
        	ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup() Finally block start");
            if (ctx != null) {
                try {
                	ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup() Finally block In if---");
                    ctx.close();
                }
                catch (NamingException e) {
                	ErrorHandler.PrintErrorInFile(e,"/opt/apache-tomcat1/webapps/ldap/ldaplog.txt","NamingException from LdapEjb in findGroup() Error :"+e.toString());
                }
                ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup() Finally block after if---");
            }
            ErrorHandler.PrintInLog("/opt/apache-tomcat1/webapps/ldap/ldaplog.txt", "----Ladp Ejb findGroup() Finally block End-----");
        }

        return result;
    }
    
    public LdapEntry findGroup2(String groupname, String attrs[])
    {
        LdapEntry result = null;
        StringBuilder sb = new StringBuilder(getGroupSearchPwdPolicyFilter());
        sb = substitute(sb, getNAME_SUBSTITUTION_PATTERN(), escapeFilterValue(groupname));

        LdapContext ctx = null;
        try {
            ctx = new InitialLdapContext(getLdapBindProps(), null);
            result = objectSearch(ctx, getGroupPwdPolicyBaseDn(), sb.toString(), attrs);

        }
        catch (Exception e) {        	
           
        	ErrorHandler.PrintErrorInFile(e,"/opt/apache-tomcat1/webapps/ldap/ldaplog.txt","Exception at LdapEjb in findGroup2() Error :"+e.toString());
        	
        }
        finally {
            if (ctx != null) {
                try {
                	
                    ctx.close();
                    
                }
                catch (NamingException e) {                	
                	ErrorHandler.PrintErrorInFile(e,"/opt/apache-tomcat1/webapps/ldap/ldaplog.txt","NamingException at LdapEjb in findGroup2() Error :"+e.toString());
                }
            }
        }       
        return result;
    }

    public static String getCurrentDate()
    {
    	Date d1 = new Date();
    	String currentDate = "";
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	currentDate = df.format(d1);
    	return currentDate;
    }
    public static String addDate(String date1,int seconds) throws ParseException
    {
    	String date2 = "";
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date d1 = df.parse(date1);
    	
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(d1);
    	cal.add(Calendar.SECOND,seconds);
    	date2 = df.format(cal.getTime());
    	return date2;
    }
    public static String compareDate(String date1,String date2) throws ParseException
    {
    	String diffDate = "";
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date d1 = df.parse(date1);
    	Date d2 = df.parse(date2);
    	long diff = d1.getTime() - d2.getTime();
    	long diffSeconds = diff / 1000;
        long diffDays = diff / (24 * 60 * 60 * 1000);
        diffDate = diffSeconds+":"+diffDays;
    	return diffDate;
    }
    public static String convertUTCToISTTime(String datetime) throws ParseException
    {
                   DateFormat formatterUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                   formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
                   
                   DateFormat formatterIST = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                   formatterIST.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
                   Date date = formatterUTC.parse(datetime);
                   return formatterIST.format(date);

    }

    public LdapEjb()
    {
        String ldapHost=FinPack.getProperty("ldap_host");
        int ldapPort =389;
        String dirUrl = "ldap://" + ldapHost + ":" + ldapPort;

        ldapProps = new Properties();
        ldapProps.setProperty(Context.INITIAL_CONTEXT_FACTORY,
            "com.sun.jndi.ldap.LdapCtxFactory");
        ldapProps.setProperty(Context.OBJECT_FACTORIES,
            "com.sun.jndi.ldap.obj.LdapGroupFactory");
        ldapProps.setProperty(Context.STATE_FACTORIES,
            "com.sun.jndi.ldap.obj.LdapGroupFactory");

        ldapProps.setProperty(Context.PROVIDER_URL, dirUrl);
        ldapProps.put(Context.SECURITY_AUTHENTICATION, "simple");
        ldapProps.put(Context.SECURITY_PRINCIPAL,getAdminDN(LdapCredentialReader.getSecureProperty("lruserid")));
        ldapProps.put(Context.SECURITY_CREDENTIALS,LdapCredentialReader.getSecureProperty("lrdusrpass"));
        ldapProps.put(Context.SECURITY_PROTOCOL, "plain ssl");
    }

    public String getNAME_SUBSTITUTION_PATTERN()
    {
        return NAME_SUBSTITUTION_PATTERN;
    }

    public void setNAME_SUBSTITUTION_PATTERN(String NAME_SUBSTITUTION_PATTERN)
    {
        this.NAME_SUBSTITUTION_PATTERN = NAME_SUBSTITUTION_PATTERN;
    }

    public String getGroupBaseDn()
    {
        return groupBaseDn;
    }

    public void setGroupBaseDn(String groupBaseDn)
    {
        this.groupBaseDn = groupBaseDn;
    }

    public String getGroupPwdPolicyBaseDn()
    {
        return groupPwdPolicyBaseDn;
    }

    public void setGroupPwdPolicyBaseDn(String groupPwdPolicyBaseDn)
    {
        this.groupPwdPolicyBaseDn = groupPwdPolicyBaseDn;
    }
    public String getGroupSearchFilter()
    {
        return groupSearchFilter;
    }

    public void setGroupSearchFilter(String groupSearchFilter)
    {
        this.groupSearchFilter = groupSearchFilter;
    }

    public String getGroupSearchPwdPolicyFilter()
    {
        return groupSearchPwdPolicyFilter;
    }

    public void setGroupSearchPwdPolicyFilter(String groupSearchPwdPolicyFilter)
    {
        this.groupSearchPwdPolicyFilter = groupSearchPwdPolicyFilter;
    }

    private Properties ldapProps = null;
}
