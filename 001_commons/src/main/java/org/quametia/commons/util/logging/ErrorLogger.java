/*
 * Shows error text in one shared LogView window and beeps for each message. Both exception
 * overloads end in print(), which opens the window through the lazily created singleton on first
 * use. exception(String) turns plain text into a stack trace by throwing it through fail() and
 * catching it.
 */
package org.quametia.commons.util.logging;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorLogger {
    protected static ErrorLogger Instance = null;
    /**
     * Set once by openView and kept afterwards; when openView creates the window, it gives the
     * text area a leading newline.
     */
    protected LogView view = null;


    public static ErrorLogger getInstance() {

        if (Instance == null) {
            Instance = new ErrorLogger();
        }

        return Instance;
    }


    public void closed(LogView view) {

        // do nothing
    }


    public static void exception(Throwable ex) {

        print(ex.toString());
    }


    public static void exception(String text) {

        try {
            fail(text);
        }
        catch (Exception e) {

            StringWriter out = new StringWriter();
            PrintWriter printWriter = new PrintWriter(out);

            e.printStackTrace(printWriter);

            // The message is followed directly by the trace, which starts with the exception's own
            // toString, so "x" prints as "xjava.lang.Exception: x" followed by the frames.
            print(new StringBuffer().append(e.getMessage()).append(out.getBuffer().toString()).toString());

            try {
                out.close();
            }
            catch (IOException e1) {
                System.out.println(e1.getMessage());
                e1.printStackTrace();
            }

            printWriter.close();
        }
    }


    protected static void print(String text) {

        getInstance().openView();

        Toolkit.getDefaultToolkit().beep();
        // Offset 1 falls just after the newline that openView appended, so each new message
        // appears above the older ones.
        getInstance().view.getJTextPane().insert(new StringBuffer().append(text).append("\n").toString(), 1);
    }


    public static void fail(String text) throws Exception {

        throw new Exception(text);
    }


    protected void openView() {

        if (getInstance().view == null) {
            getInstance().view = LogView.open("Excpetion occured");
            getInstance().view.getJTextPane().append("\n");
        }
    }
}
