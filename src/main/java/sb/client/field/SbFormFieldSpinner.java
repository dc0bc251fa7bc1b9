/*
 * Shows a form field as a Swing spinner that steps through a fixed list of strings taken from the
 * properties' ';'-separated default value. Model changes reach the registered SbFormFieldListeners
 * through fireFieldValueChanged, which also marks the field as changed. setFieldValue loads a
 * value with that relay muted, fires once itself and then clears the changed flag. The properties
 * also supply the tooltip, bound name, name and the bounds used by reshape.
 */
package sb.client.field;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sb.client.SbDataModel;
import sb.client.SbTesterFrameGeneric;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbPalette;
import sb.util.SbStringList;
import sb.util.SbTestImpl;

public class SbFormFieldSpinner extends JSpinner implements SbFormField, KeyListener, SbTestImpl {

	String sName;
	int iRow;
	int iIndex;
	int x, y, w, h;
	SbDataModel _model;
	/**
	 * True while setFieldValue or the properties constructor runs; while it is set, the model's
	 * change events are not relayed to field listeners, and ignoreEvents reports it.
	 */
	boolean bIgnoreEvents = false;
	SpinnerModel _dataModel;
	/**
	 * Set by every fireFieldValueChanged and cleared only at the end of setFieldValue, so it
	 * reports edits made since the last programmatic load.
	 */
	boolean bHasChanged;
	SbFormFieldProperties _properties;
	
