package org.quametia.commons.util;

import java.io.File;
import java.io.IOException;

import org.quametia.commons.util.logging.ErrorLogger;

/**
 * Simple wrapper around file 
 *
 */
public class FileUtility {
	
	/**
	 * Returns the directory for an absolute path of file
	 * @param file
	 * @return the directory for a absolute path of file
	 */
	public static String getDir(File file) {
		try {
			String filepath = file.getCanonicalPath();  
			// Cuts at the last separator, so "/a/b/c.txt" gives "/a/b". getCanonicalPath resolves
			// a relative path against the working directory first.
			return filepath.substring(0, filepath.lastIndexOf(File.separator));
		}
		catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
		return null;
	}
}
