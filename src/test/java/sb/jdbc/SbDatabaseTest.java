/*
 * Tests SbDatabase by running SELECT statements through doTest over an XML database file and
 * checking the XML it prints. Each test writes DB to a new temporary file, builds an SbDatabase on
 * its path, and captures System.out while doTest runs. Whitespace between tags is removed from the
 * captured text so that a whole row can be matched as one string.
 */
package sb.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SbDatabase as its main runs it: a SELECT over a record-set XML database file prints the matching
 * rows as XML.
 */
public class SbDatabaseTest {

    /**
     * People has three rows, two of them in Oslo, and every value is in CDATA; Cities has a column
     * but no rows.
     */
    static final String DB =
        "<?xml version='1.0'?><SbDatabase>"
        + "<SbRecordSet id='People' rows='3'><meta>"
        + "<column name='NAME' type='12' size='20'/><column name='CITY' type='12' size='20'/>"
        + "<column name='AGE' type='12' size='3'/>"
        + "</meta><data>"
        + "<row><NAME><![CDATA[Ann]]></NAME><CITY><![CDATA[Oslo]]></CITY><AGE><![CDATA[31]]></AGE></row>"
        + "<row><NAME><![CDATA[Bob]]></NAME><CITY><![CDATA[Bergen]]></CITY><AGE><![CDATA[42]]></AGE></row>"
        + "<row><NAME><![CDATA[Cid]]></NAME><CITY><![CDATA[Oslo]]></CITY><AGE><![CDATA[53]]></AGE></row>"
        + "</data></SbRecordSet>"
        + "<SbRecordSet id='Cities' rows='0'><meta><column name='CITY' type='12' size='20'/>"
        + "</meta><data></data></SbRecordSet>"
        + "</SbDatabase>";

    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    /** Runs the statement the way the tester frame does and returns what it printed. */
    private String print(String sSQL) throws Exception {
        File file = _tmp.newFile();
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(DB.getBytes("UTF-8"));
        fos.close();
        // Each call writes a fresh file, so no test sees another's data.
        SbDatabase db = new SbDatabase(file.getPath());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is replaced by a UTF-8 stream over the byte buffer, and the finally below
        // restores the old stream even if doTest throws.
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            db.doTest(null, sSQL);
        } finally {
            System.setOut(out);
        }
        // Removes whitespace between tags, so "</row>" followed by a newline, spaces and "<row>"
        // becomes "</row><row>".
        return bytes.toString("UTF-8").replaceAll(">\\s+<", "><");
    }

    @Test
    public void selectStarWhereEqualityPrintsMatchingRows() throws Exception {
        String sXML = print("SELECT * FROM People WHERE CITY = 'Oslo'");

        assertTrue(sXML, sXML.indexOf("<SbRecordSet") > -1);
        // Ann and Cid are in Oslo and Bob is not, so exactly two rows.
        assertEquals(sXML, 2, count(sXML, "<row>"));
        assertTrue(sXML, sXML.indexOf(
            "<row><NAME><![CDATA[Ann]]></NAME><CITY><![CDATA[Oslo]]></CITY><AGE><![CDATA[31]]></AGE></row>") > -1);
        assertTrue(sXML, sXML.indexOf("<NAME><![CDATA[Cid]]></NAME>") > -1);
    }

    @Test
    public void namedColumnsWithAliasesPrintOnlyThoseColumns() throws Exception {
        // NAME is qualified with the table name and aliased who; CITY is unqualified and has no
        // alias.
        String sXML = print("SELECT People.NAME who, CITY FROM People WHERE NAME = 'Bob'");

        // the alias names the column; the row elements keep the column they are bound to
        assertTrue(sXML, sXML.indexOf("<column name='who' nametoken='NAME'") > -1);
        // Only Bob matches the WHERE clause.
        assertEquals(sXML, 1, count(sXML, "<row>"));
        assertTrue(sXML, sXML.indexOf(
            "<row><NAME><![CDATA[Bob]]></NAME><CITY><![CDATA[Bergen]]></CITY></row>") > -1);
        // AGE was not selected, so it appears neither among the columns nor in the row.
        assertEquals(sXML, -1, sXML.indexOf("AGE"));
    }

    /**
     * Counts matches, overlapping ones included, because each search restarts one character past
     * the last match; "<row>" in the two-row Oslo output gives 2.
     */
    private static int count(String s, String sPart) {
        int iCount = 0;
        for (int i = s.indexOf(sPart); i > -1; i = s.indexOf(sPart, i + 1))
            iCount++;
        return iCount;
    }
}
