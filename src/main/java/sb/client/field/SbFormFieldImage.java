package sb.client.field;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;

import sb.client.SbDataModel;
import sb.client.SbImagePanel;
import sb.util.SbException;
import sb.util.SbUtilities;

/**
 * This is a form field that displays an image
 */
public class SbFormFieldImage extends SbImagePanel implements SbFormField
{
	String 				sDefaultFileName;
	String 				sName;			// name of field
	SbDataModel			_model;
	int					x;				// properties
	int					y;
	int					w;
	int					h;
	/**
	 * Stays null after the no-argument constructor. getName, getBoundName and reshape dereference
	 * it, so setProperties must be called first.
	 */
	SbFormFieldProperties 	_properties;
	Object				_data;

	/**
	 * Default constructor
	 */
	public SbFormFieldImage()
	{
	}

	/**
	 * Constructor with properties.
	 * Create the object then add all properties.
	 * @param props	properties
	 */
	public SbFormFieldImage(SbFormFieldProperties props)
	{
		setProperties(props);
		// Read after setProperties, which is what assigns _properties.
		sName = _properties.getName();
		// set URL
		setURL(SbUtilities.getOption("clientimageurl"));
	}

	/**
	 * Required Interface method
	 * @params model	reference to datamodel
	 */
	public void setSbDataModel(SbDataModel model)
	{
		_model = model;
	}

	/**
	 * Required Interface method
	 * @return reference to datamodel
	 */
	public SbDataModel getSbDataModel()
	{
		return _model;
	}

	/**
	 * Set properties for object.
	 * @param props	properties object
	 */
	public void setProperties(SbFormFieldProperties props)
	{
		_properties = props;
		// set properties here
		if (_properties != null)
		{
			int iSize = _properties.getWidth();
			// A width of zero or less keeps the panel's own preferred size; the height is used as
			// given.
			if (iSize > 0)
				setPreferredSize(new Dimension(_properties.getWidth(), _properties.getHeight()));
		}
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		setBackground(Color.BLUE);
		setForeground(Color.PINK);

		String sTip = _properties.getToolTipText();
		if (sTip != null && sTip.length() > 0)
			setToolTipText(sTip);

		// This placeholder text is set again on every setProperties call.
		setText("Image is empty");
	}

	/**
	 * Reshape object using easy properties
	 */
	public void reshape()
	{
		x = _properties.getX();
		y = _properties.getY();
		w = _properties.getWidth();
		h = _properties.getHeight();
		reshape(x, y, w, h);
	}

	/**
	 * @return the data for the given field
	 */
	public String getFieldValue()
	{
		// The image name passed to setFieldValue is not kept, so the value always reads back empty
		// and hasChanged is always false.
		return "";
	}

	/**
	 * @return the row number of this field
	 */
	public int getRow()
	{
		return 0;
	}

	/**
	 * Set the row number of this field.
	 * If the field does not have rows, then do nothing.
	 * @param iRowIn	row number
	 */
	public void setRow(int iRowIn)
	{
	}

	/**
	 * @return true if the value behind this field has changed
	 */
	public boolean hasChanged()
	{
		return false;
	}

	/**
	 * @return properties object
	 */
	public SbFormFieldProperties getProperties()
	{
		return _properties;
	}

	/**
	 * Sets the value for this field.
	 */
	public void setFieldValue(String sValue)
	{
		// The value is taken as the image to show, not stored as field data.
		setImage(sValue);
	}

	public boolean ignoreEvents()
	{
		return false;
	}

	public String getName()
	{
		return _properties.getName();
	}

	/**
	 * @return the bound name of the field
	 * This returns the field name sans any formatting applied to it.
	 */
	public String getBoundName()
	{
		return _properties.getBoundName(); 
	}

	public int getIndex()
	{
		return -1;
	}

	public Object getFieldValueObject()
	{
		return getFieldValue();
	}

	/**
	 * @return the visual component (as a java.awt.Component)
	 */
	public Component getComponent()
	{
		return this;
	}

	/**
	 * Set this field to be editable
	 */
	public void setEditable(boolean b)
	{
	}

	/**
	 * Flush changes to disk if needed
	 */
	public void flushChanges() throws SbException
	{
	}

	/**
	 * @return a string type
	 */
	public String getType()
	{
		// A literal name, so subclasses also report "SbFormFieldImage", unlike the other fields,
		// which use getClass().getName().
		return "SbFormFieldImage";
	}

	@Override
	public String getToolTip()
	{
		return "";
	}

	/**
	 * Required FormField Interface method
	 * @return the default value
	 */
	@Override
	public String getDefault()
	{
		return "";
	}

	/**
	 * Add a field listener
	 * @param listener the listener
	 */
	public void addSbFieldListener(SbFormFieldListener listener)
	{
	}

	/**
	 * Set arbitrary stored data
	 */
	public void setData(Object data)
	{
		_data = data;
	}

	/**
	 * @return arbitrary stored data
	 */
	public Object getData()
	{
		return _data;
	}
}
