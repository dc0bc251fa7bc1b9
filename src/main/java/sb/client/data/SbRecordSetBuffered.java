/*
 * Supplies the shared behaviour of a record set on top of row and column access that subclasses
 * provide. That behaviour covers listener notification gated by one flag, a pending list of
 * deleted rows, value lookups, row searches, and saving through an update handler. Mutating
 * methods call fireDataChanged with the changed row, or with null after bulk changes, and bulk
 * deletes switch notification off until their loop ends. saveData sends every pending delete
 * before walking the current rows for inserts and updates, then clears the flags it acted on.
 * Several column methods here return null or 0 and both addRow methods throw, so subclasses
 * override them.
 */
package sb.client.data;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import sb.datasource.DataSourceFormatter;
import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbUtilities;

public abstract class SbRecordSetBuffered implements SbRecordSet {
    public SbRecordSetRow[] _asbRows;
	/**
	 * Holds rows removed but not yet saved; saveData passes each one to doDelete and then empties
	 * the list.
	 */
	ArrayList _deletedRows = new ArrayList();
    public int _iStartRow = 0;
    public int _iEndRow = 0;
    /**
     * While this is false, fireDataChanged returns without telling any listener.
     */
    boolean _bFireDataChange = true;
    SbRecordSetUpdateHandler _updateHandler;
    SbRecordSetInfo _info;
    SbRecordSetIndexManager  _indexManager; 
	ArrayList _alListeners = new ArrayList();
	DataSourceFormatter _formatter;
	boolean _bIsDirty;
	HashMap _mapAttributes = new HashMap();
	public abstract int getColumnIndex(String sColumnName);
	public void addRecordSetListener(SbRecordSetListenerImpl listener){
		// A listener already present is not added again, so it is notified once per change.
		if (!_alListeners.contains(listener))
		  _alListeners.add(listener);
        
	}
	public void removeRecordSetListener(SbRecordSetListenerImpl listener){
		if (_alListeners.contains(listener))
		  _alListeners.remove(listener);
		
	}
	
	
    public void close() {
        _asbRows = null;
    }

	public int getTotalRowCount() {
        return getRowCount();
	}
	public abstract int getRowCount() ;
	public SbRecordSetIndexManager getIndexManager() {
	     // Created on first use and reused on every later call.
	     if (_indexManager == null) _indexManager = new SbRecordSetIndexManager(this);
	     return _indexManager;
	}
    public SbRecordSetInfo getInfo() {
        if (_info == null) _info = new SbRecordSetInfo(this);
        return _info;
    }

	public String getAttribute(String sAttr){
		return (String)_mapAttributes.get(sAttr);
	}
	 
	public SbRecordSetRow[] getDeletedRows(){
		return (SbRecordSetRow[])_deletedRows.toArray(new SbRecordSetRow[_deletedRows.size()]);
	}
	public int addRow(int iPosition,SbRecordSetRow row) throws SbException {
		throw new SbException("addRow(iPosition, row) has not been implemented");
	}

	/** Appends a row to the end loaded recordset */
	public int addRow(SbRecordSetRow row) throws SbException {
		throw new SbException("addRow(row) has not been implemented");
	}
    public Object[][] getDataArray() throws SbException {
        try {
            int iColCnt = getColumnCount();
            int iRowCnt = getTotalRowCount();

            // The array is sized rows by columns, e.g. 2 rows and 3 columns give a 2x3 array, and
            // each cell is read from its row by column name.
            Object aoData[][] = new Object[iRowCnt][iColCnt];
            for (int iRow = 0; iRow < iRowCnt; iRow++) {
                SbRecordSetRow row = getRow(iRow);
                for (int iCol = 0; iCol < iColCnt; iCol++) {
                    String sColName = getColumnName(iCol);
                    aoData[iRow][iCol] = row.getColumnValue(sColName);
                }
            }
            return aoData;
        } catch (Exception e) {
            throw new SbException(e, "Error getting data array");
        }
    }
    public boolean containsVirtualRow(int iVirRow) {
        return false;
    }
    public int getVirtualCurrentRow() {
        return 0;
    }
    public int getVirtualMaxRow() {
        return _iEndRow;
    }
    
