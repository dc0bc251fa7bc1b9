package sb.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.sql.Types;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SbRecordSetToXMLTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    static SbRecordSet makeSet() throws Exception {
        SbRecordSetBasic rs = new SbRecordSetBasic("<Name=NAME|Type=TextField><Name=QTY|Type=NumberField>");
        rs.getInfo().setName("Stock");
        SbRecordSetRow row = new SbRecordSetRow(rs);
        row.setColumnValue("NAME", "a<b & 'c' \"d\" ]]>");
        row.setColumnValue("QTY", new Integer(7));
        rs.addRow(row);
        row = new SbRecordSetRow(rs);
        row.setColumnValue("QTY", new Integer(8));
        rs.addRow(row);
        return rs;
    }

    /** toXML and SbRecordSetByRow round-trip, in CDATA and escaped form: name, types, a null and special characters. */
    @Test
    public void roundTripWithNullAndEscapedValue() throws Exception {
        SbRecordSet rs = makeSet();
        String[] asXML = {SbRecordSetToXML.toXML(rs), SbRecordSetToXML.toXML(rs, false, true)};
        for (int i = 0; i < asXML.length; i++) {
            SbRecordSet back = new SbRecordSetByRow(asXML[i]);
            assertEquals("Stock", back.getID());
            assertEquals(2, back.getRowCount());
            assertEquals(Types.INTEGER, back.getColumn("qty").getType());
            assertEquals("a<b & 'c' \"d\" ]]>", back.getColumnValue(0, "NAME"));
            assertEquals(new Integer(7), back.getColumnValue(0, "QTY"));
            assertNull(back.getColumnValue(1, "NAME"));
            assertEquals(new Integer(8), back.getColumnValue(1, "QTY"));
            assertEquals(asXML[i], SbRecordSetToXML.toXML(back, false, i == 1));
        }
        assertTrue(asXML[1].indexOf("a&lt;b &amp; &apos;c&apos; &quot;d&quot; ]]&gt;") > 0);
    }

    /** The main's test: the file named in the field is read and printed back as XML. */
    @Test
    public void doTestPrintsFileAsXML() throws Exception {
        String sXML = SbRecordSetToXML.toXML(makeSet());
        File file = _tmp.newFile("rs.xml");
        FileWriter out = new FileWriter(file);
        out.write(sXML);
        out.close();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(bytes, true));
        try {
            new SbRecordSetToXML().doTest(null, file.getPath());
        } finally {
            System.setOut(old);
        }
        assertTrue(bytes.toString().indexOf(sXML) > -1);
    }

    /** toCSV: a header line of the column names, then one line a row; a value with a quote is quoted. */
    @Test
    public void toCSV() throws Exception {
        String[] asLines = SbRecordSetToXML.toCSV(makeSet(), true).split("\n");
        assertEquals(3, asLines.length);
        assertEquals("NAME, QTY", asLines[0]);
        assertEquals("\"a<b & 'c' \"\"d\"\" ]]>\", 7", asLines[1]);
        assertEquals(", 8", asLines[2]);
    }

    static SbRecordSet makeABC(String sA, String sC) throws Exception {
        SbRecordSetBasic rs = new SbRecordSetBasic("<Name=A><Name=B><Name=C>");
        SbRecordSetRow row = new SbRecordSetRow(rs);
        row.setColumnValue("A", sA);
        row.setColumnValue("C", sC);
        rs.addRow(row);
        return rs;
    }

    /** toCSV without all columns: a null cell in the middle keeps its place. */
    @Test
    public void toCSVKeepsPlaceOfNull() throws Exception {
        assertEquals("A, B, C\na, , c", SbRecordSetToXML.toCSV(makeABC("a", "c"), false));
    }

    /** toCSV: a value holding a comma is one quoted cell. */
    @Test
    public void toCSVQuotesComma() throws Exception {
        assertEquals("A, B, C\n\"Smith, Ann\", , c", SbRecordSetToXML.toCSV(makeABC("Smith, Ann", "c"), true));
    }
}
