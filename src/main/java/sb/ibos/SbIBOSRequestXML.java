package sb.ibos;

import java.util.Enumeration;
import java.util.Hashtable;

import sb.client.SbTesterFrameGeneric;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbTestImpl;
import sb.util.SbUtilities;

/**
 * Builds a request as XML: the name as an attribute, one param element per entry, and the data
 * inside CDATA.
 */
public class SbIBOSRequestXML implements SbTestImpl {
    
    Hashtable _htParams;
    String _sName;
    String _sData;
    
    public SbIBOSRequestXML(String sName) {
        _htParams = new Hashtable();
        _sName = sName;
    }
    public void setData(String sData) {
        _sData = sData;
    }
    /**
     * Hashtable rejects null names and values. Values must be Strings, because getRequestAsXML
     * casts them.
     */
    public void addParam(String sName, Object oValue) {
        _htParams.put(sName, oValue);
    }
    public String getRequestAsXML() {
        String sRequest = "";
        sRequest += "<?xml version='1.0'?>";
        sRequest += "<SbRequest name='"+escapeAttribute(_sName)+"'>";
        
        // Parameter order follows Hashtable enumeration, not insertion order.
        Enumeration en = _htParams.keys();
        while (en.hasMoreElements()) {
            String sKey = (String)en.nextElement();
            String sVal = (String)_htParams.get(sKey);
            sRequest += "<param name='"+escapeAttribute(sKey)+"' value='"+escapeAttribute(sVal)+"'/>";
        }
        
        sRequest += "<data>";
        // in case the _sData contains xml, we don't want to
        // have to convert it all to text.  So put it into a
        // CDATA section.
        sRequest += "<![CDATA[";
        // A "]]>" inside the data is split across two CDATA sections, so the data reads back
        // whole. Null data is written as the text "null".
        sRequest += _sData == null ? null : SbUtilities.replaceSubString(_sData, "]]>", "]]]]><![CDATA[>");
        sRequest += "]]>";
        sRequest += "</data>";
        sRequest += "</SbRequest>";
        
        return sRequest;
    }
    
    // Escapes characters that would break a single-quoted XML attribute
    private static String escapeAttribute(String s) {
        // Null becomes the text "null", matching string concatenation.
        if (s == null)
            return String.valueOf(s);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i=0; i<s.length(); i++) {
            char ch = s.charAt(i);
            // Example: O'Brien & Co becomes O&apos;Brien &amp; Co.
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\'': sb.append("&apos;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
    
    /**
     * Prints a sample request with five parameters for the test frame.
     */
    public void doTest(Object oOut, String sFromGUI) throws SbException {
        for (int i=0; i<5; i++) {
            addParam("Key: "+i, "Val: "+i);
        }
        setData("This is the data stuff");
        
        SbMessage.println("XML: " + getRequestAsXML());
    }
    
    public static void main(String[] args) {
        SbTesterFrameGeneric tester = new SbTesterFrameGeneric();
        tester.doTest(new SbIBOSRequestXML("TestRequest"));
    }
    
}