    public void setFormatter(DataSourceFormatter formatter){
    	_formatter = formatter;
    }
    public DataSourceFormatter getFormatter(){
    	return _formatter;
    }
    public int getVirtualRowColumnValues(String sFieldName, String sFieldValue, SbStringList hslFieldValues) throws SbException {
        return 0;
    }
    public boolean getVirtualRowColumnValues(int iVirRow, SbStringList hsl) {
        return false;
    }

    public boolean setColumnValue(int iRow, int iCol,
            Object oVal) throws SbException {
        SbRecordSetRow row = getRow(iRow);
        row.setColumnValue(iCol, oVal);
        // Always returns true; listeners receive the edited row.
        fireDataChanged(row);
        return true;
    }
    public SbRecordSetColumn getColumn(String sColumn) throws SbException {
        return null;
    }

    public Object getColumnValue(int iRow, int iCol) throws SbException {

        Object oRet = null;
        try {
            SbRecordSetRow row = getRow(iRow);
            oRet = row.getColumnValue(iCol);
        } catch (Exception e) {
            // Any failure, including a bad row index, is printed and null is returned, so null
            // does not tell an error from an empty value.
            SbMessage.println(e, "Error getting column value");
        }
        return oRet;
    }

    public Object getColumnValue(int iRow, String sField) throws SbException {

        Object oRet = null;
		// getRow sits outside the try, so its exception propagates while lookup errors below only
		// give null.
		SbRecordSetRow row = getRow(iRow);
        try {
            // Finds the case-insensitive position in the name list, then reads the row by that
            // column's token.
            int iWhich = getColumnNames().searchIgnoreCase(sField);
            oRet = row.getColumnValue(getColumnNameToken(iWhich));
        } catch (Exception e) {
            SbMessage.println(e, "Error getting column value");
        }
        return oRet;
    }
    public void getColumnValues(String sField, SbStringList hsl)
            throws SbException {
    }

    public void getColumnValues(int iRow, SbStringList hsl) throws SbException {
    }

    public boolean hasChanged() {
        for (int iRow = 0; iRow < getTotalRowCount(); iRow++) {
            if (hasChanged(iRow))
                return true;
        }
		SbRecordSetRow[] deleted = this.getDeletedRows();
		// Pending deletes count as a change even when no row is dirty.
		if (deleted !=null && deleted.length > 0) return true;
        return false;
    }

    public boolean hasChanged(int iRow) {
        try {
            return getRow(iRow).isDirty();
        } catch (SbException e) {
            SbMessage.println(e, "Error during hasChanged");
            return false;
        }
    }

    public String getColumnName(int iIndex) {
        return null;
    }
    public String getColumnNameToken(int iIndex){
        try {
            // Goes from index to name to column to token; any SbException is logged and null is
            // returned.
            return getColumn(getColumnName(iIndex)).getNameToken();
        } catch (SbException ex) {
            SbLogger.postMessage("Error getting column token", "error", ex );
        }
        return null;
    }

    public SbStringList getColumnNames() throws SbException {
        return null;
    }

    public int getColumnCount() {
        return 0;
    }

    public int addRow() throws SbException {
        // Appends a blank row through addRow(row), which throws here unless a subclass overrides
        // it.
        return addRow(new SbRecordSetRow(this));
    }
    
