package sb.client.data;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import sb.util.SbException;
import sb.util.SbFieldInfo;
import sb.util.SbUtilities;

/**
 * A record set read from the XML that SbRecordSetToXML.toXML writes: the root
 * &lt;SbRecordSet id= description= total_rows=&gt;, an optional &lt;sourcesql&gt;, the columns in
 * &lt;meta&gt; and one &lt;row&gt; a row in &lt;data&gt;, each value in an element named by its
 * column's bind token. An omitted value element is a null value.
 */
public class SbRecordSetByRow extends SbRecordSetBasic {

    /**
     * @param sXML record-set XML
     * @throws SbException when the XML fails to parse
     */
    public SbRecordSetByRow(String sXML) throws SbException {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(sXML)),
                    new Reader());
        } catch (Exception e) {
            throw new SbException(e, "Error reading record set XML");
        }
    }

    /**
     * An empty set that a Reader fills, as SbRecordSetDatabaseSAX does.
     */
    SbRecordSetByRow() {
    }

    /**
     * An empty set with the columns of a field definition, as SbRecordSetBasic(SbFieldInfo).
     */
    public SbRecordSetByRow(SbFieldInfo fieldDef) throws SbException {
        super(fieldDef);
    }

    /**
     * @return the row, or null for an index this set does not hold
     */
    public SbRecordSetRow getRow(int iRow) throws SbException {
        if (iRow < 0 || iRow >= getRowCount()) return null;
        return super.getRow(iRow);
    }

    /**
     * Builds the set while the XML is parsed.
     */
    class Reader extends DefaultHandler {
        List         _listCols = new ArrayList();
        List         _listRows = new ArrayList();
        Map          _mapRow;
        StringBuffer _sbText;

        public void startElement(String sUri, String sLocal, String sQName, Attributes attr) throws SAXException {
            if (sQName.equals("SbRecordSet")) {
                getInfo().setName(attr.getValue("id"));
                if (attr.getValue("description") != null)
                    _mapAttributes.put("description", attr.getValue("description"));
                _totalRows = SbUtilities.getInt(attr.getValue("total_rows"));
            } else if (sQName.equals("column")) {
                String sName = attr.getValue("name");
                _listCols.add(new SbRecordSetColumn("", sName, sName,
                        SbUtilities.ifNullOrEmpty(sName, attr.getValue("nametoken")),
                        SbUtilities.getInt(attr.getValue("type")), SbUtilities.getInt(attr.getValue("size")),
                        attr.getValue("description"), Boolean.FALSE, null));
            } else if (sQName.equals("row")) {
                _mapRow = new HashMap();
            } else if (_mapRow != null || sQName.equals("sourcesql")) {
                _sbText = new StringBuffer();
            }
        }

        public void characters(char[] ac, int iStart, int iLength) {
            if (_sbText != null) _sbText.append(ac, iStart, iLength);
        }

        public void endElement(String sUri, String sLocal, String sQName) throws SAXException {
            if (sQName.equals("meta")) {
                setupCols(_listCols);
            } else if (sQName.equals("row")) {
                _listRows.add(_mapRow);
                _mapRow = null;
            } else if (sQName.equals("data")) {
                setupRows(_listRows);
            } else if (sQName.equals("sourcesql")) {
                getInfo().setSourceSQL(_sbText.toString());
            } else if (_mapRow != null) {
                _mapRow.put(sQName, toValue(sQName, _sbText.toString()));
            }
            _sbText = null;
        }

        /** The text as a value of the type of the column whose token is sToken. */
        Object toValue(String sToken, String sText) throws SAXException {
            for (int iCol = 0; iCol < _listCols.size(); iCol++) {
                SbRecordSetColumn col = (SbRecordSetColumn) _listCols.get(iCol);
                if (col.getNameToken().equalsIgnoreCase(sToken)) {
                    try {
                        return createRowColumnObject(col.getType(), sText, getFormatter());
                    } catch (SbException e) {
                        throw new SAXException(e);
                    }
                }
            }
            return sText;
        }
    }
}
