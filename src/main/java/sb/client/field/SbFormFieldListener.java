package sb.client.field;

/**
 * Told when the value of a form field changes.
 */
public interface SbFormFieldListener
{
	/**
	 * Called when the field's value has changed.
	 * @param field the field that changed
	 */
	public void valueChanged(SbFormField field);
}
