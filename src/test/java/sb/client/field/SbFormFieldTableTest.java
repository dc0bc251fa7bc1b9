package sb.client.field;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;

/**
 * The table field as its main builds it.
 */
public class SbFormFieldTableTest {
  @Rule public FieldUi _ui = new FieldUi();

  /** The grid has the columns of the definition; "+" adds a row and "-" removes the selected one. */
  @Test
  public void plusAddsAndMinusRemovesRows() {
    SbFormFieldProperties props = new SbFormFieldProperties();
    props.setDefault("<Name=Test1|Type=TextField><Name=Test2|Type=TextField>");
    SbFormFieldTable table = new SbFormFieldTable(props);
    _ui.show(table);
    assertEquals(2, table.getSbGrid().getColumnCount());
    assertEquals("Test1", table.getSbGrid().getColumnName(0));
    assertEquals(1, table.getSbGrid().getRowCount());

    FieldUi.findButton(table, "+").doClick();
    assertEquals(2, table.getSbGrid().getRowCount());

    table.getSbGrid().setValueAt("kept", 1, 0);
    table.getSbGrid().setRowSelectionInterval(0, 0);
    FieldUi.findButton(table, "-").doClick();
    assertEquals(1, table.getSbGrid().getRowCount());
    assertEquals("kept", table.getSbGrid().getValueAt(0, 0));
  }
}
