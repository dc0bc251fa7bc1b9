/*
 * Checks that saving an edited record set through the default update handler turns its deleted,
 * new and changed rows into SQL on a named table. Recorder overrides sendToServer to collect each
 * statement and report success, so the exact SQL text is compared without a server. The record set
 * is built from XML, ID is marked as key and the handler is made, all before any edit. saveData
 * then runs three times: to check statement order, that a save leaves nothing pending, and that a
 * later edit yields only its own UPDATE.
 */
package sb.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sb.util.SbException;

public class SbRecordSetUpdateHandlerDefaultImplTest {

    /** Keeps the statements instead of sending them. */
    static class Recorder extends SbRecordSetUpdateHandlerDefaultImpl {
        /**
         * Every statement passed to sendToServer, in call order; the test clears it between saves.
         */
        List _listSQL = new ArrayList();

        Recorder(SbRecordSet rs, String sTable) throws SbException {
            super(rs, sTable);
        }

        /**
         * Reports each statement as sent; the hasChanged check after the save expects the pending
         * changes to be cleared.
         */
        public boolean sendToServer(String sQuery) {
            _listSQL.add(sQuery);
            return true;
        }
    }

    /**
     * Three rows with IDs 1 to 3; column types 4 and 12 are java.sql.Types INTEGER and VARCHAR,
     * matching the unquoted ID and quoted NAME in the expected statements.
     */
    static final String XML = "<SbRecordSet id='Emp'><meta><column name='ID' type='4'/><column name='NAME' type='12'/></meta>"
        + "<data><row><ID>1</ID><NAME>Ann</NAME></row><row><ID>2</ID><NAME>Bob</NAME></row>"
        + "<row><ID>3</ID><NAME>Cy</NAME></row></data></SbRecordSet>";

    /** Deleted, new and changed rows become DELETE, INSERT and UPDATE on the table, keyed by the key column; a second save sends nothing. */
    @Test
    public void saveDataSendsStatementsOnce() throws Exception {
        SbRecordSet rs = new SbRecordSetByRow(XML);
        // Marks ID as the key, the column every expected WHERE clause uses.
        rs.getColumn("ID").setProperty("key", Boolean.TRUE);
        Recorder handler = new Recorder(rs, "EMP");
        assertFalse(rs.hasChanged());

        // The apostrophe is expected doubled in the UPDATE, as SQL string literals require.
        rs.getRow(0).setColumnValue("NAME", "O'Neil");
        // Deletes ID 2 by index; after the new row is added, the row at index 1 is ID 3, which is
        // then deleted by reference.
        rs.deleteRow(1);
        SbRecordSetRow row = new SbRecordSetRow(rs);
        row.setColumnValue("ID", new Integer(4));
        row.setColumnValue("NAME", "Dee");
        rs.addRow(row);
        rs.deleteRow(rs.getRow(1));

        // Expected order is deletes first, then the update, then the insert; the double space
        // before WHERE is part of the exact text.
        rs.saveData(handler);
        List expected = new ArrayList();
        expected.add("DELETE FROM EMP WHERE ID = 2");
        expected.add("DELETE FROM EMP WHERE ID = 3");
        expected.add("UPDATE EMP SET NAME = 'O''Neil'  WHERE (ID = 1)");
        expected.add("INSERT INTO EMP(ID, NAME) VALUES(4, 'Dee')");
        assertEquals(expected, handler._listSQL);

        assertFalse(rs.hasChanged());
        handler._listSQL.clear();
        rs.saveData(handler);
        assertEquals(0, handler._listSQL.size());

        // The row added earlier still belongs to the record set, so editing it after the save
        // produces one UPDATE keyed by its ID 4.
        row.setColumnValue("NAME", "Di");
        rs.saveData(handler);
        assertEquals("UPDATE EMP SET NAME = 'Di'  WHERE (ID = 4)", handler._listSQL.get(0));
    }
}
