/*
 * Drives a two-page wizard of SbWizardPanel pages, shown in a kiwi WizardView inside a dialog.
 * Each test page binds one text field to a column of a shared record set row. Entering a page
 * fills its field from the row, and leaving it by Next saves the field back; a page whose verifier
 * refuses keeps the wizard on it. The listener given to each panel records the commands it
 * receives, so the tests can check their order, and all Swing work runs on the event thread
 * through invokeAndWait.
 */
package sb.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import kiwi.ui.WizardPanelSequence;
import kiwi.ui.WizardView;

import org.junit.After;
import org.junit.Test;

import sb.client.data.SbRecordSetRow;
import sb.client.data.SbRecordSetViewable;
import sb.util.SbException;

/** Opens windows: run under a display (xvfb-run). */
public class SbWizardTest {

    /** A page with one text field bound to a column; verified when the field is not empty. */
    static class Page extends JPanel implements SbRecordSetViewable, SbWizardPanelVerifier {
        /**
         * The column this page reads and writes.
         */
        String _sCol;
        /**
         * The row from the last setFieldValues call; saveFieldValues writes into it, so
         * setFieldValues has to come first.
         */
        SbRecordSetRow _row;
        JTextField _txt = new JTextField(10);

        Page(String sCol) { _sCol = sCol; add(_txt); }
        public void setFieldValues(SbRecordSetRow row) { _row = row; _txt.setText((String) row.getColumnValue(_sCol)); }
        public void clearFields() { _txt.setText(""); }
        public void saveFieldValues() throws SbException { _row.setColumnValue(_sCol, _txt.getText()); }
        public Component getComponent() { return this; }
        public boolean isVerified() { return _txt.getText().length() > 0; }
        public boolean beginWizardData() { return true; }
        public boolean endWizardData() { return true; }
    }

    JDialog _dialog;
    /**
     * The commands the listener received, each followed by a space.
     */
    StringBuffer _sbEvents = new StringBuffer();

    @After
    public void dispose() throws Exception {
        // Disposes every window on the event thread, so dialogs from one test are not found by the
        // next.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) windows[i].dispose();
            }
        });
    }

    /**
     * Walks the component tree depth first and clicks every button whose text matches; a button is
     * handled by the first branch and is never searched inside.
     */
    static void click(Container c, String sText) {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof AbstractButton && sText.equals(((AbstractButton) comps[i]).getText())) {
                ((AbstractButton) comps[i]).doClick();
            } else if (comps[i] instanceof Container) {
                click((Container) comps[i], sText);
            }
        }
    }

    /** Shows a wizard of the two pages over the row, then clicks the buttons in turn. */
    void runWizard(final Page p1, final Page p2, final SbRecordSetRow row, final String[] clicks)
            throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ActionListener al = new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        _sbEvents.append(ae.getActionCommand() + " ");
                    }
                };
                WizardPanelSequence seq = new WizardPanelSequence();
                seq.addPanel(new SbWizardPanel("First", p1, row, al));
                seq.addPanel(new SbWizardPanel("Second", p2, row, al));
                _dialog = new JDialog();
                _dialog.getContentPane().add(new WizardView(seq));
                _dialog.pack();
                _dialog.setVisible(true);
                // The clicks run inside the same event-thread task, right after the dialog is
                // shown.
                for (int i = 0; i < clicks.length; i++) click(_dialog, clicks[i]);
            }
        });
    }

    @Test
    public void wizardDialogOpens() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The test keeps no reference to the wizard, so it finds the wizard's dialog among
                // the open windows.
                new SbWizard();
            }
        });
        boolean bFound = false;
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            // A match is a showing dialog whose first content component is a WizardView.
            if (windows[i].isShowing() && windows[i] instanceof JDialog
                    && ((JDialog) windows[i]).getContentPane().getComponent(0) instanceof WizardView) {
                bFound = true;
            }
        }
        assertTrue(bFound);
    }

    @Test
    public void enteringFillsPageAndLeavingSavesRow() throws Exception {
        Page p1 = new Page("NAME");
        Page p2 = new Page("CITY");
        // The row is built with no record set; the pages only read and set columns by name.
        SbRecordSetRow row = new SbRecordSetRow(null);
        row.setColumnValue("NAME", "Ann");
        row.setColumnValue("CITY", "Oslo");
        // Text is set before the wizard starts, so the check below shows that entering the page
        // replaced it from the row.
        p1._txt.setText("x");
        runWizard(p1, p2, row, new String[0]);
        assertEquals("Ann", p1._txt.getText());

        p1._txt.setText("Bob");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { click(_dialog, "Next >"); }
        });
        assertEquals("Bob", row.getColumnValue("NAME"));
        assertTrue(p2.isShowing());
        assertEquals("Oslo", p2._txt.getText());
        // Entering the first page fires syncUI; Next fires syncData for the page being left, then
        // syncUI for the page entered.
        assertEquals("syncUI syncData syncUI ", _sbEvents.toString());
    }

    @Test
    public void pageRefusedByVerifierKeepsWizardOnIt() throws Exception {
        Page p1 = new Page("NAME");
        SbRecordSetRow row = new SbRecordSetRow(null);
        // An empty NAME leaves the first page's field empty, so the page fails isVerified.
        row.setColumnValue("NAME", "");
        runWizard(p1, new Page("CITY"), row, new String[] {"Next >"});
        assertTrue(p1.isShowing());
        // Only the first page's syncUI is recorded: the refused Next fires no syncData.
        assertEquals("syncUI ", _sbEvents.toString());
    }
}