	public SbFormFieldSpinner() {
		setProperties(new SbFormFieldProperties());
		// Every model change, whether the user spins or setValue is called, is passed on to the
		// SbFormFieldListeners; setFieldValue passes on its own change once, itself.
		addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {	
				if (!bIgnoreEvents)
					fireFieldValueChanged();
			}
		});
	}
	
	/**
	 * Rebuilds the spinner model only when the default value is non-empty, so an empty default
	 * keeps the current model; a rebuild replaces both the list and the selected value.
	 */
	public void setProperties(SbFormFieldProperties props) {
		_properties = props;
		String sDefault = props.getDefaultValue();
		if (sDefault != null && sDefault.length() > 0) {
			_dataModel = new SbSpinnerModel(sDefault);
			setModel(_dataModel);
		}
		
		String sTooltip = props.getToolTipText();
		if (sTooltip != null && !sTooltip.equals(""))
			setToolTipText(sTooltip);
	}

	/**
	 * List model built from the default string, which is handed to SbStringList with ';' as the
	 * separator; SpinnerListModel.setList throws IllegalArgumentException for a null or empty
	 * list.
	 */
	class SbSpinnerModel extends SpinnerListModel {
		SbSpinnerModel(String sDefault) {
			SbStringList sbl = new SbStringList(sDefault, ";");
			// The vector is copied into a new ArrayList, so the model holds its own list.
			List l = new ArrayList(sbl.getVector());
			setList(l);
		}
	}
	
	public void setSbDataModel(SbDataModel model) {
		_model = model;
	}
	public SbDataModel getSbDataModel() {
		return _model;
	}


	/**
	 * sNameIn is not stored; only the value list is used.
	 */
	public SbFormFieldSpinner(String sNameIn, String sValues) {
		this();
		_dataModel = new SbSpinnerModel(sValues);	
		setModel(_dataModel);
	}

	public SbFormFieldSpinner(SbFormFieldProperties props) {
		// The chained constructors build the list model from the default value, and setProperties
		// builds it again when that value is non-empty, so the final model is the one from
		// setProperties.
		this("", props.getDefaultValue());
		setProperties(props);
		sName = props.getName();
		iIndex = props.getIndex();
		iRow = props.getRow();
		// The event relay is muted while the font and colours are applied and is turned back on at
		// the end.
		bIgnoreEvents = true;
		
		String sTooltip = props.getToolTipText();
		if (sTooltip != null && !sTooltip.equals("")) {
			setToolTipText(sTooltip);
		}
		setFont(new Font("SansSerif", Font.PLAIN, 12));		
		setBackground(SbPalette.getTextBackgroundColor());	
		setForeground(SbPalette.getTextForegroundColor());
		bIgnoreEvents = false;
	}

	public int getRow() {
		return iRow;
	}

	public void setRow(int iRowIn) {
		iRow = iRowIn;
	}

	public SbFormFieldProperties getProperties() {
		return _properties;
	}

	public boolean hasChanged() {
		return bHasChanged;
	}

	public void reshape() {
		this.reshape(_properties.getX(), _properties.getY(), _properties.getWidth(), _properties.getHeight());
	}

	public Object getFieldValueObject() {
		return getValue();
	}

	public String getFieldValue() {
		Object o = getValue();
		// Returns the selected list entry's string form.
		return o.toString();
	}

	public int getIndex() {
		return iIndex;
	}

	public String getBoundName() {
		return _properties.getBoundName();
	}

	public String getName() {
		return _properties.getName();
	}

	public boolean ignoreEvents() {
		return bIgnoreEvents;
	}

	public void setFieldValue(String sVal) {
		// Muting first keeps the model's own change event from reaching listeners, so they get
		// exactly one notification, from the explicit fire below.
		bIgnoreEvents = true;
		// A value that is not one of the list entries is logged and leaves the spinner as it was.
		try {
			setValue(sVal);
		} catch (IllegalArgumentException e) {
			SbMessage.println(e, "Value not in the spinner list: " + sVal);
		}
		// Fired even when setValue failed, so listeners are told in both cases.
		fireFieldValueChanged();
		bIgnoreEvents = false;
		// Must come after the fire above, which sets the flag; a programmatic load therefore does
		// not count as an edit.
		bHasChanged = false;
	}

	public void setEditable(boolean bEditable) {}

	public Component getComponent() { return this; }

	public void keyPressed(KeyEvent ke) { }
	
	/**
	 * Every key release other than Escape goes to handleSbEvent, whose body is empty; any
	 * exception is logged, not rethrown.
	 */
	public void keyReleased(KeyEvent ke) {
		try {
			if (ke.getKeyCode() != KeyEvent.VK_ESCAPE) {
				handleSbEvent();
			}
		} catch (Exception e) {
			SbMessage.println(e, "Exception while handling key event: " + e.getMessage());
		}
	}

	public void keyTyped(KeyEvent ke) { }

	public void flushChanges() throws SbException {
		try {
			// commitEdit parses the editor's text into the model; a ParseException or any other
			// failure is wrapped in an SbException.
			commitEdit();
		} catch (Exception pe) {
			throw new SbException(pe, "Error while parsing value");
		}
	}
	
	
	public void handleSbEvent() {

	}

	public String getType() { return this.getClass().getName(); }
	public String getToolTip() { return this.getToolTipText(); }
	public String getDefault() { return _properties.getDefaultValue(); }

	List _listFieldListeners = new ArrayList();
	/**
	 * Notifies listeners in the order they were added, then marks the field changed.
	 */
	public void fireFieldValueChanged() {
		for (int i = 0; i < _listFieldListeners.size(); i++) {
			((SbFormFieldListener)_listFieldListeners.get(i)).valueChanged(this);
		}	
		bHasChanged = true;
	}
	public void addSbFieldListener(SbFormFieldListener listener) {
		// contains compares with equals, so adding the same listener twice registers it once.
		if (!_listFieldListeners.contains(listener))
			_listFieldListeners.add(listener);
	}

	/**
	 * Caller-owned attachment; the field only stores it and returns it.
	 */
	Object _data;
	public void setData(Object data) { _data = data; }
	public Object getData() { return _data; }

	public void doTest(Object objLogger, String sFromGUI) throws SbException {
		SbMessage.println("Value: " + getFieldValue());
	}

	/**
	 * Demo: builds a spinner from the default 'value1;value2' with a tooltip and hands it to the
	 * tester frame.
	 */
	public static void main(String[] args) {
		try {
			SbTesterFrameGeneric tester = new SbTesterFrameGeneric();
			SbFormFieldProperties props = new SbFormFieldProperties();
			props.setType("Spinner");
			props.setDefault("value1;value2");
			props.setToolTipText("Yow momma");
			SbFormFieldSpinner spinner = new SbFormFieldSpinner(props);
			tester.doTest(spinner);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
