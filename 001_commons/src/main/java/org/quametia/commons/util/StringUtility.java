package org.quametia.commons.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Utility functions for the String class.
 * 
 *
 */
public class StringUtility {
    
    /**
     * Four spaces, not a tab character.
     */
    public static final String TAB = "    ";
	
	/**
	 * Reverses the caracters of a string. E.g. input is "test" as a string and
	 * output is "tset".
	 * 
	 * @param str
	 *            input
	 * @return reversed input
	 */
	public static String reverse(String str) {
		return new StringBuffer(str).reverse().toString();
	}
	
	public static boolean isValid(String str) {
		return str != null && str.length() != 0;
	}
	
	/**
	 * Reverses the dot-separated segments, so "org.quametia.commons" becomes
	 * "commons.quametia.org". Empty segments are dropped, so "a..b" gives "b.a".
	 */
	public static String reversePackageName(String name) {
		String packageDelimiter = ".";
		StringTokenizer tokenizer = new StringTokenizer(name, packageDelimiter);
		List tokens = new LinkedList();
		while (tokenizer.hasMoreTokens()) {
			// Inserting at index 0 of a LinkedList builds the reversed order in one pass.
			tokens.add(0, tokenizer.nextToken());
		}
		StringBuffer buffer = new StringBuffer();
		for (Iterator it = tokens.iterator(); it.hasNext();) {
			String token = (String)it.next();
			buffer.append(token);
			if (it.hasNext()) buffer.append(packageDelimiter);
		}
		return buffer.toString();
	}
	
	/**
	 * A null string prints as bare null, so it stays distinct from the quoted text "null".
	 */
	public static String print(String str) {
		if (str == null) return "null";
		return "\"" + str + "\"";
	}
	
	/**
	 * Returns true if str contains subStr.
	 * @param str
	 * @param subStr
	 * @return true if str contains subStr.
	 */
	public static boolean contains(String str, String subStr) {
		return str.indexOf(subStr) != -1;
	}
	
	/**
	 * Returns null instead of throwing for null or non-numeric input such as "12a".
	 */
	public static Integer toInteger(String str) {
		try {
			return new Integer(Integer.parseInt(str));			
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * Converts a separated string into a array.
	 * @param stringWithDelimiters the separated string
	 * @param delimiter the delimiter which produces the separation
	 * @return the array which consists of all string elements
	 */
	public static String[] toArray(String stringWithDelimiters, String delimiter) { 
		List elements = new ArrayList();
		// Each character of delimiter splits on its own, and empty fields are dropped: "a,,b" with
		// "," gives {"a", "b"}.
		StringTokenizer tokenizer = new StringTokenizer(stringWithDelimiters, delimiter);
		while (tokenizer.hasMoreTokens()) {
			elements.add(tokenizer.nextToken());
		}
		String[] elementArray = new String[elements.size()];
		for (int i=0;i<elements.size();i++) {
			elementArray[i] = (String)elements.get(i);
		}
		return elementArray;
	} 
	
	public static String remove(String str, String subStr) {
		// Only the first occurrence is removed: remove("abab", "b") gives "aab".
		int index = str.indexOf(subStr);
		if (index == -1) return str;
		
		return new StringBuffer()
		  .append(str.substring(0, index))
		  .append(str.substring(index + subStr.length(), str.length()))
		  .toString();
	}

    /**
     * Collects trailing digits, e.g. "item42" gives "42".
     */
    public static String getIntegerSuffix(String str) {
		String integerSuffix = "";
		for (int i=str.length()-1;i>=0;i--) {
			char ch = str.charAt(i);
			if (!Character.isDigit(ch)) return integerSuffix;
			integerSuffix = new StringBuffer().append(ch).append(integerSuffix).toString();
		}
		return integerSuffix;
    }

    /**
     * Truncates to paddingValue when longer, else pads with spaces: ("ab", 4) gives "ab  " and
     * ("abcdef", 4) gives "abcd".
     */
    public static String rightPadded(String attribute, int paddingValue) {
        int length = attribute.length();
        if (length > paddingValue) return attribute.substring(0, paddingValue);        
        for (int i=0;i<paddingValue - length;i++) {
            attribute = new StringBuffer().append(attribute).append(" ").toString();
        }
        return attribute;
    }
    
    public static boolean isAsterisk(String str) {
        return "*".equals(str);
    }

	/**
	 * Returns the number of lines in a string. It determined the end of a line by newLine char.
	 * Remark: If a String consists of onle once char newLine, the return value is 1.
	 * @param str the string to be checked
	 * @return the number of lines in a string
	 */
	public static int linesCount(String str) {
		int res = count(str, "\n");
		if (res == 0 && str != null) res++;
		return res;
	}

	/**
	 * Returns n <code>space</code> chars in a row.
	 * 
	 * @param n number of <code>space</code> chars
	 * @return the <code>n</code> space chars.
	 */
	public static String spaces(int n)  {
		// A zero or negative n gives an empty string.
		String spaces = "";
		for (int i=0;i<n;i++) 
			spaces = new StringBuffer().append(spaces).append(" ").toString();
		return spaces;
	}
	

	/**
	 * Retrieves the number of one string which is in an other one.
	 * @param str the string which includes the substring
	 * @param subString the substring
	 * @return the number of one string which is in an other ones
	 */
	public static int count(String str, String subString) {
		if (!isValid(str)) return 0;
		if (!isValid(subString)) return 0;
		// Counts non-overlapping occurrences: "a\nb" gives 1 and "a\nb\n" gives 2.
		int count = 0;
		for (int index = str.indexOf(subString); index != -1;
				index = str.indexOf(subString, index + subString.length())) {
			count++;
		}
		return count;
	}
	
    /**
     * Every element must be a String, or the cast throws ClassCastException.
     */
    public static String[] toArray(List list) {
    	String[] array = new String[list.size()];
    	for (int i=0;i<list.size();i++) {
    		array[i] = (String)list.get(i);
    	}
    	return array;
    }
}
