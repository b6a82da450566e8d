/*
 * Each assertion first reports a failed condition through ErrorLogger.exception and then delegates
 * to the matching JUnit Assert method, which throws AssertionFailedError on failure. A violation
 * is therefore logged before the test framework aborts the caller, while a passing condition logs
 * and throws nothing.
 */
package org.quametia.commons.util;

import junit.framework.Assert;

import org.quametia.commons.util.logging.ErrorLogger;

public class AssertUtility {
	
	public static void assertTrue(boolean condition) {
		// Logging must come before the JUnit call, because Assert throws and nothing after it
		// would run.
		if (!condition) ErrorLogger.exception("assertion violation occured!");
		Assert.assertTrue(condition);
	}

	public static void assertFalse(boolean condition) {
		if (condition) ErrorLogger.exception("assertion violation occured!");		
		Assert.assertFalse(condition);
	}
	
	public static void assertFalse(String msg, boolean condition) {
		if (condition) ErrorLogger.exception("assertion violation occured!");		
		Assert.assertFalse(msg, condition);
	}

	public static void assertTrue(String msg, boolean condition) {
		if (!condition) ErrorLogger.exception("assertion violation occured!");
		Assert.assertTrue(msg, condition);
	}
	
	public static void assertNull(Object object) {
		if (object != null) ErrorLogger.exception("assertion violation occured!");		
		Assert.assertNull(object);
	}

	public static void assertNotNull(Object object) {
		if (object == null) ErrorLogger.exception("assertion violation occured!");		
		Assert.assertNotNull(object);
	}
}
