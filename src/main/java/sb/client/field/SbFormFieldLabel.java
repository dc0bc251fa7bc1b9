package sb.client.field;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;

import sb.client.SbDataModel;
import sb.util.SbException;
import sb.util.SbPalette;

/**
 * This represents a label on the form that cannot be edited by the user.
 */
public class SbFormFieldLabel extends JLabel implements SbFormField 
{
	String			sLabelName;
	String			sLabelValue;
	SbDataModel		_model;
	int				x, y, w, h;
	SbFormFieldProperties 	_properties;
	static Font		fntLabFont = new Font("Arial", Font.PLAIN, 12);
	Object			_data;

	/**
	 * Constructor with no properties.
	 * Initialize properties to defaults.
	 */
	public SbFormFieldLabel()
	{
		// Empty properties make the label start with that object's default value as its text.
		this(new SbFormFieldProperties());
	}

	/**
	 * Constructor with properties
	 * @param props	properties object
	 */
	public SbFormFieldLabel(SbFormFieldProperties props)
	{
		// Right-aligned; setProperties then sets the same text again and also sets name, value and
		// tool tip.
		super(props.getDefaultValue(), JLabel.RIGHT);
		setProperties(props);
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
		sLabelName = props.getName();
		sLabelValue = props.getDefaultValue();
		setText(props.getDefaultValue());
		setToolTipText(props.getToolTipText());
	}

	/**
	 * Constructor with name and value
	 * @param sLabName	name of label
	 * @param sLabValue	text value of label
	 */
	public SbFormFieldLabel(String sLabName, String sLabValue)
	{
		// The properties hold only the name, so getName and getBoundName give sLabName. Only this
		// path applies the palette foreground.
		super(sLabValue);
		_properties = new SbFormFieldProperties();
		_properties.setValue("name", sLabName);
		sLabelName = sLabName;
		sLabelValue = sLabValue;
		setForeground(SbPalette.getButtonForegroundColor());
		setToolTipText(sLabelValue);
	}

	/**
	 * @return Object value of this field
	 */
	public Object getFieldValueObject()
	{
		return getFieldValue();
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
	 * @param iRow	row number
	 */
	public void setRow(int iRow)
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
	 * @return true if this event for this field should be ignored
	 */
	public boolean ignoreEvents()
	{
		return false;
	}

	/**
	 * Reshape object using easy properties
	 */
	public void reshape()
	{
		reshape(_properties.getX(), _properties.getY(), _properties.getWidth(), _properties.getHeight());
	}

	/**
	 * @return the data for the given field
	 */
	public String getFieldValue() 
	{
		// Returns the value from construction, setProperties or the latest setFieldValue.
		return sLabelValue;
	}

	/**
	 * Sets the value for this field.
	 */
	public void setFieldValue(String sValue)
	{
		sLabelValue = sValue;
		setText(sValue);
	}

	/**
	 * @return the bound name of the field
	 * This returns the field name sans any formatting applied to it.
	 */
	public String getBoundName()
	{
		return _properties.getBoundName(); 
	}

	/**
	 * @return the name of this field.
	 */
	public String getName() 
	{
		// Overrides Component.getName, so the component's name always comes from the properties,
		// never from setName.
		return _properties.getName();
	}

	/**
	 * @return the index of this field
	 */
	public int getIndex()
	{
		return -1;
	}

	/**
	 * @return properties object
	 */
	public SbFormFieldProperties getProperties()
	{
		return _properties;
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
		return getClass().getName();
	}

	@Override
	public String getToolTip()
	{
		// Reflects the latest setToolTipText, not necessarily the properties value.
		return getToolTipText();
	}

	/**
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
