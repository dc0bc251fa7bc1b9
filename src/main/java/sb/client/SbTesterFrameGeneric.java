/*
 * Runs a SbTestImpl inside a window that has an argument field on top, a log area above an
 * optional test component, and Again, Clear and Exit buttons. doTest(SbTestImpl) stores the test,
 * docks it when it is a non-Frame Component, records a start time and starts an SbTimer with this
 * frame as its target. handleTimer runs the stored test with the argument text and prints the
 * elapsed milliseconds. Log text from SbLogger and SbStdOutLog is appended to the log area.
 */
package sb.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import sb.logger.SbLogger;
import sb.logger.SbLoggerEvent;
import sb.logger.SbLoggerListenerImpl;
import sb.util.SbMessage;
import sb.util.SbStdOutLog;
import sb.util.SbTestImpl;
import sb.util.SbTimed;
import sb.util.SbTimer;
import sb.util.SbUtilities;

public class SbTesterFrameGeneric extends SbFrame implements ActionListener, SbTimed, SbTestImpl
{
    SbTestImpl _theTest;
    JTextField _txtArgument;
    JTextArea _jtaLoggingArea;
    double _dStart;
    JSplitPane  _splitter;

    public SbTesterFrameGeneric()
        {
        super("SbTesterFrameGeneric");

        buildGui();
        this.setVisible(true);
        SbMessage.setDebugState(true);
        SbMessage.setApplicationFrame(this);

        // A failure to open the standard-output log is ignored, so the frame still works without
        // that file.
        try
        {
            SbStdOutLog.start("c:/temp/Testing.log");
            SbStdOutLog.setLoggingActionListener(this);
        }
        catch (Exception ie)
        {
        }

        // SbLogger events that reach this listener are echoed into the log area together with
        // their type.
        SbLogger.addLogListener(new SbLoggerListenerImpl(null)
        {
            public void handleMessageEvent(SbLoggerEvent event)
            {
                SbTesterFrameGeneric.this.addLog("LogEvent (" + event.getType() + ") -> " + event.getMessage());
            }
        });
        }

    /**
     * Builds the frame and starts the given test at once.
     */
    public SbTesterFrameGeneric(SbTestImpl test)
        {
        this();
        doTest(test);
        }


    public JTextArea getLoggingArea()
    {
        return _jtaLoggingArea;

    }


    public SbTesterFrameGeneric(String sInitArgument)
        {
        this();
        _txtArgument.setText(sInitArgument);
        }

    /**
     * Registered with SbStdOutLog as its logging listener; the action command is appended as one
     * log line.
     */
    public void actionPerformed(ActionEvent ae)
        {
        String sLogText = ae.getActionCommand();
        addLog(sLogText);
    }


    /**
     * Moving the caret to the end of the document scrolls the area to the newest line.
     */
    public void addLog(String sText){
        _jtaLoggingArea.append(sText + "\n");
        _jtaLoggingArea.setCaretPosition(_jtaLoggingArea.getDocument().getLength());
    }


    public void doTest(SbTestImpl theTest)
        {
        try
        {
            _theTest = theTest;
            setTitle("SbTesterFrameGeneric: " + theTest.getClass().toString());

            // Frames are top-level windows and cannot sit inside the split pane, so only other
            // components are docked below the log. A docking failure is ignored and the test still
            // runs.
            if ((_theTest instanceof Component) && !(_theTest instanceof Frame))
            {
                try
                {
                    _splitter.setBottomComponent((Component) _theTest);
                    _splitter.setDividerLocation(300);
                    this.invalidate();
                    this.validate();
                }
                catch (Exception e)
                {
                }
            }

            doTest();
        }
        catch (Exception e)
        {
            SbMessage.showMessageBox(e, "Error testing");
        }
    }

    public void setUserComponent(Component comp){
        _splitter.setBottomComponent(comp);
        _splitter.setDividerLocation(100);
        this.invalidate();
        this.validate();
    }
    /**
     * Does not run the test itself. Again calls this, so it reuses the _theTest stored by
     * doTest(SbTestImpl) with the current argument text.
     */
    private void doTest()
        {
        // handleTimer reads _dStart to report the elapsed milliseconds.
        _dStart = System.currentTimeMillis();
        SbMessage.println("\n*****Running Test: " + SbUtilities.getDateStamp());
        SbTimer st = new SbTimer(this, 0, 0, false);
        st.start();
    }


    void buildGui()
        {
        _jtaLoggingArea = new JTextArea();
        SbMessage.setMessageArea(_jtaLoggingArea);

        Container cont = getMainContainer();
        cont.setLayout(new BorderLayout());

        // The log sits on top; the bottom half is filled later by doTest or setUserComponent.
        _splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        _splitter.setTopComponent(new JScrollPane(_jtaLoggingArea));
        _splitter.setDividerLocation(100);

        cont.add("Center", _splitter);
        _txtArgument = new JTextField();
        cont.add("North", _txtArgument);

        JPanel jpanel = new JPanel();
        JButton jb = new JButton("Again");

        jb.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent ae)
            {
                doTest();
            }
        });

        jpanel.add(jb);

        jb = new JButton("Clear");

        jb.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent ae)
            {
                _jtaLoggingArea.setText("");
            }
        });

        jpanel.add(jb);

        jb = new JButton("Exit");

        jb.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent ae)
            {
                // Exits only when askYesNoQuestion returns YES_OPTION.
                if (SbMessage.askYesNoQuestion("Exit?") == JOptionPane.YES_OPTION)
                {
                    System.exit(0);
                }
            }
        });

        jpanel.add(jb);
        cont.add("South", jpanel);
    }


    /**
     * Needs _theTest to have been set by doTest(SbTestImpl). Elapsed time is now minus _dStart in
     * milliseconds; for example, a start of 1000 and a finish of 1250 print 250.0.
     */
    public void handleTimer(int iT)
        {
        try
        {
            _theTest.doTest(this, _txtArgument.getText());
            double dNow = System.currentTimeMillis();
            double dDiff = dNow - _dStart;
            SbMessage.println("\n*****Test Complete: " + dDiff);
        }
        catch (Exception se)
        {
            SbMessage.showMessageBox(se, "Exception while running test");
        }
    }


    /**
     * The frame's own test prints the argument text ten times, which main uses to exercise the
     * frame on itself.
     */
    public void doTest(Object out, String sFromGUI)
        {
        for (int i = 0; i < 10; i++)
        {
            SbMessage.println("Testing ->" + sFromGUI);
        }
    }


    /**
     * Starts with "Test" in the argument field and runs the frame's own test.
     */
    public static void main(String[] args)
        {
        SbTesterFrameGeneric st = new SbTesterFrameGeneric("Test");
        st.doTest(st);
    }
}
