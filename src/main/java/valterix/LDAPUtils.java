/*
 * Keeps a company directory's user entries in step with employee data: it checks and changes
 * passwords over live LDAP connections, and writes LDIF change files for other account changes.
 * Password checks bind as the user with the given password, then use compare calls on
 * accountstatus and enabledservice to decide what the user may do. Password changes replace two
 * attributes together: userPassword as an {MD5} base64 value from getLDAPEnc, and sambaNTPassword
 * as MD4 hex from getMD4Enc. Creation, update, disabling and the older reset do not contact the
 * server; they append change records to timestamped .ldif files under /ldap through writeData. The
 * class has no fields, so no state is shared between calls, and each connecting method opens its
 * own connection and closes it in finally.
 */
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
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.bouncycastle.crypto.digests.MD4Digest;
import org.bouncycastle.util.encoders.Hex;

/*this class contains methods related to LDAP plus MD4 and MD5 encoding*/

public class LDAPUtils
{

    public LDAPUtils()
    {

    }

		  /**
		   * Builds the user's DN under the employee branch, e.g. "jdoe" gives
		   * "uid=jdoe,ou=employee,dc=corp,dc=example"; the same DN serves as the bind DN and as
		   * the target of every change. The user text is inserted as given, so callers trim it
		   * beforehand.
		   */
		  public  String getDN(String user)
	      {
	              String dn="uid="+user+",ou=employee,dc=corp,dc=example";
	              return dn;
	      }
        /**
         * Same pattern as getDN but under ou=admins; resetLDAPPassword uses it only to build the
         * DN of the account that binds for the reset.
         */
        public  String getDnForldwrtuser(String user)
        {
	            String dn="uid="+user+",ou=admins,dc=corp,dc=example"; 
                return dn;
        }
//change password for ACL and wifi (sambaNTPassword) services
	  public  boolean changePassword(String userid,String old_password,String new_password)
		  {
		      // Stays false unless the bind with the old password succeeds and accountstatus
		      // equals "enable"; every failure path below leaves it false.
		      boolean flag=false;
		      // The information required to perform the connection
		      String  ldapHost = FinPack.getProperty("ldap_host");
		      // Uses the library's default port and LDAP version 3 with a plain connect; no other
		      // transport is set up here.
		      int     ldapPort = LDAPConnection.DEFAULT_PORT;
		      int     ldapVersion  = LDAPConnection.LDAP_V3;
		      String  loginDN = getDN(userid);
		      String  password = old_password;
		      String ModifyDN=getDN(userid);
		      // Both hashes are computed before connecting; neither helper throws, and each
		      // returns a marker string if hashing fails, so this method never sees their
		      // exceptions.
		      String NewPassword=getLDAPEnc(new_password);
		      String NewWifiPassword=getMD4Enc(new_password);
		      // A fresh connection per call; it is closed both at the end of the try and again in
		      // finally, so an early return or exception still reaches a disconnect.
		      LDAPConnection lc = new LDAPConnection();
		      try
		      {
		          // an empty password binds anonymously, which authenticates no one
		          if(password.length()==0) return flag;
		          // connect to the server
		          lc.connect(ldapHost, ldapPort);
		          // authenticate to the server
		          lc.bind(ldapVersion, loginDN, password.getBytes("UTF8"));
		          // modify the existing password attribute
		          LDAPAttribute attr1 = new LDAPAttribute("accountstatus", "enable");
		          LDAPAttribute attr2 = new LDAPAttribute("enabledservice","ACL");
		          LDAPAttribute attr3 = new LDAPAttribute("enabledservice", "wifi");
		          // compare asks the server whether the entry holds that exact value, so the
		          // nested checks mean: the account must be enabled, and the ACL service only
		          // decides whether userPassword is replaced as well.
		          if(lc.compare(loginDN, attr1))
		          {
		        	  if(lc.compare(loginDN, attr2))
		        	  {
		        		  LDAPAttribute attributePassword = new LDAPAttribute("userPassword",NewPassword);
		        		  lc.modify(ModifyDN, new LDAPModification(LDAPModification.REPLACE,attributePassword));
		        	  }
		        	  // sambaNTPassword is replaced for every enabled account, with or without
		        	  // ACL, and only then is flag set, so a failing modify above leaves the
		        	  // result false.
		        	  LDAPAttribute attributePassword = new LDAPAttribute("sambaNTPassword",NewWifiPassword);
		        	  lc.modify(ModifyDN, new LDAPModification(LDAPModification.REPLACE,attributePassword));
		        	  flag=true;
		          }
		          // disconnect with the server
		          lc.disconnect();
		      }
		      catch( LDAPException e )
		      {
		    	  // A failed bind, such as a wrong old password, lands here as an LDAPException;
		    	  // the cause is logged and flag stays false.
		    	  e.printStackTrace();
		          if( e.getResultCode() == LDAPException.NO_SUCH_OBJECT )
		          {
		              System.err.println( "Error: No such entry" );
		          }
		          else if (e.getResultCode() == LDAPException.INSUFFICIENT_ACCESS_RIGHTS)
		          {
		              System.err.println( "Error: Insufficient rights" );
		          }
		          else
		          {
		              System.err.println( "Error: " + e.toString() );
		          }
		      }
		      catch( Exception e )
		      {
		    	  e.printStackTrace();
		          System.err.println( "Error: " + e.toString() );
		      }
		      finally
		      {
		          // disconnect with the server
		          try
		          {
		            // Disconnecting again after the normal disconnect, or on a connection that
		            // never connected, may throw; that error is ignored so it cannot hide the
		            // result.
		            lc.disconnect();
		          }
		          catch(Exception e) {}
		      }
		      return flag;
		  }


//change password of thin client
      public  boolean changePassword(String userid,String old_password,String new_password,boolean pwdResetFlag)
          {
              // Same connect, bind and replace steps as the three-argument overload; pwdResetFlag
              // only decides whether the status and service checks are skipped.
              boolean flag=false;
              // The information required to perform the connection
              String  ldapHost = FinPack.getProperty("ldap_host");
              int     ldapPort = LDAPConnection.DEFAULT_PORT;
              int     ldapVersion  = LDAPConnection.LDAP_V3;
              String  loginDN = getDN(userid);
              String  password = old_password;
              String ModifyDN=getDN(userid);
              String NewPassword=getLDAPEnc(new_password);
              String NewWifiPassword=getMD4Enc(new_password);
              LDAPConnection lc = new LDAPConnection();
              try
              {
                  // an empty password binds anonymously, which authenticates no one
                  if(password.length()==0) return flag;
                  // connect to the server
                  lc.connect(ldapHost, ldapPort);
                  // authenticate to the server
                  lc.bind(ldapVersion, loginDN, password.getBytes("UTF8"));
                  // modify the existing password attribute
                  if(pwdResetFlag)
                  {
                     // With pwdResetFlag set, a successful bind is enough: both password
                     // attributes are replaced with no accountstatus or enabledservice check.
                     LDAPAttribute attributePassword = new LDAPAttribute("userPassword",NewPassword);
                     lc.modify(ModifyDN, new LDAPModification(LDAPModification.REPLACE,attributePassword));
                     attributePassword = new LDAPAttribute("sambaNTPassword",NewWifiPassword);
                     lc.modify(ModifyDN, new LDAPModification(LDAPModification.REPLACE,attributePassword));
                     flag=true;
                  }else
                  {
                     // Without the flag, the rules are the same as in the three-argument
                     // changePassword: the account must be enabled, and ACL only controls the
                     // userPassword change.
                     LDAPAttribute attr1 = new LDAPAttribute("accountstatus", "enable");
                     LDAPAttribute attr2 = new LDAPAttribute("enabledservice","ACL");
                     LDAPAttribute attr3 = new LDAPAttribute("enabledservice", "wifi");
                     if(lc.compare(loginDN, attr1))
                     {
                           if(lc.compare(loginDN, attr2))
                           {
                                   LDAPAttribute attributePassword = new LDAPAttribute("userPassword",NewPassword);
                                   lc.modify(ModifyDN, new LDAPModification(LDAPModification.REPLACE,attributePassword));
                           }
                           LDAPAttribute attributePassword = new LDAPAttribute("sambaNTPassword",NewWifiPassword);
                           lc.modify(ModifyDN, new LDAPModification(LDAPModification.REPLACE,attributePassword));
                           flag=true;
                     }
                  }
                  // disconnect with the server
                  lc.disconnect();
              }
              catch( LDAPException e )
              {
                  e.printStackTrace();
                  if( e.getResultCode() == LDAPException.NO_SUCH_OBJECT )
                  {
                      System.err.println( "Error: No such entry" );
                  }
                  else if (e.getResultCode() == LDAPException.INSUFFICIENT_ACCESS_RIGHTS)
                  {
                      System.err.println( "Error: Insufficient rights" );
                  }
                  else
                  {
                      System.err.println( "Error: " + e.toString() );
                  }
              }
              catch( Exception e )
              {
                  e.printStackTrace();
                  System.err.println( "Error: " + e.toString() );
              }
              finally
              {
                  // disconnect with the server
                  try
                  {
                    lc.disconnect();
                  }
                  catch(Exception e) {}
              }
              return flag;
          }
//get attribute of ACL thin client
      public String[] getAttributes(String userid,String verify_password,String attributeName)
		  {
		      // Stays null for an empty password, a failed bind, a disabled account, an account
		      // without ACL, or an entry lacking the attribute. A null password throws
		      // NullPointerException out of the method, since neither catch below covers it.
		      String[] attributeValues=null;
		      // The information required to perform the connection
		      String  ldapHost = FinPack.getProperty("ldap_host");
		      int     ldapPort = LDAPConnection.DEFAULT_PORT;
		      int     ldapVersion  = LDAPConnection.LDAP_V3;
		      String  loginDN = getDN(userid);
		      String  password = verify_password;
		      LDAPConnection lc = new LDAPConnection();
		      try
		      {
		          // an empty password binds anonymously, which authenticates no one
		          if(password.length()==0) return attributeValues;
		          // connect to the server
		          lc.connect(ldapHost, ldapPort);
		          // authenticate to the server
		          lc.bind(ldapVersion, loginDN, password.getBytes("UTF8"));
		          // compare existing password attribute
		          LDAPAttribute attr1 = new LDAPAttribute("accountstatus", "enable");
		          LDAPAttribute attr2 = new LDAPAttribute("enabledservice","ACL");
		          if(lc.compare(loginDN, attr1))
		          {
		        	  if(lc.compare(loginDN, attr2))
		        	  {
		        		  // read fetches the user's entry with the rights of the user just bound,
		        		  // so only attributes that user may read are returned.
		        		  LDAPEntry le=lc.read(loginDN);
		        		  LDAPAttribute la=le.getAttributeSet().getAttribute(attributeName);
		        		  // an attribute the entry does not have gives null
		        		  if(la!=null)
		        		      attributeValues=la.getStringValueArray();
		        	  }
		          }
		          // disconnect with the server
		          lc.disconnect();
		      }
		      catch( LDAPException e )
		      {
		          // All LDAP errors, including a rejected bind, are swallowed here, so the caller
		          // sees only the null result.
		          if( e.getResultCode() == LDAPException.NO_SUCH_OBJECT ) {}
		          else if(e.getResultCode() == LDAPException.NO_SUCH_ATTRIBUTE) {}
		      } 
		      catch( UnsupportedEncodingException e ) {}
		      finally
		      {
		          // disconnect with the server
		          try
		          {
		        	  lc.disconnect();
		          }
		          catch(Exception e) {}
		      }
		      return attributeValues;
		  }

