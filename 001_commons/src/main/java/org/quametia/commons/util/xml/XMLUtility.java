/*
 * Reads attributes out of a single tag held as a plain string, such as `<item a="1" b="2"/>`,
 * using only string searches. The two getXMLValue methods find `name="` and read the value either
 * up to the next quote or up to the following attribute's name. toExpandedXMLString uses
 * getXMLAttributeValuePairs to split the tag into its root name and its key/value pairs. It writes
 * each pair on its own line, and insertTab indents values that span several lines.
 */
package org.quametia.commons.util.xml;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.collection.StringAssociation;

/**
  * <p>Title: XMLUtility</p>
  * <p>Description: Implements utilities needed in xml program flow.</p>
  * 
  */
public class XMLUtility {

    public static final String TAG_TAIL = "/>";

    /**
     * Takes the first match of `name="` anywhere in the string, so with `<a id="7" n="x"/>` and
     * "n" the value starts after `n="` and runs to the next quote, giving "x".
     */
    public static String getXMLValue(String xmlString, String attributeName) {
        int startIndex, endIndex;
        attributeName = attributeName + "=\"";
        startIndex = xmlString.indexOf(attributeName);
        if (startIndex == -1) {
            return null;
        }
        String workString = xmlString.substring(
                startIndex + attributeName.length(), xmlString.length());
        // If the opening quote is the last character, there is no value text, so null is returned
        // before the closing-quote assertion.
        if (workString.length() == 0) {
            return null;
        }
        endIndex = workString.indexOf('"');
        // The message shows the key with `="` already appended, because attributeName was
        // reassigned above.
        AssertUtility.assertTrue(
                "ERROR in XMLUtility.getXMLValue(" + xmlString + ", " + attributeName, endIndex != -1);
        return workString.substring(0, endIndex);
    }

    /**
      * Get tag value associated with attributeName in xmlString.
      * Returns the trimmed text between attributeName and
      * nextAttributeName.
      *
      * @param  xmlString
      * @param  attributeName
      * @param  nextAttributeName
      * @return java.lang.String
      */
    public static String getXMLValue(
            String xmlString,
            String attributeName,
            String nextAttributeName) {
        String attributeKey = attributeName + "=\"";
        int attributeIndex = xmlString.indexOf(attributeKey);
        if (attributeIndex == -1) {
            return null;
        }
        // The search starts after the opening quote of the value, not at the beginning of the string.
        int nextAttributeIndex = xmlString.indexOf(nextAttributeName, attributeIndex + attributeKey.length());
        // When no later attribute name follows, the value is read up to its closing quote instead.
        if (nextAttributeIndex == -1) {
            return XMLUtility.getXMLValue(xmlString, attributeName);
        }
        // The value runs from just after the opening quote up to, but not including, the next
        // attribute name.
        String attributeValue =
                xmlString.substring(
                        attributeIndex + attributeKey.length(),
                        nextAttributeIndex);
        attributeValue = attributeValue.trim();
        return attributeValue;
    }

    public static String toExpandedXMLString(String xmlStringParameter) {
        // The root name is everything before the first space, for example `<item` in `<item
        // a="1"/>`.
        String rootTagName = xmlStringParameter.substring(0, xmlStringParameter.indexOf(' '));
        StringBuffer expandedXMLString = new StringBuffer();
        expandedXMLString.append(rootTagName);
        StringAssociation[] xmlAttributeValuePairs = getXMLAttributeValuePairs(xmlStringParameter);
        for (int i = 0; i < xmlAttributeValuePairs.length; i++) {
            StringAssociation tmpAttributeValuePair = xmlAttributeValuePairs[i];
            // Each pair goes on a new line with four spaces of indent. A multi-line value gets
            // three four-space indents on each of its lines.
            expandedXMLString.append(
                    "\n    "
                    + tmpAttributeValuePair.getKey()
                    + "=" + insertTab(tmpAttributeValuePair.getValue(), 3));
        }
        // The tag tail is written on its own line, after the last pair.
        expandedXMLString.append("\n/>");
        return expandedXMLString.toString();
    }

    /**
        * For internal usage within XMLUtility methods.
        *
        * @param  stringParameter
        * @param  tabCount
        * @return java.lang.String
        */
    protected static String insertTab(
            String stringParameter,
            int tabCount) {
        String string = stringParameter;
        StringTokenizer tokenizer = new StringTokenizer(string, "\n");
        // A single-line string is returned unchanged. An empty string, or one made only of
        // newlines, gives zero tokens and comes back as "".
        if (tokenizer.countTokens() == 1) {
            return string;
        }
        StringBuffer returnValue = new StringBuffer();
        // StringTokenizer skips empty tokens, so blank lines are dropped. No newline is added
        // after the last line.
        while (tokenizer.hasMoreElements()) {
            String nextString = (String) tokenizer.nextElement();
            for (int i = 0; i < tabCount; i++) {
                returnValue.append("    ");
            }
            returnValue.append(nextString);
            if (tokenizer.hasMoreElements()) {
                returnValue.append("\n");
            }
        }
        return returnValue.toString();
    }

    public static StringAssociation[] getXMLAttributeValuePairs(String xmlStringParameter) {
        String xmlString = xmlStringParameter;
        String delimeter = "=\"";
        int nextDelimeterIndex;
        int beginIndex = xmlString.indexOf(' ');
        int endIndex = xmlString.lastIndexOf(TAG_TAIL);
        // The attribute region lies between the first space and the last `/>`, trimmed.
        String stringWithoutRootTagName = xmlString.substring(beginIndex, endIndex).trim();
        nextDelimeterIndex = stringWithoutRootTagName.indexOf(delimeter);
        if (nextDelimeterIndex == -1) {
            return new StringAssociation[0];
        }
        List result = new LinkedList();
        // Each pass takes the trimmed text before `="` as the key, and the text up to the next
        // quote as the value. It then continues after that quote. With `a="1" b="2"` this yields
        // ("a","1"), then ("b","2"), and then no delimiter is left.
        while (nextDelimeterIndex != -1) {
            String tmpKey = stringWithoutRootTagName.substring(0, nextDelimeterIndex).trim();
            stringWithoutRootTagName =
                    stringWithoutRootTagName.substring(
                            nextDelimeterIndex + delimeter.length());
            int chunkEndIndex = stringWithoutRootTagName.indexOf('"');
                String valueString = stringWithoutRootTagName.substring(0, chunkEndIndex);
            stringWithoutRootTagName = stringWithoutRootTagName.substring(chunkEndIndex + 1);
            nextDelimeterIndex = stringWithoutRootTagName.indexOf(delimeter);
            // The value passes through StringUtility.print before it is stored with its key.
            StringAssociation stringAssociation = new StringAssociation(tmpKey, StringUtility.print(valueString));
            result.add(stringAssociation);
        }
        // The pairs are copied into an array in the order they appear in the tag.
        StringAssociation[] stringAssociationArray = new StringAssociation[result.size()];
        for (int i = 0; i < result.size(); i++) {
            stringAssociationArray[i] = (StringAssociation) result.get(i);
        }
        return stringAssociationArray;
    }
}
