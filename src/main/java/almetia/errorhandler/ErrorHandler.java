/*
 * Writes exceptions and free-form debug text into dated log files under
 * tomcat1_path/webapps/log/log, naming each file after a project taken from a caller's path,
 * servlet context path or bare name. The public writers build the target path with getDate and
 * hand it to writeException, which may first rotate an oversized file through isLargeFileHugeData
 * using size limits from FinPack properties, then appends one entry. Methods that take a path pass
 * its project segment to checkLogSourceProject before building the name. The static showExp flag,
 * set once from server_type, decides everywhere whether a failure is rethrown as
 * IllegalArgumentException or swallowed into a null or false result.
 */
package almetia.errorhandler;

import finpack.FinPack;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

public class ErrorHandler {
	/**
	 * True only on dev or test servers; then caught failures are rethrown wrapped in
	 * IllegalArgumentException instead of being hidden.
	 */
	private static boolean showExp = false;
	private static final String exceptionFile = "ex";
	private static final String debugFile = "debug";

	static {
		// The null check comes first because calling equals on a missing server_type property
		// would throw inside the static initializer.
		if (FinPack.getProperty("server_type") != null) {
			if (FinPack.getProperty("server_type").equals("dev")
					|| FinPack.getProperty("server_type").equals("test")) {
				showExp = true;
			}
		}
	}

	@Deprecated
	public static void PrintInSystem(Exception e) {
		e.printStackTrace(System.out);
	}

	@Deprecated
	public static String[] PrintInStrArray(Exception e) {
		// A null exception yields this empty array rather than null.
		String[] errorArray = new String[0];
		try {
			if (e == null) {
				return errorArray;
			}
			// One slot more than the stack depth: slot 0 holds the message and slot i+1 holds
			// class, method and line of frame i, each prefixed by i.
			errorArray = new String[e.getStackTrace().length + 1];

			errorArray[0] = "Error Message : " + e.getMessage();
			for (int i = 0; i < e.getStackTrace().length; i++) {
				errorArray[i + 1] = i + " ClassName  : "
						+ e.getStackTrace()[i].getClassName() + "\n" + i
						+ " MethodName : "
						+ e.getStackTrace()[i].getMethodName() + "\n" + i
						+ " LineNumber : "
						+ e.getStackTrace()[i].getLineNumber() + "\n";
			}
			return errorArray;
		} catch (Exception ex) {
			System.out.println("Error in PrintInStrArray : " + ex.getMessage());
		}
		return errorArray;
	}

	public static String PrintInFile(Exception e, String path) {
		return PrintInFile(e, path, "NONE");
	}

	public static String PrintInFile(Exception e, HttpServletRequest request) {
		return PrintInFile(e, request, "NONE");
	}

	/**
	 * Appends the exception to the project's log file under
	 * tomcat1_path/webapps/log/log. The project name is the fifth segment of
	 * the given path and the file name is built as
	 * project-log-day-month-year-ex.txt.
	 *
	 * @param e
	 *            - Exception to write
	 * @return the log file path, or null if writing failed
	 */
	public static String PrintInFile(Exception e, String pPath, String customMessage) {
		try {
			String pathArray[] = pPath.split("/");
			checkLogSourceProject(pathArray[4]);

			String path = "";

			path = FinPack.getProperty("tomcat1_path") + "/webapps/"
					+ "log" + "/" + "log/" + pathArray[4] + "-" + "log" + "-"
					+ getDate() + "-" + exceptionFile + "." + "txt";

			writeException(e, path, customMessage != null ? customMessage
					: "NONE");
			// The path is returned even when writeException wrote nothing; null comes only from an
			// exception caught here while showExp is false.
			return path;

		} catch (Exception ex) {
			if (showExp) {
				throw new IllegalArgumentException(ex);
			} else {
				return null;
			}
		}

	}

	public static String PrintInFile(Exception e, HttpServletRequest request,
			String customMessage) {
		try {
			// substring(1) drops the context path's leading slash, so "/app" gives
			// "app-log-<date>-ex.txt"; an empty root context path makes substring throw, which the
			// catch handles. No project check is done on this route.
			String path = FinPack.getProperty("tomcat1_path") + "/webapps/"
					+ "log" + "/" + "log/" + request.getContextPath().substring
					(1) + "-" + "log" + "-" + getDate() +
					"-" + exceptionFile + "." + "txt";
			writeException(e, path, customMessage);
			return path;

		} catch (Exception ex) {
			if (showExp) {
				throw new IllegalArgumentException(ex);
			} else {
				return null;
			}
		}
	}

