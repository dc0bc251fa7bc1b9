/*
 * Reads a database of named record sets from XML text and checks lookups by set name and by column
 * value. It then adds a set, writes everything to a file in a temporary folder and parses that
 * file again. The values test that escaping survives the round trip: an entity-escaped string, a
 * quote, and text holding the CDATA end marker.
 */
package sb.client.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SbRecordSetDatabaseSAXTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    /**
     * Holds two sets. Colors has one CDATA value and one entity-escaped value; Sizes declares a
     * note column that no row fills.
     */
    static final String XML =
        "<SbRecordSetDatabase name='test'>\n"
        + "<SbRecordSet id='Colors' total_rows='0' rows='2'>\n"
        + "\t<meta>\n\t\t<column name='name' type='12' size='20'/>\n\t</meta>\n"
        + "\t<data>\n"
        + "\t\t<row>\n\t\t\t<name><![CDATA[red]]></name>\n\t\t</row>\n"
        + "\t\t<row>\n\t\t\t<name>blue &amp; &lt;green&gt;</name>\n\t\t</row>\n"
        + "\t</data>\n</SbRecordSet>\n"
        + "<SbRecordSet id='Sizes' total_rows='0' rows='1'>\n"
        + "\t<meta>\n\t\t<column name='size' type='12' size='5'/>\n\t\t<column name='note' type='12' size='5'/>\n\t</meta>\n"
        + "\t<data>\n\t\t<row>\n\t\t\t<size><![CDATA[XL]]></size>\n\t\t</row>\n\t</data>\n"
        + "</SbRecordSet>\n"
        + "</SbRecordSetDatabase>\n";

    /** Several sets by name; an added set is written with them and all read back from the file. */
    @Test
    public void readsAddsWritesAndReadsBack() throws Exception {
        SbRecordSetDatabase db = new SbRecordSetDatabaseSAX(XML);
        assertEquals("test", db.getName());
        assertArrayEquals(new String[] {"Colors", "Sizes"}, db.getRecordSetNames());
        assertEquals("blue & <green>", db.getRecordSet("Colors").getRow(1).getString("name"));
        // Looks in set Sizes for a row whose size column holds XL.
        assertEquals("XL", db.getRow("Sizes", "size", "XL").getString("size"));
        assertNull(db.getRecordSet("Nope"));

        SbRecordSet rsNew = new SbRecordSetBasic("<Name=TEST1|Type=TextField><Name=TEST2|Type=TextField>");
        SbRecordSetRow row = new SbRecordSetRow(rsNew);
        row.setColumnValue("TEST1", "a'b");
        // The value holds the CDATA end marker, so it reads back intact only if the writer does
        // not emit it raw inside a single CDATA section.
        row.setColumnValue("TEST2", "c]]>d");
        rsNew.addRow(row);
        db.addRecordSet("Added", rsNew);

        // The sub folder does not exist yet, so writeDatabase is expected to create it.
        File file = new File(_tmp.getRoot(), "sub/db.xml");
        db.writeDatabase(file.getPath());

        SbRecordSetDatabase back = new SbRecordSetDatabaseSAX(file);
        assertEquals("test", back.getName());
        // The added set comes back after the parsed ones, in the order it was added.
        assertArrayEquals(new String[] {"Colors", "Sizes", "Added"}, back.getRecordSetNames());
        assertEquals("blue & <green>", back.getRecordSet("Colors").getRow(1).getString("name"));
        // A column with no element in the row reads as null, not as an empty string.
        assertNull(back.getRecordSet("Sizes").getRow(0).getColumnValue("note"));
        SbRecordSet rsBack = back.getRecordSet("Added");
        assertEquals(1, rsBack.getRowCount());
        assertEquals("a'b", rsBack.getRow(0).getString("TEST1"));
        assertEquals("c]]>d", rsBack.getRow(0).getString("TEST2"));
    }
}
