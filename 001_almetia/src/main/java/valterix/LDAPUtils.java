package valterix;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPModification;
import com.novell.ldap.util.Base64;

import finpack.FinPack;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.bouncycastle.crypto.digests.MD4Digest;
import org.bouncycastle.util.encoders.Hex;

public class LDAPUtils
{

    public LDAPUtils()
    {

    }

    public String getDN(String user) 
    {
      return "uid="+user+",ou=employee,dc=exampleorg,dc=example";
    }
   public String getDnForldwrtuser(String user)
    {
        return "uid="+user+",ou=admins,dc=exampleorg,dc=example"; 
    }


    public boolean changePassword(String userid, String old_password, String new_password)
    {
        boolean flag=false;
        String ldapHost = FinPack.getProperty("ldap_host");        
        int ldapPort = LDAPConnection.DEFAULT_PORT;
        int ldapVersion = LDAPConnection.LDAP_V3;
        String loginDN = getDN(userid);
        String password = old_password;

        LDAPConnection       lc  = new LDAPConnection();

        String ModifyDN = getDN(userid);
        String NewPassword = getLDAPEnc(new_password);
        String NewWifiPassword=getMD4Enc(new_password);
     try {
            
            /* Connect to the server */
            lc.connect(ldapHost, ldapPort);

            /* Authenticate to the server as the user */
            System.out.println("loginDN="+loginDN);
            lc.bind(ldapVersion, loginDN, password.getBytes("UTF8"));
                    LDAPAttribute       attr1         = new LDAPAttribute("accountstatus", "enable");       
                    LDAPAttribute       attr2         = new LDAPAttribute("enabledservice", "ACL");       
                    LDAPAttribute       attr3         = new LDAPAttribute("enabledservice", "wifi");       
                    if(lc.compare(loginDN, attr1))
                    {
                       if(lc.compare(loginDN, attr2))
                        {
                            LDAPAttribute attributePassword   = new LDAPAttribute("userPassword", NewPassword);
                            lc.modify(ModifyDN,new LDAPModification(LDAPModification.REPLACE,attributePassword));
                        }
                            LDAPAttribute attributeWifiPassword   = new LDAPAttribute("sambaNTPassword", NewWifiPassword);
                            lc.modify(ModifyDN,new LDAPModification(LDAPModification.REPLACE,attributeWifiPassword));
                            flag=true;
                    }
                lc.disconnect();
        } catch(LDAPException e) {
            e.printStackTrace();
            if( e.getResultCode() == LDAPException.NO_SUCH_OBJECT ) {
                System.err.println( "Error: No such entry" );
            } else if( e.getResultCode() == LDAPException.INSUFFICIENT_ACCESS_RIGHTS ) {
                System.err.println( "Error: Insufficient rights" );
            } else {
                System.err.println( "Error: " + e.toString() );
            }
        } catch(Exception e) {
            e.printStackTrace();
            System.err.println( "Error: " + e.toString() );
        } finally
        {
                 try { lc.disconnect(); } catch( Exception ee ) {}
        }
        return flag;
    }
    
