/*
 * Appends text or exception stack traces to a named file, only when the server_type property holds
 * a recognised value; write errors are printed, not thrown.
 */
package almetia.errorhandler;

import finpack.FinPack;

import java.io.FileWriter;
import java.io.PrintWriter;

public class FinLogger {

	public static void logData(String data, String strFileName) {
		// Needs an exact match; a missing or other server_type makes the call do nothing.
		if (FinPack.getProperty("server_type") != null && (FinPack.getProperty("server_type").equals("localhost") || FinPack.getProperty("server_type").equals("test") || FinPack.getProperty("server_type").equals("prod"))) {
			try {
				// The true flag appends to the file rather than overwriting it.
				FileWriter fw = new FileWriter(strFileName, true);
				PrintWriter pw = new PrintWriter(fw);
				pw.println(data);
				pw.close();
				fw.close();
			} catch (Exception ex) {
				System.out.println("Error in FinLogger.logData " + ex.getMessage());
			}
		} 
	}

	public static void logError(Exception e, String strFileName) {
		// Unlike logData, any server_type containing prod passes here.
		if (FinPack.getProperty("server_type") != null && (FinPack.getProperty("server_type").equals("localhost") || FinPack.getProperty("server_type").equals("test") || FinPack.getProperty("server_type").contains("prod"))) {
			try {
				FileWriter fw = new FileWriter(strFileName, true);
				PrintWriter pw = new PrintWriter(fw);
				e.printStackTrace(pw);
				pw.close();
				fw.close();
			} catch (Exception ex) {
				System.out.println("Error in FinLogger.logError " + ex.getMessage());
			}
		} 
	}

}
