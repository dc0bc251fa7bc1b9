/*
 * Starts a one-shot SbTimer with id 7 and checks that its target is called once, with that id, on
 * the Swing event thread.
 */
package sb.util;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class SbTimerTest {
    /** A one-shot timer calls handleTimer once, with its id, on the Swing thread. */
    @Test
    public void callsTargetOnceOnSwingThread() throws Exception {
        final Vector vecCalls = new Vector();
        new SbTimer(new SbTimed() {
            public void handleTimer(int iT) {
                vecCalls.addElement(iT + " " + SwingUtilities.isEventDispatchThread());
            }
        }, 7, 10, false).start();

        // Waits up to 100 times 20 ms for the first call, then 100 ms more so that a second call
        // would be counted.
        for (int i = 0; i < 100 && vecCalls.size() == 0; i++) Thread.sleep(20);
        Thread.sleep(100);
        assertEquals(1, vecCalls.size());
        assertEquals("7 true", vecCalls.elementAt(0));
    }
}