     public boolean changePassword(String userid, String old_password, String new_password,boolean pwdResetFlag)
    {
        boolean flag=false;
        String ldapHost = FinPack.getProperty("ldap_host");        
        int ldapPort = LDAPConnection.DEFAULT_PORT;
        int ldapVersion = LDAPConnection.LDAP_V3;
        String loginDN = getDN(userid);
        String password = old_password;

        LDAPConnection       lc  = new LDAPConnection();

        String ModifyDN = getDN(userid);
        String NewPassword = getLDAPEnc(new_password);
        String NewWifiPassword=getMD4Enc(new_password);
     try {
            
            /* Connect to the server */
            lc.connect(ldapHost, ldapPort);

            /* Authenticate to the server as the user */
            System.out.println("loginDN="+loginDN);
            lc.bind(ldapVersion, loginDN, password.getBytes("UTF8"));
            if(pwdResetFlag) 
            {
                            LDAPAttribute attributePassword   = new LDAPAttribute("userPassword", NewPassword);
                            lc.modify(ModifyDN,new LDAPModification(LDAPModification.REPLACE,attributePassword));
                            attributePassword   = new LDAPAttribute("sambaNTPassword", NewWifiPassword);
                            lc.modify(ModifyDN,new LDAPModification(LDAPModification.REPLACE,attributePassword));
                            flag=true;
                    }
            else
            {
                    LDAPAttribute       attr1         = new LDAPAttribute("accountstatus", "enable");       
                    LDAPAttribute       attr2         = new LDAPAttribute("enabledservice", "ACL");       
                    LDAPAttribute       attr3         = new LDAPAttribute("enabledservice", "wifi");       
                    if(lc.compare(loginDN, attr1))
                    {
                       if(lc.compare(loginDN, attr2))
                        {
                            LDAPAttribute attributePassword   = new LDAPAttribute("userPassword", NewPassword);
                            lc.modify(ModifyDN,new LDAPModification(LDAPModification.REPLACE,attributePassword));
                        }
                            LDAPAttribute attributeWifiPassword   = new LDAPAttribute("sambaNTPassword", NewWifiPassword);
                            lc.modify(ModifyDN,new LDAPModification(LDAPModification.REPLACE,attributeWifiPassword));
                            flag=true;
                    }
            }
            lc.disconnect();
        } catch(LDAPException e) {
            e.printStackTrace();
            if( e.getResultCode() == LDAPException.NO_SUCH_OBJECT ) {
                System.err.println( "Error: No such entry" );
            } else if( e.getResultCode() == LDAPException.INSUFFICIENT_ACCESS_RIGHTS ) {
                System.err.println( "Error: Insufficient rights" );
            } else {
                System.err.println( "Error: " + e.toString() );
            }
        } catch(Exception e) {
            e.printStackTrace();
            System.err.println( "Error: " + e.toString() );
        } finally
        {
                 try { lc.disconnect(); } catch( Exception ee ) {}
        }
        return flag;
    }
    
     public String []getAttributes(String userid, String verify_password,String attributeName)
    {
        String[] attributeValues=null;
        String ldapHost = FinPack.getProperty("ldap_host");        
        int ldapPort = LDAPConnection.DEFAULT_PORT;
        int ldapVersion = LDAPConnection.LDAP_V3;
        String loginDN = getDN(userid);
        String password = verify_password;
        LDAPConnection       lc  = new LDAPConnection();
    try {
            
            /* Connect to the server */
            lc.connect(ldapHost, ldapPort);

            /* Authenticate to the server as the user */
            lc.bind(ldapVersion, loginDN, password.getBytes("UTF8"));
            
            LDAPAttribute       attr1         = new LDAPAttribute("accountstatus",      "enable");       
                LDAPAttribute       attr2         = new LDAPAttribute("enabledservice",      "ACL");       

            if( lc.compare( loginDN, attr1 ) ) {
                if( lc.compare( loginDN, attr2 ) ) {
                        LDAPEntry       le = lc.read(loginDN );
                        attributeValues= le.getAttributeSet().getAttribute(attributeName).getStringValueArray();
                }
            }

            lc.disconnect();

        } catch( LDAPException e ) {
            if( e.getResultCode() == LDAPException.NO_SUCH_OBJECT ) {
            } else if( e.getResultCode() == LDAPException.NO_SUCH_ATTRIBUTE ) {
            } else {
            }
        } catch( UnsupportedEncodingException e ) {
        }
        finally {
            try { 
                lc.disconnect(); 

            } 
            catch( Exception e ) {
            }
        }
      
        return attributeValues;
      
    }
    
    public boolean checkPassword(String userid, String verify_password)
    {
        boolean correct=false;
        String ldapHost = FinPack.getProperty("ldap_host");        
        int ldapPort = LDAPConnection.DEFAULT_PORT;
        int ldapVersion = LDAPConnection.LDAP_V3;
        String loginDN = getDN(userid);
        String password = verify_password;        
        LDAPConnection       lc  = new LDAPConnection();

    try {
            
            /* Connect to the server */
            lc.connect(ldapHost, ldapPort);

            /* Authenticate to the server as the user */
            lc.bind(ldapVersion, loginDN, password.getBytes("UTF8"));
                
                LDAPAttribute       attr1         = new LDAPAttribute("accountstatus",      "enable");       
                LDAPAttribute       attr2         = new LDAPAttribute("enabledservice",      "ACL");       

            if( lc.compare( loginDN, attr1 ) ) {
                if( lc.compare( loginDN, attr2 ) ) {
                    correct=true;
                }
            }
            lc.disconnect();
        } catch( LDAPException e ) {
            if( e.getResultCode() == LDAPException.NO_SUCH_OBJECT ) {
                System.err.println( "Error: No such entry" );
            } else if( e.getResultCode() == LDAPException.NO_SUCH_ATTRIBUTE ) {
                System.err.println( "Error: No such attribute" );
            } else {
                System.err.println( "Error: " + e.toString() );
            }
        } catch( UnsupportedEncodingException e ) {
            System.out.println( "Error: " + e.toString() );
        }
        finally {
            try { lc.disconnect(); } catch( Exception e ) {}
        }
        return correct;
    }
    
