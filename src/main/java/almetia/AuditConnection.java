/*
 * Builds audit log lines for database connection opens and closes. The static block resolves the
 * server name, Tomcat path and instance number once. getStackTrace turns the caller's stack into
 * one comma-separated line, insertOpenLog writes it to a per-day open file, and insertCloseLog
 * writes a shorter tag-and-time line to a per-day close file.
 */
package almetia;

import finpack.FinPack;

import almetia.errorhandler.FinLogger;

import java.util.Calendar;

public class AuditConnection {
  private static String logFileName = null;  
  private static String strServerName = null; 
  private static String strTomcatPath = null;
  private static int tomcatNo = 1;  
  static {
	  try  {
		   strServerName = FinPack.getProperty("java_server_name");
		   logFileName = FinPack.getProperty("tomcat1_path")+"/webapps/log/log/jar-conn";
		   String catalinaHome = System.getProperty("catalina.home");
		   strTomcatPath = FinPack.getProperty("tomcat1_path");
		   // When catalina.home is set it replaces tomcat1_path, and its last two characters give
		   // the instance number, e.g. a home ending in 07 gives 7; a non-numeric or too-short
		   // ending leaves tomcatNo at 1.
		   if(catalinaHome != null) {
			  strTomcatPath = catalinaHome;  
			  try {
			     tomcatNo = Integer.parseInt(catalinaHome.substring(catalinaHome.length()-2));
			  }
			  catch(Exception e) {}
		   }	   
	  } 
	  catch(Exception e) {
		 System.out.println("Error in static : "+e.getMessage());		 
	  }
  }
  
  public static String getStackTrace(String connStr,String tag) {   
	  StackTraceElement [] s = Thread.currentThread().getStackTrace();
	  StringBuilder s1 = new StringBuilder();
	  
	  s1.append(tag+tomcatNo).append(",").append(getCurrentTime()).append(",").append(strServerName)
	  .append(",").append(strTomcatPath).append(",").append(connStr).append(",");
	  
	  boolean flag = false;
	  int j = 0;
	  // At most 10 frames are recorded. A frame is kept if its class name contains WEB_002dINF or
	  // starts with none of the listed prefixes, so frames from this package and from java.lang,
	  // including Thread.getStackTrace itself, are skipped.
	  for(int i = 0;i < s.length && j < 10;i++) {
		  if(s[i].getClassName().contains("WEB_002dINF") || (!s[i].getClassName().startsWith("javax.") && !s[i].getClassName().startsWith("org.apache.jasper.") 
		     && !s[i].getClassName().startsWith("org.apache.catalina.") && !s[i].getClassName().startsWith("org.apache.coyote.") 
		     && !s[i].getClassName().startsWith("org.apache.tomcat.") && !s[i].getClassName().startsWith("sun.reflect.") 
		     && !s[i].getClassName().startsWith("org.springframework.web.servlet.") && !s[i].getClassName().startsWith("java.lang.") 
		     && !s[i].getClassName().startsWith("java.util.concurrent.") && !s[i].getClassName().startsWith("obveren.") && !s[i].getClassName().startsWith("almetia."))) {
			 s1.append("Class Name :").append(s[i].getClassName()).append(" Method Name :").append(s[i].getMethodName())
			 .append(" Line No. :").append(s[i].getLineNumber()).append(" ");
			 flag = true;
			 if(++j > 10) {
				 break;
			 }
		  }	  
	  }
	  // If no frame passed the filter, the built prefix is dropped and NA is returned, which
	  // insertOpenLog treats as nothing to write.
	  if(flag) {	  
		  return s1.toString();
	  }
	  else {
		  return "NA";
	  }
  }
    
  public static void insertStackTrace(String stackTrace) {	    
	  insertConnOpenLog(stackTrace);
  }

  public static void insertOpenLog(String connStr,String tag) {
      String s1 = getStackTrace(connStr,tag);
      if(!s1.equals("NA")) {
    	  insertStackTrace(s1);    	  
      }
  }

  public static void insertCloseLog(String tag) {
	  // Close lines carry no connection string or stack, only the tag with instance number and the
	  // time.
	  String s1 = tag+tomcatNo+","+getCurrentTime();
	  insertConnCloseLog(s1);    	  
  }
    
  public static String getCurrentTime() {		
	    Calendar c = Calendar.getInstance();
	    // Fields are not zero-padded, so minute 7 prints as 7, not 07.
	    String strDate = "" + c.get(Calendar.YEAR) + "-"
	      + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " " +
	     	c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND);	    
	    return strDate;		
  }
  
  public static String getCurrentDateTime() {	    
	  Calendar c = Calendar.getInstance();        
	  // Day-month-year, used in log file names, so each log kind starts a new file every day.
	  String strDate = "" + c.get(Calendar.DATE) + "-" 
	    + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);	  
	  return strDate;
  }
  
  public static void insertConnOpenLog(String strData) {				
	   // E.g. a prefix ending in jar-conn gives jar-conn-open-<day>-<month>-<year>.txt.
	   String path = logFileName + "-open-" +getCurrentDateTime()+".txt";
	   FinLogger.logData(strData, path);
  }

  public static void insertConnCloseLog(String strData) {				
	   String path = logFileName + "-close-" + getCurrentDateTime()+".txt";
	   FinLogger.logData(strData, path);	   
  } 
}
