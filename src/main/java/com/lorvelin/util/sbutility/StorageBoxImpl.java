package com.lorvelin.util.sbutility;

import finpack.FinPack;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Storage box client of one client id: stores files under the storage box folder (FinPack
 * "storagebox").
 */
public class StorageBoxImpl {

	private final int clientId;

	public StorageBoxImpl(int clientId) {
		this.clientId = clientId;
	}

	/**
	 * Stores the source file at its storage box path, creating folders; an existing file is kept
	 * unless overwrite is set, and the source is removed when asked.
	 */
	public void putFile(PutFileBean putFileBean) throws Exception {
		File source = putFileBean.getSourceFile();
		// The destination path is joined under the folder named by the "storagebox" property.
		File dest = new File(FinPack.getProperty("storagebox"), putFileBean.getSbDestPath());
		// This check runs before any folder is made or any byte is copied, so a refused put
		// changes nothing and keeps the source.
		if (dest.exists() && !putFileBean.getOverwrite()) {
			throw new IllegalArgumentException("File already exists in storage box : " + putFileBean.getSbDestPath());
		}
		dest.getParentFile().mkdirs();
		Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		if (putFileBean.getRemoveFromSource()) {
			// This runs only after Files.copy has returned; a failing copy throws first and the
			// source stays.
			source.delete();
		}
	}
}
