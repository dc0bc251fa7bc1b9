package sb.client.data;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import sb.client.SbDataModel;

/**
 * A panel showing the current row of a data model as a form. Subclasses lay the form out in
 * buildForm, which the constructor calls; the fields follow the model's current row.
 */
public class SbRecordSetDefaultPanel extends JPanel
{
	/**
	 * The form's fields by column name.
	 */
	Map		_hmFields = new HashMap();
	/**
	 * The panel that holds the form's labels and fields.
	 */
	JPanel	_panelHolder;

	/**
	 * Builds the form for the model.
	 * @param title	the title of the panel
	 * @param model	the data model whose current row is shown
	 */
	public SbRecordSetDefaultPanel(String title, SbDataModel model)
	{
		buildForm(model);
	}

	/**
	 * Lays out a field for each column of the model's record set; this panel itself has none.
	 * @param model	the data model
	 */
	protected void buildForm(SbDataModel model)
	{
	}
}
