package org.quametia.commons.util.swing;

import EDU.oswego.cs.dl.util.concurrent.ReentrantLock;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import org.quametia.commons.number.NumberUtility;
import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.logging.ErrorLogger;

/**
 * Draws each registered mask as a block of "attribute separator value" lines in the text area, one
 * mask after another in masksOrder. An attribute's line is the sum of the sizes of the masks
 * before it plus its index in its own mask. The text area must hold nothing but these blocks.
 */
public class BillboardPanelController {
	public final static String LABEL = "BillboardPanelController";

	public static final String BLANK_LINE = "BLANK_LINE";

	protected String separator = "=";

	/**
	 * The list of masks to render It is a list with all the mask node
	 * names
	 */
	protected List masksOrder = new ArrayList();

	protected List hiddenMasks = new ArrayList();

	/**
	 * Mask store Key: node name Value: list of string Masks to render
	 */
	protected Map masks = new Hashtable();

	protected Map valuesByAttribute = new Hashtable();

	protected Map nodeAttributeStartPositions = new Hashtable();

	protected JTextArea textArea = null;

	/**
	 * Reentrant, so a locked method can call another locked one, such as changeValue calling
	 * setValue or hideMasks calling unsetMask, without blocking itself.
	 */
	protected ReentrantLock lock = new ReentrantLock();


	protected BillboardPanelController() {
	}

	/**
	 * @param textArea
	 *                the JTextArea associated with this monitor
	 */
	public BillboardPanelController(JTextArea textArea) {
		this.textArea = textArea;
	}

	/**
	 * @param textArea
	 *                the JTextArea associated with this monitor
	 * @param separator
	 *                the text placed between an attribute and its value
	 */
	public BillboardPanelController(JTextArea textArea, String separator) {
		this.textArea = textArea;
		this.separator = separator;
	}

	protected void fillInitialMask(List attributeMask) {
		Iterator it = attributeMask.iterator();
		while (it.hasNext()) {
			String attribute = (String) it.next();
			// Passing the current line count makes every attribute append at the end, so masks
			// must be set in display order.
			setAttributeValuePair(attribute, "", textArea.getLineCount());
		}
	}

	protected void setAttributeValuePair(String attribute, String value, int line) {
		
		// A BLANK_LINE entry still takes a slot in the mask list, and so a line, but it stores no
		// value and always appends, whatever line is given.
		if (BLANK_LINE.equals(attribute)) {
			textArea.append("\n");
			return;
		}
		
		valuesByAttribute.put(attribute, value);
		// Values are read back as the text after the first occurrence of separator, so an
		// attribute name must not contain the separator.
		String attributeValuePair = new StringBuffer().append("    ").append(StringUtility.rightPadded(attribute,42)).append(" ").append(separator).append(
				"    ").append(value).append("\n").toString();

		int lineCount = textArea.getLineCount();
		// At or past the end, newlines pad the text up to the target line. Otherwise the whole
		// line, including its newline, is replaced by a pair that carries its own newline, so the
		// line count stays the same.
		if (lineCount <= line) {
			for (int i = lineCount; i < line; i++) {
				textArea.append("\n");
			}
			textArea.append(attributeValuePair);
			return;
		}
		try {
			int start = textArea.getLineStartOffset(line);
			int end = textArea.getLineEndOffset(line);
			textArea.replaceRange(attributeValuePair, start, end);
		} catch (BadLocationException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
	}

	/**
	 * Counts every attribute across all masks, regardless of order. With masks of 3 and 2
	 * attributes this gives 5, the line after the last block.
	 */
	protected Integer getNextFreeItemNumber() {
		int itemNumber = 0;
		Iterator it = masks.values().iterator();
		while (it.hasNext()) {
			List attributeMask = (List) it.next();
			itemNumber += attributeMask.size();
		}
		return new Integer(itemNumber);
	}

	/**
	 * Insert a new attribute into a given attribute mask
	 * 
	 * @param maskName
	 * @param newAttribute
	 * @param afterAttributeOrNull
	 *                the attribute after which the new one is inserted; if
	 *                null or not in the mask, the attribute is appended to the mask
	 * @param value
	 */
	public void insertAttribute(String maskName, String newAttribute,
		String afterAttributeOrNull, String value) {

		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			if (!masks.containsKey(maskName)) {
				return;
			}
			List attributeMask = (List) masks.get(maskName);
			if(attributeMask.contains(newAttribute)){
				return;
			}
			String afterAttribute = afterAttributeOrNull;

			if ((afterAttribute == null) || ! attributeMask.contains(afterAttribute)) {	
				// The fallback anchor is read before the add, so it is the old last attribute and
				// the new one lands right after it.
				afterAttribute = attributeMask.isEmpty() ? null : (String) attributeMask.get(attributeMask.size() - 1);
				attributeMask.add(newAttribute);
			}
			else{
				attributeMask.add(attributeMask.indexOf(afterAttribute) + 1, newAttribute);
			}
			// The anchor's index does not change, because the new attribute goes after it.
			int lastLinePos = (afterAttribute == null) ? getMaskStartPosition(maskName) : getAttributePos(maskName, afterAttribute) + 1;
			if (lastLinePos < textArea.getLineCount()) {
				textArea.insert("\n", textArea.getLineStartOffset(lastLinePos));
			}
			setAttributeValuePair(newAttribute, value, lastLinePos);	
		}
		catch (BadLocationException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
		finally {
			if (acquired) {
				lock.release();
			}
		}

	}

	public void setMask(String maskName, List attributeMask) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			// A repeated name is ignored and the first mask stays. The list is stored as given, so
			// insertAttribute later adds to the caller's list.
			if (masks.containsKey(maskName)) {
				return;
			}
			masks.put(maskName, attributeMask);
			masksOrder.add(maskName);

			fillInitialMask(attributeMask);
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
		finally {
			if (acquired) {
				lock.release();
			}
		}
	}

