/*
 * Checks that SelectedRows, built from a chosen subset of a record set's rows, hands out that same
 * list in its own flavor and, in the string flavor, CSV text of just the chosen rows; an empty
 * list gives an empty string.
 */
package sb.client.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetBasic;
import sb.client.data.SbRecordSetRow;

public class SelectedRowsTest {
    /** The selected rows travel as the list itself and as CSV text of just those rows. */
    @Test
    public void rowsAsListAndCsv() throws Exception {
        SbRecordSet rs = new SbRecordSetBasic("<Name=TEST1|Type=TextField><Name=TEST2|Type=TextField>");
        for (int i = 0; i < 3; i++) {
            SbRecordSetRow row = new SbRecordSetRow(rs);
            row.setColumnValue("TEST1", "a" + i);
            row.setColumnValue("TEST2", "b" + i);
            rs.addRow(row);
        }
        List selected = new ArrayList();
        selected.add(rs.getRow(0));
        // Row 1 is left out so the CSV shows that only selected rows are written, not the whole
        // record set.
        selected.add(rs.getRow(2));
        SelectedRows rows = new SelectedRows(selected);

        assertSame(selected, rows.getTransferData(SelectedRows.outputfieldFlavor));
        assertEquals("TEST1, TEST2\na0, b0\na2, b2",
                rows.getTransferData(SelectedRows.stringFlavor));
        assertEquals("", new SelectedRows(new ArrayList()).getStringRepresentation());
    }
}
