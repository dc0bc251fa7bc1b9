package sb.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

/**
 * Captures standard output: everything printed still goes to the real standard output and also
 * into the log file, and each completed line is handed, on the Swing thread, to the logging
 * action listener as the command of an ActionEvent.
 */
public class SbStdOutLog
{
    /**
     * Standard output as it was before the first start.
     */
    static PrintStream __psOriginal;
    static LogStream __logStream;
    static ActionListener __listener;

    /**
     * Opens (overwrites) the log file and captures standard output into it. A second start
     * closes the previous file and captures into the new one.
     *
     * @param sLogFile path of the log file
     * @throws SbException when the file cannot be opened; standard output is then left as it was
     */
    public static synchronized void start(String sLogFile) throws SbException
    {
        FileOutputStream fos;

        try
        {
            fos = new FileOutputStream(sLogFile);
        }
        catch (IOException e)
        {
            throw new SbException(e, "Could not open the log file " + sLogFile);
        }

        if (__psOriginal == null)
        {
            __psOriginal = System.out;
        }

        LogStream old = __logStream;
        __logStream = new LogStream(fos);
        System.setOut(new PrintStream(__logStream, true));

        if (old != null)
        {
            old.closeFile();
        }
    }

    /**
     * Sets the listener that receives each captured line; null for none.
     */
    public static void setLoggingActionListener(ActionListener al)
    {
        __listener = al;
    }

    /**
     * True while captured lines are handed to a listener.
     */
    static boolean isDelivering()
    {
        return __logStream != null && __listener != null;
    }

    static void deliver(final String sLine)
    {
        final ActionListener al = __listener;

        if (al == null)
        {
            return;
        }

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                al.actionPerformed(new ActionEvent(SbStdOutLog.class, ActionEvent.ACTION_PERFORMED, sLine));
            }
        });
    }

    /**
     * Writes to the original standard output and the log file, and cuts the bytes into lines.
     */
    static class LogStream extends OutputStream
    {
        OutputStream _osFile;
        ByteArrayOutputStream _baosLine = new ByteArrayOutputStream();

        LogStream(OutputStream osFile)
        {
            _osFile = osFile;
        }

        public synchronized void write(int b) throws IOException
        {
            write(new byte[] { (byte) b }, 0, 1);
        }

        public synchronized void write(byte[] ab, int iOff, int iLen) throws IOException
        {
            __psOriginal.write(ab, iOff, iLen);
            _osFile.write(ab, iOff, iLen);

            for (int i = iOff; i < iOff + iLen; i++)
            {
                if (ab[ i ] != '\n')
                {
                    _baosLine.write(ab[ i ]);
                    continue;
                }

                String sLine = _baosLine.toString();
                _baosLine.reset();

                if (sLine.endsWith("\r"))
                {
                    sLine = sLine.substring(0, sLine.length() - 1);
                }

                deliver(sLine);
            }
        }

        public synchronized void flush() throws IOException
        {
            __psOriginal.flush();
            _osFile.flush();
        }

        synchronized void closeFile()
        {
            try
            {
                _osFile.close();
            }
            catch (IOException e)
            {
                SbMessage.println(e, "Error closing the log file");
            }
        }
    }
}
