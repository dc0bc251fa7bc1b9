package sb.xml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

import sb.util.SbException;

/**
 * Title:        SbXMLDocumentFactory
 *  Parses XML text into an SbXMLDocument.
 */
public class SbXMLDocumentFactory
{
    /**
     * Parses the text with the JAXP DOM parser.
     *
     * @param sXML the XML text
     * @return an SbXMLDocumentBase over the parsed document
     * @throws SbException when the text is not well-formed XML
     */
    public static SbXMLDocument create(String sXML) throws SbException
    {
        try
        {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            SbXMLDocumentBase doc = new SbXMLDocumentBase();
            doc._document = builder.parse(new InputSource(new StringReader(sXML)));
            return doc;
        }
        catch (Exception e)
        {
            throw new SbException(e, "There was a problem parsing XML");
        }
    }
}
