/*
 * Tests SbGrid over SbRecordSetTableModel, built on SbRecordSetBasic record sets described by
 * field spec strings. The add helper fills two named columns of a new row and appends the row to
 * the set. The tests cover display, edits written back through flushChanges, rows added to the set
 * showing in a grid already built, appending on Enter, refusal when read-only, and check-box
 * rendering.
 */
package sb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetBasic;
import sb.client.data.SbRecordSetRow;
import sb.client.data.SbRecordSetTableModel;
import sb.util.SbException;
import sb.util.SbFieldInfo;

public class SbGridTest {

    /**
     * The row is bound to the set through its constructor before values are set, then appended.
     * Only the two named columns get values, so AGE stays unset in the first test.
     */
    static SbRecordSetRow add(SbRecordSet rs, String sCol1, Object o1, String sCol2, Object o2) throws SbException {
        SbRecordSetRow row = new SbRecordSetRow(rs);
        row.setColumnValue(sCol1, o1);
        row.setColumnValue(sCol2, o2);
        rs.addRow(row);
        return row;
    }

    /** A record set of three columns shows with its header; an edit lands in the set; rows added to the set show. */
    @Test
    public void recordSetShowsAsGridAndTakesEdits() throws Exception {
        SbRecordSet rs = new SbRecordSetBasic("<Name=NAME|Type=TextField><Name=CITY|Type=TextField><Name=AGE|Type=NumberField>");
        add(rs, "NAME", "Ann", "CITY", "Oslo");
        add(rs, "NAME", "Bob", "CITY", "Rome");
        add(rs, "NAME", "Cid", "CITY", "Lima");
        SbRecordSetTableModel model = new SbRecordSetTableModel(rs);
        SbGrid grid = new SbGrid(model);

        assertEquals(3, grid.getColumnCount());
        assertEquals("NAME", grid.getColumnName(0));
        assertEquals("AGE", grid.getColumnName(2));
        assertEquals(3, grid.getRowCount());
        assertEquals("Rome", grid.getValueAt(1, 1));

        assertTrue(grid.editCellAt(1, 1));
        ((JTextField) grid.getEditorComponent()).setText("Bern");
        // The new text sits in the editor until flushChanges, and the assertion reads the record
        // set directly, not the grid.
        grid.flushChanges();
        assertEquals("Bern", rs.getRow(1).getColumnValue("CITY"));

        // The row is added to the set, not the model, yet the grid count must become 4.
        add(rs, "NAME", "Dee", "CITY", "Nice");
        assertEquals(4, grid.getRowCount());
        assertEquals("Dee", grid.getValueAt(3, 0));

        // Enter on the last row appends a row when the model allows it
        model.setAllowAddRow(true);
        grid.changeSelection(3, 0, false, false);
        // JTable binds Enter to "selectNextRowCell". Invoking it on the last row, index 3, with
        // adding allowed must append a fifth row to the set and move the selection to index 4.
        grid.getActionMap().get("selectNextRowCell").actionPerformed(new ActionEvent(grid, 0, ""));
        assertEquals(5, rs.getRowCount());
        assertEquals(4, grid.getSelectedRow());
    }

    /** A read-only model refuses edits. */
    @Test
    public void readOnlyModelRefusesEdits() throws Exception {
        SbRecordSet rs = new SbRecordSetBasic("<Name=NAME|Type=TextField>");
        // Both names are NAME, so the single row carries only "Ann".
        add(rs, "NAME", "Ann", "NAME", "Ann");
        SbRecordSetTableModel model = new SbRecordSetTableModel(rs);
        model.setReadOnly(true);
        SbGrid grid = new SbGrid(model);

        assertFalse(grid.editCellAt(0, 0));
        model.setAllowAddRow(true);
        // Adding is allowed but the model is read-only, so addRow must return false and the set
        // keeps one row.
        assertFalse(model.addRow());
        assertEquals(1, rs.getRowCount());
    }

    /** A check-box column is unchecked for null, false and "0", checked for true, "true" and non-zero. */
    @Test
    public void checkBoxColumnReadsTextAndBooleans() throws Exception {
        SbFieldInfo fields = new SbFieldInfo("<Name=TASK|Type=TextField><Name=DONE|Type=CheckBox>");
        SbRecordSet rs = new SbRecordSetBasic(fields);
        // Indices 0 to 2 (null, FALSE, "0") are expected unchecked, and 3 to 5 (TRUE, "true", "5")
        // checked, matching the i >= 3 test below.
        Object[] aoValues = {null, Boolean.FALSE, "0", Boolean.TRUE, "true", "5"};
        for (int i = 0; i < aoValues.length; i++)
            add(rs, "TASK", "t" + i, "DONE", aoValues[i]);
        SbGrid grid = new SbGrid(new SbRecordSetTableModel(rs, fields));

        assertEquals(Boolean.class, grid.getColumnClass(1));
        for (int i = 0; i < aoValues.length; i++) {
            assertTrue(grid.getCellRenderer(i, 1) instanceof SbCheckBoxRenderer);
            // prepareRenderer sets the shared renderer up for this row's value, so isSelected
            // reflects row i and not the row drawn before it.
            JCheckBox check = (JCheckBox) grid.prepareRenderer(grid.getCellRenderer(i, 1), i, 1);
            assertEquals("value " + aoValues[i], i >= 3, check.isSelected());
        }
    }
}
