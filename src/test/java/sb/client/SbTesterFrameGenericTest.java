/*
 * Drives the generic tester frame as its main would: it starts a run on itself, then clicks its
 * Again and Clear buttons on the Swing event thread. Since log text can arrive after a call
 * returns, waitForLog reads the log area on the event thread until a marker appears often enough.
 * findButton locates buttons by label through nested containers. The frame made by the test is
 * disposed after each test.
 */
package sb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class SbTesterFrameGenericTest {
    /**
     * Held in a field so the After method can close the frame even when an assertion fails.
     */
    SbTesterFrameGeneric _tester;

    @After
    public void dispose() {
        if (_tester != null) _tester.dispose();
    }

    /** Waits until the log area holds sText iTimes, and returns the log. */
    static String waitForLog(SbTesterFrameGeneric tester, String sText, int iTimes) throws Exception {
        // The one-element array lets the event-thread Runnable hand the text back, since an
        // anonymous class can only capture final locals.
        final String[] asLog = new String[1];
        // Tries up to 100 reads 50 ms apart, about five seconds, before failing with the last log
        // it saw.
        for (int i = 0; i < 100; i++) {
            final SbTesterFrameGeneric t = tester;
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { asLog[0] = t.getLoggingArea().getText(); }
            });
            if (count(asLog[0], sText) >= iTimes) return asLog[0];
            Thread.sleep(50);
        }
        throw new AssertionError("No '" + sText + "' in log:\n" + asLog[0]);
    }

    static AbstractButton findButton(Container c, String sText) {
        Component[] ac = c.getComponents();
        for (int i = 0; i < ac.length; i++) {
            // Searches depth-first and returns the first match in component order; returns null
            // when none matches.
            if (ac[i] instanceof AbstractButton && sText.equals(((AbstractButton) ac[i]).getText())) return (AbstractButton) ac[i];
            if (ac[i] instanceof Container) {
                AbstractButton b = findButton((Container) ac[i], sText);
                if (b != null) return b;
            }
        }
        return null;
    }

    static int count(String s, String sPart) {
        int n = 0;
        // Each search starts one character past the last hit, so overlapping hits count: "aaa"
        // holds "aa" twice.
        for (int i = s.indexOf(sPart); i != -1; i = s.indexOf(sPart, i + 1)) n++;
        return n;
    }

    /** As main: the run logs its start, ten lines with the field text and its end; Again reruns with new text; Clear empties the log. */
    @Test
    public void runLogsTenLinesAgainUsesFieldAndClearEmpties() throws Exception {
        _tester = new SbTesterFrameGeneric("Test");
        _tester.doTest(_tester);

        String sLog = waitForLog(_tester, "*****Test Complete: ", 1);
        assertTrue(sLog, sLog.startsWith("\n*****Running Test: "));
        assertEquals(10, count(sLog, "Testing ->Test\n"));

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _tester._txtArgument.setText("Other");
                findButton(_tester.getContentPane(), "Again").doClick();
            }
        });
        // The log keeps the first run, so the completion marker must now appear twice.
        sLog = waitForLog(_tester, "*****Test Complete: ", 2);
        assertEquals(2, count(sLog, "*****Running Test: "));
        assertEquals(10, count(sLog, "Testing ->Other\n"));

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { findButton(_tester.getContentPane(), "Clear").doClick(); }
        });
        assertEquals("", _tester.getLoggingArea().getText());
    }
}
