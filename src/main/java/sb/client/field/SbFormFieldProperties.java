package sb.client.field;

import java.util.Hashtable;

import javax.swing.text.MaskFormatter;

import sb.client.data.SbRecordSetColumn;
import sb.util.SbMessage;
import sb.util.SbUtilities;

/**
 * The properties of one form field, kept by lower-cased key: name, type, default, tooltip, width,
 * height, x, y, index, row, mask, readonly, required, validate and validatemessage. A key that is
 * not set reads as "", 0 or false.
 */
public class SbFormFieldProperties
{
	Hashtable _htValues = new Hashtable();

	/**
	 * Empty properties.
	 */
	public SbFormFieldProperties()
	{
	}

	/**
	 * The properties of a field for a record set column: its name, and its size as the width.
	 */
	public SbFormFieldProperties(SbRecordSetColumn col)
	{
		setValue("name", col.getName());
		setValue("width", String.valueOf(col.getSize()));
	}

	/**
	 * Sets a property; a null value removes it.
	 * @param sKey	property name, any case
	 * @param sValue	its value
	 */
	public void setValue(String sKey, String sValue)
	{
		if (sValue == null)
			_htValues.remove(sKey.toLowerCase());
		else
			_htValues.put(sKey.toLowerCase(), sValue);
	}

	private String getString(String sKey)
	{
		String sValue = (String)_htValues.get(sKey);
		return (sValue == null) ? "" : sValue;
	}

	private int getInt(String sKey)
	{
		return SbUtilities.getInt(getString(sKey));
	}

	private boolean getFlag(String sKey)
	{
		return getString(sKey).equalsIgnoreCase("true");
	}

	/**
	 * @return the field name, also the data column it reads and writes
	 */
	public String getName()
	{
		return getString("name");
	}

	/**
	 * @return the field name sans any formatting, which is the name
	 */
	public String getBoundName()
	{
		return getName();
	}

	/**
	 * @return the field type that picks the widget, e.g. "TextArea"
	 */
	public String getType()
	{
		return getString("type");
	}

	/**
	 * Sets the field type that picks the widget.
	 */
	public void setType(String sType)
	{
		setValue("type", sType);
	}

	/**
	 * @return the default value, "" when none; a list field reads it as its ";"-list of choices
	 */
	public String getDefaultValue()
	{
		return getString("default");
	}

	/**
	 * Sets the default value.
	 */
	public void setDefault(String sDefault)
	{
		setValue("default", sDefault);
	}

	/**
	 * @return the tooltip text, "" when none
	 */
	public String getToolTipText()
	{
		return getString("tooltip");
	}

	/**
	 * Sets the tooltip text.
	 */
	public void setToolTipText(String sTip)
	{
		setValue("tooltip", sTip);
	}

	/**
	 * @return the width
	 */
	public int getWidth()
	{
		return getInt("width");
	}

	/**
	 * @return the height
	 */
	public int getHeight()
	{
		return getInt("height");
	}

	/**
	 * @return the x position
	 */
	public int getX()
	{
		return getInt("x");
	}

	/**
	 * @return the y position
	 */
	public int getY()
	{
		return getInt("y");
	}

	/**
	 * @return the data element the field is associated with
	 */
	public int getIndex()
	{
		return getInt("index");
	}

	/**
	 * @return the record set row the field is linked to
	 */
	public int getRow()
	{
		return getInt("row");
	}

	/**
	 * @return the input mask, e.g. "###-####"
	 */
	public String getMask()
	{
		return getString("mask");
	}

	/**
	 * @return a new MaskFormatter for the mask, or null when there is no mask or it is not valid
	 */
	public Object getFormatter()
	{
		if (getMask().length() == 0)
			return null;
		try
		{
			return new MaskFormatter(getMask());
		}
		catch (Exception e)
		{
			SbMessage.println(e, "Invalid mask: " + getMask());
			return null;
		}
	}

	/**
	 * @return true if the field must not be edited
	 */
	public boolean isReadOnly()
	{
		return getFlag("readonly");
	}

	/**
	 * @return true if the field must have a value
	 */
	public boolean getRequired()
	{
		return getFlag("required");
	}

	/**
	 * @return the validation: a query, a regular expression or the name of a predefined pattern
	 */
	public String getValidate()
	{
		return getString("validate");
	}

	/**
	 * @return the message shown when validation fails
	 */
	public String getValidateMessage()
	{
		return getString("validatemessage");
	}
}
