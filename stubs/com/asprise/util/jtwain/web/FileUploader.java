package com.asprise.util.jtwain.web;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * REPLACEMENT for the commercial JTwain web FileUploader (not to be had here): POSTs a file as
 * multipart/form-data to a URL, the one form that PDFSignEToken calls.
 */
public class FileUploader {

	/**
	 * Uploads the file under the form field name (default "file"); extra form fields are not
	 * supported. Returns the response body; a status other than 200 is an IOException.
	 */
	public String upload(String url, String fieldName, File file, Map<String, String> fields) throws IOException {
		PostMethod post = new PostMethod(url);
		try {
			Part[] parts = { new FilePart(fieldName == null ? "file" : fieldName, file) };
			post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
			int status = new HttpClient().executeMethod(post);
			String body = post.getResponseBodyAsString();
			if (status != 200) {
				throw new IOException("Upload to " + url + " failed with status " + status);
			}
			return body;
		} finally {
			post.releaseConnection();
		}
	}
}
