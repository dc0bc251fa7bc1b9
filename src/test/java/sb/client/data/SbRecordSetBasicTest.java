package sb.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.Test;

import sb.util.SbException;
import sb.util.SbFieldInfo;

public class SbRecordSetBasicTest {

    static SbRecordSetRow add(SbRecordSet rs, String s1, String s2) throws SbException {
        SbRecordSetRow row = new SbRecordSetRow(rs);
        row.setColumnValue("TEST1", s1);
        row.setColumnValue("test2", s2);
        rs.addRow(row);
        return row;
    }

    /** As main and its callers use it: add, insert at a position, delete, values by name in any case, find by values, XML. */
    @Test
    public void mainStyleUse() throws Exception {
        SbRecordSetBasic rs = new SbRecordSetBasic(new SbFieldInfo("<Name=TEST1|Type=TextField><Name=TEST2|Type=TextField>"));
        rs.doTest(null, "");
        assertEquals(2, rs.getRowCount());
        rs.deleteRow(1);
        rs.deleteRow(rs.getRow(0));
        assertEquals(0, rs.getRowCount());

        SbRecordSetRow rowA = add(rs, "a", "x");
        add(rs, "b", "x");
        SbRecordSetRow rowC = new SbRecordSetRow(rs);
        rowC.setColumnValue("Test1", "c");
        rs.addRow(1, rowC);
        assertSame(rowC, rs.getRow(1));
        assertEquals("c", rs.getColumnValue(1, "test1"));
        assertEquals("x", rs.getColumnValue(0, "TeSt2"));

        Hashtable ht = new Hashtable();
        ht.put("test2", "x");
        assertSame(rowA, rs.getRow(ht));
        assertEquals(2, rs.getAllRows(ht).size());
        assertEquals(3, rs.getAllRows(new Hashtable()).size());
        ht.put("TEST1", "b");
        assertEquals("b", rs.getRow(ht).getString("test1"));
        ht.put("TEST1", "zz");
        assertNull(rs.getRow(ht));

        String sXML = rs.toString();
        assertTrue(sXML, sXML.startsWith("<SbRecordSet id='"));
        assertTrue(sXML, sXML.indexOf("<TEST1><![CDATA[c]]></TEST1>") > 0);
    }

    /** A column is found by its name in any case; values are read by name or by bind token. */
    @Test
    public void columnLookupIgnoresCaseAndUsesBindToken() throws Exception {
        SbRecordSet rs = new SbRecordSetByRow(new SbFieldInfo("<Name=Alias|BindName=realcol><Name=Other>"));
        assertEquals("realcol", rs.getColumn("ALIAS").getNameToken());
        assertEquals(0, rs.getColumnIndex("alias"));
        assertEquals("realcol", rs.getColumnNameToken(0));

        SbRecordSetRow row = new SbRecordSetRow(rs);
        row.setColumnValue("alias", "v1");
        rs.addRow(row);
        assertEquals("v1", row.getColumnValue("REALCOL"));
        assertEquals("v1", rs.getColumnValue(0, "ALIAS"));
        assertEquals("v1", rs.getColumnValue(0, 0));

        // A row of another set whose column is named by the token is read through the alias.
        SbRecordSet rsSource = new SbRecordSetBasic("<Name=realcol>");
        SbRecordSetRow rowForeign = new SbRecordSetRow(rsSource);
        rowForeign.setColumnValue("realcol", "v2");
        rs.addRow(rowForeign);
        assertEquals("v2", rs.getColumnValue(1, "Alias"));
    }

    /** An unknown column: Basic throws, the index is -1, a value read is null; a vector-rows view returns null. */
    @Test
    public void unknownColumn() throws Exception {
        SbRecordSetBasic rs = new SbRecordSetBasic("<Name=TEST1>");
        add(rs, "a", "b");
        try {
            rs.getColumn("nope");
            fail("no exception");
        } catch (SbException e) {
            assertTrue(e.getMessage().indexOf("nope") > -1);
        }
        assertEquals(-1, rs.getColumnIndex("nope"));
        assertNull(rs.getColumnValue(0, "nope"));
        assertNull(new SbRecordSetFromVectorRows(rs).getColumn("nope"));
    }

    /** A copy keeps each column's name token, so a column is still found by a name that differs from its token. */
    @Test
    public void copyKeepsColumnTokens() throws Exception {
        SbRecordSet rs = new SbRecordSetByRow("<SbRecordSet id='P'><meta><column name='Full Name' nametoken='FULL_NAME' type='12'/>"
                + "<column name='Age' type='4'/></meta><data><row><FULL_NAME><![CDATA[Ann]]></FULL_NAME><Age>7</Age></row></data></SbRecordSet>");
        SbRecordSetBasic copy = new SbRecordSetBasic(rs);
        assertEquals(0, copy.getColumnIndex("Full Name"));
        assertEquals(1, copy.getColumnIndex("Age"));
        assertEquals("Ann", copy.getColumnValue(0, "Full Name"));
    }
}
