package sb.client.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import sb.util.SbException;
import sb.util.SbUtilities;

/**
 * One row of a record set. Values are held under the bind token of their column, ignoring case;
 * a column name of the owning set is turned into its token, any other name is kept as given.
 */
public class SbRecordSetRow {
    SbRecordSet _rs;
    HashMap     _hmValues = new HashMap();
    ArrayList   _alDirtyColumns = new ArrayList();
    boolean     _bIsNew;
    boolean     _bIsDirty;
    boolean     _bIsDeleted;
    boolean     _bFireDataChange = true;
    int         _iRowNumber = -1;

    /**
     * An empty row bound to the set but not added to it.
     */
    public SbRecordSetRow(SbRecordSet rs) {
        _rs = rs;
    }

    /**
     * A row owned by rs holding a copy of the values of rowFrom.
     */
    public SbRecordSetRow(SbRecordSet rs, SbRecordSetRow rowFrom) {
        this(rs);
        _hmValues.putAll(rowFrom._hmValues);
    }

    /**
     * A row owned by rs holding the values of the map, keyed by column name. The row is neither
     * new nor dirty.
     */
    public SbRecordSetRow(SbRecordSet rs, Map mapValues) {
        this(rs);
        Iterator it = mapValues.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            _hmValues.put(getKey((String) entry.getKey()), entry.getValue());
        }
    }

    /**
     * The key a column's value is held under: the bind token of the set's column of that name,
     * else the name itself, upper-cased.
     */
    String getKey(String sCol) {
        String sKey = sCol;
        if (_rs != null) {
            try {
                int iCol = _rs.getColumnNames().searchIgnoreCase(sCol);
                if (iCol > -1) sKey = _rs.getColumnNameToken(iCol);
            } catch (SbException e) {
                // No column names: the name is used as given.
            }
        }
        return sKey == null ? null : sKey.toUpperCase();
    }

    /**
     * Stores the value, marks the row dirty and adds the column to the dirty columns, unless
     * change reporting is off for this row.
     */
    public void setColumnValue(String sCol, Object oVal) throws SbException {
        _hmValues.put(getKey(sCol), oVal);
        if (!_bFireDataChange) return;
        _bIsDirty = true;
        if (!_alDirtyColumns.contains(sCol)) _alDirtyColumns.add(sCol);
    }

    /** Stores the value of the set's column at that index. */
    public void setColumnValue(int iCol, Object oVal) throws SbException {
        setColumnValue(_rs.getColumnName(iCol), oVal);
    }

    /** @return the value of the column, by name or bind token ignoring case, or null */
    public Object getColumnValue(String sCol) {
        return _hmValues.get(getKey(sCol));
    }

    /** @return the value of the set's column at that index, or null */
    public Object getColumnValue(int iCol) {
        String sToken = _rs.getColumnNameToken(iCol);
        return sToken == null ? null : _hmValues.get(sToken.toUpperCase());
    }

    /** @return the value as text; "" when it is null */
    public String getString(String sCol) throws SbException {
        return SbUtilities.getStringValue(getColumnValue(sCol));
    }

    /** @return the number of columns of the owning set */
    public int getColumnCount() {
        return _rs.getColumnCount();
    }

    /** @return the name of the owning set's column at that index */
    public String getColumnName(int iCol) {
        return _rs.getColumnName(iCol);
    }

    /** @return the owning set */
    public SbRecordSet getRecordSet() {
        return _rs;
    }

    /** Binds the row to another set. */
    public void setRecordSet(SbRecordSet rs) {
        _rs = rs;
    }

    /** @return true for a row that is inserted on the next save */
    public boolean isNew() {
        return _bIsNew;
    }

    /** Marks the row as one to insert on the next save, or not. */
    public void setIsNew(boolean bIsNew) {
        _bIsNew = bIsNew;
    }

    /** @return true when a value was set since the row was last clean */
    public boolean isDirty() {
        return _bIsDirty;
    }

    /** Clearing the flag also clears the dirty columns. */
    public void setIsDirty(boolean bIsDirty) {
        _bIsDirty = bIsDirty;
        if (!bIsDirty) _alDirtyColumns.clear();
    }

    /** @return the columns set since the row was last clean, never null */
    public String[] getDirtyColumns() {
        return (String[]) _alDirtyColumns.toArray(new String[_alDirtyColumns.size()]);
    }

    /** Marks the row as deleted from its set. */
    public void setIsDeleted(boolean bIsDeleted) {
        _bIsDeleted = bIsDeleted;
    }

    /** Sets the index of the row in its set. */
    public void setRowNumber(int iRowNumber) {
        _iRowNumber = iRowNumber;
    }

    /** @return true when the column's value, as text, equals sVal */
    public boolean hasValue(String sCol, String sVal) throws SbException {
        return getString(sCol).equals(SbUtilities.getStringValue(sVal));
    }

    /** @return true when every column/value pair matches, compared as text; empty gives true */
    public boolean hasValues(Hashtable ht) throws SbException {
        Iterator it = ht.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (!hasValue((String) entry.getKey(), SbUtilities.getStringValue(entry.getValue())))
                return false;
        }
        return true;
    }

    /** False stops a setColumnValue from being reported as an edit of the row. */
    public void setFireDataChange(boolean bYesNo) {
        _bFireDataChange = bYesNo;
    }

    /** @return the columns of the owning set as name=value, separated by "|" */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        int iCols = _rs == null ? 0 : _rs.getColumnCount();
        for (int iCol = 0; iCol < iCols; iCol++) {
            if (iCol > 0) sb.append("|");
            sb.append(_rs.getColumnName(iCol)).append("=").append(getColumnValue(iCol));
        }
        return sb.toString();
    }
}
