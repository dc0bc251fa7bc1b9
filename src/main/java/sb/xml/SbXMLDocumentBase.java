package sb.xml;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import sb.client.data.SbRecordSetToXML;
import sb.util.SbException;
import sb.util.SbMessage;

/**
 * Title:        SbXMLDocumentBase
 *  A class which models the following Xml
 *  "<x>a</x>" getElementText("x") == "a";
 *  getElements("x") = list of "x" elements
 */

public class SbXMLDocumentBase implements  SbXMLDocument  {
    /**
     * Every method here dereferences this document, so it must be set before any of them is
     * called.
     */
    Document _document;

    public SbXMLDocumentBase() {
    }

    /**
     * The argument is ignored.
     */
    public SbXMLDocumentBase(Object object) {
      this();
    }

    public Document getDocument() { return _document; }

  /**
   * getElementText
   *
   * @param sElement
   * @return String
   */
  public synchronized String getElementText(String sElement) {
    try {
      NodeList nl = getDocument().getElementsByTagName(sElement);
      if (nl.getLength() <= 0) {
          return "";
      }
      Element ele = (Element)nl.item(0);
      NodeList nlText = ele.getChildNodes();
      StringBuffer sbText = new StringBuffer();
      for (int i = 0; i < nlText.getLength(); i++) {
          // Nested elements have no value of their own.
          if (nlText.item(i).getNodeValue() != null)
              sbText.append(nlText.item(i).getNodeValue());
      }
      return sbText.toString();
    } catch(Exception e) {
      SbMessage.debugln("getElementText: " + e.getMessage());
    }
    return "";
  }
  
  /**
   * Unlike the instance version, this keeps only Text children (CDATA included), so comments are
   * skipped too.
   */
  public static String getElementText(Element element) {
    try {
      NodeList nlText = element.getChildNodes();
      StringBuffer sbText = new StringBuffer();
      for (int i = 0; i < nlText.getLength(); i++) {
        Node node = nlText.item(i);
        if (node instanceof Text) {
          sbText.append(((Text)node).getData());
        }
      }
      return sbText.toString();
    } catch(Exception e) {
      SbMessage.debugln(e, "getElementText: " + e.getMessage());
    }
    return "";
  }
  /**
   * getElements
   *
   * @param sElement
   * @return NodeList
   */
  public  NodeList getElements(String sElement) {
      // Matches come in document order. A null document throws NullPointerException.
      return getDocument().getElementsByTagName(sElement);
  }
  public Element getFirstElement(String sElement) {
     NodeList list = getElements(sElement);
     if(list.getLength() > 0) {
       return (Element)list.item(0);
     }
     return null;
  }

/**
 * Returns the attribute (name lower-cased) of the first matching element, or "".
 */
public String getElementAttribute(String sElement, String sAttName) {
  NodeList nl = getElements(sElement);
  if (nl.getLength() > 0) {
    Element ele = (Element)nl.item(0);
    return ele.getAttribute(sAttName.toLowerCase());
  }
  return "";
}

/**
 * Writes a fixed XML declaration and then the element tree. Any failure is wrapped in an
 * SbException naming the file.
 */
public void writeDocument(String sFile) throws SbException {
        FileWriter fr = null;
        try {
			fr = new FileWriter(sFile);
            Element eleDoc =  _document.getDocumentElement();
            fr.write("<?xml version='1.0'?>\n");
            writeElement(fr, eleDoc, "");
            fr.close();
        } catch(Exception e) {
			throw new SbException(e,
				"There was a problem writing document: " + sFile);
        } finally {
			try {
				fr.close();
                fr = null;
			} catch(Exception ignore) {}
        }
		
    }
    /**
     * Child elements are indented two spaces more than their parent. Only a first child that is
     * non-blank text is written, at the parent's indent; later text, comments and other nodes are
     * dropped. For example, <a x="1">hi<b/></a> is written as the lines <a x="1">, hi, then <b/>
     * indented two spaces, then </a>. A CDATA first child counts as text; text and attribute
     * values are written escaped.
     */
    static void writeElement(Writer out,Element e, String indent) throws IOException {
        Node node = e.getFirstChild();
        NamedNodeMap attrs = e.getAttributes();

        out.write(indent+"<"+e.getTagName());
        for(int count=0;count<attrs.getLength();count++) {
            Node attr = attrs.item(count);
            out.write(" ");
            out.write(attr.getNodeName()+"=\""+SbRecordSetToXML.escapeString(attr.getNodeValue())+"\"");
        }
        // Only an element with no children at all is self-closed. A whitespace-only text child
        // still produces an open and close pair.
        if (node == null) {
            out.write("/>\n");
        } else {
            out.write(">\n");
            Node ndeText = e.getFirstChild();
            if (ndeText != null) {
              if (ndeText.getNodeType() == Node.TEXT_NODE
                  || ndeText.getNodeType() == Node.CDATA_SECTION_NODE) {
                String sText = ndeText.getNodeValue();
                if (sText != null && sText.trim().length() > 0) {
                  out.write(indent+SbRecordSetToXML.escapeString(sText)+"\n");
                }
              }
            }

            while(node!=null) {
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    writeElement(out,(Element)node,indent+"  ");
                }
                node=node.getNextSibling();
            }
            out.write(indent+"</"+e.getTagName()+">\n");
        }
    }
    /**
     * Same output as writeDocument but without the XML declaration. On failure it throws rather
     * than returning "".
     */
    public String getXML() throws SbException {
        String sRet = "";
		StringWriter sw = null;
        try {
			sw = new StringWriter();
            Element eleDoc =  _document.getDocumentElement();
            writeElement(sw, eleDoc, "");
            sRet = sw.toString();
            sw.close();
        } catch(Exception e) {
			throw new SbException(e,
				"There was a problem building XML");
        } finally {
			try {
				sw.close();
                sw = null;
			} catch(Exception ignore) {}
        }
        return sRet;
    }

}