       public  boolean checkPassword(String userid,String verify_password)
		  {
		      // Binding with the given password is the actual password check; the two compares
		      // then also require an enabled account with ACL.
		      boolean correct=false;
		      // The information required to perform the connection
		      String  ldapHost = FinPack.getProperty("ldap_host");
		      int     ldapPort = LDAPConnection.DEFAULT_PORT;
		      int     ldapVersion  = LDAPConnection.LDAP_V3;
		      String  loginDN = getDN(userid);
		      String  password = verify_password;
		      LDAPConnection lc = new LDAPConnection();
		      try
		      {
		          // an empty password binds anonymously, which authenticates no one
		          if(password.length()==0) return correct;
		          // connect to the server
		          lc.connect(ldapHost, ldapPort);
		          // authenticate to the server
		          lc.bind(ldapVersion, loginDN, password.getBytes("UTF8"));
		          // compare existing password attribute
		          LDAPAttribute attr1 = new LDAPAttribute("accountstatus", "enable");
		          LDAPAttribute attr2 = new LDAPAttribute("enabledservice","ACL");
		          // && short-circuits, so the service compare runs only for an enabled account.
		          if(lc.compare(loginDN, attr1) && lc.compare(loginDN, attr2))
		          {
		        	  correct=true;
		          }
		          // disconnect with the server
		          lc.disconnect();
		      }
		      catch( LDAPException e )
		      {
		          if( e.getResultCode() == LDAPException.NO_SUCH_OBJECT )
		          {
		              System.err.println( "Error: No such entry" );
		          }
		          else if(e.getResultCode() == LDAPException.NO_SUCH_ATTRIBUTE)
		          {
		              System.err.println( "Error: No such attribute" );
		          }
		          else
		          {
		              System.err.println( "Error: " + e.toString() );
		          }
		      } 
		      catch( UnsupportedEncodingException e )
		      {
		          System.out.println( "Error: " + e.toString() );
		      }
		      finally
		      {
		          // disconnect with the server
		          try
		          {
		        	  lc.disconnect();
		          }
		          catch(Exception e) {}
		      }
		      return correct;
		  }

//VERIFY PASSWORD ON BASIS OF PASSWORD RESET
	 public  boolean checkPassword(String userid,String verify_password,boolean pwdResetFlag)
		  {
		      // Like the two-argument checkPassword, but pwdResetFlag lets a successful bind alone
		      // count as correct.
		      boolean correct=false;
		      // The information required to perform the connection
		      String  ldapHost = FinPack.getProperty("ldap_host");
		      int     ldapPort = LDAPConnection.DEFAULT_PORT;
		      int     ldapVersion  = LDAPConnection.LDAP_V3;
		      String  loginDN = getDN(userid);
		      String  password = verify_password;
		      LDAPConnection lc = new LDAPConnection();
		      try
		      {
		          // an empty password binds anonymously, which authenticates no one
		          if(password.length()==0) return correct;
		          // connect to the server
		          lc.connect(ldapHost, ldapPort);
		          // authenticate to the server
		          lc.bind(ldapVersion, loginDN, password.getBytes("UTF8"));
		          // compare existing password attribute
		          if(pwdResetFlag)
		          {
                      // A wrong password never reaches this line because bind throws first, so
                      // this still confirms the password.
                      correct=true;
		          }else
                  {
		              LDAPAttribute attr1 = new LDAPAttribute("accountstatus", "enable");
		              LDAPAttribute attr2 = new LDAPAttribute("enabledservice","ACL");
		              if(lc.compare(loginDN, attr1) && lc.compare(loginDN, attr2))
		              {
                            correct=true;
		              }
                  }
		          // disconnect with the server
		          lc.disconnect();
		      }
		      catch( LDAPException e )
		      {
		          if( e.getResultCode() == LDAPException.NO_SUCH_OBJECT )
		          {
		              System.err.println( "Error: No such entry" );
		          }
		          else if(e.getResultCode() == LDAPException.NO_SUCH_ATTRIBUTE)
		          {
		              System.err.println( "Error: No such attribute" );
		          }
		          else
		          {
		              System.err.println( "Error: " + e.toString() );
		          }
		      } 
		      catch( UnsupportedEncodingException e )
		      {
		          System.out.println( "Error: " + e.toString() );
		      }
		      finally
		      {
		          // disconnect with the server
		          try
		          {
		        	  lc.disconnect();
		          }
		          catch(Exception e) {}
		      }
		      return correct;
		  }
	 
	 
	/**
	 * Looks up the user in LDAP and reads the given service attribute.
	 * @param userid
	 * @param serviceName
	 * @return
	 */
	public LdapUserAttribute checkServiceAvailable(String userid, String serviceName) {
		// When findGroup returns null the entry is missing: enableServices is never set, and
		// validUser keeps whatever default LdapUserAttribute has.
		LdapUserAttribute userObj = new LdapUserAttribute();
		userObj.setLdapUserId(userid);
		String[] attr = {serviceName};
		LdapEjb ldap = new LdapEjb();
		LdapEntry div = ldap.findGroup(userid, attr);
		if (null != div) {
			userObj.setValidUser(true);
			// Each map entry overwrites enableServices, so when more than one attribute comes
			// back, the one iterated last wins.
			for (Map.Entry<String, List<String>> entry : div.getAttributes().entrySet()) {
				// every value of the attribute, comma-separated, e.g. "ACL,wifi"
				userObj.setEnableServices(String.join(",", entry.getValue()));
			}
		}
		return userObj;
	}
	 
	 
//MD4 hex of the UTF-16LE password, used for sambaNTPassword
	  private String getMD4Enc(String password)
		  {
		      try
		      {
		          // The password is hashed as UTF-16LE bytes, two bytes per character, which is
		          // the byte form sambaNTPassword is built from.
		          byte[] r = password.getBytes("UTF-16LE");

		          MD4Digest d = new MD4Digest();
		          d.update(r, 0, r.length);
		          // MD4 gives a 16-byte digest; the output array is sized from the digest itself,
		          // not from a fixed constant.
		          byte[] o = new byte[d.getDigestSize()];
		          d.doFinal(o, 0);

		          // Hex.encode turns the 16 bytes into 32 hex characters. They are ASCII, so
		          // turning them into a String cannot depend on the platform charset.
		          byte[] outB =Hex.encode(o);
		          return (new String(outB));
		        }
		      catch(Exception e)
		      {
		          return "NA";
		      }
		  }
//{MD5} base64 value used for userPassword
      public String getLDAPEnc(String password)
		  {
		      try
		      {
		          // Takes the hex text from FinPack.getMD5Data and packs each pair of hex
		          // characters into one byte. c2 holds 16 bytes, so input longer than 32
		          // characters throws and the method returns "ERROR".
		          char[] c1=FinPack.getMD5Data(password).toCharArray();
		          byte[] c2=new byte[16];
		          int i,j;
		          for(i=0,j=0;i<c1.length;i=i+2)
		          {
		              // High nibble shifted left by 4, then OR'd with the low nibble; e.g. "f3"
		              // gives 15<<4 = 240, and 240 | 3 = 243. 240 is below 255, so the modulo
		              // leaves every shifted value unchanged.
		              c2[j]=(byte)(((charToHex(c1[i])<<4)%255) | charToHex(c1[i+1]));
		              j=j+1;
		          }
                  // The raw 16 bytes, not the hex text, are base64 encoded and prefixed with the
                  // {MD5} scheme tag that userPassword values carry.
                  return ("{MD5}" + Base64.encode(c2));
		      }
		      catch(Exception e)
		      {
		          return "ERROR";
		      }
		  }
      
