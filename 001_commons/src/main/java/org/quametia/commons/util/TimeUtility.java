/*
 * Formats a GregorianCalendar as day.month.year-hour:minute, with the long form adding
 * :second-millisecond, and parses the short form back through fromShort. The calendar keeps months
 * zero-based, so they are shifted by one in both directions. now and nowShort format the current
 * time in the default time zone and locale.
 */
package org.quametia.commons.util;

import java.util.GregorianCalendar;

/**
 * Simple wrapper around GregorianCalendar.
 *
 */
public class TimeUtility {
	
	private TimeUtility() {
		
	}
	
	/**
	 * Pads only one-character values, so 7 becomes "07" while 12 stays "12".
	 */
	protected static String zeroPadded(int num) {
		String value = String.valueOf(num);
		if (value.length() == 1) value = "0" + value; 
		return value;
	}
	
	public static String toPreattyString(GregorianCalendar cal) {
		StringBuffer now = new StringBuffer();
		now.append(zeroPadded(cal.get(GregorianCalendar.DAY_OF_MONTH)));
		now.append(".");
		now.append(zeroPadded(cal.get(GregorianCalendar.MONTH) + 1));
		now.append(".");
		now.append(cal.get(GregorianCalendar.YEAR));
		now.append("-");
		now.append(zeroPadded(cal.get(GregorianCalendar.HOUR_OF_DAY)));
		now.append(":");
		now.append(zeroPadded(cal.get(GregorianCalendar.MINUTE)));
		now.append(":");
		now.append(zeroPadded(cal.get(GregorianCalendar.SECOND)));
		now.append("-");
		// Milliseconds are not padded, so 5 ms prints as "-5" rather than "-005".
		now.append(cal.get(GregorianCalendar.MILLISECOND));
		return now.toString();
	}

	public static String toShortPreattyString(GregorianCalendar cal) {
		StringBuffer now = new StringBuffer();
		now.append(zeroPadded(cal.get(GregorianCalendar.DAY_OF_MONTH)));
		now.append(".");
		now.append(zeroPadded(cal.get(GregorianCalendar.MONTH) + 1));
		now.append(".");
		now.append(cal.get(GregorianCalendar.YEAR));
		now.append("-");
		now.append(zeroPadded(cal.get(GregorianCalendar.HOUR_OF_DAY)));
		now.append(":");
		now.append(zeroPadded(cal.get(GregorianCalendar.MINUTE)));
		return now.toString();
	}
	
	public static String now() {
		return toPreattyString((GregorianCalendar)GregorianCalendar.getInstance());
	}
	
	public static String nowShort() {
		return toShortPreattyString((GregorianCalendar)GregorianCalendar.getInstance());
	}
	
	/**
	 * Parses a timestamp in the format produced by toShortPreattyString (dd.MM.yyyy-HH:mm).
	 */
	public static GregorianCalendar fromShort(String timestamp) {
		// Fields are cut out by position: day before the first dot, month between the first and
		// last dot, year from the last dot to the first dash, hour from that dash to the colon,
		// and minute after the colon.
		if (timestamp == null) return null;
		int offset1 = timestamp.indexOf(".");
		// Auto-unboxing the Integer means a non-numeric field, for which toInteger returns null,
		// ends in a NullPointerException rather than a null result.
		int day = StringUtility.toInteger(
			timestamp.substring(0, offset1));
		int offset2 = timestamp.lastIndexOf(".");
		// The parsed month is reduced by one to undo the +1 applied when formatting, since the
		// calendar counts months from 0.
		int month = (StringUtility.toInteger(
			timestamp.substring(offset1 + 1, offset2)).intValue() - 1);
		offset1 = offset2;
		offset2 = timestamp.indexOf("-");
		int year = StringUtility.toInteger(
			timestamp.substring(offset1 + 1, offset2));
		offset1 = timestamp.indexOf("-");
		offset2 = timestamp.indexOf(":");
		int hour = StringUtility.toInteger(
			timestamp.substring(offset1 + 1, offset2));
		offset1 = offset2;
		int minute = StringUtility.toInteger(
			timestamp.substring(offset1 + 1, timestamp.length()));

		return new GregorianCalendar(year, month, day, hour, minute);
	}
}
