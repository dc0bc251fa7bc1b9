/*
 * Builds a form panel for a data model's record set with the JGoodies form builder: a separator
 * titled with the record set's ID, then one right-aligned label and one input field per column. A
 * focus listener on each field records the field last focused in _currentField, which both the F4
 * key action and the popup dialog use. F4 shows that field's value in a text dialog, and the
 * dialog's action writes text back into the field. Fields are also stored in the inherited map by
 * column name.
 */
package sb.client.data;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import sb.client.SbDataModel;
import sb.client.field.SbFormField;
import sb.client.field.SbFormFieldFactory;
import sb.client.field.SbFormFieldProperties;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbTextDisplayDialog;
import sb.util.SbUtilities;

/**
 * SbRecordSetPanelJGoodies
 =============================================================================*/
public class SbRecordSetPanelJGoodies extends SbRecordSetDefaultPanel {
  SbFormField       _currentField;
  SbTextDisplayDialog   _fieldValuePopup;
  
  public SbRecordSetPanelJGoodies(String title, SbDataModel model) {
    super(title, model);
  }
  protected void buildForm(SbDataModel model) {
    try {
      SbRecordSet rs = model.getRecordSet();
      SbStringList sblCols = rs.getColumnNames();
      sblCols.setHead();
      
      // Each property for each form field is a row, followed by blank row
      int colCount = sblCols.getCount();    
      
      // Example: with three columns the row spec becomes p,8dlu,p,8dlu,p,8dlu,p,8dlu, eight rows
      // with the separator on row 1 and fields on rows 3, 5 and 7, each followed by an 8dlu gap.
      String rowsDef = "p,8dlu";
      
      while(colCount-- > 0) {
        rowsDef = rowsDef + ",p,8dlu";
      }

      // Three form columns: labels right-aligned at preferred size, a 3dlu gap, then fields
      // left-aligned, at least 100dlu wide, that grow with the panel.
      FormLayout layout = new FormLayout("right:pref, 3dlu, l:100dlu:g",
        rowsDef);
      
      DefaultFormBuilder builder = new DefaultFormBuilder(layout);
      builder.setDefaultDialogBorder();
     
      setPreferredSize(new Dimension(600, 400));

      // Put the label for the recordset
      CellConstraints cc = new CellConstraints();
      builder.addSeparator(model.getRecordSet().getID(), cc.xywh(1, 1, 3, 1));
      
      int rows = 3;
      
      for(sblCols.setHead(); sblCols.isMore();) {
        SbRecordSetColumn col = rs.getColumn(sblCols.getNext());
        builder.addLabel(col.getName(), cc.xy(1, rows));
        SbFormFieldProperties props = new SbFormFieldProperties(col);
        int width = props.getWidth();
        
        // Columns wider than 100 get a text area; for example a width of 255 switches, while a
        // width of 40 keeps the type from the column properties.
        if (width > 100) {
          props.setType("TextArea"); 
        }

        SbFormField sbField = SbFormFieldFactory.createSbFormField(props);
        sbField.getComponent().addFocusListener(new FocusAdapter() {
          public void focusGained(FocusEvent e) {
            // The field is recorded only if the focused component is itself an SbFormField;
            // otherwise _currentField keeps its previous value.
            if (e.getComponent() instanceof SbFormField) {
              _currentField = (SbFormField)e.getComponent();
            }
          }
        });
        sbField.setSbDataModel(model);
        builder.add(sbField.getComponent(), cc.xy(3, rows));
        rows +=2;
        
        _hmFields.put(col.getName(), sbField);
      }
      
      _panelHolder = builder.getPanel();
      // Clears earlier contents so a rebuild does not stack forms; the one-cell grid lets the
      // scroll pane fill the panel.
      removeAll();

      setLayout(new GridLayout(1, 1));
      JScrollPane sp = new JScrollPane(_panelHolder);
      add(sp);
      
      // Add a popup action to open a dialog
      KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0);
      ActionListener al = new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          try {
            // With no focused field recorded, F4 does nothing.
            if (_currentField == null) {
              return;
            }

            // The dialog is built and centred once, then reused on later presses.
            if (_fieldValuePopup == null) {
              _fieldValuePopup = getPopupDialog();
              SbUtilities.centerWindow(_fieldValuePopup);
            }

            _fieldValuePopup.setDialogText(_currentField.getFieldValue());
            _fieldValuePopup.setVisible(true);
          } catch (Exception se) {
            SbMessage.showMessageBox(se, "Error while executing SQL");
          }
        }
      };

      // F4 fires while focus is anywhere inside this panel.
      registerKeyboardAction(al, stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    } catch (SbException se) {
      // An SbException while building leaves the form as far as it got and shows a message box.
      SbMessage.showMessageBox(se, "Error building form");
    }
  }
  
  private SbTextDisplayDialog getPopupDialog() {
    if (_fieldValuePopup == null) {
      _fieldValuePopup = new SbTextDisplayDialog(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          // The event source's text becomes the value of whichever field is recorded in
          // _currentField when the action fires.
          String text = ae.getSource().toString();
          _currentField.setFieldValue(text);
        }
      });
    }
    
    return _fieldValuePopup;
  }
}
