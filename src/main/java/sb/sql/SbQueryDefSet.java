/*
 * Holds a set of named query definitions read from an XML document that must contain an SbQuerySet
 * element. Each SbQuery element is written back to XML text and turned into an SbQueryDefImpl with
 * no data source, then stored in a key list under its name attribute. Queries can be looked up by
 * name or by position, and repeated names are made unique before storing.
 */
package sb.sql;

import java.io.StringWriter;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sb.client.SbTesterFrameGeneric;
import sb.client.data.SbRecordSetByRow;
import sb.util.SbException;
import sb.util.SbFile;
import sb.util.SbKeyList;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbTestImpl;
import sb.xml.SbXMLDocument;
import sb.xml.SbXMLDocumentFactory;

public class SbQueryDefSet implements SbTestImpl {
	SbKeyList		_klQueries = new SbKeyList();

	public SbQueryDefSet() {

	}


	public SbQueryDefSet( String sXMLQueries) throws SbException {
		setXML( sXMLQueries);
	}

	public int getCount() {
		return _klQueries.getCount();
	}

	public SbQueryDef getQueryDef( String sName) {
		return (SbQueryDef)_klQueries.get( sName);
	}

	public SbQueryDef getQueryDefAt( int iWhere) {
		return (SbQueryDef)_klQueries.get( iWhere);
	}

	public String[] getQueryDefNames() {
		return _klQueries.getKeys();
	}

	private void setXML( String sXML) throws SbException {
		SbXMLDocument doc = SbXMLDocumentFactory.create( sXML);
		Element eleSource = doc.getFirstElement( "SbQuerySet");
		if( eleSource == null) {
			// A document without the root element fails with code -2 instead of yielding an empty
			// set.
			throw new SbException( "Document does not contain SbQuerySet element", -2);
		}

		this.setXML( eleSource);
	}

	private void setXML( Element eleSource) throws SbException {
		// getElementsByTagName searches all descendants, so nested SbQuery elements are collected
		// as well.
		NodeList nlQueries = eleSource.getElementsByTagName( "SbQuery");
		for( int iQuery=0; iQuery < nlQueries.getLength(); iQuery++) {
			Element eleQuery = (Element)nlQueries.item( iQuery);
			StringWriter swQuery = new StringWriter();
			try {
				// The default transformer serializes the element and its children as XML text,
				// which is the input SbRecordSetByRow is built from.
				TransformerFactory.newInstance().newTransformer().transform( new DOMSource( eleQuery), new StreamResult( swQuery));
			} catch( TransformerException e) {
				throw new SbException( e, "Cannot write query "+ eleQuery.getAttribute( "name"));
			}
			// With no data source there is no metadata, so criteria rows whose fieldtype is zero
			// fall back to VARCHAR.
			SbQueryDef qd = new SbQueryDefImpl( null, new SbRecordSetByRow( swQuery.toString()));
			String sQueryName = eleQuery.getAttribute( "name");
			// This loops because a suffixed name could still collide; for example "q1" becomes
			// "q1_" followed by the current milliseconds.
			while( _klQueries.containsKey( sQueryName)) {
				SbMessage.debugln( "Duplicate query in SbQuerySet: "+ sQueryName);
				sQueryName = sQueryName+"_"+ System.currentTimeMillis();
			}
			_klQueries.put( sQueryName, qd);
		}
	}

	public void doTest( Object out, String sFromGUI) throws SbException {
		SbFile file = new SbFile( sFromGUI);
		SbStringList sbl = file.getFileContents();
		this.setXML( sbl.toString());

		SbMessage.println( "Cnt: "+ this.getCount());
		String[] asNames = this.getQueryDefNames();
		for( int i=0; i < asNames.length; i++) {
			SbMessage.println( i+"> "+ asNames[ i]);

			SbQueryDef def = this.getQueryDef( asNames[ i]);

			SbMessage.println( "\n");
			SbMessage.println( def.toString());
		}
	}

	public static void main( String[] as) {
		SbTesterFrameGeneric tester = new SbTesterFrameGeneric( "f:/java/src/xml/SbQueryDefSet.xml");
		tester.doTest( new SbQueryDefSet());
	}
}
