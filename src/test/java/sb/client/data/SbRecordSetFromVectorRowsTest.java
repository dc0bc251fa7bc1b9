package sb.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class SbRecordSetFromVectorRowsTest {

    /** A view over the chosen rows of another set; deleting a view row removes that row from the view only. */
    @Test
    public void viewOverChosenRowsWithOwnDeletes() throws Exception {
        SbRecordSet rs = new SbRecordSetByRow("<SbRecordSet id='T'><meta><column name='K'/><column name='V'/></meta><data>"
            + "<row><K>a</K><V>1</V></row><row><K>b</K><V>2</V></row><row><K>a</K><V>3</V></row><row><K>a</K><V>4</V></row>"
            + "</data></SbRecordSet>");
        Hashtable ht = new Hashtable();
        ht.put("k", "a");
        Vector vecRows = rs.getAllRows(ht);

        SbRecordSetFromVectorRows view = new SbRecordSetFromVectorRows(rs, vecRows, false);
        assertEquals("T", view.getInfo().getName());
        assertEquals(3, view.getRowCount());
        assertEquals("3", view.getColumnValue(1, "v"));

        view.deleteRow(view.getRow(1));
        assertEquals(2, view.getRowCount());
        assertEquals("1", view.getColumnValue(0, "V"));
        assertEquals("4", view.getColumnValue(1, "V"));
        assertEquals(4, rs.getRowCount());

        SbRecordSetFromVectorRows copy = new SbRecordSetFromVectorRows(rs, vecRows);
        assertSame(copy, copy.getRow(0).getRecordSet());
        assertEquals("1", copy.getColumnValue(0, "V"));
    }

    /** setRows with a parent of other columns: the names and indexes are those of the new columns. */
    @Test
    public void setRowsTakesNewColumns() throws Exception {
        SbRecordSetFromVectorRows view = new SbRecordSetFromVectorRows(new SbRecordSetBasic("<Name=K><Name=V>"));
        assertEquals(1, view.getColumnIndex("V"));
        view.setRows(new SbRecordSetBasic("<Name=X>"), null);
        assertEquals(0, view.getColumnIndex("X"));
        assertEquals(1, view.getColumnNames().getCount());
    }
}