	public static String PrintInFile(Exception e, HttpServletRequest request,
			String customMessage, String logfileName) {
		try {
			// logfileName is appended straight after the project with no separator, so "app" plus
			// "Batch" gives "appBatch-log-<date>-ex.txt", and writeException then looks up the
			// property "appBatch_log".
			String path = FinPack.getProperty("tomcat1_path") + "/webapps/"
					+ "log" + "/" + "log/" + request
					.getContextPath().substring(1) + logfileName +
					"-" + "log" + "-" + getDate() + "-" + exceptionFile + "." + "txt";
			writeException(e, path, customMessage);
			return path;

		} catch (Exception ex) {
			if (showExp) {
				throw new IllegalArgumentException(ex);
			} else {
				return null;
			}
		}
	}

	public static boolean PrintErrorInFile(Exception e, String strFileName,
			String customMessage) {
		boolean flag = false;
		try {
			String pathArray[] = strFileName.split("/");
			checkLogSourceProject(pathArray[4]);

			String strLogPath = FinPack.getProperty("tomcat1_path") + "/webapps/"
					+ "log" + "/" + "log/" + pathArray[4] + "-" +
					"log" + "-" +
					getDate() + "-" + exceptionFile + "." + "txt";
			// Unlike the String-returning variants, the result here is writeException's own flag,
			// so false also covers an entry that was never written.
			flag = writeException(e, strLogPath, customMessage != null ?
					customMessage : "NONE");
		} catch (Exception ex) {
			if (showExp) {
				throw new IllegalArgumentException(ex);
			}
		}
		return flag;
	}

	public static String PrintErrorInFile(Exception e, String projectpath,
			String customMessage, String logfileName) {
		try {
			String pathArray[] = projectpath.split("/");
			checkLogSourceProject(pathArray[4]);

			String strLogPath = FinPack.getProperty("tomcat1_path") + "/webapps/"
					+ "log" + "/" + "log/" + pathArray[4] + logfileName + "-" +
					"log" + "-" +
					getDate() + "-" + exceptionFile + "." + "txt";
			writeException(e, strLogPath, customMessage != null ? customMessage : "NONE");
			return strLogPath;

		} catch (Exception ex) {
			if (showExp) {
				throw new IllegalArgumentException(ex);
			}
		}
		return null;
	}

