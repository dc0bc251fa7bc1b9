package sb.client.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

/**
 * The field widget made for each type.
 */
public class SbFormFieldFactoryTest {
  @Rule public FieldUi _ui = new FieldUi();

  static SbFormField create(String sType, String sDefault) {
    SbFormFieldProperties props = new SbFormFieldProperties();
    props.setValue("name", "f");
    props.setType(sType);
    props.setDefault(sDefault);
    props.setToolTipText("tip");
    return SbFormFieldFactory.createSbFormField(props);
  }

  /** Each type gives its widget, in any case or as the full class name; no type gives a text field. */
  @Test
  public void typeToWidget() {
    String[][] asTypes = {
      {"", "SbFormFieldText"}, {"text", "SbFormFieldText"}, {"TextArea", "SbFormFieldTextArea"},
      {"password", "SbFormFieldPassword"}, {"CheckBox", "SbFormFieldCheckBox"},
      {"ComboBox", "SbFormFieldComboBox"}, {"ComboBoxPopup", "SbFormFieldComboBoxPopup"},
      {"DatePopup", "SbFormFieldDatePopup"}, {"Spinner", "SbFormFieldSpinner", "x;y"},
      {"Table", "SbFormFieldTable"}, {"Image", "SbFormFieldImage"}, {"Label", "SbFormFieldLabel"},
      {"Button", "SbFormFieldButton"}, {"sb.client.field.SbFormFieldTextArea", "SbFormFieldTextArea"}};
    for (int i = 0; i < asTypes.length; i++) {
      SbFormField field = create(asTypes[i][0], asTypes[i].length > 2 ? asTypes[i][2] : "");
      assertEquals(asTypes[i][0], "sb.client.field." + asTypes[i][1], field.getClass().getName());
    }
    assertNull(create("Nonsense", ""));
  }

  /** A label made from a name and a value gives that name, and prints. */
  @Test
  public void labelFromNameAndValue() {
    SbFormFieldLabel label = new SbFormFieldLabel("Total", "42");
    assertEquals("Total", label.getName());
    assertTrue(label.toString().indexOf("Total") > -1);
    assertEquals("42", label.getFieldValue());
  }
}
