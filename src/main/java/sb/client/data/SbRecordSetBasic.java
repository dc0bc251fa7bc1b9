/*
 * Keeps a record set's rows in memory as a list and its columns in a map keyed by name, with
 * ordered lists of column names and name tokens for index lookups. Columns come from another
 * record set, from a field definition as a string or SbFieldInfo, or from setupCols. Rows come
 * from copying, addRow or setupRows. Deleting moves a row from the list into the inherited
 * deleted-rows list, so the base class's save logic can send it to the handler. Changes are
 * reported through the inherited listener notification.
 */
package sb.client.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sb.client.SbTesterFrameGeneric;
import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbFieldInfo;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbTestImpl;

public class SbRecordSetBasic extends SbRecordSetBuffered implements SbTestImpl {
    SbStringList _sblColNames;
    /**
     * When nonzero, getTotalRowCount reports this instead of the list size.
     */
    int    _totalRows ;
    int    _aiColTypes[] ;
    Map _hmColumns = new HashMap();
    String _sStatus;
    /**
     * This aliases the superclass's _deletedRows, which already exists when this initializer runs.
     * As a result, getDeletedRows here and the clear in the base saveData act on one list.
     */
    List _rowsToDelete = _deletedRows;
    List _listData = new ArrayList();
    
    public SbRecordSetBasic() {
        _sblColNames = new SbStringList();
    }
    public SbRecordSetBasic(int totalRows) {
    	this();
    	_totalRows =totalRows ;
    }
    public SbRecordSetBasic(SbRecordSet rs ) throws SbException{
        this();
		this.getInfo().setName(rs.getInfo().getName());
        String[] cols = rs.getColumnNames().getArray();
        
        for (int i =0; i< cols.length; i++){
        	_hmColumns.put(cols[i],rs.getColumn(cols[i]));
        	_sblColNames.addElement(cols[i]);
        	_sblColNameTokens.addElement(rs.getColumn(cols[i]).getNameToken());
        }
        
        // Built from the map's key set, so its order follows the HashMap, not column order;
        // getColumn only uses it for case-insensitive matching.
        _colNames = (String[])_hmColumns.keySet().toArray(new String[_hmColumns.size()]);
		for(int r=0; r < rs.getTotalRowCount(); r++){
			SbRecordSetRow rowNew = new SbRecordSetRow(this,rs.getRow(r));
			// addRow marks each copied row new, so a later save treats every copied row as an
			// insert.
			this.addRow(rowNew);
		}
        
    }
    public SbRecordSetBasic(String fieldDef) throws SbException {
        this(new SbFieldInfo(fieldDef));
    }
    
    public SbRecordSetBasic(SbFieldInfo fieldDef) throws SbException {
        this();
        Hashtable[] htFields  = fieldDef.getValidFieldProperties();
        for (int iCol = 0; iCol < htFields.length; iCol++) {
        	String sBindName = (String) htFields[iCol].get("BINDNAME");
        	String sName = (String) htFields[iCol].get("NAME");
        	// A field without BINDNAME uses its NAME as the token stored in _sblColNameTokens.
        	if (sBindName==null) sBindName = sName;
        	String sType = (String) htFields[iCol].get("TYPE");
 
            // The TYPE string is mapped to a java.sql.Types code by SbRecordSetUtilities.
            int type =    SbRecordSetUtilities.getColumnTypeJDBC(sType);
            Object defValue = null;
            
            SbRecordSetColumn column  = new SbRecordSetColumn(
            		"", //unknown
                    	sName, 
                    	sName,
                    	sBindName, 
                    	type, //Datatype
                    	0,
                    	null, 
                    	Boolean.FALSE, 
                    	defValue
                );
            _hmColumns.put(sName, column);
            _sblColNames.addElement(sName);
            _sblColNameTokens.addElement(sBindName);
        }
        _colNames = (String[])_hmColumns.keySet().toArray(new String[_hmColumns.size()]);
    }
	/* (non-Javadoc)
	 * @see sb.client.data.SbRecordSetBuffered#getDeletedRows()
	 */
	public SbRecordSetRow[] getDeletedRows() {
		return (SbRecordSetRow[])_rowsToDelete.toArray(new SbRecordSetRow[_rowsToDelete.size()]);
	}
	/* (non-Javadoc)
	 * @see sb.client.data.SbRecordSet#getTotalRowCount()
	 */
	public int getTotalRowCount() {
		// With _totalRows at zero, the inherited count is used, which is getRowCount, the list
		// size.
		if (_totalRows ==0) return super.getTotalRowCount();
		return _totalRows;
	}
    public SbRecordSetRow getRow(int iRow) throws SbException {
        return (SbRecordSetRow) _listData.get(iRow);
    }
	/* (non-Javadoc)
	 * @see sb.client.data.SbRecordSetBuffered#deleteRow(sb.client.data.SbRecordSetRow)
	 */
	public void deleteRow(SbRecordSetRow row) throws SbException {
		// Unlike deleteRow(int), this does not set the row's deleted flag, and it notifies
		// listeners with null instead of the row.
		_listData.remove(row);
		_rowsToDelete.add(row);
		fireDataChanged(null);
	}
	/* (non-Javadoc)
	 * @see sb.client.data.SbRecordSetBuffered#deleteRow(int)
	 */
	public void deleteRow(int iRow) throws SbException {
		SbRecordSetRow row = getRow(iRow);
		row.setIsDeleted(true);
		// Removing by index shifts every later row down by one position.
		_listData.remove(iRow);
		_rowsToDelete.add(row);
		fireDataChanged(row);
	}
    
