/*
 * Holds one log record, made of a numeric level, argument, event and time, and renders it as a
 * tag-like line <LogEntry type=… event=… arg=… time=…/>. The level becomes a label through a
 * caller-supplied array. fillFromEntryTemplate(String, String[]) reads the same four attribute
 * names back through XMLUtility and maps the label to its index. The copy constructor takes the
 * fields from a template but stamps the current time. mustBeSubscribed() decides from the level
 * whether an entry is subscribed.
 */
package org.quametia.commons.util.logging;

import java.io.Serializable;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.TimeUtility;
import org.quametia.commons.util.collection.ArrayUtility;
import org.quametia.commons.util.xml.XMLUtility;

public class LogEntry implements Serializable {

    /**
     * These frame logMessage; the attribute names between them come from toLogString() and the
     * TAG_ constants.
     */
    public static final String LOG_ENTRY_HEADER = "<LogEntry";
    public static final String LOG_ENTRY_TAIL = "/>";


    // arguments
    protected int level = -1;
    /**
     * argument is null until it is given; null fields are left out of toLogString(). The level
     * field above starts at -1, which mustBeSubscribed() asserts against.
     */
    protected String argument = null;

    // extra arguments
    protected String time = null;
    /**
     * time and event are filled by the copy, parse or setter paths, never by the level
     * constructors.
     */
    protected String event = null;

    // other
    protected String logMessage = null;

    public static final String TAG_EVENT = "event";
    public static final String TAG_ARG = "arg";
    public static final String TAG_TIME = "time";
    public static final String TAG_TYPE = "type";


    protected LogEntry() {
    }


    public LogEntry(int level) {

        this.level = level;
    }


    public LogEntry(int level, String argument) {

        this.level = level;
        this.argument = argument;
    }


    public LogEntry(LogEntry entry) {

        fillFromEntryTemplate(entry);
    }


    /**
     * Each non-null field adds name=value plus a separator. With event and time set and argument
     * null, the buffer is "event=… time=… " and the trailing space is then cut.
     */
    public String toLogString() {

        String separator = getLogStringSeparator();

        StringBuffer buffer = new StringBuffer();

        if (event != null) {
            buffer.append(new StringBuffer().append("event=").append(StringUtility.print(event)).toString());
            buffer.append(separator);
        }

        if (argument != null) {
            buffer.append(new StringBuffer().append("arg=").append(StringUtility.print(argument)).toString());
            buffer.append(separator);
        }

        if (time != null) {
            buffer.append(new StringBuffer().append("time=").append(StringUtility.print(time)).toString());
            buffer.append(separator);
        }


        String logString = buffer.toString();

        // With no fields set, the result is the empty string.
        if (logString.length() == 0) {

            return logString;
        }
        else {

            if (logString.endsWith(separator)) {
                // The cut uses the separator's length, so a subclass that overrides
                // getLogStringSeparator() is trimmed correctly too.
                logString = logString.substring(0, logString.length() - separator.length());
            }


            return logString;
        }
    }


    protected String getLogStringSeparator() {

        return " ";
    }


    public int getLevel() {

        return level;
    }


    public void setLevel(int level) {

        this.level = level;
    }


    public String getTime() {

        return time;
    }


    /**
     * The level becomes the label's position; for example, labels {"INFO","WARN"} and type "WARN"
     * give level 1.
     */
    public void setType(String type, String[] levelLabels) {

        setLevel(ArrayUtility.indexOf(levelLabels, type));
    }


    public String getEvent() {

        return event;
    }


    public void setEvent(String event) {

        this.event = event;
    }


    public String getArgument() {

        return argument;
    }


    public void setArgument(String argument) {

        this.argument = argument;
    }


    /**
     * logMessage is not copied, so a copied entry needs setLogMessage() before getLogMessage()
     * returns text.
     */
    protected void fillFromEntryTemplate(LogEntry entry) {

        setTime(TimeUtility.now());
        setArgument(entry.getArgument());
        setEvent(entry.getEvent());
        setLevel(entry.getLevel());
    }


    public String getLogMessage() {

        return logMessage;
    }


    public void setLogMessage(String[] levelLabels) {

        // The level must be a valid index into levelLabels, so an entry still at -1 cannot be
        // rendered. With no fields set, the text is "<LogEntry type=… " followed directly by "/>".
        logMessage = new StringBuffer().append(LOG_ENTRY_HEADER).append(" type=").append(StringUtility.print(levelLabels[getLevel()])).append(" ").append(toLogString()).append(LOG_ENTRY_TAIL).toString();
    }


    /**
     * Reads type, time, event and arg by the same names that setLogMessage() and toLogString()
     * write, so a rendered message can be turned back into an entry.
     */
    public void fillFromEntryTemplate(String entryString, String[] levelLabels) {

        setType(XMLUtility.getXMLValue(entryString, TAG_TYPE), levelLabels);
        setTime(XMLUtility.getXMLValue(entryString, TAG_TIME));
        setEvent(XMLUtility.getXMLValue(entryString, TAG_EVENT));
        setArgument(XMLUtility.getXMLValue(entryString, TAG_ARG));
    }


    public void setTime(String time) {

        this.time = time;
    }


    /**
     * The level must be set before this call. Entries at Logger's FREE_TEXT, FATAL, ERROR or
     * EXCEPTION level return false, and every other level returns true.
     */
    protected boolean mustBeSubscribed() {

        AssertUtility.assertTrue(level != -1);

        // entries of these levels are not subscribed
        if (getLevel() == Logger.FREE_TEXT) {
            return false;
        }

        if (getLevel() == Logger.FATAL) {
            return false;
        }

        if (getLevel() == Logger.ERROR) {
            return false;
        }

        if (getLevel() == Logger.EXCEPTION) {
            return false;
        }

        return true;
    }
}