	public static void PrintInLog(String strFileName,
			String strData) {
		String strLogPath = null;
		try {
			String pathArray[] = strFileName.split("/");
			checkLogSourceProject(pathArray[4]);
		
            strLogPath = FinPack.getProperty("tomcat1_path") + "/webapps/"
                    + "log" + "/" + "log/" + pathArray[4] + "-" + "log" + "-" +
                    getDate() + "-" + debugFile + "." + "txt";
            // A null exception makes writeException write a date line followed by strData, into
            // the debug file rather than the ex file.
            writeException(null, strLogPath, strData);

		} catch (Exception e) {
			if (showExp) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	public static void PrintInLog(String projectpath,
			String strData, String logfileName) {
		String strLogPath = null;
		try {
			String pathArray[] = projectpath.split("/");
			checkLogSourceProject(pathArray[4]);

			strLogPath = FinPack.getProperty("tomcat1_path") + "/webapps/"
					+ "log" + "/" + "log/" + pathArray[4] + logfileName + "-" +
					"log" + "-" +
					getDate() + "-" + debugFile + "." + "txt";

			writeException(null, strLogPath, strData);
		} catch (Exception e) {
			if (showExp) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	private static void rotatLargeFile(File f) {
		if (f.exists()) {
			if (f.length() > 10485760) {
				Calendar c = Calendar.getInstance();
				// 10485760 is 10 * 1024 * 1024 bytes. The rotated name flattens the absolute path
				// by turning slashes into underscores, strips the tomcat webapps prefix, and
				// appends milliseconds plus day, month, year, hour, minute and second so each
				// rotation gets a distinct name.
				String strLogPath1 = FinPack.getProperty("tomcat1_path") + "/webapps/log/" +
						"log" + "/" + f
						.getAbsolutePath().replaceAll("/", "_")
						.replaceAll("_opt_apache-tomcat1_webapps", "")
						.replaceAll("_opt_apache-tomcat2_webapps", "") +
						"_" + System.currentTimeMillis() +
						"_" + c.get(Calendar.DAY_OF_MONTH) + "_" +
						(c.get(Calendar.MONTH) + 1) +
						"_" + c.get(Calendar.YEAR) +
						"_" + c.get(Calendar.HOUR_OF_DAY) +
						"_" + c.get(Calendar.MINUTE) +
						"_" + c.get(Calendar.SECOND) + ".txt";
				File f1 = new File(strLogPath1);
				f.renameTo(f1);
				String Content = "File Size Exceeds";
				Content += "\nFile Rotated =" + strLogPath1;
				Content += "\nOriginal File Name =" + f.getAbsolutePath();

				strLogPath1 = FinPack.getProperty("tomcat1_path") + "/webapps/"
						+ "log" + "/" + "log/" + "FileSize" + c.get
						(Calendar.DAY_OF_MONTH) + "_" +
						(c.get(Calendar.MONTH) + 1) + "_" +
						c.get(Calendar.YEAR) + ".txt";
				// The notice goes through PrintInLog, which treats the fifth slash-separated
				// segment of this path as the project name.
				PrintInLog(strLogPath1, Content);
			}
		}
	}

	/**
	 * Uses a strict greater-than, whereas the rotation helpers start rotating at exactly the
	 * limit.
	 */
	private static boolean isLargeFile1(File f) {
		boolean bFlag = false;
		if (f.exists()) {
			if (f.length() > 10485760) {
				bFlag = true;
			}
		}
		return bFlag;
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1; no zero padding is applied, so day 5 of the
	 * third month gives "5-3-" followed by the year.
	 */
	private static String getDate() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DAY_OF_MONTH) + "-" +
				(c.get(Calendar.MONTH) + 1) + "-" +
				c.get(Calendar.YEAR);
		
	}

	public static String logException(Exception e, String strFileName, String customMessage) {
		// Only a bare name is accepted because the file always lands in the shared log directory.
		if (strFileName.contains("/")) {
			throw new IllegalArgumentException("Invalid file name. Just " +
					"provide file name without dir path.");
		}
		String out = strFileName + "-" + getDate() + "-" + exceptionFile +
				"." + "txt";
		String strFilePath = FinPack.getProperty("tomcat1_path") + "/webapps/"
				+ "log" + "/" + "log/" + out;
		writeException(e, strFilePath, customMessage != null ? customMessage : "NONE");
		// Only the generated file name is returned, not the full path, and it is returned whether
		// or not writeException wrote anything.
		return out;
	}

	public static String logData(String data, String strFileName) {
		if (strFileName.contains("/")) {
			throw new IllegalArgumentException("Invalid file name. Just " +
					"provide file name without dir path.");
		}
		String strFilePath = FinPack.getProperty("tomcat1_path") + "/webapps/"
				+ "log" + "/" + "log/" + strFileName;
		// Only builds and returns the path; data is not written anywhere here.
		return strFilePath;
	}

	private static boolean writeException(Exception e, String strFileName,
			String customMessage) {
		boolean flag = false;
		try {
			File f = new File(strFileName);
			String fileName = f.getName();
			boolean status;
			// The text before the first dash of the file name selects the size settings, so
			// "proj-log-<date>-ex.txt" reads property "proj_log"; a name with no dash makes
			// substring throw, which the catch handles.
			String checkProjectLogProperty = FinPack.getProperty
					(fileName.substring(0, fileName.indexOf('-')) + "_log");
			if (checkProjectLogProperty != null) {
				// The property value is "maxBytes,segments", for example "1048576,3" rotates at 1
				// MiB keeping three numbered segments.
				String[] logParam = checkProjectLogProperty.split(",");
				status = isLargeFileHugeData(f, Long.parseLong(logParam[0]),
						Integer.parseInt(logParam[1]));
			} else {
				String[] logParam = FinPack.getProperty("default_log").split
						(",");
				status = isLargeFileHugeData(f, Long.parseLong(logParam[0]),
						Integer.parseInt(logParam[1]));
			}
			// isLargeFileHugeData returns false in every case, so after any rotation the entry is
			// always appended, to a new file if f was just renamed away.
			if (!status) {
				// Opened in append mode so earlier entries are kept.
				FileWriter fw = new FileWriter(f, true);
				PrintWriter pw = new PrintWriter(fw);
				pw.println("----------------------------------------");
				if (e != null) {
					pw.println("Error Start : "
							+ Calendar.getInstance().getTime()
							+ ": CustomMessage=" + (customMessage != null ?
							customMessage : "NONE"));
					e.printStackTrace(pw);

				} else {
					pw.println("---------- Date : "
							+ Calendar.getInstance().getTime());
					pw.println(customMessage);
				}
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

	/**
	 * Scans the children of /opt whose path contains "tomcat" and returns the first one holding a
	 * webapps/projectName directory, or "" when none does; which match counts as first depends on
	 * listFiles ordering.
	 */
	private String getTomcatByProject(String projectName) {
		String tomcatPath = "";
		boolean flag = false;
		File f1 = new File("/opt/");
		if (f1.exists()) {
			File tomcats[] = f1.listFiles();
			for (int i = 0; i < tomcats.length; i++) {
				if (tomcats[i].getAbsolutePath().contains("tomcat")) {
					File f2 = new File(tomcats[i] + "/webapps/" + projectName);
					// ------------------ Check Project. ------------------
					if (f2.exists() && f2.isDirectory()) {
						tomcatPath = tomcats[i].getAbsolutePath();
						return tomcatPath;

					}
					f2 = null;
				}
			}
			tomcats = null;
		}
		f1 = null;
		return tomcatPath;
	}

	private static void checkLogSourceProject(String projectName) {
		boolean bFlag = false;
		File f1 = new File("/opt/");
		// Names starting with "jar-" pass without any directory scan.
		if (projectName.startsWith("jar-")) {
			bFlag = true;
		}
		else if (!projectName.equals("log")) {
			if (f1.exists()) {
				File tomcats[] = f1.listFiles();
				for (int i = 0; i < tomcats.length; i++) {
					if (tomcats[i].getAbsolutePath().contains("tomcat")) {
						File f2 = new File(tomcats[i].getAbsoluteFile()
								+ "//webapps/" + projectName);
						// ------------------ Check Project. ------------------
						if (f2.exists() && f2.isDirectory()) {
							bFlag = true;
							break;
						}
						f2 = null;
					}
				}
				tomcats = null;
			}
			f1 = null;
		}
		// Outside dev and test nothing is thrown, so an unknown project still gets its log file.
		if (!bFlag && showExp) {
			throw new IllegalArgumentException("Project Not Exist : " +
					projectName);
		}
	}
	
	// Rotates the file into numbered segments (path_1 .. path_n) once it reaches the allowed size
	private static boolean isLargeFileHugeData(File f, long nAllowedBytes, int noOfSeg) {
		boolean bFlag = false;
		if (f.exists()) {
			if (f.length() >= nAllowedBytes) {
				String path = f.getAbsolutePath() + "_";
				int seq = 1;
				File f1 = new File(path + seq);
				// Stops at the first free segment number or at noOfSeg, whichever comes first.
				while (f1.exists() && seq < noOfSeg) {
					seq++;
					f1 = new File(path + seq);
				}
				// all segments taken: each moves down one, the oldest (_1) goes, the file becomes _n
				if (f1.exists()) {
					for (int k = 2; k <= noOfSeg; k++) {
						f1 = new File(path + k);
						f1.renameTo(new File(path + (k - 1)));				
					}
				}			
				// After the shift loop f1 refers to path_n, so with noOfSeg 3 and _1 to _3
				// present, _2 becomes _1, _3 becomes _2 and f becomes _3; with only _1 present, f
				// becomes _2.
				f.renameTo(f1);
			}
		}
		// bFlag is never set, so this always returns false.
		return bFlag;
	}

    // Rotates an oversized log into numbered segments; the caller then writes to a fresh file.
    private static boolean isLargeFile(File f) {
    	// Fixed at 10 MiB and five segments, unlike isLargeFileHugeData, which takes both as
    	// arguments.
    	long nAllowedBytes = 1024*1024*10;
        int noOfSeg = 5;
        if (f.exists() && f.length() >= nAllowedBytes) {
            String path = f.getAbsolutePath();
            File f1 = new File(path + "_1");
            int seq = 1;
            while (f1.exists() && seq < noOfSeg) {
                f1 = new File(path + "_" + (++seq));
            }
            
            // Reached whenever the search ran to five, even if _5 is free: with _1 to _4 present,
            // _2 to _4 move down to _1 to _3 and f becomes _4.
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
        // Always false, like isLargeFileHugeData.
        return false;

    }

}
