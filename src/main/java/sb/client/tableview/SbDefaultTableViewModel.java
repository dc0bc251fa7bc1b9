/*
 * Adapts a record set into a table view model. When built from a record-set table model, or later
 * given a record set, it reads each column's name, bind name, type and editability, makes one
 * column object per name, and hands those columns with all record-set rows to the parent setup.
 * setRecordSet creates or refills the base model, rebuilds, then fires a data-changed event. The
 * row-navigation and listener methods here do nothing or return null.
 */
package sb.client.tableview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import javax.swing.table.TableModel;

import sb.client.SbDataModel;
import sb.client.SbDataModelListener;
import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;
import sb.client.data.SbRecordSetTableModel;
import sb.datasource.DataSourceFormatter;
import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbMessage;

public class SbDefaultTableViewModel extends DefaultTableViewModel
		implements SbDataModel {

	SbRecordSet _recordset;
	SbRecordSetTableModel _baseModel;
	boolean _sortable;
	DataSourceFormatter _formatter;

	public SbDefaultTableViewModel(TableModel tm) {
		this(tm, true);
	}

	public SbDefaultTableViewModel(TableModel tm, boolean sortable) {
	    _sortable = sortable;
		try {
		    // Other table models are ignored, leaving _baseModel null until setRecordSet makes one.
		    if (tm instanceof SbRecordSetTableModel) {
		    	_baseModel = (SbRecordSetTableModel) tm;
			    _recordset = _baseModel.getRecordSet();
		        _formatter = _recordset.getFormatter();
			    doSetup(_baseModel, _sortable);
		    }
		}
		catch(Exception e) {
		    // Errors are only logged, so construction still succeeds, possibly with no record set
		    // or columns set up.
		    SbLogger.postMessage(e);
		}
	}
	
	private void doSetup(SbRecordSetTableModel rstm, boolean sortable) throws SbException {
        String[] colnames = rstm.getColumns();
        ArrayList colAccessors = new ArrayList();
        Hashtable htEmpty = new Hashtable();
        Collection rows = _recordset.getAllRows(htEmpty);
		TableViewColumn[] tvcs = getColumns();
		// Existing columns are kept only while the record set has the same column names.
		boolean bSame = tvcs != null && tvcs.length == colnames.length;
		for (int i = 0; bSame && i < colnames.length; i++)
			bSame = colnames[i].equals(tvcs[i].getColumnName(i));
		if (!bSame) {
			tvcs = new TableViewColumn[colnames.length];
			
			for(int i=0;i<colnames.length;i++) {
			    String bn = null;
			    String n = colnames[i];
			    try {
			        bn = rstm.getColumnBindName(n);
			    }
			    catch(Exception sbe) {
			        SbLogger.postMessage("Error looking up bind name '" + n + "'","status");
			    }
			    int coltype = _recordset.getColumn(bn).getType();
			    // Editability for each column is read from row 0 of the base model.
			    boolean isEditable = rstm.isCellEditable(0,i);
			    TableViewColumn tvc = new SbDefaultTableViewColumn(n,bn,isEditable,coltype,sortable,_formatter);
				tvcs[i] = tvc;
			}
		}
		// Rows are passed again even when the existing columns are kept, so new data shows under
		// unchanged columns.
		super.setup(tvcs, rows);
	}
    
	public SbRecordSet getRecordSet() {
		return _recordset;
	}

	public void setRecordSet(SbRecordSet rs) {
		this._recordset = rs;
		// rs must be non-null, since its formatter is read before anything else.
		_formatter = rs.getFormatter();
		try {
			if (_baseModel == null)
				_baseModel = new SbRecordSetTableModel(_recordset);
			else
				_baseModel.setData(_recordset);
			doSetup(_baseModel, _sortable);
			// The change event fires only after setup succeeds; on an SbException a message box is
			// shown and no event fires.
			fireTableDataChanged();
		}
		catch(SbException sb) {
			SbMessage.showMessageBox(sb);
		}
	}

	public void setRecordSetRow(SbRecordSetRow row) throws SbException {
	}

	public void setRecordSetRow(int iRow) throws SbException {
	}

	public void addDataModelListener(SbDataModelListener listener) {
	}

	public void removeDataModelListener(SbDataModelListener listener) {
	}

	/**
	 * Like the other row getters below, returns null and keeps no current-row state.
	 */
	public SbRecordSetRow getFirstRow() throws SbException {
		return null;
	}

	public SbRecordSetRow getLastRow() throws SbException {
		return null;
	}

	public SbRecordSetRow getRowAtNumber(int iRowNumber) throws SbException {
		return null;
	}

	public SbRecordSetRow getRecordSetRow() {
		return null;
	}

}
