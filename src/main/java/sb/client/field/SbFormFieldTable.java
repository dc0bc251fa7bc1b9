/*
 * Presents a form field as an editable grid over a record set, with '+' and '-' buttons that add
 * an empty row or delete the selected one. setProperties takes the column definition from the
 * properties' default value and builds the record set, table model, grid and footer. Any insert,
 * update or delete reported by the table model is relayed to SbFormFieldListeners and marks the
 * field changed. The value travels as XML: getFieldValue flushes grid edits and serialises the
 * record set, and setFieldValue clears it and loads a new record set from XML into the same table
 * model.
 */
package sb.client.field;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import sb.client.SbDataModel;
import sb.client.SbGrid;
import sb.client.SbTesterFrameGeneric;
import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetBasic;
import sb.client.data.SbRecordSetByRow;
import sb.client.data.SbRecordSetRow;
import sb.client.data.SbRecordSetTableModel;
import sb.client.data.SbRecordSetToXML;
import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbFieldInfo;
import sb.util.SbMessage;
import sb.util.SbTestImpl;

public class SbFormFieldTable 
extends JPanel 
implements SbFormField, ActionListener, SbTestImpl {

	String _sTableName;
	/**
	 * Column definition, which is the properties' default value; createTable parses it with
	 * SbFieldInfo.
	 */
	String _sTableCols;
	SbDataModel _model;
	SbGrid _table;
	SbRecordSet _rsData;
	SbFieldInfo _fields;
	boolean bHasChanged;

	int x, y, w, h;

	SbFormFieldProperties _properties;
	
	static Font fntLabFont = new Font("Arial", Font.PLAIN, 12);
	/**
	 * Builds no table; setProperties must be called before the grid, value or reshape methods are
	 * used, since they read _table, _rsData or _properties.
	 */
	public SbFormFieldTable() { }

	public SbFormFieldTable (SbFormFieldProperties props) {
		this();
		setProperties(props);
	}

	/**
	 * Builds the grid from the column definition held in the default value.
	 * @throws SbException 
	 */
	private void createTable() throws SbException {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		setPreferredSize(new Dimension(300, 150));

		// give the table some data
		_fields = new SbFieldInfo(_sTableCols);
		// Starts with one empty row so the grid shows an editable line straight away.
		_rsData = new SbRecordSetBasic(_fields);
		SbRecordSetRow row = new SbRecordSetRow(_rsData);
		_rsData.addRow(row);

		SbRecordSetTableModel tm = new SbRecordSetTableModel(_rsData, _fields);
		tm.setAllowAddRow(true);
		tm.setReadOnly(false);

		_table = createSbGrid();
		_table.setModel(tm);

		add(new JScrollPane(_table), BorderLayout.CENTER);

		add(createFooter(), BorderLayout.SOUTH);
		
		// The listener sits on the table model rather than on _rsData, so it keeps working after
		// setFieldValue swaps in a new record set through setData.
		_table.getModel().addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				if (e.getType() == TableModelEvent.DELETE ||
					e.getType() == TableModelEvent.INSERT ||
					e.getType() == TableModelEvent.UPDATE){
					fireFieldValueChanged();
				}
			}
		});
	}

	/**
	 * Handles the two footer buttons, told apart by their action command, which JButton takes from
	 * its label text.
	 */
	public void actionPerformed(ActionEvent ae) {
		String sCommand = ae.getActionCommand();

		try {
			if (sCommand.equals("+")) {
				SbRecordSetRow row = new SbRecordSetRow(_rsData);
				_rsData.addRow(row);
			}
			else if (sCommand.equals("-") ) {
				// getSelectedRow returns -1 when nothing is selected, and that value is passed to
				// deleteRow as it is.
				int iRow = _table.getSelectedRow();
				_rsData.deleteRow(iRow);
			}
		} catch (SbException se) {
			// Failures are shown to the user in a message box rather than only logged.
			SbMessage.showMessageBox(se, "Error occurred while performing action");
		}
	}


	private SbGrid createSbGrid() {
		SbGrid grid = new SbGrid();
		grid.setSortable(false);
		grid.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		return grid;
	}
	private JPanel createFooter() {
		JPanel p = new JPanel();
		try {
			p.setLayout(new FlowLayout(FlowLayout.LEFT));
			JButton btn = new JButton("+");
			btn.setToolTipText("Add new row");
			btn.addActionListener(this);
			p.add(btn);

			btn = new JButton("-");
			btn.addActionListener(this);
			btn.setToolTipText("Delete selected row");
			p.add(btn);
		} catch (Exception e) {
			SbMessage.println(e, "Error creating footer");
		}
		return p;
	}
 	public void setSbDataModel(SbDataModel model) {
		_model = model;
	}
	public SbDataModel getSbDataModel() {
		return _model;
	}

	/**
	 * Each call rebuilds the table from the new column definition; a failure in createTable is
	 * only logged, so the field may be left without a grid.
	 */
	public void setProperties(SbFormFieldProperties props) {
		_properties = props;

		_sTableName = props.getName();
		_sTableCols = props.getDefaultValue();
		this.setToolTipText(props.getToolTipText());
		try {
			createTable();
		} catch (SbException se) {
			SbLogger.postMessage("Could not create SbFormFieldTable", "error", se);
		}
	}

	/**
	 * @see sb.client.field.SbFormField#getFieldValueObject()
	 */
	public Object getFieldValueObject() { return getFieldValue(); }

	/**
	 * This field tracks no row.
	 */
	public int getRow() { return 0; }
	public void setRow(int iRow) { }
	public boolean hasChanged() { return bHasChanged; }
	/**
	 * Always false: this field never mutes its listeners.
	 */
	public boolean ignoreEvents() { return false; }

	public void reshape() {
		this.reshape(_properties.getX(), _properties.getY(), 
			_properties.getWidth(), _properties.getHeight());

	}

	/**
	 * Edits still open in the grid are committed first so they appear in the XML; on any
	 * SbException the error is logged and an empty string is returned, which setFieldValue treats
	 * as no rows.
	 */
	public String getFieldValue() {
		try {
			flushChanges();
			return SbRecordSetToXML.toXML(_rsData);
		} catch (SbException e) {
			SbLogger.postMessage("Error getting table field value", "error", e);
			return "";
		}
	}

	public void setFieldValue(String sValue) {
		try {
			// Rows are cleared before the value is checked, so an empty string or text without
			// '<SbRecordSet' leaves the grid empty; sValue must not be null.
			this._rsData.deleteRowsAll();
			if (sValue.length() > 0 && sValue.indexOf("<SbRecordSet") > -1) {
				// The parsed record set replaces _rsData, so later '+', '-' and getFieldValue
				// calls work on it, and the old set is dropped.
				_rsData = new SbRecordSetByRow(sValue);
				SbRecordSetTableModel tm = (SbRecordSetTableModel)_table.getModel();
				tm.setData(_rsData);
			}
		} catch (SbException se) {
			SbLogger.postMessage("Error setting field value", "error", se);
		}
		// Cleared last so any change events raised while loading do not leave the field marked
		// changed.
		bHasChanged = false;
	}

	public String getBoundName() { return _properties.getBoundName(); }
	public String getName() { return _properties.getName(); }
	public int getIndex() { return -1; }
	public SbFormFieldProperties getProperties() { return _properties; }
	public Component getComponent() { return this; }
	public SbGrid getSbGrid() { return _table; }
	public void setEditable(boolean bEditable) { }
	/**
	 * Delegates to the grid; getFieldValue calls this before serialising.
	 */
	public void flushChanges() throws SbException { _table.flushChanges(); }
	public String getType() { return this.getClass().getName(); }
	public String getToolTip() { return this.getToolTipText(); }
	/**
	 * The column definition held in the properties' default value is not reported here.
	 */
	public String getDefault() { return ""; }

	/**
	 * Notifies each listener in the order added, then marks the field changed; the table model
	 * listener calls it.
	 */
	public void fireFieldValueChanged() {
		for (int i = 0; i < _listFieldListeners.size(); i++) {
			((SbFormFieldListener)_listFieldListeners.get(i)).valueChanged(this);
		}	
		bHasChanged = true;
	}

	List _listFieldListeners = new ArrayList();
	public void addSbFieldListener(SbFormFieldListener listener){
		// Duplicates, compared with equals, are skipped.
		if (!_listFieldListeners.contains(listener))
			_listFieldListeners.add(listener);
	}

	Object _data;
	public void setData(Object data) { _data = data; }
	public Object getData() { return _data; }

	/**
	 * Demo: builds a table field from a column definition string and shows it in the tester frame;
	 * errors go to a message box.
	 */
	public static void main(String[] args) {
		try {
			SbFormFieldProperties props = new SbFormFieldProperties();
			props.setDefault("<Name=Test1|Type=TextField><Name=Test2|Type=TextField>");
			SbFormFieldTable table = new SbFormFieldTable(props);
			SbTesterFrameGeneric tester = new SbTesterFrameGeneric();
			tester.doTest(table);
		} catch (Exception e) {
			SbMessage.showMessageBox(e, "Error");
		}
	}
	
	/**
	 * Does nothing for this field.
	 */
	public void doTest(Object objLogger, String sFromGUI) throws SbException {
	}
	
}
