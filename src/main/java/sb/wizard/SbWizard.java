/*
 * Test harness that opens an empty wizard: the constructor wraps a new WizardPanelSequence in a
 * WizardView, puts that in an ownerless JDialog, packs it and shows it. The dialog is not modal,
 * so the constructor returns while the dialog is on screen; doTest does nothing.
 */
package sb.wizard;

import java.awt.BorderLayout;

import javax.swing.JDialog;

import kiwi.ui.WizardPanelSequence;
import kiwi.ui.WizardView;

import sb.client.SbTesterFrameGeneric;
import sb.util.SbTestImpl;

public class SbWizard implements SbTestImpl {
    /**
     * Constructor for SbWizard.
     */
    public SbWizard() {
        WizardPanelSequence sequence = new WizardPanelSequence();
        WizardView view = new WizardView(sequence);
        
        view.setVisible(true);

        JDialog dialog = new JDialog();

        dialog.getContentPane().add(BorderLayout.CENTER, view);
        dialog.pack();

        dialog.setVisible(true);
        
    }

    /**
     * @see sb.util.SbTestImpl#doTest(Object, String)
     */
    public void doTest(Object out, String sFromGUI) {
    }

    public static void main(String[] args) {
        SbTesterFrameGeneric tester = new SbTesterFrameGeneric();
        tester.doTest(new SbWizard());
    }
}
