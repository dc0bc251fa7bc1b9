package sb.client.field;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import sb.util.SbException;

/**
 * A form definition read from its XML: a title and the fields in form order, each a
 * <code>field</code> element whose attributes are its properties, e.g.
 * <pre>
 * &lt;SbFormDef title='Contact'&gt;
 *   &lt;field name='email' type='Text' width='30' required='true' validate='.+@.+'
 *          validatemessage='Please enter an e-mail address'/&gt;
 *   &lt;field name='kind' type='ComboBox' default='Home|H;Work|W'/&gt;
 * &lt;/SbFormDef&gt;
 * </pre>
 */
public class SbFormDef
{
	String		_sTitle;
	Vector		_vecFields = new Vector();
	Hashtable	_htFields = new Hashtable();

	/**
	 * Reads the form definition.
	 * @param sFormDefXml	the XML of the definition
	 * @throws SbException when the XML cannot be read
	 */
	public SbFormDef(String sFormDefXml) throws SbException
	{
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(sFormDefXml))).getDocumentElement();
			_sTitle = root.getAttribute("title");

			NodeList nodes = root.getElementsByTagName("field");
			for (int i = 0; i < nodes.getLength(); i++)
			{
				NamedNodeMap attrs = nodes.item(i).getAttributes();
				SbFormFieldProperties props = new SbFormFieldProperties();
				for (int a = 0; a < attrs.getLength(); a++)
				{
					props.setValue(attrs.item(a).getNodeName(), attrs.item(a).getNodeValue());
				}
				_vecFields.addElement(props);
				_htFields.put(props.getName().toLowerCase(), props);
			}
		}
		catch (Exception e)
		{
			throw new SbException(e, "Error reading form definition");
		}
	}

	/**
	 * @return the form title
	 */
	public String getTitle()
	{
		return _sTitle;
	}

	/**
	 * @return the properties of the fields in form order
	 */
	public SbFormFieldProperties[] getFields()
	{
		SbFormFieldProperties[] fields = new SbFormFieldProperties[_vecFields.size()];
		_vecFields.copyInto(fields);
		return fields;
	}

	/**
	 * @param sFieldName	a field name, any case
	 * @return the properties of that field, or null if the form has no such field
	 */
	public SbFormFieldProperties getFieldProperties(String sFieldName)
	{
		return (SbFormFieldProperties)_htFields.get(sFieldName.toLowerCase());
	}
}
