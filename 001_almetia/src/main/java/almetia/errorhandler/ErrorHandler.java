package almetia.errorhandler;

import finpack.FinPack;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

public class ErrorHandler {

    /**
     * Set once at class load; when true, logging failures are rethrown as
     * IllegalArgumentException, otherwise they are swallowed and callers get null or false.
     */
    private static boolean showExp;

    static {
        showExp = false;
        // Only the exact values "dev" and "test" enable rethrowing; a missing property leaves it
        // off.
        if (FinPack.getProperty("server_type") != null && (FinPack.getProperty("server_type").equals("dev") || FinPack.getProperty("server_type").equals("test"))) {
            showExp = true;
        }
    }


    @Deprecated
    public static void PrintInSystem( Exception e ) {
    	e.printStackTrace( System.out );
    }

    @Deprecated
    public static String[] PrintInStrArray( Exception e ) {
        // A null exception yields this empty array, not null.
        String[] errorArray = new String[0];
        try {
            if ( e == null ){
            	return errorArray;
            }
            // Slot 0 holds the message, then one three-line entry per stack frame, each prefixed
            // with its frame index.
            errorArray = new String[e.getStackTrace().length+1];
            errorArray[0] = "Error Message : " + e.getMessage();
            for ( int i = 0; i < e.getStackTrace().length; i++ ) {
                errorArray[i+1] = i+ " ClassName  : "  + e.getStackTrace()[i].getClassName() + "\n"
                                + i+ " MethodName : "   + e.getStackTrace()[i].getMethodName() + "\n"
                                + i+ " LineNumber : "   + e.getStackTrace()[i].getLineNumber() + "\n";
            }
        } catch ( Exception ex ) {
            System.out.println( "Error in PrintInStrArray : " + ex.getMessage() );
        }
        return errorArray;
    }

    public static String PrintInFile( Exception e, String path ){
        return PrintInFile( e, path, "NONE" );
    }

    public static String PrintInFile( Exception e, HttpServletRequest request ) {
    	return PrintInFile( e, request, "NONE" );
    }

    public static String PrintInFile( Exception e, String pPath, String customMessage ) {
        try {
            // With a leading slash the first element is empty, so "/opt/t/webapps/app/x" gives
            // "app" at index 4; fewer than five segments throws and is handled below.
            String[] pathArray = pPath.split("/");
            checkLogSourceProject(pathArray[4]);
            // The file name is project, "-log-", then day-month-year, unpadded, one file per day.
            String path =  FinPack.getProperty("tomcat1_path") + "/webapps/log/log/" + pathArray[4] + "-log-" + getDate() + ".txt";
            // A null custom message is logged as "NONE".
            writeException(e, path, (customMessage != null ? customMessage : "NONE"));
            return path;
        } catch (Exception ex) {
            if (showExp) {
                throw new IllegalArgumentException(ex);
            }
            return null;
        }
    }

    public static String PrintInFile( Exception e, HttpServletRequest request, String customMessage ) {
        try {
            // substring(1) drops the leading slash of the context path; the root context "" throws
            // here and is handled below.
            String path = FinPack.getProperty("tomcat1_path") + "/webapps/log/log/" + request.getContextPath().substring(1) + "-log-" + getDate() + ".txt";
            writeException(e, path, customMessage);
            return path;
        } catch (Exception ex) {
            if (showExp) {
                throw new IllegalArgumentException(ex);
            }
            return null;
        }
    }

    public static boolean PrintErrorInFile( Exception e, String strFileName, String customMessage ) {
    	boolean flag = false;
        try {
        	String[] pathArray = strFileName.split("/");
        	checkLogSourceProject(pathArray[4]);
        	String path = FinPack.getProperty("tomcat1_path") + "/webapps/log/log/" + pathArray[4] + "-log-" + getDate() + ".txt";
            flag = writeException(e, path, (customMessage != null ? customMessage : "NONE"));
        } catch (Exception ex) {
            if (showExp) {
                throw new IllegalArgumentException(ex);
            }
        }
        return flag;
    }