    public boolean checkPassword(String userid, String verify_password,boolean pwdResetFlag)
    {
        boolean correct=false;
        String ldapHost = FinPack.getProperty("ldap_host");        
        int ldapPort = LDAPConnection.DEFAULT_PORT;
        int ldapVersion = LDAPConnection.LDAP_V3;
        String loginDN = getDN(userid);
        String password = verify_password;        
        LDAPConnection       lc  = new LDAPConnection();

    try {
            
            /* Connect to the server */
            lc.connect(ldapHost, ldapPort);

            /* Authenticate to the server as the user */
            lc.bind(ldapVersion, loginDN, password.getBytes("UTF8"));
            if(pwdResetFlag) {
            correct=true;
            }
            else {
                LDAPAttribute       attr1         = new LDAPAttribute("accountstatus",      "enable");       
                LDAPAttribute       attr2         = new LDAPAttribute("enabledservice",      "ACL");       

                if( lc.compare( loginDN, attr1 ) ) {
                    if( lc.compare( loginDN, attr2 ) ) {
                        correct=true;
                    }
                }
            }
            lc.disconnect();
        } catch( LDAPException e ) {
            if( e.getResultCode() == LDAPException.NO_SUCH_OBJECT ) {
                System.err.println( "Error: No such entry" );
            } else if( e.getResultCode() == LDAPException.NO_SUCH_ATTRIBUTE ) {
                System.err.println( "Error: No such attribute" );
            } else {
                System.err.println( "Error: " + e.toString() );
            }
        } catch( UnsupportedEncodingException e ) {
            System.out.println( "Error: " + e.toString() );
        }
        finally {
            try { lc.disconnect(); } catch( Exception e ) {}
        }
        return correct;
    }
     public LdapUserAttribute checkServiceAvailable(String userid,String serviceName)
    {
        System.out.println("here");
        LdapUserAttribute userObj=new LdapUserAttribute();
        userObj.setLdapUserId(userid);
        System.out.println("1");
        String[] attr=new String[1];
            attr[0]=serviceName;
        System.out.println("2");
         LdapEjb ldap= new LdapEjb();
         LdapEntry div=ldap.findGroup(userid, attr);
        System.out.println("div===="+div);
            if(div !=null)
            {
                userObj.setValidUser(true);
                for (Map.Entry<String, List<String>> entry : div.getAttributes().entrySet()) {
                {
                        userObj.setEnableServices(entry.getValue().get(0));
                         
                }
              }
            }
        return userObj;
        
 
    }
    private String getMD4Enc(String password){
        try
        {
            byte [] r = password.getBytes("UTF-16LE");
            MD4Digest d = new MD4Digest();
            d.update(r, 0, r.length);
            byte[] o = new byte[d.getDigestSize()];
            d.doFinal(o, 0);
            byte[] outB = Hex.encode(o);
            return new String(outB);
        }
        catch (Exception e )
        {
        }
        return "NA";
    }
    public String getLDAPEnc(String password)
    {
        try {
            char[] c1 = FinPack.getMD5Data(password).toCharArray();
            byte[] c2 = new byte[16];
            for (int i = 0, j = 0; i < c1.length; i += 2, j++) {
                c2[j] = (byte) (((charToHex(c1[i]) << 4) % 255) | charToHex(c1[i + 1]));
            }
            return "{MD5}" + Base64.encode(c2);
        } catch (Exception e) {
            return "ERROR";
        }
    }

