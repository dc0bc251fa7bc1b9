package sb.client.field;

import sb.util.SbMessage;

/**
 * This listener gets notified when a control event has occured.
 * It implements the interface as the interface property is usually avoided
 * in the property sheet.  This is a convenience class.
 */
public class 	SbFormFieldListenerImpl implements SbFormFieldListener
{
	/**
	 * Method to be called when a field has changed value
	 * @param field the reference to the control that changed
	 */
	public void valueChanged(SbFormField field)
	{
		// Every change notification shows the same message box, without naming the field.
		SbMessage.showMessageBox("Field Changed");
	}
}