    /**
     * Appends a timestamp header and the raw data to the same daily project file that PrintInFile
     * uses.
     */
    public static void PrintInLog( String strFileName, String strData) {
    	  String path = null;
          try {
        	  String[] pathArray = strFileName.split("/");
        	  checkLogSourceProject(pathArray[4]);
        	  path = FinPack.getProperty("tomcat1_path") + "/webapps/log/log/" + pathArray[4] + "-log-" + getDate() + ".txt";
              File f = new File(path);
              if (!isLargeFile(f)) {
                  FileWriter fw = new FileWriter(f, true);
                  PrintWriter pw = new PrintWriter(fw);
                  pw.println("---------- Date : " + Calendar.getInstance().getTime());
                  pw.println(strData);
                  pw.close() ;
                  fw.close() ;
              }
          } catch (Exception e) {
              if (showExp) {
                  throw new IllegalArgumentException(e);
              }
          }
    }

    private static void rotatLargeFile( File f ) {
        if ( f.exists() && f.length() > 10485760 ) {
            Calendar c = Calendar.getInstance();
            String strLogPath1 = FinPack.getProperty("tomcat1_path") + "/webapps/log/log/"+f.getAbsolutePath().replaceAll("/","_").replaceAll("_opt_apache-tomcat1_webapps","").replaceAll("_opt_apache-tomcat2_webapps","")+"_"+System.currentTimeMillis()+"_"+ c.get(Calendar.DATE)+"_"+( c.get(Calendar.MONTH)+1)+"_"+c.get(Calendar.YEAR)+"_"+c.get(Calendar.HOUR_OF_DAY)+"_"+c.get(Calendar.MINUTE)+"_"+c.get(Calendar.SECOND)+ ".txt";
            File f1 = new File(strLogPath1);
            f.renameTo(f1);
            String content ="File Size Exceeds";
            content +="\nFile Rotated ="+strLogPath1;
            content +="\nOriginal File Name ="+f.getAbsolutePath();
            strLogPath1 = FinPack.getProperty("tomcat1_path") + "/webapps/log/log/FileSize"+c.get(Calendar.DATE)+"_"+(c.get(Calendar.MONTH)+1)+"_"+c.get(Calendar.YEAR)+".txt";
            PrintInLog(strLogPath1,content);
        }
    }

    private static boolean isLargeFile1( File f ) {
        boolean bFlag = false;
        if ( f.exists() && f.length() > 10485760 ) {
            bFlag = true;
        }
        return bFlag;
    }
    /**
     * Calendar months are 0-based, hence the +1; fields are not zero-padded.
     */
    private static String getDate(){
    	Calendar c = Calendar.getInstance();
        return c.get(Calendar.DATE)+"-"+(c.get(Calendar.MONTH) + 1)+"-"+c.get(Calendar.YEAR);
    }

    /**
     * Takes a bare name only, skips the project check, and returns the file name rather than the
     * full path.
     */
    public static String logException(Exception e, String strFileName, String customMessage) {
        if (strFileName.contains("/")) {
            throw new IllegalArgumentException("Invalid file name. Just provide file name without dir path.");
        }

        String out = strFileName + "-" + getDate() + ".txt";
        String strFilePath = FinPack.getProperty("tomcat1_path") + "/webapps/log/log/" + out;
        writeException(e, strFilePath, (customMessage != null ? customMessage : "NONE"));
        return out;
    }

    /**
     * Checks the name and returns its full path under the log directory; nothing is written.
     */
    public static String logData( String data, String strFileName) {
        if (strFileName.contains("/")) {
            throw new IllegalArgumentException("Invalid file name. Just provide file name without dir path.");
        }
        String strFilePath = FinPack.getProperty("tomcat1_path") + "/webapps/log/log/" + strFileName;
        return strFilePath;
    }
    