    private int charToHex(char c) {
        switch (c) {
            case '0' :
                return 0x0;
            case '1' :
                return 0x1;
            case '2' :
                return 0x2;
            case '3' :
                return 0x3;
            case '4' :
                return 0x4;
            case '5' :
                return 0x5;
            case '6' :
                return 0x6;
            case '7' :
                return 0x7;
            case '8' :
                return 0x8;
            case '9' :
                return 0x9;
            case 'a' :
                return 0xA;
            case 'b' :
                return 0xB;
            case 'c' :
                return 0xC;
            case 'd' :
                return 0xD;
            case 'e' :
                return 0xE;
            case 'f' :
                return 0xF;
        }
        return 0;
    }
    public boolean craeteLDAPUser(Map<String, String> hm) {
        try {
            String LOGINID = hm.get("LOGINID").trim();
            String empName = hm.get("EMP_NAME").trim();
            String MOBILE = hm.get("MOBILE");
            String PHONE = hm.get("PHONE");
            String EMAIL = hm.get("EMAIL");
            String PWD = hm.get("PWD");
            String MECODE = hm.get("MECODE");

            String COMP_NAME = hm.get("COMP_NAME");
            String FUN_NAME = hm.get("FUN_NAME");
            String SUBFUN_NAME = hm.get("SUBFUN_NAME");
            String MICROFUN_NAME = hm.get("MICROFUN_NAME");
            String SEG_NAME = hm.get("SEG_NAME");
            String SUBSEG_NAME = hm.get("SUBSEG_NAME");
            String GRADE_NAME = hm.get("GRADE_NAME");
            String DESIG_NAME = hm.get("DESIG_NAME");
            String LOC_NAME = hm.get("LOC_NAME");
            String IS_CRO=hm.get("IS_CRO");
            String IS_HO_EMP=hm.get("IS_HO_EMP");
            String file_name = "/ldap/c" + LOGINID + System.currentTimeMillis() + ".ldif";
            if (MOBILE == null || MOBILE.trim().equals("")) {
                MOBILE = "0";
            }
            if (PHONE == null || PHONE.trim().equals("")) {
                PHONE = "0";
            }
            if (EMAIL == null || EMAIL.trim().equals("")) {
                EMAIL = "";
            }
            String s = "dn: " + getDN(LOGINID)
                    + "\nmobile: " + MOBILE
                    + "\nobjectClass: inetOrgPerson"
                    + "\nobjectClass: top"
                    + "\nobjectClass: mailUser"
                    + "\nobjectClass: posixAccount"
                    + "\nobjectClass: organizationalPerson"
                    + "\ntitle: " + DESIG_NAME
                    + "\npager: " + empName
                    + "\nbusinessCategory: " + FUN_NAME
                    + "\ndestinationIndicator: " + SUBFUN_NAME
                    + "\ninitials: " + MICROFUN_NAME
                    + "\nlabeledURI: " + SEG_NAME
                    + "\ngecos: " + SUBSEG_NAME
                    + "\ndepartmentNumber: " + GRADE_NAME
                    + "\nO: " + COMP_NAME
                    + "\nphysicalDeliveryOfficeName: " + LOC_NAME
                    + "\ntelephoneNumber: " + PHONE
                    + "\nuid: " + LOGINID
                    + "\naccountStatus: enable"
                    + "\nenabledService: ACL"
                    + "\ngidNumber: " + strToNum(MECODE)
                    + "\nuidNumber: " + strToNum(MECODE)
                    + "\nloginShell: /sbin/nologin"
                    + "\ncn: " + LOGINID
                    + "\ndisplayName: " + LOGINID
                    + "\ngivenName: " + LOGINID
                    + "\nhomeDirectory: /home/" + LOGINID
                    + "\nmail: " + EMAIL
                    + "\nsn: " + LOGINID
                    + "\nuserPassword: " + getLDAPEnc(PWD)
                    + "\nemployeeNumber: " + MECODE
                    + "\npwdreset: TRUE"
                    + "\n";
            writeData(file_name, s);
                     s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nadd: enabledService"
                    + "\nenabledService: mail"
                    + "\n";
                    writeData(file_name, s);
                    s = "dn: cn=internet,ou=firewall,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nadd: memberuid"
                    + "\nmemberuid: "+LOGINID+""
                    + "\n";
                    writeData(file_name, s);
            
             if(GRADE_NAME !=null && ".M0.M1.M2.M3.M4.M5.M6.".contains("."+GRADE_NAME+"."))
            {
                     s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                            + "\nchangetype: modify"
                            + "\nadd: enabledService"
                            + "\nenabledService: squid"
                            + "\n";
                    writeData(file_name, s);
                   
                    s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nadd: enabledservice"
                    + "\nenabledservice: cloud"
                    + "\n";
                    writeData(file_name, s);
                }
             if(GRADE_NAME!=null && ".M0.M1.M2.M3.M4.M5.".contains("."+GRADE_NAME+"."))
             {
                    s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nadd: enabledService"
                    + "\nenabledService: wifi"
                    + "\n";
                    writeData(file_name, s);
             }
            
                    s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                   + "\nchangetype: modify"
                   + "\nadd: ObjectClass"
                   + "\nObjectClass: extensibleObject"
                   + "\n";
                   writeData(file_name, s);
                    s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                   + "\nchangetype: modify"
                   + "\nadd: sambaacctflags"
                   + "\nsambaacctflags: [U        ]"
                   + "\n";
                   writeData(file_name, s);
                    s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                   + "\nchangetype: modify"
                   + "\nadd: sambahomedrive"
                   + "\nsambahomedrive: W:"
                   + "\n";
                   writeData(file_name, s);

                   s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                   + "\nchangetype: modify"
                   + "\nadd: sambakickofftime"
                   + "\nsambakickofftime: 2147483647"
                   + "\n";
                   writeData(file_name, s);

                    s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                   + "\nchangetype: modify"
                   + "\nadd: sambapwdcanchange"
                   + "\nsambapwdcanchange: 0"
                   + "\n";
                   writeData(file_name, s);

                   s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                   + "\nchangetype: modify"
                   + "\nadd: sambapwdlastset"
                   + "\nsambapwdlastset: 1488543667"
                   + "\n";
                   writeData(file_name, s);

                   s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                   + "\nchangetype: modify"
                   + "\nadd: sambapwdmustchange"
                   + "\nsambapwdmustchange: 2352457267"
                   + "\n";
                   writeData(file_name, s);

                   s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                   + "\nchangetype: modify"
                   + "\nadd: shadowexpire"
                   + "\nshadowexpire: 20128"
                   + "\n";
                   writeData(file_name, s);
                   
                      s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                   + "\nchangetype: modify"
                   + "\nadd: sambantpassword"
                   + "\nsambantpassword: NT_HASH_PLACEHOLDER"
                   + "\n";
                   writeData(file_name, s);
                    s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                   + "\nchangetype: modify"
                   + "\nadd: objectclass"
                   + "\nobjectclass: sambaSamAccount"
                   + "\n";
                   writeData(file_name, s);
                   s = "add: sambaSID"
                    + "\nsambasid: S-1-5-21-1422437514-341155702-3763343914-" + strToNum(MECODE)
                    + "\n\n";
                   writeData(file_name, s);
                if(LOC_NAME !=null && LOC_NAME.length()!=0)
                    {
                    if(IS_HO_EMP!=null && IS_HO_EMP.equalsIgnoreCase("1"))
                    {
                        s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                        + "\nchangetype: modify"
                        + "\nadd: enabledService"
                        + "\nenabledService: spark"
                        + "\n\n";
                        writeData(file_name, s);
                        s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                        + "\nchangetype: modify"
                        + "\nadd: employeeType"
                        + "\nemployeeType: HO"
                        + "\n\n";
                        writeData(file_name, s);
                    }
                    else{
                        if("YES".equalsIgnoreCase(IS_CRO))
                        {
                    s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nadd: enabledService"
                    + "\nenabledService: spark"
                    + "\n\n";
                    writeData(file_name, s);
                 
                        }
                         s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                   + "\nchangetype: modify"
                   + "\nadd: employeeType"
                   + "\nemployeeType: non-HO"
                   + "\n";
                   writeData(file_name, s);
                     }
                }
                
                    if (COMP_NAME!=null && COMP_NAME.length ()!=0)
                    {
                                s = "dn: cn=comp_" + get_ldap_group(COMP_NAME) + ",ou=company,ou=groups,dc=exampleorg,dc=example"
                                + "\nchangetype: modify"
                                + "\nadd: memberUid"
                                + "\nmemberUid: " + LOGINID
                                + "\n";
                                writeData(file_name, s);
                    }
                    if (FUN_NAME!=null &&FUN_NAME.length() !=0)
                    {
                                s = "dn: cn=func_" + get_ldap_group(FUN_NAME) + ",ou=function,ou=groups,dc=exampleorg,dc=example"
                                + "\nchangetype: modify"
                                + "\nadd: memberUid"
                                + "\nmemberUid: " + LOGINID
                                + "\n";
                                writeData(file_name, s);
                    }
                    if (SUBFUN_NAME!=null && SUBFUN_NAME.length () !=0)
                    {
                                s = "dn: cn=subfunc_" + get_ldap_group(SUBFUN_NAME) + ",ou=subfunction,ou=groups,dc=exampleorg,dc=example"
                                + "\nchangetype: modify"
                                + "\nadd: memberUid"
                                + "\nmemberUid: " + LOGINID
                                + "\n";
                                writeData(file_name, s);
                    }
                    if (DESIG_NAME!=null && DESIG_NAME.length()!=0)
                    {
                                s = "dn: cn=desig_" + get_ldap_group(DESIG_NAME) + ",ou=designation,ou=groups,dc=exampleorg,dc=example"
                                + "\nchangetype: modify"
                                + "\nadd: memberUid"
                                + "\nmemberUid: " + LOGINID
                                + "\n";
                                writeData(file_name, s);
                    }
        } catch (Exception e) {
            System.err.print("Error In LDAP User Creation :" + e.toString());
        }
        return true;
    }

