package sb.client.field;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import sb.client.SbDataModel;
import sb.client.SbDataModelAdapter;
import sb.client.SbFrame;
import sb.client.data.SbRecordSetRow;
import sb.ibos.SbIBOSBase;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbPalette;
import sb.util.SbStringList;
import sb.util.SbUtilities;

/**
 * A masked field that writes its text to the data model row on focus loss, reloads it when the row
 * changes, and can check it with an IBOS query.
 */
public class SbFormFieldPassword extends JPasswordField implements SbFormField, KeyListener
{
	/**
	 * Raw list; addSbFieldListener skips a listener that is already registered.
	 */
	List		_listFieldListeners = new ArrayList();
	SbDataModel		_model;
	SbDataModelAdapter	_modelListener;
	String			sOrigValue = "";
	int				iIndex;
	int				iRow;
	boolean 		bHasChanged = false;
	String			sValuePointer;
	boolean			bIgnoreEvents = false;
	boolean			_bIsEditable = true;
	SbFormFieldProperties 	_properties;
	Object			_data;

	/**
	 * Default constructor.
	 */
	public SbFormFieldPassword()
	{
		setBackground(SbPalette.getTextBackgroundColor());
		setForeground(SbPalette.getTextForegroundColor());
		addKeyListener(this);
		setupValidator();
		// Applying properties also sets the text to their default value and makes that the Escape
		// target.
		setProperties(new SbFormFieldProperties());

		FocusListener focusListener = new FocusAdapter()
			{
			    public void focusLost(FocusEvent e)
				{
					// getName is overridden, so the column written is the one named in the
					// properties.
					JTextField jComp = (JTextField)e.getSource();
					String sField = jComp.getName();
					try
					{
						// Without a data model the text is kept only in the component.
						if (_model != null)
						{
							_model.getRecordSetRow().setColumnValue(sField, jComp.getText());
						}
					}
					catch (SbException se)
					{
						// Write errors are printed, not shown, and focus still leaves the field.
						SbMessage.println(se, "Error setting column value");
					}
			    }
			};
			addFocusListener(focusListener);
		addFieldListener();
	}

