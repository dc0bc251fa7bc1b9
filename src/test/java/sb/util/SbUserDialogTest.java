/*
 * Opens the login dialog from a background thread, because showDialog returns only once the modal
 * dialog is closed. The test then fills the dialog and clicks its buttons on the Swing thread, and
 * reads the result the background thread stored.
 */
package sb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import sb.client.SbFrame;

public class SbUserDialogTest {
    SbFrame _frame = new SbFrame();
    /**
     * A one-element array lets the anonymous thread store the result where the test can read it.
     */
    SbUser[] _aResult = new SbUser[1];

    @After
    public void dispose() {
        // closeDialog and disposing every window stop a dialog left open by a failing test from
        // being found by the next test.
        SbUserDialog.closeDialog();
        Window[] aw = Window.getWindows();
        for (int i = 0; i < aw.length; i++) aw[i].dispose();
    }

    /** Opens the modal dialog on another thread and returns it once it shows. */
    Thread open() throws Exception {
        Thread t = new Thread() {
            public void run() { _aResult[0] = SbUserDialog.showDialog("The test", _frame); }
        };
        t.start();
        // Waits up to 100 times 50 ms for the dialog to show; otherwise the test fails with an
        // AssertionError.
        for (int i = 0; i < 100; i++) {
            if (showing() != null) return t;
            Thread.sleep(50);
        }
        throw new AssertionError("dialog not shown");
    }

    SbUserDialogGUI showing() {
        Window[] aw = Window.getWindows();
        for (int j = 0; j < aw.length; j++)
            if (aw[j] instanceof SbUserDialogGUI && aw[j].isShowing()) return (SbUserDialogGUI) aw[j];
        return null;
    }

    /** The modal login dialog titled "The test": OK returns the typed user and password, Close returns null. */
    @Test
    public void okReturnsUserAndCloseReturnsNull() throws Exception {
        _frame.setVisible(true);
        Thread t = open();
        final SbUserDialogGUI gui = showing();
        assertEquals("The test", gui.getTitle());
        assertTrue(gui.isModal());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                gui._txtUser.setText("alice");
                gui._txtPassword.setText("secret");
                gui._btnOK.doClick();
            }
        });
        // Joining the thread makes sure showDialog has returned and stored its result before the
        // checks.
        t.join(5000);
        assertEquals("alice", _aResult[0].getUser());
        assertEquals("secret", _aResult[0].getPassword());

        // A second thread opens a new dialog; pressing Close makes it store null in the same slot.
        t = open();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { showing()._btnClose.doClick(); }
        });
        t.join(5000);
        assertNull(_aResult[0]);
    }
}
