package sb.client.field;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import sb.client.SbComboBoxDataModel;

/**
 * Shows a combo box value as its display text from the model's "display|value" entries. A value
 * without a display text (a query-filled list, or a value added later) is shown as it is.
 */
public class SbFormFieldComboBoxRenderer extends DefaultListCellRenderer
{
	SbComboBoxDataModel _model;

	/**
	 * @param model	the model whose display texts are shown
	 */
	public SbFormFieldComboBoxRenderer(SbComboBoxDataModel model)
	{
		_model = model;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		return super.getListCellRendererComponent(list, getDisplay(value), index, isSelected, cellHasFocus);
	}

	private Object getDisplay(Object value)
	{
		String[] asValues = _model.getData();
		String[] asDisplay = _model.getDisplay();
		if (asDisplay == null || value == null)
			return value;
		for (int i = 0; i < asDisplay.length && i < asValues.length; i++)
		{
			if (value.equals(asValues[i]))
				return asDisplay[i];
		}
		return value;
	}
}
