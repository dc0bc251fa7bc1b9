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
     * Copies the text of each <code>&lt;SbRecordSet&gt;</code> element and hands it to
     * SbRecordSetByRow, so the one record-set reader reads every set.
     */
    class RecordSetHandler extends DefaultHandler {
        StringBuffer _sbSet;
        String _sID;
        boolean _bRoot = true;

        public void startElement(String uri, String localName, String qName, Attributes attrs) {
            if (_sbSet == null) {
                if (!qName.equals("SbRecordSet")) {
                    if (_bRoot && attrs.getValue("name") != null) {
                        _sName = attrs.getValue("name");
                    }
                    _bRoot = false;
                    return;
                }
                _sbSet = new StringBuffer();
                _sID = attrs.getValue("id");
            }
            _bRoot = false;
            _sbSet.append('<').append(qName);
            for (int i = 0; i < attrs.getLength(); i++) {
                _sbSet.append(' ').append(attrs.getQName(i)).append("='")
                    .append(SbRecordSetToXML.escapeString(attrs.getValue(i))).append('\'');
            }
            _sbSet.append('>');
        }

        public void characters(char[] ach, int iStart, int iLength) {
            if (_sbSet != null) {
                _sbSet.append(SbRecordSetToXML.escapeString(new String(ach, iStart, iLength)));
            }
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (_sbSet == null) {
                return;
            }
            _sbSet.append("</").append(qName).append('>');
            if (qName.equals("SbRecordSet")) {
                try {
                    addRecordSet(_sID, new SbRecordSetByRow(_sbSet.toString()));
                } catch (Exception e) {
                    throw new SAXException("Error reading record set " + _sID, e);
                }
                _sbSet = null;
            }
        }
    }
}
