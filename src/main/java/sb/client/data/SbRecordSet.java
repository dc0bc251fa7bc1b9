package sb.client.data;

import java.util.Hashtable;
import java.util.Vector;

import sb.datasource.DataSourceFormatter;
import sb.util.SbException;
import sb.util.SbStringList;

/**
 * A set of rows with named columns. Implemented by SbRecordSetBuffered, which keeps its rows in
 * memory, and by SbRecordSetPaged, which hands most calls to the page it added last.
 */
public interface SbRecordSet {

    /** @return the rows of the whole set; a page of a paged set reports the overall total */
    public int getTotalRowCount();

    /** @return the rows actually held (the current page only) */
    public int getRowCount();

    /** @return the row at that index; a page returns null for an index it does not hold */
    public SbRecordSetRow getRow(int iRow) throws SbException;

    /** @return the first row where the column equals the value, or null */
    public SbRecordSetRow getRow(String sWhereCol, String sWhereVal) throws SbException;

    /** @return the first row that matches every column/value pair, or null */
    public SbRecordSetRow getRow(Hashtable htQuery) throws SbException;

    /** @return every row that matches every pair; an empty table gives all rows */
    public Vector getAllRows(Hashtable htQuery) throws SbException;

    /** Appends the row, which then belongs to this set. */
    public int addRow(SbRecordSetRow row) throws SbException;

    /** Inserts the row at the position. */
    public int addRow(int iPosition, SbRecordSetRow row) throws SbException;

    /** Appends a new empty row. */
    public int addRow() throws SbException;

    /** Removes the row at the index; SbRecordSetBasic keeps it for deletion on the next save. */
    public void deleteRow(int iRow) throws SbException;

    /** Removes the row; SbRecordSetBasic keeps it for deletion on the next save. */
    public void deleteRow(SbRecordSetRow row) throws SbException;

    /** Deletes every row that matches all pairs, then fires one change. */
    public void deleteRows(Hashtable ht) throws SbException;

    /** Deletes all rows. */
    public void deleteRowsAll() throws SbException;

    /** @return the column of that name, matched ignoring case */
    public SbRecordSetColumn getColumn(String sColumn) throws SbException;

    /** @return the number of columns */
    public int getColumnCount();

    /** @return the name of the column at the index */
    public String getColumnName(int iIndex);

    /** @return the bind token of the column at the index */
    public String getColumnNameToken(int iIndex);

    /** @return the index of the named column, or -1 */
    public int getColumnIndex(String sName);

    /** @return the column names in their defined order */
    public SbStringList getColumnNames() throws SbException;

    /** @return the value in that row of the column, its name matched ignoring case */
    public Object getColumnValue(int iRow, String sField) throws SbException;

    /** @return the value in that row and column */
    public Object getColumnValue(int iRow, int iCol) throws SbException;

    /** Sets the value and fires a change. */
    public boolean setColumnValue(int iRow, int iCol, Object oVal) throws SbException;

    /** Collects the values of a column. */
    public void getColumnValues(String sField, SbStringList hsl) throws SbException;

    /** Collects the values of a row. */
    public void getColumnValues(int iRow, SbStringList hsl) throws SbException;

    /** Collects the values of the virtual row where the field has the value. */
    public int getVirtualRowColumnValues(String sFieldName, String sFieldValue, SbStringList hslFieldValues) throws SbException;

    /** Collects the values of a virtual row. */
    public boolean getVirtualRowColumnValues(int iVirRow, SbStringList hsl) throws SbException;

    /** @return true when this set holds the virtual row */
    public boolean containsVirtualRow(int iVirRow);

    /** @return the highest virtual row loaded */
    public int getVirtualMaxRow();

    /** @return the current virtual row */
    public int getVirtualCurrentRow();

    /** @return the values as [row][column] */
    public Object[][] getDataArray() throws SbException;

    /** @return the rows waiting to be deleted */
    public SbRecordSetRow[] getDeletedRows();

    /** @return true when a row is dirty or a deletion is waiting */
    public boolean hasChanged();

    /** @return true when the row at the index is dirty */
    public boolean hasChanged(int iRow);

    /** @return true when a row is dirty */
    public boolean isDirty();

    /** Sets the dirty flag of the set. */
    public void setIsDirty(boolean bIsDirty);

    /** Deletes, inserts and updates the changed rows through the handler. */
    public void saveData(SbRecordSetUpdateHandler handler) throws SbException;

    /** False suppresses change events; true again fires one event with a null row. */
    public void setFireDataChange(boolean bYesNo);

    /** Registers a listener for the changes that follow. */
    public void addRecordSetListener(SbRecordSetListenerImpl listener);

    /** @return the information of the set, never null */
    public SbRecordSetInfo getInfo();

    /** @return the display id */
    public String getID();

    /** @return a set-level attribute such as "description", or null */
    public String getAttribute(String sAttr);

    /** @return the formatter of the data source, or null */
    public DataSourceFormatter getFormatter();

    /** Releases the rows. */
    public void close();
}
