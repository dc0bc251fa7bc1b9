package sb.util;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Messages to the user: printed lines (standard output plus the message area), message boxes,
 * questions and the busy indicator of the application frame.
 */
public class SbMessage
{
    static boolean _bDebug = false;
    static Frame _frameApp;
    static JTextArea _jtaMessageArea;

    /**
     * Prints a line to standard output and appends it, on the Swing thread, to the message area
     * when one is set. While SbStdOutLog hands the standard output lines to its listener, the
     * line reaches the log that way, so it is not appended a second time.
     */
    public static void println(final String sMsg)
    {
        System.out.println(sMsg);
        final JTextArea jta = _jtaMessageArea;

        if (jta != null && !SbStdOutLog.isDelivering())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    jta.append(sMsg + "\n");
                }
            });
        }
    }

    /**
     * Prints a line like println(String); the level is not used.
     */
    public static void println(int iLevel, String sMsg)
    {
        println(sMsg);
    }

    /**
     * Prints the message followed by the exception text. In the debug state the stack trace goes
     * to standard error.
     */
    public static void println(Throwable t, String sMsg)
    {
        println(sMsg + ": " + getText(t));

        if (_bDebug)
        {
            t.printStackTrace();
        }
    }

    /**
     * Prints the line only in the debug state.
     */
    public static void debugln(String sMsg)
    {
        if (_bDebug)
        {
            println(sMsg);
        }
    }

    /**
     * Prints the message and exception only in the debug state.
     */
    public static void debugln(Throwable t, String sMsg)
    {
        if (_bDebug)
        {
            println(t, sMsg);
        }
    }

    /**
     * Prints the message and shows it in a message box.
     */
    public static void showMessageBox(String sMsg)
    {
        println(sMsg);
        showBox(sMsg, "Message", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Prints the exception and shows its text in an error box.
     */
    public static void showMessageBox(Throwable t)
    {
        println(t, "Error");
        showBox(getText(t), "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Prints the message with the exception and shows both in an error box.
     */
    public static void showMessageBox(Throwable t, String sMsg)
    {
        println(t, sMsg);
        showBox(sMsg + "\n" + getText(t), "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Asks a Yes/No question over the application frame.
     *
     * @return 0 (JOptionPane.YES_OPTION) for Yes
     */
    public static int askYesNoQuestion(String sQuestion)
    {
        return JOptionPane.showConfirmDialog(_frameApp, sQuestion, "Question", JOptionPane.YES_NO_OPTION);
    }

    /**
     * @return the frame set by setApplicationFrame, or null
     */
    public static Frame getApplicationFrame()
    {
        return _frameApp;
    }

    /**
     * Sets the frame that owns message boxes and dialogs.
     */
    public static void setApplicationFrame(Frame frame)
    {
        _frameApp = frame;
    }

    /**
     * Turns the debugln output on or off.
     */
    public static void setDebugState(boolean bDebug)
    {
        _bDebug = bDebug;
    }

    /**
     * Sets the text area that println appends to; null for none.
     */
    public static void setMessageArea(JTextArea jta)
    {
        _jtaMessageArea = jta;
    }

    /**
     * Shows or clears the status indicator, which is the wait cursor of the application frame.
     */
    public static void showStatusBox(boolean bShow)
    {
        setBusyCursor(bShow);
    }

    /**
     * Shows or clears the busy indicator (the wait cursor of the application frame).
     */
    public static void showIsBusy(boolean bBusy)
    {
        setBusyCursor(bBusy);
    }

    /**
     * Restores the normal cursor of the application frame.
     */
    public static void cursorReset()
    {
        setBusyCursor(false);
    }

    static void setBusyCursor(boolean bBusy)
    {
        if (_frameApp != null)
        {
            _frameApp.setCursor(Cursor.getPredefinedCursor(bBusy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * The exception as text; for an SbException the first cause that is not one is added, unless
     * the text holds it already.
     */
    static String getText(Throwable t)
    {
        String sText = t.toString();

        if (t instanceof SbException)
        {
            Throwable cause = ((SbException) t).getFirstNonSbThrowable();

            if (cause != t && sText.indexOf(cause.toString()) == -1)
            {
                sText += " (" + cause + ")";
            }
        }

        return sText;
    }

    /**
     * Shows a modal box over the application frame, on the Swing thread. Without a display there
     * is no box; the text has been printed already.
     */
    static void showBox(final String sText, final String sTitle, final int iType)
    {
        if (GraphicsEnvironment.isHeadless())
        {
            return;
        }

        Runnable r = new Runnable()
        {
            public void run()
            {
                JOptionPane.showMessageDialog(_frameApp, sText, sTitle, iType);
            }
        };

        if (SwingUtilities.isEventDispatchThread())
        {
            r.run();
        }
        else
        {
            SwingUtilities.invokeLater(r);
        }
    }
}
