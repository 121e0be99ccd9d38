package com.lorvelin.util.sbutility;

/**
 * Holds one file's metadata; every setter stores its argument as given, with no checks.
 */
public class SBFileBean {
	
	private String sbFileName;
	private String sbFileType;
	/**
	 * Length starts at 0 explicitly, and sbFileLastModified gets 0 as the default for a long
	 * field, so a fresh bean reports 0 for both until they are set.
	 */
	private long sbFileLength					= 0;
	private long sbFileLastModified;
	
	
	/**
	 * Gets name of file from StarBase.
	 * @return String
	 */
	public String getSbFileName() {
		return sbFileName;
	}
	/**
	 * Sets name of file from StarBase.
	 * @param sbFileName
	 */
	public void setSbFileName(String sbFileName) {
		this.sbFileName = sbFileName;
	}
	/**
	 * Gets type of file from StarBase.
	 * @return String
	 */
	public String getSbFileType() {
		return sbFileType;
	}
	/**
	 * Sets type of file from StarBase.
	 * @param sbFileType
	 */
	public void setSbFileType(String sbFileType) {
		this.sbFileType = sbFileType;
	}
	/**
	 * Gets length of file from StarBase.
	 * @return long
	 */
	public long getSbFileLength() {
		return sbFileLength;
	}
	/**
	 * Sets length of file from StarBase.
	 * @param sbFileLength
	 */
	public void setSbFileLength(long sbFileLength) {
		this.sbFileLength = sbFileLength;
	}
	/**
	 * Gets LastModified time of the file from StarBase.
	 * @return long
	 */
	public long getSbFileLastModified() {
		return sbFileLastModified;
	}
	/**
	 * Sets LastModified time of the file from StarBase.
	 * @param sbFileLastModified
	 */
	public void setSbFileLastModified(long sbFileLastModified) {
		this.sbFileLastModified = sbFileLastModified;
	}
	
	
} // end of SBFileBean class
