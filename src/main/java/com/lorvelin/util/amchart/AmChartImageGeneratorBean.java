/*
 * Holds the settings for one chart image render. AmChartImageGenerator.generateImage reads each
 * field to build the converter command line, so every value is passed through as a command
 * argument.
 */
package com.lorvelin.util.amchart;

public class AmChartImageGeneratorBean {
	/**
	 * Chart script text, written as bytes into a timestamped temporary .js file that becomes the
	 * converter's -infile.
	 */
	private String jsonString;
	/**
	 * Sent as -outfile through String.valueOf, so an unset value reaches the converter as the text
	 * "null".
	 */
	private String destImgPathWithName;
	private String jsMainFilePath;
	/**
	 * Height and width go out as -height and -width; left unset they are sent as 0.
	 */
	private int height;
	private int width;
	private String configureFunctionName;
	/**
	 * Appended after "amcharts.js," in -importsFiles, so "a.js,b.js" becomes
	 * "amcharts.js,a.js,b.js", and null becomes "amcharts.js,null".
	 */
	private String importFilesName;

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

	public String getDestImgPathWithName() {
		return destImgPathWithName;
	}

	public void setDestImgPathWithName(String destImgPathWithName) {
		this.destImgPathWithName = destImgPathWithName;
	}

	public String getJsMainFilePath() {
		return jsMainFilePath;
	}

	public void setJsMainFilePath(String jsMainFilePath) {
		this.jsMainFilePath = jsMainFilePath;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getConfigureFunctionName() {
		return configureFunctionName;
	}

	public void setConfigureFunctionName(String configureFunctionName) {
		this.configureFunctionName = configureFunctionName;
	}

	public String getImportFilesName() {
		return importFilesName;
	}

	public void setImportFilesName(String importFilesName) {
		this.importFilesName = importFilesName;
	}
	
	

}
