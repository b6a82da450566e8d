/*
 * Tests JDOMUtility's and XMLUtility's XML lookups by parsing small documents in memory. Each
 * lookup is checked against the exact XMLParseException message it raises, or against the null or
 * empty result it gives when missing children are allowed. For XMLUtility, the tests also check
 * where it cuts an attribute value out of raw text.
 */
package org.quametia.commons.util.xml;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class JDOMUtilityTest {

	/**
	 * Parses the string with a SAXBuilder and returns its root element, so each test can work on
	 * inline XML.
	 */
	static Element parse(String xml) throws Exception {
		return new SAXBuilder().build(new StringReader(xml)).getRootElement();
	}

	/**
	 * The message must match exactly. fail() raises an AssertionError, which this catch does not
	 * take, so a call that throws nothing fails the test.
	 */
	static void assertParseError(String message, ParseCall call) {
		try {
			call.run();
			fail("no XMLParseException");
		} catch (XMLParseException e) {
			assertEquals(message, e.getMessage());
		}
	}

	interface ParseCall {
		void run() throws XMLParseException;
	}

	@Test
	public void missingChildrenRaiseParseErrorsUnlessAllowed() throws Exception {
		Element node = parse("<node><port>20990</port><app/><app/></node>");
		assertEquals("20990", JDOMUtility.getChildText(node, "port"));
		assertEquals(2, JDOMUtility.getChildren(node, "app").size());

		assertParseError("tag \"host\" not found!", () -> JDOMUtility.getChild(node, "host"));
		assertParseError("tag \"host\" not found!", () -> JDOMUtility.getChildText(node, "host"));
		assertParseError("no elements found with tag \"logger\"!", () -> JDOMUtility.getChildren(node, "logger"));
		// The false argument turns the missing child into a null result instead of an exception.
		assertNull(JDOMUtility.getChild(node, "host", false));
		// With missing children allowed, getChildren gives an empty list, not null.
		assertTrue(JDOMUtility.getChildren(node, "logger", false).isEmpty());
	}

	@Test
	public void singleChildContentMustBeExactlyOneText() throws Exception {
		assertEquals("5", JDOMUtility.getSingleChildContent(parse("<size>5</size>"), "size"));
		// An empty element has no content, so it gives the "no content" message.
		Element empty = parse("<size/>");
		// The text "5" and the comment are two content nodes, so the "more than 1 children"
		// message is expected.
		Element two = parse("<size>5<!-- kb --></size>");
		assertParseError("no content found for tag \"size\"!", () -> JDOMUtility.getSingleChildContent(empty, "size"));
		assertParseError("more than 1 children for tag \"size\"!", () -> JDOMUtility.getSingleChildContent(two, "size"));
	}

	@Test
	public void xmlValueIsTheFirstQuotedValueOfTheAttribute() {
		String entry = "<entry type=\"error\" event=\"started\" time=\"12:00\"/>";
		assertEquals("started", XMLUtility.getXMLValue(entry, "event"));
		// There is no node attribute in the entry, so the result is null rather than an exception.
		assertNull(XMLUtility.getXMLValue(entry, "node"));
		// the value ends at the next attribute after it, even when its name shows up earlier
		String logged = "exceptionMsg=\"no node bound \" exceptionStack=\"trace \" node=\"n1\"";
		assertEquals("trace \"", XMLUtility.getXMLValue(logged, "exceptionStack", "node"));
	}
}