      /**
       * Maps one lowercase hex digit to its value 0 to 15; only '0'-'9' and 'a'-'f' are
       * recognised.
       */
      private int charToHex(char c)
		  {
		      switch(c)
		      {
		          case '0':
		              return 0;
		          case '1':
		              return 1;
		          case '2':
		              return 2;
		          case '3':
		              return 3;
		          case '4':
		              return 4;
		          case '5':
		              return 5;
		          case '6':
		              return 6;
		          case '7':
		              return 7;
		          case '8':
		              return 8;
		          case '9':
		              return 9;
		          case 'a':
		              return 10;
		          case 'b':
		              return 11;
		          case 'c':
		              return 12;
		          case 'd':
		              return 13;
		          case 'e':
		              return 14;
		          case 'f':
		              return 15;
		          // Any other character, including uppercase 'A'-'F', counts as 0 instead of
		          // raising an error.
		          default	:
		              return 0;
		        }
		  }
      
      public boolean craeteLDAPUser(Map<String,String> hm)
		  {
		      try
		      {
		    	  // LOGINID and EMP_NAME are required: if either is missing, trim throws, the
		    	  // catch below returns false, and no file is written. Other keys may be absent.
		    	  String LOGINID=hm.get("LOGINID").trim();
		    	  String empName=hm.get("EMP_NAME").trim();
		    	  String MOBILE=hm.get("MOBILE");
		    	  String PHONE=hm.get("PHONE");
		    	  String EMAIL=hm.get("EMAIL");
		    	  String PWD=hm.get("PWD");
		    	  String MECODE=hm.get("MECODE");
		    	  String COMP_NAME=hm.get("COMP_NAME");
		    	  String FUN_NAME=hm.get("FUN_NAME");
		    	  String SUBFUN_NAME=hm.get("SUBFUN_NAME");
		    	  String MICROFUN_NAME=hm.get("MICROFUN_NAME");
		    	  String SEG_NAME=hm.get("SEG_NAME");
		    	  String SUBSEG_NAME=hm.get("SUBSEG_NAME");
		    	  String GRADE_NAME=hm.get("GRADE_NAME");
		    	  String DESIG_NAME=hm.get("DESIG_NAME");
		    	  String LOC_NAME=hm.get("LOC_NAME");
		    	  String IS_CRO=hm.get("IS_CRO");
		    	  String IS_HO_EMP=hm.get("IS_HO_EMP");
                  // Webmail is granted only when WEB_MAIL_ACCESS equals YES, ignoring case; a
                  // missing key counts as NO.
                  String webMailAccess = ((hm.get("WEB_MAIL_ACCESS")!=null?hm.get("WEB_MAIL_ACCESS"):"NO"));
		          // One file per call, named with "c", the login id and the current milliseconds;
		          // every record below is appended to that file in order.
		          String file_name="/ldap/c"+LOGINID+System.currentTimeMillis()+".ldif";
		          String s;
		          // Blank mobile and phone become "0", and EMAIL becomes "", so the attribute
		          // lines in the entry record always have a value.
		          if(MOBILE==null || MOBILE.trim().equals(""))
		              MOBILE="0";
		          if(PHONE==null || PHONE.trim().equals(""))
		              PHONE="0";
		          if(EMAIL==null || EMAIL.trim().equals(""))
		              EMAIL="";
		          //creating user ldap objects
                          s="dn: "+getDN(LOGINID)+"\n"+ldif("mobile", MOBILE)+"\nobjectClass: inetOrgPerson\nobjectClass: top\nobjectClass: mailUser\nobjectClass: posixAccount\nobjectClass: organizationalPerson\n"+ldif("title", DESIG_NAME)+"\n"+ldif("pager", empName)+"\n"+ldif("businessCategory", FUN_NAME)+"\n"+ldif("destinationIndicator", SUBFUN_NAME)+"\n"+ldif("initials", MICROFUN_NAME)+"\n"+ldif("labeledURI", SEG_NAME)+"\n"+ldif("gecos", SUBSEG_NAME)+"\n"+ldif("departmentNumber", GRADE_NAME)+"\n"+ldif("O", COMP_NAME)+"\n"+ldif("physicalDeliveryOfficeName", LOC_NAME)+"\n"+ldif("telephoneNumber", PHONE)+"\nuid: "+LOGINID+"\naccountStatus: enable\nenabledService: ACL\ngidNumber: "+strToNum(MECODE)+"\nuidNumber: "+strToNum(MECODE)+"\nloginShell: /sbin/nologin\ncn: "+LOGINID+"\ndisplayName: "+LOGINID+"\ngivenName: "+LOGINID+"\nhomeDirectory: /home/"+LOGINID+"\n"+ldif("mail", EMAIL)+"\nsn: "+LOGINID+"\nuserPassword: "+getLDAPEnc(PWD)+"\n"+ldif("employeeNumber", MECODE)+"\npwdreset: TRUE\n";
                          // The first record is the full new entry. gidNumber and uidNumber both
                          // come from strToNum(MECODE), so a MECODE strToNum cannot parse aborts
                          // creation, and pwdreset TRUE marks the account for a password change.
                          writeData(file_name,s);
		          //internet
		          s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: enabledService"+"\nenabledService: mail\n";
		          // Later records are modify changes on the entry just defined, so they must
		          // follow it in the file; a blank line from writeData separates each record from
		          // the next.
		          writeData(file_name,s);
		          // Firewall group membership is added on the group entry, not on the user, by
		          // listing the login id as a memberuid.
		          s="dn: cn=internet,ou=firewall,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: memberuid"+"\nmemberuid: "+LOGINID+"\n";
		          writeData(file_name,s);
		          // Wrapping the grade in dots makes this an exact match against the list: "M3"
		          // finds ".M3.", while "M" or "M10" finds nothing, and null is excluded first.
		          // Squid and cloud need grades M0 to M6.
		          if(GRADE_NAME!=null && (".M0.M1.M2.M3.M4.M5.M6.".contains("."+GRADE_NAME+".")))//for squid and cloud
		          {
		        	  s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: enabledService"+"\nenabledService: squid\n";
		        	  writeData(file_name,s);
                      s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: enabledservice"+"\nenabledservice: cloud\n";
                      writeData(file_name,s);
		          }
		          // Wifi has a shorter grade list, M0 to M5, so an M6 employee gets squid and
		          // cloud but no wifi.
		          if(GRADE_NAME!=null && (".M0.M1.M2.M3.M4.M5.".contains("."+GRADE_NAME+".")))//for wifi
		          {
		        	  s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: enabledService"+"\nenabledService: wifi\n";
				      writeData(file_name,s);
		          }
		          //imail
		          s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: enabledService"+"\nenabledService: imail\n";
				  writeData(file_name,s);
                  // equalsIgnoreCase on the defaulted value cannot meet null, since a missing key
                  // was already turned into "NO".
                  if(webMailAccess.equalsIgnoreCase("YES")){
                      s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: enabledService"+"\nenabledService: webmail\n";
				      writeData(file_name,s);
                  }
		          //sambaAccount		
		          s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: ObjectClass"+"\nObjectClass: extensibleObject\n";
		          // The Samba attributes below are added one per modify record, each with a fixed
		          // value that is the same for every new user.
		          writeData(file_name,s);
		          s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: sambaacctflags"+"\nsambaacctflags: [U        ]\n";
		          writeData(file_name,s);
		          s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: sambahomedrive"+"\nsambahomedrive: W:\n";
		          writeData(file_name,s);
		          s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: sambakickofftime"+"\nsambakickofftime: 2147483647\n";
		          writeData(file_name,s);
		          s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: sambapwdcanchange"+"\nsambapwdcanchange: 0\n";
		          writeData(file_name,s);
		          s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: sambapwdlastset"+"\nsambapwdlastset: 1488543667\n";
		          writeData(file_name,s);
		          s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: sambapwdmustchange"+"\nsambapwdmustchange: 2352457267\n";
		          writeData(file_name,s);
		          s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: shadowexpire"+"\nshadowexpire: 20128\n";
		          writeData(file_name,s);
		          //sambaNTPassword set to the standard initial password hash
		          s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: sambantpassword"+"\nsambantpassword: NT_HASH_PLACEHOLDER\n";
		          writeData(file_name,s);
		          s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: objectclass"+"\nobjectclass: sambaSamAccount\n";
		          // A "-" line lets one record carry two changes: the sambaSamAccount object class
		          // and the sambaSID, whose last part is the numeric form of MECODE.
		          s+="-"+"\nadd: sambaSID"+"\nsambasid: S-1-5-21-1422437514-341155702-3763343914-"+strToNum(MECODE)+"\n";
		          writeData(file_name,s);
		          //spark
		          if(LOC_NAME!=null && LOC_NAME.length()!=0)
		          {
		        	  // Spark records are written only when a location is set. Head-office staff
		        	  // (IS_HO_EMP "1") always get spark and employeeType HO.
		        	  if(IS_HO_EMP!=null && IS_HO_EMP.equalsIgnoreCase("1")){
                             s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: enabledService"+"\nenabledService: spark\n\n";
		                     writeData(file_name,s);
                             s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: employeeType"+"\nemployeeType: HO\n\n";
		                     writeData(file_name,s);
		          	     }
		        	  else
		        	  {
		        	      // Other staff get spark only when IS_CRO is YES, but they always get
		        	      // employeeType non-HO.
		        	      if("YES".equalsIgnoreCase(IS_CRO))
                          {
		                     s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: enabledService"+"\nenabledService: spark\n\n";
		                     writeData(file_name,s);
		          	      }
                          s="dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: employeeType"+"\nemployeeType: non-HO\n";
		                  writeData(file_name,s);
		        	  }
		          }
		          //Groups
		          if(COMP_NAME!=null && COMP_NAME.length()!=0)//company Name
		          {
		        	  // Group names are normalised by get_ldap_group, so "ABC Pvt. Ltd." becomes
		        	  // cn=comp_abc; each non-empty field adds the user to one group.
		        	  s="dn: cn=comp_"+get_ldap_group(COMP_NAME)+",ou=company,ou=groups,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: memberUid"+"\nmemberUid: "+LOGINID+"\n";
		        	  writeData(file_name,s);
		          }
		          if(FUN_NAME!=null && FUN_NAME.length()!=0)//Function Name
		          {
		        	  s="dn: cn=func_"+get_ldap_group(FUN_NAME)+",ou=function,ou=groups,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: memberUid"+"\nmemberUid: "+LOGINID+"\n";
		        	  writeData(file_name,s);
		          }
		          if(SUBFUN_NAME!=null && SUBFUN_NAME.length()!=0)//SUB Name
		          {
		        	  s="dn: cn=subfunc_"+get_ldap_group(SUBFUN_NAME)+",ou=subfunction,ou=groups,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: memberUid"+"\nmemberUid: "+LOGINID+"\n";
		        	  writeData(file_name,s);
		          }
		          if(DESIG_NAME!=null && DESIG_NAME.length()!=0)//Designation
		          {
		        	  s="dn: cn=desig_"+get_ldap_group(DESIG_NAME)+",ou=designation,ou=groups,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: memberUid"+"\nmemberUid: "+LOGINID+"\n";
		        	  writeData(file_name,s);
		          }
		      }
		      catch(Exception e)
		      {
		          System.err.print("Error In LDAP User Creation :"+e.toString());
		          return false;
		      }
		      // writeData logs its own write errors and returns normally, so true means the
		      // records were built, not that the file was written.
		      return true;
		  }

