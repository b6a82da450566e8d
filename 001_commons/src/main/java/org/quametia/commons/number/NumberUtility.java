package org.quametia.commons.number;

import org.quametia.commons.util.StringUtility;

public class NumberUtility {
	
	/**
	 * determines whether the passed string is
	 * numeric.
	 */
	public static boolean isNumeric(String number) {
		// Numeric here means StringUtility.toInteger gives a non-null Integer for the string.
		return StringUtility.toInteger(number) != null;
	}

}
