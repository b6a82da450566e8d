package org.quametia.commons.util.swing;

import EDU.oswego.cs.dl.util.concurrent.ReentrantLock;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.collection.Association;
import org.quametia.commons.util.logging.ErrorLogger;

/**
 * Lock protected wrapper for JTextArea's
 * 
 */
public class TextAreaPanelController {

	public static final String LABEL = "TextAreaPanelController";

	protected JTextArea textArea = null;

	/**
	 * -1 disables automatic clearing; any other value is the line limit checked in countLines.
	 */
	protected int clearTextTabAfterLines = -1;

	protected int linesCount = -1;

	protected ReentrantLock lock = new ReentrantLock();

	/**
	 * One Association per header title, with the title's start offset as key and its end offset as
	 * value within the header line.
	 */
	protected List headerOffsets = new LinkedList();

	/**
	 * Width of the run of spaces placed before every title and every row value.
	 */
	protected int spaces = -1;

	protected List headerTitles = new LinkedList();

	protected TextAreaPanelController() {
	}

	/**
	 * @param textArea
	 *                the JTextArea associated with this monitor
	 */
	public TextAreaPanelController(JTextArea textArea) {
		this.textArea = textArea;
	}

	/**
	 * @param textArea
	 *                the JTextArea associated with this monitor
	 * @param clearTextTabAfterLines
	 *                number of lines after which the text is cleared, or -1
	 */
	public TextAreaPanelController(JTextArea textArea, int clearTextTabAfterLines) {
		this.textArea = textArea;
		this.clearTextTabAfterLines = clearTextTabAfterLines;
	}

	public void appendBlankLine() {
		append("\n");
	}

	/**
	 * Add a text at the end of the text area
	 * 
	 * @param text
	 */
	public void append(String text) {
		try {
			lock.acquire();
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			// Restores the interrupt flag and skips the write, since the lock was never held.
			Thread.currentThread().interrupt();
			return;
		}
		try {
			countLines(text);
			textArea.append(text);

		}
		finally {
			lock.release();
		}

	}

	/**
	 * Inserts a line below the header in the text area. Each String will be
	 * inserted below each column header title
	 * 
	 * @param values
	 */
	public void insertBelowHeader(List values) {

		if (headerOffsets.isEmpty()) {
			return;
		}
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			insert(getLine(values), 2);
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		finally {
			if (acquired) lock.release();
		}

	}

	protected String getLine(List values) {
		StringBuffer buffer = new StringBuffer();
		int size = values.size();
		String tab = StringUtility.spaces(spaces);

		for (int i = 0; i < size; i++) {
			String value = (String) values.get(i);
			// The test gives the same result on every pass: with more values than columns no cell
			// is written, the line stays empty and insert drops it.
			if (headerOffsets.size() >= size) {
				Association offsets = (Association) headerOffsets.get(i);
				int start = ((Integer) offsets.getKey()).intValue();
				int end = ((Integer) offsets.getValue()).intValue();

				// Centers the value in the title's width, with any odd space going to the right: a
				// 4-wide title and value "ab" give one space on each side.
				int fillSpace = end - start - value.length();
				String fillSpaces = StringUtility.spaces(fillSpace / 2);

				buffer.append(tab);
				buffer.append(fillSpaces);
				buffer.append(value);
				buffer.append(StringUtility.spaces(fillSpace - fillSpace / 2));
			}
		}

		return buffer.toString();
	}

	/**
	 * Insert a text at a line
	 * 
	 * @param text
	 * @param line
	 *                zero based
	 */
	public void insert(String text, int line) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;

			countLines(text);

			if (text.length() == 0) {
				return;
			}

			int lineCount = textArea.getLineCount();

			for (int i = lineCount; i <= line; i++) {
				textArea.append("\n");
			}

			int pos = textArea.getLineEndOffset(line);
			textArea.insert(text + "\n", pos);
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		catch (BadLocationException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
		finally {
			if (acquired) lock.release();
		}
	}

	public void prepend(String text) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			countLines(text);
			int firstLine = 1;

			if (textArea.getLineCount() < firstLine) {
				textArea.append("\n");
			}
			// No line break is added, so the text joins the current first line unless it ends with
			// one.
			textArea.insert(text, 0);
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		finally {
			if (acquired) lock.release();
		}
	}

	public void clear() {
		clear(true);
	}

	public void clear(boolean resetHeader) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			// when lines are counted and all contents cleared, a header is
			// added and we
			// set it to zero here
			linesCount = 0;

			textArea.setText("");

			if (resetHeader) {
				resetHeader();
			}
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		finally {
			if (acquired) lock.release();
		}
	}

	protected void resetHeader() {
		if (!hasHeader()) {
			return;
		}
		setHeader(headerTitles, spaces);
	}

	protected void countLines(String text) {
		if (clearTextTabAfterLines != -1) {
			int newLinesCount = StringUtility.linesCount(text);
			// Crossing the limit clears everything, and clear() rebuilds any header through
			// resetHeader before the new text is added.
			if (linesCount + newLinesCount > clearTextTabAfterLines) {
				linesCount = 0;
				clear();
			}
			linesCount += newLinesCount;
		}
	}

	public boolean hasHeader() {
		return headerTitles.size() > 0;
	}

	public void setHeader(List headerTitles, int spaces) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			this.spaces = spaces;
			this.headerTitles = headerTitles;
			headerOffsets = new LinkedList();

			if (headerTitles.isEmpty()) {
				clear(false);
				return;
			}

			String tab = StringUtility.spaces(spaces);

			// clear(false) keeps resetHeader from calling setHeader again in an endless loop.
			clear(false);
			appendBlankLine();
			StringBuffer buffer = new StringBuffer();

			Iterator it = headerTitles.iterator();
			while (it.hasNext()) {
				String headerTitle = (String) it.next();
				buffer.append(tab);
				int start = buffer.length();
				buffer.append(headerTitle);
				int end = buffer.length();
				headerOffsets.add(new Association(new Integer(start), new Integer(end)));
			}

			insert(buffer.toString(), 1);
			appendBlankLine();
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		finally {
			if (acquired) lock.release();
		}
	}
}
