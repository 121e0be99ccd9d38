package com.lorvelin.util.sbutility;

import java.io.File;

/**
 * Parameters for one storage box put: the source file, the destination path inside the storage
 * box, and two flags. Both flags default to true, so a bean with no flags set overwrites the
 * destination and removes the source.
 */
public class PutFileBean {

	private File sourceFile 				= null;
	private String sbDestPath 		= null;
	private boolean removeFromSource	= true;
	private boolean overwrite				= true;


	/**
	 * Gets source <code>File object</code>.
	 */
	public File getSourceFile() {
		return sourceFile;
	}
	/**
	 * Sets the source File, only files having path "/opt/application_storage/temp_files/" as base directory are allowed.
	 * @param sourceFile
	 * @throws IllegalArgumentException the filepath should starts with /opt/application_storage/temp_files/
	 */
	public void setSourceFile(File sourceFile) {
		// checked and kept normalised, so ".." cannot leave the base directory
		String filePath = sourceFile.toPath().toAbsolutePath().normalize().toString();
		// The prefix ends in "/", so only paths below the base directory pass. The base directory
		// itself and a sibling such as "temp_files2" are refused. A null file throws
		// NullPointerException before this check.
		if (!filePath.startsWith("/opt/application_storage/temp_files/"))
			throw new IllegalArgumentException("Source filepath should starts with /opt/application_storage/temp_files/");

		// The normalised absolute path is stored in place of the caller's File, so later reads see
		// exactly the path that passed the check.
		this.sourceFile = new File(filePath);
	}

	/**
	 * Gets destination path of the file.
	 * @return String
	 */
	public String getSbDestPath() {
		return sbDestPath;
	}
	/** 
	 * Sets destination path of the file.
	 * @param sbDestPath
	 */
	public void setSbDestPath(String sbDestPath) {
		this.sbDestPath = sbDestPath;
	}

	/**
	 * Returns remove flag of file e.g. true or false.
	 * @return boolean
	 */
	public boolean getRemoveFromSource() {
		return removeFromSource;
	}
	/**
	 * Sets remove flag of file e.g. true or false.
	 * This variable is used sets as true when user after put operation
	 * does not required this file further and want to remove it.
	 * @param removeFromSource
	 */
	public void setRemoveFromSource(boolean removeFromSource) {
		this.removeFromSource = removeFromSource;
	}

	/**
	 * Gets overwritefile flag of file.
	 * @return boolean
	 */
	public boolean getOverwrite() {
		return overwrite;
	}
	/**
	 * Sets overwritefile flag of file e.g. true or false.
	 * User want to overwrite a file which is existing with same name at destination directory if this variable sets to true.
	 * @param overwrite
	 */
	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

} // end of PutFileBean class
