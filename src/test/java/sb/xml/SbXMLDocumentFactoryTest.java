/*
 * Tests parse XML with SbXMLDocumentFactory.create, then check element and attribute lookups and
 * the indented text that getXML and writeDocument produce. They also parse the written text back,
 * to check that escaped characters and CDATA values survive the trip.
 */
package sb.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;
import org.w3c.dom.Element;

import sb.util.SbFile;

public class SbXMLDocumentFactoryTest {

    /**
     * The form holds three field elements: one is nested in group and one mixes text with an
     * element.
     */
    static final String XML = "<form name='Customer'><field name='ID'>id</field>"
        + "<field name='NAME'>name<b/></field><group><field name='X'/></group></form>";

    @Test
    public void createGivesLookupsAndWritesNestedRepeatedElements() throws Exception {
        SbXMLDocument doc = SbXMLDocumentFactory.create(XML);

        assertEquals("id", doc.getElementText("field"));
        // getElements counts the field nested in group too, so the total is 3.
        assertEquals(3, doc.getElements("field").getLength());
        Element first = doc.getFirstElement("group");
        assertEquals("X", ((Element) first.getFirstChild()).getAttribute("name"));
        assertNull(doc.getFirstElement("missing"));
        // The lookup asks for NAME and gets the value of the name attribute.
        assertEquals("Customer", doc.getElementAttribute("form", "NAME"));

        // Each level indents by two spaces, text sits on its own line at its element's indent, and
        // empty elements close with "/>".
        String sExpected = "<form name=\"Customer\">\n"
            + "  <field name=\"ID\">\n  id\n  </field>\n"
            + "  <field name=\"NAME\">\n  name\n    <b/>\n  </field>\n"
            + "  <group>\n    <field name=\"X\"/>\n  </group>\n</form>\n";
        assertEquals(sExpected, doc.getXML());

        File file = File.createTempFile("sbxml", ".xml");
        file.deleteOnExit();
        doc.writeDocument(file.getPath());
        // The file starts with an XML declaration line; the test adds "\n" to the read contents to
        // match the expected text's final newline.
        assertEquals("<?xml version='1.0'?>\n" + sExpected,
            new SbFile(file.getPath()).getFileContents().toString() + "\n");
    }

    /** Quotes, ampersands and angle brackets in values are escaped, so the XML parses back. */
    @Test
    public void writtenValuesAreEscaped() throws Exception {
        SbXMLDocument doc = SbXMLDocumentFactory.create(
            "<f tip='Say &quot;hi&quot; &amp; &lt;go&gt;'>a &lt; b &amp; c</f>");
        SbXMLDocument back = SbXMLDocumentFactory.create(doc.getXML());
        assertEquals("Say \"hi\" & <go>", back.getElementAttribute("f", "tip"));
        // trim is needed because the written text sits on its own indented line.
        assertEquals("a < b & c", back.getElementText("f").trim());
    }

    /** A CDATA value, as in record-set XML, is written and not dropped. */
    @Test
    public void cdataValueIsWritten() throws Exception {
        SbXMLDocument doc = SbXMLDocumentFactory.create("<row><NAME><![CDATA[O'Brien & <Co>]]></NAME></row>");
        assertEquals("O'Brien & <Co>",
            SbXMLDocumentFactory.create(doc.getXML()).getElementText("NAME").trim());
    }
}