    public String toString() {
        
        try {
            return SbRecordSetToXML.toXML(this );
        } catch (SbException se) {
            SbMessage.println(se, "Error creating RecordSet XML");
        }
        return "";
    }

    public int getVirtualMaxRow() {
       return _listData.size();
    }

    
	/* (non-Javadoc)
	 * @see sb.client.data.SbRecordSetBuffered#getRowCount()
	 */
	public int getRowCount() {
		return _listData.size();
	}
    
	public int addRow(int iPosition,SbRecordSetRow row) throws SbException {
		_listData.add(iPosition,row);
		// Only this row's number is set and later rows keep their old numbers; unlike addRow(row),
		// the row is not flagged new.
		row.setRowNumber(iPosition);
		fireDataChanged(null);
        return iPosition;
    }

	/** Appends a row to the end loaded recordset */
	public int addRow(SbRecordSetRow row) throws SbException {
		row.setRecordSet(this);
		row.setIsNew(true);
		_listData.add(row);
		fireDataChanged(row);
        // Returns the new count, e.g. 4 after appending to 3 rows, unless _totalRows overrides it.
        return getTotalRowCount();
	}

    public int getBufferSize() {
        return getTotalRowCount();
    }
    
    public String getColumnName(int iIndex) {
        return _sblColNames.getElementAt(iIndex);
    }

    public int getColumnIndex(String sName) {
        try{
            // getColumn matches case-insensitively and throws for an unknown name, which ends here
            // as -1. The token list is searched when it has entries, otherwise the name list.
            sName = getColumn(sName).getNameToken();
            if (_sblColNameTokens.getCount() >0)
            	return _sblColNameTokens.searchIgnoreCase(sName);
            else
            	return _sblColNames.searchIgnoreCase(sName);
        }catch(Exception e){
			SbLogger.postMessage(e);
        }                
        return -1;
        
    }

    public SbStringList getColumnNames() throws SbException {
        return _sblColNames;
    }

    public SbRecordSetColumn getColumn(String sColumn) throws SbException {
        SbRecordSetColumn col = null;
        if (_hmColumns !=null){
        	int t = _colNames.length;
        	// This is a linear case-insensitive scan, and the first match wins.
        	for(int i=0; i < t;i++){
        		if (_colNames[i].equalsIgnoreCase(sColumn)){
        			col = (SbRecordSetColumn)_hmColumns.get(_colNames[i]);
        			break;
        		}
        	}
        	
        }
       if (col == null)
            throw new SbException("No such column: " + sColumn);
        return col;
    }

    public int getColumnCount() {
        return _hmColumns.size();
    }
    SbStringList _sblColNameTokens = new SbStringList();
    String _colNames[];
    public void setupCols(List cols){
    	_hmColumns = new HashMap();
    	
		Iterator iter = cols.iterator();
		while (iter.hasNext()){
			SbRecordSetColumn col = (SbRecordSetColumn)iter.next();
			// Names and tokens are appended in the order of cols, so both lists line up by index.
			_sblColNames.addElement(col.getName());
        	_sblColNameTokens.addElement(col.getNameToken());
			_hmColumns.put(col.getName(),col);
		}
        _colNames = (String[])_hmColumns.keySet().toArray(new String[_hmColumns.size()]);
    }
    public void setupRows(List rows){
    	int n = rows.size();
    	for (int i=0;i<n;i++){
    		// Rows go straight into the list, so they are not flagged new and no listener is
    		// notified.
    		this._listData.add(new SbRecordSetRow(this,(Map)rows.get(i)));
    	}
    }
    public void doTest(Object out, String sFromGUI) {
        try {
            SbRecordSetRow row = new SbRecordSetRow(this);
            // Inserts two blank rows, at positions 0 and 1, for the tester frame.
            this.addRow(0,row);
          row = new SbRecordSetRow(this);
          this.addRow(1, row);
        } catch (Exception sb1) {
            SbMessage.println(sb1, "Problem performing test");
            
        }  
    }
    public static void main(String[] as){
        try {
        	// Defines two text fields, TEST1 and TEST2, and shows the resulting record set in the
        	// generic tester frame.
        	String sDef = "<Name=TEST1|Type=TextField><Name=TEST2|Type=TextField>";
        	SbFieldInfo sfi = new SbFieldInfo(sDef);
            SbRecordSetBasic srs = new SbRecordSetBasic(sfi);
            SbTesterFrameGeneric test  = new SbTesterFrameGeneric();
            test.doTest(srs);
        } catch (Exception e) {
            SbMessage.showMessageBox(e, "Error ");
        }
    }
 
    
}
