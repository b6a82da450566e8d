/*
 * Maps a string to TRUE (1), FALSE (0) or ERROR (-1), matching "true" and "false"
 * case-insensitively, so "TRUE" gives 1; null or empty input gives ERROR.
 */
package org.quametia.commons.util;

public class BooleanUtility {
	
	public final static int TRUE = 1;
	
	public final static int FALSE = 0;
	
	public final static int ERROR = -1;
	
	public static int getBooleanCode(String value) {
		if (!StringUtility.isValid(value)) return ERROR;
		
		String valueToLower = value.toLowerCase();
		if (valueToLower.equals("true")) return TRUE;
		if (valueToLower.equals("false")) return FALSE;
		
		return ERROR;
	}
}