    public String toString() {
        String sOut = "";
        try {
            int iCols = getColumnCount();
            int iRows = getTotalRowCount();
            SbStringList sblCols = new SbStringList();
            SbStringList sblCols2 = getColumnNames();
            sblCols.copy(sblCols2);

            for (int iRow = 0; iRow < iRows; iRow++) {
                SbRecordSetRow row = getRow(iRow);
                sOut += row.toString() + "\n";
            }
        } catch (Exception e) {
            SbMessage.println(e, "Exception: " + e.getMessage());
        }
        return sOut;
    }
    public SbRecordSetRow getRow(String sWhereCol, String sWhereVal) throws SbException {
        try {
        	
        	int iTot = getTotalRowCount();
        	for(int iRow = 0; iRow < iTot; iRow ++){
        		SbRecordSetRow row = getRow(iRow);
        		// Returns the first row in index order that holds the value, or null when none
        		// does.
        		if (row.hasValue(sWhereCol, sWhereVal)) 
        			return row;
            }
            return null;

        } catch (Exception e) {
            throw new SbException(e, "Error searching for rows: " + sWhereCol);
        }
    }
    public SbRecordSetRow getRow(Hashtable htQry) throws SbException {
        try {
             
            int iTot = getTotalRowCount();
            for(int iRow = 0; iRow < iTot; iRow ++){
                SbRecordSetRow row = getRow(iRow);
             
                if (row.hasValues(htQry)) 
                	return row;
            }
            return null;
        } catch (Exception e) {
            throw new SbException(e, "Could not find row");
        }
    }

    public void deleteRow(int iRow) throws SbException {
    	deleteRow(getRow(iRow));
    }
	public void deleteRow(SbRecordSetRow row) throws SbException {
		// Only records the row; this base version leaves it in row storage.
		_deletedRows.add(row);
	}
    /** Deletes all rows in the loaded recordset that match the search criteria */
    public void deleteRows(Hashtable ht) throws SbException{
        _bFireDataChange = false;
        int iCnt = getTotalRowCount( );
        // Walks from the last index down, so deleting by index never shifts rows not yet visited.
        // For example, with matches at 0 and 2 of 3 rows, row 2 goes first and index 0 still
        // points at the same row.
        while (iCnt-- > 0) {
		    SbRecordSetRow row = getRow(iCnt);
            if (row.hasValues(ht)) {
                deleteRow(iCnt);
            }    
		 }
        _bFireDataChange = true;
        // One notification with null replaces the per-row ones that were suppressed.
        fireDataChanged(null);
    }

    /** Deletes all rows in the loaded recordset */
    public void deleteRowsAll() throws SbException {
        _bFireDataChange = false;
        // Counts by getVirtualMaxRow, which here is _iEndRow and which a subclass may define as
        // its loaded row count.
        int iCnt = getVirtualMaxRow();
        while (iCnt-- > 0) {
            deleteRow(iCnt);
        }
        _bFireDataChange = true;
        fireDataChanged(null);
    }
    public Vector getAllRows(Hashtable htQry) throws SbException {
        Vector vecRet = new Vector();
        try {
             
            // Uses getRowCount rather than getTotalRowCount, so only rows actually held are
            // searched.
            int iTot = getRowCount();
            for(int iRow = 0; iRow < iTot; iRow ++){
                SbRecordSetRow row = getRow(iRow);
             
                if (row.hasValues(htQry)) {
                    vecRet.addElement(row);
                }    
            }
            return vecRet;
        } catch (Exception e) {
            throw new SbException(e, "Could not get all matching values");
        }

    }
	public void setFireDataChange(boolean bYesNo){
		 _bFireDataChange = bYesNo;
		// Switching back on sends one null notification so listeners catch up on changes made
		// while it was off.
		if (_bFireDataChange) this.fireDataChanged(null);
	}
	
