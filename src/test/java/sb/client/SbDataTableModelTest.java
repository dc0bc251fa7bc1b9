/*
 * Tests SbDataTableModel built from an SbFieldInfo spec string of <Name=...|Type=...> entries. One
 * test uses it as the model of an SbGrid over pipe-separated strings. The other reads it alone for
 * the column class each field type yields.
 */
package sb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sb.util.SbFieldInfo;
import sb.util.SbStringList;

public class SbDataTableModelTest {

    /** A grid over column-major string data: disabled fields are read-only, a removed view column is hidden and marked. */
    @Test
    public void gridOverStringDataHidesRemovedColumn() throws Exception {
        SbDataTableModel model = new SbDataTableModel(false, new SbFieldInfo(
            "<Name=A|Type=TextField|PosW=120><Name=B|Type=NumberField|Disabled=1><Name=C|Type=TextField>"));
        SbStringList data = new SbStringList();
        data.addElement("c1|2|x");
        data.addElement("c2|5|y");
        // The string array names the columns in the order C, B, A. The expected cells and widths
        // below follow from how setData lays the strings onto them.
        model.setData(data, new String[] {"C", "B", "A"});
        SbGrid grid = new SbGrid(model);

        assertEquals(2, grid.getRowCount());
        assertEquals("x", grid.getValueAt(0, 0));
        assertEquals("5", grid.getValueAt(1, 1));
        assertEquals(Integer.class, grid.getColumnClass(1));
        assertEquals(120, grid.getColumnModel().getColumn(0).getPreferredWidth());
        assertTrue(grid.editCellAt(0, 0));
        // The open editor is cancelled, so the cell keeps its value before the next edit attempt.
        grid.getCellEditor().cancelCellEditing();
        // Column 1 holds B, which is marked Disabled=1, so editCellAt refuses it.
        assertFalse(grid.editCellAt(0, 1));

        grid.removeColumn(grid.getColumnModel().getColumn(1));
        assertEquals(2, grid.getColumnCount());
        assertEquals("C", grid.getColumnName(1));
        assertEquals("c2", grid.getValueAt(1, 1));
        // abColStatus is indexed by model column. Once the view drops column 1, entry 1 is set,
        // entry 0 stays clear, and the model reports two columns.
        assertTrue(model.abColStatus[1]);
        assertFalse(model.abColStatus[0]);
        assertEquals(2, model.getColumnCount());
    }

    /** The column class follows the field type; a number field with a currency mask is money. */
    @Test
    public void columnClassByFieldType() throws Exception {
        SbDataTableModel model = new SbDataTableModel(false, new SbFieldInfo(
            "<Name=A|Type=CheckBox><Name=B|Type=MoneyField><Name=C|Type=PercentField><Name=D|Type=NumberField>"
            + "<Name=E|Type=NumberField|InputMask=currency><Name=F|Type=DateField><Name=G|Type=TextField><Name=H>"));
        // MoneyField, PercentField and a NumberField with a currency mask give Double; a plain
        // NumberField gives Integer. DateField, TextField and H, which has no type, give String.
        Class[] aExpected = {Boolean.class, Double.class, Double.class, Integer.class,
                             Double.class, String.class, String.class, String.class};
        for (int i = 0; i < aExpected.length; i++)
            assertEquals(model.getColumnName(i), aExpected[i], model.getColumnClass(i));
    }
}
