package org.quametia.commons.util.xml;

import java.util.List;

import org.quametia.commons.util.StringUtility;
import org.jdom.Element;
import org.jdom.Text;

public class JDOMUtility {

    /**
      * Don't allow instantiation
      */
    private JDOMUtility() {
    }

    /**
      * 
      * Returns child with specified name.
      * @param  element
      * @param  tagName
      * @return org.jdom.Element
      * @throws org.quametia.commons.util.xml.XMLParseException
      */
    public static Element getChild(Element element, String tagName)
            throws XMLParseException {
        // Defaults to strict lookup, so a missing child raises XMLParseException instead of
        // returning null.
        return getChild(element, tagName, true);
    }

    /**
      * 
      * Returns child element with specified tagName under given element. If child is null
      * and excludeNull is true, an exception is thrown.
      * @param  element
      * @param  tagName
      * @param  excludeNull
      * @return org.jdom.Element
      * @throws org.quametia.commons.util.xml.XMLParseException
      */
    public static Element getChild(Element element, String tagName, boolean excludeNull)
            throws XMLParseException {
        // JDOM returns only the first child with this name. A null element fails with a
        // NullPointerException before any check.
        Element child = element.getChild(tagName);
        // With excludeNull false, a missing child comes back as null and the caller must handle
        // it.
        if (child == null && excludeNull == true) {
            throw new XMLParseException(
                    "tag "
                    + StringUtility.print(tagName)
                    + " not found!");
        }
        return child;
    }

    /**
      * Returns a list of elements having specified tagName under parent element.
      * There must be at least one element with specified tag name.
      *
      * @param  element
      * @param  tagName
      * @return java.util.List
      * @throws org.quametia.commons.util.xml.XMLParseException
      */
    public static List getChildren(Element element, String tagName)
            throws XMLParseException {
        // Defaults to requiring at least one match, so an empty result raises XMLParseException.
        return getChildren(element, tagName, true);
    }

    /**
      * Returns a list of elements having specified tagName under parent element.
      *
      * @param  element
      * @param  tagName
      * @param  maintainConstraint
      * @return java.util.List
      * @throws org.quametia.commons.util.xml.XMLParseException
      */
    public static List getChildren(Element element, String tagName, boolean maintainConstraint)
            throws XMLParseException {
        List children = element.getChildren(tagName);
        // With maintainConstraint false, an empty list is returned as is.
        if (maintainConstraint == true) {
            if (children.isEmpty()) {
                throw new XMLParseException(
                        "no elements found with tag "
                        + StringUtility.print(tagName)
                        + "!");
            }
        }
        return children;
    }

    /**
      * Returns text content of the child of the element specified by
      * parent and childTagName param. There must be at least one
      * such child.
      *
      * @param  element
      * @param  childTagName
      * @return java.lang.String
      * @throws org.quametia.commons.util.xml.XMLParseException
      */
    public static String getChildText(Element element, String childTagName)
            throws XMLParseException {
        // The strict getChild has already thrown if the child is absent, so getText is never
        // called on null.
        return JDOMUtility.getChild(element, childTagName).getText();
    }

    /**
      * Assumes that element has only one child and returns the text of that
      * child if there is one and only one.
      *
      * @param  element
      * @param  childTagName
      * @return java.lang.String
      * @throws org.quametia.commons.util.xml.XMLParseException
      */
    public static String getSingleChildContent(Element element, String childTagName)
            throws XMLParseException {
        // This counts every content node of the element itself, including whitespace text and
        // comments. childTagName only appears in the error messages.
        List content = element.getContent();
        if (content.size() == 0) {
            throw new XMLParseException(
                    "no content found for tag "
                    + StringUtility.print(childTagName)
                    + "!");
        }
        if (content.size() > 1) {
            throw new XMLParseException(
                    "more than 1 children for tag "
                    + StringUtility.print(childTagName)
                    + "!");
        }
        // A single node that is not Text, such as a nested element or a comment, fails here with a
        // ClassCastException.
        return ((Text) content.get(0)).getText();
    }
}
