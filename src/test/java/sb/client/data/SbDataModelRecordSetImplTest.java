/*
 * Checks that the record-set data model tracks a current row, set either by row object or by row
 * number, and tells its listeners of each move. The same listener is registered twice but must be
 * told only once per move. After it is removed it must hear nothing.
 */
package sb.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sb.client.SbDataModelAdapter;

public class SbDataModelRecordSetImplTest {
    /** The current row moves to the first, last and a numbered row; a listener added twice hears each move once. */
    @Test
    public void currentRowMovesAndListenersHear() throws Exception {
        SbRecordSet rs = new SbRecordSetBasic("<Name=TEST1|Type=TextField>");
        for (int i = 0; i < 3; i++) {
            SbRecordSetRow row = new SbRecordSetRow(rs);
            row.setColumnValue("TEST1", "v" + i);
            rs.addRow(row);
        }
        SbDataModelRecordSetImpl model = new SbDataModelRecordSetImpl(rs);
        final List heard = new ArrayList();
        SbDataModelAdapter listener = new SbDataModelAdapter() {
            public void recordsetRowChanged(SbRecordSetRow row) {
                heard.add(row);
            }
        };
        model.addDataModelListener(listener);
        model.addDataModelListener(listener);

        // The three moves go to rows 0, 2 and 1, so three notices are expected, in that order.
        model.setRecordSetRow(model.getFirstRow());
        model.setRecordSetRow(model.getLastRow());
        model.setRecordSetRow(1);
        assertSame(model.getRowAtNumber(1), model.getRecordSetRow());
        assertEquals(3, heard.size());
        assertEquals("v0", ((SbRecordSetRow) heard.get(0)).getString("TEST1"));
        assertEquals("v2", ((SbRecordSetRow) heard.get(1)).getString("TEST1"));
        assertEquals("v1", ((SbRecordSetRow) heard.get(2)).getString("TEST1"));

        // A single removal must stop further notices, so the move to row 0 leaves the count at 3.
        model.removeDataModelListener(listener);
        model.setRecordSetRow(0);
        assertEquals(3, heard.size());
    }
}
