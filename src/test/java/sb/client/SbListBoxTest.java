/*
 * Tests SbListBox two ways: as started by its main method, which shows a list of 1000 entries
 * under an SbTesterFrameGeneric application frame, and as handed out by the getListBox factory,
 * which caches boxes by tag. Swing work runs through invokeAndWait or invokeLater, and helpers
 * poll the window list for what is showing.
 */
package sb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import sb.util.SbMessage;
import sb.util.SbStringList;

public class SbListBoxTest {
    @After
    public void dispose() {
        Window[] aw = Window.getWindows();
        for (int i = 0; i < aw.length; i++) aw[i].dispose();
        // Clearing the cache matters: otherwise a box cached under a tag in one test could be
        // handed to the next after its window was disposed.
        SbListBox.removeListBoxAll();
    }

    /**
     * Returns the first showing window of the given class, or null.
     */
    static Window findShowing(Class c) {
        Window[] aw = Window.getWindows();
        for (int i = 0; i < aw.length; i++) if (c.isInstance(aw[i]) && aw[i].isShowing()) return aw[i];
        return null;
    }

    /** As main: 1000 sorted entries, the first selected; typing "55" selects "55-Test 55|55"; OK logs its value and hides the list; Cancel hides it. */
    @Test
    public void prefixSelectsAndOkLogsValue() throws Exception {
        SbListBox.main(new String[0]);
        SbTesterFrameGeneric tester = (SbTesterFrameGeneric) SbMessage.getApplicationFrame();
        final SbListBox lb = (SbListBox) findShowing(SbListBox.class);

        final JList list = lb.getJList();
        assertEquals(1000, list.getModel().getSize());
        // Entries sort as text, so "10-Test 10" comes right after "1-Test 1".
        assertEquals("0-Test 0", list.getModel().getElementAt(0));
        assertEquals("1-Test 1", list.getModel().getElementAt(1));
        assertEquals("10-Test 10", list.getModel().getElementAt(2));
        assertEquals(0, lb.getSelectedIndex());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Two releases of '5' build the prefix "55". That selects the entry "55-Test 55",
                // whose item value is the part after the bar, "55".
                for (int i = 0; i < 2; i++)
                    list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_5, '5'));
            }
        });
        assertEquals("55-Test 55", list.getSelectedValue());
        assertEquals("55", lb.getSelectedItem());

        // OK shows a modal message box, so it is pressed later on the Swing thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { lb.getSelectButton().doClick(); }
        });
        // Waits for the tester frame's log to show the selected value before looking for the
        // message box OK raised.
        SbTesterFrameGenericTest.waitForLog(tester, "Value Selected: 55\n", 1);
        // Disposing the message box lets the OK handler finish. The loop then polls up to 100
        // times, 50 ms apart, about five seconds, for the list to hide.
        findBox().dispose();
        for (int i = 0; i < 100 && lb.isVisible(); i++) Thread.sleep(50);
        assertFalse(lb.isVisible());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // OK hid the box, so it is shown again to test Cancel.
                lb.show();
                lb.getCancelButton().doClick();
            }
        });
        assertFalse(lb.isVisible());
    }

    /** The factory hands back the box it cached under the same tag; typing after new items cleared the selection searches from the top. */
    @Test
    public void sameTagGivesCachedBoxAndTypingAfterReset() throws Exception {
        final SbStringList hsl = new SbStringList();
        hsl.addElement("Apple|1");
        hsl.addElement("Banana|2");
        final SbListBox lb = SbListBox.getListBox("T", null, null, null, "fruit", hsl);
        assertSame(lb, SbListBox.getListBox("T", null, null, null, "fruit", hsl));

        final JList list = lb.getJList();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                lb.show();
                // Passing true resets the selection, as the -1 check shows. Typing "b" then
                // searches from the top and lands on "Banana" at index 1.
                lb.setItems(hsl, true);
                assertEquals(-1, lb.getSelectedIndex());
                list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_B, 'b'));
            }
        });
        assertEquals(1, lb.getSelectedIndex());
    }

    /** Waits for the message box (a dialog holding a JOptionPane). */
    static Window findBox() throws Exception {
        // Polls up to 100 times, 50 ms apart, about five seconds, before failing with an
        // AssertionError.
        for (int i = 0; i < 100; i++) {
            Window[] aw = Window.getWindows();
            for (int j = 0; j < aw.length; j++)
                if (aw[j] instanceof JDialog && aw[j].isShowing()
                        && ((JDialog) aw[j]).getContentPane().getComponentCount() > 0
                        && ((JDialog) aw[j]).getContentPane().getComponent(0) instanceof JOptionPane) return aw[j];
            Thread.sleep(50);
        }
        throw new AssertionError("no message box");
    }
}
