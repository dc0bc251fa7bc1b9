/*
 * Starts SbStdOutLog on a temporary file, writes two lines to standard output, and checks that the
 * file holds both lines and that a listener got each line, without its line end, as the action
 * command. Opening a log in a folder that does not exist must throw SbException.
 */
package sb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SbStdOutLogTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    /**
     * Saved when the test object is built, so that restore can put standard output back after the
     * test.
     */
    PrintStream _psOut = System.out;

    @After
    public void restore() {
        // The listener is cleared too, so that later output does not reach this test's vector.
        SbStdOutLog.setLoggingActionListener(null);
        System.setOut(_psOut);
    }

    /** Standard output goes into the log file and each line to the listener as the command; a file that cannot be opened throws. */
    @Test
    public void capturesLinesIntoFileAndListener() throws Exception {
        File log = new File(_tmp.getRoot(), "Testing.log");
        final Vector vecLines = new Vector();
        SbStdOutLog.start(log.getPath());
        SbStdOutLog.setLoggingActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) { vecLines.addElement(ae.getActionCommand()); }
        });
        System.out.println("first");
        System.out.print("second\n");
        // An empty task through invokeAndWait lets any listener calls already queued on the Swing
        // event thread run before the checks.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });

        // Carriage returns are removed, so the check holds whatever line separator println writes.
        assertEquals("first\nsecond\n", new String(Files.readAllBytes(log.toPath())).replace("\r", ""));
        assertEquals(2, vecLines.size());
        assertEquals("first", vecLines.elementAt(0));
        assertEquals("second", vecLines.elementAt(1));

        try {
            SbStdOutLog.start(new File(_tmp.getRoot(), "no/such/dir/x.log").getPath());
            fail("opened a log in a missing folder");
        } catch (SbException e) {
        }
    }
}
