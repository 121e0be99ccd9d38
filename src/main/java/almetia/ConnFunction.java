/*
 * Detects edits to a fixed connections XML file by comparing its modification time with a
 * remembered value, keeping separate values for direct and pooled connection checks so each check
 * reports a given change once.
 */
package almetia;

import java.io.File;

public class ConnFunction {
  private static String FILE_NAME = "/tomcat/connections.xml";
  private static File fileXML = new File(FILE_NAME);
  private static long directConnFileLastModTime = 0;
  private static long poolConnFileLastModTime = 0;
  
  public static boolean isDirectConnFileChanged() {
	  boolean flag = false;
	  try {
		  // The first call only records the baseline and returns false; later, e.g. baseline 1000
		  // and file time 2000 returns true and moves the baseline to 2000, then false until the
		  // next edit.
		  if(directConnFileLastModTime > 0 && fileXML.lastModified() > directConnFileLastModTime) {
			  flag = true;
			  directConnFileLastModTime = fileXML.lastModified();
		  }
		  if(directConnFileLastModTime == 0) {
			  directConnFileLastModTime = fileXML.lastModified();  
		  }
	  }
	  catch(Exception e) {
		System.out.println("Error in isConnectionFileChanged : "+e.getMessage());
	  }
	  return flag;
  }

  public static boolean isPoolConnFileChanged() {
	  boolean flag = false;
	  try {
		  if(poolConnFileLastModTime > 0 && fileXML.lastModified() > poolConnFileLastModTime) {
			  flag = true;
			  poolConnFileLastModTime = fileXML.lastModified();
		  }
		  if(poolConnFileLastModTime == 0) {
			  poolConnFileLastModTime = fileXML.lastModified();  
		  }
	  }
	  catch(Exception e) {
		System.out.println("Error in isConnectionFileChanged : "+e.getMessage());
	  }
	  return flag;
  }
  
  public static String getFileConnName() {
	  return FILE_NAME;
  }
  
}