	private void addFieldListener()
	{
		// Fires on every key release, even for keys that leave the text unchanged; bIgnoreEvents
		// is not checked here.
		this.addKeyListener( new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					fireFieldValueChanged();
				}
			});
	}

	/**
	 * Constructor with properties
	 * @param props	properties object
	 */
	public SbFormFieldPassword(SbFormFieldProperties props)
	{
		this();
		setProperties(props);
	}

	/**
	 * Required Interface method
	 * @params model	reference to datamodel
	 */
	public void setSbDataModel(SbDataModel model)
	{
		// The listener of an earlier call is taken off its model. A null model fails here.
		if (_model != null)
			_model.removeDataModelListener(_modelListener);
		_model = model;
		_modelListener = new SbDataModelAdapter()
			{
				/**
				 * Set the value of this field when the record set row has changed
				 * @param row
				 */
				@Override
				public void recordsetRowChanged(SbRecordSetRow row)
				{
					try
					{
						// Loading a row also resets sOrigValue, so Escape reverts to the value
						// from the row.
						setFieldValue(row.getString(getProperties().getName()));
					}
					catch (SbException e)
					{
						SbMessage.println(e, "Error setting value");
					}
				}
			};
		_model.addDataModelListener(_modelListener);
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
			// Width is a column count, not pixels: 12 gives a field about 12 characters wide.
			int iSize = _properties.getWidth();
			if (iSize > 0)
				setColumns(iSize);
		}
		String sTip = _properties.getToolTipText();
		if (sTip != null && sTip.length() > 0)
			setToolTipText(sTip);

		// Every setProperties call replaces the current text with the default value.
		setFieldValue(_properties.getDefaultValue());
	}

	public void setValidator(Object obj)
	{
	}

	public void setValueModel(Object obj)
	{
	}

	public void setValue(Object obj)
	{
		setText((String)obj);
	}

	public Object getValue()
	{
		return getText();
	}

	/**
	 * @return properties object
	 */
	public SbFormFieldProperties getProperties()
	{
		return _properties;
	}

	public boolean ignoreEvents()
	{
		return bIgnoreEvents;
	}

	/**
	 * @return the row number of this field
	 */
	public int getRow()
	{
		return iRow;
	}

	/**
	 * Set the row number of this field.
	 * If the field does not have rows, then do nothing.
	 * @param iRowIn	row number
	 */
	public void setRow(int iRowIn) 
	{ 
		iRow = iRowIn; 
	}

	/**
	 * Reshape object using easy properties
	 */
	public void reshape()
	{
		int x = _properties.getX();
		int y = _properties.getY();
		int w = _properties.getWidth();
		int h = _properties.getHeight();
		reshape(x, y, w, h);
	}

	/**
	 * @return true if the value behind this field has changed
	 */
	public boolean hasChanged()
	{
		return bHasChanged;
	}

	/**
	 * Set this field to be editable
	 */
	public void setEditable(boolean bOk)
	{
		_bIsEditable = bOk;
		super.setEditable(bOk);
	}

	/**
	 * @return Object reference
	 */
	public Object getFieldValueObject()
	{
		return super.getText();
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
		return _properties.getName();
	}

	/**
	 * @return the index of this field
	 */
	public int getIndex()
	{
		// Unlike the other fields, the index comes from the properties.
		return _properties.getIndex();
	}

	public void keyReleased(KeyEvent ke)
	{
		try
		{
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				// Escape restores the last value passed to setFieldValue.
				setFieldValue(sOrigValue);
			}
		}
		catch (Exception e)
		{
			SbMessage.println(e, "Exception while handling key event: " + e.getMessage());
		}
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void keyPressed(KeyEvent e)
	{
	}

	public Component getComponent()
	{
		return this;
	}

	public void flushChanges() throws SbException
	{
			// On failure the user is told and the exception is thrown to the caller. Escape works
			// because validateData accepts the original value without a query.
			if (!validateData())
			{
				String sText = super.getText();
				String sMsg = "Value '" + sText + "' is not a valid '" + getName() + "'."; 
				// allow the user to exit the control if no valid data is entered
				sMsg += "\nYou can press ESC to clear changes or continue to edit value.";
				SbMessage.showMessageBox(sMsg);
				throw new SbException(sMsg);
			}
	}

	/**
	 * Use IBOS query to validate data.
	 */
	public boolean validateData() throws SbException
	{
		boolean bValid = false;
		String sValidate = _properties.getValidate();
		// No validate query means any text is accepted.
		if (sValidate == null || sValidate.length() == 0)
			return true;
		String sText = getText();
		// unchanged value is valid
		if (sText.equals(sOrigValue))
			return true;
		// Every $$Data$$ in the query is replaced, so name='$$Data$$' with O'Neil becomes
		// name='O''Neil'.
		try
		{
			// quotes are doubled so the entered text stays a literal in the query
			String sVal = SbUtilities.replaceSubString(sValidate, "$$Data$$", sText.replace("'", "''"));
			// test query
			SbIBOSBase ibos = SbIBOSBase.getIBOS();
			ibos.sendRequest("ExecuteQuery:" + sVal);
			SbStringList sbl = ibos.getBuffer();
			// Valid only when the reply has exactly two lines and the second is a number above
			// zero. A second line of "3" passes, "0" fails.
			if (sbl.getCount() == 2 && SbUtilities.getInt(sbl.getElementAt(1)) > 0)
				bValid = true;
		}
		catch (Exception e)
		{
			// Any failure while querying counts as invalid and is also shown to the user.
			bValid = false;
			SbMessage.showMessageBox(e, "There was an error validating data");
		}
		return bValid;
	}

	/**
	 * @return a string type
	 */
	public String getType()
	{
		return getClass().getName();
	}

	/**
	 * @return the tool tip text
	 */
	public String getToolTip()
	{
		return _properties.getToolTipText();
	}

	/**
	 * @return the default value
	 */
	public String getDefault()
	{
		return _properties.getDefaultValue();
	}

	public static void main(String [] args)
	{
		SbFrame sbf = new SbFrame("Test");
		Container cont = sbf.getContentPane();
		cont.setLayout(new BorderLayout());
		// The test frame exercises SbFormFieldText, not this class.
		final SbFormFieldText sbft = new SbFormFieldText();
		sbft.setEditable(false);
		sbft.setFieldValue("This is a test Test");
		cont.add("North", sbft);
		JButton btn =  new JButton();
		btn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				sbft.setFieldValue("Test yow");
			}
		});
		cont.add("South", btn);
		sbf.setVisible(true);
	}

	/** Notifies all listeners that have registered interest for
 	 * notification on this event type.  */

	public void fireFieldValueChanged(){

		// The size is read once, so a listener added during notification is not called in this
		// round.
		int numListeners = _listFieldListeners.size();
		for (int i = 0; i < numListeners; i++){
			((SbFormFieldListener)_listFieldListeners.get(i)).valueChanged(this);
		}
		bHasChanged = true;
	}
	public void addSbFieldListener(SbFormFieldListener listener){
		if (!_listFieldListeners.contains(listener))
			_listFieldListeners.add(listener);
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
	
	/**
	 * Set the value for this field
	 * @param sVal	string representation of value
	 */
	public void setFieldValue(String sVal)
	{
		// Editability is captured before the update; if it was off, the Swing state is turned off
		// again at the end.
		boolean bIsEditable = _bIsEditable;
		if (!bIsEditable)
			super.setEditable(true);
		// A loaded value is unchanged by definition and becomes the target for Escape.
		bHasChanged = false;
		bIgnoreEvents = true;		// ignore keyReleased events while setting data in field
		try
		{
			sOrigValue = sVal;
			// Null and empty both clear the text.
			if (sVal == null || sVal.length() == 0)
				super.setText("");
			else
				super.setText(sVal);
		}
		catch (Exception e)
		{
			SbMessage.println(e, "Exception setting field value: " + e.getMessage());
		}
		// Reset outside the try, so events resume even if setting the text failed.
		bIgnoreEvents = false;
		if (!bIsEditable)
			super.setEditable(false);
	}


	/**
	 * @return the text of the field
	 */
	public String getFieldValue()
	{
		return getText();
	}

	
	public void setupValidator()
	{
	}
}
