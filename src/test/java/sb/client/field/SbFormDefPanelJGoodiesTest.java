/*
 * Builds an SbFormDefPanelJGoodies from a form definition holding one field of each widget type,
 * shows it, and checks widgets, labels, loaded values and returned edits. The test reads
 * panel._formDef and panel._hmFields directly, which works because it shares the package; the
 * field map is keyed by lower-cased field name. The FieldUi rule runs the test on the event thread
 * and disposes the frame when it ends.
 */
package sb.client.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;

import sb.client.data.SbRecordSetBasic;
import sb.client.data.SbRecordSetRow;

/**
 * A form built from a form definition, as SbFormDefPanelJGoodies's main builds it.
 */
public class SbFormDefPanelJGoodiesTest {
  @Rule public FieldUi _ui = new FieldUi();

  /**
   * ComboBox entries are display|value pairs split by semicolons; the Table default, escaped as
   * &lt; and &gt;, is a column spec in the form SbRecordSetBasic takes.
   */
  static final String FORMDEF =
      "<SbFormDef title='Contact'>"
      + "<field name='Name' type='Text' width='20'/>"
      + "<field name='Secret' type='Password' width='10'/>"
      + "<field name='Notes' type='TextArea' width='30'/>"
      + "<field name='Active' type='CheckBox'/>"
      + "<field name='Kind' type='ComboBox' default='Home|H;Work|W'/>"
      + "<field name='Size' type='Spinner' default='S;M;L'/>"
      + "<field name='Born' type='DatePopup'/>"
      + "<field name='Items' type='Table' default='&lt;Name=Item|Type=TextField&gt;'/>"
      + "</SbFormDef>";

  /**
   * Depth-first walk adding each JLabel's text to the set; it recurses into every Container,
   * JLabels included.
   */
  static void collectLabels(Container c, Set labels) {
    Component[] comps = c.getComponents();
    for (int i = 0; i < comps.length; i++) {
      if (comps[i] instanceof JLabel) labels.add(((JLabel) comps[i]).getText());
      if (comps[i] instanceof Container) collectLabels((Container) comps[i], labels);
    }
  }

  /** Each field gets its labelled widget, a row's values show, and only edited fields come back. */
  @Test
  public void formShowsRowAndReturnsEditedFields() throws Exception {
    SbFormDefPanelJGoodies panel = new SbFormDefPanelJGoodies(new SbFormDef(FORMDEF));
    _ui.show(panel);

    SbFormFieldProperties[] props = panel._formDef.getFields();
    Set labels = new HashSet();
    collectLabels(panel.getPanelHolder(), labels);
    assertTrue(labels.contains("Contact"));
    for (int i = 0; i < props.length; i++) {
      SbFormField field = (SbFormField) panel._hmFields.get(props[i].getName().toLowerCase());
      // The widget class name minus the sb.client.field.SbFormField prefix must equal the declared
      // type, e.g. SbFormFieldDatePopup for DatePopup.
      assertEquals(props[i].getName(), props[i].getType(),
          field.getClass().getName().substring("sb.client.field.SbFormField".length()));
      assertTrue(props[i].getName(), labels.contains(props[i].getName()));
    }

    // Holds every field but Items, each as a text column.
    SbRecordSetBasic rs = new SbRecordSetBasic("<Name=Name|Type=TextField><Name=Secret|Type=TextField>"
        + "<Name=Notes|Type=TextField><Name=Active|Type=TextField><Name=Kind|Type=TextField>"
        + "<Name=Size|Type=TextField><Name=Born|Type=TextField>");
    SbRecordSetRow row = new SbRecordSetRow(rs);
    // Active uses 1 for checked, Kind takes W (the value behind the Work choice), and Born uses a
    // four-digit year.
    String[][] asValues = {{"Name", "Ann"}, {"Secret", "pw"}, {"Notes", "likes forms"},
        {"Active", "1"}, {"Kind", "W"}, {"Size", "M"}, {"Born", "02/03/1999"}};
    for (int i = 0; i < asValues.length; i++) row.setColumnValue(asValues[i][0], asValues[i][1]);
    panel.setFieldValues(row);
    for (int i = 0; i < asValues.length; i++) {
      SbFormField field = (SbFormField) panel._hmFields.get(asValues[i][0].toLowerCase());
      assertEquals(asValues[i][0], asValues[i][1], field.getFieldValue());
    }
    // Loading values is not an edit, so getFieldValues returns an empty map right after
    // setFieldValues.
    assertEquals(new HashMap(), panel.getFieldValues());

    SbFormFieldText name = (SbFormFieldText) panel._hmFields.get("name");
    // Caret after "Ann" so the typed e appends, giving "Anne".
    name.setCaretPosition(3);
    FieldUi.type(name, "e");
    ((SbFormFieldCheckBox) panel._hmFields.get("active")).doClick();
    // Only the two edited fields come back, keyed by lower-cased name; the click unchecks Active,
    // reported as 0.
    Map expected = new HashMap();
    expected.put("name", "Anne");
    expected.put("active", "0");
    assertEquals(expected, panel.getFieldValues());
  }
}
