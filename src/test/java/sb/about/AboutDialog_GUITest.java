/*
 * Checks the about dialog over a visible application frame. The frame is registered with SbMessage
 * before the dialog is built, the dialog is shown and closed on the Swing thread, and the frame is
 * disposed after each test.
 */
package sb.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import sb.client.SbFrame;
import sb.util.SbMessage;

public class AboutDialog_GUITest {
    SbFrame _frame = new SbFrame("App");

    @After
    public void dispose() {
        _frame.dispose();
    }

    /** Over the application frame the dialog shows the Version, License and Info tabs; Close disposes it. */
    @Test
    public void showsTabsOverAppFrameAndCloseDisposes() throws Exception {
        _frame.setVisible(true);
        // Registered before the dialog is constructed, because the owner check below expects this
        // frame.
        SbMessage.setApplicationFrame(_frame);
        final AboutDialog_GUI about = new AboutDialog_GUI();
        // invokeAndWait blocks until setVisible has run on the event thread, so the checks that
        // follow read the dialog after it is shown.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { about.setVisible(true); }
        });
        assertSame(_frame, about.getOwner());
        assertTrue(about._tabMain.isShowing() && about._tabMain.getHeight() >= 275);
        assertEquals(3, about._tabMain.getTabCount());
        assertEquals("Version", about._tabMain.getTitleAt(0));
        assertEquals("License", about._tabMain.getTitleAt(1));
        assertEquals("Info", about._tabMain.getTitleAt(2));

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { about._btnClose.doClick(); }
        });
        // isDisplayable turns false once the dialog is disposed, not merely hidden.
        assertFalse(about.isDisplayable());
    }
}