   public boolean updateLDAPUser(Map<String, String> hm) {
    try {
        if(hm.get("LOGINID") !=null)
        {
            String LOGINID = hm.get("LOGINID").trim();
            String empName = hm.get("EMP_NAME").trim();
            String MOBILE = hm.get("MOBILE");
            String PHONE = hm.get("PHONE");
            String EMAIL = hm.get("EMAIL");

            String COMP_NAME = hm.get("COMP_NAME");
            String FUN_NAME = hm.get("FUN_NAME");
            String SUBFUN_NAME = hm.get("SUBFUN_NAME");
            String MICROFUN_NAME = hm.get("MICROFUN_NAME");
            String SEG_NAME = hm.get("SEG_NAME");
            String SUBSEG_NAME = hm.get("SUBSEG_NAME");
            String GRADE_NAME = hm.get("GRADE_NAME");
            String DESIG_NAME = hm.get("DESIG_NAME");
            String LOC_NAME = hm.get("LOC_NAME");
            String IS_CRO=hm.get("IS_CRO");
            String IS_HO_EMP=hm.get("IS_HO_EMP");
            String file_name = "/ldap/u" + LOGINID + System.currentTimeMillis() + ".ldif";
            if (MOBILE == null || MOBILE.trim().equals("")) {
                MOBILE = "0";
            }

            if (PHONE == null || PHONE.trim().equals("")) {
                PHONE = "0";
            }
            if (EMAIL == null || EMAIL.trim().equals("")) {
                EMAIL = "";
            }
            String s="";
            if(!EMAIL.equals(""))
            {
            s = "dn: uid=" + LOGINID+ ",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nreplace: mail"
                    + "\nmail: " + EMAIL
                    + "\n";
               writeData(file_name, s);
            }
              if(!MOBILE.equals("0"))
            {
              s = "dn: uid=" + LOGINID +",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nreplace: mobile"
                    + "\nmobile: " + MOBILE
                    + "\n";
               writeData(file_name, s);
            }
            if(!PHONE.equals("0"))
            {
                 s = "dn: uid=" + LOGINID +",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nreplace: telephoneNumber"
                    + "\ntelephoneNumber: " + PHONE
                    + "\n";
               writeData(file_name, s);
            }
            if(SEG_NAME!=null &&!SEG_NAME.equals(""))
            {
            s = "dn: uid=" + LOGINID+ ",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nreplace: labeledURI"
                    + "\nlabeledURI: " + SEG_NAME
                    + "\n";
               writeData(file_name, s);
            }
            if(SUBSEG_NAME!=null && !SUBSEG_NAME.equals(""))
            {
               s = "dn: uid=" + LOGINID+ ",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nreplace: gecos"
                    + "\ngecos: " + SUBSEG_NAME
                    + "\n";
               writeData(file_name, s);
            }
            if(FUN_NAME!=null && !FUN_NAME.equals(""))
            {
               s = "dn: uid=" + LOGINID+ ",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nreplace: businessCategory"
                    + "\nbusinessCategory: " + FUN_NAME
                    + "\n";
               writeData(file_name, s);
            }
            if(SUBFUN_NAME!=null && !SUBFUN_NAME.equals(""))
            {
              s = "dn: uid=" + LOGINID+ ",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nreplace: destinationIndicator"
                    + "\ndestinationIndicator: " + SUBFUN_NAME
                    + "\n";
               writeData(file_name, s);
            }
            if(MICROFUN_NAME!=null && !MICROFUN_NAME.equals(""))
            {
                 s = "dn: uid=" + LOGINID+ ",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nreplace: initials"
                    + "\ninitials: " + MICROFUN_NAME
                    + "\n";
               writeData(file_name, s);
            }
            if(DESIG_NAME!=null && !DESIG_NAME.equals(""))
            {
               s = "dn: uid=" + LOGINID+ ",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nreplace: title"
                    + "\ntitle: " + DESIG_NAME
                    + "\n";
               writeData(file_name, s);
            }
            if(LOC_NAME!=null && !LOC_NAME.equals(""))
            {
                s = "dn: uid=" + LOGINID+ ",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nreplace: physicalDeliveryOfficeName"
                    + "\nphysicalDeliveryOfficeName: " + LOC_NAME
                    + "\n";
               writeData(file_name, s);
            }
            if(GRADE_NAME!=null && !GRADE_NAME.equals(""))
            {
                s = "dn: uid=" + LOGINID+ ",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nreplace: departmentNumber"
                    + "\ndepartmentNumber: " + GRADE_NAME
                    + "\n";
               writeData(file_name, s);
            }
            if(COMP_NAME!=null && !COMP_NAME.equals(""))
            {
                s = "dn: uid=" + LOGINID+ ",ou=employee,dc=exampleorg,dc=example"
                    + "\nchangetype: modify"
                    + "\nreplace: O"
                    + "\nO: " + COMP_NAME
                    + "\n";
               writeData(file_name, s);
            }
            if(GRADE_NAME !=null && ".M0.M1.M2.M3.M4.M5.".contains("."+GRADE_NAME+"."))
            {
                LdapUserAttribute ldapobj=checkServiceAvailable(LOGINID,"enabledService");
                if(ldapobj!=null)
                {
                    if(ldapobj.getEnableServices() !=null && !ldapobj.getEnableServices().equals("") && !ldapobj.getEnableServices().contains("wifi")){
                        s = "dn: uid=" + LOGINID+",ou=employee,dc=exampleorg,dc=example"
                            + "\nchangetype: modify"
                            + "\nadd: enabledService"
                            + "\nenabledService: wifi"
                            + "\n";
                            writeData(file_name, s);
                    }
                }
               
            }
        }
    } catch (Exception e) {
        System.out.println("Exception At Update LDAP File Creation:" + e.getMessage());
    }
    return true;
}

