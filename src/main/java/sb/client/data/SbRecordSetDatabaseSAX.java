package sb.client.data;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import sb.util.SbException;

/**
 * A record-set database read with SAX from an XML document that holds several
 * <code>&lt;SbRecordSet&gt;</code> elements (the form writeDatabase writes). Each set is kept under
 * its id. The root's name attribute, if any, names the database.
 */
public class SbRecordSetDatabaseSAX extends SbRecordSetDatabase {

    /**
     * Reads the database from the file; it is named by the file path unless the root names it.
     */
    public SbRecordSetDatabaseSAX(File file) throws SbException {
        super(file.getPath());
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(file, new RecordSetHandler());
        } catch (Exception e) {
            throw new SbException(e, "Error reading record set database " + file.getPath());
        }
    }

    /**
     * Reads the database from XML text.
     */
    public SbRecordSetDatabaseSAX(String sXML) throws SbException {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(
                    new InputSource(new StringReader(sXML)), new RecordSetHandler());
        } catch (Exception e) {
            throw new SbException(e, "Error reading record set database");
        }
    }

    /**
     * Hands the events inside each <code>&lt;SbRecordSet&gt;</code> element to the reader of a new
     * SbRecordSetByRow, so the one record-set reader reads every set.
     */
    class RecordSetHandler extends DefaultHandler {
        SbRecordSetByRow _rs;
        DefaultHandler _reader;
        boolean _bRoot = true;

        public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
            if (_reader == null && qName.equals("SbRecordSet")) {
                _rs = new SbRecordSetByRow();
                _reader = _rs.new Reader();
            }
            if (_reader != null) {
                _reader.startElement(uri, localName, qName, attrs);
            } else if (_bRoot && attrs.getValue("name") != null) {
                _sName = attrs.getValue("name");
            }
            _bRoot = false;
        }

        public void characters(char[] ach, int iStart, int iLength) throws SAXException {
            if (_reader != null) {
                _reader.characters(ach, iStart, iLength);
            }
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (_reader == null) {
                return;
            }
            _reader.endElement(uri, localName, qName);
            if (qName.equals("SbRecordSet")) {
                try {
                    addRecordSet(_rs.getID(), _rs);
                } catch (SbException e) {
                    throw new SAXException("Error reading record set " + _rs.getID(), e);
                }
                _reader = null;
            }
        }
    }
}
