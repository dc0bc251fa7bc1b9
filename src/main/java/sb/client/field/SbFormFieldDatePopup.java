package sb.client.field;

import com.toedter.calendar.JCalendar;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import sb.client.SbDataModel;
import sb.client.SbFrame;
import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbUtilities;

/**
 * This form field displays a form field combo box with a calendar popup attached
 */
public class SbFormFieldDatePopup extends SbFormFieldComboBoxPopup implements SbFormField
{
	/**
	 * sName, iIndex, dteOrigValue and sValue are never read by the methods of this class; the
	 * value comes from the editor text instead.
	 */
	String			sName;
	int				iRow;
	int 			iIndex;			// index number
	Date 			dteValue;		// date value
	Date 			dteOrigValue;	// original date value
	String			sValue;			// value
	SbDataModel		_model;
	boolean 		bInited;
	SbFormFieldProperties 	_properties;
	JCalendar				_calendar;
	int				x;				// size and location properties
	int				y;
	int				w;
	int				h;
	DateFormat		_formatDefault;
	String			_lastValue;
	Object			_data;

	/**
	 * Constructor with no properties.
	 * Initialize properties to defaults.
	 */
	public SbFormFieldDatePopup() 
	{
		// initialize properties to empty
		Component thisComp = this;
		// This runs before _calendar exists, so setProperties may only touch the superclass editor
		// here.
		setProperties(new SbFormFieldProperties());
		String[] custom_formats = {"MM/d/yy", "MM/d/yyyy", "d-MMM-yyyy",
									"d-MMM-yy", "d MMM yy"};
		// The dialog is built on the first show() and reused afterwards. It reads _calendar only
		// when shown, so show() must not run before the constructor assigns _calendar below.
		setUserDataPanel(new SbUserDataPopup()
			{
				JDialog		_dialog;

				public void show(SbFormFieldComboBoxPopup popup, int x, int y)
				{
					if (_dialog == null)
					{
						// thisComp is the field itself. Inside this anonymous class 'this' is the
						// popup, so the owning frame is found through the captured local.
						_dialog = new JDialog(SbUtilities.getFrame(thisComp)); 
						_dialog.setTitle("Date Selection");
						_dialog.getContentPane().add("Center", _calendar);
						JPanel foot = new JPanel(new FlowLayout(FlowLayout.RIGHT));
						JButton btn;
						btn = new JButton("OK");
						btn.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent ae)
								{
									// OK writes the picked date into the editor text and then
									// notifies listeners. bHasChanged is set only after that, so a
									// listener calling hasChanged() sees the previous flag.
									setFieldValue(SbUtilities.getStringValue(_calendar.getCalendar().getTime()));
									// set changed flags and fire listener notification
									fireFieldValueChanged();
									bHasChanged = true;
									_dialog.setVisible(false);
								}
							});
						foot.add(btn);
						btn = new JButton("Close");
						btn.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent ae)
								{
									// Close hides the dialog without writing to the field or
									// firing listeners.
									_dialog.setVisible(false);
								}
							});
						foot.add(btn);
						_dialog.getContentPane().add("South", foot);

						_dialog.pack();

						// center the dialog
						SbUtilities.centerWindow(_dialog);
					}
					// The calendar is reloaded from the editor text on every show, so typed dates
					// appear in the popup. A parse failure is logged and the calendar keeps its
					// previous date.
					try
					{
						// put the value of the cell into the userdata editor field
						_calendar.setCalendar(getFieldValueCalendar());
					}
					catch (Exception ee)
					{
						SbLogger.postMessage(ee);
					}
					// The JDialog is built without a modal flag, so this returns at once; the
					// field is written only from the OK button.
					_dialog.setVisible(true);
				}
			});
		_calendar = new JCalendar();
		// A LONG date in the calendar's locale, e.g. "January 5, 1999" for US English.
		_formatDefault = DateFormat.getDateInstance(DateFormat.LONG, _calendar.getLocale());
		_calendar.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
			    String propertyName = evt.getPropertyName();
	            // JCalendar reports a date change as the "calendar" property; other property names
	            // are ignored.
	            if (propertyName.equals("calendar"))
	            {
	            	_lastValue = _formatDefault.format(((Calendar)evt.getNewValue()).getTime());
	            }
			}
	    });
		// Editable so a date can also be typed straight into the combo editor.
		setEditable(true);
	}

	/**
	 * Set properties for object.
	 * @param props	properties object
	 */
	public void setProperties(SbFormFieldProperties props)
	{
		_properties = props;
		// props is not null-checked; the editor takes the property width and height as its size.
		getEditor().getEditorComponent().setSize(props.getWidth(), props.getHeight());
	}

	/**
	 * Constructor with properties.
	 * Create the object then add all properties.
	 * @param props	properties object
	 */
	public SbFormFieldDatePopup(SbFormFieldProperties props)
	{
		// this() installs empty properties and builds the calendar; only then are the real
		// properties applied and the default value parsed.
		this();
		setProperties(props);
		// set default value
		setFieldValue(_properties.getDefaultValue());
		String sToolT = _properties.getToolTipText();
		if (sToolT != null && !sToolT.equals(""))
			setToolTipText(sToolT);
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
		return false;
	}

	public Object getFieldValueObject()
	{
		// The value is the date in the editor text, written as MM/dd/yyyy.
		Date dte = getFieldValueCalendar().getTime();
		return SbUtilities.getStringValue(dte);
	}


	/**
	 * @return the data for the given field
	 */
	public String getFieldValue()
	{
		return (String)getFieldValueObject();
	}

	/**
	 * @return the name of this field.
	 */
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

	/**
	 * @return the index of this field
	 */
	public int getIndex()
	{
		// Always -1; iIndex is not consulted.
		return -1;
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
		x = _properties.getX();
		y = _properties.getY();
		w = _properties.getWidth();
		h = _properties.getHeight();
		reshape(x, y, w, h);
	}

	/**
	 * @return the date of the cell loaded
	 */
	public Calendar getFieldValueCalendar()
	{
		// Empty editor text yields today's date; anything else goes through SbUtilities.getDate.
		String v = ((JTextField)getEditor().getEditorComponent()).getText();
		Date date = null;
		if (v == null || v.length() == 0)
			date = new Date();
		else
			date = SbUtilities.getDate(v);

		date.toString();
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		return c;
	}

	public void setFieldValue(String sVal)
	{
		try
		{
			// If parsing throws, the editor text is left unchanged and the error is only logged,
			// never rethrown.
			dteValue = SbUtilities.getDate(sVal);
			super.setFieldValue(sVal);
		}
		catch (Exception e)
		{
			SbLogger.postMessage("Exception while setting date (" + sVal +  "): " + e.getMessage(), "error", e);
		}
	}

	/**
	 * @return true if the value behind this field has changed
	 */
	public boolean hasChanged()
	{
		return bHasChanged;
	}

	/**
	 * @return the visual component (as a java.awt.Component)
	 */
	public Component getComponent()
	{
		return this;
	}

	/**
	 * Flush changes when the field loses focus
	 */
	public void focusLost(FocusEvent fe)
	{
		try
		{
			// A failed flush is shown to the user but not rethrown, so focus still leaves the
			// field.
			flushChanges();
		}
		catch (SbException he)
		{
			SbMessage.showMessageBox(he, "There was a problem flushing changes");
		}
	}

	/**
	 * Manual test frame: Null, Set and Get buttons exercise setFieldValue and getFieldValue.
	 */
	public static void main(String [] args)
	{
		try
		{
			SbFrame hf = new SbFrame("Test");
			Container c = hf.getContentPane();
			final SbFormFieldDatePopup p = new SbFormFieldDatePopup();
			p.setFieldValue("05/01/99");
			JPanel jp = new JPanel();
			jp.setLayout(new GridLayout(1, 1));
			jp.add(p);
			c.add("Center", jp);
			JButton jb1 = new JButton("Null");
			jb1.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae)
					{
						p.setFieldValue(null);
					}
				});
			JButton jb2 = new JButton("Set");
			jb2.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae)
					{
						p.setFieldValue("01/01/99");
					}
				});
			JButton jb3 = new JButton("Get");
			jb3.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae)
					{
						SbMessage.showMessageBox("Value: " + p.getFieldValue());
					}
				});
			c.add("South", jb1);
			c.add("North", jb2);
			c.add("East", jb3);
			hf.setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * @return a string type
	 */
	@Override
	public String getType()
	{
		// The fully qualified class name, e.g. "sb.client.field.SbFormFieldDatePopup".
		return getClass().getName();
	}

	@Override
	public String getToolTip()
	{
		return _properties.getToolTipText();
	}

	/**
	 * @return the default value
	 */
	@Override
	public String getDefault()
	{
		return "";
	}
	
	@Override
	public void setData(Object data)
	{
		_data = data;
	}
	
	@Override
	public Object getData()
	{
		return _data;
	}
}