    private String get_ldap_group(String s)
    {
        s=s.toLowerCase();
        s=s.replaceAll("pvt","");
        s=s.replaceAll("ltd","");
        char []c1 = s.toCharArray();
        for (int i=0; i<c1.length; i++)
        {
            if ( (byte)c1[i] < 97 || (byte)c1[i]>122) c1[i] =' ';
        }
        s = new String(c1);
        while(s.contains("  ")) s=s.replaceAll("  "," ");
        s=s.trim();
        s=s.replaceAll(" ","_");
        return s;
    }
    public boolean resetLDAPPasswordOld(String loginId, String newPassword) 
    {
        String s = "dn: " + getDN(loginId)
                + "\nchangetype: modify"
                + "\nreplace: userPassword"
                + "\nuserPassword: " + getLDAPEnc(newPassword)
                + "\n\n";
                    
                s=s + "dn: " + getDN(loginId)
                + "\nchangetype: modify"
                + "\nreplace: sambaNTPassword"
                + "\nsambaNTPassword: " + getMD4Enc(newPassword);                
                    
        writeData("/ldap/r" + loginId.trim() + System.currentTimeMillis() + ".ldif", s);
        return true;
    }
     public boolean resetLDAPPassword(String userid, String new_password)
    {
        
        boolean flag=false;
        String ldapHost = FinPack.getProperty("ldap_host");        
        int ldapPort = LDAPConnection.DEFAULT_PORT;
        int ldapVersion = LDAPConnection.LDAP_V3;
        String loginDN=getDnForldwrtuser(LdapCredentialReader.getSecureProperty("ldwrtuid"));
        
        String ModifyDN = getDN(userid);
        String password = LdapCredentialReader.getSecureProperty("ldwrtpwd");
        String NewPassword = getLDAPEnc(new_password);
        String NewWifiPassword=getMD4Enc(new_password);

        LDAPConnection       lc  = new LDAPConnection();

    try {
            
            /* Connect to the server */
            lc.connect(ldapHost, ldapPort);

            /* Authenticate to the server as the admin writer account */
            lc.bind(ldapVersion, loginDN, password.getBytes("UTF8"));
                    LDAPAttribute       attr1         = new LDAPAttribute("accountstatus", "enable");       
                    LDAPAttribute       attr2         = new LDAPAttribute("enabledservice", "ACL");       
                    if(lc.compare(ModifyDN, attr1))
                    {
                      if(lc.compare(ModifyDN, attr2))
                        {
                            LDAPAttribute attributePassword   = new LDAPAttribute("userPassword", NewPassword);
                            lc.modify(ModifyDN,new LDAPModification(LDAPModification.REPLACE,attributePassword));
                        }
                            LDAPAttribute attributeWifiPassword   = new LDAPAttribute("sambaNTPassword", NewWifiPassword);
                            lc.modify(ModifyDN,new LDAPModification(LDAPModification.REPLACE,attributeWifiPassword));
                            flag=true;
                    }
                lc.disconnect();
        } catch(LDAPException e) {
            e.printStackTrace();
            if( e.getResultCode() == LDAPException.NO_SUCH_OBJECT ) {
                System.err.println( "Error: No such entry" );
            } else if( e.getResultCode() == LDAPException.INSUFFICIENT_ACCESS_RIGHTS ) {
                System.err.println( "Error: Insufficient rights" );
            } else {
                System.err.println( "Error: " + e.toString() );
            }
        } catch(Exception e) {
            e.printStackTrace();
            System.err.println( "Error: " + e.toString() );
        } finally
        {
                 try { lc.disconnect(); } catch( Exception ee ) {}
        }
        return flag;

    }
    