    /**
     * Returns true only after the stack trace has been appended; any other failure is swallowed
     * unless showExp is set.
     */
    private static boolean writeException(Exception e, String strFileName, String customMessage) {
    	boolean flag = false;
        try {
            File f = new File(strFileName);
            if (!isLargeFile(f)) {
                FileWriter fw = new FileWriter(f, true);
                PrintWriter pw = new PrintWriter(fw);
                pw.println("----------------------------------------");
                pw.println("Error Start : " + Calendar.getInstance().getTime()+ ": CustomMessage=" + (customMessage != null ? customMessage : "NONE"));
                e.printStackTrace(pw);
                pw.close();
                fw.close();
                flag = true;
            }
        } catch (Exception ex) {
        	if (showExp) {
        		throw new IllegalArgumentException(ex);
            }
        }
        return flag;
    }

    private String getTomcatByProject(String projectName) {
        String tomcatPath = "" ;
    	boolean flag = false;
        File f1 = new File("/opt/");
        if (f1.exists()) {
            File[] tomcats = f1.listFiles();
            for (int i = 0; i < tomcats.length; i++) {
                if (tomcats[i].getAbsolutePath().contains("tomcat")) {
                    File f2 = new File(tomcats[i] + "/webapps/" + projectName);
                    if (f2.exists() && f2.isDirectory()) {
                        tomcatPath = tomcats[i].getAbsolutePath();
                        return tomcatPath ;
                    }
                }
            }
            return tomcatPath ;
        } else {
            return tomcatPath ;
        }
    }

    /**
     * A project passes if it starts with "jar-" or has a directory under webapps in some /opt
     * entry whose path contains "tomcat".
     */
    private static void checkLogSourceProject(String projectName) {
    	boolean bFlag = false ;
        File f1 = new File("/opt/");
        if (projectName.startsWith("jar-")) {
            bFlag = true;
        } else if (projectName.equals("log")) {
            // the log project itself is not accepted as a source
        } else if (f1.exists()) {
            File[] tomcats = f1.listFiles();
            for (int i = 0; i < tomcats.length; i++) {
                if (tomcats[i].getAbsolutePath().contains("tomcat")) {
                    File f2 = new File(tomcats[i].getAbsoluteFile() + "//webapps/" + projectName);
                    if (f2.exists() && f2.isDirectory()) {
                        bFlag = true;
                        break;
                    }
                }
            }
        }
        // An unknown project is only reported in dev or test; elsewhere logging continues.
        if (!bFlag) {
        	if (showExp) {
        		throw new IllegalArgumentException("Project Not Exist : " + projectName);
            }
        }
    }
    
    // Rotates an oversized log into numbered segments; the caller then writes to a fresh file.
    private static boolean isLargeFile(File f) {
    	// Rotation triggers at 10 MiB (10485760 bytes), inclusive.
    	long nAllowedBytes = 1024*1024*10;
        int noOfSeg = 5;
        // Segments are path_1 to path_4. The current file takes the lowest free number.
        if (f.exists() && f.length() >= nAllowedBytes) {
            String path = f.getAbsolutePath();
            File f1 = new File(path + "_1");
            int seq = 1;
            while (f1.exists() && seq < noOfSeg) {
                f1 = new File(path + "_" + (++seq));
            }
            
            // seq reaches 5 only when _1 to _4 all exist; _2 to _4 shift down one, so the current
            // file becomes _4.
            if (seq == noOfSeg) {
                int k = 2;
                while (k < noOfSeg) {
                    f1 = new File(path + "_" + k);
                    f1.renameTo(new File(path + "_" + (k-1)));
                    k++;
                }
                seq = noOfSeg - 1;
            }
            f.renameTo(new File(path + "_" + seq));
        }
        // Always returns false, so callers always append after any rotation.
        return false;

    }


}
