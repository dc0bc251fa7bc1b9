package sb.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sb.util.SbException;

/**
 * Title:        SbXMLDocument
 *  A parsed XML document with lookups by element name.
 *  Documents are made by SbXMLDocumentFactory.create.
 */
public interface SbXMLDocument
{
    /**
     * @return the DOM document
     */
    public Document getDocument();

    /**
     * @param sElement the element name
     * @return the text of the first element of that name, or "" when there is none
     */
    public String getElementText(String sElement);

    /**
     * @param sElement the element name
     * @return the elements of that name, in document order
     */
    public NodeList getElements(String sElement);

    /**
     * @param sElement the element name
     * @return the first element of that name, or null when there is none
     */
    public Element getFirstElement(String sElement);

    /**
     * @param sElement the element name
     * @param sAttName the attribute name
     * @return the attribute of the first element of that name, or ""
     */
    public String getElementAttribute(String sElement, String sAttName);

    /**
     * Writes the document as XML into a file.
     *
     * @param sFile the file to write
     * @throws SbException when the file cannot be written
     */
    public void writeDocument(String sFile) throws SbException;

    /**
     * @return the document as XML text
     * @throws SbException when the text cannot be built
     */
    public String getXML() throws SbException;
}