    public boolean disableLDAPUser(String loginId)
    {
        String s = null;
        s = "dn: " + getDN(loginId)
                + "\nchangetype: modify"
                + "\nreplace: accountstatus"
                + "\naccountstatus: disable";
        writeData("/ldap/d" + loginId.trim() + System.currentTimeMillis() + ".ldif", s);
        return true;
    }

    private String strToNum(String s) 
    {
        s = s.toUpperCase().trim();
        s = s.replaceAll("A", "65");
        s = s.replaceAll("B", "66");
        s = s.replaceAll("C", "67");
        s = s.replaceAll("D", "68");
        s = s.replaceAll("E", "69");
        s = s.replaceAll("F", "70");
        s = s.replaceAll("G", "71");
        s = s.replaceAll("H", "72");
        s = s.replaceAll("I", "73");
        s = s.replaceAll("J", "74");
        s = s.replaceAll("K", "75");
        s = s.replaceAll("L", "76");
        s = s.replaceAll("M", "77");
        s = s.replaceAll("N", "78");
        s = s.replaceAll("O", "79");
        s = s.replaceAll("P", "80");
        s = s.replaceAll("Q", "81");
        s = s.replaceAll("R", "82");
        s = s.replaceAll("S", "83");
        s = s.replaceAll("T", "84");
        s = s.replaceAll("U", "85");
        s = s.replaceAll("V", "86");
        s = s.replaceAll("W", "87");
        s = s.replaceAll("X", "88");
        s = s.replaceAll("Y", "89");
        s = s.replaceAll("Z", "90");
        return "" + Integer.parseInt(s);
    }
    public static void main(String args[]) 
    {
    try 
    {
      LDAPUtils u = new LDAPUtils();
    } 
       catch (Exception e) 
       {
            System.out.println("Exception At Update Ldap Details:" + e.getMessage());
       }    
}

