package sb.client.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

import org.junit.Rule;
import org.junit.Test;

/**
 * The text and password fields as their mains use them.
 */
public class SbFormFieldTextTest {
  @Rule public FieldUi _ui = new FieldUi();

  /** The text field shows a set value and the user's typing, and reports the typing as a change. */
  @Test
  public void textFieldShowsAndUpdatesValue() {
    SbFormFieldText field = new SbFormFieldText();
    _ui.show(field);
    field.setFieldValue("This is a test Test");
    assertEquals("This is a test Test", field.getFieldValue());
    assertFalse(field.hasChanged());

    field.setCaretPosition(field.getText().length());
    FieldUi.type(field, "!");
    assertEquals("This is a test Test!", field.getFieldValue());
    assertTrue(field.hasChanged());
  }

  /** A read-only text or password field refuses typing, also after values are set again. */
  @Test
  public void readOnlyFieldRefusesTyping() {
    SbFormField[] fields = {new SbFormFieldText(), new SbFormFieldPassword()};
    JPanel panel = new JPanel();
    panel.add(fields[0].getComponent());
    panel.add(fields[1].getComponent());
    _ui.show(panel);
    for (int i = 0; i < fields.length; i++) {
      SbFormField field = fields[i];
      field.setEditable(false);
      field.setFieldValue("This is a test Test");
      field.setFieldValue("Test yow");
      FieldUi.type(field.getComponent(), "x");
      assertEquals(field.getType(), "Test yow", field.getFieldValue());
      assertFalse(field.getType(), ((JTextComponent) field).isEditable());
    }
  }

  /** The mask of SbFormFieldText's main, set as the main sets it, still applies once the field has focus. */
  @Test
  public void maskFormatterApplies() throws Exception {
    SbFormFieldText field = new SbFormFieldText();
    field.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("###-###-####")));
    field.setFieldValue("This is a test Test");
    _ui.show(field);
    field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
    field.setCaretPosition(0);
    FieldUi.type(field, "555x1234567");
    assertEquals("555-123-4567", field.getFieldValue());
  }

  /** The password field keeps the typed text but shows only echo characters. */
  @Test
  public void passwordHidesItsText() {
    SbFormFieldPassword field = new SbFormFieldPassword();
    _ui.show(field);
    FieldUi.type(field, "secret");
    assertEquals("secret", field.getFieldValue());
    assertTrue(field.echoCharIsSet());
  }
}
