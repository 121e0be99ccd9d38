package com.lorvelin.util.amchart;

import finpack.FinPack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.GregorianCalendar;

public class AmChartImageGenerator {

	private static AmChartImageGenerator amchartObject = null;	
	/**
	 * Resolved once when the class loads, so a later change to tomcat1_path is not seen here.
	 */
	private static final String PHANTOM_JS_PATH = FinPack.getProperty("tomcat1_path")+"/webapps/finstudio/phantomjs/";

	private AmChartImageGenerator() {
	}

	public static AmChartImageGenerator getInstance() {
		if (amchartObject != null) {
			return amchartObject;
		}

		amchartObject = new AmChartImageGenerator();
		return amchartObject;

	}

	/**
	 * Writes the chart JSON to a temp file and runs phantomjs convert.js on it. Returns "success",
	 * or else the collected converter output plus any error text. The temp file is deleted on both
	 * paths.
	 */
	public String generateImage(AmChartImageGeneratorBean bean)
			throws FileNotFoundException, IOException,
			InterruptedException {

		String infileNameWithFile = "";
		String infileName = "";
		String msgLine = "";
		try {
			GregorianCalendar cal = new GregorianCalendar();
			long timemili = cal.getTimeInMillis();
			infileName = "tempJsonFile_";
			infileNameWithFile = FinPack.getProperty("tempfiles_path")
					+ infileName + timemili + ".js";

			FileOutputStream fileObj = new FileOutputStream(infileNameWithFile);
			try {
				// getBytes uses the platform default charset.
				fileObj.write(bean.getJsonString().getBytes());
			} finally {
				fileObj.close();
			}

			String[] cmdArgs = {
					"phantomjs",
					PHANTOM_JS_PATH + "amchartJs/convert.js",
					"-infile", infileNameWithFile,
					"-outfile", String.valueOf(bean.getDestImgPathWithName()),
					"-jsMainFile", String.valueOf(bean.getJsMainFilePath()),
					"-height", String.valueOf(bean.getHeight()),
					"-width", String.valueOf(bean.getWidth()),
					"-functionName", String.valueOf(bean.getConfigureFunctionName()),
					"-importsFiles", "amcharts.js," + bean.getImportFilesName() };

			// errors come in the same stream as the output
			Process p = new ProcessBuilder(cmdArgs).redirectErrorStream(true).start();
			// nothing is written to the converter
			p.getOutputStream().close();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(p.getInputStream()));
			try {
				// Collect the converter output until it reports success; it is read before waiting,
				// so a full pipe never stops the converter
				String line = "";
				while ((line = reader.readLine()) != null) {
					// "\\n" appends a backslash and an n, not a line break, so the returned text
					// stays on one line.
					msgLine += line + "\\n";
					if (line.equalsIgnoreCase("success")) {
						File file = new File(infileNameWithFile);
						file.delete();
						msgLine = "success";
						// Returns at once, without waiting for the converter to exit.
						return msgLine;
					}
				}
			} finally {
				reader.close();
			}

			// Reached only when no success line came, and the exit code is not checked.
			p.waitFor();
		} catch (Throwable e) {
			// Failures are reported through the returned output text
			msgLine += e.toString();
		}
		// without success the input file is not needed either
		new File(infileNameWithFile).delete();
		return msgLine;
	}
}