    public void writeData(String strFileName, String data) {

        try {

            FileWriter fw = new FileWriter(strFileName, true);
            PrintWriter pw = new PrintWriter(fw);
            pw.println(data);
            pw.close();
            fw.close();
        } catch (Exception ex) {
            System.out.println("Error in LDAPUtils.writeData " + ex.getMessage());
        }
    }
    
    public LdapUserAttribute getUserLdapAttributes(Map userMap)
    {
        LdapUserAttribute userObj=new LdapUserAttribute();
        userObj.setLdapUserId(userMap.get("userId").toString());
        String[] attr=new String[5];
            attr[0]="pwdAccountLockedTime";
            attr[1]="pwdChangedTime";
            attr[2]="pwdHistory";
            attr[3]="pwdReset";
            attr[4]="accountStatus";
        LdapEjb ldap= new LdapEjb();
        LdapEntry div=ldap.findGroup(userMap.get("userId").toString(), attr);
        if(div !=null)
        {
            userObj.setValidUser(true);
            for (Map.Entry<String, List<String>> entry : div.getAttributes().entrySet()) {
                switch(entry.getKey())
                {
                    case "pwdAccountLockedTime":
                    {
                        userObj.setPwdAccountLockedTime(entry.getValue().get(0));
                        break; 
                    }
                    case "pwdChangedTime":
                    {
                        userObj.setPwdChangedTime(entry.getValue().get(0));
                        break;    
                    }
                    case "pwdReset":
                    {
                        if(entry.getValue().get(0).equalsIgnoreCase("true"))
                            userObj.setPwdReset(true);
                        else
                            userObj.setPwdReset(false);
                        break;
                            
                    }
                    case "pwdHistory":
                    {
                        userObj.setPwdHistory(entry.getValue());
                        break;
                    }
                    case "accountStatus":
                    {
                        userObj.setAccountStatus(entry.getValue().get(0));
                        break;
                    }
                }
                
            }
            
        }
        else
        {
            userObj.setValidUser(false);
        }
        
        return userObj;
    }
}
