/*
 * Checks that SbDefaultTableViewModel presents an SbRecordSet to a JTable. Column count, names and
 * classes come from the record set's definition, cell edits are written back into the record set,
 * and setRecordSet replaces both columns and rows. makeSet builds each record set from a
 * definition string and rows of strings, so every test starts from data it made itself.
 */
package sb.client.tableview;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetBasic;
import sb.client.data.SbRecordSetRow;
import sb.client.data.SbRecordSetTableModel;

public class SbDefaultTableViewModelTest {

    /**
     * Builds a record set from a definition such as
     * "<Name=NAME|Type=TextField><Name=QTY|Type=NumberField>" and rows of strings; each value is
     * matched to its column by position, through getColumnName(c), and set by that name.
     */
    static SbRecordSet makeSet(String sFields, String[][] aasRows) throws Exception {
        SbRecordSet rs = new SbRecordSetBasic(sFields);
        for (int r = 0; r < aasRows.length; r++) {
            SbRecordSetRow row = new SbRecordSetRow(rs);
            for (int c = 0; c < aasRows[r].length; c++)
                row.setColumnValue(rs.getColumnName(c), aasRows[r][c]);
            rs.addRow(row);
        }
        return rs;
    }

    /** A table's columns follow the record set's; an edit is stored in the column's type; setRecordSet swaps the data. */
    @Test
    public void columnsFollowRecordSetAndSetRecordSetSwaps() throws Exception {
        SbRecordSet rs = makeSet("<Name=NAME|Type=TextField><Name=QTY|Type=NumberField>",
                                 new String[][] {{"nut", "3"}, {"bolt", "8"}});
        SbDefaultTableViewModel view = new SbDefaultTableViewModel(new SbRecordSetTableModel(rs));
        JTable table = new JTable(view);

        assertEquals(2, table.getColumnCount());
        assertEquals("QTY", table.getColumnName(1));
        assertEquals(Integer.class, table.getColumnClass(1));
        assertEquals(2, table.getRowCount());
        assertEquals("bolt", table.getValueAt(1, 0));

        // The edit arrives as the string "12", yet the record set is expected to hold Integer 12,
        // because QTY is declared a NumberField and its column class is Integer.
        table.setValueAt("12", 0, 1);
        assertEquals(new Integer(12), rs.getRow(0).getColumnValue("QTY"));

        SbRecordSet rs2 = makeSet("<Name=CITY|Type=TextField><Name=LAND|Type=TextField><Name=PEOPLE|Type=TextField>",
                                  new String[][] {{"Oslo", "NO", "700000"}});
        // The same JTable is kept, so the new column count, names and rows can only have reached
        // it through the view.
        view.setRecordSet(rs2);
        assertEquals(3, table.getColumnCount());
        assertEquals("LAND", table.getColumnName(1));
        assertEquals(1, table.getRowCount());
        assertEquals("Oslo", table.getValueAt(0, 0));
    }

    /** A record set with other columns of the same count brings its own headers, also into a view made over a plain table model. */
    @Test
    public void setRecordSetWithOtherColumnsOfSameCount() throws Exception {
        // A plain DefaultTableModel with no columns starts the view, so the headers checked below
        // can only come from the record sets passed later.
        SbDefaultTableViewModel view = new SbDefaultTableViewModel(new DefaultTableModel());
        view.setRecordSet(makeSet("<Name=NAME|Type=TextField><Name=QTY|Type=NumberField>", new String[][] {{"nut", "3"}}));
        assertEquals("QTY", view.getColumnName(1));
        // Both sets have two columns, yet the second header must change from QTY to LAND, so a
        // matching count alone must not leave the old headers in place.
        view.setRecordSet(makeSet("<Name=CITY|Type=TextField><Name=LAND|Type=TextField>", new String[][] {{"Oslo", "NO"}}));
        assertEquals("LAND", view.getColumnName(1));
        assertEquals("NO", view.getValueAt(0, 1));
    }
}