      /**
       * Writes replace records only for fields that have a value; if none qualify and the wifi
       * check adds nothing, writeData is never called and no file is created.
       */
      public boolean updateLDAPUser(Map<String,String> hm){//writes LDIF modifications for updated employee data

          String s="";
          try{
              // A missing LOGINID skips everything and still returns true; a missing EMP_NAME
              // throws and returns false.
              if(hm.get("LOGINID")!=null)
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
                  String IS_CRO = hm.get("IS_CRO");
                  String IS_HO_EMP = hm.get("IS_HO_EMP");
                  // "u" prefix keeps update files apart from the "c", "r" and "d" files of the
                  // other writers.
                  String file_name = "/ldap/u" + LOGINID + System.currentTimeMillis() + ".ldif";
                  if (MOBILE == null || MOBILE.trim().equals(""))
                      MOBILE = "0";
                  if (PHONE == null || PHONE.trim().equals(""))
                      PHONE = "0";
                  if (EMAIL == null || EMAIL.trim().equals(""))
                      EMAIL = "";

                  //replace the attributes that have values

                  if(!EMAIL.equals(""))
                  {
                      s = "dn: uid=" + LOGINID + ",ou=employee,dc=corp,dc=example" + "\nchangetype: modify" + "\nreplace: mail" + "\n" + ldif("mail", EMAIL) + "\n";
                      writeData(file_name, s);
                  }
                  // "0" is the placeholder for a blank mobile, so an actual value of "0" is never
                  // written as a replacement either; the same holds for phone below.
                  if(!MOBILE.equals("0"))
                  {
                      s = "dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nreplace: mobile"+"\n"+ldif("mobile", MOBILE)+"\n";
                      writeData(file_name, s);
                  }
                  if(!PHONE.equals("0"))
                  {
                      s = "dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nreplace: telephoneNumber"+"\n"+ldif("telephoneNumber", PHONE)+"\n";
                      writeData(file_name, s);
                  }
                  if(SEG_NAME!=null && !SEG_NAME.equals(""))
                  {
                      s = "dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nreplace: labeledURI"+"\n"+ldif("labeledURI", SEG_NAME)+"\n";
                      writeData(file_name, s);
                  }
                  if(SUBSEG_NAME!=null && !SUBSEG_NAME.equals(""))
                  {
                      s = "dn: uid=" + LOGINID + ",ou=employee,dc=corp,dc=example" + "\nchangetype: modify" + "\nreplace: gecos" + "\n" + ldif("gecos", SUBSEG_NAME) + "\n";
                      writeData(file_name, s);
                  }
                  if(FUN_NAME!=null && !FUN_NAME.equals(""))
                  {
                      s = "dn: uid=" + LOGINID + ",ou=employee,dc=corp,dc=example" + "\nchangetype: modify" + "\nreplace: businessCategory" + "\n" + ldif("businessCategory", FUN_NAME) + "\n";
                      writeData(file_name, s);
                  }
                  if(SUBFUN_NAME!=null && !SUBFUN_NAME.equals(""))
                  {
                      s = "dn: uid=" + LOGINID + ",ou=employee,dc=corp,dc=example" + "\nchangetype: modify" + "\nreplace: destinationIndicator" + "\n" + ldif("destinationIndicator", SUBFUN_NAME) + "\n";
                      writeData(file_name, s);
                  }
                  if(MICROFUN_NAME!=null && !MICROFUN_NAME.equals(""))
                  {
                      s = "dn: uid=" + LOGINID + ",ou=employee,dc=corp,dc=example" + "\nchangetype: modify" + "\nreplace: initials" + "\n" + ldif("initials", MICROFUN_NAME) + "\n";
                      writeData(file_name, s);
                  }
                  if(DESIG_NAME!=null && !DESIG_NAME.equals(""))
                  {
                      s = "dn: uid=" + LOGINID + ",ou=employee,dc=corp,dc=example" + "\nchangetype: modify" + "\nreplace: title" + "\n" + ldif("title", DESIG_NAME) + "\n";
                      writeData(file_name, s);
                  }
                  if(LOC_NAME!=null && !LOC_NAME.equals(""))
                  {
                      s = "dn: uid=" + LOGINID + ",ou=employee,dc=corp,dc=example" + "\nchangetype: modify" + "\nreplace: physicalDeliveryOfficeName" + "\n" + ldif("physicalDeliveryOfficeName", LOC_NAME) + "\n";
                      writeData(file_name, s);
                  }
                  if(GRADE_NAME!=null && !GRADE_NAME.equals(""))
                  {
                      s = "dn: uid=" + LOGINID + ",ou=employee,dc=corp,dc=example" + "\nchangetype: modify" + "\nreplace: departmentNumber" + "\n" + ldif("departmentNumber", GRADE_NAME) + "\n";
                      writeData(file_name, s);
                  }
                  if(COMP_NAME!=null && !COMP_NAME.equals(""))
                  {
                      s = "dn: uid=" + LOGINID + ",ou=employee,dc=corp,dc=example" + "\nchangetype: modify" + "\nreplace: O" + "\n" + ldif("O", COMP_NAME) + "\n";
                      writeData(file_name, s);
                  }

                  // Same exact-match grade test as in creation: grades M0 to M5 qualify for wifi.
                  if(GRADE_NAME!=null && (".M0.M1.M2.M3.M4.M5.".contains("."+GRADE_NAME+".")))//for wifi
                  {
                      // This reads the user's current enabledService values from the directory, as
                      // a comma-joined string, e.g. "ACL,mail,imail".
                      LdapUserAttribute ldapobj = checkServiceAvailable(LOGINID,"enabledService");
                      // Wifi is added only when services were found and none contains "wifi"; a
                      // user with no services found gets nothing here. contains is a substring
                      // test on the joined text.
                      if(ldapobj!=null && ldapobj.getEnableServices()!=null && !ldapobj.getEnableServices().equals("") && !ldapobj.getEnableServices().contains("wifi"))
                      {
                          //wifi is not active for LOGINID so active now
                          s = "dn: uid="+LOGINID+",ou=employee,dc=corp,dc=example"+"\nchangetype: modify"+"\nadd: enabledService"+"\nenabledService: wifi\n";
                          writeData(file_name, s);
                      }
                  }
              }

          }
          catch(Exception e)
          {
              System.out.println("Exception At Update LDAP File Creation:"+e.getMessage());
              return false;
          }
          return true;
      }
      
      //"attr: value" of an LDIF file; a value that is no safe LDIF string (a line break, a
      //character outside ASCII, a leading space, colon or "<") is written base64 as "attr:: value"
      private String ldif(String attr, String value)
      {
          // The pattern allows an empty value or a first character that is not NUL, LF, CR, space,
          // colon, "<" or above 0x7F, followed by characters that are not NUL, LF, CR or above
          // 0x7F.
          if(value==null || value.matches("([\\x01-\\x09\\x0B\\x0C\\x0E-\\x1F\\x21-\\x39\\x3B\\x3D-\\x7F][\\x01-\\x09\\x0B\\x0C\\x0E-\\x7F]*)?"))
              return attr+": "+value;
          // The value is encoded as UTF-8 before base64, so a name such as "Zoë" is written as
          // "pager:: " plus the encoded bytes.
          return attr+":: "+Base64.encode(value.getBytes(StandardCharsets.UTF_8));
      }

	  private String get_ldap_group(String s)
		  {
		      // Lowercasing happens first, so "Pvt" and "LTD" are removed too; the removal also
		      // strips those letters inside longer words.
		      s=s.toLowerCase();
		      //remove pvt and ltd from group name
		      s=s.replaceAll("pvt","");
		      s=s.replaceAll("ltd","");
		      char[] c1=s.toCharArray();
		      for(int i=0;i<c1.length;i++)
		      {
		          // Every character outside 'a' to 'z', digits included, becomes a space; e.g.
		          // "abc . ." becomes "abc    ".
		          if((byte)c1[i]<97 || (byte)c1[i]>122)
		             c1[i]=(char)32;
		      }
		      s=new String(c1);
		      // Runs of spaces shrink to one, then the ends are trimmed and the remaining spaces
		      // become underscores, e.g. "sales  and ops" gives "sales_and_ops".
		      while(s.contains("  "))
		          s=s.replaceAll("  "," ");
		      s=s.trim();
		      s=s.replaceAll(" ","_");
		         
		      // An input made only of non-letters gives "", which makes the group DN "cn=comp_".
		      return s;
		  }

      /**
       * Makes no server contact and checks nothing: it writes replace records for both password
       * attributes to an "r" file and always returns true.
       */
      public boolean resetLDAPPasswordOld(String loginId,String newPassword)
		{		
		    //write userPassword and sambaNTPassword replacements to an LDIF file
		    String s="dn: "+getDN(loginId)+"\nchangetype: modify\nreplace: userPassword\nuserPassword: "+getLDAPEnc(newPassword)+"\n\n";		    
		    // The blank line ending the first record separates the two records; the final newline
		    // comes from writeData's println.
		    s=s+"dn: "+getDN(loginId)+"\nchangetype: modify\nreplace: sambaNTPassword\nsambaNTPassword: "+getMD4Enc(newPassword);
		    writeData("/ldap/r"+loginId.trim()+System.currentTimeMillis()+".ldif",s);
		    return true;
		}

     /**
      * Unlike changePassword, this needs no old password: it binds as a separate account and
      * changes the target user's entry.
      */
     public boolean resetLDAPPassword(String userid,String new_password)
          {
              boolean flag=false;
              // The information required to perform the connection
              String  ldapHost = FinPack.getProperty("ldap_host");
              int     ldapPort = LDAPConnection.DEFAULT_PORT;
              int     ldapVersion  = LDAPConnection.LDAP_V3;
              // The bind account's uid and password come from LdapCredentialReader; if either is
              // null, the NullPointerException is caught below and the result stays false.
              String  loginDN = getDnForldwrtuser(LdapCredentialReader.getSecureProperty("ldwrtuid"));
              String ModifyDN=getDN(userid);
              String  password = LdapCredentialReader.getSecureProperty("ldwrtpwd");  
              String NewPassword=getLDAPEnc(new_password);
              String NewWifiPassword=getMD4Enc(new_password);
              LDAPConnection lc = new LDAPConnection();
              try
              {
                  // No empty-password guard here, since the password is read from configuration,
                  // not from the user.
                  lc.connect(ldapHost, ldapPort);
                  // authenticate to the server
                  lc.bind(ldapVersion, loginDN, password.getBytes("UTF8"));
                  // modify the existing password attribute
                  LDAPAttribute attr1 = new LDAPAttribute("accountstatus", "enable");
                  LDAPAttribute attr2 = new LDAPAttribute("enabledservice","ACL");
                  // The compares run against the target user's DN, not the bound account, so the
                  // same enabled and ACL rules decide which attributes change.
                  if(lc.compare(ModifyDN, attr1))
                  {
                        if(lc.compare(ModifyDN, attr2))
                        {
                                LDAPAttribute attributePassword = new LDAPAttribute("userPassword",NewPassword);
                                lc.modify(ModifyDN, new LDAPModification(LDAPModification.REPLACE,attributePassword));
                        }
                            LDAPAttribute attributePassword = new LDAPAttribute("sambaNTPassword",NewWifiPassword);
                            lc.modify(ModifyDN, new LDAPModification(LDAPModification.REPLACE,attributePassword));
                            flag=true;
                  }
                  // disconnect with the server
                  lc.disconnect();
              }
              catch( LDAPException e )
              {
                  e.printStackTrace();
                  if( e.getResultCode() == LDAPException.NO_SUCH_OBJECT )
                  {
                      System.err.println( "Error: No such entry" );
                  }
                  else if (e.getResultCode() == LDAPException.INSUFFICIENT_ACCESS_RIGHTS)
                  {
                      System.err.println( "Error: Insufficient rights" );
                  }
                  else
                  {
                      System.err.println( "Error: " + e.toString() );
                  }
              }
              catch( Exception e )
              {
                  e.printStackTrace();
                  System.err.println( "Error: " + e.toString() );
              }
              finally
              {
                  // disconnect with the server
                  try
                  {
                    lc.disconnect();
                  }
                  catch(Exception e)
                  {
                  
                  }
              }
              return flag;
          }
        
        /**
         * userMap must hold "userId"; without it, toString throws out of the method, as nothing
         * here catches it.
         */
        public LdapUserAttribute getUserLdapAttributes(Map userMap) {
            LdapUserAttribute userObj = new LdapUserAttribute();
            userObj.setLdapUserId(userMap.get("userId").toString());
            // Only these five attributes are requested; keys in the result are matched exactly as
            // written, so a key in other letter case falls through the switch.
            String[] attr = {"pwdAccountLockedTime", "pwdChangedTime", "pwdHistory", "pwdReset", "accountStatus"};
            LdapEjb ldap = new LdapEjb();
            LdapEntry div = ldap.findGroup(userMap.get("userId").toString(), attr);
            if (null != div) {
                userObj.setValidUser(true);
                for (Map.Entry<String, List<String>> entry : div.getAttributes().entrySet()) {
                        // Single-valued attributes take the first value; a present key with an
                        // empty list would throw.
                        switch (entry.getKey()) {
                            case "pwdAccountLockedTime":
                                userObj.setPwdAccountLockedTime(entry.getValue().get(0));
                                break;
                            case "pwdChangedTime":
                                userObj.setPwdChangedTime(entry.getValue().get(0));
                                break;
                            case "pwdReset":
                                // pwdReset is true only for the text "true" in any letter case;
                                // any other value counts as false.
                                if (entry.getValue().get(0).equalsIgnoreCase("true")) {
                                    userObj.setPwdReset(true);
                                }else{
                                    userObj.setPwdReset(false);
                                }
                                break;
                            case "pwdHistory":
                                // pwdHistory keeps the whole list, since it holds one value per
                                // earlier password.
                                userObj.setPwdHistory(entry.getValue());
                                break;
                            case "accountStatus":
                                userObj.setAccountStatus(entry.getValue().get(0));
                                break;    
                        }
                    }
            } else {
                userObj.setValidUser(false);
            }
            return userObj;
        }
        
        
	/**
	 * Writes one record to a "d" file and always returns true, whether or not writeData succeeds.
	 */
	public  boolean disableLDAPUser(String loginId)
		{
		    String s=null;
		    // After this is applied, the compare against accountstatus "enable" fails, so the
		    // password checks and password changes above all refuse the user.
		    s="dn: "+getDN(loginId)+"\nchangetype: modify\nreplace: accountstatus\naccountstatus: disable";
		    writeData("/ldap/d"+loginId.trim()+System.currentTimeMillis()+".ldif",s);
		    return true;
		}

		 /**
		  * Turns an alphanumeric code into an int string: each letter becomes its two-digit ASCII
		  * code, then the result is parsed, e.g. "ab12" gives "656612".
		  */
		 private String strToNum(String s)
		  {
		      s=s.toUpperCase().trim();
		      // Replacements only insert digits, so a later letter's replacement can never match
		      // text an earlier one produced.
		      s=s.replaceAll("A","65");
		      s=s.replaceAll("B","66");
		      s=s.replaceAll("C","67");
		      s=s.replaceAll("D","68");
		      s=s.replaceAll("E","69");
		      s=s.replaceAll("F","70");
		      s=s.replaceAll("G","71");
		      s=s.replaceAll("H","72");
		      s=s.replaceAll("I","73");
		      s=s.replaceAll("J","74");
		      s=s.replaceAll("K","75");
		      s=s.replaceAll("L","76");
		      s=s.replaceAll("M","77");
		      s=s.replaceAll("N","78");
		      s=s.replaceAll("O","79");
		      s=s.replaceAll("P","80");
		      s=s.replaceAll("Q","81");
		      s=s.replaceAll("R","82");
		      s=s.replaceAll("S","83");
		      s=s.replaceAll("T","84");
		      s=s.replaceAll("U","85");
		      s=s.replaceAll("V","86");
		      s=s.replaceAll("W","87");
		      s=s.replaceAll("X","88");
		      s=s.replaceAll("Y","89");
		      s=s.replaceAll("Z","90");
		      // parseInt drops leading zeros ("007" gives "7"), and any leftover non-digit, or a
		      // number beyond int range such as a long letter code, throws NumberFormatException.
		      return Integer.parseInt(s)+"";
		  }
		 /**
		  * Only constructs an instance; it runs none of the methods.
		  */
		 public static void main(String[] args)
		 {
			 LDAPUtils obj=new LDAPUtils();
		 }
		 
		    /**
		     * Appends, so repeated calls with one file name build a multi-record LDIF file in call
		     * order.
		     */
		    public  void writeData(String strFileName,String data)
		  {
		      try
		      {
		          // Any I/O error is printed and swallowed, so callers cannot tell whether the
		          // data was written.
		          FileWriter fw=new FileWriter(strFileName,true);
		          PrintWriter pw=new PrintWriter(fw);
		          // println adds a line break after data; records already ending in "\n" therefore
		          // end with a blank line, which separates LDIF records.
		          pw.println(data);
		          pw.close();
		          fw.close();
		      }catch(Exception ex)
		      {
		          System.out.println("Error in LDAPUtils.writeData " + ex.getMessage());
		      }
		  }}
