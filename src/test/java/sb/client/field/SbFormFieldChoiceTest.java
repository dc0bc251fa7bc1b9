package sb.client.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.GregorianCalendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.junit.Rule;
import org.junit.Test;

/**
 * The combo box, popup combo, spinner and date fields as their mains use them.
 */
public class SbFormFieldChoiceTest {
  @Rule public FieldUi _ui = new FieldUi();

  /** The static list "A;B|b;C" shows its display texts and gives the chosen value. */
  @Test
  public void comboShowsDisplayAndReturnsValue() {
    SbFormFieldComboBox combo = new SbFormFieldComboBox("", "A;B|b;C");
    _ui.show(combo);
    ListCellRenderer renderer = combo.getRenderer();
    String sShown = "";
    for (int i = 0; i < combo.getItemCount(); i++) {
      sShown += ((JLabel) renderer.getListCellRendererComponent(new JList(), combo.getItemAt(i), i, false, false)).getText();
    }
    assertEquals("ABC", sShown);

    combo.setSelectedIndex(1);
    assertEquals("b", combo.getFieldValue());
    assertTrue(combo.hasChanged());
  }

  /** A combo made from read-only properties takes no typing; other properties let the user type. */
  @Test
  public void readOnlyComboTakesNoTyping() {
    SbFormFieldProperties props = new SbFormFieldProperties();
    props.setDefault("A;B");
    assertTrue(new SbFormFieldComboBox(props).isEditable());
    props.setValue("readonly", "true");
    SbFormFieldComboBox combo = new SbFormFieldComboBox(props);
    assertFalse(combo.isEditable());
    combo.setFieldValue("B");
    assertEquals("B", combo.getFieldValue());
    assertFalse(combo.isEditable());
  }

  /** Opening the popup combo shows its user data popup, and the popup's choice is the value. */
  @Test
  public void popupChoiceBecomesValue() {
    SbFormFieldComboBoxPopup combo = new SbFormFieldComboBoxPopup();
    combo.setUserDataPanel(new SbFormFieldComboBoxPopup.SbUserDataPopup() {
      public void show(SbFormFieldComboBoxPopup popup, int x, int y) {
        popup.setFieldValue("picked");
      }
    });
    _ui.show(combo);
    combo.showPopup();
    assertEquals("picked", combo.getFieldValue());
  }

  /** The spinner's arrows step through its list. */
  @Test
  public void spinnerStepsThroughList() {
    SbFormFieldProperties props = new SbFormFieldProperties();
    props.setDefault("value1;value2");
    SbFormFieldSpinner spinner = new SbFormFieldSpinner(props);
    _ui.show(spinner);
    assertEquals("value1", spinner.getFieldValue());
    FieldUi.findButton(spinner, "Spinner.nextButton").doClick();
    assertEquals("value2", spinner.getFieldValue());
    FieldUi.findButton(spinner, "Spinner.previousButton").doClick();
    assertEquals("value1", spinner.getFieldValue());
  }

  /** A set date reads back as that date. */
  @Test
  public void dateSetThenGet() {
    SbFormFieldDatePopup date = new SbFormFieldDatePopup();
    date.setFieldValue("01/01/99");
    assertEquals("01/01/1999", date.getFieldValue());
    assertFalse(date.hasChanged());
  }

  /** The date picked in the calendar popup becomes the value when OK is pressed. */
  @Test
  public void calendarChoiceBecomesValue() {
    SbFormFieldDatePopup date = new SbFormFieldDatePopup();
    JFrame frame = _ui.show(date);
    date.setFieldValue("01/01/99");
    date.showPopup();

    JDialog dialog = null;
    Window[] windows = frame.getOwnedWindows();
    for (int i = 0; i < windows.length; i++) {
      if (windows[i].isVisible()) dialog = (JDialog) windows[i];
    }
    assertEquals("Date Selection", dialog.getTitle());
    assertEquals(1999, date._calendar.getCalendar().get(GregorianCalendar.YEAR));

    date._calendar.setCalendar(new GregorianCalendar(2005, 2, 15));
    FieldUi.findButton(dialog, "OK").doClick();
    assertFalse(dialog.isVisible());
    assertEquals("03/15/2005", date.getFieldValue());
    assertTrue(date.hasChanged());
  }
}
