package sb.client.field;

import java.awt.Component;

import sb.client.SbDataModel;
import sb.util.SbException;

/**
 * A field on a form: a widget that shows one value as text, knows its properties, tells its
 * listeners when the user changes it and can be bound to the current row of an SbDataModel.
 */
public interface SbFormField
{
	/**
	 * Binds the field to the model, whose current row it reads and writes.
	 */
	public void setSbDataModel(SbDataModel model);

	/**
	 * Returns the model the field is bound to, or null.
	 */
	public SbDataModel getSbDataModel();

	/**
	 * Applies the properties: size, tooltip, formatter and default value.
	 */
	public void setProperties(SbFormFieldProperties props);

	/**
	 * Returns the properties of the field.
	 */
	public SbFormFieldProperties getProperties();

	/**
	 * Returns the value as text.
	 */
	public String getFieldValue();

	/**
	 * Loads a value; the field then counts as unchanged.
	 */
	public void setFieldValue(String sValue);

	/**
	 * Returns the value as an object, the one a form hands on.
	 */
	public Object getFieldValueObject();

	/**
	 * Returns the row in the record set that this field is currently linked to.
	 */
	public int getRow();

	/**
	 * Sets the row in the record set that this field is currently linked to.
	 */
	public void setRow(int iRow);

	/**
	 * Returns true if the user changed the field since its value was last loaded.
	 */
	public boolean hasChanged();

	/**
	 * Returns true while the field is setting its own value.
	 */
	public boolean ignoreEvents();

	/**
	 * Positions and sizes the field from the x, y, width and height of its properties.
	 */
	public void reshape();

	/**
	 * Returns the field name sans any formatting.
	 */
	public String getBoundName();

	/**
	 * Returns the field name, which is also the data column it reads and writes.
	 */
	public String getName();

	/**
	 * Returns the data element that this field is associated with.
	 */
	public int getIndex();

	/**
	 * Returns the component to put in a container.
	 */
	public Component getComponent();

	/**
	 * Lets the user edit the field or not.
	 */
	public void setEditable(boolean bEditable);

	/**
	 * Commits pending input.
	 *
	 *@exception  SbException  thrown if the value is not valid
	 */
	public void flushChanges() throws SbException;

	/**
	 * Returns the type of the field.
	 */
	public String getType();

	/**
	 * Returns the tooltip text.
	 */
	public String getToolTip();

	/**
	 * Returns the default value.
	 */
	public String getDefault();

	/**
	 * Registers a listener told of each change of the value; a listener is kept once only.
	 */
	public void addSbFieldListener(SbFormFieldListener listener);

	/**
	 * Attaches arbitrary user data.
	 */
	public void setData(Object data);

	/**
	 * Returns the user data.
	 */
	public Object getData();
}