	/**
	 * Updates an attribute value by adding 1 to the current one
	 * 
	 * @param maskName
	 *                name of the mask
	 * @param attributeName
	 *                a mask item name
	 */
	public void incrementValue(String maskName, String attributeName) {
		changeValue(maskName, attributeName, true);
	}

	/**
	 * Updates an attribute value by decrementing 1 to the current one
	 * 
	 * @param maskName
	 *                name of the mask
	 * @param attributeName
	 *                a mask item name
	 */
	public void decrementValue(String maskName, String attributeName) {
		changeValue(maskName, attributeName, false);
	}

	/**
	 * Get the PRESENT value of the given attribute
	 * 
	 * @param maskName
	 * @param attributeName
	 */
	public String getValue(String maskName, String attributeName) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			if (hiddenMasks.contains(maskName)) {
				return null;
			}
			int attributePos = getAttributePos(maskName, attributeName);
			if (attributePos == -1) {
				return null;
			}
			String element;
			element = "";
			try {
				int start = textArea.getLineStartOffset(attributePos);
				int end = textArea.getLineEndOffset(attributePos);
				element = textArea.getText(start, end - start);
			}
			catch (BadLocationException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				ErrorLogger.exception(e);
				return null;
			}
			// The value is everything after the separator, trimmed. A line "    hits ... =    7"
			// gives "7".
			int index = element.indexOf(separator);
			AssertUtility.assertTrue(index != 1);
			return element.substring(index == -1 ? 0 : index + separator.length(), element.length()).trim();
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
		finally {
			if (acquired) {
				lock.release();
			}
		}
		return null;
	}

	protected void changeValue(String maskName, String attributeName, boolean increment) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;

			if (hiddenMasks.contains(maskName)) {
				return;
			}
			int attributePos = getAttributePos(maskName, attributeName);
			if (attributePos == -1) {
				return;
			}
			String element;
			element = "";
			try {
				int start = textArea.getLineStartOffset(attributePos);
				int end = textArea.getLineEndOffset(attributePos);
				element = textArea.getText(start, end - start);
			}
			catch (BadLocationException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				ErrorLogger.exception(e);
				return;
			}
			int index = element.indexOf(separator);
			AssertUtility.assertTrue(index != 1);
			String value = element.substring(index == -1 ? 0 : index + separator.length(), element.length()).trim();
			int number;
			String newValue;
			try {
				// A value that does not parse is logged and the line is left as it was.
				number = Integer.parseInt(value);
				if (increment) {
					number++;
				}
				else {
					number--;
				}
				newValue = String.valueOf(number);
				// setValue takes the lock again, which the reentrant lock allows.
				setValue(maskName, attributeName, newValue);
			}
			catch (NumberFormatException e) {
				System.out.println("not a number: " + value);
				System.out.println(e.getMessage());
				e.printStackTrace();
				ErrorLogger.exception(e);
				return;
			}

		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
		finally {
			if (acquired) {
				lock.release();
			}
		}

	}

	/**
	 * Returns the position of an attribute inside the text of the Text Area
	 * component
	 * 
	 * @param maskName
	 * @param attributeName
	 * @return the line of the attribute, or -1 if the mask or the attribute is unknown
	 */
	protected int getAttributePos(String maskName, String attributeName) {
		// find mask start position
		int nodePos = getMaskStartPosition(maskName);
		if (nodePos == -1) {
			return -1;
		}

		// find attribute position relative to the mask start
		int internalAttributePos = ((List) (masks.get(maskName))).indexOf(attributeName);
		if (internalAttributePos == -1) {
			return -1;
		}

		// add the absolute node start position to the relative attribute
		// position
		return nodePos + internalAttributePos;
	}

	/**
	 * Every name in masksOrder must also be a key in masks. With order [a(3), b(2), c], mask c
	 * starts at line 5.
	 */
	protected int getMaskStartPosition(String maskName) {
		if (!masksOrder.contains(maskName)) {
			return -1;
		}

		// find mask start position
		int startPos = 0;
		Iterator it = masksOrder.iterator();
		while (it.hasNext()) {
			String currentMaskName = (String) it.next();
			if (currentMaskName.equals(maskName)) {
				return startPos;
			}
			List mask = (List) masks.get(currentMaskName);
			startPos += mask.size();
		}
		return startPos;
	}

	/**
	 * Sets the new text of an attribute value in the text area If the current
	 * line length is less that the mask size, incremental editions are made.
	 * 
	 * @param maskName
	 *                name of mask
	 * @param attributeName
	 *                name of the atribute
	 * @param value
	 *                the new attribute value
	 */
	public void setValue(String maskName, String attributeName, String value) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			if (hiddenMasks.contains(maskName)) {
				return;
			}
			int attributePos = getAttributePos(maskName, attributeName);
			if (attributePos == -1) {
				return;
			}
			
			// count that there are enough empty lines until this item
			int lineCount = textArea.getLineCount();
			
			for (int i = lineCount; i <= attributePos ; i++) {
				textArea.append("");
			}
			setAttributeValuePair(attributeName, value, attributePos);
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
		finally {
			if (acquired) {
				lock.release();
			}
		}
	}

	public void reset() {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;

			// hiddenMasks and valuesByAttribute survive a reset, so names hidden earlier are still
			// ignored by setValue, getValue and changeValue.
			textArea.setText("");
			masks = new Hashtable();
			masksOrder = new ArrayList();
			nodeAttributeStartPositions = new Hashtable();
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
		finally {
			if (acquired) {
				lock.release();
			}
		}
	}

	public void unsetMask(String maskName) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			if (hiddenMasks.contains(maskName)) {
				return;
			}
			int nodeStartPos = getMaskStartPosition(maskName);
			if (nodeStartPos == -1) {
				return;
			}
			List mask = (List) masks.get(maskName);
			for (int i = 0; i < mask.size(); i++) {
				// The same line index is deleted mask.size() times, because each deletion moves
				// the next line up. Later masks move up by exactly the removed size, which matches
				// their recomputed start once this name leaves masksOrder.
				if (textArea.getLineCount() > nodeStartPos) {
					try {
						int start = textArea.getLineStartOffset(nodeStartPos);
						int end = textArea.getLineEndOffset(nodeStartPos);
						textArea.replaceRange("", start, end);
					}
					catch (BadLocationException e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
						ErrorLogger.exception(e);
						return;
					}
				}
			}
			masks.remove(maskName);
			masksOrder.remove(maskName);
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
		finally {
			if (acquired) {
				lock.release();
			}
		}

	}

	public void resetCounts() {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			
			Iterator it = masks.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				String maskName = (String)entry.getKey();
				List values = (List)entry.getValue();
				Iterator innerIt = values.iterator();
				while(innerIt.hasNext()){
					String attributeName = (String)innerIt.next();
					// getValue and setValue take the lock again. setValue does not change the
					// masks map, so this iteration is not disturbed.
					String value = getValue(maskName,attributeName);
					
					// Only numeric values go back to "0". Text values are left alone.
					if(NumberUtility.isNumeric(value)){
						setValue(maskName,attributeName,"0");
					}
				}
			}
			
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
		finally {
			if (acquired) {
				lock.release();
			}
		}
	}


	public List getMaskNames(){
		
		boolean acquired = false;
		try{
			lock.acquire();
			acquired = true;
			List maskNames = new ArrayList();
			// Order follows the Hashtable, not display order. The result is a new list, and it is
			// null if the wait for the lock is interrupted.
			Iterator it = masks.keySet().iterator();
			while(it.hasNext()){
				maskNames.add(it.next());
			}
			return maskNames;
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
		finally {
			if (acquired) {
				lock.release();
			}
		}
		return null;
	}

	public void hideMasks(List maskNames) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			Iterator it = maskNames.iterator();
			while(it.hasNext()){
				String maskName = (String)it.next();
			
				// unsetMask must run before the name is added, because unsetMask returns early for
				// hidden names and would leave the lines in place.
				unsetMask(maskName);
				hiddenMasks.add(maskName);				
			}
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
		finally {
			if (acquired) {
				lock.release();
			}
		}
	}

}
