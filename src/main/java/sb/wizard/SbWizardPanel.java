package sb.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.SoftBevelBorder;

import kiwi.ui.WizardPanel;
import kiwi.util.Config;
import kiwi.util.KiwiUtils;

import sb.client.SbTesterFrameGeneric;
import sb.client.data.SbRecordSetRow;
import sb.client.data.SbRecordSetViewable;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbTestImpl;

/**
 * A class which builds UI components and provides data synchronization with a data model for a
 * single wizard step.
 */
public class SbWizardPanel extends WizardPanel implements SbTestImpl, SbWizardPanelVerifier {

    /**
     * Must be a JComponent that also implements SbWizardPanelVerifier. Otherwise the cast in the
     * constructor or in the verifier methods throws ClassCastException.
     */
    Component _compToDisplay;
    ActionListener _aListener;
    SbRecordSetViewable _rsViewable;
    SbRecordSetRow _row;
    Config _config;

    /**
     * rsViewable is dereferenced straight away and al on every sync, so neither may be null.
     */
    public SbWizardPanel(String sTitle, SbRecordSetViewable rsViewable, SbRecordSetRow row, 
         ActionListener al) {
        _compToDisplay = rsViewable.getComponent();
        _aListener = al;
        _row = row;
        _config = config;
        _rsViewable = rsViewable;
        setUserComponent((JComponent)_compToDisplay);
        setTitle(sTitle);
    }

    /**
     * The listener runs before saveFieldValues, so the callee can adjust the row before it is
     * saved. Save errors are shown in a message box and are not rethrown.
     */
    public void syncData() {
        // want to be able to do two things on sync
        // first allow callee to sync
        // second provide a hook to sync data in this panel
        // with something that will go to the server, which 
        // will probably be a data operation after the callee
        // syncs it's stuff in the data portion of the wizard window
        // to the SbRecordSetRow
        _aListener.actionPerformed(new ActionEvent(this, 0, "syncData"));
        try {
            
            _rsViewable.saveFieldValues();
        } catch(SbException e) {
            SbMessage.showMessageBox(e);
        }
    }

    public void syncUI() {
        // sync UI will set the data values to the widgets from the rowset 
        // give the callee an early notice, but if we need to
        // "do" something later, like refresh a query on a dependent html object
        // we can do it here.. we don't actually want to know about AWT
        //
        _aListener.actionPerformed(new ActionEvent(this, 0, "syncUI"));
        if (_rsViewable != null) {
            _rsViewable.clearFields();
            _rsViewable.setFieldValues(_row);
        }
    }

    /**
     * Placeholder only; the displayed content comes from setUserComponent.
     */
    protected Component buildUI() {
        return new JLabel("Not Set");
    }

    /**
     * beginWizardData, isVerified and endWizardData all delegate to the displayed component.
     */
    public boolean beginWizardData() {
        return ((SbWizardPanelVerifier)_compToDisplay).beginWizardData();
    }

    public void setUserComponent(JComponent comp) {
        comp.setBorder(new CompoundBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED),
            KiwiUtils.defaultBorder));

        add(BorderLayout.CENTER, comp);
    }

    public boolean isVerified() {
        return ((SbWizardPanelVerifier)_compToDisplay).isVerified();
    }

    public boolean endWizardData() {
        return ((SbWizardPanelVerifier)_compToDisplay).endWizardData();
    }

    public void doTest(Object out, String sFromGUI) {
    }

    public static void main(String[] args) {
        new SbTesterFrameGeneric();

    }
}
