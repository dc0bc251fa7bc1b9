package sb.client.field;

/**
 * Makes the field widget for a field's type. The type is the widget class name without its
 * "SbFormField" prefix, in any case (e.g. "TextArea" for SbFormFieldTextArea), or the full class
 * name; no type gives a text field.
 */
public class SbFormFieldFactory
{
	static final String PREFIX = "sb.client.field.SbFormField";

	/**
	 * @param props	the field's properties
	 * @return the widget for its type, or null for a type that names no field widget
	 */
	public static SbFormField createSbFormField(SbFormFieldProperties props)
	{
		String sType = props.getType();
		if (sType.startsWith(PREFIX))
			sType = sType.substring(PREFIX.length());

		if (sType.length() == 0 || sType.equalsIgnoreCase("Text"))
			return new SbFormFieldText(props);
		if (sType.equalsIgnoreCase("TextArea"))
			return new SbFormFieldTextArea(props);
		if (sType.equalsIgnoreCase("Password"))
			return new SbFormFieldPassword(props);
		if (sType.equalsIgnoreCase("CheckBox"))
			return new SbFormFieldCheckBox(props);
		if (sType.equalsIgnoreCase("ComboBox"))
			return new SbFormFieldComboBox(props);
		if (sType.equalsIgnoreCase("ComboBoxPopup"))
			return new SbFormFieldComboBoxPopup(props);
		if (sType.equalsIgnoreCase("DatePopup"))
			return new SbFormFieldDatePopup(props);
		if (sType.equalsIgnoreCase("Spinner"))
			return new SbFormFieldSpinner(props);
		if (sType.equalsIgnoreCase("Table"))
			return new SbFormFieldTable(props);
		if (sType.equalsIgnoreCase("Image"))
			return new SbFormFieldImage(props);
		if (sType.equalsIgnoreCase("Label"))
			return new SbFormFieldLabel(props);
		if (sType.equalsIgnoreCase("Button"))
			return new SbFormFieldButton(props);
		return null;
	}
}
