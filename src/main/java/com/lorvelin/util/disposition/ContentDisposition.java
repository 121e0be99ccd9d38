/*
 * Streams one server-side file to an HTTP response, either as an attachment or inline. A caller
 * fills the fields through the setters and then calls process(). process() checks the mandatory
 * fields, keeps the normalised path inside allowed roots, sets the length, content type and
 * Content-Disposition headers, copies the bytes and can delete the source. mapContentType turns
 * the lowercased extension into a MIME string and falls back to application/octet-stream.
 */
package com.lorvelin.util.disposition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.tomcat.util.http.fileupload.IOUtils;

public class ContentDisposition {

	/**
	 * Required; process() throws IllegalArgumentException while this field, filePath or
	 * requestType is still null.
	 */
	private HttpServletResponse response;
	private ContentDispositionType requestType;
	private String filePath;
	/**
	 * Optional download name shown to the client; when it is null, process() uses the last path
	 * segment.
	 */
	private String fileCaption;
	/**
	 * When true, process() deletes the file after the copy succeeds; the default of false keeps
	 * the source.
	 */
	private boolean removeFrmSource = false;

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void setRequestType(ContentDispositionType requestType) {
		this.requestType = requestType;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileCaption(String fileCaption) {
		this.fileCaption = fileCaption;
	}				 
	
	public void setRemoveFrmSource(boolean removeFrmSource) {
		this.removeFrmSource = removeFrmSource;
	}

	/**
	 * Checks run in the order response, filePath, requestType, so only the first missing one is
	 * reported. filePath is overwritten with its normalised form.
	 */
	public void process() throws IllegalArgumentException, FileNotFoundException, IOException {

		//--Check mandatory variables --//
		if (response == null) {
			throw new IllegalArgumentException("Response is not specified");
		}
		else if (filePath == null) {
			throw new IllegalArgumentException("Filepath is not specified");
		}
		else if (requestType == null) {
			throw new IllegalArgumentException("Attachment type is not specified");
		}
		// the roots are checked on the normalised path, so ".." cannot leave them
		filePath = new File(filePath).toPath().normalize().toString();
		// A path passes only if it starts with /opt/ and contains /webapps/ or
		// /application_storage/, or starts with /var/ and contains /html/. For example,
		// /opt/x/webapps/../../etc/y normalises to /etc/y and is rejected.
		if (( filePath.startsWith("/opt/") && filePath.contains("/webapps/") ) ||
				 ( filePath.startsWith("/var/") && filePath.contains("/html/") ) ||
				 ( filePath.startsWith("/opt/") && filePath.contains("/application_storage/") )) {
		}
		else {
			throw new IllegalArgumentException("File path should start with /opt/|/var/ and should contains /webapps/|/html/|/application_storage/");
		}
		
		File f = new File(filePath);
		if(f.exists()){			
			// The caption defaults to the text after the last "/", so /opt/t/webapps/r/Report.PDF
			// gives Report.PDF.
			String fCaption = filePath.substring(filePath.lastIndexOf("/")+1);
			if(fileCaption != null){
				fCaption = fileCaption;
			}
			// Takes the text after the last dot in the whole path, lowercased, so Report.PDF
			// yields pdf. A path with no dot yields the whole lowercased path, which matches no
			// listed extension.
			String fileNameExt = filePath.substring(filePath.lastIndexOf(".")+1).toLowerCase();
			response.setContentLength((int) f.length());
			response.setContentType(mapContentType(fileNameExt));
			// The enum's toString supplies the lowercase token, giving for example: attachment;
			// filename="Report.PDF";
			response.setHeader("Content-Disposition",requestType.toString()+"; filename=\"" + fCaption + "\";");
			try {
				InputStream input = new FileInputStream(f);
				try {
					OutputStream output = response.getOutputStream();
					try {
						// The file is deleted only after the copy returns without error and before
						// the response stream closes, so a failed copy leaves it in place.
						IOUtils.copy(input, output);
						if(removeFrmSource)
							f.delete();											
					}
					finally {
						output.close();						
					}
				}
				finally {
					input.close();					
				}
			}
			catch (IOException e) {				
				throw e;
			}
		}
		else {
			// A path that passes the root check but does not exist ends here instead of producing
			// an empty response.
			throw new FileNotFoundException("File "+ filePath +" not exist.");
		}
	}
	

	/**
	 * Tests the extension in the order of the if-chain and returns the first match. The
	 * comparisons are case-sensitive, so callers must pass the extension lowercased.
	 */
	private static String mapContentType(String fileNameExt){
		String contentType = "";
		// matches() must cover the whole string, so only an extension of exactly three digits,
		// such as 001, counts as plain text.
		if (fileNameExt.equals("txt") || fileNameExt.matches("\\d{3}$") ){
			contentType = "text/plain";
		}
		//Javascript
		else if (fileNameExt.equals("js")){
			contentType = "application/x-javascript";
		}
		//Text Files
		else if (fileNameExt.equals("css") || fileNameExt.equals("csv") || fileNameExt.equals("html")){
			contentType = "text/"+fileNameExt;
		}
		//Images content
		else if (fileNameExt.equals("png") || fileNameExt.equals("jpg") || fileNameExt.equals("jpeg") ||
				 fileNameExt.equals("gif") || fileNameExt.equals("tif") || fileNameExt.equals("tiff") ||
				 fileNameExt.equals("bmp")){
			// jpg and tif are registered as image/jpeg and image/tiff
			contentType = "image/"+(fileNameExt.equals("jpg") ? "jpeg" : fileNameExt.equals("tif") ? "tiff" : fileNameExt);
		}
		//Document content
		else if (fileNameExt.equals("pdf") || fileNameExt.equals("zip") || fileNameExt.equals("xml") ||
				 fileNameExt.equals("ogg")){
			contentType = "application/"+fileNameExt;
		}
		//MS-OFFICE Files
		else if (fileNameExt.equals("xls")){
			contentType = "application/vnd.ms-excel";
		}
		else if (fileNameExt.equals("doc")){
			contentType = "application/msword";
		}
		else if (fileNameExt.equals("ppt")){
			contentType = "application/vnd.ms-powerpoint";
		}
		else if (fileNameExt.equals("pps")){
			contentType = "application/vnd.ms-powerpoint";
		}
		//Flash and compression content
		else if (fileNameExt.equals("swf")){
			contentType = "application/x-shockwave-flash";
		}
		else if (fileNameExt.equals("gz")){
			contentType = "application/x-gzip";
		}
		else if (fileNameExt.equals("json")){
			contentType = "application/json";
		}
		else if (fileNameExt.equals("rar")){
			contentType = "application/x-rar-compressed";
		}
		else if (fileNameExt.equals("ttf")){
			contentType = "application/x-font-ttf";
		}
		
		//OPEN-OFFICE Files
		else if (fileNameExt.equals("ods")){
			contentType = "application/vnd.oasis.opendocument.spreadsheet";
		}
		else if (fileNameExt.equals("odg")){
			contentType = "application/vnd.oasis.opendocument.graphics";
		}
		else if (fileNameExt.equals("odt")){
			contentType = "application/vnd.oasis.opendocument.text";
		}
		
		else if (fileNameExt.equals("eot")){
			contentType = "application/vnd.ms-fontobject";
		}
		else if (fileNameExt.equals("svg")){
			contentType = "image/svg+xml";
		}
		
		else if (fileNameExt.equals("woff")){
			contentType = "application/x-font-woff";
		}
		else if (fileNameExt.equals("dbf")){
			contentType = "application/x-dbf";
		}
		
		//Other export files
		else if (fileNameExt.equals("dat")){
			contentType = "application/ms-tnef";
		}
		else if (fileNameExt.equals("sql")){
			contentType = "text/plain";
		}
		
		//MS-OFFICE new version
		else if (fileNameExt.equals("docx")){
			contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		}
		else if (fileNameExt.equals("xlsx")){
			contentType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		}
		else if (fileNameExt.equals("ppsx")){
			contentType = "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
		}
		else if (fileNameExt.equals("pptx")){
			contentType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
		}
		
		//Email
		else if (fileNameExt.equals("eml")){
			contentType = "message/rfc822";
		}
		
		//Graphic Designing
		else if (fileNameExt.equals("ai")){
			contentType = "application/postscript";
		}
		else if (fileNameExt.equals("eps")){
			contentType = "application/postscript";
		}
		
		//Video formats
		else if (fileNameExt.equals("mpeg")||fileNameExt.equals("mp4")){
			contentType = "video/"+fileNameExt;
		}
		else if (fileNameExt.equals("avi")){
			contentType = "application/x-troff-msvideo";
		}
		else if (fileNameExt.equals("mkv")){
			contentType = "video/x-matroska";
		}
		
		else if (fileNameExt.equals("cdr")){
			contentType = "image/x-coreldraw";
		}
		else{
			// Any extension not listed above, including an empty one from a path that ends in a
			// dot, is sent as a generic binary stream.
			contentType = "application/octet-stream";
		}
		return contentType;
	}
}