	public void fireDataChanged(final SbRecordSetRow rowChanged){
		// Callers pass null for rowChanged after bulk changes.
		if (!_bFireDataChange) return;
		Iterator it = this._alListeners.iterator();
		SbRecordSetListenerImpl listener;
		while (it.hasNext()){
			listener = (SbRecordSetListenerImpl)it.next();
			listener.dataChanged(rowChanged);
		}
	}
    public void saveData(SbRecordSetUpdateHandler handler) throws SbException {
        // With no dirty row and no pending delete, the handler is never called.
        if (!hasChanged())
            return;
            
        int iUpdated = 0;
        int iInserted = 0;
        int iDeleted = 0;

        if  (handler == null)
            handler = new SbRecordSetUpdateHandlerImpl();

        try {
			SbRecordSetRow rowsDeleted[] = this.getDeletedRows();
			
            if (rowsDeleted!= null)  {
                for (int iDel = 0; iDel < rowsDeleted.length; iDel++) {
                    handler.doDelete(rowsDeleted[iDel]);
                    iDeleted++;
                }
				// This is reached only when every doDelete returned, so a failing delete leaves
				// the whole list in place and the exception is wrapped below.
				this._deletedRows.clear();
            }

            for (int iRow = 0; iRow < getTotalRowCount(); iRow++) {
                SbRecordSetRow row = getRow(iRow);
				try{
					// A new row is inserted rather than updated even if it is also dirty.
					if (row.isNew()) {
						handler.doInsert(row );
						iInserted++;
						row.setIsNew(false);
					} else if (row.isDirty()) {
						// An update is counted only when the handler reports at least one affected
						// row.
						if  (handler.doUpdate(row ) > 0)
							iUpdated++;
					}
					// Cleared for each row that got through the handler; a row whose handler call
					// throws keeps its flags and is tried again on the next save.
					row.setIsDirty(false);
				}catch(SbException sbe){
					SbLogger.postMessage(sbe.getFirstNonSbThrowable());
				}
            }
            setIsDirty(false);
            String sMsg = "Save complete!\n\n";
			sMsg += "Updated: " + iUpdated + " Inserted: " + iInserted
                    + " Deleted: " + iDeleted;
			// For example, one pending delete, two new rows and one dirty row whose update affects
			// a row give "Updated: 1 Inserted: 2 Deleted: 1".
			SbLogger.postMessage(sMsg, "sql");
        } catch (Exception se) {
            throw new SbException(se, "There was an error while saving recordset data");
        }
    }

	public boolean isDirty() {
		try {
			// Checks row flags only, so unlike hasChanged it ignores pending deletes; an error is
			// printed and gives false.
			int iRowCount = this.getTotalRowCount();
			for (int iR = 0; iR < iRowCount; iR++) {
				if (getRow(iR).isDirty()) {
					return true;
				}
			}
		} catch (Exception e) {
			SbMessage.println(e, "Error while checking if rs is dirty");
		}
		return false;
	}

	public void setIsDirty(boolean bIsDirty) {
		_bIsDirty = bIsDirty;
	}

	public String getID(){
		return this.getInfo().getName();
	}

	public boolean isUpdateable(){
		return false;
	}
	public static Object createRowColumnObject(int iType, String sColValue,DataSourceFormatter formatter) throws SbException {
		if (formatter!=null){
			// A formatter, when set, does the whole conversion and the switch is skipped.
			return formatter.convertStringToType(iType,sColValue);
		}
		Object oRet = null;
		try {
			switch (iType) {
			case Types.TIMESTAMP:
			case Types.DATE:
				oRet = SbUtilities.getDate(sColValue);
				break;
			case Types.INTEGER:
			case Types.SMALLINT:
				oRet = SbUtilities.getIntegerObject(sColValue);
				break;	
			case Types.DOUBLE:
			case Types.REAL:
			case Types.NUMERIC:
				oRet = SbUtilities.getDoubleObject(sColValue);
				break;
			case Types.BIT:
				oRet = SbUtilities.getBooleanObject(sColValue);
				break;
			case Types.LONGVARCHAR:
			case Types.VARCHAR:
				oRet = sColValue;
				break;
			// Types not listed, such as Types.FLOAT, come back as the unchanged string.
			default:
				oRet = sColValue;
			}
			return oRet;
		} catch (Exception e) {
			// The message carries the type code and the input string.
			throw new SbException(e, "createRowColumnObject: " + iType + ", "
					+ sColValue);
		}

	}
}
