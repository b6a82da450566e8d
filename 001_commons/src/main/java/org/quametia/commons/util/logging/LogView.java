/*
 * Swing frame that shows read-only text in a scrolling area above a 50-pixel strip holding an OK
 * button, which disposes the frame. Each component is built lazily by its own getter. initialize()
 * sets the content pane, which pulls in the log pane, which in turn pulls in the scroll panel and
 * the button strip. open() builds, sizes, titles and shows a frame and returns it, and callers
 * such as ErrorLogger then write through getJTextPane().
 */
package org.quametia.commons.util.logging;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class LogView extends JFrame {
    private JPanel ivjJFrameContentPane = null;
    private JPanel ivjLogViewPane = null;
    /**
     * The single listener instance, attached to the OK button by initConnections().
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();

    /**
     * Acts only on events whose source is the OK button.
     */
    class IvjEventHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == LogView.this.getJButtonOK()) {
                connEtoM1(e);
            }
        }
    }

    private JButton ivjJButtonOK = null;
    private JPanel ivjJPanel1 = null;
    private JPanel ivjJPanel2 = null;
    private JScrollPane ivjJScrollPane1 = null;
    private JTextArea ivjJTextPane = null;

    public LogView() {
        super();
        initialize();
    }


    /**
     * This constructor builds the same content as the no-argument one and then applies the given
     * title. open() uses the no-argument constructor and sets the title afterwards.
     */
    public LogView(String title) {
        super(title);
        initialize();
        setTitle(title);
    }


    /**
     * With DISPOSE_ON_CLOSE set in initialize(), closing through the window frame disposes the
     * same way.
     */
    private void connEtoM1(ActionEvent event) {
        try {
            dispose();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }


    private JButton getJButtonOK() {
        if (ivjJButtonOK == null) {
            try {
                ivjJButtonOK = new JButton();
                ivjJButtonOK.setName("JButtonOK");
                ivjJButtonOK.setText("OK");
                // Absolute bounds are needed because the strip has a null layout; x=357 plus width
                // 85 ends at 442, inside the 460-pixel width set by initialize().
                ivjJButtonOK.setBounds(357, 12, 85, 25);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJButtonOK;
    }


    private JPanel getJFrameContentPane() {
        if (ivjJFrameContentPane == null) {
            try {
                ivjJFrameContentPane = new JPanel();
                ivjJFrameContentPane.setName("JFrameContentPane");
                ivjJFrameContentPane.setLayout(new BorderLayout());
                // The field is assigned before this self-call, so the getter returns the new panel
                // instead of recursing; the other getters use the same pattern.
                getJFrameContentPane().add(getLogViewPane(), "Center");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJFrameContentPane;
    }


    private JPanel getJPanel1() {
        if (ivjJPanel1 == null) {
            try {
                ivjJPanel1 = new JPanel();
                ivjJPanel1.setName("JPanel1");
                ivjJPanel1.setLayout(new BorderLayout());
                getJPanel1().add(getJScrollPane1(), "Center");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJPanel1;
    }


    private JPanel getJPanel2() {
        if (ivjJPanel2 == null) {
            try {
                ivjJPanel2 = new JPanel();
                ivjJPanel2.setName("JPanel2");
                // In the BorderLayout South slot the width is stretched to the frame, so only the
                // 50-pixel height takes effect.
                ivjJPanel2.setPreferredSize(new Dimension(0, 50));
                ivjJPanel2.setLayout(null);
                // Under the null layout, the button appears only at the bounds set in
                // getJButtonOK().
                getJPanel2().add(getJButtonOK(), getJButtonOK().getName());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJPanel2;
    }


    private JScrollPane getJScrollPane1() {
        if (ivjJScrollPane1 == null) {
            try {
                ivjJScrollPane1 = new JScrollPane();
                ivjJScrollPane1.setName("JScrollPane1");
                getJScrollPane1().setViewportView(getJTextPane());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJScrollPane1;
    }


    /**
     * Returns jTextPane.
     *
     * @return javax.swing.JTextArea
     */
    public JTextArea getJTextPane() {
        if (ivjJTextPane == null) {
            try {
                ivjJTextPane = new JTextArea();
                ivjJTextPane.setName("JTextPane");
                // The scroll pane's viewport resizes the area once it is laid out as the viewport
                // view.
                ivjJTextPane.setBounds(0, 0, 160, 120);
                // Read-only, so text arrives only through calls such as append or insert.
                ivjJTextPane.setEditable(false);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJTextPane;
    }


    private JPanel getLogViewPane() {
        if (ivjLogViewPane == null) {
            try {
                ivjLogViewPane = new JPanel();
                ivjLogViewPane.setName("LogViewPane");
                ivjLogViewPane.setLayout(new BorderLayout());
                getLogViewPane().add(getJPanel1(), "Center");
                getLogViewPane().add(getJPanel2(), "South");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjLogViewPane;
    }


    /**
     * Receives every Throwable caught by the getters, initialize() and the OK handler. Its body
     * does nothing, so a failed step leaves that component field null and its getter returns null.
     */
    private void handleException(Throwable exception) {
    }


    private void initConnections() throws Exception {
        getJButtonOK().addActionListener(ivjEventHandler);
    }


    /**
     * initConnections() runs last. Because the getters are lazy, it wires the same button instance
     * already placed in the strip.
     */
    private void initialize() {
        try {
            setName("LogView");
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            // The int overload bypasses the setSize(Dimension) override, so 460x300 holds until
            // main() or open() resizes the frame.
            setSize(460, 300);
            setTitle("LogView");
            setContentPane(getJFrameContentPane());
            initConnections();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }


    /**
     * Standalone demo: shows an empty frame at (10,10) and prints a line to standard output when
     * the frame is closed.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            LogView aLogView = new LogView();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            aLogView.pack();

            // pack() does not size the frame through setSize(Dimension): apply the fixed size here.

            aLogView.setSize(aLogView.getSize());

            Dimension frameSize = aLogView.getSize();

            // Clamps to the screen; on an 800x300 screen, height 350 becomes 300 and width 470
            // stays.
            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }

            // The int overload, so the clamped size is not forced back to 470x350.
            aLogView.setSize(frameSize.width, frameSize.height);
            aLogView.setLocation(10, 10);
            aLogView.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    System.out.println("ABC");
                }
            });

            aLogView.setVisible(true);
        } catch (Throwable exception) {
            System.err.println("Exception occurred in main() of LogView");
            exception.printStackTrace(System.out);
        }
    }


    /**
     * Same sizing as main(), with a silent close listener and the requested title. Returns the
     * shown frame, or null if any step throws.
     */
    public static LogView open(String title) {
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            LogView aLogView = new LogView();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            aLogView.pack();
            // pack() does not size the frame through setSize(Dimension): apply the fixed size here.
            aLogView.setSize(aLogView.getSize());

            Dimension frameSize = aLogView.getSize();

            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }

            aLogView.setSize(frameSize.width, frameSize.height);
            aLogView.setLocation(10, 10);
            aLogView.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                }
            });

            aLogView.setTitle(title);
            aLogView.setVisible(true);

            return aLogView;
        } catch (Throwable exception) {
            System.err.println("Exception occurred in main() of LogView");
            exception.printStackTrace(System.out);
        }
        return null;
    }


    /**
     * Ignores the requested size. The given Dimension is overwritten in place with 470x350 before
     * it is applied, so a caller's own object is changed.
     */
    public void setSize(Dimension dim) {
        dim.setSize(470, 350);

        super.setSize(dim);
    }
}
