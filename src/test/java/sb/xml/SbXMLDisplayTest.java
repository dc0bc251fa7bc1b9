/*
 * Tests open the XML display dialog on the Swing event thread, then check its text area, tree and
 * buttons by reading its fields directly. show opens a dialog with showXML and keeps it in
 * _dialog, and dispose closes that dialog after each test. names and label read the text the
 * tree's own renderer shows. Edits and button clicks run inside invokeAndWait, so their results
 * are in place when the test thread asserts.
 */
package sb.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Test;

import sb.util.SbException;
import sb.util.SbOptions;

/** Opens windows: run under a display (xvfb-run). */
public class SbXMLDisplayTest {

    static final String XML = "<order id='7'><item>pen</item><item>ink</item></order>";

    JDialog _dialog;

    @After
    public void dispose() throws Exception {
        // The dialog is closed on the event thread, so the next test's search of open windows does
        // not find it still showing.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (_dialog != null) _dialog.dispose();
            }
        });
    }

    SbXMLDisplay show(final ActionListener listener) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                SbXMLDisplay.showXML(XML, listener);
            }
        });
        // The dialog is found as a showing JDialog titled "XML Display", and component 0 of its
        // content pane is cast to the display.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof JDialog && windows[i].isShowing()
                    && "XML Display".equals(((JDialog) windows[i]).getTitle())) {
                _dialog = (JDialog) windows[i];
                return (SbXMLDisplay) _dialog.getContentPane().getComponent(0);
            }
        }
        fail("no XML Display dialog");
        // fail always throws, but the method still needs a return for the compiler.
        return null;
    }

    /** The labels the tree shows for the node and its children. */
    static String names(JTree tree, TreeNode node) {
        // For the sample order this gives "order id = \"7\" item item": the node's label, then one
        // label for each direct child, each after a space.
        String s = label(tree, node);
        for (int i = 0; i < node.getChildCount(); i++) {
            s += " " + label(tree, node.getChildAt(i));
        }
        return s;
    }

    /**
     * The renderer is asked for row 0, not selected, expanded or focused and not a leaf, and its
     * component is cast to JLabel to read the shown text.
     */
    static String label(JTree tree, Object node) {
        return ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(
            tree, node, false, false, false, 0, false)).getText();
    }

    @Test
    public void showXMLOpensDialogWithTextAndTree() throws Exception {
        SbXMLDisplay display = show(null);

        assertEquals(XML, display.getXML());
        TreeNode root = (TreeNode) display._treeXML.getModel().getRoot();
        assertEquals("order id = \"7\" item item", names(display._treeXML, root));
        // The node at index 1 holds the text pen, so its label line is "item pen".
        assertEquals("item pen", names(display._treeXML, root.getChildAt(1)));
        // With a null listener, the Save button stays off.
        assertFalse(display._btnSave.isEnabled());
    }

    @Test
    public void refreshRebuildsTreeFromEditedText() throws Exception {
        final SbXMLDisplay display = show(null);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Setting the text and clicking Refresh in one task means the tree is rebuilt
                // before invokeAndWait returns.
                display._txtXML.setText("<list><entry/></list>");
                display._btnRefresh.doClick();
            }
        });
        assertEquals("list entry", names(display._treeXML, (TreeNode) display._treeXML.getModel().getRoot()));
    }

    @Test
    public void saveHandsTextToListenerAndCloses() throws Exception {
        // A one-element array lets the anonymous listener store the event in a final local.
        final ActionEvent[] events = new ActionEvent[1];
        final SbXMLDisplay display = show(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                events[0] = ae;
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                display._txtXML.setText("<edited/>");
                display._btnSave.doClick();
            }
        });
        assertEquals("save", events[0].getActionCommand());
        assertSame(display, events[0].getSource());
        assertEquals("<edited/>", display.getXML());
        // Save also disposes the dialog, so it is no longer displayable.
        assertFalse(_dialog.isDisplayable());
    }

    @Test
    public void loadReadsFileChosenFromSbHome() throws Exception {
        final File file = File.createTempFile("sbxml", ".xml");
        file.deleteOnExit();
        FileWriter out = new FileWriter(file);
        out.write("<loaded><part/></loaded>");
        out.close();
        final SbXMLDisplay display = new SbXMLDisplay();
        // invokeLater leaves the test thread free to find the chooser and approve it while the
        // Load click is still being handled.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { display._btnLoad.doClick(); }
        });
        JFileChooser chooser = null;
        // The test polls up to 50 times, 100 ms apart, about 5 seconds, for a showing dialog whose
        // first component is a JFileChooser.
        for (int iTry = 0; chooser == null && iTry < 50; iTry++) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i].isShowing() && windows[i] instanceof JDialog
                        && ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof JFileChooser) {
                    chooser = (JFileChooser) ((JDialog) windows[i]).getContentPane().getComponent(0);
                }
            }
        }
        // Canonical files are compared, so different path forms for the SbHome directory still
        // match.
        assertEquals(new File(SbOptions.getInstance().getSbHome()).getCanonicalFile(),
            chooser.getCurrentDirectory().getCanonicalFile());
        final JFileChooser chosen = chooser;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chosen.setSelectedFile(file);
                chosen.approveSelection();
            }
        });
        // An empty task waits until the event thread has run what the approval queued, so the
        // loaded text and tree are there.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { }
        });
        assertEquals("<loaded><part/></loaded>", display.getXML());
        assertEquals("loaded part", names(display._treeXML, (TreeNode) display._treeXML.getModel().getRoot()));
    }

    @Test
    public void malformedTextThrowsAndStaysVisible() throws Exception {
        SbXMLDisplay display = new SbXMLDisplay();
        try {
            // Given malformed XML, loadXML must throw SbException with a message, keep the text
            // and leave the tree without a model.
            display.loadXML(null, "<a><b></a>");
            fail("no SbException");
        } catch (SbException e) {
            assertTrue(e.getMessage().length() > 0);
        }
        assertEquals("<a><b></a>", display.getXML());
        assertNull(display._treeXML.getModel());
    }
}
