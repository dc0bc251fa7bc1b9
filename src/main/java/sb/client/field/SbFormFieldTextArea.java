/*
 * Shows a multi-line, word-wrapping text area inside a scroll pane, and getComponent hands out
 * that pane as the component to place. When focus is lost, the text is written into the data
 * model's current row, in the column named like the field. A data-model listener reloads the text
 * whenever the row changes. Key releases notify SbFormFieldListeners and mark the field changed,
 * while setFieldValue loads text and clears that flag.
 */
package sb.client.field;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.MaskFormatter;

import sb.client.SbDataModel;
import sb.client.SbDataModelAdapter;
import sb.client.data.SbRecordSetRow;
import sb.util.SbException;
import sb.util.SbMessage;

public class SbFormFieldTextArea 
extends JTextArea 
implements SbFormField, DocumentListener, KeyListener {
	String sName;
	int iIndex;
	int iRow;
	boolean bHasChanged = false;
	String sValuePointer;
	boolean bIgnoreEvents = false;
	/**
	 * Scroll pane that wraps this area; getComponent and reshape use it, so callers place the
	 * pane, not the area.
	 */
	JScrollPane _theScrollPanel;
	SbFormFieldProperties _properties;
	SbDataModel _model;
	SbDataModelAdapter _modelListener;

	public SbFormFieldTextArea() {
		this(new SbFormFieldProperties());
	}

	public SbFormFieldTextArea(SbFormFieldProperties props) {

		// props must not be null: setProperties reads the tooltip and formatter from it without a
		// check.
		setProperties(props);
		iIndex = props.getIndex();
		sName = props.getName();
		iRow = props.getRow();

		setLineWrap(true);
		setWrapStyleWord(true);

		addKeyListener(this);
		setToolTipText(props.getToolTipText());

		try {

			// The area is wrapped here, which must happen before getComponent or reshape is used.
			_theScrollPanel = new JScrollPane(this, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			String sDefault = props.getDefaultValue();
			// setProperties has already loaded the default; it is set again only when it is
			// non-empty.
			if (sDefault != null && !sDefault.equals("")) {
				setFieldValue(sDefault);
			}

			setMask(props.getMask());

			FocusListener focusListener = new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					// getName is overridden to return the properties' name, so the column written
					// is the one named like the field.
					JTextArea jComp = (JTextArea) e.getSource();
					String sField = jComp.getName();
					try {
						// With no data model attached, losing focus writes nothing.
						if (_model != null) {
							_model.getRecordSetRow().setColumnValue(sField, jComp.getText());
						}
					} catch (SbException se) {
						SbMessage.println(se, "Error setting column value");
					}
				}
			};
			this.addFocusListener(focusListener);

		} catch (Exception e) {
			SbMessage.println(e, "Error setting up SbFormFieldTextArea");
		}
	}
	public void setSbDataModel(SbDataModel model) {
		// The listener of an earlier call is taken off its model. A row change reloads the text
		// from the column named like the field.
		if (_model != null)
			_model.removeDataModelListener(_modelListener);
		// model must not be null, since the new listener is added to it without a check.
		_model = model;
		_modelListener = new SbDataModelAdapter(){
			public void recordsetRowChanged(SbRecordSetRow row){
				try {
					// Loading through setFieldValue clears the changed flag, so a row change does
					// not look like a user edit.
					setFieldValue(row.getString(getProperties().getName()));
				} catch (SbException e){
					SbMessage.println(e, "Error setting value");
				}
			}
		};
		_model.addDataModelListener(_modelListener);
	}
	public SbDataModel getSbDataModel() {
		return _model;
	}
	public void setProperties(SbFormFieldProperties props) {
		_properties = props;
		if (_properties != null) {
			int width = _properties.getWidth();
			_properties.getHeight();
			// A non-zero width sets the column count and a fixed 10 rows; a zero width leaves the
			// area's size settings as they are.
			if (width != 0) {
				this.setColumns(width);
				this.setRows(10);
			}
		}

		String sTip = _properties.getToolTipText();
		if (sTip != null && sTip.length() > 0)
			setToolTipText(sTip);

		// The formatter must be a MaskFormatter or null; any other type makes the cast throw
		// ClassCastException.
		MaskFormatter formatter = (MaskFormatter) _properties.getFormatter();
		if (formatter != null) {
			setFormatter(formatter);
		}
		// A null default reaches setText, which for JTextArea clears the text.
		setFieldValue(_properties.getDefaultValue());


	}

	public void setFormatter(Object formatter) {
	}

	public SbFormFieldProperties getProperties() {
		return _properties;
	}

	public boolean ignoreEvents() { return bIgnoreEvents; }
	public void setMask(String sInputMask) { }
	public int getRow() { return iRow; }
	public void setRow(int iRowIn) { iRow = iRowIn; }

	/**
	 * The area and the scroll pane get the same bounds from the properties.
	 */
	public void reshape() {
		int x = _properties.getX();
		int y = _properties.getY();
		int w = _properties.getWidth();
		int h = _properties.getHeight();
		reshape(x, y, w, h);
		_theScrollPanel.setBounds(x, y, w, h);
	}

	public boolean hasChanged() { return bHasChanged; }
	public void setFieldValue(String sVal) {

		bHasChanged = false;
		bIgnoreEvents = true;
		try {

			// The literal string 'null' is shown as an empty field, while an actual null reaches
			// setText, which clears the text.
			if (sVal != null && sVal.equals("null")) {
				sVal = "";
			}
			super.setText(sVal);
		} catch (Exception e) {

		}
		bIgnoreEvents = false;
	}

	public String getFieldValue() {
		return super.getText();
	}
	public Object getFieldValueObject() { return getFieldValue(); }
	public String getBoundName() { return _properties.getBoundName(); }
	public String getName() { return _properties.getName(); }
	public int getIndex() { return iIndex; }
	public void keyPressed(KeyEvent ke) {

	}

	/**
	 * Every key release, including navigation keys, notifies listeners and marks the field
	 * changed.
	 */
	public void keyReleased(KeyEvent ke) {
		fireFieldValueChanged();
	}

	public void fireFieldValueChanged() {
		for (int i = 0; i < _listFieldListeners.size(); i++) {
			((SbFormFieldListener)_listFieldListeners.get(i)).valueChanged(this);
		}	
		bHasChanged = true;
	}

	public void keyTyped(KeyEvent ke) {

	}

	public void insertUpdate(DocumentEvent de) {

	}

	public void removeUpdate(DocumentEvent de) {

	}

	public void changedUpdate(DocumentEvent de) {


	}

	/**
	 * Returns the scroll pane, not the area, so forms place the pane.
	 */
	public Component getComponent() { return _theScrollPanel; }
	/**
	 * No-op: the text reaches the data model when focus is lost instead.
	 */
	public void flushChanges() throws SbException { }
	public String getType() { return this.getClass().getName(); }
	/**
	 * Reads the tooltip from the properties, not from the component.
	 */
	public String getToolTip() { return _properties.getToolTipText(); }
	public String getDefault() { return _properties.getDefaultValue(); }

	List _listFieldListeners = new ArrayList();
	/**
	 * Duplicates, compared with equals, are skipped.
	 */
	public void addSbFieldListener(SbFormFieldListener listener){
		if (!_listFieldListeners.contains(listener))
			_listFieldListeners.add(listener);
	}

	Object _data;
	public void setData(Object data) { _data = data; }
	public Object getData() { return _data; }
}
