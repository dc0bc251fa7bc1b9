/*
 * Creates one field of each type through the factory, shows them together, and checks hasChanged
 * in three stages: false when new, true after one edit each, false again after setFieldValue.
 * Edits go through key events, clicks or selection so they pass through the widgets as a user's
 * would. asFields, fields and asLoad are matched by index and must stay aligned.
 */
package sb.client.field;

import static org.junit.Assert.assertEquals;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;

/**
 * Which user actions count as a change for each kind of field.
 */
public class SbFormFieldChangedTest {
  @Rule public FieldUi _ui = new FieldUi();

  /** Edits as the user makes them, one per field; a later load makes the field unchanged again. */
  @Test
  public void userEditsCountAsChangedLoadsDoNot() {
    // Each second entry is the field's default: the choice lists for ComboBox and Spinner, the
    // column spec for Table.
    String[][] asFields = {
      {"Text", ""}, {"Password", ""}, {"TextArea", ""}, {"CheckBox", ""}, {"ComboBox", "A;B"},
      {"Spinner", "S;M;L"}, {"DatePopup", ""}, {"Table", "<Name=Item|Type=TextField>"}};
    SbFormField[] fields = new SbFormField[asFields.length];
    JPanel panel = new JPanel();
    for (int i = 0; i < fields.length; i++) {
      fields[i] = SbFormFieldFactoryTest.create(asFields[i][0], asFields[i][1]);
      panel.add(fields[i].getComponent());
    }
    _ui.show(panel);

    for (int i = 0; i < fields.length; i++) {
      assertEquals(asFields[i][0] + " new", false, fields[i].hasChanged());
    }
    FieldUi.type((Component) fields[0], "a");
    FieldUi.type((Component) fields[1], "a");
    FieldUi.type((Component) fields[2], "a");
    ((SbFormFieldCheckBox) fields[3]).doClick();
    ((SbFormFieldComboBox) fields[4]).setSelectedIndex(1);
    // The spinner's arrow button is found by its component name, Spinner.nextButton.
    FieldUi.findButton((SbFormFieldSpinner) fields[5], "Spinner.nextButton").doClick();
    // DatePopup is an editable combo, so typing goes to its editor component rather than the combo
    // itself.
    FieldUi.type(((JComboBox) fields[6]).getEditor().getEditorComponent(), "1");
    // Pressing the table's + button counts as an edit.
    FieldUi.findButton((SbFormFieldTable) fields[7], "+").doClick();
    for (int i = 0; i < fields.length; i++) {
      assertEquals(asFields[i][0] + " edited", true, fields[i].hasChanged());
    }

    // Loaded values line up with fields by index; the Table gets an empty string.
    String[] asLoad = {"t", "p", "ta", "1", "B", "L", "01/01/99", ""};
    for (int i = 0; i < fields.length; i++) {
      fields[i].setFieldValue(asLoad[i]);
      assertEquals(asFields[i][0] + " loaded", false, fields[i].hasChanged());
    }
  }
}
