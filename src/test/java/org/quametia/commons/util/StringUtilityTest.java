/*
 * Pins the StringUtility and BooleanUtility results their callers rely on: parsing returns null or
 * ERROR instead of throwing, and each reshaping helper is traced with one input.
 */
package org.quametia.commons.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringUtilityTest {

	@Test
	public void descriptorValuesParseToNullOrErrorInsteadOfThrowing() {
		assertEquals(Integer.valueOf(20990), StringUtility.toInteger("20990"));
		// Malformed or null text gives null rather than a NumberFormatException.
		assertNull(StringUtility.toInteger("12a"));
		assertNull(StringUtility.toInteger(null));
		assertEquals(BooleanUtility.TRUE, BooleanUtility.getBooleanCode("TRUE"));
		// Only recognised words map; yes and null both give ERROR.
		assertEquals(BooleanUtility.ERROR, BooleanUtility.getBooleanCode("yes"));
		assertEquals(BooleanUtility.ERROR, BooleanUtility.getBooleanCode(null));
	}

	@Test
	public void stringsAreReshapedAsTheirCallersExpect() {
		assertEquals("512", StringUtility.remove("512KB", "KB"));
		// Only the first match goes: abab loses its b at index 1, leaving aab.
		assertEquals("aab", StringUtility.remove("abab", "b"));
		assertEquals("command.cas.org", StringUtility.reversePackageName("org.cas.command"));
		assertEquals("\"x\"", StringUtility.print("x"));
		assertEquals("null", StringUtility.print(null));
		// The empty field between the two commas is dropped.
		assertArrayEquals(new String[] { "a", "b" }, StringUtility.toArray("a,,b", ","));
		assertEquals("42", StringUtility.getIntegerSuffix("item42"));
		assertEquals("ab  ", StringUtility.rightPadded("ab", 4));
		// Pads with spaces or cuts to exactly the width: 4 turns abcdef into abcd.
		assertEquals("abcd", StringUtility.rightPadded("abcdef", 4));
		assertFalse(StringUtility.isValid(""));
	}
}
