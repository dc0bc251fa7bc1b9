package sb.ibos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sb.xml.SbXMLDocumentFactory;

public class SbIBOSRequestXMLTest {
    /** The harness test builds the request with its name, five params and the data in CDATA. */
    @Test
    public void testRequestHasNameParamsAndCData() throws Exception {
        SbIBOSRequestXML req = new SbIBOSRequestXML("TestRequest");
        req.doTest(null, "");
        String s = req.getRequestAsXML();

        assertTrue(s, s.startsWith("<?xml version='1.0'?><SbRequest name='TestRequest'>"));
        for (int i = 0; i < 5; i++) assertTrue(s, s.indexOf("<param name='Key: " + i + "' value='Val: " + i + "'/>") != -1);
        assertEquals(5, s.split("<param ").length - 1);
        assertTrue(s, s.endsWith("<data><![CDATA[This is the data stuff]]></data></SbRequest>"));
    }

    /** Data that holds a CDATA section reads back whole from the request. */
    @Test
    public void dataWithCDataReadsBackWhole() throws Exception {
        SbIBOSRequestXML req = new SbIBOSRequestXML("TestRequest");
        req.setData("<x><![CDATA[a]]></x>");
        assertEquals("<x><![CDATA[a]]></x>",
            SbXMLDocumentFactory.create(req.getRequestAsXML()).getElementText("data"));
    }
}
